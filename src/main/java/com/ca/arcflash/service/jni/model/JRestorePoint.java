/*
 * Holds the details of one restore point as a mutable bean: formatted display text, numeric
 * version, schedule and type codes, VM host details, a list of backup items and a history of
 * recovery test results. Nearly every member just stores or returns a field.
 * getAROverallTestResult derives a status from the newest test result, and setDatabaseName
 * replaces null or empty input with a fixed default. Both lists start empty, and their getters
 * return the live lists rather than copies.
 */
package com.ca.arcflash.service.jni.model;

import com.ca.arcflash.webservice.data.restore.ARTestResult;

import java.util.ArrayList;
import java.util.List;

public class JRestorePoint {

    /**
     * Leaves every field at its default (strings null, numbers zero, booleans false, lists empty);
     * callers fill it in through the setters.
     */
    public JRestorePoint() {

    }
    private String name;

    /**
     * Date, time, status, type and size are kept as already formatted strings; nothing here parses
     * or checks them.
     */
    private String date;
    private String time;
    private String backupStatus;
    private String backupType;
    private String dataSize;
    private String sessionID;
    private String path;
    private String encryptType;
    private String encryptPasswordHash;
    private String sessionGuid;
    /**
     * The version pair is held as two separate longs; the class never combines or compares them.
     */
    private long majorVersion;
    private long minorVersion;
    private int fsCatalogStaus;
    private int backupSetFlag;
    private int dwBKAdvSchFlag;
    private long ullScheduledTime;
    private String backupDest;
    private String logicalSize;
    /**
     * Its accessors are isDefaultSessPwd and setDefaultSessPwd, so bean-style tools see this as
     * the property defaultSessPwd.
     */
    private boolean isDefaultSessPwd;
    private boolean isTemplate;
    /**
     * Read through TemplateDirectBackup(), which has no get or is prefix, so it must be called by
     * that exact name.
     */
    private boolean TemplateDirectBackup;
    private int dwAgentOSType;
    private int dwAgentBackupType;
    private int dwVMGuestOsType;
    private int dwVMHypervisor;
    private String nodeUuid;
    private String vmName;
    private String vmvCenter;
    private String vmEsxHost;
    private String vmEsxVersion;
    private String srcSessionGuid;
    private int  dwSessionType;

    /**
     * Ordered history: getAROverallTestResult looks only at the final entry, so the newest result
     * must be appended last.
     */
    private List<ARTestResult> testResults = new ArrayList<ARTestResult>();
    /**
     * Defaults to false and is read with getIsRevRepSess.
     */
    private boolean isRevRepSess;
    private String databaseName;
    /**
     * Returns 2 when no result is recorded, otherwise the overall result of the last element; with
     * two entries it reads index size-1 = 1. The list must not be null because isEmpty is called
     * on it, so after setTestResults(null) this throws NullPointerException.
     */
    public int getAROverallTestResult(){
        if(testResults.isEmpty())
            //return 2 for Not Performed
            return 2;
        else
            //return the last Applicaion Recovery Test Status
            return testResults.get(testResults.size()-1).getArOverallTestResult();
    }
    /**
     * @return the vmName
     */
    public String getVmName() {
        return vmName;
    }

    /**
     * @param vmName the vmName to set
     */
    public void setVmName(String vmName) {
        this.vmName = vmName;
    }

    /**
     * @return the vmvCenter
     */
    public String getVmvCenter() {
        return vmvCenter;
    }

    /**
     * @param vmvCenter the vmvCenter to set
     */
    public void setVmvCenter(String vmvCenter) {
        this.vmvCenter = vmvCenter;
    }

    /**
     * @return the vmEsxHost
     */
    public String getVmEsxHost() {
        return vmEsxHost;
    }

    /**
     * @param vmEsxHost the vmEsxHost to set
     */
    public void setVmEsxHost(String vmEsxHost) {
        this.vmEsxHost = vmEsxHost;
    }

    /**
     * @return the vmEsxVersion
     */
    public String getVmEsxVersion() {
        return vmEsxVersion;
    }

    /**
     * @param vmEsxVersion the vmEsxVersion to set
     */
    public void setVmEsxVersion(String vmEsxVersion) {
        this.vmEsxVersion = vmEsxVersion;
    }

    public int getDwBKAdvSchFlag() {
        return dwBKAdvSchFlag;
    }

    public void setDwBKAdvSchFlag(int dwBKAdvSchFlag) {
        this.dwBKAdvSchFlag = dwBKAdvSchFlag;
    }

    /**
     * Starts empty; getItems returns this list itself, so additions through it change the restore
     * point, while setItems replaces the reference with whatever is passed, null included.
     */
    private List<JBackupItem> items = new ArrayList<JBackupItem>();




    public int getFsCatalogStaus() {
        return fsCatalogStaus;
    }

