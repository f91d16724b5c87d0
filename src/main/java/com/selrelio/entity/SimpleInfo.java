/*
 * Generic record with an id, a URL, four spare string attachments and a type, serialized under the
 * keys "a" to "g". parseJson fills this instance and returns it, or null after an exception.
 * Equality and hashing use only id, so instances that differ in any other field still collide in
 * sets and maps.
 */
package com.selrelio.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class SimpleInfo implements Serializable{
  private static final long serialVersionUID = 1L;
    
    public int              id;
    public String           url;
    public String           attach1;
    public String           attach2;
    public String           attach3;
    public String           attach4;
    public int              type;
	
    public String getShortName() {
        return "m";
    }

    public static String getSimpleName() {
        return "m";
    }

    public JSONObject buildJson() {
        JSONObject info = new JSONObject();
        try {
            info.put("a", id);
            info.put("b", url);
            info.put("c", attach1);
            info.put("d", attach2);
            info.put("e", attach3);
            info.put("f", attach4);
            info.put("g", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Missing id becomes -1 and missing type becomes 0, while missing strings stay null; an
     * exception returns null but leaves the fields already assigned.
     */
    public Object parseJson(JSONObject obj) {
        SimpleInfo info = this;
        try {
            info.id = obj.isNull("a") ? -1 : obj.getInt("a");
            info.url = obj.isNull("b") ? null : obj.getString("b");
            info.attach1 = obj.isNull("c") ? null : obj.getString("c");
            info.attach2 = obj.isNull("d") ? null : obj.getString("d");
            info.attach3 = obj.isNull("e") ? null : obj.getString("e");
            info.attach4 = obj.isNull("f") ? null : obj.getString("f");
			info.type = obj.isNull("g") ? 0    : obj.getInt("g");
        } catch (Exception e) {
            info = null;
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public boolean equals(Object o) {
    	// Compares ids only: two records with id 5 but different URLs are equal.
    	return o != null && (o instanceof SimpleInfo) && ((SimpleInfo)o).id == id;
    }
    
    @Override
    public int hashCode() {
    	// The id itself is the hash, which keeps it consistent with equals.
    	return id;
    }

	@Override
	public String toString() {
		// url and type are not printed.
		return "SimpleInfo [id=" + id + ", attach1=" + attach1 + ", attach2="
				+ attach2 + ", attach3=" + attach3 + ", attach4=" + attach4
				+ "]";
	}
}
