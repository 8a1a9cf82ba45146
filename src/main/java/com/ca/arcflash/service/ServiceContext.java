/*
 * Keeps one eagerly created shared instance that reports the local host name. When the name cannot
 * be resolved, it logs the error and returns null, so callers must handle null.
 */
package com.ca.arcflash.service;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

public class ServiceContext {
	private static final Logger logger = Logger.getLogger(ServiceContext.class);
	private static final ServiceContext instance = new ServiceContext();

	private ServiceContext() {
	}

	public static ServiceContext getInstance() {
		return instance;
	}

	public String getLocalMachineName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			logger.error("Failed to get local machine name", e);
			return null;
		}
	}
}
