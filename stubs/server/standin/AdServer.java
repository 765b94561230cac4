// Stand-in for the video ad server (adserver.example) and its CDN (cdn.adserver.example), an ad service
// that is not rebuilt. For the request URL the SDK makes it builds a VAST document: an inline ad with a
// linear creative, tracking events, a click-through and mp4 and 3gpp media files on itself; a publication
// id ending in "wrapper" gets a Wrapper whose ad tag (with the SDK's macros) leads to the inline ad, and
// "noad" gets a document without an ad. It serves placeholder media, the player's control images (a word
// on a colour each, stubs/server/art) and records the tracking hits it gets, in order, and each ad request
// with the scheme it came over.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	static final String HOST = "http://adserver.example";
	static final String CDN = "http://cdn.adserver.example";
	static final String[] EVENTS = { "creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute",
			"unmute", "pause", "resume", "rewind", "fullscreen", "exitFullscreen", "progress", "closeLinear" };

	public final List<String> hits = new CopyOnWriteArrayList<String>();
	public final List<String> requests = new CopyOnWriteArrayList<String>();

	public static AdServer start() throws IOException {
		AdServer server = new AdServer();
		Servers.add("/v2/", server::vast);
		Servers.add("/track", server::track);
		Servers.add("/landing", server::landing);
		Servers.add("/media/", server::media);
		Servers.add("/ui/", server::image);
		return server;
	}

	void vast(HttpExchange exchange) throws IOException {
		requests.add((exchange instanceof HttpsExchange ? "https:" : "http:") + exchange.getRequestURI());
		Map<String, String> q = Servers.fields(exchange.getRequestURI().getRawQuery());
		String pubId = String.valueOf(q.get("s"));
		String body;
		if (pubId.equals("noad")) {
			body = "<VAST version=\"2.0\"></VAST>";
		} else if (pubId.endsWith("wrapper") && exchange.getRequestURI().getPath().endsWith("vast.xml.php")) {
			body = "<VAST version=\"2.0\"><Ad id=\"wrap-" + pubId + "\"><Wrapper><AdSystem>stand-in</AdSystem>"
					+ "<VASTAdTagURI><![CDATA[" + HOST + "/v2/inline.xml.php?s=" + pubId + "&uid=[user_id]&app=${app_id}&cb=[CACHEBUSTING]]]></VASTAdTagURI>"
					+ "<Impression>" + HOST + "/track?e=wrapper-impression</Impression>"
					+ "<Creatives><Creative><Linear><TrackingEvents><Tracking event=\"start\">" + HOST
					+ "/track?e=wrapper-start</Tracking></TrackingEvents></Linear></Creative></Creatives></Wrapper></Ad></VAST>";
		} else {
			body = inline(pubId);
		}
		Servers.answer(exchange, "text/xml", body);
	}

	static String inline(String pubId) {
		String ad = "ad-" + pubId;
		StringBuilder tracking = new StringBuilder();
		for (String event : EVENTS) {
			tracking.append("<Tracking event=\"").append(event).append("\">").append(HOST).append("/track?e=").append(event).append("</Tracking>");
		}
		return "<VAST version=\"2.0\"><Ad id=\"" + ad + "\"><InLine><AdSystem>stand-in</AdSystem><AdTitle>Ad for " + pubId + "</AdTitle>"
				+ "<Description>A placeholder video</Description><Advertiser>Nobody</Advertiser>"
				+ "<Error>" + HOST + "/track?e=error</Error><Impression>" + HOST + "/track?e=impression</Impression>"
				+ "<Creatives><Creative id=\"creative-" + pubId + "\"><Linear skipoffset=\"00:00:02\"><Duration>00:00:08</Duration>"
				+ "<TrackingEvents>" + tracking + "</TrackingEvents>"
				+ "<VideoClicks><ClickThrough>" + HOST + "/landing?ad=" + ad + "</ClickThrough><ClickTracking>" + HOST
				+ "/track?e=click</ClickTracking></VideoClicks>"
				+ "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\" bitrate=\"1500\">"
				+ CDN + "/media/" + ad + ".mp4</MediaFile><MediaFile delivery=\"progressive\" type=\"video/3gpp\" width=\"320\" height=\"180\" bitrate=\"200\">"
				+ CDN + "/media/" + ad + ".3gp</MediaFile></MediaFiles></Linear></Creative></Creatives>"
				+ "<Extensions><Extension type=\"apv_beacon_inview\">" + HOST + "/track?e=inview</Extension>"
				+ "<Extension type=\"apv_beacon_outview\">" + HOST + "/track?e=outview</Extension>"
				+ "<Extension type=\"apv_end_credit_image\">" + CDN + "/ui/endcredit.png</Extension>"
				+ "<Extension type=\"interaction\"><Interaction type=\"linktext\">Visit the advertiser</Interaction></Extension>"
				+ "</Extensions></InLine></Ad></VAST>";
	}

	void track(HttpExchange exchange) throws IOException {
		hits.add(Servers.fields(exchange.getRequestURI().getRawQuery()).get("e"));
		Servers.answer(exchange, "text/plain", "");
	}

	void landing(HttpExchange exchange) throws IOException {
		Servers.answer(exchange, "text/html", "<html><body>Advertiser landing page</body></html>");
	}

	void media(HttpExchange exchange) throws IOException {
		// 4096 zero bytes are not a playable mp4 or 3gpp file, unlike what a real video ad CDN
		// sends.
		byte[] placeholder = new byte[4096];
		Servers.answer(exchange, 200, exchange.getRequestURI().getPath().endsWith(".3gp") ? "video/3gpp" : "video/mp4", placeholder);
	}

	void image(HttpExchange exchange) throws IOException {
		Path png = Paths.get("stubs/server/art", Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
		if (Files.exists(png)) Servers.answer(exchange, 200, "image/png", Files.readAllBytes(png));
		else Servers.answer(exchange, 404, "text/plain", new byte[0]);
	}
}
