/*
 * Keeps an MSAL token cache as a serialized string held in this object. Before each cache access
 * the string is loaded into MSAL's cache, and after each access the cache is serialized back into
 * the string, so consecutive accesses see each other's changes.
 */
package com.ca.arcflash.service.mail;

import com.microsoft.aad.msal4j.ITokenCacheAccessAspect;
import com.microsoft.aad.msal4j.ITokenCacheAccessContext;

import org.apache.log4j.Logger;

public class OAuthTokenCacheAspect implements ITokenCacheAccessAspect {

	private static Logger logger = Logger.getLogger(OAuthTokenCacheAspect.class);

	private String data;

	public OAuthTokenCacheAspect(String tokenCache) {
		data = tokenCache;
	}

	@Override
	public void beforeCacheAccess(ITokenCacheAccessContext iTokenCacheAccessContext) {
		iTokenCacheAccessContext.tokenCache().deserialize(data);
	}

	@Override
	public void afterCacheAccess(ITokenCacheAccessContext iTokenCacheAccessContext) {
		// If serialization fails, the error is only logged and the previous string is kept, so the
		// next access reloads the older state.
		try {
			data = iTokenCacheAccessContext.tokenCache().serialize();
		} catch (Exception e) {
			logger.error("Token cache save failed: " + e.getMessage());
		}
	}
}
