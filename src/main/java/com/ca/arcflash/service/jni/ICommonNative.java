/*
 * Declares a single call returning a JDateTimeFormat, the holder of one time-and-date format
 * string.
 */
package com.ca.arcflash.service.jni;

import com.ca.arcflash.service.jni.model.JDateTimeFormat;

public interface ICommonNative {
	JDateTimeFormat getDateTimeFormat();
}
