/*
 * Shows download progress in the image viewer by turning the received and total counts into a
 * whole percentage for the progress bar and its text label.
 */
package kr.co.sylatra.member.album;

import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class DownloadProgressUpdater implements Runnable {
    final AlbumImageViewActivity activity;
    private final int received;
    private final int total;

    DownloadProgressUpdater(AlbumImageViewActivity activity, int received, int total) {
        this.activity = activity;
        this.received = received;
        this.total = total;
    }

    @Override
    public void run() {
        ProgressBar progressBar =
            (ProgressBar) activity.findViewById(R.id.progressbar_album_image_original_viewer_download);
        TextView textView =
            (TextView) activity.findViewById(R.id.textview_album_image_original_viewer_download_msg);
        // Multiplies before dividing so integer division keeps the percent: 512 of 2048 gives
        // 51200 / 2048 = 25. A total of 0 throws ArithmeticException here.
        int progress = 100 * received / total;
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (textView != null) {
            textView.setText(new StringBuilder().append(progress).append("%").toString());
        }
    }
}
