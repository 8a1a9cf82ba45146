/*
 * Holds OAuth2 mail credentials and token state (client id, secret, access and refresh tokens, a
 * serialized token cache, a result flag and an error text) as one process-wide object that JAXB
 * reads from and writes to an XML file. getInstance loads the object from the default path on its
 * first call and keeps it in a static field. marshal writes that same cached object back to the
 * same path, so changes made through the setters persist only once marshal is called. The default
 * path is the agent installation folder, read from the Windows registry, plus
 * Configuration\OAuth2Configuration.xml.
 */
package com.ca.arcflash.service.mail;

import com.ca.arcflash.common.WindowsRegistry;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.apache.log4j.Logger;

@XmlRootElement(name = "OAuth2Configuration")
@XmlAccessorType(XmlAccessType.FIELD)
public class OAuth2Configuration {

	private static Logger log = Logger.getLogger(OAuth2Configuration.class);
	/**
	 * Shared by getInstance and marshal; null until the first getInstance call.
	 */
	private static OAuth2Configuration instance;
	
	/**
	 * Private, so objects come only from JAXB or from the fallback in unmarshal.
	 */
	private OAuth2Configuration() {}
	
    /**
     * Goes through getInstance, so calling this first loads the file, or creates defaults, before
     * writing it back.
     */
    public static void marshal() {
    	JAXB.marshal(getInstance(), getConfigurationPath());
    }
    
    public static OAuth2Configuration getInstance() {
    	if (instance == null) {
    		instance = unmarshal(null);
    	}
    	return instance;
    }

    /**
     * If the file is missing or cannot be parsed, the exception is logged and a default object is
     * returned (empty strings, result false, error null), so this never returns null; getInstance
     * then caches that default.
     */
    public static OAuth2Configuration unmarshal(String configFolder) {
        try {
        	return JAXB.unmarshal(getConfigurationPath(configFolder), OAuth2Configuration.class);
        } catch (Exception e) {
            log.error("[ConsoleConfiguration] unmarshal failed! " + e);
            return new OAuth2Configuration();
        }
    }
    
    public static String getConfigurationPath() {
        return getConfigurationPath(null);
    }
    
    /**
     * A null folder selects the registry-based default; for example, install path C:\Agent gives
     * C:\Agent\Configuration\OAuth2Configuration.xml.
     */
    private static String getConfigurationPath(String configFolder) {
        if(configFolder == null) {
            String UDPInstallationPath = WindowsRegistry.getAgentInstallationPath();
            configFolder = combinePath(UDPInstallationPath, "Configuration");
        }
        return combinePath(configFolder, "OAuth2Configuration.xml");
    }
    
    /**
     * Adds a backslash only when the parent lacks a trailing one, so both "C:\A" and "C:\A\"
     * joined with "x" give "C:\A\x".
     */
    private static String combinePath(String parentPath, String subPath) {
        String finalPath = parentPath;
        if(!finalPath.endsWith("\\")) {
            finalPath += "\\";
        }
        return finalPath + subPath;
    }
    
    /**
     * With FIELD access these elements bind straight to the fields, and an element absent from the
     * file leaves the field at its initializer value.
     */
    @XmlElement(name = "clientId")
    private String clientId = "";
    @XmlElement(name = "clientSecret")
    private String clientSecret = "";
    @XmlElement(name = "accessToken")
    private String accessToken = "";
    @XmlElement(name = "refreshToken")
    private String refreshToken = "";
    @XmlElement(name = "result")
    private boolean result = false;
    /**
     * Unlike the other strings, error has no initializer, so it stays null unless it is set or
     * present in the file.
     */
    @XmlElement(name = "error")
    private String error;
    @XmlElement(name = "tokenCache")
    private String tokenCache = "";
    
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientSecret() {
		return clientSecret;
	}
	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public String getTokenCache() {
		return tokenCache;
	}
	public void setTokenCache(String tokenCache) {
		this.tokenCache = tokenCache;
	}
}
