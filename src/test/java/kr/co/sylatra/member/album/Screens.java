package kr.co.sylatra.member.album;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.profile.MyProfileActivity;
import kr.co.sylatra.member.setting.SettingMainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Test steps the album, profile and love tests share: the way from the app's start to their screens, and taps. */
public final class Screens {

	private Screens() {
	}

	/** Launches the app for the returning member and goes on to the main tabs. */
	public static MemberMainTabAct mainTab(AppHarness h, String name) {
		MemberMainTabAct main = h.startToMainTab().get();
		AppHarness.waitFor("login", () -> name.equals(h.app.userState.name));
		return main;
	}

	/** Selects a tab (its tab button, as a user taps it) and returns the activity it shows. */
	public static <T extends Activity> T tab(MemberMainTabAct main, String tag, Class<T> content) {
		main.getTabHost().setCurrentTabByTag(tag);
		AppHarness.idle();
		Activity shown = main.getLocalActivityManager().getActivity(tag);
		if (shown == null) throw new AssertionError("tab " + tag + " shows nothing");
		return content.cast(shown);
	}

	/** Main tab → "more" tab → my profile. */
	public static ActivityController<MyProfileActivity> myProfile(AppHarness h, String name) {
		return myProfile(mainTab(h, name), name);
	}

	/** From the main tabs: "more" tab → my profile. */
	public static ActivityController<MyProfileActivity> myProfile(MemberMainTabAct main, String name) {
		SettingMainActivity setting = tab(main, "setting", SettingMainActivity.class);
		setting.findViewById(R.id.editMyAlbumLayout).performClick();
		ActivityController<MyProfileActivity> my = AppHarness.follow(setting, MyProfileActivity.class);
		AppHarness.waitFor("my profile", () -> screen(my.get()).contains(name));
		return my;
	}

	/** Follows to the screen the given one started, which goes to the background meanwhile. */
	public static <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> from, Class<T> next) {
		from.pause();
		return AppHarness.follow(from.get(), next);
	}

	/**
	 * The screen finished: the one below comes to the front again and gets its result. (Android hands the result
	 * just before onResume; here the loopback server answers a request sent from onActivityResult so fast that
	 * the reply could come before onResume registers the screen again, so the result comes just after it.)
	 */
	public static void back(Activity child, ActivityController<? extends Activity> parent, int requestCode) {
		Activity to = parent.get();
		parent.resume();
		shadowOf(to).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		AppHarness.idle();
	}

	public static String screen(Activity activity) {
		return AppHarness.screenText(activity);
	}

	/** The texts a view tree shows, one a line. */
	public static String text(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** The view showing a text, or null. */
	public static TextView find(View root, String text) {
		return find(root, text, false);
	}

	/** The view showing a text (or, part, a text holding it), or null. */
	static TextView find(View root, String text, boolean part) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView) {
			String shown = ((TextView) root).getText().toString();
			if (part ? shown.contains(text) : shown.equals(text)) return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = find(group.getChildAt(i), text, part);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the text (a button showing it first, else the nearest clickable view holding it), as a user would. */
	public static void tap(View root, String text) {
		AppHarness.waitFor("\"" + text + "\" on screen", () -> find(root, text) != null);
		View view = button(root, text);
		if (view == null) view = find(root, text);
		assertTrue("no \"" + text + "\" on screen", view != null);
		while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
		view.performClick();
		AppHarness.idle();
	}

	private static View button(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && root.isClickable() && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Lets real time pass (the screens throttle their requests by the wall clock). */
	public static void pause(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) AppHarness.idle();
	}

	/** The texts a screen shows once its list is scrolled to the end, as a user looks for rows below a tall header. */
	public static String scrolled(Activity activity, int listId) {
		android.widget.ListView list = activity.findViewById(listId);
		if (list.getLastVisiblePosition() < list.getCount() - 1) list.setSelection(list.getCount() - 1);
		return screen(activity);
	}

	/** The image cell of an album grid holding the item at this index (its tag), or null. */
	public static View cell(Activity activity, int index) {
		return activity.getWindow().getDecorView().findViewWithTag(Integer.valueOf(index));
	}

	/** Long-presses a text holding this one (or the nearest long-clickable view holding it). */
	public static void longTap(View root, String text) {
		AppHarness.waitFor("\"" + text + "\" on screen", () -> find(root, text, true) != null);
		View view = find(root, text, true);
		assertTrue("no \"" + text + "\" on screen", view != null);
		while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
		view.performLongClick();
		AppHarness.idle();
	}

	/** A member who signed up on another phone. */
	public static Store.Member otherMember(AppHarness h, String phone, String name) {
		Store.Member member = h.server.store.join(phone);
		member.name = name;
		member.joinStep = Store.JOIN_COMPLETE;
		member.memberFlag = 1;
		return member;
	}

	/** The view with this id in the list row (or any enclosing view) that shows a text holding the given one. */
	public static View inRow(View root, String text, int id) {
		View view = find(root, text, true);
		assertTrue("no \"" + text + "\" on screen", view != null);
		while (view.findViewById(id) == null && view.getParent() instanceof View) view = (View) view.getParent();
		return view.findViewById(id);
	}

	/** Members registered at one high school (entered 2011), confirmed there. */
	public static void schoolmates(AppHarness h, Store.Member... members) {
		for (Store.Member m : members) {
			Store.SchoolLine line = h.server.store.addSchoolLine(m.id);
			line.schType = 3;
			line.schId = 301;
			line.schYear = 2011;
			line.schMapId = 301201100000L;
			line.authFlag = 1;
		}
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static void tapInDialog(String text) {
		tap(dialog().getWindow().getDecorView(), text);
	}

	/** A picture file, as the gallery holds it. */
	public static File picture(File dir, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = new File(dir, "pic" + Integer.toHexString(color) + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Answers the activity's last startActivityForResult as the started screen would. */
	public static void answer(Activity activity, int resultCode, Intent data) {
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(started, resultCode, data);
		AppHarness.idle();
	}
}
