package kr.co.sylatra.member.board;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.MemberMainTabAct;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.board.image.ImageFolderListActivity;
import kr.co.sylatra.member.board.image.ImageMultiSelectActivity;
import kr.co.sylatra.member.board.model.BoardEntryComparator;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BoardSeed;
import server.Store;

/** The board screens as a user reaches them from the app's start, against the stand-in server. */
final class BoardScreens {

	final AppHarness harness;
	/** This phone's member (a full member, who may write) and a schoolmate born the same year. */
	final Store.Member me, other;
	final long sameAgeBoard;

	BoardScreens(AppHarness harness) {
		this.harness = harness;
		me = harness.returningMember("01012345678", "Kim");
		me.memberFlag = 1;
		other = harness.server.store.join("01099998888");
		other.name = "Lee";
		other.birthday = me.birthday;
		other.joinStep = Store.JOIN_COMPLETE;
		sameAgeBoard = BoardSeed.sameAgeBoard(harness.server, me.id);
	}

	/** This member's and the other's certified high-school year (schType 3), on the server; returns its board. */
	long highSchool() {
		Store.SchoolLine line = harness.server.store.addSchoolLine(me.id);
		line.schType = 3;
		line.schId = 301;
		line.schYear = 2011;
		line.schMapId = 301201100000L;
		line.authFlag = 1;
		Store.SchoolLine mate = harness.server.store.addSchoolLine(other.id);
		mate.schType = 3;
		mate.schId = 301;
		mate.schYear = 2011;
		mate.schMapId = line.schMapId;
		mate.authFlag = 1;
		return line.schMapId;
	}

	/** Board tab → the board of the given kind (3 high school, 100 same age), its post list loaded. */
	ActivityController<BoardListActivity> boardList(int kind) {
		return boardList(boardTab(), kind);
	}

	static ActivityController<BoardListActivity> boardList(BoardActivity tab, int kind) {
		AppHarness.waitFor("board row", () -> row(tab, kind) >= 0);
		tab.listView.performItemClick(null, row(tab, kind), 0);
		ActivityController<BoardListActivity> list = AppHarness.follow(tab, BoardListActivity.class);
		// every reply hides the loading bar before the page is appended: the first page is in when the list's cursor
		// moved on (a page of posts) or its paging footer went (a short or empty page)
		AppHarness.waitFor("post list", () -> list.get().loadingBar.getVisibility() != View.VISIBLE
				&& (list.get().lineId != 0 || list.get().footerView == null));
		return list;
	}

	static int row(BoardActivity tab, int kind) {
		for (int i = 0; i < tab.adapter.getItems().size(); i++)
			if (((BoardEntryComparator) tab.adapter.getItems().get(i)).getLimit() == kind) return i;
		return -1;
	}

	/** A post of the other member on the same-age board. */
	long postByOther(String subject, String text) {
		return BoardSeed.post(harness.server, other.id, sameAgeBoard, 211, subject, text);
	}

	/** Launches the app (stored login) to the main tabs and taps the board tab. */
	BoardActivity boardTab() {
		MemberMainTabAct main = harness.startToMainTab().get();
		main.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
		AppHarness.idle();
		BoardActivity tab = (BoardActivity) main.getCurrentActivity();
		return tab;
	}

	/** Board tab → the same-age board's post list, loaded. */
	ActivityController<BoardListActivity> sameAgeList() {
		return boardList(100);
	}

	ActivityController<BoardListActivity> sameAgeList(BoardActivity tab) {
		return boardList(tab, 100);
	}

	/** A post of the list → its detail screen, loaded. */
	static ActivityController<BoardDetailsActivity> openPost(BoardListActivity list, int position) {
		return openPost(list, position, true);
	}

	static ActivityController<BoardDetailsActivity> openPost(BoardListActivity list, int position, boolean loaded) {
		list.listView.performItemClick(null, position, 0);
		ActivityController<BoardDetailsActivity> detail = AppHarness.follow(list, BoardDetailsActivity.class);
		if (loaded) AppHarness.waitFor("post detail", () -> detail.get().boardInfo != null);
		return detail;
	}

	/** Compose → photo button → "album": the gallery's folders. */
	static ImageFolderListActivity openAlbum(BoardComposeActivity compose) {
		compose.findViewById(R.id.btn_select_photo).performClick();
		AppHarness.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_album_dialog_photos_select_album).performClick();
		ImageFolderListActivity folders = AppHarness.follow(compose, ImageFolderListActivity.class).get();
		ListView list = folders.findViewById(R.id.listview_image_folder);
		AppHarness.waitFor("folders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return folders;
	}

	/** The (only) folder's photo grid, loaded. */
	static ImageMultiSelectActivity openFolder(ImageFolderListActivity folders) {
		((ListView) folders.findViewById(R.id.listview_image_folder)).performItemClick(null, 0, 0);
		ImageMultiSelectActivity grid = AppHarness.follow(folders, ImageMultiSelectActivity.class).get();
		GridView images = grid.findViewById(R.id.image_grideview);
		AppHarness.waitFor("photos", () -> images.getAdapter().getCount() == Gallery.photos.size());
		return grid;
	}

	/** Taps a photo tile of the grid (the tile gets its position as id). */
	static void tapTile(GridView images, int position) {
		images.getAdapter().getView(position, null, images).findViewById(position).performClick();
	}

	/** The user waits a while (the screens refuse a second send within a few seconds of the first). */
	static void pause(int seconds) {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
	}

	/** Hands a finished screen's result back to the screen that started it for one, parcelled as the system does. */
	static void returnResult(Activity child, Activity parent) {
		Intent result = shadowOf(child).getResultIntent();
		if (result != null) {
			Parcel parcel = Parcel.obtain();
			result.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			result = Intent.CREATOR.createFromParcel(parcel);
			parcel.recycle();
		}
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), result);
		AppHarness.idle();
	}

	/** Clicks the view that shows the text (or its nearest clickable parent); fails when none shows it. */
	static void click(View root, String text) {
		View view = find(root, text);
		if (view == null) throw new AssertionError("no view shows \"" + text + "\"");
		while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
		view.performClick();
		AppHarness.idle();
	}

	static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** How many views with this id a screen shows. */
	static int visible(Activity activity, int id) {
		return count(activity.getWindow().getDecorView(), id);
	}

	/** Clicks the first shown view with this id. */
	static void clickShown(Activity activity, int id) {
		first(activity.getWindow().getDecorView(), id).performClick();
		AppHarness.idle();
	}

	private static View first(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view.getId() == id) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static int count(View view, int id) {
		if (view.getVisibility() != View.VISIBLE) return 0;
		int n = view.getId() == id ? 1 : 0;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), id);
		return n;
	}

	static boolean shows(Activity activity, String text) {
		return AppHarness.screenText(activity).contains(text);
	}
}
