/*
 * Null-safe order number checks: a general minimum length above three characters, a 4–13 digit
 * numeric form, and third-party numbers that also must not start with "http".
 */
package com.talvatia.pay.saas.utils;

import java.util.regex.Pattern;

public final class OrderHelps {
	/**
	 * matches() tests the whole string, so "12345" passes while "12a45" and "123" do not.
	 */
	private static final Pattern FY_ORDER_NO_PATTERN = Pattern.compile("\\d{4,13}");

	public static boolean isVaildOrderNo(String orderNo) {
		return orderNo != null && orderNo.length() > 3;
	}

	public static boolean isFyOrderNo(String orderNo) {
		return orderNo != null && FY_ORDER_NO_PATTERN.matcher(orderNo).matches();
	}

	public static boolean isVaildThirdOrderNo(String orderNo) {
		return orderNo != null && orderNo.length() > 3 && !orderNo.startsWith("http");
	}
}
