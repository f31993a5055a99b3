package com.myoa.common.util;

public class ValidateUtil {

	/** True only for one or more digits. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/** True for null or blank. */
	public static boolean isNull(String str) {
		return str == null || str.trim().isEmpty();
	}
}
