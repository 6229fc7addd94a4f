package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's initialization results. Without the YouTube
 * service every player reports SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
	SUCCESS,
	SERVICE_MISSING;

	public boolean isUserRecoverableError() {
		return false;
	}
}
