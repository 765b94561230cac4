// Stand-in for Google Play services' clock interface (obfuscated name wp).
package com.google.android.gms.bitslice;

public interface wp {
	/** The current time in milliseconds. */
	long a();
}
