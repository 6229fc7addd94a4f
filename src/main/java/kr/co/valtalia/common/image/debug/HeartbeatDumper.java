package kr.co.valtalia.common.image.debug;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.valtalia.data.StoragePaths;

/**
 * Debug dump (built only when MemberApp.debugEnabled, or for DebugLogger): appends
 * "time key : value" lines to Member/&lt;name&gt;.txt on external storage. Failures to write are
 * ignored, the dump being an aid only.
 */
public class HeartbeatDumper {

	private final File file;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public HeartbeatDumper(String name) {
		file = new File(StoragePaths.rootDir, name + ".txt");
	}

	public synchronized void dump(String key, String value) {
		try {
			file.getParentFile().mkdirs();
			FileWriter writer = new FileWriter(file, true);
			try {
				writer.write(format.format(new Date()) + " " + key + " : " + value + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
		}
	}

	public void log(String key, String value) {
		dump(key, value);
	}
}
