package kr.co.valtalia.common.skin;

import android.widget.Toast;

/**
 * Tells the user that the attached photo has reached the server and will go with the report.
 */
class UploadCompleteRunnable implements Runnable {
    final SkinReportDialogAct activity;

    UploadCompleteRunnable(SkinReportDialogAct activity) {
        this.activity = activity;
    }

    public void run() {
        if (!this.activity.isFinishing()) {
            Toast.makeText(this.activity, "사진이 첨부되었습니다.", Toast.LENGTH_SHORT).show();
        }
    }
}
