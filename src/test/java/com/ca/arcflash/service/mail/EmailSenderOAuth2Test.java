/*
 * Drives OAuth2 sending through EmailHelper.sendSimpleEmail against an in-process GreenMail SMTP
 * server that is started before and stopped after each test. The server accepts only the token
 * registered as the sender's password. A delivered message therefore shows which token the helper
 * used: one fetched with a refresh token from a local token endpoint for the Gmail host, or one
 * read from a token cache for the Office 365 host.
 */
package com.ca.arcflash.service.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ca.arcflash.service.util.EmailHelper;
import com.ca.arcflash.webservice.data.backup.EmailAlertBaseSettings;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.Arrays;

import javax.mail.MessagingException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.GoogleTokenEndpointStandIn;

public class EmailSenderOAuth2Test {
	private static final String FROM = "backup@example.com";
	private GreenMail greenMail;

	@Before
	public void setUp() {
		greenMail = new GreenMail(ServerSetupTest.SMTP);
		greenMail.start();
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	private EmailAlertBaseSettings settings(String host, String userToken) {
		// Registers the sender with userToken as its password, so the server accepts a login only
		// with that token; the Office 365 test calls setUser again to switch the accepted token.
		greenMail.setUser(FROM, FROM, userToken);
		EmailAlertBaseSettings settings = new EmailAlertBaseSettings();
		settings.setSmtp(host);
		settings.setSmtpPort(ServerSetupTest.SMTP.getPort());
		settings.setMailAuth(true);
		settings.setOAuth2(true);
		settings.setClient_id("client-1");
		settings.setClient_secret("secret-1");
		// The stored access token is "old", which the server refuses until the second Office 365
		// send makes it the accepted one.
		settings.setAccess_token("old");
		settings.setFromAddress(FROM);
		settings.setRecipients(Arrays.asList("ops@example.com"));
		settings.setSubject("OAuth2 alert");
		settings.setContent("Sent with XOAUTH2.");
		return settings;
	}

	@Test
	public void gmailRefreshesTheAccessToken() throws Exception {
		GoogleTokenEndpointStandIn endpoint = new GoogleTokenEndpointStandIn();
		// The endpoint trades refresh-1 for the token "new" and knows no other refresh token.
		endpoint.grant("refresh-1", "new");
		endpoint.start();
		try {
			EmailAlertBaseSettings settings = settings("smtp.gmail.com", "new");
			settings.setRefresh_token("refresh-1");
			// Delivers only if the helper exchanged refresh-1 for "new" before logging in.
			EmailHelper.sendSimpleEmail(settings);
			assertEquals(1, greenMail.getReceivedMessages().length);

			// With a refresh token the endpoint does not know, the send must fail with
			// MessagingException, and the received count stays at one.
			settings.setRefresh_token("unknown");
			try {
				EmailHelper.sendSimpleEmail(settings);
				fail("the stored token 'old' must be refused");
			} catch (MessagingException expected) {
				assertEquals(1, greenMail.getReceivedMessages().length);
			}
		} finally {
			endpoint.stop();
		}
	}

	@Test
	public void office365TakesTheTokenFromTheCache() throws Exception {
		// Expiry is in epoch seconds, one hour ahead, so the cached entry counts as unexpired. The
		// JSON links its account and access-token entries by home_account_id and holds client-1,
		// realm common and the SMTP.Send scope, with the secret "cached".
		long expiresOn = System.currentTimeMillis() / 1000 + 3600;
		String cache = "{\"Account\":{\"a\":{\"home_account_id\":\"uid.utid\",\"environment\":\"login.microsoftonline.com\"}},"
				+ "\"AccessToken\":{\"t\":{\"home_account_id\":\"uid.utid\",\"environment\":\"login.microsoftonline.com\","
				+ "\"client_id\":\"client-1\",\"realm\":\"common\",\"target\":\"https://outlook.office.com/SMTP.Send\","
				+ "\"secret\":\"cached\",\"expires_on\":\"" + expiresOn + "\"}}}";
		EmailAlertBaseSettings settings = settings("smtp.office365.com", "cached");
		settings.setToken_cache(cache);
		EmailHelper.sendSimpleEmail(settings);
		assertEquals(1, greenMail.getReceivedMessages().length);

		// Now the server accepts only "old". With an empty cache the second send still delivers,
		// which shows the stored access token is the one used.
		greenMail.setUser(FROM, FROM, "old");
		settings.setToken_cache("");
		EmailHelper.sendSimpleEmail(settings);
		assertEquals(2, greenMail.getReceivedMessages().length);
	}
}
