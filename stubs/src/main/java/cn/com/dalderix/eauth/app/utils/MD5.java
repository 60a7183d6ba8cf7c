/*
 * Replacement for the e-auth MD5 helper (cn.com.dalderix.eauth): the MD5 of a string as 32
 * upper-case hex characters.
 */
package cn.com.dalderix.eauth.app.utils;

import java.security.MessageDigest;

public class MD5 {
	public String getMD5ofStr(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < d.length; i++)
				sb.append(String.format("%02X", d[i] & 0xff));
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
