/*
 * Maps a user profile between org.json objects and public fields. Unset fields hold -1 for numbers
 * and null for strings. parseUser overwrites the fields on the same instance and returns it.
 * parseJson and parseJsons unwrap a "user" key before calling parseUser. buildJson writes back
 * only the fields that are not at their unset value. Static helpers join and split image URL
 * strings on ";" and turn a 1-based oauth status into a string from the app's resources.
 */
package com.selrelio.entity;

import android.content.Context;

import com.selrelio.solmevex.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *封装用户信息的类
 */
public class User implements Serializable{
	/**
	 * Key names shared by parseUser and buildJson; a field round-trips only when both methods use
	 * its key, and several keys are only read.
	 */
	public static final String User="user";
	public static final String userID_flag="user_id";
	public static final String imageUrl_flag="image_urls";
	public static final String nick_flag="nick";
	public static final String name_flag="name";
	public static final String gender_flag="gender";
	public static final String age_flag="age";
	public static final String height_flag="height";
	public static final String somatoType_flag="somato_type";
	public static final String married_flag="married";
	public static final String phone_flag="phone";
	public static final String mobilePhone_flag="mobile_phone";
	public static final String email_flag="email";
	public static final String others_flag="others";
	public static final String propertyType_flag="property_type";
	public static final String annualIncomeType_flag="annual_income_type";
	public static final String currentArea_flag="current_area";
	public static final String currentDomicile_flag="current_domicile";
	public static final String nativePlace_flag="native_place";
	public static final String is_inschool_flag="is_inschool";
	public static final String school_flag="school";
	public static final String education_flag="education";
	public static final String specialty_flag="specialty";
	public static final String company_flag="company";
	public static final String industry_type_flag="industry_type";
	public static final String occupational_flag="occupational";
	public static final String authentication_flag="authentication";
	public static final String type_flag="type";
	public static final String signature_flag="signature";
	public static final String money_flag="money";
	public static final String integration_flag="integration";
	public static final String access_token_flag="access_token";
	public static final String expires_in_flag="expires_in";
	public static final String level_flag="level";
	public static final String account_flag="account";
	public static final String position_flag="position";
	public static final String is_secret_flag="is_secret";
	public static final String oauth_advanced_flag="oauth_advanced";
	public static final String oauth_general_flag="oauth_general";
	public static final String birthday_flag="birthday";
	public static final String is_friend_check_flag="is_friend_check";
	public static final String OPENID="openid";
	public static final String login_time_flag = "login_time";
	public static final String reg_time_flag = "reg_time";
	public static final String is_friend="is_friend";
	public static final String is_attention="is_attention";
	public static final String remark_name_flag="remark_name";
	/**
	 * Read into distance, whose unset value is 0 rather than -1.
	 */
	public static final String user_distance="distance";
	public static final String user_help_count="count";
	
	/**
	 * Separator used by getImageUrlArray and getImageUrlString.
	 */
	private static final String urlDivision=";";
	
	/**
	 * The -1 and null starting values are the unset markers that buildJson tests before writing a
	 * field.
	 */
	public long userID=-1;
	/**
	 * Starts as an empty array, not null, because addImageUrl and buildJson read its length.
	 */
	public String imageUrl[]=new String[]{};
	public String nick=null;
	public String name=null;
	public int gender=-1;
	public int age=-1;
	public long height=-1;
	public int somatoType=-1;
	public int married=-1;
	public String phone=null;
	public String mobilePhone=null;
	public String email=null;
	public String others=null;
	public int propertyType=-1;
	public int annualIncomeType=-1;
	public String currentArea=null;
	public String currentDomicile=null;
	public String nativePlace=null;
	public int is_inschool=-1;
	public String school=null;
	public String specialty=null;
	public String company=null;
	public String occupational=null;
	public int authentication=-1;
	public int type=-1;
	public String signature=null;
	public int  money=-1;
	public int integration=-1;
	public String position=null;
	public int level=-1;
	public int industry_type=-1;
	public int education=-1;
	public String access_token="";
	public int expires_in=-1;
	public int is_secret=-1;
	public double distance=0;
	public int isFriend=-1;
	public int oauth_advanced=-1;
	public int oauth_general=-1;
	public long birthday=-1;
	public int is_friend_check=-1;
	public String openid;
	public long reg_time=-1;
	public long login_time=-1;
	public String password="";
	/**
	 * Grows alongside imageUrl in addImageUrl and is cleared with it; parseUser never sets it.
	 */
	public String imageUrlName[]=new String[]{};
	public int login_type=-1;
	public int account=-1;
	public int isAttention=-1;
	public int Int_Value_One=1;
	public int Int_Value_Two=2;
	public int helpCount=-1;
	public String remarkMame=null;
	
