/*
 * Lets the user choose, for the school type passed in the launching intent, one nearby school to
 * create new friends from. onCreate registers the activity as a protocol listener, then initViews
 * and updateSchoolSection decide between two states. With no registered school, the section text
 * opens a registration screen, and a successful result reloads the school list. With a registered
 * school, a nearby-school request is sent. Replies reach request(), which posts them to the UI
 * thread. The handle methods then parse the JSON, ignore replies whose echoed caller is not
 * callerTag, rebuild the selectable rows, and finally send the chosen school and show the result
 * dialog.
 */
package kr.co.sylatra.member.recfriend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import kr.co.valtalia.app.ProtocolListener;
import kr.co.valtalia.common.PreferenceUtils;
import kr.co.valtalia.common.manager.memberservice.NetworkServiceManager;
import kr.co.valtalia.common.protocol.PacketHistory;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.header.Header2;
import kr.co.valtalia.common.protocol.packet2.MySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.MyNearbySchoolListAck;
import kr.co.valtalia.common.protocol.packet2.SelectNearbySchoolAck;
import kr.co.valtalia.common.skin.SkinAlertDialog;
import kr.co.valtalia.common.utils.AppUtils;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.control.SafeJsonObject;
import kr.co.sylatra.member.join.school.data.SchoolItem;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity1;
import kr.co.sylatra.member.setting.register.SettingRegisterSchoolActivity2;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecFriendSelectSchoolAct extends Activity implements View.OnClickListener, ProtocolListener {

	/**
	 * callerTag is written as "caller" into the second JSON string of every request, and each
	 * handle method compares it with the echoed value, so replies to other screens' requests are
	 * dropped.
	 */
	final String logTag = "RecFriendSelectSchoolAct";
	final String callerTag = "RecFriendSelectSchoolAct";

	private final int timeoutMillis = 10 * 1000; // 10초
	private TextView completeButton;

	private ImageView warningIcon;
	private TextView newFriendBalloonText;
	private ImageView schoolSectionIcon;
	TextView schoolSectionText;
	private ImageView schoolSectionMoreIcon;
	private TextView schoolExpBalloon;
	private LinearLayout recommendListLayout;

	View loadingBar;
	Runnable loadingTimeoutRunnable;

	/**
	 * Holds SchoolRow objects in the order of the server's schList. Position i here is the Integer
	 * tag on row i's check icon and is the value stored in recommendedIndex.
	 */
	private Vector recommendList = new Vector();
	/**
	 * Set only by updateSchoolSection from isAddressValid(schoolType). It decides whether the back
	 * key and the complete button show the register-school dialog or proceed.
	 */
	private boolean hasRegisteredSchool = false;
	private int schoolType = 0;
	/**
	 * Index of the row the server flagged with recommendFlag 1, or -1 when none was flagged. The
	 * complete button sends that row's id as the recommendFlag 0 entry.
	 */
	private int recommendedIndex = -1; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rec_new_friends);

		// Leaves before any setup if the app reports it is shutting down, so no listener is
		// registered.
		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
			finish();
			return;
		}

		// Setup runs only when this call returns true; otherwise the activity keeps just its
		// layout.
		if (AppUtils.restartAppIfNeeded(this, true) == true) {
			Intent intent = getIntent();
			// Without the school type extra there is nothing to show, so the screen closes.
			if (intent == null || intent.hasExtra("intent_school_type") == false) {
				finish();
				return;
			}

			schoolType = intent.getIntExtra("intent_school_type", 1);

			// The runnable must exist before any request is sent, because onDestroy removes it
			// from the loading bar's callbacks.
			createTimeoutRunnable();
			// Registered before initViews, which sends the first request, so a quick reply still
			// reaches request().
			MemberApp.getInstance().listenerRegistry.addListener(this);
			initViews();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Closes the screen if the app object or its listener registry is gone, since replies
		// could no longer be delivered.
		if (MemberApp.getInstance() == null || MemberApp.getInstance().listenerRegistry == null) {
			finish();
			return;
		}

		if (MemberApp.getInstance() != null && MemberApp.getInstance().isShuttingDown()) {
			finish();
			return;
		}

	}

	@Override
	public void onBackPressed() {

		// While no load is showing and no school is registered, back shows the register-school
		// dialog instead of leaving; its buttons run SelectClickRunnable or FinishLaterRunnable.
		// In every other case the default back handling runs.
		if ((loadingBar == null || loadingBar.getVisibility() != View.VISIBLE) && hasRegisteredSchool == false) {

			Runnable selectRunnable = new SelectClickRunnable(this);
			Runnable finishRunnable = new FinishLaterRunnable(this);
			String title = getString(R.string.msg_wait_a_moment_new_friend);
			String message = getString(R.string.msg_recommend_to_register_school);
			String positive = getString(R.string.do_register_school);
			String negative = getString(R.string.later);
			showConfirmDialog(title, message, positive, selectRunnable, negative, finishRunnable);

			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Any exception from unregistering or removing the timeout callback is printed and
		// swallowed, so destruction continues.
		try {
			MemberApp.getInstance().listenerRegistry.removeListener(this);

			if (loadingBar != null) {
				loadingBar.removeCallbacks(loadingTimeoutRunnable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {

		completeButton = (TextView) findViewById(R.id.completeBtn);
		warningIcon = (ImageView) findViewById(R.id.warningIv);
		newFriendBalloonText = (TextView) findViewById(R.id.newCreateFriendBalloonTv);
		schoolSectionIcon = (ImageView) findViewById(R.id.schoolSectionIv);
		schoolSectionText = (TextView) findViewById(R.id.schoolSectionTv);
		schoolSectionMoreIcon = (ImageView) findViewById(R.id.schoolSectionMoreIv);
		schoolExpBalloon = (TextView) findViewById(R.id.schoolSectionExpBalloon);
		recommendListLayout = (LinearLayout) findViewById(R.id.recommendSchoolListLayout);
		loadingBar = findViewById(R.id.loadingBar);

		completeButton.setOnClickListener(this);
		// Complete starts disabled; updateSchoolSection, a row tap or a server recommendation
		// enables it.
		setCompleteEnabled(false);

		schoolSectionIcon.setImageResource(R.drawable.join_ico_school_03);
		schoolSectionText.setTextColor(getResources().getColor(R.color.school_color));

		updateSchoolSection();
	}

	/**
	 * Picks one of two states from hasRegisteredSchool. Example: schoolType 3 with no valid
	 * address shows the warning, formats register_school_for_newfriend with the high-school
	 * string, and enables complete so tapping it shows the register dialog. With a valid address,
	 * it sends a nearby-school request for the registered school id. Types outside 1 to 4 leave
	 * typeName empty.
	 */
	private void updateSchoolSection() {

		String typeName = "";
		switch (schoolType) {
		case 1:
			typeName = getString(R.string.elementary_school);
			break;
		case 2:
			typeName = getString(R.string.middle_school);
			break;
		case 3:
			typeName = getString(R.string.high_school);
			break;
		case 4:
			typeName = getString(R.string.university);
			break;
		}

		hasRegisteredSchool = MemberApp.getInstance().isAddressValid(schoolType);

		if (hasRegisteredSchool == false) {
			warningIcon.setVisibility(View.VISIBLE);
			newFriendBalloonText.setTextColor(Color.parseColor("#ff6932"));
			newFriendBalloonText.setText(R.string.no_register_school_for_newfriend);
			schoolSectionMoreIcon.setVisibility(View.VISIBLE);
			schoolExpBalloon.setVisibility(View.VISIBLE);

			String registerStr = String.format(getString(R.string.register_school_for_newfriend), typeName);
			schoolSectionText.setText(registerStr);
			// Both branches make the section text clickable; onClick routes it to the registration
			// screen for the current type.
			schoolSectionText.setOnClickListener(this);
			schoolSectionText.setTextColor(Color.parseColor("#828282"));

			// 완료 버튼 활성화
			setCompleteEnabled(true);

		} else {
			warningIcon.setVisibility(View.GONE);
			newFriendBalloonText.setTextColor(Color.parseColor("#646464"));
			newFriendBalloonText.setText(R.string.which_school_you_want_create_new_friend);
			schoolSectionMoreIcon.setVisibility(View.GONE);
			schoolExpBalloon.setVisibility(View.GONE);

			schoolSectionText.setText(getString(R.string.select_school_for_newfriend));
			schoolSectionText.setOnClickListener(this);
			schoolSectionText.setTextColor(getResources().getColor(R.color.school_color));

			// If no address detail is returned, no request is sent and the list stays empty.
			OpenAddressDetail openAddress = MemberApp.getInstance().getAddressById(schoolType);
			if (openAddress != null) {
				sendSchoolSelect(schoolType, openAddress.getSchoolId());
			}
		}

	}

	// 추천 학교 한 줄을 추가하고, 그 줄에 준 id를 돌려준다
	private int addSchoolRow(LinearLayout listLayout, int baseId, final SchoolRow row, final int index) {
		LayoutInflater inflator = getLayoutInflater();
		LinearLayout listRow = (LinearLayout) inflator.inflate(R.layout.rec_new_friends_listrow, null);
		listLayout.addView(listRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		ViewGroup layout = (ViewGroup) listRow.findViewById(R.id.schoolLayout);
		TextView title = (TextView) listRow.findViewById(R.id.schoolTitleTv);
		TextView distance = (TextView) listRow.findViewById(R.id.schoolDistanceTv);
		ImageView checkIcon = (ImageView) listRow.findViewById(R.id.schoolCheckIv);

		title.setText(row.name);
		distance.setText(row.distance);
		checkIcon.setSelected(row.selected);
		layout.setSelected(row.selected);

		listRow.setId(baseId + (10));

		checkIcon.setOnClickListener(this);
		// The plain Integer tag lets onClick find the row index and lets findViewWithTag locate
		// other rows' icons. The keyed tag carries the row's schoolLayout so its selected state
		// can follow the icon.
		checkIcon.setTag(index);
		checkIcon.setTag(R.id.schoolCheckIv, layout);

		return (baseId + (10));
	}

	private void setCompleteEnabled(boolean enabled) {
		if (enabled) {
			completeButton.setTextColor(Color.parseColor("#4ea2ff"));
			// Clickable is toggled together with the color because a non-clickable view does not
			// deliver taps to onClick.
			completeButton.setClickable(true);
		} else {
			completeButton.setTextColor(Color.parseColor("#828282"));
			completeButton.setClickable(false);
		}
	}

	private void createTimeoutRunnable() {
		loadingTimeoutRunnable = new ReadFailedRunnable(this);
	}

	/**
	 * Both loading helpers post to the UI thread, so they may be called from request handlers or
	 * send methods on any thread.
	 */
	private void showLoading(boolean show) {
		runOnUiThread(new ShowProgressRunnable(this,show));
	}

	final void hideLoading() {
		runOnUiThread(new HideProgressRunnable(this));
	}

	public void showConfirmDialog(String title, String message, String positive, Runnable okaction, String negative,
			Runnable cancelaction) {

		SkinAlertDialog dialog = new SkinAlertDialog(this);
		// The two runnables are wrapped in listeners that run the chosen action when the matching
		// button is pressed.
		dialog.setTitle(title).setMessage((CharSequence) message).setPositiveButton(positive, new ConfirmClickListener(this,okaction))
				.setNegativeButton(negative, new CancelClickListener(this,cancelaction)).show();
	}

	public FriendBannerDialog showSchoolPicker(String selectStr) {
		// The picker is built with a FinishCallback and a CancelFinishListener bound to this
		// activity, and it is returned so callers can keep a reference.
		FriendBannerDialog friendBanner = new FriendBannerDialog(this, true, new FinishCallback(this), selectStr);
		friendBanner.setCancelCallback(new CancelFinishListener(this));
		friendBanner.show();
		return friendBanner;
	}

	@Override
	public int getStatus(Header2 header, int arg1) {

		short type = header.type;
		int category = header.category;
		// Only a header category of 130 with type 28, 50 or 52 returns 2. Every other header returns
		// 0.
		if (category == 130) {
			switch (type) {
			case 28:
			case 50:
			case 52:
				return 2;
			}
		}

		return 0;
	}

	@Override
	public void request(Header2 requestHeader, int arg1, PacketHistory requestPackets) {
		// Once the activity is finishing, replies are ignored so no UI work is posted to a closing
		// screen.
		if (isFinishing() == true) {
			return;
		}

		// The reply is looked up in the packet history by the request header, then handled on the
		// UI thread.
		ProtocolMessage res = requestPackets.findPacket(requestHeader);

		runOnUiThread(new ProtocolResponseRunnable(this,res));
	}

	@Override
	public void onClick(View v) {
		// Keeps exactly one row selected. Example: with three rows, tapping index 1 marks row 1
		// and its layout selected, then clears rows 0 and 2, finding their icons by
		// findViewWithTag(0) and (2).
		if (v.getId() == R.id.schoolCheckIv) {
			Object tagObj = v.getTag();
			if (tagObj != null && tagObj instanceof Integer) {
				int index = (Integer) tagObj;
				for (int i = 0; i < recommendList.size(); i++) {
					SchoolRow row = (SchoolRow) recommendList.get(i);
					if (i == index) {
						row.selected = true;
						v.setSelected(row.selected);
						ViewGroup schoolLayout = (ViewGroup) v.getTag(R.id.schoolCheckIv);
						if (schoolLayout != null) {
							schoolLayout.setSelected(true);
						}

					} else {
						row.selected = false;
						// findViewWithTag compares with equals, so the autoboxed index matches the
						// Integer set in addSchoolRow.
						View viewWithTag = recommendListLayout.findViewWithTag(i);
						if (viewWithTag != null && viewWithTag instanceof ImageView) {
							ImageView checkIcon = (ImageView) viewWithTag;
							checkIcon.setSelected(row.selected);
							ViewGroup schoolLayout = (ViewGroup) checkIcon.getTag(R.id.schoolCheckIv);
							if (schoolLayout != null) {
								schoolLayout.setSelected(false);
							}

						}
					}
				}

				setCompleteEnabled(true);
			}
		} else if (v.getId() == R.id.schoolSectionTv) {

			// 학교 등록 화면으로 이동
			switch (schoolType) {
			case 1: {
				Intent i = new Intent(this, SettingRegisterSchoolActivity1.class);
				i.putExtra("intent_school_type", schoolType);
				this.startActivityForResult(i, 2);
			}
				break;

			case 2: {
				Intent i = new Intent(this, SettingRegisterSchoolActivity1.class);
				i.putExtra("intent_school_type", schoolType);
				this.startActivityForResult(i, 2);
			}
				break;

			case 3: {
				Intent i = new Intent(this, SettingRegisterSchoolActivity1.class);
				i.putExtra("intent_school_type", schoolType);
				this.startActivityForResult(i, 2);
			}
				break;

			case 4: {
				Intent i = new Intent(this, SettingRegisterSchoolActivity2.class);
				i.putExtra("intent_school_type", schoolType);
				this.startActivityForResult(i, 3);
			}
				break;
			}

		} else if (v.getId() == R.id.completeBtn) {

			// 이 단계에서는 학교가 있음
			if (hasRegisteredSchool) {

				// Takes the first selected row. If no row is selected, schoolId stays 0 and
				// nothing is sent. Example: rows [A recommended, B] with B tapped sends A as flag
				// 0 and B as flag 1. If A stays selected, both entries carry A's id.
				long schoolId = 0;
				for (int i = 0; i < recommendList.size(); i++) {
					SchoolRow row = (SchoolRow) recommendList.get(i);
					if (row.selected) {
						schoolId = row.schoolId;
						break;
					}
				}
				long recConfirmSchoolId = 0;
				if (recommendedIndex >= 0 && recommendedIndex < recommendList.size()) {
					SchoolRow recRow = (SchoolRow) recommendList.get(recommendedIndex);
					recConfirmSchoolId = recRow.schoolId;
				}

				if (schoolId != 0) {
					sendRecommendRequest(schoolId, recConfirmSchoolId);
				}
			} else {

				// 등록된 학교가 없을 때
				Runnable selectRunnable = new RetryClickRunnable(this);
				Runnable finishRunnable = new FinishActivityRunnable(this);
				String title = getString(R.string.msg_wait_a_moment_new_friend);
				String message = getString(R.string.msg_recommend_to_register_school);
				String positive = getString(R.string.do_register_school);
				String negative = getString(R.string.later);
				showConfirmDialog(title, message, positive, selectRunnable, negative, finishRunnable);

			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a cancelled registration, leave the screen
		// unchanged. A reload goes through handleSchoolList, which reruns updateSchoolSection.
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 2) {
				// 등록된 학교 목록 다시 요청
				sendSchoolListRequest();
			}

			else if (requestCode == 3) {
				// 등록된 학교 목록 다시 요청
				sendSchoolListRequest();
			}
		}
	}

	/**
	 * Returns false without sending when the stored birthday is not positive. Otherwise it sends
	 * {midKey, birthday, schList:[{schType, schId}]} with {caller} as the second string. Loading
	 * is shown only after the connection refresh succeeds. When refresh fails, a toast appears
	 * unless MemberApp.silent is set, and the method returns false.
	 */
	private synchronized boolean sendSchoolSelect(int schType, long schId) {

		boolean success = true;
		if (MemberApp.getInstance().userState.birthday <= 0) {
			return false;
		}

		NetworkServiceManager networkMgr = NetworkServiceManager.getInstance();
		if (networkMgr.refreshConnection()) {
			showLoading(true);

			try {
				String N = callerTag;
				JSONObject schListJson = new JSONObject();
				JSONObject obj = new JSONObject();
				schListJson.put("caller", N);

				obj.put("midKey", MemberApp.getInstance().getMidKey());
				obj.put("birthday", MemberApp.getInstance().userState.birthday);

				JSONArray schArray = new JSONArray();
				JSONObject row = new JSONObject();

				row.put("schType", schType);
				row.put("schId", schId);
				schArray.put(row);

				obj.put("schList", schArray);

				String S = obj.toString();
				MemberApp.getInstance().protocol.sendMyNearbySchoolList(S,schListJson.toString(),"");

			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		} else {

			if (MemberApp.silent == false) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}

			success = false;
		}

		return success;
	}

	/**
	 * Same connection and toast handling as sendSchoolSelect, but the payload carries only midKey,
	 * asking for the user's registered schools.
	 */
	private synchronized boolean sendSchoolListRequest() {

		boolean success = true;

		NetworkServiceManager networkMgr = NetworkServiceManager.getInstance();
		if (networkMgr.refreshConnection()) {
			showLoading(true);

			try {
				String N = callerTag;
				JSONObject schListJson = new JSONObject();
				JSONObject obj = new JSONObject();
				schListJson.put("caller", N);

				obj.put("midKey", MemberApp.getInstance().getMidKey());

				String S = obj.toString();
				MemberApp.getInstance().protocol.sendMySchoolList(S,schListJson.toString(),"");

			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		} else {

			if (MemberApp.silent == false) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}

			success = false;
		}

		return success;
	}

	/**
	 * Resets the two cached recommend-list preferences before sending. The recommended school goes
	 * first with recommendFlag 0, and only when its id is positive. The user's choice follows with
	 * recommendFlag 1. No loading bar is shown for this request.
	 */
	private synchronized boolean sendRecommendRequest(long selectedSchoolId, long recommendedSchoolId) {

		boolean success = true;
		NetworkServiceManager networkMgr = NetworkServiceManager.getInstance();

		if (networkMgr.refreshConnection()) {

			try {
				PreferenceUtils.setLong(this, "pref_recommend_listreq_time", 0);
				PreferenceUtils.setString(this, "pref_select_recommend_listack_jons", "");

				String N = callerTag;
				JSONObject schListJson = new JSONObject();
				JSONObject obj = new JSONObject();
				schListJson.put("caller", N);

				obj.put("midKey", MemberApp.getInstance().getMidKey());

				JSONArray schArray = new JSONArray();

				JSONObject recRow = null;
				if (recommendedSchoolId > 0) {
					recRow = new JSONObject();
					recRow.put("recommendFlag", 0);
					recRow.put("schId", recommendedSchoolId);
					schArray.put(recRow);
				}

				JSONObject row = new JSONObject();
				row.put("recommendFlag", 1);
				row.put("schId", selectedSchoolId);
				schArray.put(row);

				obj.put("schList", schArray);

				String S = obj.toString();
				MemberApp.getInstance().protocol.sendSelectNearbySchool(S,schListJson.toString(),"");
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		} else {

			if (MemberApp.silent == false) {
				Toast.makeText(this, getString(R.string.retry_after_connecting), Toast.LENGTH_SHORT).show();
			}

			success = false;
		}

		return success;
	}

	/**
	 * Handles only a reply whose count is 1 and whose first string is non-empty. It clears the
	 * list, rows and recommendedIndex before rebuilding. On a parse error midway, rows parsed so
	 * far stay in recommendList but no views are built, because views are added only after the
	 * loop.
	 */
	synchronized void handleRecommendList(MyNearbySchoolListAck p) {

		if (1 == p.count) {

			String msg = p.first.getString();
			if (msg != null && msg.length() > 0) {
				try {
					JSONObject obj = new JSONObject(msg);
					SafeJsonObject json = new SafeJsonObject(obj);

					JSONObject requestObj = new JSONObject(p.second.getString());
					SafeJsonObject requestJson = new SafeJsonObject(requestObj);
					String caller = requestJson.getStringOr("caller", "");
					if (caller.equals(callerTag) == false) {
						return;
					}

					// 응답 처리
					int closeDistance = -1;
					int recommendClosePos = -1;
					recommendedIndex = -1;
					recommendList.clear();
					recommendListLayout.removeAllViews();
					JSONArray array = json.getJsonArrayOrNull("schList");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject schObj = array.getJSONObject(i);
							SafeJsonObject schJson = new SafeJsonObject(schObj);

							int distance = schJson.getIntOr("distance", 0);
							int recommendFlag = schJson.getIntOr("recommendFlag", 0);
							String schNmae = schJson.getStringOr("schName", "");
							long schoolId = schJson.getLongOr("schId", 0);

							// 거리에 따른 처리 (가장 근접한 학교의 인덱스를 찾는다.)
							int km = (int) ((float) distance / 1000.0f + 0.5f);
							if (closeDistance < 0) {
								closeDistance = distance;
								recommendClosePos = i;	// 가장 근접한 인덱스만 저장
							} else {
								// Only a strictly smaller distance replaces the current closest,
								// so on a tie the earliest row is kept.
								if (distance < closeDistance) {
									closeDistance = distance;
									recommendClosePos = i;
								}
							}

							String distanceStr = "";
							if (km <= 0) {
								distanceStr = "1km 이내";
							} else if (km > 999) {
								distanceStr = "999+km";
							} else {
								distanceStr = String.valueOf(km);
								distanceStr += "km";
							}

							boolean selected = false;
							// Every flagged row starts selected, but recommendedIndex keeps the
							// last flagged position.
							if (recommendFlag == 1) {
								selected = true;
								recommendedIndex = i;

								// 이 시점에 완료 버튼 활성화
								setCompleteEnabled(true);
							}

							SchoolRow row = new SchoolRow(this,schNmae, distanceStr, schoolId, recommendFlag, selected);
							recommendList.add(row);
						}

						// 루프를 다 돌았을 때, 서버에서 받은 추천 인덱스가 -1인 경우는 가까운 학교 인덱스를 택한다.
						if (recommendedIndex < 0 && recommendClosePos >= 0) {
							SchoolRow row = (SchoolRow) recommendList.get(recommendClosePos);
							row.selected = true;

							setCompleteEnabled(true);
						}
					}

					// 추천 학교 리스트 갱신
					int lastId = recommendListLayout.getId();
					for (int i = 0; i < recommendList.size(); i++) {
						SchoolRow row = (SchoolRow) recommendList.get(i);
						lastId = addSchoolRow(recommendListLayout, lastId, row, i);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Same count, empty-string and caller checks as handleRecommendList. A reply without schList
	 * changes nothing.
	 */
	synchronized void handleSchoolList(MySchoolListAck p) {
		if (1 == p.count) {
			String msg = p.first.getString();
			if (msg != null && msg.length() > 0) {
				try {
					JSONObject obj = new JSONObject(msg);
					SafeJsonObject json = new SafeJsonObject(obj);
					JSONObject requestObj = new JSONObject(p.second.getString());
					SafeJsonObject requestJson = new SafeJsonObject(requestObj);
					String caller = requestJson.getStringOr("caller", "");
					if (caller.equals(callerTag) == false) {
						return;
					}

					JSONArray array = json.getJsonArrayOrNull("schList");
					if (array != null) {

						Vector openAddressList = new Vector();
						for (int i = 0; i < array.length(); i++) {
							JSONObject schObj = array.getJSONObject(i);
							SafeJsonObject schJson = new SafeJsonObject(schObj);

							long mapId = schJson.getLongOr("schMapId", 0);
							int schType = schJson.getIntOr("schType", 0);
							int authFlag = schJson.getIntOr("authFlag", 0);
							long schId = schJson.getLongOr("schId", 0);
							int friendCnt = schJson.getIntOr("schFriendCnt", 0);
							String schShortName = schJson.getStringOr("schShortName", "");
							long schDeptId = schJson.getLongOr("schDeptId", 0);
							int schYear = schJson.getIntOr("schYear", 0);
							String schName = schJson.getStringOr("schName", "");
							String schDeptName = schJson.getStringOr("schDeptName", "");
							String schDeptShortName = schJson.getStringOr("schDeptShortName", "");
							int schMemberCnt = schJson.getIntOr("schMemberCnt", 0);
							long lineId = schJson.getLongOr("lineId", 0);

							OpenAddressDetail addressDetail = new OpenAddressDetail();

							// Server fields are stored positionally in these setters; for example,
							// schDeptId goes into setJoinTime and lineId into setExpireTime.
							// Readers of OpenAddressDetail must use the same pairing.
							addressDetail.setSortIndex(authFlag);
							addressDetail.setMapId(mapId);
							addressDetail.setType(schType);
							addressDetail.setSchoolId(schId);
							addressDetail.setFriendCount(friendCnt);
							addressDetail.setShortName(schShortName);
							addressDetail.setJoinTime(schDeptId);
							addressDetail.setAccessLevel(schYear);
							addressDetail.setName(schName);
							addressDetail.setNickname(schDeptName);
							addressDetail.setMemo(schDeptShortName);
							addressDetail.setMemberCount(schMemberCnt);
							addressDetail.setExpireTime(lineId);

							openAddressList.add(addressDetail);
						}
						// Refreshing the user's school lines lets updateSchoolSection re-evaluate
						// isAddressValid. If the school is now registered, it sends the
						// nearby-school request.
						MemberApp.getInstance().userState.updateSchoolLines(openAddressList);
						openAddressList.clear();
						updateSchoolSection();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * For count 1, only the first entry with recommendFlag 1 is used, and the loop stops there
	 * even if the school is not in the local school database. If it is found, the cached list is
	 * reset, the chosen id and type are stored, and the picker opens. Count 0 shows a failure
	 * toast and closes; other counts are ignored.
	 */
	synchronized void handleSelectResult(SelectNearbySchoolAck p) {

		if (1 == p.count) {
			String msg = p.first.getString();
			if (msg != null && msg.length() > 0) {
				try {
					JSONObject obj = new JSONObject(msg);
					SafeJsonObject json = new SafeJsonObject(obj);

					JSONObject requestObj = new JSONObject(p.second.getString());
					SafeJsonObject requestJson = new SafeJsonObject(requestObj);
					String caller = requestJson.getStringOr("caller", "");
					if (caller.equals(callerTag) == false) {
						return;
					}

					// 응답 처리
					JSONArray array = json.getJsonArrayOrNull("schList");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject schObj = array.getJSONObject(i);
							SafeJsonObject schJson = new SafeJsonObject(schObj);
							int recommendFlag = schJson.getIntOr("recommendFlag", 0);
							long schoolId = schJson.getLongOr("schId", 0);

							if (recommendFlag == 1) {
								SchoolItem findSchool = MemberApp.getInstance().schoolDb.findSchool(schoolId);
								if (findSchool != null) {

									PreferenceUtils.setLong(this, "pref_recommend_listreq_time", 0);
									PreferenceUtils.setString(this, "pref_select_recommend_listack_jons", "");

									PreferenceUtils.setLong(this, "pref_select_recommend_school_id", findSchool.schoolId);
									PreferenceUtils.setInt(this, "pref_select_recommend_school_type",
											findSchool.schoolType);

									showSchoolPicker(findSchool.name);
								}

								break;
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (p.count == 0) {
			Toast.makeText(this, getString(R.string.failed_to_set_new_friend), Toast.LENGTH_SHORT)
					.show();

			finish();
		}

	}

}
