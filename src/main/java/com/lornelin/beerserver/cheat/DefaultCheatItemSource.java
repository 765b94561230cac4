/*
 * Builds a fresh array of four items on every call, each with an id, a cost and a maximum count.
 */
package com.lornelin.beerserver.cheat;

public class DefaultCheatItemSource implements CheatItemSource {

	@Override
	public CheatItem[] getItems() {
		return new CheatItem[] {
				new CheatItem(0, 1500, 2),
				new CheatItem(1, 800, 5),
				new CheatItem(2, 260, 1),
				new CheatItem(3, 270, 1) };
	}

}
