/*
 * Holds one overall test-result code as an int, 0 until set; JRestorePointTest stores 0 and 1 in
 * it.
 */
package com.ca.arcflash.webservice.data.restore;

public class ARTestResult {
	private int arOverallTestResult;

	public int getArOverallTestResult() {
		return arOverallTestResult;
	}

	public void setArOverallTestResult(int arOverallTestResult) {
		this.arOverallTestResult = arOverallTestResult;
	}
}
