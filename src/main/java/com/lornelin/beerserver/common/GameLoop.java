/*
 * Background pacing loop that posts GameApp.frameTask to GameApp.handler about every 50 ms until
 * GameApp.running turns false, then finishes the activity.
 */
package com.lornelin.beerserver.common;

class GameLoop implements Runnable {
	
	synchronized public void run() {
		long prev = 0;
		GameApp.running = true;
		while (GameApp.running) {
			long now = System.currentTimeMillis();
			long wait = now - prev;
			prev += wait;
			if (wait < 50L) {
				try {
					Thread.sleep(50L - wait);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}

				GameApp.handler.post(GameApp.frameTask);
		}
		GameApp.activity.finish();
	}
}
