/*
 * Runs the verify screen's reply handling on the handler's looper. Code 0 passes candy count JSON
 * to handleCandyCountResult, code 1 passes new mark JSON to handleNewMarkResult, and other codes
 * are ignored.
 */
package kr.co.sylatra.member.love.mypropose;

import android.os.Handler;
import android.os.Message;

class VerifyProposeHandler extends Handler {
	final VerifyProposeActivity activity;
	VerifyProposeHandler(VerifyProposeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		// 화살개수 JSON 처리
		case 0:
			activity.handleCandyCountResult((String) msg.obj);
			break;
		case 1:
			activity.handleNewMarkResult((String) msg.obj);
		default:
			break;
		}
	}
}