	public User(){
		
	};
	
	//解析JSON(自己写的解析)
	public Object parseUser(JSONObject o)
	{
		
		JSONObject objNode=null;
		// p stays null only when o is null; otherwise it becomes this before any field is read, so
		// a parse that stops partway still returns this instance.
		User p=null;
		try{
			if(o==null)
				return p;
			objNode=o;
			p=this;
			// isNull is true for both an absent key and a JSON null, so either case falls back to
			// the unset value.
			userID= objNode.isNull(userID_flag)? -1 :objNode.getLong(userID_flag);
			// image_urls is preferred and head_images is the fallback. An array that is present
			// but empty leaves imageUrl as it was.
			if (!objNode.isNull(imageUrl_flag))
			{
				JSONArray imageUrls=objNode.getJSONArray(imageUrl_flag);
				if(imageUrls!=null && imageUrls.length()>0){
					imageUrl=new String[imageUrls.length()];
					for(int i=0;i<imageUrls.length();i++)
					{
						imageUrl[i]=imageUrls.getString(i);
					}
				}
			}
			else if(!objNode.isNull("head_images"))
			{
				JSONArray imageUrls=objNode.getJSONArray("head_images");
				if(imageUrls!=null && imageUrls.length()>0){
					imageUrl=new String[imageUrls.length()];
					for(int i=0;i<imageUrls.length();i++)
					{
						imageUrl[i]=imageUrls.getString(i);
					}
				}
			}
			else{
				// With neither key present, imageUrl becomes null rather than empty, and anything
				// that reads imageUrl.length then needs clearImageUrl first.
				imageUrl=null;
			}
			nick=objNode.isNull(nick_flag)? null :objNode.getString(nick_flag);
			name=objNode.isNull(name_flag)? null :objNode.getString(name_flag);
			gender = objNode.isNull(gender_flag) ? -1 : objNode.getInt(gender_flag); 
			age=objNode.isNull(age_flag)? -1 :objNode.getInt(age_flag);
			// Read as an int and widened into the long field.
			height=objNode.isNull(height_flag)? -1 :objNode.getInt(height_flag);
			somatoType=objNode.isNull(somatoType_flag)? -1 :objNode.getInt(somatoType_flag);
			married=objNode.isNull(married_flag)? -1 :objNode.getInt(married_flag);
			phone=objNode.isNull(phone_flag)? null :objNode.getString(phone_flag);
			mobilePhone=objNode.isNull(mobilePhone_flag)? null :objNode.getString(mobilePhone_flag);
			email=objNode.isNull(email_flag)? null :objNode.getString(email_flag);
			others=objNode.isNull(others_flag)? null :objNode.getString(others_flag);
			currentDomicile = objNode.isNull(currentDomicile_flag)? null : objNode.getString(currentDomicile_flag);
			propertyType=objNode.isNull(propertyType_flag)? -1 :objNode.getInt(propertyType_flag);
			annualIncomeType=objNode.isNull(annualIncomeType_flag)? -1 :objNode.getInt(annualIncomeType_flag);
			currentArea=objNode.isNull(currentArea_flag)? null : objNode.getString(currentArea_flag);
			nativePlace=objNode.isNull(nativePlace_flag)? null :objNode.getString(nativePlace_flag);
			is_inschool=objNode.isNull(is_inschool_flag)? -1 :objNode.getInt(is_inschool_flag);
			school=objNode.isNull(school_flag)? null :objNode.getString(school_flag);
			education=objNode.isNull(education_flag)? -1 :objNode.getInt(education_flag);
			specialty=objNode.isNull(specialty_flag)? null :objNode.getString(specialty_flag);
			company=objNode.isNull(company_flag)? null :objNode.getString(company_flag);
			industry_type=objNode.isNull(industry_type_flag)? -1 :objNode.getInt(industry_type_flag);
			occupational=objNode.isNull(occupational_flag)? null :objNode.getString(occupational_flag);
			authentication=objNode.isNull(authentication_flag)? -1 :objNode.getInt(authentication_flag);
			type=objNode.isNull(type_flag)? -1 :objNode.getInt(type_flag);
			signature=objNode.isNull(signature_flag)? null :objNode.getString(signature_flag);
			money=objNode.isNull(money_flag)? -1 :objNode.getInt(money_flag);
			integration=objNode.isNull(integration_flag)? -1 :objNode.getInt(integration_flag);
			level = objNode.isNull(level_flag)? -1 :objNode.getInt(level_flag);
			account = objNode.isNull(account_flag)? -1 :objNode.getInt(account_flag);
			expires_in = objNode.isNull(expires_in_flag) ? -1: objNode.getInt(expires_in_flag);
			position=objNode.isNull(position_flag)? null :objNode.getString(position_flag);
			is_secret=objNode.isNull(is_secret_flag)? -1 :objNode.getInt(is_secret_flag);
			oauth_advanced=objNode.isNull(oauth_advanced_flag)? -1 :objNode.getInt(oauth_advanced_flag);
			oauth_general=objNode.isNull(oauth_general_flag)? -1 :objNode.getInt(oauth_general_flag);
			birthday=objNode.isNull(birthday_flag)? -1 :objNode.getLong(birthday_flag);
			is_friend_check=objNode.isNull(is_friend_check_flag)? -1 :objNode.getInt(is_friend_check_flag);
			distance=objNode.isNull(user_distance)? 0 :objNode.getDouble(user_distance);
			helpCount=objNode.isNull(user_help_count)? -1 :objNode.getInt(user_help_count);
			login_time = objNode.isNull(login_time_flag) ? -1 : objNode.getLong(login_time_flag);
			reg_time = objNode.isNull(reg_time_flag) ? -1 : objNode.getLong(reg_time_flag);
			isFriend=objNode.isNull(is_friend)? -1 :objNode.getInt(is_friend);
			isAttention = objNode.isNull(is_attention) ? -1 : objNode.getInt(is_attention);
			remarkMame = objNode.isNull(remark_name_flag) ? null : objNode.getString(remark_name_flag);
		}catch(JSONException exp)
		{
			// A type mismatch, such as getInt on a non-numeric string, ends parsing here. Fields
			// already read keep their new values and later ones keep their old values.
			exp.printStackTrace();
		}
		return p;
	}
	
