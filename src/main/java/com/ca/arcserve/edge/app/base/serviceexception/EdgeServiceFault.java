/*
 * Checked fault with no added state, thrown by console calls.
 */
package com.ca.arcserve.edge.app.base.serviceexception;

public class EdgeServiceFault extends Exception {
	private static final long serialVersionUID = 1L;
}
