// Stand-in for the game's ranking server (GetUser.php, Entry.php, Look.php under the ranking host),
// a game's server that is not rebuilt: it keeps the players and their entries in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The three handlers are synchronized on this server, so names and entries, which they share, are
 * read and changed by one request at a time.
 */
public class RankingServer {
	/**
	 * An Entry.php form lacking any of these fields gets an empty answer; changeName and mode are
	 * only checked for presence.
	 */
	static final String[] ENTRY_FIELDS = { "name", "changeName", "score", "mode", "aid", "uid", "culture", "versionCode", "c" };

	/** One player's best entry for one game. */
	public static class Entry {
		public String aid, uid, name;
		public int score;
	}

	final String secret;
	public final Map<String, String> names = new HashMap<String, String>();
	public final List<Entry> entries = new ArrayList<Entry>();

	/** secret: the suffix the game passes to RankingManager.init, which the check code ends with. */
	public RankingServer(String secret) {
		this.secret = secret;
	}

	public static RankingServer start(String secret) throws IOException {
		RankingServer ranking = new RankingServer(secret);
		Servers.add("/GetUser.php", ranking::getUser);
		Servers.add("/Entry.php", ranking::entry);
		Servers.add("/Look.php", ranking::look);
		return ranking;
	}

	synchronized void getUser(HttpExchange exchange) throws IOException {
		String uid = Servers.fields(Servers.body(exchange)).get("uid");
		// A missing uid or a player who never posted an entry gets the "1," answer; otherwise "0,"
		// and the name last posted.
		String name = uid == null ? null : names.get(uid);
		Servers.answer(exchange, "text/plain", name != null ? "0," + name : "1,No entry for this player yet");
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// BigInteger(1, …) reads the digest as positive and %032x pads with zeros, so a digest
			// starting with byte 0x0a still gives 32 hex digits beginning "0a".
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	synchronized void entry(HttpExchange exchange) throws IOException {
		Map<String, String> f = Servers.fields(Servers.body(exchange));
		for (String field : ENTRY_FIELDS) {
			if (!f.containsKey(field)) {
				Servers.answer(exchange, "text/plain", "");
				return;
			}
		}
		int score;
		try {
			score = Integer.parseInt(f.get("score"));
		} catch (NumberFormatException e) {
			Servers.answer(exchange, "text/plain", "");
			return;
		}
		// The check uses the parsed score, so a posted "007" is hashed as "7".
		String check = md5(f.get("versionCode") + f.get("uid") + f.get("culture") + score + secret);
		// Rejected posts get an empty body, which answer sends with length -1.
		if (!check.equals(f.get("c")) || f.get("name").isEmpty()) {
			Servers.answer(exchange, "text/plain", "");
			return;
		}
		// Names are kept per uid, across all games; entries are kept per pair of aid and uid.
		names.put(f.get("uid"), f.get("name"));
		Entry entry = null;
		for (Entry e : entries) {
			if (e.aid.equals(f.get("aid")) && e.uid.equals(f.get("uid"))) entry = e;
		}
		if (entry == null) {
			entry = new Entry();
			entry.aid = f.get("aid");
			entry.uid = f.get("uid");
			entries.add(entry);
		}
		entry.name = f.get("name");
		// Only the best score is kept: posting 50, then 30, leaves 50, and the rank answered is
		// that of 50.
		entry.score = Math.max(entry.score, score);
		Servers.answer(exchange, "text/plain", "0," + rank(entry));
	}

	/**
	 * Rank is one plus the count of entries of the same game with a strictly higher score, so
	 * scores 90, 70, 70 rank 1, 2, 2.
	 */
	int rank(Entry entry) {
		int rank = 1;
		for (Entry e : entries) {
			if (e.aid.equals(entry.aid) && e.score > entry.score) rank++;
		}
		return rank;
	}

	synchronized void look(HttpExchange exchange) throws IOException {
		Map<String, String> q = Servers.fields(exchange.getRequestURI().getRawQuery());
		List<Entry> shown = new ArrayList<Entry>();
		for (Entry e : entries) {
			// With aid, every entry of that game is shown; without it, only the entries of uid in
			// all games.
			if ((q.get("aid") == null || q.get("aid").equals(e.aid)) && (q.get("aid") != null || e.uid.equals(q.get("uid")))) shown.add(e);
		}
		shown.sort((a, b) -> b.score - a.score);
		StringBuilder html = new StringBuilder("<html><body><ol>\n");
		for (Entry e : shown) {
			// The asking player's own rows get the class "you".
			html.append("<li").append(e.uid.equals(q.get("uid")) ? " class=\"you\"" : "").append('>')
					.append(e.name.replace("&", "&amp;").replace("<", "&lt;")).append(' ').append(e.score).append("</li>\n");
		}
		Servers.answer(exchange, "text/html", html.append("</ol></body></html>\n").toString());
	}
}
