/*
 * Orders scenes by ascending zOrder through subtraction, so a negative result sorts lhs first.
 */
package com.lornelin.beerserver.scene;

import java.util.Comparator;

class ZOrderComparator implements Comparator<BaseScene> {

	@Override
	public int compare(BaseScene lhs, BaseScene rhs) {
		return compareScenes(lhs, rhs);
	}
	public int compareScenes(BaseScene lhs, BaseScene rhs) {
		return lhs.zOrder - rhs.zOrder;
	}
}
