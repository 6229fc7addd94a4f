package kr.co.valtalia.common.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kr.co.sylatra.member.AppHarness;
import kr.co.sylatra.member.AppIntroActivity;
import kr.co.sylatra.member.common.SkinAlertActivity;
import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.app.setting.NoticeSettings;
import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.image.SocketConnection;
import kr.co.valtalia.common.image.observer.Observer;
import kr.co.valtalia.common.manager.memberservice.NetworkService;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.builder.PictureDownloadExRequest;
import kr.co.valtalia.common.protocol.builder.PictureUploadExAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.message2.LongPairReply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.Store;
import server.Wire;

/**
 * The network jobs from the app's start against the stand-in server: login, keep-alive and reconnect, photo upload,
 * picture download and emergency notice over HTTP, pushed packets reaching listeners, the talk notification.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

	private static Store.Member loggedIn(AppHarness harness) {
		Store.Member member = harness.returningMember("01012345678", "Kim");
		harness.launch();
		AppHarness.waitFor("login", () -> NetworkService.networkController != null
				&& NetworkService.networkController.isReady(harness.app));
		return member;
	}

	@Test
	public void launchLogsInWithTheStoredPhoneAndLoadsTheProfile() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = loggedIn(harness);
			assertEquals(member.id, harness.app.getMidKey());
			List<StandInServer.Connection> sessions = harness.server.connectionsOf(member.id);
			assertEquals(1, sessions.size());
			assertArrayEquals(sessions.get(0).sessionKey, harness.app.sessionKey);
			AppHarness.waitFor("profile 129/8", () -> "Kim".equals(harness.app.userState.name));
			assertEquals(member.id, harness.app.userState.mid);
		}
	}

	/** The timer's tick is run by the test; the silence is made by setting the socket's last read/write times back. */
	@Test
	public void pingKeepsTheSessionAndASilentServerIsLeftForANewOne() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = loggedIn(harness);
			// the profile's reply must not be read in place of the pong below
			AppHarness.waitFor("profile 129/8", () -> "Kim".equals(harness.app.userState.name));
			SocketConnection socket = NetworkService.networkController.socketClient;
			StandInServer.Connection first = harness.server.connectionsOf(member.id).get(0);

			long minuteAgo = System.currentTimeMillis() - 61000;
			socket.setLastReadTime(minuteAgo);
			socket.setLastWriteTime(minuteAgo);
			new TimeoutTask(NetworkService.keepAliveTimer).run();
			AppHarness.waitFor("pong 2/24", () -> socket.getLastReadTime() > minuteAgo);
			assertTrue(NetworkService.networkController.isConnected());

			first.silent = true;
			socket.setLastReadTime(minuteAgo);
			socket.setLastWriteTime(minuteAgo);
			new TimeoutTask(NetworkService.keepAliveTimer).run();
			AppHarness.waitFor("ping 2/23 written", () -> socket.getLastWriteTime() > minuteAgo);
			socket.setLastWriteTime(System.currentTimeMillis() - NetworkManager.heartbeatTimeout - 1000);
			new TimeoutTask(NetworkService.keepAliveTimer).run();
			AppHarness.waitFor("new session", () -> harness.server.connectionsOf(member.id).stream()
					.anyMatch(c -> c != first) && NetworkService.networkController.isReady(harness.app));
			assertArrayEquals(harness.server.connectionsOf(member.id).stream().filter(c -> c != first)
					.findFirst().get().sessionKey, harness.app.sessionKey);
		}
	}

	@Test
	public void photoUploadIsAnsweredWithTheStoredPictureName() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = loggedIn(harness);
			File photo = File.createTempFile("photo", ".jpg");
			File thumb = File.createTempFile("photo", ".thumb");
			byte[] photoBytes = new byte[5000];
			for (int i = 0; i < photoBytes.length; i++) photoBytes[i] = (byte) (i * 7);
			Files.write(photo.toPath(), photoBytes);
			Files.write(thumb.toPath(), new byte[] {1, 2, 3});
			AtomicReference<ProtocolMessage> answer = new AtomicReference<>();
			DataListener listener = new DataListener() {
				public void onFileInfo(String f, int total, int links, long last) {}
				public void onProgress(long t, int offset, int length) {}
				public void onPacketAck(long t) {}
				public void onPacketFailed(long t) {}
				public void onPacket(ProtocolMessage packet) {
					answer.set(packet);
				}
			};
			ProtocolStringBuffer body = new ProtocolStringBuffer();
			body.writeString("".getBytes());
			NetworkServiceManager.getInstance().sendRequest(listener, new Header2(3, 13), member.id, 0,
					photo.getAbsolutePath(), thumb.getAbsolutePath(), (byte) 1, body, 0);
			AppHarness.waitFor("3/14", () -> answer.get() != null);
			PictureUploadExAck notice = (PictureUploadExAck) answer.get();
			assertEquals(1, notice.version);
			assertArrayEquals(photoBytes, harness.server.store.picture(notice.ref.getString()));
		}
	}

	@Test
	public void uploadThatCannotConnectIsReportedFailed() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = loggedIn(harness);
			try (ServerSocket closed = new ServerSocket(0)) {
				ServerConfig.PORT_PRIMARY = closed.getLocalPort();
			}
			File photo = File.createTempFile("photo", ".jpg");
			Files.write(photo.toPath(), new byte[] {1, 2, 3});
			AtomicReference<Long> failed = new AtomicReference<>();
			DataListener listener = new DataListener() {
				public void onFileInfo(String f, int total, int links, long last) {}
				public void onProgress(long t, int offset, int length) {}
				public void onPacketAck(long t) {}
				public void onPacketFailed(long t) {
					failed.set(t);
				}
				public void onPacket(ProtocolMessage packet) {}
			};
			ProtocolStringBuffer body = new ProtocolStringBuffer();
			body.writeString("".getBytes());
			NetworkServiceManager.getInstance().sendRequest(listener, new Header2(3, 13), member.id, 0,
					photo.getAbsolutePath(), photo.getAbsolutePath(), (byte) 1, body, 77L);
			AppHarness.waitFor("failure", () -> failed.get() != null);
			assertEquals(Long.valueOf(77), failed.get());
		}
	}

	@Test
	public void pictureComesOverHttpAndAMissingOneFails() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = loggedIn(harness);
			byte[] picture = "picture bytes".getBytes();
			String name = harness.server.store.storePicture(member.id, picture, null);
			AtomicReference<String> saved = new AtomicReference<>();
			AtomicReference<Integer> missing = new AtomicReference<>();
			harness.app.listenerRegistry.addObserver(new Observer() {
				public int onHeaderCheck(Header2 header, int part) {
					return 0;
				}

				public void onHeaderRecorded(Header2 header, int part, PacketHistory history) {}

				public void onInviteReceived(int result, PictureDownloadExRequest invite, String hashed, String path, String unused) {
					if (invite.target.getString().equals(name)) saved.set(result == 1 ? path : "failed");
					else missing.set(result);
				}
			});
			assertTrue(harness.app.getProtocol().sendPictureDownloadEx(1L, 1, name.getBytes()));
			assertTrue(harness.app.getProtocol().sendPictureDownloadEx(1L, 1, "no-such.jpg".getBytes()));
			AppHarness.waitFor("download", () -> saved.get() != null && missing.get() != null);
			assertArrayEquals(picture, Files.readAllBytes(new File(saved.get()).toPath()));
			assertEquals(Integer.valueOf(0), missing.get());
		}
	}

	/** With the main server unreachable, the keep-alive tick fetches notice.txt over HTTP and shows its text. */
	@Test
	public void emergencyNoticeShowsWhileTheServerIsUnreachable() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			harness.returningMember("01012345678", "Kim");
			try (ServerSocket closed = new ServerSocket(0)) {
				ServerConfig.PORT_PRIMARY = closed.getLocalPort();
			}
			harness.server.store.notice = "starttime:0\nendtime:2000000000\nstring Down for maintenance\n";
			harness.launch();
			// the keep-alive timer is bound to this launch's managers once the service is connected
			AppHarness.waitFor("the service", () -> NetworkServiceManager.getInstance().isConnected());
			shadowOf(harness.app).clearNextStartedActivities();
			new TimeoutTask(NetworkService.keepAliveTimer).run();
			Intent alert = shadowOf(harness.app).getNextStartedActivity();
			assertEquals(SkinAlertActivity.class.getName(), alert.getComponent().getClassName());
			assertEquals(" Down for maintenance\n", alert.getStringExtra("message"));
			assertEquals("emergencyNotice", alert.getStringExtra("yesclickcmd"));
		}
	}

	private static ProtocolListener listener(String name, int status, List<String> heard, AtomicReference<ProtocolMessage> found) {
		return new ProtocolListener() {
			public int getStatus(Header2 header, int id) {
				return header.category == 4 && header.type == 22 ? status : 0;
			}

			public void request(Header2 header, int id, PacketHistory history) {
				heard.add(name);
				if (found != null) found.set(history.findPacket(header));
			}
		};
	}

	@Test
	public void pushedPacketsReachTheListenersThatRegisteredForThem() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			Store.Member member = loggedIn(harness);
			List<String> heard = new CopyOnWriteArrayList<>();
			AtomicReference<ProtocolMessage> found = new AtomicReference<>();
			ProtocolListener removed = listener("removed", 2, heard, null);
			ProtocolListener passes = listener("passes", 2, heard, found);
			ProtocolListener stops = listener("stops", 1, heard, null);
			ProtocolListener behind = listener("behind", 2, heard, null);
			harness.app.listenerRegistry.addListener(removed);
			harness.app.listenerRegistry.addListener(passes);
			harness.app.listenerRegistry.addListener(stops);
			harness.app.listenerRegistry.addListener(behind);
			harness.app.listenerRegistry.removeListener(removed);
			harness.server.connectionsOf(member.id).get(0)
					.push(new Wire.Writer().i64(7).i64(1002).string("room").string("typing").message(4, 22));
			AppHarness.waitFor("typing 4/22", () -> heard.size() >= 2);
			AppHarness.idle();
			assertEquals(Arrays.asList("passes", "stops"), heard);
			LongPairReply typing = (LongPairReply) found.get();
			assertEquals(7, typing.firstLong);
			assertEquals(1002, typing.secondLong);
			assertEquals("typing", typing.secondDescriptor.getString());
		}
	}

	@Test
	public void talkNotificationFollowsTheNoticeSettings() throws Exception {
		try (AppHarness harness = new AppHarness()) {
			loggedIn(harness);
			NotificationManager notifications = (NotificationManager) harness.app.getSystemService(Context.NOTIFICATION_SERVICE);
			NoticeSettings.getInstance().chattingNotice = false;
			MemberNotificationManager.showTalkNotification(harness.app, 42L, "Lee", null, "Lee : hello");
			assertEquals(0, shadowOf(notifications).size());

			NoticeSettings.getInstance().chattingNotice = true;
			MemberNotificationManager.showTalkNotification(harness.app, 42L, "Lee", null, "Lee : hello");
			Notification shown = shadowOf(notifications).getNotification(1);
			assertEquals("Lee : hello", shadowOf(shown).getContentText().toString());
			Intent open = shadowOf(shown.contentIntent).getSavedIntent();
			assertEquals(AppIntroActivity.class.getName(), open.getComponent().getClassName());
			assertEquals(42L, open.getLongExtra("intent_roomid", 0));
		}
	}
}
