/*
 * Stand-in for the management console, a server that manages many machines and is not rebuilt
 * here: it logs each alert it receives and keeps it in a list.
 */
package com.ca.arcflash.service.edge;

import com.ca.arcflash.webservice.edge.email.CommonEmailInformation;
import com.ca.arcflash.webservice.toedge.IEdgeCM4D2D;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EdgeConsoleStandIn implements IEdgeCM4D2D {
	private static final Logger logger = Logger.getLogger(EdgeConsoleStandIn.class);
	private static final EdgeConsoleStandIn instance = new EdgeConsoleStandIn();

	private final List<CommonEmailInformation> received = new ArrayList<CommonEmailInformation>();

	public static EdgeConsoleStandIn getInstance() {
		return instance;
	}

	public List<CommonEmailInformation> getReceived() {
		return received;
	}

	@Override
	public synchronized void promoteEmailToEdge(List<CommonEmailInformation> emails) {
		for (CommonEmailInformation e : emails) {
			logger.info("Console received alert: eventType=" + e.getEventType() + ", productType="
					+ e.getProductType() + ", jobType=" + e.getJobType() + ", sendhost=" + e.getSendhost()
					+ ", protectedNode=" + e.getProtectedNode() + ", sendViaEdge=" + e.isSendViaEdge()
					+ ", sendTime=" + e.getSendTime() + ", subject=" + e.getSubject() + ", content="
					+ e.getContent());
			received.add(e);
		}
	}
}
