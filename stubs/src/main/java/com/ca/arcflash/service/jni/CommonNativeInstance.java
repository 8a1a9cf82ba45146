/*
 * Stand-in for the product's native (JNI) Windows library: the date-time pattern it gives is the
 * JVM's own short date and medium time pattern for the formatting locale.
 */
package com.ca.arcflash.service.jni;

import com.ca.arcflash.common.DataFormatUtil;
import com.ca.arcflash.service.jni.model.JDateTimeFormat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class CommonNativeInstance {

	public static ICommonNative getICommonNative() {
		return new ICommonNative() {
			@Override
			public JDateTimeFormat getDateTimeFormat() {
				JDateTimeFormat format = new JDateTimeFormat();
				format.setTimeDateFormat(((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT,
						DateFormat.MEDIUM, DataFormatUtil.getDateFormatLocale())).toPattern());
				return format;
			}
		};
	}
}
