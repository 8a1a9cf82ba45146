/*
 * Looks up a localized message by key in the WebServiceMessages bundle for the default locale.
 * ResourceBundle caches the loaded bundle, and an unknown key throws MissingResourceException.
 */
package com.ca.arcflash.service.util;

import java.util.ResourceBundle;

public class WebServiceMessages {
	private static final String BUNDLE_NAME = "com.ca.arcflash.service.util.WebServiceMessages";

	public static String getResource(String key) {
		return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
	}
}
