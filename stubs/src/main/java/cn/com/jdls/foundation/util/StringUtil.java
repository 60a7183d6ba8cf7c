/*
 * Stand-in for the application framework (cn.com.jdls.foundation): string helpers.
 */
package cn.com.jdls.foundation.util;

public class StringUtil {
	public static boolean isNullString(String s) {
		return s == null || s.length() == 0;
	}

	public static String nvl(String s) {
		return s == null ? "" : s;
	}

	/** Literal replace-all. */
	public static String replaceStr(String src, String find, String repl) {
		if (src == null || isNullString(find))
			return src;
		return src.replace(find, repl == null ? "" : repl);
	}

	/** Escapes text for an XML element or attribute; null gives "". */
	public static String toEncodedXml(String s) {
		if (s == null)
			return "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String toUnEncodedXml(String s) {
		if (s == null)
			return null;
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
