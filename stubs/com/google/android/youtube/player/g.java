package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's player provider under its obfuscated name.
 */
public interface g extends YouTubePlayer.Provider {
}
