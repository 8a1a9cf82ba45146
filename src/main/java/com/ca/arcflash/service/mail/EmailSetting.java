/*
 * Mutable bag of SMTP connection settings: server and port, password login, SSL and TLS switches,
 * an optional proxy with its own login, and OAuth2 client and token fields. It holds the same
 * kinds of values as EmailAlertBaseSettings under different names, such as host for smtp and
 * proxyHost for proxyAddress, but it also keeps timeouts and has no message content. No setter
 * validates its input.
 */
package com.ca.arcflash.service.mail;

public class EmailSetting {
	private String host;
	/**
	 * Plain int with no range check; 0 until set.
	 */
	private int port;
	private boolean authRequired;
	private String username;
	private String password;
	private boolean sslEnabled;
	private boolean tlsEnabled;
	/**
	 * Setting the proxy fields does not turn proxyEnabled on; each field is set on its own.
	 */
	private boolean proxyEnabled;
	private String proxyHost;
	private int proxyPort;
	private boolean proxyAuthRequired;
	private String proxyUsername;
	private String proxyPassword;
	/**
	 * The OAuth2 flag and the token fields are independent of authRequired; nothing here ties one
	 * to the other.
	 */
	private boolean oAuth2;
	private String clientId;
	private String clientSecret;
	private String accessToken;
	private String refreshToken;
	private String tokenCache;
	/**
	 * Timeouts are kept as text and start as "0" instead of null, so a reader that parses them
	 * gets a number even when none was set; a non-numeric value would only fail where it is
	 * parsed.
	 */
	private String connectionTimeout = "0";
	private String writeTimeout = "0";
	private String readTimeout = "0";

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isAuthRequired() {
		return authRequired;
	}

	public void setAuthRequired(boolean authRequired) {
		this.authRequired = authRequired;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSslEnabled() {
		return sslEnabled;
	}

	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public boolean isTlsEnabled() {
		return tlsEnabled;
	}

	public void setTlsEnabled(boolean tlsEnabled) {
		this.tlsEnabled = tlsEnabled;
	}

	public boolean isProxyEnabled() {
		return proxyEnabled;
	}

	public void setProxyEnabled(boolean proxyEnabled) {
		this.proxyEnabled = proxyEnabled;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public boolean isProxyAuthRequired() {
		return proxyAuthRequired;
	}

	public void setProxyAuthRequired(boolean proxyAuthRequired) {
		this.proxyAuthRequired = proxyAuthRequired;
	}

	public String getProxyUsername() {
		return proxyUsername;
	}

	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public boolean isOAuth2() {
		return oAuth2;
	}

	public void setOAuth2(boolean oAuth2) {
		this.oAuth2 = oAuth2;
	}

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

	public String getTokenCache() {
		return tokenCache;
	}

	public void setTokenCache(String tokenCache) {
		this.tokenCache = tokenCache;
	}

	public String getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(String connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public String getWriteTimeout() {
		return writeTimeout;
	}

	public void setWriteTimeout(String writeTimeout) {
		this.writeTimeout = writeTimeout;
	}

	public String getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(String readTimeout) {
		this.readTimeout = readTimeout;
	}
}
