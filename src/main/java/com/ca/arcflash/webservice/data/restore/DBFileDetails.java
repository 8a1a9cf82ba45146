/*
 * Serializable class with no fields; the fixed serialVersionUID keeps its stream form stable.
 */
package com.ca.arcflash.webservice.data.restore;

import java.io.Serializable;

public class DBFileDetails implements Serializable {
	private static final long serialVersionUID = 1L;
}
