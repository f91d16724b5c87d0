/*
 * Parses a user's profile extras from JSON into this instance: albums, the user's own posts, topic
 * data, a release text and several counts. parseJson hands nested objects to Album, SelfDynamic
 * and TiebaInfo, and returns this or, after any exception, null. buildJson writes back a smaller
 * set of these fields, and getShortName names the "other" key.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个性化的一些数据 比如　相册信息
 */
public class UserOtherInfo implements Serializable{
	public static final String RELEASE_INFO="my_info";
	public static final String USEROTHER="other";
	public static final String ALBUM="album";
	public static final String SEFTDYNAMIC="selfdynamic";
	public static final String SEFTDYNAMIC_COUNT="selfdynamic_count";
	public static final String TOPIC="topic";
	public static final String TOPIC_COUNT="topic_count";
	public static final String ACTIVITY_COUNT="activity_count";
	public static final String GROUP_NUM="group_count";
	public static final String FRIEND_COUNT="friend_count";
	public static final String FOLLOWER_COUNT="follower_count";
	public static final String FRIEND_APPLY_NUM="friend_apply_count";
	
	
	/**
	 * Count fields start at -1 to mean not received.
	 */
	public ArrayList<Album>  album=null;
	public int seftdynamicCount=-1;
	public SelfDynamic selfdynamic=null;
	public int topicCount=-1;
	public TiebaInfo tiebaInfo=null;
	public int activityCount=-1;
	public String releaseInfo=null;
	public int groupNum=-1;
	public int friendCount=-1;
	public int followCount=-1;
	public int friendApplyCount=-1;
	
	public UserOtherInfo()
	{
		
	}

	public Object parseJson(JSONObject jsonObject) {

		// Set to null in the catch, so callers get null instead of a half-filled result, even
		// though fields assigned before the failure keep their values.
		UserOtherInfo info = this;

		try {
			if (!jsonObject.isNull(ALBUM)) {
				JSONArray albums = jsonObject.getJSONArray(ALBUM);
				// A present but empty array leaves album as it was; an absent or null key sets it
				// to null.
				if (albums != null && albums.length() > 0) {
					album = new ArrayList<Album>();
					for (int i = 0; i < albums.length(); i++) {
						// Each element is parsed into a new Album before it is added, in array
						// order.
						Album a = new Album();
						a.parseJson(albums.getJSONObject(i));
						album.add(a);
					}
				}
			} else {
				album = null;
			}
			seftdynamicCount = jsonObject.isNull(SEFTDYNAMIC_COUNT) ? -1 : jsonObject.getInt(SEFTDYNAMIC_COUNT);
			topicCount = jsonObject.isNull(TOPIC_COUNT) ? -1 : jsonObject.getInt(TOPIC_COUNT);
			activityCount = jsonObject.isNull(ACTIVITY_COUNT) ? -1 : jsonObject.getInt(ACTIVITY_COUNT);
			if (!jsonObject.isNull(SEFTDYNAMIC)) {
				selfdynamic = new SelfDynamic();
				selfdynamic = (SelfDynamic) selfdynamic.parseJson(jsonObject.getJSONObject(SEFTDYNAMIC));
				// the latest post holds all the user's posts, which the list screen shows
				selfdynamic.parseJsons(jsonObject.getJSONObject(SEFTDYNAMIC));
			}
			if (!jsonObject.isNull(TOPIC)) {
				// The return value of TiebaInfo.parseJson is ignored; the instance created here is
				// kept.
				tiebaInfo = new TiebaInfo();
				tiebaInfo.parseJson(jsonObject.getJSONObject(TOPIC));
			}
			releaseInfo = jsonObject.isNull(RELEASE_INFO) ? null :jsonObject.getString(RELEASE_INFO);
			groupNum = jsonObject.isNull(GROUP_NUM) ? -1 :jsonObject.getInt(GROUP_NUM);
			friendCount = jsonObject.isNull(FRIEND_COUNT) ? -1 : jsonObject.getInt(FRIEND_COUNT);
			followCount = jsonObject.isNull(FOLLOWER_COUNT) ? -1 : jsonObject.getInt(FOLLOWER_COUNT);
			friendApplyCount = jsonObject.isNull(FRIEND_APPLY_NUM) ? -1 :jsonObject.getInt(FRIEND_APPLY_NUM);
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}

		return info;
	}

	public JSONObject buildJson() {
			
			JSONObject jsonObject=new JSONObject();
			try {
				JSONArray  albums=new JSONArray();
				// Counts are skipped only at 0, so an unset -1 is still written. groupNum,
				// friendCount, followCount, friendApplyCount and album are never written.
				if(seftdynamicCount!=0)
				{
					jsonObject.put(SEFTDYNAMIC_COUNT, seftdynamicCount);
				}
				if(selfdynamic!=null)
				{
					// selfdynamic and tiebaInfo are put as the Java objects themselves, not
					// through a buildJson call.
					jsonObject.put(SEFTDYNAMIC, selfdynamic);
				}
				if(topicCount!=0)
				{	
					jsonObject.put(TOPIC_COUNT, topicCount);
				}
				if(tiebaInfo!=null)
				{
					jsonObject.put(TOPIC, tiebaInfo);
				}
				if(activityCount!=0)
				{
					jsonObject.put(ACTIVITY_COUNT, activityCount);
				}
				if(releaseInfo!=null)
				{
					jsonObject.put(RELEASE_INFO,releaseInfo);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return jsonObject;
		
	}
	
	public String getShortName() {
		return USEROTHER;
	}

}
