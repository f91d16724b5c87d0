/*
 * Holds a title, an icon URL and a tip for one discover entry; its JSON methods return null and
 * read nothing.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class DiscoverInfo implements Serializable {
	
	public String title;
	
	public String iconUrl;
	
	public String tip;
	
	public JSONObject buildJson() {
		
		return null;
	}
	
	public String getShortName() {
		return null;
	}
	
	public Object parseJson(JSONObject jsonObj) {
		return null;
	}
	
}
