/*
 * Sends a batch of alert records to the console in one call and reports failure as
 * EdgeServiceFault.
 */
package com.ca.arcflash.webservice.toedge;

import com.ca.arcflash.webservice.edge.email.CommonEmailInformation;
import com.ca.arcserve.edge.app.base.serviceexception.EdgeServiceFault;

import java.util.List;

public interface IEdgeD2DService {
	void promoteEmailToEdge(List<CommonEmailInformation> emails) throws EdgeServiceFault;
}
