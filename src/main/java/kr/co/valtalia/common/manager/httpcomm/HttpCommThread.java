/*
 * Runs a single worker thread that downloads images over HTTP. enqueue appends a ProtocolMessage
 * and wakes the thread. run takes requests in FIFO order under the object's monitor, then handles
 * each one outside the lock. Only PictureDownloadExRequest leads to work. downloadImage streams
 * the response body into a local file, reports progress to the owner's listeners and posts the
 * result, 1 or 0, through the app's listenerRegistry. stopAndWait drops the queue, clears the
 * running flag and joins the thread.
 */
package kr.co.valtalia.common.manager.httpcomm;

import android.net.ParseException;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.valtalia.common.config.ServerConfig;
import kr.co.valtalia.common.manager.DataListener;
import kr.co.valtalia.common.manager.ImageHttpManager;
import kr.co.valtalia.common.protocol.ProtocolMessage;
import kr.co.valtalia.common.protocol.builder.PictureDownloadExRequest;
import kr.co.valtalia.common.protocol.builder.ChatRoomJoin;
import kr.co.valtalia.common.utils.file.FileUtils;
import kr.co.sylatra.member.MemberApp;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class HttpCommThread extends Thread {

	private String baseUrl = "http://cdn.img.chatservice.example/member/";
	private AtomicBoolean running = new AtomicBoolean(true);
	private ImageHttpManager owner;
	/**
	 * The thread is a daemon, so it does not keep the process alive. The field's default base URL
	 * is replaced by the configured image base URL plus "member/".
	 */
	public HttpCommThread(ImageHttpManager owner, int id) {
		this.owner = owner;
		setName("HttpComm-" + id);
		setDaemon(true);
		baseUrl = ServerConfig.getImageBaseUrl() + "member/";
	}

	private ArrayList requestQueue = new ArrayList();
	private AtomicBoolean started = new AtomicBoolean(false);
	@Override
	public void run() {
		ProtocolMessage request = null;
		while (true) {
			synchronized (this) {
				if (!running.get())
					break;
				try {
					while (requestQueue.isEmpty() && running.get())
						wait();
				} catch (InterruptedException e) {
				}
				if (!running.get())
					break;
				request = (ProtocolMessage)requestQueue.remove(0);
			}

			
			// Each request is wrapped in its own try, so an exception in one download does not end
			// the worker loop.
			try {
				if (request instanceof PictureDownloadExRequest) {
					downloadImage((PictureDownloadExRequest)request);
				} else if (request instanceof ChatRoomJoin) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A Thread can be started only once, and a second start throws IllegalThreadStateException.
	 * The started flag turns every later call into a no-op.
	 */
	public void startWorker() {
		if (!started.get()) {
			start();
			started.set(true);
		}
	}

	public void enqueue(ProtocolMessage pm) {
		synchronized (this) {
			requestQueue.add(pm);
			notify();
		}
	}

	public int pendingCount() {
		return requestQueue.size();
	}
	
	/**
	 * Pending requests are discarded. A download already in progress returns at its next running
	 * check without posting success. join waits at most timeout ms, and a timeout of 0 waits
	 * indefinitely.
	 */
	public void stopAndWait(int timeout) {
		synchronized (this) {
			requestQueue.clear();
			running.set(false);
			notify();
		}
		try {
			join(timeout);
		} catch (InterruptedException e) {
		}
	}

	private void downloadImage(PictureDownloadExRequest pm) {
		HttpResponse response = null;

		final int aChunkSize = 1024;

		BufferedInputStream in = null;
		OutputStream out = null;
		String pictureName = pm.target.getString();
		java.io.File file = null;
		String hashed = null;
		Log.d("HttpComm", "pictureName:" + pictureName + ", imageType:" + pm.kind);
		// Kinds other than 31 and 41 go to the external file path under a "tmp2"-prefixed hashed
		// name and are always fetched. Kinds 31 and 41 go to the cache directory keyed by a hash
		// of the name. If that file already exists, success is posted at once and there is no
		// request.
		if (pm.kind != 31 && pm.kind != 41) {
			hashed = FileUtils.makeHashedName("tmp2", pictureName, null);
			String filePath = FileUtils.getExternalFilePath(hashed);
			file = new java.io.File(filePath);
		} else {
			hashed = FileUtils.hashString(pictureName);
			java.io.File sdcard = MemberApp.getInstance().getExternalCacheDir();
			file = new java.io.File(sdcard, hashed);
			if (FileUtils.fileExists(file)) {
				Log.w("HttpComm", "big file exist - " + file.getAbsolutePath());
				MemberApp.getInstance().listenerRegistry.notifyObservers(1, pm, hashed, file.getAbsolutePath(), "");
				return;
			}
		}
		
		String url = baseUrl + pictureName;
		// these kinds carry a full URL instead of a picture name
		if (pm.kind == 12 || pm.kind == 13) {
			url = pictureName;
		}
		String file_path = file.getAbsolutePath();

		String cookie = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		get.setHeader("Cookie", cookie);
		get.setHeader("Cache-Control", "no-cache");
		try {
			// If execute throws, the request is aborted and response stays null. The method then
			// returns without notifying any observer.
			response = httpclient.execute(get);
			if (response == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				get.abort();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		if (response == null)
			return;
		if (!running.get())
			return;
		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode == HttpURLConnection.HTTP_OK) {
			HttpEntity he = response.getEntity();
			if (running.get() && he != null) {
				try {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						// The content length is -1 when the server does not send it, and it is
						// passed to listeners as an int total.
						long size = response.getEntity().getContentLength();
						Header header = response.getFirstHeader(HTTP.CONTENT_TYPE);
						String contentType = null;
						if ( header != null ) {
							contentType =  header.getValue();

							final int iCharsetIndex = contentType.indexOf( ';' );

							if ( iCharsetIndex != -1 ) {
								// strip the charset parameter
								contentType = contentType.substring( 0, iCharsetIndex );
							}
						}
						InputStream inStream = entity.getContent();
						in = new BufferedInputStream(inStream, 1024 * 8);

						out = new FileOutputStream(file_path);
						
						byte buf[]  = new byte[aChunkSize];
						
						// Read chunks and store to message buffer until no more data can be read:
						int len = 0;
						
						long downloadSize = 0L;
						// The loop ends at end of stream, or when a stop clears running. In the
						// stop case the success notification below is skipped.
						while (	( ( len = in.read( buf) ) != -1 ) && running.get() ) {
							
							downloadSize += len;
							
							// Listeners see the cumulative byte count before each chunk is
							// written. For example, a 2500-byte body read in full 1024-byte chunks
							// reports 1024, then 2048, then 2500.
							for (int j = 0; j < owner.listeners.size(); j++) {
								DataListener listener = (DataListener)owner.listeners.get(j);
								listener.onFileInfo(pictureName, pm.header.type, (int)size, downloadSize);
							}
							out.write(buf, 0, len);
						}
						
						out.flush();
						out.close();
						in.close();

						if (running.get()) {
							MemberApp.getInstance().listenerRegistry.notifyObservers(1, pm, hashed, file_path, "");
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// On an I/O failure both streams are closed, the partial file is deleted and
					// failure, code 0, is posted with the same hash and path.
					e.printStackTrace();
					try {
						if (out != null)
							out.close();
						if (in != null)
							in.close();
					} catch (IOException ee) {
					}
					file.delete();
					MemberApp.getInstance().listenerRegistry.notifyObservers(0, pm, hashed, file_path, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
			// Every non-200 status posts the same failure notification, including 404 and 408.
			MemberApp.getInstance().listenerRegistry.notifyObservers(0, pm, hashed, file_path, "");
		} else if (statusCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
			MemberApp.getInstance().listenerRegistry.notifyObservers(0, pm, hashed, file_path, "");
		} else {
			MemberApp.getInstance().listenerRegistry.notifyObservers(0, pm, hashed, file_path, "");
		}
	}
}
