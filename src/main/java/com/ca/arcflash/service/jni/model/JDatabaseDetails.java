/*
 * Groups six separate lists of database file entries in one serializable holder. Every list starts
 * empty, so a fresh object never returns null from a getter. The getters hand out the live lists,
 * so callers can fill them in place. The setters store the caller's list as given, so a null
 * passed in comes back out.
 */
package com.ca.arcflash.service.jni.model;

import com.ca.arcflash.webservice.data.restore.DBFileDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JDatabaseDetails implements Serializable{

	/**
	 * A fixed version id keeps serialized forms compatible while the field layout stays
	 * compatible; change it only when the layout stops being readable by older builds.
	 */
	private static final long serialVersionUID = 4134531597079846642L;

	List<DBFileDetails> dataFilesList = new ArrayList<DBFileDetails>();

	List<DBFileDetails> archiveLogList = new ArrayList<DBFileDetails>();

	List<DBFileDetails> tableSpaceList = new ArrayList<DBFileDetails>();

	List<DBFileDetails> paramFilessList = new ArrayList<DBFileDetails>();

	List<DBFileDetails> controlFilesList = new ArrayList<DBFileDetails>();

	List<DBFileDetails> tablesList = new ArrayList<DBFileDetails>();

	public List<DBFileDetails> getDataFilesList() {
		return dataFilesList;
	}

	public void setDataFilesList(List<DBFileDetails> dataFilesList) {
		this.dataFilesList = dataFilesList;
	}

	public List<DBFileDetails> getArchiveLogList() {
		return archiveLogList;
	}

	public void setArchiveLogList(List<DBFileDetails> archiveLogList) {
		this.archiveLogList = archiveLogList;
	}

	public List<DBFileDetails> getTableSpaceList() {
		return tableSpaceList;
	}

	public void setTableSpaceList(List<DBFileDetails> tableSpaceList) {
		this.tableSpaceList = tableSpaceList;
	}

	public List<DBFileDetails> getParamFilessList() {
		return paramFilessList;
	}

	public void setParamFilessList(List<DBFileDetails> paramFilessList) {
		this.paramFilessList = paramFilessList;
	}

	public List<DBFileDetails> getControlFilesList() {
		return controlFilesList;
	}

	public void setControlFilesList(List<DBFileDetails> controlFilesList) {
		this.controlFilesList = controlFilesList;
	}

	public List<DBFileDetails> getTablesList() {
		return tablesList;
	}

	public void setTablesList(List<DBFileDetails> tablesList) {
		this.tablesList = tablesList;
	}

}
