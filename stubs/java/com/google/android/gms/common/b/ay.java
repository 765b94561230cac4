// Stand-in for Google Play services' argument checks (obfuscated name ay; not served with these members).
package com.google.android.gms.common.b;

import android.text.TextUtils;

public final class ay {
	private ay() {
	}

	/** The string, when it is neither null nor empty. */
	public static String a(String value) {
		if (TextUtils.isEmpty(value)) throw new IllegalArgumentException("Given String is empty or null");
		return value;
	}

	/** The reference, when it is not null. */
	public static <T> T a(T reference) {
		if (reference == null) throw new NullPointerException("null reference");
		return reference;
	}
}
