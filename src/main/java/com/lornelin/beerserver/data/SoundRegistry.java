/*
 * Registers the game's seven sound effects with SoundManager under slots 0 through 6, so later
 * playSound calls pick a sound by slot number, for example slot 3 on a new record.
 */
package com.lornelin.beerserver.data;

import com.lornelin.beerserver.R;
import com.lornelin.beerserver.common.Loadable;
import com.lornelin.beerserver.common.SoundManager;

public class SoundRegistry implements Loadable {
	@Override
	public boolean load() {
		SoundManager.loadSound(0, R.raw.puhigh);
		SoundManager.loadSound(1, R.raw.pyuin);
		SoundManager.loadSound(2, R.raw.pulow);
		SoundManager.loadSound(3, R.raw.applause);
		SoundManager.loadSound(4, R.raw.pour0);
		SoundManager.loadSound(5, R.raw.pour1);
		SoundManager.loadSound(6, R.raw.pour2);
		return true;
	}
}
