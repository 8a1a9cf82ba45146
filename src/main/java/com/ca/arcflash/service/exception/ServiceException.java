/*
 * Checked exception with no added state, declared by service calls that may fail.
 */
package com.ca.arcflash.service.exception;

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
}
