// Stand-in for Google Play services' bit-slice step interface (obfuscated name h).
package com.google.android.gms.d;

public interface h {
	void a(byte[] input, byte[] output);
}
