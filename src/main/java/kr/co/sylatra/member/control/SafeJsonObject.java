/*
 * Wraps a JSONObject so each getter returns a caller-supplied default, or null for arrays and
 * objects, when the key is missing or holds JSON null.
 */
package kr.co.sylatra.member.control;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject {
	private final JSONObject _obj;
	
	public SafeJsonObject(JSONObject jobject) {
		super();
		_obj = jobject;
	}
	
	/**
	 * isNull covers both an absent key and an explicit null; a present value that cannot be
	 * converted to the requested type still makes the get call throw JSONException to the caller.
	 */
	public String getStringOr(String key, String defaultValue) throws JSONException{
		if(!_obj.isNull(key)){
			return _obj.getString(key);
		}else{
			return defaultValue;
		}	
	}
	
	public long getLongOr(String key, long defalutValue) throws JSONException{
		if(!_obj.isNull(key)){
			return _obj.getLong(key);
		}else{
			return defalutValue;
		}
	}
	
	public int getIntOr(String key, int defaultValue) throws JSONException{
		if(!_obj.isNull(key)){
			return _obj.getInt(key);
		}else{
			return defaultValue;
		}
	}
	
	public boolean getBooleanOr(String key, boolean defaultValue) throws JSONException{
		if(!_obj.isNull(key)){
			return _obj.getBoolean(key);
		}else{
			return defaultValue;
		}
	}
	
	public JSONArray getJsonArrayOrNull(String key) throws JSONException{
		if(!_obj.isNull(key)){
			return _obj.getJSONArray(key);
		}else{
			return null;
		}
	}
	
	public JSONObject getJsonObjectOrNull(String key) throws JSONException{
		if(!_obj.isNull(key)){
			return _obj.getJSONObject(key);
		}else{
			return null;
		}
	}

	@Override
	public String toString() {
		return _obj.toString();
	}
	
	
	/**
	 * Equality and hashCode both delegate to the wrapped JSONObject, so two wrappers compare as
	 * their JSONObjects do and the two methods stay consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == this){
			return true;
		}else if(o instanceof SafeJsonObject){
			SafeJsonObject sobj = (SafeJsonObject)o;
			return _obj.equals(sobj._obj);
		}
		return false;
	}


	@Override
	public int hashCode() {
		return _obj.hashCode();
	}
}
