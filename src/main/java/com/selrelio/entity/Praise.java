/*
 * Parses one praise entry from a JSON object into a new Praise: ids and type fall back to -1 and
 * the nick to null when their keys are missing or null. The head_images array is required; without
 * it parsing fails and null is returned. The type_* constants name the four values type is
 * expected to carry.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Praise implements Serializable {
	private static final long serialVersionUID = 826423545L;
	public static final String id_flag = "praise_id";
	public static final String info_id_flag = "info_id";
	public static final String type_flag = "type";
	public static final String user_id_flag = "user_id";
	public static final String user_nick_flag = "user_nick";
	public static final String head_images_flag = "head_images";

	public Long id = -1l;
	public Long info_id = -1l;
	public int type = -1;
	public Long user_id = -1l;
	public String user_nick = null;
	public String[] head_images=null;
	
	//自邦求助动态类型
	public static final int type_selfDynamic=0x01;
	//邦邦求助动态类型
	public static final int type_seekHelp=0x02;
	//邦邦支援动态类型
	public static final int type_support = 0x03;
	//广告动态类型
	public static final int type_advertisementArticle = 0x04;
	/**
	 * Returns a fresh instance and leaves this one untouched, so any Praise, even a throwaway one,
	 * can serve as the parser.
	 */
	public Object parseJson(JSONObject jsonObject) {
		Praise praise = null;
		if (jsonObject == null) {
			return praise;
		}
		try {
			praise = new Praise();
			praise.id = jsonObject.isNull(id_flag) ? -1l : jsonObject
					.getLong(id_flag);
			praise.info_id = jsonObject.isNull(info_id_flag) ? -1l : jsonObject
					.getLong(info_id_flag);
			praise.type = jsonObject.isNull(type_flag) ? -1 : jsonObject
					.getInt(type_flag);
			praise.user_id = jsonObject.isNull(user_id_flag) ? -1l : jsonObject
					.getLong(user_id_flag);
			praise.user_nick = jsonObject.isNull(user_nick_flag) ? null
					: jsonObject.getString(user_nick_flag);
			// getJSONArray throws when the key is absent or not an array; the broad catch turns
			// that, or a bad id value, into a null return.
			JSONArray array = jsonObject.getJSONArray(head_images_flag);
			praise.head_images = new String[array.length()];
			for (int j = 0; j < array.length(); j++) {
				praise.head_images[j] =  array.getString(j);
			}
			return praise;
		} catch (Exception e) {
			e.printStackTrace();
			praise = null;
		}
		return praise;
	}
}
