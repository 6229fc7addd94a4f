package kr.co.sylatra.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.memberservice.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;
import server.Store;

/**
 * Starts the app as the device would, against the stand-in server: the server on a free loopback port, the app's
 * own settings pointed at it, the NetworkService handed to bindService, then AppIntroActivity. Used by the tests and
 * by Start (the README's start command).
 */
public final class AppHarness implements AutoCloseable {

	public final StandInServer server;
	public final MemberApp app;

	public AppHarness() throws Exception {
		server = StandInServer.start(0, 0);
		app = (MemberApp) RuntimeEnvironment.getApplication();
		PreferenceUtils.setServerIp(app, "127.0.0.1");
		PreferenceUtils.setImgServerIp(app, "127.0.0.1");
		ServerConfig.PORT_PRIMARY = server.port();
		ServerConfig.IMAGE_BASE_URL = server.httpBaseUrl();
		NetworkService service = Robolectric.buildService(NetworkService.class).create().get();
		Intent bind = new Intent(app, NetworkService.class).setAction(NetworkService.class.getName());
		IBinder binder = service.onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkService.class), binder);
	}

	/** A member who signed up earlier, on the server and as this phone's stored login (a returning user). */
	public Store.Member returningMember(String phone, String name) {
		Store.Member member = server.store.join(phone);
		member.name = name;
		member.birthday = 19950;
		member.joinStep = Store.JOIN_COMPLETE;
		PreferenceUtils.setPhoneNumber(app, phone);
		PreferenceUtils.setMidKey(app, member.id);
		return member;
	}

	public ActivityController<AppIntroActivity> launch() {
		ActivityController<AppIntroActivity> intro = Robolectric.buildActivity(AppIntroActivity.class).setup();
		intro.windowFocusChanged(true);
		idle();
		return intro;
	}

	/** Runs the main looper's due work and lets background threads (socket, tasks) go on for a moment. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the condition holds; fails after ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			idle();
		}
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		if (!expected.getName().equals(next.getComponent().getClassName()))
			throw new AssertionError("started " + next.getComponent().getClassName() + ", not " + expected.getName());
		ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
		idle();
		return controller;
	}

	/** Hands a finished activity's result back to the one that started it. */
	public static void returnResult(Activity child, Activity parent, int requestCode) {
		shadowOf(parent).receiveResult(new Intent(parent, child.getClass()), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		idle();
	}

	/** The texts a screen shows, one a line, for the start command and failure messages. */
	public static String screenText(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(":\n");
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) out.append("  ").append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	@Override
	public void close() {
		server.close();
	}
}
