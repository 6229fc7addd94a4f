package kr.co.sylatra.wgamecenter.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Device facts for the game center: the Google account, installed games.
 */
public class DeviceUtils {

	/** E-mail of the first Google account on the device, "" when there is none. */
	public static String getAccountEmailString(Context context) {
		try {
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			if (accounts.length > 0) {
				return accounts[0].name;
			}
		} catch (Exception e) {
			// no permission or no account service: no e-mail
		}
		return "";
	}

	/** The installed application of that package, or null. */
	public static ApplicationInfo findApplicationInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
