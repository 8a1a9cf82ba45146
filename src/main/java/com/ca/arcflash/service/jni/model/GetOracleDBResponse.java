package com.ca.arcflash.service.jni.model;

import com.ca.arcflash.webservice.data.restore.RestoreDatabaseDetails;

public class GetOracleDBResponse {

    RestoreDatabaseDetails jDatabaseDetails;

    int  jniResult;

    public RestoreDatabaseDetails getjDatabaseDetails() {
        return jDatabaseDetails;
    }

    public void setjDatabaseDetails(RestoreDatabaseDetails jDatabaseDetails) {
        this.jDatabaseDetails = jDatabaseDetails;
    }

    public int getJniResult() {
        return jniResult;
    }

    public void setJniResult(int jniResult) {
        this.jniResult = jniResult;
    }



}
