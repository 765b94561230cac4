// Stand-in for Google Play services' sign-in scope (obfuscated name aa; not served with these members):
// a scope is its string; equal strings are equal scopes; it travels in a Parcel as that string.
package com.google.android.gms.common.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.b.ay;

public final class aa implements Parcelable {
	public static final Parcelable.Creator<aa> CREATOR = new Parcelable.Creator<aa>() {
		public aa createFromParcel(Parcel in) {
			return new aa(in.readString());
		}

		public aa[] newArray(int size) {
			return new aa[size];
		}
	};

	private final String scope;

	public aa(String scope) {
		this.scope = ay.a(scope);
	}

	/** The scope's string. */
	public String a() {
		return scope;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof aa && scope.equals(((aa) other).scope);
	}

	@Override
	public int hashCode() {
		return scope.hashCode();
	}

	@Override
	public String toString() {
		return scope;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(scope);
	}
}
