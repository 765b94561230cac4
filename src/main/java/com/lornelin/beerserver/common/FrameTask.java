/*
 * Runnable whose every run calls ModeBase.updateMain once, so a scheduler or handler can invoke
 * that update.
 */
package com.lornelin.beerserver.common;

class FrameTask implements Runnable {
	public void run() {
		ModeBase.updateMain();
	}
}
