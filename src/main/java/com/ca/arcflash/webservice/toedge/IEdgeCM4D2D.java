/*
 * Adds nothing to IEdgeD2DService; it is the type the proxy returns.
 */
package com.ca.arcflash.webservice.toedge;

public interface IEdgeCM4D2D extends IEdgeD2DService {
}
