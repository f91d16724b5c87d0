/*
 * Holds an image id and URL read from the image_id and image_url keys; parseJson fills the fields
 * but returns null, and buildJson returns null, so callers read the fields directly.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Album implements Serializable {
    public Long imageId;
    public String imageUrl;

    public String getShortName() {
        return "Album";
    }

    public Object parseJson(JSONObject json) {
        if (null != json) {
            try {
            	imageId = json.isNull("image_id") ? -1 : json.getLong("image_id");
            	imageUrl = json.isNull("image_url") ? null : json.getString("image_url");
            } catch (Exception e) {
            }
        }
        return null;
    }

	public JSONObject buildJson() {
		return null;
	}

}
