/*
 * Sends real mail through EmailHelper to a GreenMail SMTP server, or to a hand-written socket
 * server, and inspects what arrived. It covers encoding, multiple recipients, test-mail subjects,
 * HTML with priority headers, password login, SSL, disabled timeouts, partial recipient refusal
 * and an empty recipient list. Each test calls start first, and tearDown undoes both the server
 * and the timeout system property.
 */
package com.ca.arcflash.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ca.arcflash.service.ServiceContext;
import com.ca.arcflash.service.mail.Email;
import com.ca.arcflash.webservice.data.backup.EmailAlertBaseSettings;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import javax.mail.AuthenticationFailedException;
import javax.mail.SendFailedException;

import org.junit.After;
import org.junit.Test;

public class EmailHelperSendTest {
	private GreenMail greenMail;

	@After
	public void tearDown() {
		// Clears the property so a disabled-timeout setting cannot leak into later tests.
		System.clearProperty("EmailHelper.DisableTimeOut");
		// greenMail is null only if start was never reached.
		if (greenMail != null) {
			greenMail.stop();
		}
	}

	private EmailAlertBaseSettings start(ServerSetup setup, String... recipients) {
		greenMail = new GreenMail(setup);
		greenMail.start();
		EmailAlertBaseSettings settings = new EmailAlertBaseSettings();
		// Connects by loopback address to whatever port the chosen GreenMail setup uses.
		settings.setSmtp("127.0.0.1");
		settings.setSmtpPort(setup.getPort());
		settings.setFromAddress("backup@example.com");
		settings.setRecipients(Arrays.asList(recipients));
		settings.setSubject("Backup alert");
		settings.setContent("The backup job ended.");
		return settings;
	}

	private MimeMessage onlyMessage() {
		MimeMessage[] messages = greenMail.getReceivedMessages();
		// Exactly one delivery is required; a duplicate or missing message fails here.
		assertEquals(1, messages.length);
		return messages[0];
	}

	@Test
	public void sendSimpleEmailReachesEveryRecipient() throws Exception {
		EmailAlertBaseSettings settings = start(ServerSetupTest.SMTP, "a@example.com", "b@example.com");
		// Mixes accented Latin, an en dash and Chinese to check that the subject is encoded and
		// decoded without loss.
		settings.setSubject("Sauvegarde échouée – 备份");
		EmailHelper.sendSimpleEmail(settings);
		MimeMessage[] messages = greenMail.getReceivedMessages();
		// GreenMail stores one copy per recipient, so two recipients give two messages.
		assertEquals(2, messages.length);
		for (MimeMessage message : messages) {
			assertEquals("Sauvegarde échouée – 备份", message.getSubject());
			// The body is read from the first part of a multipart message, so the helper must send
			// multipart content.
			assertEquals("The backup job ended.", GreenMailUtil.getBody(((MimeMultipart) message.getContent()).getBodyPart(0)));
			assertTrue(message.getSentDate() != null);
		}
		// Each recipient's own inbox must hold exactly one message, which proves no copy went
		// twice to the same person.
		for (String recipient : settings.getRecipients()) {
			assertEquals(1, greenMail.getManagers().getImapHostManager()
					.getInbox(greenMail.getUserManager().getUserByEmail(recipient)).getMessageCount());
		}
	}

	@Test
	public void sendTestEmailAppendsMachineName() throws Exception {
		EmailAlertBaseSettings settings = start(ServerSetupTest.SMTP, "a@example.com");
		EmailHelper.sendTestEmail(settings);
		// The test mail subject is the configured subject followed by the local machine name in
		// parentheses.
		assertEquals("Backup alert (" + ServiceContext.getInstance().getLocalMachineName() + ")",
				onlyMessage().getSubject());
	}

	@Test
	public void sendEmailWithHtmlHighPriorityGenerator() throws Exception {
		EmailAlertBaseSettings settings = start(ServerSetupTest.SMTP, "a@example.com");
		new EmailHelper(settings, () -> {
			Email email = new Email();
			email.setSubject("Crashed");
			email.setContent("<b>crashed</b>");
			email.setFrom("backup@example.com");
			email.setRecipients(new String[] { "a@example.com" });
			email.setSentDate(new Date());
			email.setHtmlEnabled(true);
			email.setHighPriority(true);
			return email;
		}).sendEmail();
		MimeMessage message = onlyMessage();
		// With HTML enabled, the first body part must be text/html.
		assertTrue(((MimeMultipart) message.getContent()).getBodyPart(0).isMimeType("text/html"));
		// High priority sets three headers: X-Priority 1, Priority Urgent and Importance high.
		assertEquals("1", message.getHeader("X-Priority", null));
		assertEquals("Urgent", message.getHeader("Priority", null));
		assertEquals("high", message.getHeader("Importance", null));
	}

