/*
 * Holds one comment on an article as read from JSON, with the *_flag constants naming the keys.
 * parseJson fills this instance in place and returns it. Numbers default to -1 and strings to
 * null, both at construction and whenever a key is missing or JSON null. comment_son starts as an
 * empty list and parseJson leaves it untouched.
 */
package com.selrelio.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializable, so an instance can be written whole with Java serialization; every Comment held in
 * comment_son must itself serialize.
 */
public class Comment implements Serializable{
	
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1200582304L;

	/**
	 * Values that the type field takes, the article categories 1 to 6.
	 */
	public final static int type_selfDynamic = 1;
	
	public static final int type_seekHelp = 2;

	public static final int type_support = 3;

	public static final int type_advertisementArticle = 4;

	public final static int type_activity = 5;

	public final static int type_jihui = 6;

	//评论的id
	public long id = -1;
	
	//文章id
	public long info_id = -1;
	
	/**
	 * 文章类型，1：我的动态,2:求助区,3:support,4:广告文章,5:精彩活动
	 */
	public int type = -1;
	
	//评论人
	public long user_id = -1;
	
	//评论人昵称
	public String user_nick = null;
	
	//评论人头像
	public String[] head_images = null;
	
	//评论对象
	public long dst_user_id = -1;
	
	//评论对象昵称
	public String dst_user_nick = null;
	
	//评论类型
	public int comment_type = -1;
	
	//评论内容
	public String content = null;
	
	//根评论ID
	public long root_id = -1;
	
	//是否是顶级评论
	public int is_root = -1;
	
	//根下面的子评论
	public ArrayList<Comment> comment_son = new ArrayList<Comment>();
	
	//评论时间
	public long time = -1;
	
	//没有{}，是一个数组，表示根下面评论的所有子评论
	public static final String comment_son_flag = "comment_son";
	
	//单个子评论的id
	public static final String id_flag = "comment_id";
	
	//评论的文章id
	public static final String info_id_flag = "info_id";
	
	//评论的文章类型
	public static final String type_flag = "type";
	
	//评论人的id
	public static final String user_id_flag = "user_id";
	
	//评论人的昵称
	public static final String user_nick_flag = "user_nick";
	
	//评论人头像
	public static final String head_images_flag = "head_images";
	
	//评论对象id
	public static final String dst_user_id_flag = "dst_user_id";
	
	//评论对象昵称
	public static final String dst_user_nick_flag = "dst_user_nick";
	
	//评论后赋值和客户端赋值的键
	public static final String comment_type_flag = "comment_type";
	
	//评论内容
	public static final String content_flag = "content";
	
	//根评论id
	public static final String root_id_flag = "root_id";
	
	//是否是根评论，1是，0不是
	public static final String is_root_flag = "is_root";
	
	//评论时间
	public static final String time_flag = "time";
	
	//Comment_tag,作为jsonobject
	public static final String Comment_tag = "comment";
	
	//comment_type_flag的值，1评论自己的文章
	public static final int comment_type_publish = 1;
	
	//comment_type_flag的值，2回复其他人的评论
	public static final int comment_type_reply = 2;
	
	/**
	 * Declared to return Object, so callers must cast the result. It is this on success, and null
	 * for a null argument or any value of the wrong type. Fields are written in the order below,
	 * so a failure partway leaves the earlier fields updated and the later ones at their previous
	 * values.
	 */
	public Object parseJson(JSONObject jsonObj) {
		Comment comment = this;
		if(jsonObj == null)
			return null;
		try{
			// The comment's own id comes from the key "comment_id", not "id".
			comment.id = jsonObj.isNull(id_flag)?-1:jsonObj.getLong(id_flag);
			comment.info_id = jsonObj.isNull(info_id_flag)?-1:jsonObj.getLong(info_id_flag);
			comment.type = jsonObj.isNull(type_flag)?-1:jsonObj.getInt(type_flag);
			comment.user_id = jsonObj.isNull(user_id_flag)?-1:jsonObj.getLong(user_id_flag);
			comment.user_nick = jsonObj.isNull(user_nick_flag)?null:jsonObj.getString(user_nick_flag);
			// head_images is replaced only when the key holds an array. Unlike the other fields,
			// it is not reset when the key is absent or JSON null, so the previous array is kept;
			// for a fresh instance that is null. For example, ["a.jpg","b.jpg"] gives a
			// two-element String array.
			JSONArray heads = jsonObj.isNull(head_images_flag)?null:jsonObj.getJSONArray(head_images_flag);
			if(heads != null){
				comment.head_images = new String[heads.length()];
				for(int i = 0; i < heads.length(); i ++){
					comment.head_images[i] = heads.getString(i);
				}
			}
			comment.dst_user_id = jsonObj.isNull(dst_user_id_flag)?-1:jsonObj.getLong(dst_user_id_flag);
			comment.dst_user_nick = jsonObj.isNull(dst_user_nick_flag)?null:jsonObj.getString(dst_user_nick_flag);
			comment.comment_type = jsonObj.isNull(comment_type_flag)?-1:jsonObj.getInt(comment_type_flag);
			comment.content = jsonObj.isNull(content_flag)?null:jsonObj.getString(content_flag);
			comment.root_id = jsonObj.isNull(root_id_flag)?-1:jsonObj.getLong(root_id_flag);
			comment.is_root = jsonObj.isNull(is_root_flag)?-1:jsonObj.getInt(is_root_flag);
			comment.time = jsonObj.isNull(time_flag)?-1:jsonObj.getLong(time_flag);
			
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return comment;
	}
	
}
