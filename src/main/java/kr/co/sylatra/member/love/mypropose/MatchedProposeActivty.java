/*
 * Shows the proposals this member has matched with, loads them page by page over the network, and
 * turns a tap on a list item into a follow-up call or chat request. onAccept or onReject copies
 * the tapped item into currentMember and asks for that member's profile. Later replies arrive in
 * onResponse, which checks the echoed caller and forwards the reply's JSON to uiHandler under a
 * what code. The JSON parsers below then refine currentMember in place and compare its mid with
 * the target mid in each reply, so they depend on currentMember being set first. Dialogs and
 * toasts raised from replies go through runOnUiThread.
 */
package kr.co.sylatra.member.love.mypropose;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import com.google.analytics.tracking.android.EasyTracker;

import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.RequestExchangePhoneNumberAck;
import kr.co.valtalia.common.protocol.packet2.SchoolListAck;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet.RequestPhoneNumberAck;
import kr.co.valtalia.common.protocol.packet.MatchedProposeListAck;
import kr.co.valtalia.common.protocol.packet.UserGroupE;
import kr.co.valtalia.common.protocol.packet.UserProfilePacket;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.skin.SmsInputDialog;
import kr.co.valtalia.data.MemberInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.ItemGroup;
import kr.co.sylatra.member.love.model.MemberProfile;
import kr.co.sylatra.member.love.model.ProposeDetail;
import kr.co.sylatra.member.love.mypropose.adapter.MatchedProposeAdapter;
import kr.co.sylatra.member.love.mypropose.adapter.ProposeActionListener;
import kr.co.sylatra.member.love.protocol.ProposeParser;
import kr.co.sylatra.member.love.protocol.ProposeProtocolListener;
import kr.co.sylatra.member.love.protocol.ProposeRequest;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.Candidate;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.openaddress.model.OpenAddressMemberInfo;
import kr.co.sylatra.member.openaddress.model.Paging;
import kr.co.sylatra.member.openaddress.parser.OpenAddressPacketDispatcher;
import kr.co.sylatra.member.openaddress.parser.OpenAddressRequester;
import kr.co.sylatra.member.openaddress.dialog.OpenAddressDialogs;
import kr.co.sylatra.member.talk.general.ResponseListener;
import kr.co.sylatra.member.talk.agent.RoomAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchedProposeActivty extends AbstractProposeActivity implements ProposeActionListener, ResponseListener {

	/**
	 * Sent as the caller with every request, and compared with the caller echoed in replies so
	 * that only this screen's replies are acted on.
	 */
	static final String TAG = MatchedProposeActivty.class.getSimpleName();
	/**
	 * Cleared when the adapter holds fewer than 20 items after a batch; onReachEnd loads nothing
	 * more while it is false.
	 */
	boolean hasMorePages = true;
	/**
	 * The proposeId of the last item in the most recent non-empty batch, sent as the paging key on
	 * every resume.
	 */
	long lastItemKey = 0;
	private ListView listView = null;
	private MatchedProposeAdapter adapter = null;
	private Button rightButton = null;
	/**
	 * The member being acted on, built by onAccept or onReject and then filled in by
	 * updateUserDataByJson and handleScheduleListJson; replies for any other mid leave it
	 * unchanged.
	 */
	Candidate currentMember;
	/**
	 * The signed-in user's own school lines, read once in initTitleBar and walked by
	 * isMatchedMember and findAuthorizedSchool.
	 */
	private Vector matchedList;
	/**
	 * The OpenAddressDetail entries from the latest schList reply; cleared at the start of each
	 * parse.
	 */
	private ArrayList scheduleList = new ArrayList();

	/**
	 * Set true by isMatchedOrFlagged and by the match loop in handleScheduleListJson and never
	 * reset in this class, so once set it stays true for this activity.
	 */
	private boolean hasRequestFlag = false;
	/**
	 * Time in ms of the last room entrance that got through; openRoomEntranceThrottled uses it to
	 * drop repeats within 2000 ms.
	 */
	private long lastChatRequestTime = 0;
	/**
	 * Time in ms of the last phone request that got through; requestPhoneCall uses it the same
	 * way.
	 */
	private long lastCallRequestTime = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		try {
			// Registering may throw; the error is only logged and creation goes on.
			ProposeProtocolListener.getInstance().registerListener();
		} catch (Exception e) {
			Log.e(TAG, "initializeOnBoard()");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 구글 Analytics 데이타 전송 활성화

		try {
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
			Log.e(TAG, "onStart()");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// 구글 Analytics 데이타 전송 비활성화
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
			Log.e(TAG, "onStop()");
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Whole seconds since the epoch, with the remainder dropped: for example, 5500 ms gives 5.
		long val = System.currentTimeMillis() / 1000;
		Log.e(TAG, "time:" + val);
		// The resume time is stored first, and then the list is requested from the current paging
		// key, so each return to the screen starts a new load.
		PreferenceUtils.setLong(MemberApp.getInstance(), "LAST_MATCHED_PROPOSE_TIMESTAMP", val);
		requestProposeList(lastItemKey);
	}

	/**
	 * 상단 버튼 초기화
	 */
	@Override
	protected void initTitleBar() {
		TextView titleView = (TextView) findViewById(R.id.compose_title);
		titleView.setText(R.string.love_matching_propose);

		rightButton = (Button) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview_receive_propose);

		// The shared user state is read under MemberInfo.lock; afterwards the field holds the
		// returned Vector itself.
		synchronized (MemberInfo.lock) {
			matchedList = MemberApp.getInstance().userState.getSchoolLines();
		}
	}

	@Override
	protected void initAdapter() {
		// The activity passes itself to the adapter as its action listener, so item buttons end up
		// in onAccept and onReject.
		adapter = new MatchedProposeAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected ListView getListView() {
		return listView;
	}

	@Override
	protected void onReachEnd() {
		// Posting the reset is skipped once a short batch has shown that the list is complete.
		if (hasMorePages) {
			runOnUiThread(new ResetFlagRunnable(this));
		}
	}

	@Override
	protected int getEmptyImageRes() {
		return R.drawable.icon_matching_blank;
	}

	@Override
	protected int getEmptyTextRes() {
		return R.string.love_propose_not_matched;

	}

	@Override
	public void onAccept(MemberProfile item) {
		// With no connection nothing is sent and only a toast is shown, so currentMember keeps
		// whatever it held before.
		boolean isConnected = NetworkServiceManager.getInstance().refreshConnection();

		if (isConnected) {
			setListLoading(true);
			// The item's fields are copied one by one; its getUpdateTime value becomes the mid,
			// which later replies match against midKey and tgtMid.
			currentMember = new Candidate();

			currentMember.setBirthday(item.getFlag());
			currentMember.setImageName(item.getJson());
			currentMember.setMemberFlag(item.getRank());
			currentMember.setName(item.getName());
			currentMember.setTalk(item.getTalk());
			currentMember.setMid(item.getUpdateTime());
			currentMember.setPhone(item.getMemo());
			currentMember.setPhoneOpenFlag(item.getMatchingFlag());

			ProposeRequest request = new ProposeRequest();
			// Asks for this member's profile with type 3 (onReject sends 2); the reply comes back
			// through onResponse, category 129 type 8.
			request.loadUserProfile(TAG, 3, item.getUpdateTime());

		} else {
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onReject(MemberProfile item) {
		// Does the same as onAccept, except that it sends type 2 to loadUserProfile.
		boolean isConnected = NetworkServiceManager.getInstance().refreshConnection();

		if (isConnected) {
			setListLoading(true);
			currentMember = new Candidate();

			currentMember.setBirthday(item.getFlag());
			currentMember.setImageName(item.getJson());
			currentMember.setMemberFlag(item.getRank());
			currentMember.setName(item.getName());
			currentMember.setTalk(item.getTalk());
			currentMember.setMid(item.getUpdateTime());
			currentMember.setPhone(item.getMemo());
			currentMember.setPhoneOpenFlag(item.getMatchingFlag());

			ProposeRequest request = new ProposeRequest();
			request.loadUserProfile(TAG, 2, item.getUpdateTime());
		} else {
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
	}

	void requestProposeList(long itemKey) {

		// 네트워크 체크
		boolean result = NetworkServiceManager.getInstance().refreshConnection();

		if (result) {
			setListLoading(true);
			// Sets this activity as the receiver before sending, so the reply reaches onResponse.
			ProposeProtocolListener.getInstance().setHandler(this);
			ProposeRequest request = new ProposeRequest();
			request.loadMatchedProposes(TAG, itemKey);
		} else {
			// 메시지 표시
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}
	}

	void applyMatchedListData(String jsonData) {
		Log.e(TAG, "matchedListJsonData jsonData:" + jsonData);

		ProposeParser parser = new ProposeParser();
		// This local list hides the field of the same name; everything below works on the parsed
		// batch.
		ArrayList<ProposeDetail> matchedList = parser.parseDetailProposeList(jsonData);

		// 데이타가 0건 리턴된 경우
		if (matchedList.size() == 0 && adapter.getItems().size() == 0) {
			setEmptyVisible(true);
		}

		// 리스트에 데이타 채움.
		if (matchedList != null && matchedList.size() > 0) {
			if (matchedList.size() < 20) {
				showEmptyList();
			}

			// Saves the key of the last row so the next request continues after it.
			lastItemKey = matchedList.get(matchedList.size() - 1).getProposeId();

			if (adapter != null) {
				adapter.addItems(matchedList);
				hasMorePages = true;

				// The test uses the adapter total, not the batch size: a first batch of 12 gives
				// 12 and stops paging, while 20 and then 5 gives 25 and keeps paging on.
				if (adapter.getItems().size() < 20) {
					hasMorePages = false;
				}
			}

		} else {
			showEmptyList();
		}
	}
	
	/**
	 * Shows the success toast only when the reply's tgtMid equals currentMember's mid; a missing
	 * tgtMid counts as 0.
	 */
	protected void handleOneToOneResponse(String jsonData) {
		
		Log.e(TAG, "oneToOneJSonData jsonData:" + jsonData);
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			long tgtMid = 0;
			
			if (jsonObject.has("tgtMid")) {
				tgtMid = jsonObject.getLong("tgtMid");
			}

			if (currentMember.getMid() == tgtMid) {
				Toast.makeText(this, getString(R.string.msg_succeed_one_to_one_req_chat), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Returns true when some own school line with sortIndex 1 has a matching slot in the
	 * candidate's counts set to 1; schType 2, for example, is checked at counts[1].
	 */
	private boolean isMatchedMember(Candidate openAddressItem) {
		
		if (matchedList != null) {
			Iterator iter = matchedList.iterator();
			
			while (iter.hasNext()) {
				OpenAddressDetail detail = (OpenAddressDetail) iter.next();
				
				if (detail.getSortIndex() == 1) {
					// 주소록과 멤버리스트에 같은 타입의 학적 정보가 존재하면
					if (openAddressItem.getCounts()[detail.getSchType() - 1] == 1) {
						return true;
					}
				}
			}
		}

		return false;
	}
	private boolean isMatchedOrFlagged(Candidate openAddressItem) {
		boolean isMatched = false;
		
		// A relationType of 2 counts as matched without checking schools, and it also sets
		// hasRequestFlag.
		if (openAddressItem.getRelationType() == 2) {
			isMatched = true;
			hasRequestFlag = true;
		}

		if (!isMatched) {
			isMatched = isMatchedMember(openAddressItem);
		}
		return isMatched;
	}
	
	/**
	 * Runs only when the reply's midKey equals currentMember's mid. It then overwrites
	 * currentMember's profile fields, defaulting missing keys to 0 or an empty string.
	 */
	protected void updateUserDataByJson(String jsonData) {
		Log.e(TAG, "updateUserDataByJSonData jsonData " + jsonData);

		try {
			JSONObject jObject = new JSONObject(jsonData);
			SafeJsonObject jsonObject = new SafeJsonObject(jObject);
			String type = "";
			long mid = jsonObject.getLongOr("midKey", 0);
			
			if (currentMember.getMid() == mid) {
				type = jsonObject.getStringOr("type", "");
				String memberName = jsonObject.getStringOr("memberName", "");
				String memberPhone = jsonObject.getStringOr("phoneNumber", "");
				
				String memberTalk = jsonObject.getStringOr("memberTalk", "");
				String imageName = jsonObject.getStringOr("imageName", "");
				int phoneOpenFlag = jsonObject.getIntOr("phoneOpenFlag", 0);
				int viewCount = jsonObject.getIntOr("viewCount", 0);
				
				int memberFlag = jsonObject.getIntOr("memberFlag", 0);
				int birthdayFlag = jsonObject.getIntOr("birthday", 0);
				int albumImage = jsonObject.getIntOr("albumImage", 0);
				int friendType = jsonObject.getIntOr("friendType", 0);
				
				// Swaps one fixed talk message for another before it is stored.
				if (memberTalk.equals("친구와 지금 연락해보세요.")) {
					memberTalk = "친구에게 먼저 연락해보세요.";
				}
				
				currentMember.setBirthday(birthdayFlag);
				currentMember.setIndex(albumImage);
				currentMember.setFriendType(friendType);
				currentMember.setImageName(imageName);
				currentMember.setMemberFlag(memberFlag);
				currentMember.setName(memberName);
				currentMember.setTalk(memberTalk);
				currentMember.setMid(mid);
				currentMember.setPhone(memberPhone);
				currentMember.setPhoneOpenFlag(phoneOpenFlag);
				currentMember.setCount(viewCount);
				
				// When the local open-address DB has this mid, its auth, join, invite and school
				// data replace what the reply gave.
				OpenAddressMemberInfo userInfo = OpenDbAgent.getUser(mid);
				if (userInfo != null) {
					currentMember.setAuthFlag(userInfo.getAuthFlag());
					currentMember.setMid(userInfo.getMid());
					currentMember.setJoinFlag(userInfo.getJoinFlag());
					currentMember.setInviteFlag(userInfo.getInviteFlag());
					currentMember.setSchoolList(userInfo.getSchoolList());
					// Resets every count slot to 0; handleScheduleListJson and its match loop fill
					// them again by school type.
					for (int i = 0; i < currentMember.getCounts().length; i++) {
						currentMember.getCounts()[i] = 0;
					}
					
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Does nothing unless the reply has both a non-empty phone number and a tgtMid above 0.
	 */
	void requestCallNumberByJson(String jsonData, int cmdType) {
		Log.e(TAG, "requestCallNumberByJSonData jsonData:" + jsonData);
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			int openFlag = 0;
			String phoneNumber ="";
			long tgtMid = 0;
			
			if (jsonObject.has("phoneOpenFlag")) {
				openFlag = jsonObject.getInt("phoneOpenFlag");
			}
			if (jsonObject.has("phoneNumber")) {
				phoneNumber = jsonObject.getString("phoneNumber");
			}
			
			if (jsonObject.has("tgtMid")) {
				tgtMid = jsonObject.getLong("tgtMid");
			}
			
			if (!TextUtils.isEmpty(phoneNumber) && tgtMid > 0) {
				
				boolean isCheckedCall = false;
				// A null pendingItems list is treated as empty, so only openFlag can enable the
				// direct call.
				Iterator pendingItr = (MemberApp.getInstance().pendingItems != null ? MemberApp.getInstance().pendingItems : new ArrayList()).iterator();

				while (pendingItr.hasNext()) {

					ItemGroup item = (ItemGroup) pendingItr.next();
					
					// A pending item whose key equals the returned number counts as already
					// checked.
					if (item.key.equals(phoneNumber)) {
						isCheckedCall = true;
						break;
					}

				}

				// Either condition leads straight to the call confirmation; otherwise the user is
				// offered a number exchange with accessLevel and id both 0.
				if (isCheckedCall || openFlag == 1) {	
					OpenAddressDialogs.showConfirmDialog(this, getString(R.string.notice),
							String.format(getString(R.string.msg_want_to_call),
									currentMember.getMemberName()), getString(R.string.ok), new CallPhoneRunnable(this, phoneNumber),
							getString(R.string.cancel), null);
				} else {
					showExchangeDialog(0, 0, tgtMid);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 전화 번호 확인하기
	 */
	final void handleScheduleListJson(String jsonData, int actionCode) {
		// Turns the reply's schList into OpenAddressDetail entries and records each authFlag in
		// currentMember's counts. When tgtMid matches, it marks the school types shared with the
		// user's own lines and then goes on to a call (actionCode 2) or a chat (actionCode 3).
		Log.e(TAG, "checkCallAndCallByJSonData jsonData:" + jsonData);
		if (jsonData != null) {
			int length = jsonData.length();
			try {
				if (length > 0) {
					JSONObject jsonObject = new JSONObject(jsonData);
					SafeJsonObject actionJson = new SafeJsonObject(jsonObject);

					// reqMid is read and not used.
					actionJson.getLongOr("reqMid", 0);
					long tgtMid = actionJson.getLongOr("tgtMid", 0);

					JSONArray userGroupList = actionJson.getJsonArrayOrNull("schList");
					// Cleared before parsing, so a reply with no schList leaves the list empty.
					scheduleList.clear();
					if (userGroupList != null) {
						int[] counts = currentMember.getCounts();
						int len = userGroupList.length();
						for (int i = 0; i < len; i++) {
							JSONObject jsonSchItem = userGroupList.getJSONObject(i);
							SafeJsonObject schJson = new SafeJsonObject(jsonSchItem);
							long id = schJson.getLongOr("schMapId", 0);
							int schType = schJson.getIntOr("schType", 0);
							int sortIndex = schJson.getIntOr("authFlag", 0);
							long groupId = schJson.getLongOr("schId", 0);
							int dupCount = schJson.getIntOr("schFriendCnt", 0);
							String schShortName = schJson.getStringOr("schShortName", "");
							long joinTime = schJson.getLongOr("schDeptId", 0);
							int accessLevel = schJson.getIntOr("schYear", 0);
							String schName = schJson.getStringOr("schName", "");
							String nickName = schJson.getStringOr("schDeptName", "");
							String memo = schJson.getStringOr("schDeptShortName", "");
							int totalCount = schJson.getIntOr("schMemberCnt", 0);
							long expireTime = schJson.getLongOr("lineId", 0);

							OpenAddressDetail openAddressDetail = new OpenAddressDetail();
							openAddressDetail.setSchMapId(id);
							openAddressDetail.setSchType(schType);
							openAddressDetail.setSortIndex(sortIndex);
							openAddressDetail.setSchId(groupId);
							openAddressDetail.setSchFriendCnt(dupCount);
							openAddressDetail.setSchShortName(schShortName);
							openAddressDetail.setJoinTime(joinTime);

							openAddressDetail.setAccessLevel(accessLevel);
							openAddressDetail.setSchName(schName);
							openAddressDetail.setNickname(nickName);
							openAddressDetail.setMemo(memo);
							openAddressDetail.setSchMemberCnt(totalCount);
							openAddressDetail.setExpireTime(expireTime);
							scheduleList.add(openAddressDetail);
							currentMember.getValues().add(openAddressDetail.getId());
							// Counts are indexed by schType minus one: schType 1 writes slot 0 and
							// schType 4 writes slot 3.
							counts[schType - 1] = sortIndex;
						}
						currentMember.setCounts(counts);
					}
					if (currentMember.getMid() == tgtMid) {
						boolean validFlag = false;

						Iterator iterator = scheduleList.iterator();
						while (iterator.hasNext()) {
							OpenAddressDetail openAddressDetail = (OpenAddressDetail) iterator.next();
							// Entries whose id is 0 or less do not count as school data.
							if (openAddressDetail.getId() > 0) {
								validFlag = true;
								break;
							}
						}

						// 학적 정보가 있을 경우
						if (validFlag) {
							// Flags are reset before the match loop ORs in one bit per shared
							// school type.
							currentMember.setFlags(0);
							synchronized (MemberInfo.lock) {
								// The user's school lines are read again here under the lock; this
								// local hides the field.
								Vector matchedList = MemberApp.getInstance().userState.getSchoolLines();
								Iterator matchedItr = matchedList.iterator();

								while (matchedItr.hasNext()) {
									OpenAddressDetail matchedDetail = (OpenAddressDetail) matchedItr.next();
									Iterator schItr = scheduleList.iterator();

									while (schItr.hasNext()) {
										OpenAddressDetail schDetail = (OpenAddressDetail) schItr.next();
										// Two lines match only when both ids are non-zero and
										// equal, so entries without an id never match.
										if (matchedDetail.getId() != 0 && schDetail.getId() != 0
												&& matchedDetail.getId() == schDetail.getId()) {
											boolean isMatched = false;
											if (matchedDetail.getSortIndex() == 1 && schDetail.getSortIndex() == 1) {
												isMatched = true;
												hasRequestFlag = true;
											}

											// The slot becomes 1 only when both sides have
											// sortIndex 1, and 0 otherwise, which overwrites the
											// authFlag stored above.
											currentMember.getCounts()[matchedDetail.getSchType() - 1] = isMatched ? 1
													: 0;

											// Shared school types 1 and 3, for example, give 4 |
											// 0x10 = 0x14, which is 20.
											switch (matchedDetail.getSchType()) {
											case 1:
												currentMember.setFlags(currentMember.getFlags() | 4);
												break;
											case 2:
												currentMember.setFlags(currentMember.getFlags() | 8);
												break;
											case 3:
												currentMember.setFlags(currentMember.getFlags() | 0x10);
												break;
											case 4:
												currentMember.setFlags(currentMember.getFlags() | 0x20);
												break;
											default:
												break;

											}
										}
									}
								}
							}

						}

						// Any other actionCode leaves currentMember updated without sending a
						// request.
						if (actionCode == 2) {
							sendCallRequest(currentMember);
						} else if (actionCode == 3) {
							sendChatRequest(currentMember);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * For an open phone (accessType 1), isMatchedOrFlagged runs before hasRequestFlag is read, so
	 * a relationType of 2 can set the flag in the same check. A matched member gets a room opened
	 * directly, and anyone else gets the chat request dialog.
	 */
	private void sendChatRequest(Candidate openAddressItem) {
		// 친구인경우
		if (openAddressItem.getAccessType() == 1) {
			if (isMatchedOrFlagged(openAddressItem) && hasRequestFlag) {
				openRoomEntranceThrottled(openAddressItem.getMid(), openAddressItem.getMemberName(), 0, "");
			} else {
				showChatRequestDialog(openAddressItem.getMid());
			}
		} else {
			// When flags are 0, no school is shared with the user, so only the schoolmate-only
			// notice is shown.
			if (openAddressItem.getFlags() > 0) {
				int[] accessLevel = new int[1];
				long[] id = new long[1];
				// The one-element arrays act as out-parameters that findAuthorizedSchool fills.
				boolean isRequested = findAuthorizedSchool(openAddressItem, accessLevel, id);
				// 요청
				if (isRequested) {
					showSendDialog(accessLevel[0], id[0], openAddressItem.getMid());
				} else {
					// 미승인이거나 요청이 거절된 경우
					showDialogOnUiThread(getString(R.string.notice),
							getString(R.string.msg_waiting_be_authorized_for_schoolmate), null);
				}
			} else {
				showDialogOnUiThread(getString(R.string.notice),
						getString(R.string.msg_enable_sms_only_to_schoolmate), null);
			}

		}
	}

	private void sendCallRequest(Candidate openAddressItem) {

		// 친구인경우
		if (openAddressItem.getAccessType() == 1) {
			// An open phone (accessType 1) skips the school checks entirely.
			requestCallNumber(openAddressItem.getMid(), openAddressItem.getMemberName());
		} else {
			// Uses the same school checks as sendChatRequest: a shared school with an approved
			// entry opens the send dialog, and otherwise a notice is shown.
			if (openAddressItem.getFlags() > 0) {
				int[] accessLevel = new int[1];
				long[] id = new long[1];
				boolean isRequested = findAuthorizedSchool(openAddressItem, accessLevel, id);
				// 요청
				if (isRequested) {
					showSendDialog(accessLevel[0], id[0], openAddressItem.getMid());
				} else {
					// 미승인이거나 요청이 거절된 경우
					showDialogOnUiThread(getString(R.string.notice),
							getString(R.string.msg_waiting_be_authorized_for_schoolmate), null);
				}
			} else {
				showDialogOnUiThread(getString(R.string.notice),
						getString(R.string.msg_enable_sms_only_to_schoolmate), null);
			}

		}
	}
	
	
	/**
	 * Sends requestNameChange for the target; the return value is only the connection state, not
	 * whether the server succeeded.
	 */
	public synchronized boolean requestCallNumber(long tgtMid, String friendName) {
		// 네트워크 체크
		boolean result = NetworkServiceManager.getInstance().refreshConnection();

		if (result) {
			setListLoading(true);
			ProposeProtocolListener.getInstance().setHandler(this);
			OpenAddressRequester requester = new OpenAddressRequester();
			requester.requestNameChange(tgtMid, friendName, TAG);
		} else {
			// 메시지 표시
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	private void openRoomEntranceThrottled(long tgtMid, String name, long assetId, String assetName) {
		// 동일한 요청에 대한 쓰로틀링 처리
		if (System.currentTimeMillis() - lastChatRequestTime < 2000) return;
		lastChatRequestTime = System.currentTimeMillis();
		RoomAgent.getInstance().openRoomEntranceOn1vs1(this, tgtMid, name, assetId, assetName);
	}
	
	
	public void showChatRequestDialog(long targetMid) {

		String title = getString(R.string.req_chat_title);
		String message = getString(R.string.req_chat_message);
		SkinAlertDialog alertDialog = new SkinAlertDialog(this);
		// The positive button sends a request for targetMid through ProposeConfirmListener.
		alertDialog.setTitle(title).setMessage(message).setPositiveButton(R.string.req_chat_title, new ProposeConfirmListener(this,targetMid))
				.setNegativeButton(R.string.close, new DismissListener(this)).show();

	}
	
	/**
	 * Walks the user's own lines with a positive id and writes each one's schType and id into the
	 * out-arrays before looking it up. It returns true at the first line whose local extra entry
	 * has retryCount 1, so the arrays then hold that line; if none is found, they hold the last
	 * line checked.
	 */
	private boolean findAuthorizedSchool(Candidate openAddressItem, int[] aryAccessLevel, long[] aryId) {

		if (matchedList != null) {
			Iterator iter = matchedList.iterator();
			while (iter.hasNext()) {
				OpenAddressDetail detail = (OpenAddressDetail) iter.next();
				if (detail.getId() > 0) {
					aryAccessLevel[0] = detail.getSchType();
					aryId[0] = detail.getId();
					
					Paging paging = OpenDbAgent.getExtraEntry(openAddressItem.getMid(), detail.getId());

					if (paging != null) {
						if (paging.getRetryCount() == 1) {
							return true;
						}
					}

				}
			}
		}
		return false;
	}

	/**
	 * 전화번호 요청하기
	 */
	public synchronized boolean requestPhoneCall(long reqMid, long tgtMid) {
		// 동일한 요청에 대한 쓰로틀링 처리
		if (System.currentTimeMillis() - lastCallRequestTime < 2000) return false;
		// Returns false without sending when called within 2000 ms of the last accepted call;
		// otherwise it stamps the time before checking the connection.
		lastCallRequestTime = System.currentTimeMillis();
		// 네트워크 체크 
		boolean result = NetworkServiceManager.getInstance().refreshConnection();
		
		if (result) {
			setListLoading(true);
			ProposeProtocolListener.getInstance().setHandler(this);
			OpenAddressRequester requester = new OpenAddressRequester();
			requester.requestFriendRequest(reqMid, tgtMid, TAG);
		} else {
			// 메시지 표시
			Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT)
					.show();
		}
		
		return result;
	}
	
	/**
	 * 전화번호 교환요청
	 */
	public synchronized boolean requestPhoneExchange(long tgtMid, long schMapId, String name) {

		// 네트워크 체크
		boolean result = NetworkServiceManager.getInstance().refreshConnection();
		
		// This request registers with OpenAddressPacketDispatcher rather than
		// ProposeProtocolListener, so its reply is delivered through that dispatcher.
		if (result) {
			setListLoading(true);
			OpenAddressPacketDispatcher.getInstance().setHandler(this);
			OpenAddressRequester requester = new OpenAddressRequester();
			requester.requestSchoolMateSms(tgtMid, schMapId, name, TAG);
		} else {
			// 메시지 표시
			Toast.makeText(this, getString(R.string.retry_after_connecting),
					Toast.LENGTH_SHORT).show();
		}

		return result;
	}
	
	public void showSendDialog(int accessLevel, long id, final long mid) {
		SmsInputDialog inputPhoneDialog = new SmsInputDialog(this);
		// accessLevel sets the dialog's input type, and the send button receives the target mid
		// and the school id.
		inputPhoneDialog.setInputType(accessLevel)
				.setPositiveButton(R.string.send, new InputConfirmListener(this,mid, id))
				.setNegativeButton(R.string.cancel, new CancelListener(this)).show();
	}
	
	/**
	 * 전화번호 교환요청 하기
	 */
	public void showExchangeDialog(int accessLevel, long id, final long mid) {
		// 전화번호 요청 확인
		String title = getString(R.string.req_contact);
		// The exchange button passes mid and id to ConfirmActionListener; close only dismisses.
		String message = getString(R.string.msg_req_contact);
		SkinAlertDialog alertDialog = new SkinAlertDialog(this);
		alertDialog.setTitle(title).setMessage(message).setPositiveButton(R.string.exchange_req, new ConfirmActionListener(this,mid, id))
				.setNegativeButton(R.string.close, new CloseListener(this)).show();

	}
	
	
	public void showDialogOnUiThread(String title, String message, Runnable runnable) {
		// Wraps the dialog in a runnable so reply handlers can show it whatever thread they run
		// on.
		runOnUiThread(new AlertDialogRunnable(this, title, message, runnable));
	}
	
	synchronized boolean sendOneToOneRequest(long fromMid, long toMid, long asetId) {
		// 네트워크 체크
			boolean result = NetworkServiceManager.getInstance().refreshConnection();
			
			// Builds the request body with the two mids and the school map id, and a separate JSON
			// holding only the caller, so the reply can be matched to this screen.
			if (result) {
				setListLoading(true);
				
				try {
					JSONObject jsonRequest = new JSONObject();
					JSONObject jsonObject = new JSONObject();
					jsonRequest.put("caller", TAG);
					jsonObject.put("reqMid", fromMid);
					jsonObject.put("tgtMid", toMid);
					jsonObject.put("schMapId", asetId);

					MemberApp.getInstance().protocol.sendRequestExchangePhoneNumber(jsonObject.toString(), jsonRequest.toString(),"");
				} catch (Exception e) {
					e.printStackTrace();
					// If building or sending fails, this returns false; otherwise it returns the
					// connection state.
					return false;
				}
			} else {
				// 메시지 표시 
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT)
						.show();
			}
			

		return result;
	}
	
	@Override
	public void onResponse(Header2 headers, ProtocolMessage packets) {

		// 화면이 종료된 상태이면 생략
		if (isFinishing()) {
			return;
		}

		// The footer is hidden for every reply, including ones that are then ignored.
		hideFooter();

		String jsonData = "";
		// 수신 응답 처리
		try {

			// Replies are split by header category and then by type. Most branches also require the
			// echoed "caller" to equal TAG, so replies whose caller is another screen are ignored.
			if (headers.category == 129) {

				switch (headers.type) {

				// Profile reply: a count of 1 is success, and 4 also shows the quit-member notice.
				// On success, a PASSJSON_CMD_TYPE of 2 is forwarded as what 7 and any other value
				// as what 6.
				case 8: {
					UserProfilePacket userProfileAck = (UserProfilePacket) packets;

					if (userProfileAck == null) {
						Log.e(TAG, "userProfileAck == null");
						return;
					}

					JSONObject jsonObject = new JSONObject(userProfileAck.second.getString());
					SafeJsonObject actionJson = new SafeJsonObject(jsonObject);

					String caller = actionJson.getStringOr("caller", "");
					int passJsonCmdType = actionJson.getIntOr("PASSJSON_CMD_TYPE", 0);
					if (caller.equals(TAG)) {
						if (userProfileAck.count != 1) {
							// 실패 처리
							Log.e(TAG, "fail opCode : " + userProfileAck.count);
							if (4 == userProfileAck.count) {
								showDialogOnUiThread(getString(R.string.notice),
										getString(R.string.msg_service_quit_member), new QuitMemberRunnable(this));
							}
							return;
						}
						jsonData = userProfileAck.first.getString();

						Message msg = uiHandler.obtainMessage();
						if (passJsonCmdType == 2) {
							msg.what = 7;
						} else {
							msg.what = 6;
						}
						msg.obj = jsonData;
						uiHandler.sendMessage(msg);
					}
				}
					break;

				// Here the count is checked before the caller, so a 555 over-limit toast appears
				// even for replies to other screens.
				case 48: {
					UserGroupE userGroupE = (UserGroupE) packets;

					if (userGroupE == null) {
						Log.e(TAG, "requestPhonenumberAck == null");
						return;
					}
					if (userGroupE.count != 1) {
						// 실패 처리
						Log.e(TAG, "requestOnetoOneChatAck fail opCode : " + userGroupE.count);
						if (555 == userGroupE.count) {
							showMessageOnUiThread(R.string.req_friend_over_message);
						}
						return;
					}

					JSONObject jsonObject = new JSONObject(userGroupE.second.getString());
					SafeJsonObject actionJson = new SafeJsonObject(jsonObject);

					String caller = actionJson.getStringOr("caller", "");
					if (caller.equals(TAG)) {
						jsonData = userGroupE.first.getString();

						Message msg = uiHandler.obtainMessage();
						msg.what = 5;
						msg.obj = jsonData;
						uiHandler.sendMessage(msg);

					}

				}
					break;

				// A successful phone number reply for this screen is forwarded as what 4.
				case 64: {
					// 1:1 전화번호 요청 회신
					RequestPhoneNumberAck intTripleRecordPacket = (RequestPhoneNumberAck) packets;

					if (intTripleRecordPacket == null) {
						Log.e(TAG, "requestPhonenumberAck == null");
						return;
					}
					if (intTripleRecordPacket.count != 1) {
						// 실패 처리
						Log.e(TAG, "requestPhonenumberAck fail opCode : " + intTripleRecordPacket.count);
						return;
					}
					JSONObject jsonObject = new JSONObject(intTripleRecordPacket.second.getString());
					SafeJsonObject actionJson = new SafeJsonObject(jsonObject);

					String caller = actionJson.getStringOr("caller", "");
					if (caller.equals(TAG)) {
						jsonData = intTripleRecordPacket.first.getString();

						Message msg = uiHandler.obtainMessage();
						msg.what = 4;
						msg.obj = jsonData;
						uiHandler.sendMessage(msg);

					}
				}
					break;

				// The list reply has no caller check; a null or failed reply shows the empty list,
				// and success forwards the JSON as what 0.
				case 82: {
					MatchedProposeListAck userGroupA = (MatchedProposeListAck) packets;

					if (userGroupA == null) {
						Log.e(TAG, "receivedProposeListAck == null");
						// 실패 처리
						showEmptyList();
						return;
					}
					if (userGroupA.count != 1) {
						// 실패 처리
						Log.e(TAG, "fail opCode : " + userGroupA.count);
						showEmptyList();
						return;
					}
					jsonData = userGroupA.first.getString();

					Message msg = uiHandler.obtainMessage();
					msg.what = 0;
					msg.obj = jsonData;
					uiHandler.sendMessage(msg);

				}
					break;

				default:
					break;
				}
			} else if (headers.category == 130) {
				switch (headers.type) {

				// The school list reply uses its echoed PASSJSON_CMD_TYPE as the what code
				// directly, so a value of 2 becomes what 2.
				case 2: {
					SchoolListAck profileInfoAck = (SchoolListAck) packets;

					if (profileInfoAck == null) {
						Log.e(TAG, "schoolListAck == null");
						return;
					}
					if (profileInfoAck.count != 1) {
						// 실패 처리
						Log.e(TAG, "fail opCode : " + profileInfoAck.count);
						return;
					}
					jsonData = profileInfoAck.first.getString();

					JSONObject jsonObject = new JSONObject(profileInfoAck.second.getString());
					SafeJsonObject actionJson = new SafeJsonObject(jsonObject);

					String caller = actionJson.getStringOr("caller", "");
					if (caller.equals(TAG)) {
						int passJsonCmdType = actionJson.getIntOr("PASSJSON_CMD_TYPE", 0);
						
						Message msg = uiHandler.obtainMessage();
						msg.what = passJsonCmdType;
						msg.obj = jsonData;
						uiHandler.sendMessage(msg);
					}
				}
					break;

				// Exchange result: count 1 shows a success toast, 517 a wait-for-confirmation
				// dialog and 560 a sent-too-many dialog; other counts are only logged.
				case 24: {

					RequestExchangePhoneNumberAck intRefPacketTwelve = (RequestExchangePhoneNumberAck) packets;
					if (intRefPacketTwelve == null) {
						Log.e(TAG, "exhcangePhonenumberAck == null");
						return;
					}

					jsonData = intRefPacketTwelve.first.getString();
					Log.e(TAG, "exchangePhoneNumberAck jsonData:" + jsonData);

					JSONObject jsonObject = new JSONObject(intRefPacketTwelve.second.getString());
					SafeJsonObject actionJson = new SafeJsonObject(jsonObject);

					String caller = actionJson.getStringOr("caller", "");
					if (caller.equals(TAG)) {
						Log.e(TAG, "opCode : " + intRefPacketTwelve.count);
						if (intRefPacketTwelve.count == 1) {
							showMessageOnUiThread(R.string.msg_succeed_exchange_phonee);
						} else if (intRefPacketTwelve.count == 517) {
							showDialogOnUiThread(getString(R.string.req_contact),
									getString(R.string.msg_wait_confirm_when_request_contact), null);
						} else if (intRefPacketTwelve.count == 560) {
							showDialogOnUiThread(getString(R.string.req_contact_over_send_title),
									getString(R.string.req_contact_send_message), null);
						} else {
							Log.e(TAG, "fail opCode : " + intRefPacketTwelve.count);
						}
					}

				}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
            // Any parse or cast error in a reply is logged with no details and the reply is
            // dropped.
            Log.e(TAG, TAG + " : notifyPacketReceive");
		}

	}
	
	private void showMessageOnUiThread(int requestFriendOverMessage) {
		// Posts the toast with the given string resource on the UI thread.
		runOnUiThread(new ToastRunnable(this, requestFriendOverMessage));
	}
	
	/**
	 * Built when the activity is created, so it exists before any request is sent; it receives
	 * what codes 0, 4, 5, 6 and 7 as well as the echoed command type.
	 */
	Handler uiHandler = new MatchedProposeHandler(this);

}
