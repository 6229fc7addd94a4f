package com.google.android.youtube.player;

import java.util.List;

/**
 * Stand-in for the YouTube Android Player API's player and its types; cueVideos(List) cues the
 * given video ids.
 */
public interface YouTubePlayer {

	void cueVideos(List<String> videoIds);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
	}
}
