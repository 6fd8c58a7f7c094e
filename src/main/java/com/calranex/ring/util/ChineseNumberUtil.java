/*
 * Formats small integers with Chinese numerals and checks whether a string is all digits.
 */
package com.calranex.ring.util;

public class ChineseNumberUtil {
	
	public static String[] digits = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	
	/**
	 * Walks the decimal digits left to right; the tens digit gets 十 (with no 壹 before 十 for a tens
	 * digit of 1) and zeros after the first output are dropped. Traces: 25 gives 贰十伍, 10 gives 十,
	 * 0 gives 零, 7 gives 柒.
	 */
	public static String toChinese(int intValue) {
		StringBuilder result = new StringBuilder();
		
		StringBuilder builder = new StringBuilder(String.valueOf(intValue));
		int len = builder.length();
		for (int i = 0; i < len; i++) {
			int index = Integer.parseInt(String.valueOf(builder.charAt(i)));
			String digit = digits[index];
			if (len - i == 2) {
				if (index == 1) {
					result.append("十");
				} else if (index != 0) {
					result.append(digit).append("十");
				}
				continue;
			} else if (result.length() != 0 && index == 0) {
				continue;
			}
			result.append(digit);
		}
		
		return result.toString();
	}
	
	/**
	 * Null returns false while the empty string returns true, since the loop then checks nothing.
	 */
	public static boolean isNumeric(String str) {
		if (str != null) {
			for (int i = 0; i < str.length(); i++) {
				if (!Character.isDigit(str.charAt(i))) {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
