/*
 * Public static, non-final layout bounds and a start position shared by name; bottomY evaluates to
 * 113664.
 */
package com.lornelin.beerserver;

public class LayoutConstants {
	public static int initialX = 544;
	public static int initialY = 0;
	public static int minX = -10240;
	public static int maxX = 133120;
	public static int minY = -10240;
	public static int maxY = 174080;
	public static int bottomY = 111104 + 2560;
}
