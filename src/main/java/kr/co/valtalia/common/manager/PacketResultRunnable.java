/*
 * Carries out, on the UI thread, the effects of the three replies that NetworkManager.getStatus
 * selects. For a login reply (129/4), success stores the member id, phone number and session key,
 * reads the settings in the bio JSON, sets loggedIn, notifies connection listeners and requests
 * the member's own profile with caller "NetworkManager". The profile reply (129/8) is acted on
 * only when it carries that caller tag; it then loads user state and shows the banner. Failed
 * logins either wipe local data, stop the manager for good or send a multi-field request, and a
 * join reply (2/20) either notifies listeners or stores a new member id and logs in again.
 */
package kr.co.valtalia.common.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.analytics.tracking.android.n;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.cache.Crc32Util;
import kr.co.valtalia.common.manager.notice.MemberNotificationManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.buffer.ProtocolStringBuffer;
import kr.co.valtalia.common.protocol.codes.OpcodeResults;
import kr.co.valtalia.common.protocol.message3.LongHeaderMessage;
import kr.co.valtalia.common.protocol.packet.IntTripleRecordResultPacket;
import kr.co.valtalia.common.protocol.packet.LoginAck;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.valtalia.common.utils.TextEncodingUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one server reply on the UI thread, keyed by header category and type. Replies arriving
 * after the loop stopped are dropped.
 */
class PacketResultRunnable implements Runnable {
	
	final NetworkManager manager;
	private final int packetType;
	private final int command;
	private final ProtocolMessage packet;
	PacketResultRunnable(NetworkManager networkManager, int packetType, int opcode, ProtocolMessage packet) {
		manager = networkManager;
		this.packetType = packetType;
		this.command = opcode;
		this.packet = packet;
	}