    public void setFsCatalogStaus(int fsCatalogStaus) {
        this.fsCatalogStaus = fsCatalogStaus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBackupStatus() {
        return backupStatus;
    }

    public void setBackupStatus(String backupStatus) {
        this.backupStatus = backupStatus;
    }

    public String getBackupType() {
        return backupType;
    }

    public void setBackupType(String backupType) {
        this.backupType = backupType;
    }

    public String getDataSize() {
        return dataSize;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public List<JBackupItem> getItems() {
        return items;
    }

    public void setItems(List<JBackupItem> items) {
        this.items = items;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public String getEncryptPasswordHash() {
        return encryptPasswordHash;
    }

    public void setEncryptPasswordHash(String encryptPasswordHash) {
        this.encryptPasswordHash = encryptPasswordHash;
    }

    public void setSessionGuid(String sessionGuid) {
        this.sessionGuid = sessionGuid;
    }

    public String getSessionGuid() {
        return sessionGuid;
    }

    public long getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(long majorVersion) {
        this.majorVersion = majorVersion;
    }

    public long getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(long minorVersion) {
        this.minorVersion = minorVersion;
    }

    public int getBackupSetFlag() {
        return backupSetFlag;
    }

    public void setBackupSetFlag(int backupSetFlag) {
        this.backupSetFlag = backupSetFlag;
    }

    public long getUllScheduledTime() {
        return ullScheduledTime;
    }

    public void setUllScheduledTime(long ullScheduledTime) {
        this.ullScheduledTime = ullScheduledTime;
    }

    public String getBackupDest() {
        return backupDest;
    }

    public void setBackupDest(String backupDest) {
        this.backupDest = backupDest;
    }

    /**
     * @return the logicalSize
     */
    public String getLogicalSize() {
        return logicalSize;
    }

    /**
     * @param logicalSize the logicalSize to set
     */
    public void setLogicalSize(String logicalSize) {
        this.logicalSize = logicalSize;
    }

    public boolean isDefaultSessPwd() {
        return isDefaultSessPwd;
    }

    public void setDefaultSessPwd(boolean isDefaultSessPwd) {
        this.isDefaultSessPwd = isDefaultSessPwd;
    }

    public int getDwAgentOSType() {
        return dwAgentOSType;
    }

    public void setDwAgentOSType(int dwAgentOSType) {
        this.dwAgentOSType = dwAgentOSType;
    }

    public int getDwAgentBackupType() {
        return dwAgentBackupType;
    }

    public void setDwAgentBackupType(int dwAgentBackupType) {
        this.dwAgentBackupType = dwAgentBackupType;
    }

    public int getDwVMGuestOsType() {
        return dwVMGuestOsType;
    }

    public void setDwVMGuestOsType(int dwVMGuestOsType) {
        this.dwVMGuestOsType = dwVMGuestOsType;
    }

    public int getDwVMHypervisor() {
        return dwVMHypervisor;
    }

    public void setDwVMHypervisor(int dwVMHypervisor) {
        this.dwVMHypervisor = dwVMHypervisor;
    }

    /**
     * @return the nodeUuid
     */
    public String getNodeUuid() {
        return nodeUuid;
    }

    /**
     * @param nodeUuid the nodeUuid to set
     */
    public void setNodeUuid(String nodeUuid) {
        this.nodeUuid = nodeUuid;
    }

    /**
     * Returns the live list, so entries a caller adds change what getAROverallTestResult reports.
     */
    public List<ARTestResult> getTestResults() {
        return testResults;
    }

    public void setTestResults(List<ARTestResult> testResults) {
        this.testResults = testResults;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    /**
     * The setter is named setIsTemplate while the getter is isTemplate(), so code that matches
     * them by name must use these exact names.
     */
    public void setIsTemplate(boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    public boolean TemplateDirectBackup() {
        return TemplateDirectBackup;
    }

    public void setTemplateDirectBackup(boolean TemplateDirectBackup) {
        this.TemplateDirectBackup = TemplateDirectBackup;
    }

    public String getSrcSessionGuid() {
        return srcSessionGuid;
    }

    public void setSrcSessionGuid(String srcSessionGuid) {
        this.srcSessionGuid = srcSessionGuid;
    }

    public int getDwSessionType() {
        return dwSessionType;
    }

    public void setDwSessionType(int dwSessionType) {
        this.dwSessionType = dwSessionType;
    }
    public boolean getIsRevRepSess() {
        return this.isRevRepSess;
    }

    public void setIsRevRepSess(boolean val) {
        this.isRevRepSess = val;
    }
    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        // Null or exactly empty input stores a fixed default name, so after any call here the
        // getter is non-null; a single space is kept as given because only an exact empty match is
        // tested. Before the first call the field is still null.
        if(databaseName!=null && !"".equals(databaseName))
        this.databaseName = databaseName;
        else this.databaseName= "Database Name 1";
    }

}
