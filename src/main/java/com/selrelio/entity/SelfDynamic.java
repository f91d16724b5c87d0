/*
 * Holds one personal post (a "dynamic") with its images, author, counters, praises and comments,
 * and converts it to and from org.json objects. parseJson builds a new instance from one JSON
 * object and hands nested praise and comment entries to the Praise and Comment parsers. parseJsons
 * runs parseJson over every element of the "selfdynamic" array, appends the results to this
 * instance's selfDynamicList and sorts them newest first. buildJson writes only time, desc, user
 * id, post id and image URLs, so the other fields do not survive a build-then-parse round trip;
 * locationImages is never written to JSON.
 */
package com.selrelio.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfDynamic implements Serializable {
	public long 				selfDynamicID;
	public static final String selfDynamicID_flag = "selfdynamic_id";
	
	public ArrayList<String> 	imageUrls			= new ArrayList<String>();
	public static final String imageUrls_flag		= "image_urls";
	
	public long 				time;
	public static final String time_flag			= "time";
	
	public String 				desc;
	public static final String desc_flag			= "desc";
	
	public long 				userId;
	public static final String userId_flag			= "user_id";
	
	public String 				nick 				= null;
	public static final String nick_flag			= "nick";
	
	/**
	 * -1 marks a count the server did not send; parseJson also stores -1 when the key is null or
	 * missing.
	 */
	public int    				praise_count 		= -1;
	public static final String praise_count_flag 	= "praise_count";
	
	public long 				comment_count 		= -1;
	public static final String comment_count_flag 	= "comment_count";

	/**
	 * Stays null unless parseJson finds the key, so null means "not sent" while an empty list
	 * means "sent but empty"; the same holds for praises and comments.
	 */
	public ArrayList<String> 	head_images 		= null;
	public static final String head_images_flag 	= "head_images";
	
	public ArrayList<Praise>	praises = null;
	public static final String praises_flag		= "praises";
	
	public ArrayList<Comment>	comments = null;
	public static final String comments_flag				= "comments";
	
	public ArrayList<Bitmap>	locationImages = new ArrayList<Bitmap>();
	
	/**
	 * Filled only by parseJsons, which appends without clearing, so a second call adds the new
	 * entries on top of the old ones.
	 */
	public ArrayList<SelfDynamic>	selfDynamicList = new ArrayList<SelfDynamic>();
	
    public static final String SelfDynamicTag = "selfdynamic";
	
    public ArrayList<Bitmap> getLocationImages() {
		return locationImages;
	}

	public void setLocationImages(ArrayList<Bitmap> locationImages) {
		this.locationImages = locationImages;
	}

    
    /**
     * On a JSONException the trace is printed and the partly filled object is still returned.
     */
    public JSONObject buildJson() {
        JSONObject info = new JSONObject();
        try {
            info.put(time_flag, 				time);
            info.put(desc_flag, 				desc);
            info.put(userId_flag, 				userId);
            info.put(selfDynamicID_flag, 	selfDynamicID);
            
            JSONArray images = new JSONArray();
            for (int i = 0; i < imageUrls.size(); i++) {
                images.put(i, imageUrls.get(i));
            }
            info.put(imageUrls_flag, images);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

	/**
	 * Returns a fresh SelfDynamic and leaves this instance untouched; returns null for a null
	 * argument or for any exception, such as a present key of the wrong type, so callers must cast
	 * and null-check the result.
	 */
	public Object parseJson(JSONObject obj) {
        try {
            if (obj != null) {
                SelfDynamic dynamic = new SelfDynamic();

                dynamic.desc = obj.isNull(desc_flag) ? null 		:
                               obj.getString(desc_flag);
                JSONArray array = obj.isNull(imageUrls_flag) ? 
                                  null                     	: 
                                  obj.getJSONArray(imageUrls_flag);
                for (int i =  0; array != null && i < array.length(); i++) {
                    dynamic.imageUrls.add(array.getString(i));
                }
                // Missing or null values become -1 for time, id and user id, matching the defaults
                // of the counters.
                dynamic.time 	= obj.isNull(time_flag) ? -1 : obj.getLong(time_flag);
                dynamic.selfDynamicID = obj.isNull(selfDynamicID_flag) ? -1 :  obj.getInt(selfDynamicID_flag);
                dynamic.userId 	= obj.isNull(userId_flag) ? -1 : obj.getInt(userId_flag);
                
                dynamic.nick 	= obj.isNull(nick_flag) 	? null : obj.getString(nick_flag); 
                
                dynamic.praise_count  = obj.isNull(praise_count_flag)  ? -1 :  obj.getInt(praise_count_flag);
                dynamic.comment_count = obj.isNull(comment_count_flag) ? -1 :  obj.getInt(comment_count_flag);
            	JSONArray head_images_array = obj.isNull(head_images_flag) ? null : obj.getJSONArray(head_images_flag);
            	if(head_images_array != null){
            		dynamic.head_images = new ArrayList<String>();
                    for (int i =  0; i < head_images_array.length(); i++) {
                        dynamic.head_images.add(head_images_array.getString(i));
                    }
            	}
            	
            	JSONArray praises_array = obj.isNull(praises_flag) ? null : obj.getJSONArray(praises_flag);
            	if(praises_array != null){
            		dynamic.praises = new ArrayList<Praise>();
                    for (int i =  0; i < praises_array.length(); i++) {
                	    // The cast throws ClassCastException if an element is not an object; the
                	    // outer catch then makes the whole parse return null.
                	    JSONObject author_obj = (JSONObject) praises_array.get(i);
                	    Praise praise = new  Praise();
                	    // Each element is reprinted and reparsed into a new JSONObject, and
                	    // Praise's returned object is what gets stored.
                	    dynamic.praises.add((Praise)praise.parseJson(new JSONObject((author_obj.toString()))));
                    }
            	}
            	
            	JSONArray comments_array = obj.isNull(comments_flag) ? null : obj.getJSONArray(comments_flag);
            	if(comments_array != null){
            		dynamic.comments = new ArrayList<Comment>();
                    for (int i =  0; i < comments_array.length(); i++) {
                	    JSONObject author_obj = (JSONObject) comments_array.get(i);
                	    Comment comment = new  Comment();
                	    // Unlike praises, Comment's return value is ignored and the filled
                	    // instance itself is added.
                	    comment.parseJson(new JSONObject((author_obj.toString())));
                	    dynamic.comments.add(comment);
                    }
            	}
                return dynamic;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	
    /**
     * 解析个人所有动态
     * @param obj
     */
    public void parseJsons(JSONObject obj) {
        try {
            JSONArray array = obj.getJSONArray(SelfDynamic.SelfDynamicTag);
            for (int i = 0; i < array.length(); i++) {
                // parseJson ignores the state of this instance, so it is used here only as a
                // factory; a missing "selfdynamic" key throws JSONException before anything is
                // added.
                SelfDynamic data = (SelfDynamic)parseJson(array.getJSONObject(i));
                selfDynamicList.add(data);
			}
            
            // 时间降序
			Collections.sort(selfDynamicList, new Comparator<SelfDynamic>() {
				@Override
				public int compare(SelfDynamic lhs, SelfDynamic rhs) {
					// Passing rhs first reverses the order: times 100 and 200 sort as 200, 100,
					// and entries parsed without a time (-1) end up last.
					return Long.compare(rhs.time, lhs.time);
				}
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