	@Test
	public void passwordLogin() throws Exception {
		EmailAlertBaseSettings settings = start(ServerSetupTest.SMTP, "a@example.com");
		// Login name "backup" with password "secret"; the sender address stays as configured.
		greenMail.setUser("backup@example.com", "backup", "secret");
		settings.setMailAuth(true);
		settings.setMailUser("backup");
		settings.setMailPassword("wrong");
		try {
			EmailHelper.sendSimpleEmail(settings);
			fail("a wrong password must be refused");
		} catch (AuthenticationFailedException expected) {
			assertEquals(0, greenMail.getReceivedMessages().length);
		}
		settings.setMailPassword("secret");
		EmailHelper.sendSimpleEmail(settings);
		onlyMessage();
	}

	@Test
	public void sslDelivers() throws Exception {
		// SMTPS is the implicit-SSL setup, so enableSsl must be on for the handshake to succeed.
		EmailAlertBaseSettings settings = start(ServerSetupTest.SMTPS, "a@example.com");
		settings.setEnableSsl(true);
		EmailHelper.sendSimpleEmail(settings);
		onlyMessage();
	}

	@Test
	public void disabledTimeoutsStillSend() throws Exception {
		EmailAlertBaseSettings settings = start(ServerSetupTest.SMTP, "a@example.com");
		// The value "1" is expected to turn the timeouts off, and sending must still work.
		System.setProperty("EmailHelper.DisableTimeOut", "1");
		EmailHelper.sendSimpleEmail(settings);
		onlyMessage();
	}

	@Test
	public void refusedRecipientDoesNotStopTheOthers() throws Exception {
		// Port 0 picks a free loopback port, and a backlog of one is enough for the single
		// connection.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			StringBuilder dialog = new StringBuilder();
			Thread smtp = new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					OutputStream out = socket.getOutputStream();
					// The greeting must come first, since the client waits for it before sending
					// EHLO.
					out.write("220 ready\r\n".getBytes());
					boolean data = false;
					for (String line; (line = in.readLine()) != null;) {
						dialog.append(line).append('\n');
						// Outside DATA mode, RCPT for nobody gets 550, DATA gets 354, QUIT gets
						// 221, and anything else gets 250. Inside DATA mode, lines get no reply
						// until the lone dot, which gets 250. The reply is chosen before data
						// changes, so the DATA line itself still gets 354.
						String reply = data ? (line.equals(".") ? "250 queued" : null)
								: line.startsWith("RCPT") && line.contains("nobody@") ? "550 no such user"
								: line.equals("DATA") ? "354 go on" : line.equals("QUIT") ? "221 bye" : "250 OK";
						// Turns DATA mode on after the DATA line and off after the terminating
						// dot, so the dot line is answered while still in DATA mode.
						data = data ? !line.equals(".") : line.equals("DATA");
						if (reply != null) {
							out.write((reply + "\r\n").getBytes());
						}
					}
				} catch (Exception e) {
					// Any socket error is written into the dialog so the final assertion message
					// shows it.
					dialog.append(e);
				}
			});
			smtp.start();
			// GreenMail is started only to build the settings; the port is then pointed at the
			// socket server.
			EmailAlertBaseSettings settings = start(ServerSetupTest.SMTP, "a@example.com", "nobody@example.com");
			settings.setSmtpPort(server.getLocalPort());
			try {
				EmailHelper.sendSimpleEmail(settings);
				fail("the refused recipient must be reported");
			} catch (SendFailedException expected) {
				// The refused address must be reported, while the valid one is listed as sent.
				assertEquals("[a@example.com]", Arrays.toString(expected.getValidSentAddresses()));
			}
			// Waits up to ten seconds for the server thread; the body in the dialog proves DATA
			// went through despite the 550.
			smtp.join(10000);
			assertTrue(dialog.toString(), dialog.toString().contains("The backup job ended."));
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void emptyRecipientsRefused() throws Exception {
		// No recipients must be refused with IllegalArgumentException before any connection is
		// made.
		EmailHelper.sendSimpleEmail(start(ServerSetupTest.SMTP));
	}
}
