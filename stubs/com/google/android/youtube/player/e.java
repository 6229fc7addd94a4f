package com.google.android.youtube.player;

import java.util.List;

/**
 * Stand-in for the YouTube Android Player API's player under its obfuscated name; a(List) cues
 * the given video ids.
 */
public interface e {
	void a(List<String> videoIds);
}
