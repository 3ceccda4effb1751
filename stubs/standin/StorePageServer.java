/*
 * Stand-in for the store's listing page (a server that can't be had here), answering StartActivity's version check on
 * this machine over HTTPS. The JVM reaches it through a hosts file (-Djdk.net.hosts.file) and trusts its certificate
 * through the keystore that the build makes (-Dstubs.keystore, also the trust store). The listing shows the version
 * set with setVersion; with none set, the app is not listed (404).
 */
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StorePageServer {

	private static HttpsServer server;
	private static volatile String version;

	public static void setVersion(String listedVersion) {
		version = listedVersion;
	}

	public static synchronized void start() throws IOException, GeneralSecurityException {
		if (server != null) {
			return;
		}
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.p12"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/store/apps/details", exchange -> {
			String listed = version;
			String query = exchange.getRequestURI().getQuery();
			byte[] page = ("<html><body><h1>" + query + "</h1><div itemprop=\"softwareVersion\"> " + listed
					+ " </div></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(listed == null ? 404 : 200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
	}
}
