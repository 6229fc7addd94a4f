/*
 * Fills the room info screen from a ChatRoom: header text, member count, lock state, enter button,
 * member list and owner-only settings. It works out the user's grade from FriendAgent and the
 * user's school lines, and builds the header name from it. It creates the enter and settings click
 * listeners with this runnable as owner, so they reach the activity through it. Everything runs in
 * one try, so a failure stops the rest of the screen from being set.
 */
package kr.co.sylatra.member.talk;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import kr.co.valtalia.data.MemberInfo;
import kr.co.sylatra.member.MemberApp;
import kr.co.sylatra.member.R;
import kr.co.sylatra.member.openaddress.db.OpenDbAgent;
import kr.co.sylatra.member.openaddress.model.OpenAddressDetail;
import kr.co.sylatra.member.talk.adapter.RoomInfoMemberAdapter;
import kr.co.sylatra.member.talk.agent.FriendAgent;
import kr.co.sylatra.member.talk.model.ChatRoom;

class RoomInfoMakeupRunnable implements Runnable {

	final RoomInfoActivity activity;
	private final ChatRoom roomInfo;

	RoomInfoMakeupRunnable(RoomInfoActivity activity, ChatRoom roomInfo) {
		this.activity = activity;
		this.roomInfo = roomInfo;
	}

    //채팅방의 정보를 화면에 출력하는 처리입니다.
	public void run() {
		try {
			long syncTime = roomInfo.getSyncTime();
			// This grade is the fallback, used when the school lines below do not supply one.
			int myGradeId = FriendAgent.getMemberGrade(syncTime);
			String birthYear2 = FriendAgent.getBirthYear(syncTime);

			String schoolName = roomInfo.getImagePath();
			String title = roomInfo.getTitle();
			int member_count = roomInfo.getMaxCount();
			int curr_count = roomInfo.getVisibleCount();
			int lock_state = roomInfo.getPinned();

			// The school lines are read while holding MemberInfo.lock.
			synchronized (MemberInfo.lock) {
				Vector<OpenAddressDetail> schoolList = MemberApp
						.getInstance().userState.getSchoolLines();
				if (schoolList == null) {
					// Returning here leaves the whole screen unfilled, and the lock is released as
					// the block exits.
					return;
				}

				for (OpenAddressDetail shl : schoolList) {
					if (shl == null) {
						continue;
					}

					long roomIdTemp = shl.getRoomId();
					// Entries with a null value or a roomId below 1 are skipped.
					if (roomIdTemp < 1) {
						continue;
					}

					if (roomIdTemp == syncTime) {
						myGradeId = shl.getAccessLevel();
					}
					// The loop stops at the first usable entry whether or not it matched, so only
					// that one entry can replace the grade.
					break;
				}
			}

			int SchoolGrade = myGradeId;
			// The member entries count, when present, takes the place of the visible count; with 3
			// entries and a maximum of 10 the text is "3/10".
			if (roomInfo.getMemberEntries() != null) {
				curr_count = roomInfo.getMemberEntries().size();
			}
			String strMemberCount = curr_count + "/" + member_count;

			int res2 = -1;
			String pinst = null;
			// Only a value of 1 means locked, and any other value shows the open label and icon.
			if (lock_state == 1) {
				pinst = "잠긴방";
				res2 = R.drawable.chat_infobar_ico_close;
			} else {
				pinst = "오픈방";
				res2 = R.drawable.chat_infobar_ico_open;
			}

			String schoolName_final;
			// The birth year is added only when getGroup returns null and the grade is not 4;
			// school "A" with year "B" then gives "A B".
			if (OpenDbAgent.getGroup(roomInfo
					.getSyncTime()) == null) {
				if (SchoolGrade == 4) {
					schoolName_final = schoolName;
				} else {
					schoolName_final = schoolName + " " + birthYear2;
				}
			} else {
				schoolName_final = schoolName;
			}

			// school_name
			TextView schoolNameView = (TextView) activity
					.findViewById(R.id.textview_talk_room_info_header_room_school_name);
			schoolNameView.setText(schoolName_final);
			// title
			TextView titleView = (TextView) activity
					.findViewById(R.id.textview_talk_room_info_header_room_title);
			titleView.setText(title);
			// counter
			TextView counterView = (TextView) activity
					.findViewById(R.id.textview_talk_room_info_header_member_count);
			counterView.setText(strMemberCount);
			// pin
			TextView lockStringView = (TextView) activity
					.findViewById(R.id.textview_talk_room_info_header_room_lock);
			lockStringView.setText(pinst);
			ImageView lockView = (ImageView) activity
					.findViewById(R.id.imageview_talk_room_info_header_room_lock);
			lockView.setImageResource(res2);

			// enter button
			Button entbtn = (Button) activity
					.findViewById(R.id.button_talk_room_info_main_enterance);
			entbtn.setOnClickListener(new RoomEnterClickListener(this, roomInfo));
			// A member sees an enabled "참여중" button, whatever the count.
			if (roomInfo
					.hasMember(MemberApp.getInstance().getMidKey())) {
				entbtn.setText("참여중");
				entbtn.setEnabled(true);
			} else {
				// A non-member gets a disabled FULL button when the current count equals the
				// maximum.
				if (curr_count == member_count) {
					entbtn.setText("FULL");
					entbtn.setEnabled(false);
				} else {
					// The label then depends on getPinned, and the button stays enabled either
					// way.
					if (roomInfo.getPinned() == 1) {
						entbtn.setText("비밀번호 입력");
					} else {
						entbtn.setText("입장");
					}
					entbtn.setEnabled(true);
				}
			}

			// member_list
			ListView lvContact = (ListView) activity
					.findViewById(R.id.listview_talk_room_info_main_contact);
			// The adapter is built from the room and its member entries, which may be null if the
			// room has none.
			lvContact.setAdapter(new RoomInfoMemberAdapter(
					activity, roomInfo, roomInfo
							.getMemberEntries()));

			// 학교 정보 색상 변경
			schoolNameView.setTextColor(activity.getResources().getColor(
					R.color.talk_text_school_high));

			LinearLayout layout1 = (LinearLayout) activity
					.findViewById(R.id.layout_talk_room_info_header_sub_bg);
			layout1.setBackgroundResource(R.drawable.chat_infobar_bg_03);
			LinearLayout layout2 = (LinearLayout) activity
					.findViewById(R.id.layout_talk_room_info_main_title_right_setting_bg);
			// 방장 ID가 현재 사용자와 일치할 때만 방정보 수정을 제공합니다.
			if (roomInfo.getOwnerId() == MemberApp.getInstance()
					.getMidKey()) {
				layout2.setVisibility(View.VISIBLE);
				Button okBtn = (Button) activity
						.findViewById(R.id.button_talk_room_info_main_title_right_ok);
				// The settings OK button gets a listener only on the owner branch; otherwise its
				// container is hidden but still takes up space.
				okBtn.setOnClickListener(new RoomSettingOkClickListener(this, roomInfo));
			} else {
				layout2.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			Log.e("RoomInfoActivity", "makeupRoomInfo()");
		}
	}
}
