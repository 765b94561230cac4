// Stand-in for the OpenX ad server (adx.ads.example), an ad service that is not rebuilt: json.php
// answers the ad of the zone asked for (its image, click URL and refresh wait), or 404 for a zone it
// has no ad for, and the image is a banner-size PNG with the word AD (stubs/server/art/banner.png);
// click.php is the landing of a click. It counts the requests and clicks it gets.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenXServer {
	static final String BASE = "http://adx.ads.example/";

	final List<String> zones;
	final int wait;
	public final AtomicInteger requests = new AtomicInteger();
	public final AtomicInteger clicks = new AtomicInteger();
	public volatile String lastPackage;

	OpenXServer(int wait, String... zones) {
		this.wait = wait;
		this.zones = Arrays.asList(zones);
	}

	/** Answers the given zones, asking the app to come back after wait ms. */
	public static OpenXServer start(int wait, String... zones) throws IOException {
		OpenXServer openx = new OpenXServer(wait, zones);
		Servers.add("/json.php", openx::ad);
		Servers.add("/images/", openx::image);
		Servers.add("/click.php", openx::click);
		return openx;
	}

	void ad(HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		Map<String, String> q = Servers.fields(exchange.getRequestURI().getRawQuery());
		String zone = q.get("zone_id");
		lastPackage = q.get("package");
		if (!zones.contains(zone)) {
			Servers.answer(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		Servers.answer(exchange, "application/json", "[{\"image\":\"" + BASE + "images/zone" + zone + ".png\",\"url\":\"" + BASE
				+ "click.php?zone=" + zone + "\",\"wait\":" + wait + "}]");
	}

	void click(HttpExchange exchange) throws IOException {
		clicks.incrementAndGet();
		String zone = Servers.fields(exchange.getRequestURI().getRawQuery()).get("zone");
		Servers.answer(exchange, "text/html", "<html><body>Advertiser page of zone " + zone + "</body></html>");
	}

	void image(HttpExchange exchange) throws IOException {
		Servers.answer(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/art/banner.png")));
	}
}
