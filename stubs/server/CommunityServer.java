// Stand-in for the app's community server, which is not part of the project and can't be had. It
// serves the two pages that comunidad and PartyMap post to: the notes on 127.0.0.1 port 80, the
// positions over TLS on port 443, with the key that the build makes in target/server.p12 (stubs/hosts
// maps the URLs' host names here). Run alone: java -cp target/classes server.CommunityServer
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CommunityServer {
	private final List<String[]> notes = new ArrayList<String[]>();
	private final List<String[]> positions = new ArrayList<String[]>();
	private HttpServer http;
	private HttpsServer https;

	public static void main(String[] args) throws Exception {
		start();
	}

	/** Binds 127.0.0.1:80 and 443 with empty stores; stop the returned server to free the ports. */
	public static CommunityServer start() throws Exception {
		CommunityServer store = new CommunityServer();
		store.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		store.http.createContext("/android/notes.php", exchange -> store.notes(exchange));
		store.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		store.https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		store.https.createContext("/android/positions.php", exchange -> store.positions(exchange));
		store.http.start();
		store.https.start();
		return store;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
	}

	/** The key of target/server.p12 (password changeit), which the tests' JVM also trusts. */
	private static SSLContext tls() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/server.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(factory.getKeyManagers(), null, null);
		return tls;
	}

	/** Stores a note when noteTitle is not empty, then answers every note, oldest first. */
	private void notes(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		StringBuilder xml = new StringBuilder("<regnote>");
		synchronized (notes) {
			String title = form.getOrDefault("noteTitle", "");
			if (!title.isEmpty()) {
				notes.add(new String[] { title, form.getOrDefault("noteWhere", ""),
						form.getOrDefault("noteDate", ""), form.getOrDefault("noteComment", ""),
						sender(exchange) });
			}
			for (String[] note : notes) {
				xml.append("<note>").append(element("title", note[0])).append(element("where", note[1]))
						.append(element("date", note[2])).append(element("coment", note[3]))
						.append(element("user", note[4])).append("</note>");
			}
		}
		answer(exchange, xml.append("</regnote>"));
	}

	/** Answers every position posted before this one, then stores this one. */
	private void positions(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(exchange);
		StringBuilder xml = new StringBuilder("<regparty>");
		synchronized (positions) {
			for (String[] party : positions) {
				xml.append("<party>").append(element("latitude", party[0]))
						.append(element("longitude", party[1])).append(element("user", party[2]))
						.append(element("coment", party[3])).append("</party>");
			}
			positions.add(new String[] { form.getOrDefault("latitude", ""),
					form.getOrDefault("longitude", ""), sender(exchange),
					LocalDateTime.now().withNano(0).toString() });
		}
		answer(exchange, xml.append("</regparty>"));
	}

	/** The url-encoded body; a name given twice keeps its first value. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		try (InputStream in = exchange.getRequestBody()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				form.putIfAbsent(name, value);
			}
		}
		return form;
	}

	private static String sender(HttpExchange exchange) {
		return exchange.getRemoteAddress().getAddress().getHostAddress();
	}

	private static String element(String name, String text) {
		String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
		return "<" + name + ">" + escaped + "</" + name + ">";
	}

	private static void answer(HttpExchange exchange, StringBuilder xml) throws IOException {
		byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
