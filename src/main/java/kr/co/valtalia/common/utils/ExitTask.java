package kr.co.valtalia.common.utils;

/**
 * Posted by finishAndRestart after the shutdown: ends the app's own process.
 */
class ExitTask implements Runnable {

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
