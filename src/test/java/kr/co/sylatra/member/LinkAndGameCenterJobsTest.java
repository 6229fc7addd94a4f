package kr.co.sylatra.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import kr.co.sylatra.member.address.banner.BannerWebActivity;
import kr.co.sylatra.wgamecenter.api.WGameCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Scheme links into the app, and the game center tab with its web page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class LinkAndGameCenterJobsTest {

	@org.junit.Before
	public void freshProcess() throws Exception {
		new MainTabJobsTest().freshProcess();
	}

	static Intent link(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	static WebView webViewOf(android.view.View view) {
		if (view instanceof WebView) return (WebView) view;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = webViewOf(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void appLinkStartsTheIntroWhenClosedAndGoesToTheRunningTabsWhenLoggedIn() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			ShemeActivity closed = Robolectric.buildActivity(ShemeActivity.class, link("kr.co.sylatra.member.scheme://open")).setup().get();
			assertTrue(closed.isFinishing());
			assertEquals(AppIntroActivity.class.getName(), shadowOf(closed).getNextStartedActivity().getComponent().getClassName());

			harness.startToMainTab();
			ShemeActivity running = Robolectric.buildActivity(ShemeActivity.class, link("kr.co.sylatra.member.scheme://open")).setup().get();
			Intent next = shadowOf(running).getNextStartedActivity();
			assertEquals(MemberMainTabAct.class.getName(), next.getComponent().getClassName());
			assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		}
	}

	@Test
	public void gameCenterLinkOpensTheNamedGamePageForTheMember() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member me = harness.returningMember("01012345678", "Kim");
			harness.startToMainTab();
			GameCenterShemeActivity lol = Robolectric.buildActivity(GameCenterShemeActivity.class,
					link("kr.co.sylatra.member.gamecenter://open?open_lol")).setup().get();
			BannerWebActivity page = AppHarness.follow(lol, BannerWebActivity.class).get();
			assertEquals("http://game.example/lol/" + me.id, shadowOf(webViewOf(page.getWindow().getDecorView())).getLastLoadedUrl());
			assertEquals(null, shadowOf(lol).getNextStartedActivity());

			GameCenterShemeActivity unknown = Robolectric.buildActivity(GameCenterShemeActivity.class,
					link("kr.co.sylatra.member.gamecenter://open?other")).setup().get();
			assertTrue(unknown.isFinishing());
			assertEquals(null, shadowOf(unknown).getNextStartedActivity());
		}
	}

	@Test
	public void gameCenterTabTakesThePagesSignInHandsItsTokenBackAndAsksBeforeExitingOnBack() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			MemberMainTabAct main = harness.startToMainTab().get();
			main.getTabHost().setCurrentTabByTag("gamecenter");
			AppHarness.idle();
			WGameCenterActivity games = (WGameCenterActivity) main.getCurrentActivity();
			WebView web = webViewOf(games.getWindow().getDecorView());
			Object bridge = shadowOf(web).getJavascriptInterface("MemberResponseInterface");
			java.lang.reflect.Method send = bridge.getClass().getMethod("sendResponse", int.class, int.class, String.class);
			send.setAccessible(true);
			// the page's sign-in (action 1), then it asks for the token (action 4)
			send.invoke(bridge, 1, 1, "{\"accessToken\":\"tok-1\",\"refreshToken\":\"ref-1\",\"wId\":\"w-9\"}");
			AppHarness.idle();
			send.invoke(bridge, 4, 0, "");
			AppHarness.idle();
			String call = shadowOf(web).getLastLoadedUrl();
			assertTrue(call, call.startsWith("javascript:forAndroid.setAuthToken(") && call.contains("tok-1"));
			assertTrue(!games.isFinishing());

			// the page has a picture from the album uploaded (action 3, mode 3: the album) to the address it names
			send.invoke(bridge, 3, 3, "{\"url\":\"" + harness.server.httpBaseUrl() + "game/photo\"}");
			AppHarness.idle();
			Intent pick = MainTabJobsTest.started(games);
			assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
			java.io.File photo = new java.io.File(harness.app.getCacheDir(), "photo.jpg");
			java.nio.file.Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
			shadowOf(games).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
			AppHarness.waitFor("the upload", () -> "javascript:forAndroid.reloadPhoto()".equals(shadowOf(web).getLastLoadedUrl()));
			assertEquals(1, harness.server.store.gamePhotos.size());
			assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()), harness.server.store.gamePhotos.get(0)));

			// a picture the gallery names by a content URI without a file path: the screen stays, the page reloads
			web.loadUrl("about:blank");
			shadowOf(games).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
			AppHarness.waitFor("the failed upload", () -> "javascript:forAndroid.reloadPhoto()".equals(shadowOf(web).getLastLoadedUrl()));
			assertEquals(1, harness.server.store.gamePhotos.size());

			// a confirm() the member backs out of still returns to the page
			android.webkit.JsResult asked = new android.webkit.JsResult(null);
			shadowOf(web).getWebChromeClient().onJsConfirm(web, "", "?", asked);
			org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
			AppHarness.idle();
			assertTrue(shadowOf(asked).wasCancelled());

			// an intent: link on the page goes to the app it names
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://open#Intent;scheme=lolgame;package=com.example.lol;end");
			Intent app = MainTabJobsTest.started(games);
			assertEquals("com.example.lol", app.getPackage());
			assertEquals("lolgame://open", app.getDataString());

			// tapping the tab that shows already reloads the page (TabTouchListener -> GameCenterTab.onDeleted)
			android.view.View tab = main.getTabWidget().getChildAt(2);
			long now = android.os.SystemClock.uptimeMillis();
			tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
			tab.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
			AppHarness.idle();
			assertEquals(1, shadowOf(web).getReloadInvocations());

			games.onBackPressed();
			AppHarness.idle();
			assertTrue(MainTabJobsTest.dialogText().contains(main.getString(R.string.talk_dialog_txt_exit)));
			AppHarness.tapInDialog(main.getString(R.string.cancel));
			assertTrue(!main.isFinishing());
		}
	}
}
