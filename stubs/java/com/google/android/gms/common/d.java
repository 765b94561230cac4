// Stand-in for Google Play services' "services not available" exception (obfuscated name d), thrown
// by the advertising id client where the services are missing.
package com.google.android.gms.common;

public class d extends Exception {
	public d(String message) {
		super(message);
	}
}