	//解析JSON(程序自己解析的)
	public Object parseJson(JSONObject jsonObject) {
		// Empty fallback, so parseUser still runs when the "user" key is missing.
		JSONObject userObject = new JSONObject();
		try {
			// If "user" is absent the exception is only printed, and parseUser then resets every
			// field it reads to its unset value.
			userObject =jsonObject.getJSONObject("user");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parseUser(userObject);
	}

	// 解析JSON列表(程序自己解析的)
	public ArrayList<User> parseJsons(JSONObject o) {
		ArrayList<User> listData = new ArrayList<User>();
		try {
			// Each element must itself wrap its profile under "user", because parseJson unwraps
			// again, e.g. {"user":[{"user":{"user_id":5}}]}.
			JSONArray jsonObject = o.getJSONArray("user");
			for (int i = 0; i < jsonObject.length(); i++) {
				User userInfo = (User) new User().parseJson(jsonObject.getJSONObject(i));
				listData.add(userInfo);
			}

		} catch (Exception e) {
			// Any failure ends the loop, so the list holds only the users parsed before it.
			e.printStackTrace();
		}
		return listData;
	}
	
	/**
	 * Prepends url and key to their arrays. For example, imageUrl ["b","c"] plus "a" gives
	 * ["a","b","c"]. At three or more entries the last slot is set to "" and the array length is
	 * kept, so that gives ["a","b",""]. The imageUrlName check runs only while imageUrl has fewer
	 * than three entries.
	 */
	public void addImageUrl(String url,String key)
	{
		String[] urls=new String[imageUrl.length+1];
		urls[0]=url;
		System.arraycopy(imageUrl, 0, urls, 1, imageUrl.length);
		imageUrl=urls;
		
		String[] keys=new String[imageUrlName.length+1];
		keys[0]=key;
		System.arraycopy(imageUrlName, 0, keys, 1, imageUrlName.length);
		imageUrlName=keys;
		if(imageUrl.length>=3)
		{
			imageUrl[imageUrl.length-1]="";
			return;
		}else if(imageUrlName.length>=5)
		{
			imageUrlName[imageUrlName.length-1]="";
			return;
		}
	}
	
	public void clearImageUrl()
	{
		// Restores empty, non-null arrays, which addImageUrl relies on after parseUser has set
		// imageUrl to null.
		imageUrl=new String[]{};
		imageUrlName=new String[]{};
	}
	

	//获得用户所有信息
	public JSONObject buildJson()
	{
		JSONObject jsonObject = new JSONObject();
		try{
			// userID is written even when it is -1; every later field is skipped at its unset
			// value.
			jsonObject.put(userID_flag,userID);
			
			JSONArray  imageUrls=new JSONArray();
			// image_urls is written only when non-null and non-empty.
			if (imageUrl!=null && imageUrl.length>0)
			{
				for(int i=0;i<imageUrl.length;i++)
				{
					imageUrls.put(i, imageUrl[i]);
				}
				jsonObject.put(imageUrl_flag, imageUrls);
			}
			// Fields such as distance, helpCount, isFriend, isAttention, remarkMame, expires_in
			// and openid are never written, so they are lost when an object is built and then
			// parsed again.
			if(nick!=null)
				jsonObject.put(nick_flag,nick);
			if(name!=null)
				jsonObject.put(name_flag, name);
			if(gender!=-1)
				jsonObject.put(gender_flag,gender);
			if(age!=-1)
				jsonObject.put(age_flag,age);
			if(height!=-1)
				jsonObject.put(height_flag, height);
			if(somatoType!=-1)
				jsonObject.put(somatoType_flag, somatoType);
			if(married!=-1)
				jsonObject.put(married_flag, married);
			if(phone!=null)
				jsonObject.put(phone_flag, phone);
			if(mobilePhone!=null)
				jsonObject.put(mobilePhone_flag, mobilePhone);
			if(email!=null)
				jsonObject.put(email_flag, email);
			if(others!=null)
				jsonObject.put(others_flag, others);
			if(propertyType!=-1)
				jsonObject.put(propertyType_flag, propertyType);
			if(annualIncomeType!=-1)
				jsonObject.put(annualIncomeType_flag, annualIncomeType);
			if(currentArea!=null)
				jsonObject.put(currentArea_flag, currentArea);
			if(currentDomicile!=null)
				jsonObject.put(currentDomicile_flag, currentDomicile);
			if(nativePlace!=null)
				jsonObject.put(nativePlace_flag, nativePlace);
			if(is_inschool!=-1)
				jsonObject.put(is_inschool_flag, is_inschool);
			if(school!=null)
				jsonObject.put(school_flag, school);
			if(education!=-1)
				jsonObject.put(education_flag, education);
			if(specialty!=null)
				jsonObject.put(specialty_flag, specialty);
			if(company!=null)
				jsonObject.put(company_flag, company);
			if(industry_type!=-1)
				jsonObject.put(industry_type_flag, industry_type);
			if(occupational!=null)
				jsonObject.put(occupational_flag, occupational);
			if(authentication!=-1)
				jsonObject.put(authentication_flag, authentication);
			if(type!=-1)
				jsonObject.put(type_flag, type);
			if(signature!=null)
				jsonObject.put(signature_flag, signature);
			if(money!=-1)
				jsonObject.put(money_flag, money);
			if(integration!=-1)
				jsonObject.put(integration_flag, integration);
			if(level != -1)
				jsonObject.put(level_flag, level);
			if(position != null)
				jsonObject.put(position_flag, position);
			if(is_secret != -1)
				jsonObject.put(is_secret_flag, is_secret);
			if(oauth_advanced != -1)
				jsonObject.put(oauth_advanced_flag, oauth_advanced);
			if(oauth_general != -1)
				jsonObject.put(oauth_general_flag, oauth_general);
			if(birthday != -1)
				jsonObject.put(birthday_flag, birthday);
			if(is_friend_check != -1)
				jsonObject.put(is_friend_check_flag, is_friend_check);
			if(login_time != -1)
				jsonObject.put(login_time_flag, login_time);
			if(reg_time != -1)
				jsonObject.put(reg_time_flag, reg_time);
			if(account != -1)
				jsonObject.put(account_flag, account);
		}catch (Exception e){
			// Any failure returns the object with the keys put so far.
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public static String getOauthStatus(int status,Context cx){
		String arr[] = cx.getResources().getStringArray(R.array.oauth_status);
		// status is 1-based, so status 1 reads arr[0]. A status of 0 or above the array size
		// throws ArrayIndexOutOfBoundsException, which this method does not catch.
		return arr[status - 1];
	}

	public static String[] getImageUrlArray(String urls)
	{
		// Splits on ";"; a null urls argument throws NullPointerException.
		return urls.split(urlDivision);
	}
	
	public static String getImageUrlString(String[] urls)
	{
		String result="";
		for(int i=0;urls!=null && i<urls.length;i++)
		{
			// Each URL gets a trailing ";", e.g. ["a","b"] builds "a;b;".
			result+=urls[i]+urlDivision;
		}
		// Drops the last ";", so "a;b;" becomes "a;b", and a null or empty array returns "".
		return result.length()>0?result.substring(0,result.length()-1):result;
	}
	
	public String getListShortName() {
		return "userList";
	}

	public void clearLocationImageUrl() {
		// Same reset as clearImageUrl.
		imageUrl = new String[]{};
		imageUrlName = new String[]{};
	}
	

}
