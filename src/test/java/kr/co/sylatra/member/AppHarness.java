package kr.co.sylatra.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kr.co.sylatra.member.common.DBUpdateAct;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.memberservice.NetworkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ServiceController;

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
	private final ServiceController<NetworkService> service;

	public AppHarness() throws Exception {
		server = StandInServer.start(0, 0);
		app = (MemberApp) RuntimeEnvironment.getApplication();
		PreferenceUtils.setServerIp(app, "127.0.0.1");
		PreferenceUtils.setImgServerIp(app, "127.0.0.1");
		ServerConfig.PORT_PRIMARY = server.port();
		ServerConfig.IMAGE_BASE_URL = server.httpBaseUrl();
		// A new process: the intro's once-guard for the school DB update starts clear (a launch left it set).
		kr.co.sylatra.member.join.JoinInputAct.created = false;
		service = Robolectric.buildService(NetworkService.class).create();
		Intent bind = new Intent(app, NetworkService.class).setAction(NetworkService.class.getName());
		IBinder binder = service.get().onBind(bind);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkService.class), binder);
	}

	/** A member who signed up earlier, on the server and as this phone's stored login (a returning user). */
	public Store.Member returningMember(String phone, String name) {
		Store.Member member = server.store.join(phone);
		member.name = name;
		member.birthday = 19950;
		member.joinStep = Store.JOIN_COMPLETE;
		member.memberFlag = 1;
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

	/**
	 * Starts the app as a returning member (see returningMember) and goes the way a user goes to the main tabs:
	 * the intro logs in, the school DB update runs and its notice is confirmed, the main tab activity opens.
	 */
	public ActivityController<MemberMainTabAct> startToMainTab() {
		ActivityController<AppIntroActivity> intro = launch();
		waitFor("the intro's next screen", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		if (DBUpdateAct.class.getName().equals(shadowOf(intro.get()).peekNextStartedActivity().getComponent().getClassName())) {
			ActivityController<DBUpdateAct> update = follow(intro.get(), DBUpdateAct.class);
			waitFor("the update's notice", () -> ShadowDialog.getLatestDialog() != null);
			tapInDialog(update.get().getString(R.string.ok));
			returnResult(update.get(), intro.get(), 5);
			waitFor("the main tab", () -> shadowOf(intro.get()).peekNextStartedActivity() != null);
		}
		return follow(intro.get(), MemberMainTabAct.class);
	}

	private static long lastIdle;

	/**
	 * Runs the main looper's due work and lets background threads (socket, tasks) go on for a moment. The app's clock
	 * goes on by the real time since the last call (20 to 60 ms), so its timeouts never run ahead of the server.
	 */
	public static void idle() {
		long now = System.nanoTime() / 1000000;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(20, Math.min(60, now - lastIdle))));
		lastIdle = now;
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles until the condition holds; fails after thirty seconds (CI machines may be slow and busy). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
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

	/** Taps the view showing this text (a button, a row) in the latest dialog, as a user would. */
	public static void tapInDialog(String text) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog shows");
		tap(dialog.getWindow().getDecorView(), text);
	}

	/** Taps the view showing this text on a screen. */
	public static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	private static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
		while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
		view.performClick();
		idle();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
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
		// The process ends: the service stops and its client forgets it, so the next test starts fresh.
		service.destroy();
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections())
			connection.onServiceDisconnected(new ComponentName(app, NetworkService.class));
		server.close();
	}
}
