/*
 * Builds an a from the JSON sign-in record below and asserts that it survives a trip through the
 * text from i() and through a Parcel as an equal object. It also asserts that the granted scopes
 * come back sorted, and that a blank identifier value or a cut-short parcel is refused.
 */
package com.google.android.gms.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountTest {
	/**
	 * The scopes are listed out of order (profile, email, openid), so the assertion on the output
	 * order has something to check.
	 */
	static final String JSON = "{\"id\":\"42\",\"email\":\"a@b.example\",\"displayName\":\"Ann\","
			+ "\"photoUrl\":\"http://photo.example/a.png\",\"expirationTime\":\"1700000000\",\"obfuscatedIdentifier\":\"ob1\","
			+ "\"grantedScopes\":[\"profile\",\"email\",\"openid\"],\"serverAuthCode\":\"code\"}";

	@Test
	public void jsonRoundTripSortsScopesAndDefinesEquality() throws Exception {
		a account = a.a(JSON);
		JSONObject back = new JSONObject(account.i());
		assertEquals("42", back.getString("id"));
		assertEquals("code", back.getString("serverAuthCode"));
		assertEquals(1700000000L, back.getLong("expirationTime"));
		// The expected array is in alphabetical order, not in the order of the input.
		assertEquals("[\"email\",\"openid\",\"profile\"]", back.getJSONArray("grantedScopes").toString());
		assertEquals(account, a.a(account.i()));
		// Only the display name differs here, so the assertion makes the name part of equality.
		assertNotEquals(account, a.a(JSON.replace("Ann", "Bob")));
		// Empty input is expected to give null, not an exception.
		assertNull(a.a(""));
	}

	@Test
	public void parcelRoundTripGivesAnEqualAccount() throws Exception {
		a account = a.a(JSON);
		Parcel p = Parcel.obtain();
		account.writeToParcel(p, 0);
		p.setDataPosition(0);
		a copy = a.CREATOR.createFromParcel(p);
		assertEquals(account, copy);
		assertEquals("http://photo.example/a.png", copy.e().toString());
		assertEquals(2, copy.b);
	}

	@Test
	public void badInputIsRefused() throws Exception {
		try {
			// Only the quoted ob1 value is blanked; the test expects IllegalArgumentException for
			// that.
			a.a(JSON.replace("\"ob1\"", "\"\""));
			fail("an empty obfuscated identifier");
		} catch (IllegalArgumentException expected) {
		}
		Parcel cut = Parcel.obtain();
		// Only three ints are written; per the fail message, the header promises more than the
		// parcel holds, and exception c is expected.
		cut.writeInt(0x4F45);
		cut.writeInt(400);
		cut.writeInt(1);
		cut.setDataPosition(0);
		try {
			a.CREATOR.createFromParcel(cut);
			fail("a parcel shorter than its header says");
		} catch (com.google.android.gms.common.b.a.c expected) {
		}
	}
}
