// Stand-in for Google Play services' system clock (obfuscated name wr).
package com.google.android.gms.bitslice;

public final class wr implements wp {
	private static final wr SYSTEM = new wr();

	/** The system clock. */
	public static wp d() {
		return SYSTEM;
	}

	public long a() {
		return System.currentTimeMillis();
	}
}
