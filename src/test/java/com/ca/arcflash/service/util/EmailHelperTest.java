/*
 * Unit checks for EmailHelper's static lookup tables, its promotion of alerts to the console, date
 * formatting and template setup, none of which send mail. The promotion test reads the console's
 * received list directly. Expected codes and texts below are the contract other code relies on,
 * for example status 3 being Failed and high priority.
 */
package com.ca.arcflash.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ca.arcflash.service.ServiceContext;
import com.ca.arcflash.service.edge.EdgeConsoleStandIn;
import com.ca.arcflash.service.mail.Email;
import com.ca.arcflash.webservice.data.backup.EmailAlertBaseSettings;
import com.ca.arcflash.webservice.edge.email.CommonEmailInformation;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.StringWriter;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EmailHelperTest {

	@Test
	public void promoteAlertReachesTheConsole() {
		// The list is taken once and checked after the calls, so it must be the live list the
		// console appends to.
		List<CommonEmailInformation> received = EdgeConsoleStandIn.getInstance().getReceived();
		// Cleared first so alerts from other tests do not change the count.
		received.clear();
		EmailHelper helper = new EmailHelper(new EmailAlertBaseSettings(), () -> {
			Email email = new Email();
			email.setSubject("Backup finished");
			email.setContent("All done.");
			return email;
		});
		// A null node and an explicit node are promoted in that order, so index 0 checks the
		// fallback and index 1 the explicit value.
		helper.promoteAlertMessageToEdgeServer(10, 0x100, 1, null);
		helper.promoteAlertMessageToEdgeServer(10, 0x100, 1, "node-7");
		assertEquals(2, received.size());
		CommonEmailInformation alert = received.get(0);
		String machine = ServiceContext.getInstance().getLocalMachineName();
		// The event code 1 is ORed with the product bits: 1 | 0x100 gives 0x101.
		assertEquals(1 | 0x100, alert.getEventType());
		assertEquals(0x100, alert.getProductType());
		assertEquals("Backup finished", alert.getSubject());
		assertEquals("All done.", alert.getContent());
		assertEquals(machine, alert.getSendhost());
		// A null protected node falls back to the local machine name, the same as the send host.
		assertEquals(machine, alert.getProtectedNode());
		assertEquals("node-7", received.get(1).getProtectedNode());
	}

	@Test
	public void jobStatus2String() {
		// Pairs each status with its text by index. For example, 10000 is Missed, and 9, which has
		// no named status, gives Unknown.
		long[] statuses = { 7, 3, 1, 11, 12, 10000, 2, 4, 9 };
		String[] texts = { "Crashed", "Failed", "Finished", "Merge skipped", "Merge stopped", "Missed", "Canceled",
				"Incomplete", "Unknown" };
		for (int i = 0; i < statuses.length; i++) {
			assertEquals(texts[i], EmailHelper.jobStatus2String(statuses[i]));
		}
	}

	@Test
	public void logType2String() {
		assertEquals("Information", EmailHelper.logType2String(EmailHelper.Log_Information));
		assertEquals("Warning", EmailHelper.logType2String(EmailHelper.Log_Warning));
		assertEquals("Error", EmailHelper.logType2String(EmailHelper.Log_Error));
		// An unknown log type gives an empty string, not "Unknown".
		assertEquals("", EmailHelper.logType2String(EmailHelper.Log_Unknown));
	}

	@Test
	public void isHighPriority() {
		// Statuses 3, 7 and 9 are urgent, including the unnamed 9, while finished 1 and
		// merge-skipped 11 are not.
		for (long status : new long[] { 3, 7, 9 }) {
			assertTrue(EmailHelper.isHighPriority(status));
		}
		assertFalse(EmailHelper.isHighPriority(1));
		assertFalse(EmailHelper.isHighPriority(11));
	}

	@Test
	public void needActivityLog() {
		// Every status except 1 and 9 among those checked needs the activity log; 9 is urgent but
		// needs no log.
		for (long status : new long[] { 7, 3, 11, 12, 2, 10000 }) {
			assertTrue(EmailHelper.needActivityLog(status));
		}
		assertFalse(EmailHelper.needActivityLog(1));
		assertFalse(EmailHelper.needActivityLog(9));
	}

	@Test
	public void date2StringUsesTheMachineFormat() {
		Date date = new GregorianCalendar(2026, 0, 2, 15, 4, 5).getTime();
		// Passes only where the machine's default formats give a short numeric date and a 12-hour
		// time with seconds.
		assertEquals("1/2/26, 3:04:05 PM", EmailHelper.date2String(date));
	}

	@Test
	public void templates() throws Exception {
		// Templates are loaded from this folder for the rest of the test.
		EmailHelper.initializeTemplateConfiguration("src/test/resources/templates");
		Template template = EmailHelper.getTemplateConfiguration().getTemplate("alert.ftl");
		StringWriter out = new StringWriter();
		template.process(Map.of("status", "Failed", "host", "node-1"), out);
		assertEquals("Backup Failed on node-1.\n", out.toString());
		try {
			// Leaving out host must raise TemplateException to the caller rather than render a
			// blank.
			template.process(Collections.singletonMap("status", "Failed"), new StringWriter());
			fail("an undefined variable must be thrown to the caller");
		} catch (TemplateException expected) {
		}

		// A missing folder still leaves a non-null configuration instead of failing.
		EmailHelper.initializeTemplateConfiguration("src/test/resources/no-such-folder");
		assertNotNull(EmailHelper.getTemplateConfiguration());
	}
}
