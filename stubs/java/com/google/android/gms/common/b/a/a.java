// Stand-in for Google Play services' marker of parcelables written field by field (obfuscated name a).
package com.google.android.gms.common.b.a;

import android.os.Parcelable;

public interface a extends Parcelable {
}
