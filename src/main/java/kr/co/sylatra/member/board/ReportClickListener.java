/*
 * Opens BoardReportDialogAct for the current post, passing the target mid, channel code, board
 * type, line id and category as extras.
 */
package kr.co.sylatra.member.board;

import android.content.Intent;
import android.view.View;

class ReportClickListener implements View.OnClickListener {
    final BoardDetailsActivity activity;

    ReportClickListener(final BoardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent reportintent = new Intent(activity, BoardReportDialogAct.class);
        reportintent.putExtra("extra_midkey", activity.targetMid);
        reportintent.putExtra("extra_channel_code", activity.channelCode);
        reportintent.putExtra("extra_board_type", activity.boardType);
        reportintent.putExtra("extra_line_id", activity.lineId);
        reportintent.putExtra("extra_board_category", activity.boardCategory);
        // Request code 2 identifies this report screen's result when it returns to the activity.
        activity.startActivityForResult(reportintent, 2);
    }
}
