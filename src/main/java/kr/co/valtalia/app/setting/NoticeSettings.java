/*
 * Process-wide holder of notification switches, kept in the private "setting_pref" preferences
 * file. load fills the five persisted flags from that file, each defaulting to true when absent,
 * and save writes the same five back. Callers change the public fields between the two calls.
 */
package kr.co.valtalia.app.setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class NoticeSettings
{
	/**
	 * Created eagerly at class load, so getInstance never returns null; the fields keep their Java
	 * defaults until load runs.
	 */
	private static NoticeSettings instance = new NoticeSettings();

	private NoticeSettings()
	{
		
	}
	
	public static NoticeSettings getInstance()
	{
		return 	instance;
  }
	

	/**
	 * pushEnabled and soundEnabled are neither loaded nor saved, so they start as true again at
	 * each process start.
	 */
	public boolean pushEnabled = true;
	public boolean soundEnabled = true;
	public boolean vibrateNotice;
	public boolean previewNotice;
	public boolean allPushNotice;
	public boolean chattingNotice;
	public boolean attentionNotice;
	
	public void load(Context context)
	{
		vibrateNotice = getBoolean(context, "USE_VIBRATE_NOTICE_KEY", true);
		previewNotice = getBoolean(context, "USE_PREVIEW_KEY", true);
		allPushNotice = getBoolean(context, "USE_ALL_PUSH_NOTICE_KEY", true);
		chattingNotice = getBoolean(context, "USE_CHATTING_NOTICE_KEY", true);
		attentionNotice = getBoolean(context, "USE_ATTENSION_NOTICE_KEY", true);
	}
	
	public void save(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("setting_pref", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("USE_VIBRATE_NOTICE_KEY", vibrateNotice);
		editor.putBoolean("USE_PREVIEW_KEY", previewNotice);
		editor.putBoolean("USE_ALL_PUSH_NOTICE_KEY", allPushNotice);
		editor.putBoolean("USE_CHATTING_NOTICE_KEY", chattingNotice);
		editor.putBoolean("USE_ATTENSION_NOTICE_KEY", attentionNotice);
		editor.commit();
	}
	
	public boolean getBoolean(Context context, String key, boolean defaultValue)
	{
		SharedPreferences pref = context.getSharedPreferences("setting_pref", Activity.MODE_PRIVATE);
		return pref.getBoolean(key, defaultValue);
	}
	
	/**
	 * Wipes every key in "setting_pref"; the in-memory fields keep their values until load is
	 * called again.
	 */
	public void clear(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("setting_pref", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.clear();
    editor.commit();
	}
}
