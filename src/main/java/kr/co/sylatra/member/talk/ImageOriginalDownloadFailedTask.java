/*
 * Handles a failed original-image download: it shows a short failure toast, hides the progress bar
 * and title view when they exist, then closes the viewer.
 */
package kr.co.sylatra.member.talk;

import android.view.View;
import android.widget.Toast;

class ImageOriginalDownloadFailedTask implements Runnable {

    final ImageOriginalViewActivity activity;

    ImageOriginalDownloadFailedTask(ImageOriginalViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, "이미지 다운로드에 실패하셨습니다.", Toast.LENGTH_SHORT).show();
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
        if (activity.titleView != null) activity.titleView.setVisibility(View.GONE);
        // finish() comes last, after the toast and the view changes.
        activity.finish();
    }
}
