/*
 * Pairs database details with an integer result code in one mutable holder, whose accessors only
 * read and write the two package-visible fields, without any checks.
 */
package com.ca.arcflash.service.jni.model;

public class GetOracleDBResponse {

    JDatabaseDetails jDatabaseDetails;

    int  jniResult;

    public JDatabaseDetails getjDatabaseDetails() {
        return jDatabaseDetails;
    }

    public void setjDatabaseDetails(JDatabaseDetails jDatabaseDetails) {
        this.jDatabaseDetails = jDatabaseDetails;
    }

    public int getJniResult() {
        return jniResult;
    }

    public void setJniResult(int jniResult) {
        this.jniResult = jniResult;
    }



}
