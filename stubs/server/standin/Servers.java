// The listeners of the stand-in servers: HTTP on 127.0.0.1 port 80, where stubs/hosts points every
// server name the code calls, and HTTPS on port 443 with the build's self-signed key (target/standin-tls.p12,
// which the test JVM trusts). Each stand-in adds the paths it answers, on both; the start and the tests open them.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Servers {
	static HttpServer server;
	static HttpsServer tlsServer;

	/** Opens the listeners if they are not open yet, and answers path with handler on both. */
	public static synchronized void add(String path, HttpHandler handler) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.start();
			tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
			tlsServer.start();
		}
		for (HttpServer listener : new HttpServer[] { server, tlsServer }) {
			try {
				listener.removeContext(path);
			} catch (IllegalArgumentException e) {
				// not answered yet
			}
			listener.createContext(path, handler);
		}
	}

	/** The TLS context of the key the build made, the file the test JVM trusts. */
	static SSLContext tls() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		if (tlsServer != null) tlsServer.stop(0);
		server = null;
		tlsServer = null;
	}

	/** The fields of a query string or a form body. */
	static Map<String, String> fields(String text) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) return fields;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return fields;
	}

	static String body(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(out);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void answer(HttpExchange exchange, String type, String body) throws IOException {
		answer(exchange, 200, type, body.getBytes(StandardCharsets.UTF_8));
	}
}
