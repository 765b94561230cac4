/*
 * Supplies the item array that CheatItemManager.init adopts as its table.
 */
package com.lornelin.beerserver.cheat;

public interface CheatItemSource {

	public CheatItem[] getItems();

}
