// Stand-in for Google Play services' reader of the field-headed parcels that d writes (obfuscated name b).
// A field's header is its id; its size follows it in the parcel.
package com.google.android.gms.common.b.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class b {
	private b() {
	}

	/** Reads a field's size and checks that it lies in the parcel; returns where the field ends. */
	static int size(Parcel in) {
		int size = in.readInt();
		int end = in.dataPosition() + size;
		if (size < 0 || end > in.dataSize()) throw new c("Size read is invalid: " + size, in);
		return end;
	}

	static void check(Parcel in, int end) {
		if (in.dataPosition() != end) throw new c("Field ended at " + in.dataPosition() + ", expected " + end, in);
	}

	/** Reads an object's header; returns where the object ends. */
	public static int b(Parcel in) {
		int header = in.readInt();
		if (header != d.OBJECT) throw new c("Expected object header, got " + header, in);
		return size(in);
	}

	/** Reads a field's header. */
	public static int a(Parcel in) {
		return in.readInt();
	}

	/** The field id of a header. */
	public static int a(int header) {
		return header;
	}

	/** Passes over a field. */
	public static void b(Parcel in, int header) {
		in.setDataPosition(size(in));
	}

	public static int d(Parcel in, int header) {
		int end = size(in);
		int value = in.readInt();
		check(in, end);
		return value;
	}

	public static long f(Parcel in, int header) {
		int end = size(in);
		long value = in.readLong();
		check(in, end);
		return value;
	}

	public static String h(Parcel in, int header) {
		int end = size(in);
		if (end == in.dataPosition()) return null;
		String value = in.readString();
		check(in, end);
		return value;
	}

	public static <T extends Parcelable> T a(Parcel in, int header, Parcelable.Creator<T> creator) {
		int end = size(in);
		if (end == in.dataPosition()) return null;
		T value = creator.createFromParcel(in);
		check(in, end);
		return value;
	}

	public static <T> ArrayList<T> c(Parcel in, int header, Parcelable.Creator<T> creator) {
		int end = size(in);
		if (end == in.dataPosition()) return null;
		ArrayList<T> values = in.createTypedArrayList(creator);
		check(in, end);
		return values;
	}
}
