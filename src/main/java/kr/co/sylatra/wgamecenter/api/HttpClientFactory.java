package kr.co.sylatra.wgamecenter.api;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTPS 데이터를 받기 위한 커스터마이징 생성자
 */
public class HttpClientFactory {

	public static final String logTag = HttpClientFactory.class.getSimpleName();

	// Connection Pool 을 위한 Apache 객체
	private static ClientConnectionManager connectionManager = null;

	/**
	 * Https 처리를 위한 SSL Client 생성, 타임아웃 설정 변경
	 *
	 * @param url
	 *            서비스 서버 URL Path
	 * @return HttpClient 객체
	 */
	public static HttpClient createClient(String url) {
		
		HttpClient httpClient = null;
		
		if( url.toLowerCase().contains("https://") ) {	
			// Every https client shares the one static connection manager. Timeouts are set per
			// client: 7 * 1000 = 7000 ms to connect and 14000 ms to read.
			httpClient = new DefaultHttpClient(getConnectionManager(),createHttpParams());
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 7 * 1000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 14 * 1000);
		} else {
			// Uses its own default connection manager, with no timeouts set here.
			httpClient = new DefaultHttpClient();		
		}
		
		return httpClient;
	}
	
	/**
	 * HTTPs 연결 풀링을 정하기 위한 커넥션 매니저 받아오기
	 * 
	 * @return ClientConnectionManager 객체
	 */
	private static ClientConnectionManager getConnectionManager() {
		if (connectionManager == null) {
			connectionManager = createConnectionManager();
		}
		return connectionManager;
	}
	
	/**
	 * ClientConnectionManager를 생성하는 부분,
	 * https 처리를 위한 SSLSocket 생성을 위한 SSL Factory 를 등록
	 * 
	 * @return ClientConnectionManager 객체
	 */
	private static ClientConnectionManager createConnectionManager() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 8080));
			schemeRegistry.register(new Scheme("https", sf, 443));
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(createHttpParams(), schemeRegistry);
			return connectionManager;
		} catch (Throwable t) {
			// Any failure, checked or not, propagates unwrapped to the first createClient call.
			throw rethrowUnchecked(t);
		}
	}
	
	/**
	 * Connection Pool을 파라미터 설정 부분
	 * 
	 * @return HttpParams 객체
	 */
	private static HttpParams createHttpParams() {
	    HttpParams params = new BasicHttpParams();
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, "UTF-8");
	    return params;
	}

	/**
	 * 예외를 감싸지 않고 그대로 다시 던진다
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original throwable is thrown as is and no
		// ClassCastException occurs. The declared return type only lets callers write "throw".
		throw (T) thrown;
	}
}
