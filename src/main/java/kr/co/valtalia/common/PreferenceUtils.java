/*
 * Static helpers over the app's default SharedPreferences: typed getters and setters, plus
 * encrypted storage for the member key and the server addresses. Every setter opens an editor and
 * calls commit, so each write goes to disk synchronously on the calling thread. Encrypted values
 * are stored as DesCipher output under a fixed key and decrypted on read, and an empty stored
 * string counts as absent.
 */
package kr.co.valtalia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kr.co.valtalia.common.utils.crypto.DesCipher;

public class PreferenceUtils
{
	public static void setString(Context context, String key, String value)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(key, value);
    // commit blocks until the write is done, so calling these setters in a loop costs one disk
    // write each, unlike batching several puts in one editor as resetLastTimestamps does.
    editor.commit();
	}
	
	public static String getString(Context context, String key)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null for an absent key, unlike getPhoneNumber and the IP getters, which return
		// an empty string.
		return pref.getString(key, null);
	}
	
	public static void setBoolean(Context context, String key, boolean value)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean(key, value);
    editor.commit();
	}
	
	public static boolean getBoolean(Context context, String key)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		return pref.getBoolean(key, false);
	}
	
	public static void setLong(Context context, String key, long value)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.putLong(key, value);
    editor.commit();
	}
	
  public static long getLong(Context context, String key)
  {
  	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    // An absent key reads as 0, the same as a stored 0; use getLongWithDefault to tell the two
    // apart.
    return pref.getLong(key, 0);
  }
  
  public static long getLongWithDefault(Context context, String key, long defaultValue)
  {
  	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.getLong(key, defaultValue);
  }
  
  public static void setInt(Context context, String key, int value)
  {
  	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.putInt(key, value);
    editor.commit();
  }
  
  public static int getIntWithDefaultOne(Context context, String key)
  {
  	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    // Absent keys read as 1 rather than 0.
    return pref.getInt(key, 1);
  }
  
  public static int getIntWithDefault(Context context, String key, int defaultValue)
  {
  	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.getInt(key, defaultValue);
  }

  /**
   * Returns 0 when nothing is stored or when the decrypted text is not a decimal long, so 0 also
   * serves as the no-member value.
   */
  public static long getMidKey(Context context)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		
		long midKey = 0L;
		
		String encryptedMidKey = pref.getString("user_midkey", "");
		if (encryptedMidKey.length() > 0)
		{
			// Uses the same key string as setMidKey; changing one without the other makes stored
			// values unreadable here.
			String decryptedMidKey = DesCipher.decrypt(encryptedMidKey, "CIPHER_KEY_PLACEHOLDER");
			try
			{
				midKey = Long.parseLong(decryptedMidKey);
			}
			catch(NumberFormatException e)
			{
				// A parse failure is logged and swallowed, leaving midKey at 0.
				e.printStackTrace();
			}
		}
		
		return midKey;
	}
	
  public static void setMidKey(Context context, long midkey)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    // Stored as encrypted decimal text, so 12345 is encrypted as the string "12345" and parsed
    // back by getMidKey.
    editor.putString("user_midkey", DesCipher.encrypt(String.valueOf(midkey), "CIPHER_KEY_PLACEHOLDER"));
    editor.commit();
	}
    
  public static String getPhoneNumber(Context context)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    return pref.getString("user_phonenum", "");
	}
	
  public static void setPhoneNumber(Context context, String phoneNumber)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("user_phonenum", phoneNumber);
    editor.commit();
	}
	
  public static String getServerIp(Context context)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    String encryptedIp = pref.getString("valtalia_server_ip", "");
		// An empty stored string returns "" without calling decrypt, and an absent key gives the
		// same result.
		if (encryptedIp.length() > 0)
		{
			return DesCipher.decrypt(encryptedIp, "CIPHER_KEY_PLACEHOLDER");
		}
		return "";
	}
	
  public static void setServerIp(Context context, String serverIp)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    // Encrypted with the same key that getServerIp decrypts with.
    editor.putString("valtalia_server_ip", DesCipher.encrypt(serverIp, "CIPHER_KEY_PLACEHOLDER"));
    editor.commit();
	}
	
  public static String getImgServerIp(Context context)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    String encryptedIp = pref.getString("valtalia_img_server_ip", "");
		if (encryptedIp.length() > 0)
		{
			return DesCipher.decrypt(encryptedIp, "CIPHER_KEY_PLACEHOLDER");
		}
		return "";
	}
	
  public static void setImgServerIp(Context context, String serverIp)
	{
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("valtalia_img_server_ip", DesCipher.encrypt(serverIp, "CIPHER_KEY_PLACEHOLDER"));
    editor.commit();
	}
	
	/**
	 * Clears only the default preferences, including the member key, phone number and both server
	 * addresses; NoticeSettings' separate "setting_pref" file is left untouched.
	 */
	public static void clearAll(Context context)
	{
	  SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.clear();
    editor.commit();
	}
	
	/**
	 * Writes 0 instead of removing the keys, so getLongWithDefault afterwards returns 0 rather
	 * than the caller's default. The friend entry has no phone-open counterpart.
	 */
	public static void resetLastTimestamps(Context context)
	{
	  SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = pref.edit();
    editor.putLong("pref_elementary_last_timestamp", 0L);
    editor.putLong("pref_elementary_phone_open_timestamp", 0L);
    editor.putLong("pref_middle_last_timestamp", 0L);
    editor.putLong("pref_middle_phone_open_timestamp", 0L);
    editor.putLong("pref_high_last_timestamp", 0L);
    editor.putLong("pref_high_phone_open_timestamp", 0L);
    editor.putLong("pref_university_last_timestamp", 0L);
    editor.putLong("pref_university_phone_open_timestamp", 0L);
    editor.putLong("pref_friend_last_timestamp", 0L);
    editor.commit();
	}
	
	/**
	 * After removal, getters fall back to their own defaults; for example, getIntWithDefaultOne
	 * returns 1.
	 */
	public static void remove(Context context, String key)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(key);
		editor.commit();
	}
}
