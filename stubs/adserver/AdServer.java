// Replacement for the ad server, which can't be had here: getAds.php answers the ads of ads.txt beside
// this file that lie within dist miles of lat, lng, nine lines an ad, and AdvertisingImageUploads/ serves
// the images of the folder of that name. Run it from the project's root:
//   java stubs/adserver/AdServer.java PORT
// and point the app's hosts at it with the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AdServer {
	static final Path DIR = Paths.get("stubs", "adserver");
	static final double EARTH_RADIUS_MILES = 3958.8;

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Ad server on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the server on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/Pages/php/getAds.php", AdServer::ads);
		server.createContext("/AdvertisingImageUploads/", AdServer::image);
		server.start();
		return server;
	}

	static void ads(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		double lat = Double.parseDouble(query.get("lat"));
		double lng = Double.parseDouble(query.get("lng"));
		double dist = Double.parseDouble(query.get("dist"));
		StringBuilder body = new StringBuilder();
		for (String line : Files.readAllLines(DIR.resolve("ads.txt"))) {
			String[] ad = line.split("\\|", -1);
			if (line.startsWith("#") || ad.length != 9)
				continue;
			if (miles(lat, lng, Double.parseDouble(ad[6]), Double.parseDouble(ad[7])) <= dist)
				for (String field : ad)
					body.append(field).append('\n');
		}
		send(exchange, 200, "text/plain; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void image(HttpExchange exchange) throws IOException {
		Path file = DIR.resolve(exchange.getRequestURI().getPath().substring(1));
		if (!Files.isRegularFile(file))
			send(exchange, 404, "text/plain", "No such image".getBytes(StandardCharsets.UTF_8));
		else
			send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
	}

	/** Great-circle distance by the haversine formula. */
	static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
