package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's player view. There is no YouTube service here,
 * so initialize() reports SERVICE_MISSING to the listener, as the library does on a device
 * without the YouTube app.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context) {
		super(context);
	}

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
	}
}
