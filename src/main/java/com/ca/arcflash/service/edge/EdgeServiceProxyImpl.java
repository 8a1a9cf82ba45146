/*
 * Eager singleton whose getCPMServiceClient returns the console client instance, typed as
 * IEdgeCM4D2D so callers reach promoteEmailToEdge through it.
 */
package com.ca.arcflash.service.edge;

import com.ca.arcflash.service.exception.ServiceException;
import com.ca.arcflash.webservice.toedge.IEdgeCM4D2D;

public class EdgeServiceProxyImpl {
	private static final EdgeServiceProxyImpl instance = new EdgeServiceProxyImpl();

	private EdgeServiceProxyImpl() {
	}

	public static EdgeServiceProxyImpl getInstance() {
		return instance;
	}

	public IEdgeCM4D2D getCPMServiceClient() throws ServiceException {
		return EdgeConsoleStandIn.getInstance();
	}
}
