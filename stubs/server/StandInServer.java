/*
 * Stand-in server: the app's own servers can't be had, so this small working replacement, plain Java with no Android,
 * takes the app's socket protocol (main connection and photo uploads on one loopback port) and its HTTP downloads
 * (school and department lists, the notice file, uploaded pictures) on another. It keeps everything in memory and
 * computes every reply from what it stores. The core answers sign-up (SMS auth), login, profile and ping; each area of
 * the app adds one handler file of its own (see Handler).
 *
 * Start: java -cp target/classes server.StandInServer [port] [httpPort]   (0 or nothing: a free port)
 * The SMS codes it issues are printed on its log, the way a user reads the SMS.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer implements Closeable {

	/** The app's constant key for the pairs it encodes with its secret key (MemberApp.secretKey). */
	static final byte[] SECRET_KEY = "REPLACE_WITH_SECRET_KEY_32_BYTES".getBytes(StandardCharsets.US_ASCII);

	/** One app area's requests. Returns true when it took the message (and answered it). */
	public interface Handler {
		boolean handle(Connection connection, Wire.Message message) throws IOException;
	}

	public final Store store = new Store();
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();
	private final List<Connection> connections = new CopyOnWriteArrayList<>();
	private final ServerSocket serverSocket;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in-server");
		t.setDaemon(true);
		return t;
	});
	private volatile boolean closed;

	private StandInServer(int port, int httpPort) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		serverSocket = new ServerSocket(port, 50, loopback);
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		http.createContext("/", this::serveHttp);
		http.setExecutor(pool);
		handlers.add(new CoreHandler(this));
		handlers.add(new JoinHandler(this));
		handlers.add(new SettingHandler(this));
		handlers.add(new OpenAddressHandler(this));
		handlers.add(new TalkHandler(this));
		handlers.add(new BoardHandler(this));
		handlers.add(new AlbumHandler(this));
	}

	/** Starts a server on the given loopback ports (0: a free one). */
	public static StandInServer start(int port, int httpPort) throws IOException {
		StandInServer server = new StandInServer(port, httpPort);
		server.http.start();
		server.pool.execute(server::acceptLoop);
		log("listening on 127.0.0.1:" + server.port() + ", HTTP on 127.0.0.1:" + server.httpPort());
		return server;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	/** Base URL of the HTTP side, in the form the app's image base URL takes. */
	public String httpBaseUrl() {
		return "http://127.0.0.1:" + httpPort() + "/";
	}

	public void addHandler(Handler handler) {
		handlers.add(handler);
	}

	/** The connections of a logged-in member (for pushes to the other members). */
	public List<Connection> connectionsOf(long memberId) {
		List<Connection> list = new java.util.ArrayList<>();
		for (Connection c : connections) {
			if (c.memberId == memberId) list.add(c);
		}
		return list;
	}

	private void acceptLoop() {
		while (!closed) {
			try {
				Socket socket = serverSocket.accept();
				Connection connection = new Connection(socket);
				connections.add(connection);
				pool.execute(() -> serve(connection));
			} catch (IOException e) {
				if (!closed) log("accept failed: " + e);
			}
		}
	}

	private void serve(Connection connection) {
		try (Socket socket = connection.socket) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			Wire.Message message;
			while ((message = Wire.read(in, SECRET_KEY, connection.sessionKey)) != null) {
				if (!connection.silent) dispatch(connection, message);
			}
		} catch (IOException e) {
			if (!closed) log("connection closed: " + e.getMessage());
		} finally {
			connections.remove(connection);
		}
	}

	/** The handler of the given class (tests seed an area's data through it). */
	<T extends Handler> T handler(Class<T> type) {
		for (Handler handler : handlers) if (type.isInstance(handler)) return type.cast(handler);
		return null;
	}

	void dispatch(Connection connection, Wire.Message message) throws IOException {
		for (Handler handler : handlers) {
			if (handler.handle(connection, message)) return;
		}
		log("no handler for " + message);
	}

	private void serveHttp(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = "POST".equals(exchange.getRequestMethod()) && path.startsWith("/game/")
				? store.gamePage(path, exchange.getRequestBody().readAllBytes()) : store.httpFile(path);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	@Override
	public void close() {
		closed = true;
		try {
			serverSocket.close();
		} catch (IOException ignored) {
		}
		for (Connection c : connections) {
			try {
				c.socket.close();
			} catch (IOException ignored) {
			}
		}
		http.stop(0);
		pool.shutdownNow();
	}

	static void log(String line) {
		System.out.println("[stand-in server] " + line);
	}

	/** One client connection: the app's main socket or one of its upload sockets. */
	public static final class Connection {
		final Socket socket;
		private final OutputStream out;
		public volatile long memberId;
		public volatile byte[] sessionKey;
		/** A server that hangs: the connection stays open and reads on, but answers nothing. */
		public volatile boolean silent;

		Connection(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new BufferedOutputStream(socket.getOutputStream());
		}

		public void send(Wire.Message message) throws IOException {
			Wire.write(out, message, SECRET_KEY, sessionKey);
		}

		/** Sends, or drops the message when this connection is gone. */
		public void push(Wire.Message message) {
			try {
				send(message);
			} catch (IOException e) {
				log("push to " + memberId + " failed: " + e.getMessage());
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		StandInServer server = start(port, httpPort);
		Runtime.getRuntime().addShutdownHook(new Thread(server::close));
		Thread.currentThread().join();
	}
}
