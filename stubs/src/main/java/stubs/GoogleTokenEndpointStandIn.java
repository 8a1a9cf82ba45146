/*
 * Stand-in for Google's OAuth2 token endpoint, a sign-in service that is not rebuilt here: an HTTPS
 * server on 127.0.0.1:443 (certificate stubs/standin.p12, for accounts.google.com) that answers a
 * refresh_token grant on POST /o/oauth2/token with the access token a test granted for that refresh
 * token, and with 400 invalid_grant otherwise. Tests map accounts.google.com to this machine.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Serves token requests from the grants map, which tests fill through grant, on the server's own
 * thread; call start before any request and stop after.
 */
public class GoogleTokenEndpointStandIn {
	private static final char[] PASSWORD = "changeit".toCharArray();

	private final Map<String, String> grants = new ConcurrentHashMap<String, String>();
	private HttpsServer server;

	public void grant(String refreshToken, String accessToken) {
		grants.put(refreshToken, accessToken);
	}

	public void start() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/standin.p12")) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/o/oauth2/token", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		String accessToken = form.get("refresh_token") == null ? null : grants.get(form.get("refresh_token"));
		JSONObject answer = new JSONObject();
		int status = 400;
		// The form's client_id and client_secret are ignored, and every failure, including an
		// unknown grant_type or a GET, gives 400 invalid_grant; Google's endpoint checks client
		// credentials (invalid_client) and reports unsupported_grant_type.
		if ("POST".equals(exchange.getRequestMethod()) && "refresh_token".equals(form.get("grant_type")) && accessToken != null) {
			status = 200;
			answer.put("access_token", accessToken).put("token_type", "Bearer").put("expires_in", 3600);
		} else {
			answer.put("error", "invalid_grant");
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
