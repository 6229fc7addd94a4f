package kr.co.sylatra.member.board;

import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.packet2.ReportMemberAck;

class BoardReportResponseRunnable implements Runnable {

	final BoardReportDialogAct activity;
	private final ProtocolMessage response;

	BoardReportResponseRunnable(BoardReportDialogAct activity, ProtocolMessage response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		// Nothing runs once the activity is finishing. onReportDone runs for every response, but
		// only major 130 with minor 40 is cast to ReportMemberAck and handled.
		if (!activity.isFinishing()) {
			activity.onReportDone();
			if (response.header.category == 130) {
				switch (response.header.type) {
					case 40:
						activity.handleReportResult((ReportMemberAck) response);
						break;
				}
			}
		}
	}
}
