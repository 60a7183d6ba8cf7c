/*
 * Stand-in for the application framework (cn.com.jdls.foundation): Base64 over java.util.Base64.
 */
package cn.com.jdls.foundation.util;

public class Base64 {
	/** Throws NullPointerException for null. */
	public static String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
