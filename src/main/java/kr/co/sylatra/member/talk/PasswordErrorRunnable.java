package kr.co.sylatra.member.talk;

import kr.co.sylatra.member.talk.general.TalkUtils;

class PasswordErrorRunnable implements Runnable {

	final RoomGroupActivity activity;

	PasswordErrorRunnable(RoomGroupActivity activity) {
		this.activity = activity;
	}

    /*
    * 방에 입장할 수 없을 때 안내 메시지를 출력합니다.
    * */
	public void run() {
		// One message covers both a wrong password and any other refusal to enter.
		TalkUtils.showLongToast("비밀번호가 틀리거나 입장할 수 없습니다.");
	}
}
