/*
 * Holds one user's identity-verification request or record and converts it to and from JSON. The
 * constructor sets the user, type and images for an outgoing request, and buildJson serializes
 * them with the current time. parseJson fills the fields from a server object and returns this.
 */
package com.selrelio.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAuth{
	public static final String UserAuth_tag="user_auth";
	public static final String user_id_tag="user_id";
	public static final String time_tag="time";
	public static final String state_tag="state";
	public static final String auth_type_tag="auth_type";
	public static final String image_urls_tag="image_urls";
	/**
	 * Values stored in auth_type and written under auth_type_tag.
	 */
	public static final int auth_type_realname=1;
	public static final int auth_type_advanced=2;
	public static final String realname_tag="realname";
	public static final String identity_num_tag="identity_num";
	public long user_id=-1;
	public long time=-1;
	public int state=-1;
	public int auth_type=-1;
	public String[] image_urls;
	public String realname;
	public String identity_num;
	
	public UserAuth(long user_id,int auth_type,String[] images_url)
	{
		this.user_id=user_id;
		this.auth_type=auth_type;
		image_urls=images_url;
	}
	
	public Object parseJson(JSONObject jsonObject){
		try {
			time = jsonObject.isNull(time_tag) ? -1 : jsonObject.getLong(time_tag);
			state = jsonObject.isNull(state_tag) ? -1 : jsonObject.getInt(state_tag);
			user_id = jsonObject.isNull(user_id_tag) ? -1 : jsonObject.getLong(user_id_tag);
			auth_type = jsonObject.isNull(auth_type_tag) ? -1 :jsonObject.getInt(auth_type_tag); 
			// No isNull check here, so an absent key throws, which is caught, and realname and
			// identity_num are then left unparsed. An empty array leaves image_urls unchanged.
			JSONArray imageUrls = jsonObject.getJSONArray(image_urls_tag);
			if (imageUrls != null && imageUrls.length() > 0) {
				image_urls = new String[imageUrls.length()];
				for (int i = 0; i < imageUrls.length(); i++) {
					image_urls[i] = imageUrls.getString(i);
				}
			}
			realname = jsonObject.isNull(realname_tag) ? null : jsonObject.getString(realname_tag);
			identity_num = jsonObject.isNull(identity_num_tag) ? null : jsonObject.getString(identity_num_tag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
	
	public JSONObject buildJson()
	{
		JSONObject jsonObject = new JSONObject();
		try{
			if(user_id != -1){
				jsonObject.put(user_id_tag, user_id);
			}
			// Stamps the clock time at build; the time field is not used.
			jsonObject.put(time_tag,System.currentTimeMillis());
			jsonObject.put(auth_type_tag, auth_type);
			JSONArray urls = new JSONArray();
			// image_urls must be non-null. A null array throws, which the generic catch takes, and
			// realname and identity_num are then not written.
			for (int i = 0; i < image_urls.length; i++) {
				urls.put(i,image_urls[i]);
			}
			jsonObject.put(image_urls_tag, urls);
			if(realname != null){
				jsonObject.put(realname_tag, realname);
			}
			if (identity_num != null) {
				jsonObject.put(identity_num_tag, identity_num);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return jsonObject;
	}
	
}
