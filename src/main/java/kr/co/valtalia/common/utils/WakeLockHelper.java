package kr.co.valtalia.common.utils;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

public class WakeLockHelper {
	
	private static PowerManager.WakeLock wakeLock = null;
	
	/**
	 * A call creates and acquires a new lock unless the last one is still held. The timed acquire
	 * uses the screen-off timeout, or 5000 ms if that setting is missing, so the lock expires by
	 * itself.
	 */
	public static void acquireWakeLock( final Context context ) {
		Log.e("PushWakeLock", "Acquiring cpu wake lock");
	    if( wakeLock == null || !wakeLock.isHeld() ) {
	        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	         
	        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
	                | PowerManager.ACQUIRE_CAUSES_WAKEUP 
	                | PowerManager.ON_AFTER_RELEASE, "AppWakeLock");
	         
	        // 화면 자동 사라짐 시간..
	        int duration = Settings.System.getInt(context.getContentResolver(), 
	                Settings.System.SCREEN_OFF_TIMEOUT, 5000);
	 
	        // 화면 켜는 부분
	        wakeLock.acquire(duration);
	    }
	}
	
	public static void releaseWakeLock() {
	    if( wakeLock != null ) {
	        if( wakeLock.isHeld() ) {
	            wakeLock.release(); 
	            wakeLock = null;
	        }
	    }
	}
}
