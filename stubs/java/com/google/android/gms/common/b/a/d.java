// Stand-in for Google Play services' writer of field-headed parcels (obfuscated name d). Its layout,
// read back by b: an object is the marker OBJECT, its size in bytes and its fields; a field is its id,
// its size in bytes and its value. A null value is left out.
package com.google.android.gms.common.b.a;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class d {
	static final int OBJECT = 0x4F45;

	private d() {
	}

	/** Writes a field's id and a size to be filled in; returns where its value starts. */
	static int begin(Parcel out, int id) {
		// Each field here gets a separate id int and size int. Play services' writer packs a small
		// size into the same int as the id.
		out.writeInt(id);
		out.writeInt(0);
		return out.dataPosition();
	}

	/** Fills in the size of the field or object whose value started at start. */
	static void end(Parcel out, int start) {
		int end = out.dataPosition();
		out.setDataPosition(start - 4);
		out.writeInt(end - start);
		out.setDataPosition(end);
	}

	/** Begins an object; returns what a(Parcel, int) ends it with. */
	public static int a(Parcel out) {
		return begin(out, OBJECT);
	}

	/** Ends the object begun at start. */
	public static void a(Parcel out, int start) {
		end(out, start);
	}

	public static void a(Parcel out, int id, int value) {
		int start = begin(out, id);
		out.writeInt(value);
		end(out, start);
	}

	public static void a(Parcel out, int id, long value) {
		int start = begin(out, id);
		out.writeLong(value);
		end(out, start);
	}

	public static void a(Parcel out, int id, String value, boolean writeNull) {
		if (value == null) {
			if (writeNull) end(out, begin(out, id));
			return;
		}
		int start = begin(out, id);
		out.writeString(value);
		end(out, start);
	}

	public static void a(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
		if (value == null) {
			if (writeNull) end(out, begin(out, id));
			return;
		}
		int start = begin(out, id);
		value.writeToParcel(out, flags);
		end(out, start);
	}

	public static <T extends Parcelable> void b(Parcel out, int id, List<T> values, boolean writeNull) {
		if (values == null) {
			if (writeNull) end(out, begin(out, id));
			return;
		}
		int start = begin(out, id);
		out.writeTypedList(values);
		end(out, start);
	}
}
