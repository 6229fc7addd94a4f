/*
 * Base activity for YouTube players that reacts to failed player setup. Subclasses supply the
 * player provider and decide whether an update toast is shown. A result that returns with the
 * recovery request code re-initializes the player.
 */
package kr.co.sylatra.member.youtube;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import kr.co.sylatra.member.R;

public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
		// A recoverable failure only shows the update toast, and only when the subclass allows it;
		// any other failure is just logged with the formatted reason.
		if (errorReason.isUserRecoverableError()) {
			// Recover
			if (shouldShowUpdateMessage()) {
				Toast.makeText(this, getString(R.string.err_youtubu_update), Toast.LENGTH_LONG).show();
			}
		} else {
			String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
			Log.e("YouTubeFailureRecoveryActivity", "errorReason.toString() = " + errorMessage);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int errorCode, Intent intent) {
		// Results with any other request code are ignored.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Recreate the player so that it can retry initializing
			getPlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	protected abstract YouTubePlayer.Provider getPlayerProvider();

	public abstract boolean shouldShowUpdateMessage();
}
