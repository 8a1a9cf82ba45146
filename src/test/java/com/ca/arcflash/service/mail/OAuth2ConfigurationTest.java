/*
 * Round-trips OAuth2Configuration through its file. The test reads the defaults, sets every field,
 * marshals, and unmarshals from the Configuration folder under a temporary install path. It then
 * overwrites the file with truncated XML and expects defaults back.
 */
package com.ca.arcflash.service.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OAuth2ConfigurationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void marshalAndUnmarshal() throws Exception {
		String installPath = folder.getRoot() + "/agent";
		// Set before getInstance so that the configuration file lands under the temporary folder,
		// where unmarshal reads it below.
		System.setProperty("Agent.InstallPath", installPath);
		OAuth2Configuration config = OAuth2Configuration.getInstance();
		// A fresh configuration reports empty strings, not null, and a false result.
		assertEquals("", config.getClientId());
		assertEquals("", config.getTokenCache());
		assertFalse(config.isResult());

		config.setClientId("id");
		config.setClientSecret("secret");
		config.setAccessToken("access");
		config.setRefreshToken("refresh");
		config.setResult(true);
		config.setError("none");
		config.setTokenCache("{}");
		OAuth2Configuration.marshal();
		// Reads from the install path joined with a backslash and Configuration.
		OAuth2Configuration read = OAuth2Configuration.unmarshal(installPath + "\\Configuration");
		assertEquals("id", read.getClientId());
		assertEquals("secret", read.getClientSecret());
		assertEquals("access", read.getAccessToken());
		assertEquals("refresh", read.getRefreshToken());
		assertTrue(read.isResult());
		assertEquals("none", read.getError());
		assertEquals("{}", read.getTokenCache());

		// Cuts the XML off inside the clientId element; unmarshal must return an object with
		// default values instead of throwing.
		Files.writeString(Paths.get(OAuth2Configuration.getConfigurationPath()), "<OAuth2Configuration><clientId>");
		read = OAuth2Configuration.unmarshal(installPath + "\\Configuration");
		assertEquals("", read.getClientId());
		assertFalse(read.isResult());
	}
}
