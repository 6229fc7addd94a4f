package kr.co.valtalia.common.config;

import android.text.TextUtils;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;

/**
 * Static host state shared app-wide. Each list is picked from by an index that wraps around, and
 * the picked host can be saved to preferences.
 */
public class ServerConfig {
	public static String[] hosts;
	public static String currentHost;
	public static String[] imageHosts;
	public static String currentImageHost;

	/**
	 * 호스트 변경을 위한 설정값
	 */
	public static int MODE_PRIMARY = 1;
	public static int MODE_SECONDARY = 2;
	public static int MODE_TERTIARY = 3;
	public static int DEFAULT_MODE = MODE_PRIMARY;
	public static int PORT_PRIMARY = 53001;
	public static int PORT_SECONDARY = 53001;
	public static int PORT_TERTIARY = 53001;
	// 회원 관련 호스트
	public static String MEMBER_HOST = "api.accounts.example";
	public static int MEMBER_PORT = PORT_PRIMARY;
	
	public static int HTTP_PORT = 80;
	// 이미지/공지 다운로드 기본 URL (플래그 4, 8이 없을 때). Settings may point it at another server.
	public static String IMAGE_BASE_URL = "http://static.chat.example/";
	public static String FALLBACK_IP = "203.0.113.10";
	public static int SOCKET_PORT = 29000;
	public static int hostIndex = 0;
	public static int imageHostIndex = 0;
	private static final Object LOCK = new Object();

	/**
	 * 회원API에서 사용되는 호스트IP를 가지고 온다
	 * @return 호스트IP를 가지고 왔으면 true
	 */
	public static boolean loadMemberHosts() {
		// The list is replaced only when at least one address resolves. On null or empty the
		// previous list and index stay.
		String hosts[] = AppUtils.resolveHostAddresses("api.accounts.example");
		if (hosts != null && hosts.length > 0) {
			ServerConfig.hosts = hosts;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 회원서버 호스트IP를 가지고온다
	 * @param isResetHost true이면 선택된 호스트를 저장한다
	 * @return 현재 호스트
	 */
	public static String applyMemberHost(final boolean isResetHost) {
		try {
			if (ServerConfig.hosts != null) {
				// An index past the end leaves currentHost unchanged, so the last selected host
				// (possibly null) is returned.
				if (ServerConfig.hostIndex < ServerConfig.hosts.length) {
					currentHost = ServerConfig.hosts[ServerConfig.hostIndex];
					if (isResetHost) {
						PreferenceUtils.setServerIp(MemberApp.getInstance(), currentHost);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentHost;
	}

	/**
	 * 다음 회원서버 호스트IP로 바꾼다
	 * @param isResetHost true이면 선택된 호스트를 저장한다
	 * @return 현재 호스트
	 */
	public static String switchToNextMemberHost(final boolean isResetHost) {
		try {
			if (ServerConfig.hosts != null) {
				// Advance with wrap-around. With 3 hosts, index 2 goes to 0.
				if ((ServerConfig.hostIndex + 1) >= ServerConfig.hosts.length) {
					ServerConfig.hostIndex = 0;
				} else {
					++ServerConfig.hostIndex;
				}
				// If the next entry equals the current host (duplicate addresses), step once more
				// so a switch changes host. With a single host the same host is returned.
				if (!TextUtils.isEmpty(currentHost) && currentHost.equals(ServerConfig.hosts[ServerConfig.hostIndex])
						&& ServerConfig.hosts.length > 1) {
					if ((ServerConfig.hostIndex + 1) >= ServerConfig.hosts.length) {
						ServerConfig.hostIndex = 0;
					} else {
						++ServerConfig.hostIndex;
					}
				}
				currentHost = ServerConfig.hosts[ServerConfig.hostIndex];
				if (isResetHost) {
					PreferenceUtils.setServerIp(MemberApp.getInstance(), currentHost);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentHost;
	}

	/**
	 * 이미지 동영상 등을 업로드/다운로드 할때 사용하는 호스트를 가지고온다
	 * @return 호스트IP를 가지고 왔으면 true
	 */
	public static boolean loadImageHosts() {
		// Same rule as loadMemberHosts: imageHosts is only replaced by a non-empty result.
		String hosts[] = AppUtils.resolveHostAddresses("media.chat.example");
		if (hosts != null && hosts.length > 0) {
			imageHosts = hosts;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 이미지 서버 호스트IP를 가지고온다
	 * @param isResetHost true이면 선택된 호스트를 저장한다
	 * @return 현재 이미지 호스트
	 */
	public static String applyImageHost(final boolean isResetHost) {
		try {
			if (imageHosts != null) {
				if (imageHostIndex < imageHosts.length) {
					currentImageHost = imageHosts[imageHostIndex];
					if (isResetHost) {
						PreferenceUtils.setImgServerIp(MemberApp.getInstance(),
								currentImageHost);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentImageHost;
	}

	// 앱 플래그에 따라 이미지 다운로드 기본 URL을 고른다
	public static String getImageBaseUrl() {
		String downUrlBase = IMAGE_BASE_URL;
		// Bit 8 is checked before bit 4, so when both are set the first URL wins. With neither set
		// the default is used.
		if ((MemberApp.flags & 8) == 8) {
			downUrlBase = "http://203.0.113.20:8888/app/member/img/uploaded_images/";
		} else if ((MemberApp.flags & 4) == 4) {
			downUrlBase = "http://203.0.113.30/app/member/img/uploaded_images/";
		}
		return downUrlBase;
	}

}
