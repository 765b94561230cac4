/*
 * Checks that an EffectParams made by EffectParamsBuilder keeps its values across a Parcel write
 * and a CREATOR read. It also checks that CREATOR throws BadParcelableException when the parcel's
 * ints announce more data than follows them.
 */
package com.dortara.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.BadParcelableException;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectParamsTest {

	/**
	 * Every builder setter gets its own value, so a field that writeToParcel drops or swaps shows
	 * up as a byte difference in the round-trip test.
	 */
	static EffectParams sample() {
		return new EffectParamsBuilder().setLabel("rumble").setType(2).setDuration(300).setDelay(10).setFlags(1)
				.setMagnitude(80).setInterval(50).setCount(3).setSamples(new int[] { 5, 6, 7 })
				.setStartLevel(20).setEndLevel(90).setPeriod(120).build();
	}

	static byte[] bytes(EffectParams params) {
		Parcel p = Parcel.obtain();
		params.writeToParcel(p, 0);
		// marshall runs before recycle, because once recycled the parcel may be handed out again.
		byte[] b = p.marshall();
		p.recycle();
		return b;
	}

	@Test
	public void builtValuesSurviveTheParcelRoundTrip() {
		EffectParams params = sample();
		assertEquals(80, params.getMagnitude());
		assertEquals(50, params.getInterval());
		assertEquals(3, params.getCount());
		assertEquals(120, params.getPeriod());
		assertEquals(90, params.getEndLevel());

		Parcel p = Parcel.obtain();
		params.writeToParcel(p, 0);
		// Writing leaves the position at the end of the data; rewinding to 0 makes CREATOR read
		// from the first value written.
		p.setDataPosition(0);
		EffectParams copy = (EffectParams) EffectParams.CREATOR.createFromParcel(p);
		assertEquals(80, copy.getMagnitude());
		assertEquals(3, copy.getCount());
		assertEquals(120, copy.getPeriod());
		// Comparing the marshalled bytes covers the fields whose getters are not asserted here,
		// such as the label, the samples and the start level.
		assertArrayEquals(bytes(params), bytes(copy));
		assertEquals(2, EffectParams.CREATOR.newArray(2).length);
	}

	@Test(expected = BadParcelableException.class)
	public void aSampleCountBeyondTheParcelIsRejected() {
		Parcel p = Parcel.obtain();
		p.writeString("bad");
		for (int i = 0; i < 6; i++) p.writeInt(0);
		// The test name takes 1000 as a sample count, and only one int follows it, so the read is
		// expected to fail.
		p.writeInt(1000);
		p.writeInt(1);
		p.setDataPosition(0);
		EffectParams.CREATOR.createFromParcel(p);
	}
}
