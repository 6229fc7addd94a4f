package kr.co.sylatra.wgamecenter.api;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests of the game center library that leave the web page.
 */
public class ApiRequests {

	public static final String TAG = ApiRequests.class.getSimpleName();

	/**
	 * Uploads the picture at path to ServerConfig.imageUploadUrl (POST, body = the file) on a
	 * thread of its own, then tells handler: what 1 on HTTP 200, else 2. A camera picture is a
	 * temporary file and is deleted afterwards.
	 */
	public static void startImageUpload(final Handler handler, final String path, final boolean camera) {
		new Thread(new Runnable() {
			public void run() {
				boolean ok = false;
				HttpURLConnection connection = null;
				try {
					File file = new File(path);
					connection = (HttpURLConnection) new URL(ServerConfig.imageUploadUrl).openConnection();
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "image/jpeg");
					connection.setFixedLengthStreamingMode((int) file.length());
					OutputStream out = connection.getOutputStream();
					InputStream in = new FileInputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.close();
					ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
					if (camera) {
						file.delete();
					}
				} catch (Exception e) {
					Log.e(TAG, "startImageUpload " + path, e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				handler.sendMessage(Message.obtain(handler, ok ? 1 : 2));
			}
		}).start();
	}
}
