/*
 * Reads switches from the Windows registry by module and name, and returns the given default only
 * when no value is found. The int form parses with Integer.parseInt, so a value that is present
 * but not numeric, even an empty one, throws NumberFormatException instead of falling back.
 */
package com.ca.arcflash.service.common;

import com.ca.arcflash.common.WindowsRegistry;

public class FlashSwitch {

	public static int getSwitchIntFromReg(String name, int defaultValue, String module) {
		String value = WindowsRegistry.getValue(module, name);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public static String getSwitchStringFromReg(String name, String defaultValue, String module) {
		String value = WindowsRegistry.getValue(module, name);
		return value == null ? defaultValue : value;
	}
}
