package com.ca.arcflash.service.util;

import static org.junit.Assert.assertEquals;

import com.ca.arcflash.service.ServiceContext;
import com.ca.arcflash.service.edge.EdgeConsoleStandIn;
import com.ca.arcflash.service.mail.Email;
import com.ca.arcflash.webservice.data.backup.EmailAlertBaseSettings;
import com.ca.arcflash.webservice.edge.email.CommonEmailInformation;

import java.util.List;

import org.junit.Test;

public class EmailHelperTest {

	@Test
	public void promoteAlertReachesTheConsole() {
		List<CommonEmailInformation> received = EdgeConsoleStandIn.getInstance().getReceived();
		received.clear();
		EmailHelper helper = new EmailHelper(new EmailAlertBaseSettings(), () -> {
			Email email = new Email();
			email.setSubject("Backup finished");
			email.setContent("All done.");
			return email;
		});
		helper.promoteAlertMessageToEdgeServer(10, 0x100, 1, null);
		helper.promoteAlertMessageToEdgeServer(10, 0x100, 1, "node-7");
		assertEquals(2, received.size());
		CommonEmailInformation alert = received.get(0);
		String machine = ServiceContext.getInstance().getLocalMachineName();
		assertEquals(1 | 0x100, alert.getEventType());
		assertEquals(0x100, alert.getProductType());
		assertEquals("Backup finished", alert.getSubject());
		assertEquals("All done.", alert.getContent());
		assertEquals(machine, alert.getSendhost());
		assertEquals(machine, alert.getProtectedNode());
		assertEquals("node-7", received.get(1).getProtectedNode());
	}
}
