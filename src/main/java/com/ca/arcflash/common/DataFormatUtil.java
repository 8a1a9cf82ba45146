/*
 * Returns the JVM's default FORMAT-category locale, which can differ from the display locale.
 */
package com.ca.arcflash.common;

import java.util.Locale;

public class DataFormatUtil {

	public static Locale getDateFormatLocale() {
		return Locale.getDefault(Locale.Category.FORMAT);
	}
}
