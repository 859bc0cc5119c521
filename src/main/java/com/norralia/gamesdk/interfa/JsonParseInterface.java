/*
 * Base for objects that turn JSON into fields through parseJson and build JSON through buildJson.
 * Every helper reads or writes the protected json field, so a subclass must set it first. The put
 * helpers skip empty keys. The String put also skips empty values and swallows JSONException,
 * while the numeric puts throw it. Each getter returns its default when json is null, the key is
 * empty, absent or JSON null, or the value cannot be converted.
 */
package com.norralia.gamesdk.interfa;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParseInterface {
	protected JSONObject json;
	public abstract void parseJson(JSONObject obj);
	public abstract JSONObject buildJson();
	public abstract String getShortName();
	
	protected void put(String key, int value) throws JSONException{
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);	
		}
	}
	
	/**
	 * The float is widened to double; JSONObject throws for NaN or infinite numbers.
	 */
	protected void put(String key, float value) throws JSONException{
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);
		}
	}
	
	protected void put(String key, double value) throws JSONException{
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);
		}
	}
	
	protected void put(String key, long value) throws JSONException{
		if (!TextUtils.isEmpty(key)) {
			json.put(key, value);
		}
	}
	
	protected void put(String key, String value) throws JSONException{
		try {
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
				json.put(key, value);
				
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getInt converts numeric strings, such as "5" to 5; a value like "abc" throws JSONException,
	 * which is caught, so defValue is returned.
	 */
	protected int getInt(String key, int defValue){
		int result = defValue;
		try {
			if (!isNullKey(key)) {
				result = json.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected boolean getBoolean(String key, boolean defValue){
		boolean result = defValue;
		try {
			if (!isNullKey(key)) {
				result = json.getBoolean(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected double getDouble(String key, double defValue){
		double result = defValue;
		try {
			if (!isNullKey(key)) {
				result = json.getDouble(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected long getLong(String key, long defValue){
		long result = defValue;
		try {
			if (!isNullKey(key)) {
				result = json.getLong(key);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	protected String getString(String key){
		// The default is "", not null, so a missing key and an empty string look the same to
		// callers.
		String result = "";
		try {
			if (!isNullKey(key)) {
				result = json.getString(key);				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * JSONObject.isNull is true both for an absent key and for an explicit JSON null.
	 */
	boolean isNullKey(String key){
		if (json == null || TextUtils.isEmpty(key) || json.isNull(key)) {
			return true;
		}
		return false;
	}
}
