/*
 * Reports a failed image download with a short toast, hides the progress bar and title, and closes
 * the image viewer activity.
 */
package kr.co.sylatra.member.album;

import android.view.View;
import android.widget.Toast;

class DownloadFailHandler implements Runnable {
    final AlbumImageViewActivity activity;

    DownloadFailHandler(AlbumImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(
            activity,
            "이미지 다운로드에 실패하셨습니다.",
            Toast.LENGTH_SHORT
        ).show();
        // The null checks let this run even when those views were never assigned.
        if (activity.progressBar != null) activity.progressBar.setVisibility(View.GONE);
        if (activity.titleView != null) activity.titleView.setVisibility(View.GONE);
        activity.finish();
    }
}
