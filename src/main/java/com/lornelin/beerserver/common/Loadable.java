/*
 * Callback that SoundManager.init invokes once its pool and id table exist.
 */
package com.lornelin.beerserver.common;

public interface Loadable {
	public boolean load();
}
