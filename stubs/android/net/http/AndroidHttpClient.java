package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Stand-in for android.net.http.AndroidHttpClient, which the current platform no longer holds:
 * it hands requests on to Apache httpclient 4.5 with the given user agent. Plain http only: the platform's own
 * org.apache.http.conn.ssl classes shadow httpclient's, so its TLS socket factory can't load here.
 */
public final class AndroidHttpClient {

	private final CloseableHttpClient delegate;

	private AndroidHttpClient(String userAgent) {
		delegate = HttpClients.custom().setUserAgent(userAgent)
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return delegate.execute(request);
	}

	public void close() {
		try {
			delegate.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
