package kr.co.sylatra.wgamecenter.api;

/**
 * How much the game center library writes to logcat: Debug everything, Release errors only.
 */
public enum LogLevel {
	Debug,
	Release
}
