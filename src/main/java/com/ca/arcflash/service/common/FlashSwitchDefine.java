/*
 * Holds module-name string constants grouped in nested classes.
 */
package com.ca.arcflash.service.common;

public class FlashSwitchDefine {

	public static class EMailHelperModule {
		public static final String SWT_EMAIL_HELPER_MODULE = "EmailHelper";
	}
}
