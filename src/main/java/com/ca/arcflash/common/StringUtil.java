/*
 * Treats a null reference and a zero-length string alike; whitespace-only text counts as
 * non-empty.
 */
package com.ca.arcflash.common;

public class StringUtil {

	public static boolean isEmptyOrNull(String value) {
		return value == null || value.isEmpty();
	}
}
