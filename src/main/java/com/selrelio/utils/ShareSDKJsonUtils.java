/*
 * Converts between JSON text, org.json objects and nested HashMap/ArrayList trees, and
 * pretty-prints JSON. Parsing runs from fromJson(String) into a JSONObject, then through the
 * recursive fromJson overloads, which turn each JSONObject into a HashMap and each JSONArray into
 * an ArrayList. format(String) walks that tree with the two private format overloads, adding one
 * tab per nesting level. fromHashMap goes the other way through getJSONObject and getJSONArray.
 * The public methods catch any Throwable, print its stack trace and return an empty string or
 * empty map instead of throwing.
 */
package com.selrelio.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShareSDK中用于JSON的解析和格式化工具类
 */
public class ShareSDKJsonUtils {
	/**
	 * 将List对象格式化为标准的JSON字符串
	 * 
	 * @param ident
	 *            格式化所需要的起始缩进字符串
	 * @param list
	 *            列表对象
	 * */
	private String format(String ident, ArrayList<Object> list) {
		StringBuffer sb = new StringBuffer();

		sb.append("[\n");
		// Elements are indented one tab deeper than this list's closing bracket, which uses ident
		// itself; at top level, elements get "\t" and "]" sits at column 0.
		String subIdent = ident + "\t";

		int count = 0;
		for (Object value : list) {
			// The separator goes before every element but the first, so there is no trailing
			// comma; an empty list still prints as "[", a blank line, then ident and "]".
			if (count > 0) {
				sb.append(",\n");
			}
			sb.append(subIdent);

			if (value instanceof HashMap) {
				sb.append(format(subIdent, (HashMap) value));
			} else if (value instanceof ArrayList) {
				sb.append(format(subIdent, (ArrayList) value));
			} else if (value instanceof String) {
				// Strings are wrapped in double quotes with their characters appended unchanged;
				// any other leaf value is written through its toString.
				sb.append('"').append(value).append('"');
			} else {
				sb.append(value);
			}

			count++;
		}

		sb.append('\n').append(ident).append(']');

		return sb.toString();
	}

	/**
	 * 将HashMap对象格式化为标准的JSON字符串
	 * 
	 * @param ident
	 *            格式化所需要的起始缩进字符串
	 * @param map
	 *            映射对象
	 * */
	private String format(String ident, HashMap<String, Object> map) {
		StringBuffer sb = new StringBuffer();

		sb.append("{\n");
		String subIdent = ident + "\t";

		int count = 0;
		// Keys come out in HashMap iteration order, not the order they had in the source JSON.
		Iterator<Entry<String, Object>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			if (count > 0) {
				sb.append(",\n");
			}
			Entry<String, Object> entry = iter.next();
			sb.append(subIdent).append('"').append(entry.getKey())
					.append("\":");

			Object value = entry.getValue();
			if (value instanceof HashMap) {
				sb.append(format(subIdent, (HashMap) value));
			} else if (value instanceof ArrayList) {
				sb.append(format(subIdent, (ArrayList) value));
			} else if (value instanceof String) {
				sb.append('"').append(value).append('"');
			} else {
				sb.append(value);
			}

			count++;
		}

		sb.append('\n').append(ident).append('}');

