/*
 * Runnable that shows download progress on an ImageOriginalViewActivity as a whole percentage,
 * both on its progress bar and as text in its message view.
 */
package kr.co.sylatra.member.talk;

import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.sylatra.member.R;

class DownloadProgressUpdater implements Runnable {
	final ImageOriginalViewActivity activity;
	
	private final int current;
	private final int total;
	
	DownloadProgressUpdater(ImageOriginalViewActivity activity, int current, int total) {
		this.activity = activity;
		
		this.current = current;
		this.total = total;
	}
	
	@Override
	public void run() {
		ProgressBar progressBar = (ProgressBar)activity.findViewById(R.id.progressbar_talk_image_original_viewer_download);
		TextView message = (TextView)activity.findViewById(R.id.textview_talk_image_original_viewer_download_msg);
		
		// Integer percentage, truncated: current 512 of total 2048 gives 51200 / 2048 = 25, shown
		// as "25%"; total must be non-zero, because int division by zero throws
		// ArithmeticException.
		int progress = (this.current*100)/this.total;
		
		// Each view is updated only if findViewById found it, so a missing view is skipped.
		if(progressBar != null) {
			progressBar.setProgress(progress);
		}
		
		if(message != null) {
			message.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
		}
	}
}
