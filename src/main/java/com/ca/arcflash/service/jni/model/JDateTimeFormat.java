/*
 * Mutable holder for one format string, which stays null until setTimeDateFormat is called.
 */
package com.ca.arcflash.service.jni.model;

public class JDateTimeFormat {
	private String timeDateFormat;

	public String getTimeDateFormat() {
		return timeDateFormat;
	}

	public void setTimeDateFormat(String timeDateFormat) {
		this.timeDateFormat = timeDateFormat;
	}
}
