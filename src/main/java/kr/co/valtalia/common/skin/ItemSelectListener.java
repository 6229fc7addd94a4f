/*
 * Applies a report reason picked in a SkinSelectDialog. The row index picks a code from
 * reportCodes and a label from reportMessages, and both are written into the activity's selection
 * fields and reason label.
 */
package kr.co.valtalia.common.skin;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

class ItemSelectListener implements DialogInterface.OnClickListener {
    final SkinReportDialogAct activity;
    ItemSelectListener(SkinReportDialogAct activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        ((SkinSelectDialog)dialog).dismiss();
        if (which >= 0 && which < this.activity.reportCodes.length) {
        	this.activity.selectedReasonIndex = this.activity.reportCodes[which];
        	this.activity.reasonText = this.activity.reportMessages[which];
        	this.activity.reasonTextView.setText(this.activity.reportMessages[which]);
            // The last row shows the free-text reason field and any other row hides it; with four
            // codes, only which == 3 shows it.
            if (which == this.activity.reportCodes.length - 1) {
            	this.activity.reasonEdit.setVisibility(View.VISIBLE);
			} else {
				this.activity.reasonEdit.setVisibility(View.GONE);
			}
            // Code 0 draws the label in the lighter gray and any other code in the darker one.
            if (this.activity.selectedReasonIndex == 0) {
                this.activity.reasonTextView.setTextColor(Color.parseColor("#969696"));
            } else {
            	this.activity.reasonTextView.setTextColor(Color.parseColor("#555555"));
            }
        }
    }
}
