/*
 * Reads and writes single values in the private SharedPreferences file "info_config". Every method
 * opens that file itself, then picks the typed getter or putter from the simple class name of a
 * given type or of the value. Only String, Integer, Boolean, Long and Float are handled. The
 * setters write with commit and return its result.
 */
package com.selrelio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpfUtil
{
	private static final String	NAME	= "info_config";

	/***************************************************************
	 * 获得key这个属性
	 * 
	 * @param context
	 * @param key
	 * @param type
	 * @param defaultValue
	 * @return
	 **************************************************************/
	static public Object getValue(Context context, String key, Class<?> type,
			Object defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		// Boxed class tokens are needed: Integer.class has the simple name "Integer", but
		// int.class has "int", matches no branch and yields null.
		String cn = type.getSimpleName();
		if (preferences != null)
		{
			// The casts and unboxing need defaultValue to be a non-null instance of the chosen
			// type; a null default for Integer, Boolean, Long or Float throws
			// NullPointerException.
			if (cn.equals("String"))
				return preferences.getString(key, (String) defaultValue);
			else if (cn.equals("Integer"))
				return preferences.getInt(key, (Integer) defaultValue);
			else if (cn.equals("Boolean"))
				return preferences.getBoolean(key, (Boolean) defaultValue);
			else if (cn.equals("Long"))
				return preferences.getLong(key, (Long) defaultValue);
			else if (cn.equals("Float"))
				return preferences.getFloat(key, (Float) defaultValue);
		}
		return null;
	}

	/************************************************************
	 * 按默认值的类型获得key这个属性
	 * 
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 ***********************************************************/
	static public Object getValue(Context context, String key,
			Object defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		String cn;
		// A null default is treated as a String lookup, so getValue(context, key, null) returns
		// the stored string or null.
		if (defaultValue == null)
			cn = String.class.getSimpleName();
		else cn = defaultValue.getClass().getSimpleName();

		if (preferences != null)
		{
			if (cn.equals("String"))
				return preferences.getString(key, (String) defaultValue);
			else if (cn.equals("Integer"))
				return preferences.getInt(key, (Integer) defaultValue);
			else if (cn.equals("Boolean"))
				return preferences.getBoolean(key, (Boolean) defaultValue);
			else if (cn.equals("Long"))
				return preferences.getLong(key, (Long) defaultValue);
			else if (cn.equals("Float"))
				return preferences.getFloat(key, (Float) defaultValue);
		}
		return null;
	}

	/**************************************************************
	 * 设置
	 * 
	 * @param context
	 * @param key
	 * @param type
	 * @param value
	 * @return
	 *************************************************************/
	static public boolean setValue(Context context, String key, Class<?> type,
			Object value)
	{
		SharedPreferences preferences = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		String cn = type.getSimpleName();

		if (preferences != null)
		{
			// If cn matches none of the five names, nothing is put, yet commit still runs and its
			// result is returned.
			SharedPreferences.Editor edit = preferences.edit();
			if ("String".equals(cn))
				edit.putString(key, (String) value);
			else if ("Integer".equals(cn))
				edit.putInt(key, (Integer) value);
			else if ("Boolean".equals(cn))
				edit.putBoolean(key, (Boolean) value);
			else if ("Long".equals(cn))
				edit.putLong(key, (Long) value);
			else if ("Float".equals(cn))
				edit.putFloat(key, (Float) value);

			// commit writes synchronously and reports whether the write was stored.
			return edit.commit();
		}
		return false;
	}

	/**************************************************************
	 * 设置
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * @return
	 *************************************************************/
	static public boolean setValue(Context context, String key, Object value)
	{
		SharedPreferences preferences = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		// The type is taken from the value, so value must be non-null; a plain int argument is
		// boxed to Integer and stored with putInt.
		String cn = value.getClass().getSimpleName();

		if (preferences != null)
		{
			SharedPreferences.Editor edit = preferences.edit();
			if ("String".equals(cn))
				edit.putString(key, (String) value);
			else if ("Integer".equals(cn))
				edit.putInt(key, (Integer) value);
			else if ("Boolean".equals(cn))
				edit.putBoolean(key, (Boolean) value);
			else if ("Long".equals(cn))
				edit.putLong(key, (Long) value);
			else if ("Float".equals(cn))
				edit.putFloat(key, (Float) value);

			return edit.commit();
		}

		return false;

	}
}