	@Override
	public void run() {

		// Once the loop has stopped through shutdown or a level 5 or 14 login reply, replies
		// already posted are ignored.
		if (!manager.running) return;
		
		if (packetType == 129) {
			switch (command) {
			
			// 로그인 응답
			case 4:
				
				// The packet is null when the history had no match; both branches check for that.
				LoginAck logRec = (LoginAck)packet;
				
				// 정상 로그인일때...
				if (null != logRec && logRec.level == 1) {
					
					if (!MemberApp.silent) {
						manager.showToast("로그인에 성공하셨습니다.");
						manager.logDebug("MidKey : " + logRec.stamp);
					}
					
					// logRec.stamp becomes the member id, which is stored in the app and in
					// preferences.
					manager.memberId = logRec.stamp;
					
					// 현재 로그인한 유저의 전화번호를 저장한다.
					PreferenceUtils.setPhoneNumber(manager.memberApp, manager.phoneNumber); 
					
					// 현재 로그인한 유저의 MidKey를 저장한다.
					MemberApp.getInstance().setUserId(manager.memberId);
					PreferenceUtils.setMidKey(manager.memberApp, manager.memberId);
					MemberApp.getInstance().phoneNumber = manager.phoneNumber;
					
					// The session key is the first logRec.mode bytes of logRec.avatar; for
					// example, mode 16 gives a 16-byte key.
					MemberApp.getInstance().sessionKey = new byte[logRec.mode];
					System.arraycopy(logRec.avatar.readBytes(), 0, MemberApp.getInstance().sessionKey, 0, logRec.mode);
					
					if (logRec.bio != null) {
						
						String bio = logRec.bio.getString();
						if (bio!=null && bio.length() > 0) {
							try {
								JSONObject jsonObject = new JSONObject(bio);
								SafeJsonObject json = new SafeJsonObject(jsonObject);
								// Missing keys fall back to 0 or an empty string. All reads come
								// before any app field is assigned, so JSON that fails to parse
								// changes none of them.
								int joinState = json.getIntOr("joinStep",0);
								int inviteCount = json.getIntOr("inviteCount",0);
								long midKey = json.getLongOr("midKey",0L);
								String version = json.getStringOr("version","");
								long schoolDbVersion = json.getLongOr("schVersion",0L);
								long departmentDbVersion = json.getLongOr("schDeptVersion",0L);
								manager.memberApp.joinStep = joinState;
								manager.memberApp.inviteCount = inviteCount;
								manager.memberApp.latestVersion = version;
								manager.memberApp.flagB = false;
								manager.memberApp.schoolDbVersion = schoolDbVersion;
								manager.memberApp.departmentDbVersion = departmentDbVersion;
								manager.memberApp.restrictInfo.parse(json);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}				
					}
					
					// logRec.extra 의 Json은 파싱만 하고 사용하지 않는다.
					if (logRec.extra != null) {
						
						String extra = logRec.extra.getString();
						if (extra!=null && extra.length() > 0) {
							try {
								JSONObject jsonObject = new JSONObject(extra);
								SafeJsonObject json = new SafeJsonObject(jsonObject);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}	
					}
					
					// Set before listeners run, so isLoggedIn() already reports true inside
					// onConnected().
					NetworkManager.setLoggedIn(true);
	                manager.onServerConnected();
	                
	                // 로그인 동시에 프로필을 미리 로드한다.
					manager.sendCallerMessage("detailProfile",manager.memberApp.getMidKey());
					
					try {
						if (MemberApp.silent) {
							com.google.analytics.tracking.android.n.b().a("Member", "Start", "",0L);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					logRec.onFinish();
				} else {
					// A null reply is dropped without logging.
					if (logRec!=null)
						Log.e(NetworkManager.class.getSimpleName(), "fail LoginAck = " + (logRec.bio != null ? logRec.bio.getString() : null) + " | opcode = " + logRec.level );
					else
						break;
					
					if (logRec.bio!=null) {
						
						String bio = logRec.bio.getString();
						if (bio!=null && bio.length() > 0) {
							try {
								JSONObject jsonObject = new JSONObject(bio);
								SafeJsonObject json = new SafeJsonObject(jsonObject);
								// Only the first entry of errorFlagList is checked. If the list is
								// missing, the lookup throws, the exception is caught and the
								// level checks below still run.
								JSONArray failedList = json.getJsonArrayOrNull("errorFlagList");
								
								json = new SafeJsonObject(failedList.getJSONObject(0));
								int failCode = json.getIntOr("failCode",0);
								// Fail codes 4, 30 and 515 close the local database, clear
								// preferences, phone number, user id and join step, then notify
								// listeners. The break skips the level handling.
								if (failCode == 4 || failCode == 30 ||
										failCode == 515) {
									
									OpenDbAgent.closeDb();
									
									PreferenceUtils.clearAll(manager.memberApp.getActivity());
									manager.memberApp.phoneNumber = "";
									manager.memberApp.setUserId(0);
									
									manager.memberApp.joinStep = 0;
									manager.onServerConnected();
									break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}				
					}

					// Level 5 stops the loop and blocks reconnects, then offers an update dialog
					// with operation "goMarket".
					if (logRec.level == 5) {
						
						manager.invalidClient = true;
						manager.running = false;
						if (manager.socketClient != null) {
							manager.socketClient.disconnect();
						}
						MemberApp app = MemberApp.getInstance();
						manager.showConfirmDialog(app.getString(R.string.msg_need_update), 
								app.getString(R.string.update), 
								app.getString(R.string.cancel), "goMarket");
					} else if (logRec.level == 14) {
						
						// Level 14 stops the loop the same way; the text in extra goes to
						// onMessage, which does nothing in NetworkManager.
						manager.invalidClient = true;
						manager.running = false;
						if (manager.socketClient != null) {
							manager.socketClient.disconnect();
						}

						if (logRec.extra != null) {
							String message = logRec.extra.readString();
							manager.onMessage(message);
						}
					} else {
						
						// Other levels send a multi-field request; sb carries the Google account
						// hash, or the device id hash when no account hash exists.
						ProtocolStringBuffer sb = new ProtocolStringBuffer();
						byte[] gAccount = AppUtils.getGoogleAccountHash(manager.memberApp);
						if (gAccount !=null) {
							
							// write google account
							sb.writeString( gAccount );
						} else {
							// write device id
							sb.writeString( AppUtils.getDeviceIdHash(manager.memberApp) );
						}
						
						byte[] GCMKey = "".getBytes();
						long GCMKeyCrc = 0;
						String push_token = PreferenceUtils.getString(manager.memberApp, "push_token");
						if (!TextUtils.isEmpty(push_token)) {
							
							GCMKey = push_token.getBytes();
							GCMKeyCrc = Crc32Util.computeCrc32(GCMKey);

							byte[] phoneId = TextEncodingUtils.stringToBytes(manager.memberApp.loginId);
							ProtocolStringBuffer sb2 = new ProtocolStringBuffer();
							sb2.writeString(phoneId);
							manager.memberApp.protocol.sendMultiField(
									null, TextEncodingUtils.stringToBytes(manager.phoneNumber),
									AppUtils.getDeviceIdHash(manager.memberApp), Crc32Util.computeCrc32(AppUtils.getDeviceIdHash(manager.memberApp)), 
									GCMKey, GCMKeyCrc, sb2, sb );
						} else {
							byte[] phoneId = TextEncodingUtils.stringToBytes(manager.memberApp.loginId);
							ProtocolStringBuffer sb2 = new ProtocolStringBuffer();
							sb2.writeString(phoneId);
							manager.memberApp.protocol.sendMultiField(
									null, TextEncodingUtils.stringToBytes(manager.phoneNumber),
									AppUtils.getDeviceIdHash(manager.memberApp), Crc32Util.computeCrc32(AppUtils.getDeviceIdHash(manager.memberApp)), 
									AppUtils.getDeviceIdHash(manager.memberApp), Crc32Util.computeCrc32(AppUtils.getDeviceIdHash(manager.memberApp)), 
									sb2, sb );
						}
					}
				}
				break;
			case 8:
				
				IntTripleRecordResultPacket sdpr = (IntTripleRecordResultPacket)packet;
				// Only count == 1 is handled as a success.
				if (null != sdpr && sdpr.count==1) {
				
					try {
						// first carries the profile JSON and second the caller JSON; replies
						// requested by other callers are ignored here.
						JSONObject jsonObject = new JSONObject(sdpr.first.getString());
						new SafeJsonObject(jsonObject);
						JSONObject callerObject = new JSONObject(sdpr.second.getString());
						SafeJsonObject jsonOut = new SafeJsonObject(callerObject);
						
						String callId = jsonOut.getStringOr("caller","");
						if (callId.equals("NetworkManager")) {
							
							MemberApp.getInstance().userState.parseJson(jsonObject);
					        manager.showBanner();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			}
		} else if (packetType == 2) {
			switch (command) {
			// 가입 응답
			case 20:

				LongHeaderMessage uid = (LongHeaderMessage)packet;
				
				// On success, a positive oldMidKey means an existing account, so listeners are
				// told of the connection. Otherwise uid.timestamp becomes the new member id and
				// the login is sent again.
				if (null != uid && uid.count==1) {
					
					try {
						JSONObject jsonObject = new JSONObject(uid.payload.getString());
						SafeJsonObject json = new SafeJsonObject(jsonObject);
						long oldMid = json.getLongOr("oldMidKey",0);
						if (oldMid > 0) {
							
							manager.onServerConnected();
						} else {
							
							manager.memberId = uid.timestamp;
							MemberApp.getInstance().setUserId(manager.memberId);
							manager.loginWithPhone(manager.phoneNumber);
						}
						
						uid.onFinish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					
					// Count 520 shows the blocked-user alert.
					if (null != uid && 520==uid.count) {
						
						MemberNotificationManager.showAlert(MemberApp.getInstance(), MemberApp.getInstance().getString(R.string.msg_block_user), "emergencyNotice");
					} else {
						int index = 0;
						// The name index falls back to 0 for a null reply or an out-of-range
						// count. For example, count 3 picks opcodeNames[3], while count -1 picks
						// opcodeNames[0].
						if (null != uid && uid.count>=0 && OpcodeResults.opcodeNames.length > uid.count)
							index = uid.count;
						manager.onMessage("가입에 실패하였습니다.  Opcode : " + OpcodeResults.opcodeNames[index]);
					}
					
					// Every failed join tells connection listeners that the server disconnected.
					manager.onServerDisconnected();
				}
				break;
			}
		}
	}
	
}
