/*
 * Stand-in for SpigotMC's API on this machine: an HTTPS server on port 443 of the loopback address
 * that answers POST /api/general.php with the version that a data file lists for the posted
 * resource id (lines "<resource id>=<version>", read on each request), and 404 for an id it does
 * not list. Its key store is the JVM's trust store, which holds the certificate for
 * www.spigotmc.org; a hosts file points that name here.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class SpigotStandIn {
	public static HttpsServer start(File versions) throws IOException {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/api/general.php", exchange -> {
			String resource = "";
			String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
			for(String pair : String.valueOf(body).split("&")) {
				if(pair.startsWith("resource=")) resource = pair.substring("resource=".length());
			}
			Properties listed = new Properties();
			try(Reader reader = new InputStreamReader(new FileInputStream(versions), StandardCharsets.UTF_8)) {
				listed.load(reader);
			}
			String version = listed.getProperty(resource);
			byte[] answer = (version == null ? "Unknown resource" : version).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) && version != null ? 200 : 404, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	private static SSLContext sslContext() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		try(InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch(GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
