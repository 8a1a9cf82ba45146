/*
 * Stand-in for the Windows registry, which this machine lacks: a value "name" under key "key" is
 * read from the system property "key.name", e.g. -DEmailHelper.DisableTimeOut=1.
 */
package com.ca.arcflash.common;

public class WindowsRegistry {

	public static String getValue(String key, String name) {
		return System.getProperty(key + "." + name);
	}

	public static String getAgentInstallationPath() {
		String path = getValue("Agent", "InstallPath");
		return path == null ? System.getProperty("user.dir") : path;
	}
}