		return sb.toString();
	}

	/**
	 * 将JSONArray转化为ArrayList
	 * 
	 * @param jsonArray
	 *            json数组对象
	 * @return 转化的ArrayList对象
	 * */
	private ArrayList<Object> fromJson(JSONArray jsonArray) {
		ArrayList<Object> list = new ArrayList<Object>();

		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			// opt returns the raw element; nested objects and arrays are converted recursively,
			// and everything else is kept as the org.json value.
			Object value = jsonArray.opt(i);
			if (value instanceof JSONObject) {
				value = fromJson((JSONObject) value);
			} else if (value instanceof JSONArray) {
				value = fromJson((JSONArray) value);
			}
			list.add(value);
		}

		return list;
	}

	/**
	 * 将JSONObject转化为HashMap
	 * 
	 * @param jsonObject
	 *            json对象
	 * @return 转化的HashMap对象
	 * */
	private HashMap<String, Object> fromJson(JSONObject jsonObject) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		for (Iterator<String> i = jsonObject.keys(); i.hasNext();) {
			String key = i.next();
			Object value = jsonObject.opt(key);

			// JSON null members become Java null and are then skipped, so a key whose value is
			// null is absent from the map; fromJson(JSONArray) does no such check on array
			// elements.
			boolean jsonNull = JSONObject.NULL.equals(value);
			value = jsonNull ? null : value;
			if (value != null) {
				if (value instanceof JSONObject) {
					value = fromJson((JSONObject) value);
				} else if (value instanceof JSONArray) {
					value = fromJson((JSONArray) value);
				}

				map.put(key, value);
			}
		}

		return map;
	}

	/**
	 * 将ArrayList转化为JSONArray
	 * 
	 * @param list
	 *            列表对象
	 * @return 转化的json数组对象
	 * */
	private JSONArray getJSONArray(ArrayList<Object> list) throws JSONException {
		JSONArray json = new JSONArray();

		for (Object value : list) {
			// Only HashMap and ArrayList are turned back into JSON containers; every other value
			// is passed to put unchanged.
			if (value instanceof HashMap) {
				value = getJSONObject((HashMap) value);
			} else if (value instanceof ArrayList) {
				value = getJSONArray((ArrayList) value);
			}

			json.put(value);
		}

		return json;
	}

	/**
	 * 将HashMap转换为JSONObject
	 * 
	 * @param map
	 *            映射对象
	 * @return 转化的json对象
	 * */
	private JSONObject getJSONObject(HashMap<String, Object> map)
			throws JSONException {
		JSONObject json = new JSONObject();

		for (Iterator<Entry<String, Object>> i = map.entrySet().iterator(); i
				.hasNext();) {
			Entry<String, Object> entry = i.next();

			Object value = entry.getValue();
			if (value instanceof HashMap) {
				value = getJSONObject((HashMap) value);
			} else if (value instanceof ArrayList) {
				value = getJSONArray((ArrayList) value);
			}

			json.put(entry.getKey(), value);
		}

		return json;
	}

	/**
	 * 格式化JSON字符串
	 * 
	 * @param json
	 *            JSON字符串, 可能是列表形式，也可能是映射形式
	 * @return 格式化后的字符串
	 * */
	public String format(String json) {
		String formatted = "";
		try {
			// A top-level array comes back from fromJson as an object with one key, so "[1,2]"
			// prints as "{", then tab "fakelist":[, two tabs 1, two tabs 2, tab "]" and "}" on
			// separate lines.
			formatted = format("", fromJson(json));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return formatted;
	}

	/**
	 * 将所有数据汇总为JSON字符串
	 * 
	 * @param data
	 *            表示数据的HashMap结构
	 * @return 汇总的JSON字符串
	 * */
	public String fromHashMap(HashMap<String, Object> data) {
		String json = "";
		try {
			JSONObject json_obj = getJSONObject(data);
			json = json_obj.toString();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return json;
	}

	/**
	 * 解析JSON数据
	 * 
	 * @param json
	 *            JSON字符串
	 * @return 形成的表示数据的HashMap结构
	 * */
	public HashMap<String, Object> fromJson(String json) {
		HashMap<String, Object> map = null;
		try {
			// Only the first and last characters are checked, so an array with leading or trailing
			// whitespace is not wrapped, and JSONObject then fails on it; a null json throws here
			// and ends in the empty-map fallback.
			if (json.startsWith("[") && json.endsWith("]")) {
				// Wrapping lets one JSONObject parser handle both shapes; callers find the list
				// under the key "fakelist".
				json = "{\"fakelist\":" + json + "}";
			}
			JSONObject jsonObject = new JSONObject(json);
			map = fromJson(jsonObject);
		} catch (Throwable t) {
			t.printStackTrace();
			// map is assigned only after parsing succeeds, so it is null whenever this block runs,
			// and the caller receives an empty map rather than null.
			if (map == null) {
				map = new HashMap<String, Object>();
			}
		}
		return map;
	}
}
