// Stand-in for Google Play services' exception for a field-headed parcel that cannot be read (obfuscated name c).
package com.google.android.gms.common.b.a;

import android.os.Parcel;

public class c extends RuntimeException {
	public c(String message, Parcel parcel) {
		super(message + " (parcel position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
	}
}
