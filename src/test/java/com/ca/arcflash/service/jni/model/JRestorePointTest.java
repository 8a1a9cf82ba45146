/*
 * Checks two JRestorePoint rules: the overall test result comes from the last stored ARTestResult,
 * and an empty database name falls back to a fixed label.
 */
package com.ca.arcflash.service.jni.model;

import static org.junit.Assert.assertEquals;

import com.ca.arcflash.webservice.data.restore.ARTestResult;

import org.junit.Test;

public class JRestorePointTest {

	@Test
	public void arOverallTestResultIsTheLastOne() {
		JRestorePoint point = new JRestorePoint();
		// With no results the point reports 2. After adding 0 then 1 it reports 1, the last entry,
		// which here is neither the first entry nor the smallest.
		assertEquals(2, point.getAROverallTestResult());
		for (int value : new int[] { 0, 1 }) {
			ARTestResult result = new ARTestResult();
			result.setArOverallTestResult(value);
			point.getTestResults().add(result);
		}
		assertEquals(1, point.getAROverallTestResult());
	}

	@Test
	public void databaseNameFallsBack() {
		JRestorePoint point = new JRestorePoint();
		point.setDatabaseName("ORCL");
		assertEquals("ORCL", point.getDatabaseName());
		point.setDatabaseName(null);
		// Null and the empty string both give the fallback, so a caller cannot store an empty
		// name.
		assertEquals("Database Name 1", point.getDatabaseName());
		point.setDatabaseName("");
		assertEquals("Database Name 1", point.getDatabaseName());
	}
}
