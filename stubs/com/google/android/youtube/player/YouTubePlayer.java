package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player types. The app names some of them by
 * their obfuscated names: g = Provider, e = the player (e.a(List) cues a list of video ids), and
 * OnInitializedListener.a(g, e, boolean) = onInitializationSuccess.
 */
public interface YouTubePlayer {

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);

		void a(g provider, e player, boolean wasRestored);
	}
}
