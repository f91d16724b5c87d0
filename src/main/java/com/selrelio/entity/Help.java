/*
 * Represents either a help request or a support offer, chosen by helpType (2 for support). It maps
 * to and from org.json objects under different key names for each kind. helpType must be set
 * before calling buildJson, buildJsonForUpdate or parseJson, because each one branches on it to
 * pick keys. parseJson first reads the fields specific to the kind, then a shared block of user,
 * location, count, image, comment and praise fields. Comments, praises and assist people are
 * parsed by the parseJson of their own classes.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Help implements Serializable {

	public boolean praiseChecked = false;

	/**
	 * Reference values for applyState. parseJson stores apply_state as received and does not check
	 * it against these constants.
	 */
	public static final int APPLY_STATE_NO = 1;
	public static final int APPLY_STATE_YES = 2;
	/**
	 * Stays -1 until parseJson runs, and is also -1 when apply_state is missing.
	 */
	public int applyState = -1;

	// 距离
	public double distance = 0;

	// 2 表示支援信息，其余为求助
	public int helpType;

	// 求助的id
	public long id;

	// 用户行业
	public int userIndustry;

	// 认证信息
	public int oauthAdvanced;
	public int oauthGeneral;

	// 用户id
	public long userId;

	// 用户性别，-1表示错误
	public int gender;

	// 用户年龄,-1表示错误
	public int age;

	// 用户城市,-1表示错误
	public int city;

	// 用户示的求助的所在地的经纬度
	public Double longitude;
	public Double latitude;

	// 用户的昵称
	public String nick;

	// 求助标题
	public String title;

	// 求助主图的地址数组
	public String[] headImages;

	// 被感谢数
	public int through;

	// 赞的数目
	public int praiseCount;

	// 评论的数目
	public int commentCount;

	// 求助的状态
	public int state;

	// 求助的截止时间时间戳
	public long deadline;

	// 求助的申请支援人数
	public int applyPeopleCount;

	// 获取求助帮帮列表时，支援的人数
	public int assistPeopleCount;

	// 获取求助帮帮列表时，该项表示获取到的支援者列表
	public List<AssistPeople> mAssistPeople = null;

	// 酬劳说明
	public String reward;

	// 求助的说明
	public String desc;

	// 求助的创建时间,时间戳
	public long createTime;

	// 图片信息，["http1","http2","http3",...]
	public List<String> imageInfo;

	// 求助的评论信息
	public List<Comment> comments;

	// 求助的赞信息
	public List<Praise> praises;


	/**
	 * Example: with helpType 2, reward goes out under "reward" and deadline under "deadline". With
	 * any other type they go out as "render" and "over_time". The images array is always written
	 * and is empty when imageInfo is null or empty.
	 */
	public JSONObject buildJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", userId);
			obj.put("title", title);
			obj.put("latitude", latitude);
			obj.put("longitude", longitude);
			obj.put("city", city);

			JSONArray images = new JSONArray();
			if (imageInfo != null && imageInfo.size() > 0) {
				for (int i = 0; i < imageInfo.size(); i++) {
					images.put(i, imageInfo.get(i));
				}
			}

			// The four keys in each branch must match what parseJson reads for the same helpType,
			// or a record will not survive a build-and-parse round trip.
			if (this.helpType == 2) {
				obj.put("reward", reward);
				obj.put("deadline", deadline);
				obj.put("images", images);
				obj.put("desc", desc);
			} else {
				obj.put("render", reward);
				obj.put("over_time", deadline);
				obj.put("image_urls", images);
				obj.put("fdesc", desc);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Same output as buildJson plus id, written under "support_info_id" for support records and
	 * "seek_help_id" otherwise. Keep the two methods in step when keys change.
	 */
	public JSONObject buildJsonForUpdate() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", userId);
			obj.put("title", title);
			obj.put("latitude", latitude);
			obj.put("longitude", longitude);
			obj.put("city", city);

			JSONArray images = new JSONArray();
			if (imageInfo != null && imageInfo.size() > 0) {
				for (int i = 0; i < imageInfo.size(); i++) {
					images.put(i, imageInfo.get(i));
				}
			}

			if (this.helpType == 2) {
				obj.put("reward", reward);
				obj.put("deadline", deadline);
				obj.put("images", images);
				obj.put("desc", desc);
				obj.put("support_info_id", id);
			} else {
				obj.put("render", reward);
				obj.put("over_time", deadline);
				obj.put("image_urls", images);
				obj.put("fdesc", desc);
				obj.put("seek_help_id", id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Always returns null.
	 */
	public String getShortName() {
		return null;
	}

	/**
	 * Any exception is printed and null is returned, but fields assigned before the failure stay
	 * changed on this instance.
	 */
	public Object parseJson(JSONObject json) {
		try {
			// 用于区分求助和支援
			if (helpType == 2) {
				id = json.isNull("support_info_id") ? -1 : json.getLong("support_info_id");

				userIndustry = json.isNull("user_industry") ? -1 : json.getInt("user_industry");

				// 求助的截止时间时间戳
				deadline = json.isNull("deadline") ? -1 : json.getLong("deadline");

				// isNull gives "" rather than null, so the else branch never runs: a missing head
				// leaves headImages as a one-element array holding "".
				String tmpHead = json.isNull("head") ? "" : json.getString("head");
				if (tmpHead != null) {
					headImages = new String[] { tmpHead };
				} else {
					headImages = null;
				}

				// 酬劳说明
				reward = json.isNull("reward") ? "" : json.getString("reward");

				// 求助的说明
				desc = json.isNull("desc") ? "" : json.getString("desc");

				// 求助的创建时间,时间戳
				createTime = json.isNull("create_time") ? -1 : json.getLong("create_time");

				// The shared block below reads "images" again, so this list is rebuilt there
				// whenever the key is present.
				if (!json.isNull("images")) {
					JSONArray imageArray = json.getJSONArray("images");

					if (imageArray != null && imageArray.length() > 0) {
						imageInfo = new ArrayList<String>();
						for (int i = 0; i < imageArray.length(); i++) {
							imageInfo.add(imageArray.getString(i));
						}
					}
				}

				assistPeopleCount = json.isNull("assist_people_count") ? -1 : json.getInt("assist_people_count");
				applyPeopleCount = json.isNull("apply_people_count") ? -1 : json.getInt("apply_people_count");
			} else {
				// Request records use different key names from support records for the same
				// fields: seek_help_id, industry_type, over_time, render, fdesc and time.
				id = json.isNull("seek_help_id") ? -1 : json.getLong("seek_help_id");

				userIndustry = json.isNull("industry_type") ? -1 : json.getInt("industry_type");

				// 求助的截止时间时间戳
				deadline = json.isNull("over_time") ? -1 : json.getLong("over_time");

				if (!json.isNull("head_images")) {
					JSONArray imgArray = json.getJSONArray("head_images");

					if (imgArray != null && imgArray.length() > 0) {
						headImages = new String[imgArray.length()];
						for (int i = 0; i < imgArray.length(); i++) {
							headImages[i] = imgArray.getString(i);
						}
					}
				} else {
					headImages = null;
				}

				// 酬劳说明
				reward = json.isNull("render") ? "" : json.getString("render");

				// 求助的说明
				desc = json.isNull("fdesc") ? "" : json.getString("fdesc");

				// 求助的创建时间,时间戳
				createTime = json.isNull("time") ? -1 : json.getLong("time");

				through = json.isNull("through") ? -1 : json.getInt("through");

				// If both "image_urls" and "images" are present, the later shared read of "images"
				// replaces this list.
				if (!json.isNull("image_urls")) {
					JSONArray imageArray = json.getJSONArray("image_urls");

					if (imageArray != null && imageArray.length() > 0) {
						imageInfo = new ArrayList<String>();
						for (int i = 0; i < imageArray.length(); i++) {
							imageInfo.add(imageArray.getString(i));
						}
					}
				}

				applyPeopleCount = json.isNull("apply_people_count") ? -1 : json.getInt("apply_people_count");
				assistPeopleCount = json.isNull("assist_people_count") ? -1 : json.getInt("assist_people_count");

				// Each element is a new AssistPeople with helpState 1. The value added to the list
				// is whatever its parseJson returns, cast to AssistPeople.
				if (!json.isNull("assist_people_list")) {
					JSONArray assiJsonArr = json.getJSONArray("assist_people_list");
					if (assiJsonArr != null && assiJsonArr.length() > 0) {
						mAssistPeople = new ArrayList<AssistPeople>();
						for (int i = 0; i < assiJsonArr.length(); i++) {
							AssistPeople assistInfo = new AssistPeople();
							// Set before the parse call so the value is already in place while
							// that call runs.
							assistInfo.helpState = 1;
							assistInfo = (AssistPeople) assistInfo.parseJson(assiJsonArr.getJSONObject(i));
							mAssistPeople.add(assistInfo);
						}
					}
				}
			}

			if (!json.isNull("distance")) {
				distance = json.getDouble("distance");
			}
			// Shared fields for both kinds: missing ints and ids become -1, missing strings become
			// "", and missing coordinates become 0.
			userId = json.isNull("user_id") ? -1 : json.getLong("user_id");
			gender = json.isNull("gender") ? -1 : json.getInt("gender");
			title = json.isNull("title") ? "" : json.getString("title");
			nick = json.isNull("nick") ? "" : json.getString("nick");
			age = json.isNull("age") ? -1 : json.getInt("age");
			oauthAdvanced = json.isNull("oauth_advanced") ? -1 : json.getInt("oauth_advanced");
			oauthGeneral = json.isNull("oauth_general") ? -1 : json.getInt("oauth_general");
			title = json.isNull("title") ? "" : json.getString("title");
			latitude = json.isNull("latitude") ? 0 : json.getDouble("latitude");
			longitude = (json.isNull("longitude")) ? 0 : json.getDouble("longitude");
			city = json.isNull("city") ? -1 : json.getInt("city");
			state = json.isNull("state") ? -1 : json.getInt("state");
			praiseCount = json.isNull("praise_count") ? -1 : json.getInt("praise_count");
			commentCount = json.isNull("comment_count") ? -1 : json.getInt("comment_count");

			// Compared by callers against APPLY_STATE_NO and APPLY_STATE_YES. Here -1 marks a
			// missing value.
			applyState = json.isNull("apply_state") ? -1 : json.getInt("apply_state");

			if (!json.isNull("images")) {
				JSONArray imageArray = json.getJSONArray("images");

				if (imageArray != null && imageArray.length() > 0) {
					imageInfo = new ArrayList<String>();
					for (int i = 0; i < imageArray.length(); i++) {
						imageInfo.add(imageArray.getString(i));
					}
				}
			}

			// Comment's parseJson return value is ignored. The instance created here is the one
			// added, whatever the parse did.
			if (!json.isNull("comments")) {
				JSONArray cmtJsonArr = json.getJSONArray("comments");
				if (cmtJsonArr != null && cmtJsonArr.length() > 0) {
					comments = new ArrayList<Comment>();
					for (int i = 0; i < cmtJsonArr.length(); i++) {
						Comment cmtInfo = new Comment();
						cmtInfo.parseJson(cmtJsonArr.getJSONObject(i));
						comments.add(cmtInfo);
					}
				}
			}

			// Praise entries are handled the same way: the created instance is added and the parse
			// result is discarded.
			if (!json.isNull("praises")) {
				JSONArray praiseJsonArr = json.getJSONArray("praises");
				if (praiseJsonArr != null && praiseJsonArr.length() > 0) {
					praises = new ArrayList<Praise>();
					for (int i = 0; i < praiseJsonArr.length(); i++) {
						Praise priseInfo = new Praise();
						priseInfo.parseJson(praiseJsonArr.getJSONObject(i));
						praises.add(priseInfo);
					}
				}
			}

			return this;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
