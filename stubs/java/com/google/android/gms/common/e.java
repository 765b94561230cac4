// Stand-in for Google Play services' "services repairable" exception (obfuscated name e), thrown by
// the advertising id client where the services need an update.
package com.google.android.gms.common;

public class e extends Exception {
	public e(String message) {
		super(message);
	}
}
