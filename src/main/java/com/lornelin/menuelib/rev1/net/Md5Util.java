/*
 * Returns the MD5 of a string's UTF-8 bytes as 32 lowercase hex digits, or an empty string on
 * failure.
 */
package com.lornelin.menuelib.rev1.net;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String in){
		String ret = "";
		try {
			MessageDigest mde = MessageDigest.getInstance("md5");
			mde.update(in.getBytes("UTF-8"));
			byte [] b = mde.digest();
			ret = new BigInteger(1, b).toString(16);
			// BigInteger drops leading zeros; a digest starting with byte 0x0f gives 31 digits, so
			// padding restores 32.
			while(ret.length() < 32){
				ret = "0" + ret;
			}
		} catch (Exception e) {
		}
		return ret;
	}
}
