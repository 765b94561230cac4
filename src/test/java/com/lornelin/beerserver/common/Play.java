package com.lornelin.beerserver.common;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import standin.OpenXServer;
import standin.RankingServer;
import standin.Servers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game in Robolectric and follows the script named by -Dplay.script, one command a
 * line, printing the state after each. Commands (X Y in the game's 480x640 coordinates):
 * wait MS | tap X Y | drag X1 Y1 X2 Y2 [HOLD_MS] | back | menu ID | dialog positive|negative|neutral |
 * click ID_NAME | type ID_NAME TEXT | shot FILE.png | bannershot FILE.png | bannertap
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		RankingServer.start("YOUR_RANKING_SECRET");
		OpenXServer.start(30000, "11", "48");
		Host host = Host.launch();
		try {
			System.out.println(host.state());
			for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
				// A limit of 4 keeps every command's words apart; longer commands split the line
				// again themselves.
				String[] w = line.trim().split("\\s+", 4);
				// An empty or blank line splits to a single empty word, so it is skipped like a
				// comment.
				if (w[0].isEmpty() || w[0].startsWith("#")) continue;
				System.out.println("> " + line.trim());
				switch (w[0]) {
				case "wait": host.step(Long.parseLong(w[1])); break;
				case "tap": host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "drag":
					// Split again without a limit because drag takes up to six words, more than
					// the limit of 4 gives.
					String[] d = line.trim().split("\\s+");
					host.drag(Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[3]), Integer.parseInt(d[4]),
							d.length > 5 ? Long.parseLong(d[5]) : 0);
					break;
				case "back": host.back(); break;
				case "menu": host.menu(Integer.parseInt(w[1])); break;
				case "dialog": host.dialogButton(w[1]); break;
				case "click": host.click(w[1]); break;
				// A limit of 3 keeps the text whole, spaces and all, after the view id.
				case "type": host.type(w[1], line.trim().split("\\s+", 3)[2]); break;
				case "shot": host.shot(w[1]); break;
				case "bannershot": Host.save(host.drawBanner(), w[1]); break;
				case "bannertap": host.tapBanner(); break;
				default: throw new IllegalArgumentException("unknown command: " + line);
				}
				System.out.println(host.state());
				// Stops reading the script once the activity is finishing, since later commands
				// would act on a closed game.
				if (host.game.isFinishing()) break;
			}
		} finally {
			host.stop();
			// Stopped after the host so no request is left without a server.
			Servers.stop();
		}
	}
}
