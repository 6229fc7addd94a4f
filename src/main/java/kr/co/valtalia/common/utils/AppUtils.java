/*
 * Static helpers used across the app: device and account identifiers as bytes, view-tree teardown
 * that drops drawable and listener references, browser and email intents, running-process queries,
 * memory checks, and the exit and restart sequences. Most helpers reach the shared application
 * object through MemberApp.getInstance() and read its silent, flags, loggedIn, listenerRegistry
 * and userState members. Exit runs in stages. finishAndRestart optionally sends the user home and
 * then posts a FinishRunnable that calls shutdownApp. shutdownApp finishes the activity chain,
 * tears down the network service and session, shuts the application object down and finally
 * restarts the app's own package. An ExitTask is posted at twice the delay.
 */
package kr.co.valtalia.common.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.n;

import java.net.InetAddress;
import java.util.List;

import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.MemberApp;

public class AppUtils {
	
	/**
	 * Returns the telephony device ID converted to bytes by TextEncodingUtils; on the platform,
	 * reading the device ID needs the phone-state permission.
	 */
	public static byte[] getDeviceIdHash( final Context context ) {
		final TelephonyManager telephonyManager 
			= (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return TextEncodingUtils.stringToBytes(telephonyManager.getDeviceId());
	}
	
	public static byte[] getGoogleAccountHash( final Context context ) {
		
		final AccountManager accountManager = AccountManager.get(context); 
		Account[] accounts = accountManager.getAccounts(); 	
		for (Account account : accounts) { 
			Log.d("MemberApp", "Account - name=" + account.name + ", type=" + account.type); 
		} 
		
		String acctName = null;
		
		for (Account account : accounts) {
			
			if(account.type.equals("com.google")) {
				
	    		if( account.name.contains("@gmail.com") ) {
	    			
	    			int pos = account.name.indexOf('@');
	    			// pos > 0 rejects names that begin with '@', which would give an empty local
	    			// part.
	    			if( pos > 0 ) {
	        			acctName = account.name.substring(0,pos);
	        			break;
	    			}
	    			
	    		} else {
	    			
	    			if( TextUtils.isEmpty(acctName) ) {
	        			int pos = account.name.indexOf('@');
	        			if( pos > 0 ) {
	        				acctName = account.name.substring(0,pos);
	        			}
	    			}
	    			
	    		}

			}
			
		}
		
		if( !TextUtils.isEmpty(acctName) )
			return TextEncodingUtils.stringToBytes(acctName);
		return null;
	}
	
	
	
	/**
	 * Walks the hierarchy depth first: each child is released, its own children are cleared, and
	 * finally this group drops all its views. Any Throwable ends the walk silently, so later
	 * siblings may stay attached.
	 */
	public static void clearViewTree( final ViewGroup viewGroup ) {
	    final int childCount;
	    try {
	        childCount = viewGroup.getChildCount();
	        for (int i = 0; i < childCount; ++i) {
	            final View child = viewGroup.getChildAt(i);
	            
	            releaseView(child, true);
	            
	            if(child instanceof ViewGroup) { 
	                    clearViewTree((ViewGroup)child); 
	            }
	        }
	        viewGroup.removeAllViews();
	    } catch(Throwable t) { }
	}

	/**
	 * Detaches a view from its listeners and drawables so they stop referencing it; each listener
	 * reset sits in its own try so one failure does not skip the rest.
	 */
	public static void releaseView( final View view, final boolean clearListeners ) {
	    if ( clearListeners ) {
	        try { view.setOnClickListener(null); }
	        catch (Throwable t) { }
	        try { view.setOnCreateContextMenuListener(null); }
	        catch (Throwable t) { }
	        try { view.setOnFocusChangeListener(null); }
	        catch (Throwable t) { }
	        try { view.setOnKeyListener(null); }
	        catch (Throwable t) { }
	        try { view.setOnLongClickListener(null); }
	        catch (Throwable t) { }
	        try { view.setOnClickListener(null); }
	        catch (Throwable t) { }
	    }

	    final Drawable background = view.getBackground();
	    if(background!=null) {
	        // setCallback(null) breaks the drawable's back-reference to the view, so a drawable
	        // kept elsewhere does not keep the view alive.
	        background.setCallback(null);
	    }

	    if(view instanceof ImageView) {
	        final ImageView imageview = (ImageView)view;
	        final Drawable drawable = imageview.getDrawable();
	        if(drawable !=null) {
	            drawable.setCallback(null);
	        }
	        
	        imageview.setImageDrawable(null);
	        imageview.setBackgroundDrawable(null);
	    } else {
	    	view.setBackgroundDrawable(null);
	    }
	}

	/**
	 * Clears the whole window content starting at the decor view, then optionally asks the VM for
	 * a collection.
	 */
	public static void releaseActivityViews( final Activity activity, final boolean gc ) {
	    final ViewGroup topView = (ViewGroup)activity.getWindow().getDecorView();
	    if(topView!=null) {
	        clearViewTree(topView);
	    }
	    if( gc )
	    	System.gc();
	}
	
	public static void openDownloadPage() {

		if( MemberApp.getInstance() == null )
			return;
		
		Uri uriUrl = null;
		
		// Bit 0x400 of MemberApp.flags selects which download page opens; 0x400 equals 1024, so
		// the test is true exactly when that bit is set.
		if( (MemberApp.flags & 0x400) == 1024 )
			uriUrl = Uri.parse("http://buddy.example/tde");
		else
			uriUrl = Uri.parse("http://www.chat-site.example/down");
		
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		try {
			// NEW_TASK is needed because the activity is started from the application context
			// rather than from an Activity; NO_HISTORY keeps the browser out of the back stack. A
			// failed start shows the exception message in a toast.
			launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
			MemberApp.getInstance().startActivity(launchBrowser);
		} catch(Exception e) {
			Toast.makeText(MemberApp.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}
	
	public static void openMemberAppDownload() {

		if( MemberApp.getInstance() == null )
			return;
		
		Uri uriUrl = Uri.parse("http://www.app-site.example/down");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		try {
			launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
			MemberApp.getInstance().startActivity(launchBrowser);
		} catch(Exception e) {
			Toast.makeText(MemberApp.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * The result is MemberApp's loggedIn flag when a running process with the given name (default:
	 * this package) is found, and false otherwise. Logging is skipped while MemberApp.silent is
	 * set.
	 */
	public static boolean isMainProcess( final Context context, final String processNameParam ) { 

		boolean active = false;
		
		final String processName = ( processNameParam != null ) ? processNameParam : context.getPackageName();
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();
	
		if( !MemberApp.silent )
			Log.d("@@@@@@@", "APP INFO: " + apps.size() );
		
		for (ActivityManager.RunningAppProcessInfo app : apps) { 

			if( !MemberApp.silent )
				Log.d("@@@@@@@", "NAME: " + app.processName );
			
			if (processName.equals(app.processName)) { 
				active = MemberApp.getInstance().loggedIn;
				break;
			}
		}
		
		return active;
	} 
	
	/**
	 * exist must have at least one element. exist[0] reports whether a process with the name
	 * (default: this package) is running, and the return value reports whether one of those
	 * processes is foreground or visible.
	 */
	public static boolean isProcessForeground( final Context context, final String processNameParam, final boolean[] exist ) { 
		
		boolean active = false;
		exist[0] = false;
		
		final String processName = ( processNameParam != null ) ? processNameParam : context.getPackageName();
		
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> apps = activityManager.getRunningAppProcesses();

		if( !MemberApp.silent )
			Log.d("@@@@@@@", "APP INFO: " + apps.size() );
		
		for (ActivityManager.RunningAppProcessInfo app : apps) { 
			
			if( !MemberApp.silent )
				Log.d("@@@@@@@", "NAME: " + app.processName );
			
			if (!processName.equals(app.processName))
				continue;
			
			exist[0] = true;
			
			// Several entries can share a name, so a non-visible match keeps the scan going and a
			// later visible one can still return true.
			switch (app.importance) {
				case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
				case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
					active = true;
					break;
				default:
					// not visible: keep looking at the other processes
					continue;
			}
			
			break;
			
		}
		
		return active;
		
	} 
	
	
	/**
	 * Calls restartPackage for each running process except processName and those matched by
	 * isSystemProcess, passing the process name as the package name.
	 */
	@SuppressWarnings("deprecation")
	public static void killOtherProcesses( final Context context, final String processNameParam ) {
		
		final String processName = ( processNameParam != null ) ? processNameParam : context.getPackageName();
		final ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		
		for( final ActivityManager.RunningAppProcessInfo info : processes ) {
			if( !processName.equals(info.processName) && !isSystemProcess(info.processName) ) {
				if( Build.VERSION.SDK_INT < 8 ) {
					manager.restartPackage(info.processName);
				} else {
					info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
					manager.restartPackage(info.processName);
				}
			}
		}
		
	}
	
	/**
	 * Runs a collection and, if less than 100 MB is still available, calls killOtherProcesses.
	 * Passing null makes it skip this app's own package. Failures are only printed.
	 */
	public static void cleanupMemory( final Context context ) {

		try {
			
			AppUtils.runGarbageCollection();
		
			int availableMegs = AppUtils.getAvailableMemoryMb( context );
			if( availableMegs < 100 ) {
				AppUtils.killOtherProcesses(context, null );
			}
		
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Prefix matches, so system_server and com.android.phone, for example, both count as system
	 * processes.
	 */
	public static boolean isSystemProcess( final String processName ) {
		return processName.startsWith( "com.google.process" ) 
				|| processName.startsWith( "android.process" ) 
				|| processName.startsWith( "system" )
				|| processName.startsWith( "com.android" );
	}

	/**
	 * True when the keyguard is showing or input is restricted; MemberApp.getInstance() must be
	 * non-null.
	 */
	public static boolean isKeyguardLocked() {
		return ((KeyguardManager) MemberApp.getInstance().
				getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
	}

	/**
	 * Returns every address of host as dotted decimal text, or null if resolution fails. Each
	 * signed byte is masked to 0..255, so the byte -64 becomes 192; an IPv6 address comes out as
	 * 16 numbers joined by dots.
	 */
	public static String[] resolveHostAddresses( final String host ) {
		
		String[] addresses = null;
		try {
			
			InetAddress[] inetAddrs = InetAddress.getAllByName(host);
			addresses = new String[inetAddrs.length];
			
			for(int i = 0; i < inetAddrs.length; i++) {
				byte[] byteAddr = inetAddrs[i].getAddress();
				addresses[i] = "";
				int val;
				for(int j = 0; j < byteAddr.length; j++) {
					
					// signed byte => unsigned int conversion
					val = (int)byteAddr[j] & 0xFF;
					
					addresses[i] += val;
					if (j < byteAddr.length-1)
						addresses[i] += ".";
				}
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	    return addresses;
	}
	
	public static void exitApp( final Activity activity ) {
		AppUtils.finishAndRestart( activity, true, true );
	}
	
	/**
	 * Each teardown step has its own try so a failure does not stop later ones. Activities finish
	 * first, then listeners are cleared, the network service and session are handled, the
	 * application object shuts down, and the own package is restarted last.
	 */
	static void shutdownApp( final Activity webMailActivity ) {
		
		AppUtils.finishActivityStack(webMailActivity);
		
		try {
			if( MemberApp.getInstance() != null && MemberApp.getInstance().listenerRegistry != null ) {
				
				MemberApp.getInstance().listenerRegistry.clear();
			}
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		try {
			NetworkServiceManager.getInstance().restartService();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		try {
			NetworkServiceManager.getInstance().disconnect(MemberApp.getInstance());
			NetworkServiceManager.getInstance().stopSession();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		try {
			MemberApp.getInstance().shutdown(true);
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
		try {
			killAppProcess(webMailActivity);
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
		
	}	
	
	/**
	 * Optionally shows the home screen, then schedules FinishRunnable after defaultDelay and an
	 * ExitTask after twice that. new Handler() binds to the calling thread's Looper, so the caller
	 * must run on a thread that has one, such as the main thread.
	 */
	public static void finishAndRestart( final Activity activity, final boolean goHome, final boolean restartService ) {
		
		int defaultDelay = 1000;
		Log.d("CommonUtils", "systemExist **");
		
		if( goHome ) {
			
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			activity.startActivity(intent);
			
		}
		
		if( restartService ) {
			
			try {
				if( MemberApp.silent ) {
					n.b().a("Member", "End", "", Long.valueOf(1L));
				}
			} catch( Exception e ) {
				e.printStackTrace();
			}
			
			// If setOption(true) returns false the delay drops from 1000 to 100 ms, so the finish
			// runs at 100 ms and the exit task at 200 ms.
			boolean sdCardExist = NetworkServiceManager.getInstance().setOption(true);
			if( !sdCardExist )
				defaultDelay = 100;
			
		}
			
		new Handler().postDelayed(new FinishRunnable(activity), defaultDelay);
		new Handler().postDelayed(new ExitTask(), defaultDelay * 2);

	}
	
	
	/**
	 * Finishes each ancestor reached through getParent, reading the parent before finishing the
	 * current one, and stops at the top or at the first exception; the given activity is finished
	 * last.
	 */
	public static void finishActivityStack( final Activity webMailActivity ) {
		// finish activity stack first
		try {
			
			Activity intentActivity = webMailActivity.getParent();
			if( intentActivity != null ) {
				boolean finishRequested = true;
				while( finishRequested && intentActivity != null ) {
					Activity parentActivity = intentActivity;
					try {
						parentActivity = intentActivity.getParent();
						intentActivity.finish();
						intentActivity = parentActivity;
					} catch( Exception ex ) {
						intentActivity = parentActivity;
						finishRequested = false;
					}
				}
			}
			
			webMailActivity.finish();
			
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Restarts this app's own package through restartPackage; on API 8 and later this happens only
	 * when a running process named after the package is found.
	 */
	public static void killAppProcess( final Activity webMailActivity ) {
		ActivityManager am = (ActivityManager) webMailActivity.getSystemService(Context.ACTIVITY_SERVICE);
		String targetProcessName = webMailActivity.getPackageName();
		if( Build.VERSION.SDK_INT >= 8 ) {
			List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
			for( ActivityManager.RunningAppProcessInfo rap : procList ) {
				if( rap.processName.equals(targetProcessName) ) {
					rap.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
					am.restartPackage(targetProcessName);
					break;
				}
			}
		} else {
			am.restartPackage(targetProcessName);
		}
	} 
	
	/**
	 * availMem is in bytes; dividing by 1048576 gives whole megabytes, e.g. 157286400 bytes gives
	 * 150.
	 */
	public static int getAvailableMemoryMb( final Context context ) {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		return (int) (mi.availMem / 1048576L);
	}

	public static void runGarbageCollection() {
		try {
			System.gc();
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	public static boolean restartAppIfNeeded(final Activity activity, final boolean checkTimeDiff ) {
		return restartAppIfNeeded(activity, checkTimeDiff, true);
	}
	
	/**
	 * Returns whether the application object and its listener registry exist. If they do not and
	 * checkTimeDiff is set, it relaunches AppIntroActivity at most once per 5000 ms, tracked by
	 * LAST_RESTART_TIME in default preferences. Example: last restart at 10000 and now 13000 gives
	 * a gap of 3000, which is not over 5000, so there is no restart. needToFinish still finishes
	 * the activity.
	 */
	public static boolean restartAppIfNeeded( final Activity activity, final boolean checkTimeDiff, final boolean needToFinish ) {
		

		boolean alive = false;
		
		if( MemberApp.getInstance() != null && MemberApp.getInstance().listenerRegistry != null )
			alive = true;
		
		if( !alive ) {
			
			if( MemberApp.getInstance() != null && checkTimeDiff == true ) {
				
				try {
				
					// Locking on the application object makes concurrent callers take turns.
					// commit() writes the new time before the lock is released, so the next caller
					// sees it.
					synchronized( MemberApp.getInstance() ) {
						
						SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MemberApp.getInstance());
			            
			            long lastTime = sp.getLong("LAST_RESTART_TIME", 0);
			            long currentTime = System.currentTimeMillis();
			            if( (currentTime - lastTime) > 5000 ) {
			            	
			            	MemberApp.getInstance().shutdown(false);
			            	final Intent intent = new Intent(activity, AppIntroActivity.class);
			            	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            	activity.startActivity(intent);
			            	
			            	SharedPreferences.Editor editor = sp.edit();
							editor.putLong("LAST_RESTART_TIME", currentTime);
							editor.commit();
							
			            }
			            
			            if( needToFinish )
			            	activity.finish();

					}

				} catch( Exception ex ) {
					ex.printStackTrace();
				}
			}
			
		}
		
		return alive;
		
	}


	/**
	 * Opens an email chooser prefilled with a school registration form that includes the user's
	 * name and school from MemberApp state; the message/rfc822 type targets email clients.
	 */
	public static void sendSchoolRegistrationEmail(Activity activity) {
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL,
             new String[]{ "support@app-site.example" }); 
		i.putExtra(Intent.EXTRA_SUBJECT, "[멤버] 학교 등록 신청"); 

		StringBuffer body = new StringBuffer()
			.append("학교 또는 학과/학부명:\n")
			.append("학교소재지:\n")
			.append("작성자: " + MemberApp.getInstance().userState.name + "/" + MemberApp.getInstance().getSchoolName() + "\n")
			.append("학교는 지역명을 알려주시면 더 빨리 등록할 수 있습니다.\n\n")
			.append("이용에 불편을 드려서 죄송합니다.\n")
			.append("학교 정보 확인 후, 최대한 빨리 학교 DB를 업데이트하겠습니다.\n")
			.append("멤버를 이용해 주셔서 감사합니다.\n")
			.append("-멤버팀 드림\n");
		
		i.putExtra(Intent.EXTRA_TEXT, body.toString()); 
		i.setType("message/rfc822"); 
		activity.startActivity(Intent.createChooser(i, "Choose an Email client")); 

	}

	
	public static void sendServiceInquiryEmail(Activity activity) {
		
		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_EMAIL,
             new String[]{ "support@app-site.example" }); 
		i.putExtra(Intent.EXTRA_SUBJECT, "[멤버] 서비스 문의"); 

		// Brand followed by board in parentheses identifies the handset in the inquiry body.
		String deviceName = android.os.Build.BRAND + "(" + android.os.Build.BOARD + ")";
		
		StringBuffer body = new StringBuffer()
			.append("자세한 내용을 입력해 주시면 빠른 처리에 도움이 됩니다.\n\n")
			.append("아래 정보는 정확하고 빠른 문제 해결을 위한 용도 이외의 다른 목적으로 사용되지 않습니다.\n")
			.append(deviceName +"/"+ MemberApp.getInstance().userState.name+ "/" + MemberApp.getInstance().getSchoolName() + "\n")
			.append("문의해주신 내용은 최대한 빨리 처리해드리겠습니다.\n")
			.append("멤버를 이용해 주셔서 감사합니다.\n\n")
			.append("-멤버팀 드림\n");
		
		i.putExtra(Intent.EXTRA_TEXT, body.toString()); 
		i.setType("message/rfc822"); 
		activity.startActivity(Intent.createChooser(i, "Choose an Email client")); 
		
	}
	
	/**
	 * Reads available memory through the application instance rather than the given context; true
	 * only above 140 MB on API 16 or later.
	 */
	public static boolean isHighMemoryDevice( final Context context ) {
		int freeMegAvailable = AppUtils.getAvailableMemoryMb(MemberApp.getInstance());
		int androidSdkVersion = android.os.Build.VERSION.SDK_INT;
		
		return ( freeMegAvailable > 140 && androidSdkVersion >= 16 );
	}
	
}
