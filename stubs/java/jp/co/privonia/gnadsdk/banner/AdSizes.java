// Stand-in for the GN ad network SDK's banner sizes (not served by any registry).
package jp.co.privonia.gnadsdk.banner;

public enum AdSizes {
	BANNER_320x50(320, 50), BANNER_468x60(468, 60), BANNER_728x90(728, 90), RECT_300x250(300, 250), SKYSCRAPER_160x600(160, 600);

	public final int width;
	public final int height;

	AdSizes(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The size of these dimensions, or null when the SDK has none such. */
	public static AdSizes fromSize(int width, int height) {
		for (AdSizes size : values()) {
			if (size.width == width && size.height == height) return size;
		}
		return null;
	}
}
