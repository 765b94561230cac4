package com.google.android.gms.d;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Test;

/**
 * Each step mixes the shared state exactly as its lines say. The state starts as word i (fields by
 * name) = (i + 1) * 0x9E3779B9; the expected words were worked out from the steps' lines apart from Java.
 */
public class BitSliceTest {

	static f state() throws Exception {
		f state = new f();
		Field[] fields = f.class.getFields();
		// getFields has no fixed order, so fields are sorted by name to make the seeding
		// repeatable across runs and VMs.
		Arrays.sort(fields, Comparator.comparing(Field::getName));
		// The product wraps in int arithmetic: i = 0 stores 0x9E3779B9, and i = 1 stores
		// 0x3C6EF372 (0x13C6EF372 with the top bit dropped).
		for (int i = 0; i < fields.length; i++) fields[i].setInt(state, (i + 1) * 0x9E3779B9);
		return state;
	}

	@Test
	public void stepNMixesTheState() throws Exception {
		f state = state();
		new n(state).a(null, null);
		assertEquals(0x2880668d, state.bo);
		assertEquals(0x4fdb6581, state.bT);
		assertEquals(0xa7770e2d, state.h);
		assertEquals(0x66206609, state.z);
	}

	@Test
	public void stepOMixesTheState() throws Exception {
		f state = state();
		new o(state).a(new byte[0], new byte[0]);
		assertEquals(0xa98980c0, state.ap);
		assertEquals(0x554f5cfe, state.am);
		assertEquals(0xbf7bdbbc, state.bV);
		assertEquals(0xbf7bdbbd, state.bA);
	}
}
