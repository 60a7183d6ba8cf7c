/*
 * Stand-in for the application framework (cn.com.jdls.foundation): date and number helpers.
 */
package cn.com.jdls.foundation.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SysUtil {
	public static String getSysDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static String getSysDateYYYYMMDD() {
		return getSysDate("yyyyMMdd");
	}

	public static String getDay() {
		return getSysDate("dd");
	}

	public static String getYear() {
		return getSysDate("yyyy");
	}

	public static String formatDouble(String number, String pattern) {
		return new DecimalFormat(pattern).format(Double.parseDouble(number));
	}
}
