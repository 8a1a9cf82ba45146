/*
 * Fills EmailAlertBaseSettings from the arguments and passes it, with an email-building lambda, to
 * EmailHelper. It then calls sendEmail before promoteAlertMessageToEdgeServer. Because main
 * declares throws Exception, any failure ends the run.
 */
package com.ca.arcflash.example;

import com.ca.arcflash.service.mail.Email;
import com.ca.arcflash.service.util.EmailHelper;
import com.ca.arcflash.webservice.data.backup.EmailAlertBaseSettings;

import java.util.Arrays;
import java.util.Date;

/**
 * Does the web service's part: sends the alert mail for a failed backup and promotes it to the
 * management console. Arguments: smtp host, smtp port, from address, recipients.
 */
public class EmailAlertExample {

	public static void main(String[] args) throws Exception {
		// Four arguments are the minimum, since at least one recipient must follow the sender;
		// fewer ends the process with exit code 2.
		if (args.length < 4) {
			System.err.println("usage: EmailAlertExample <smtp host> <smtp port> <from> <recipient>...");
			System.exit(2);
		}
		EmailAlertBaseSettings settings = new EmailAlertBaseSettings();
		settings.setSmtp(args[0]);
		settings.setSmtpPort(Integer.parseInt(args[1]));
		settings.setFromAddress(args[2]);
		// Every argument after the sender is a recipient: with five arguments, indexes 3 and 4
		// become two recipients. The sublist is a fixed-size view over args.
		settings.setRecipients(Arrays.asList(args).subList(3, args.length));

		// Per EmailHelperTest, status 3 renders as Failed and counts as high priority, so the
		// subject reads "Backup job Failed" and the mail is flagged high priority.
		final long jobStatus = 3;
		// The lambda runs when the helper asks for the mail, and it reads the sender and
		// recipients from settings at that moment.
		EmailHelper helper = new EmailHelper(settings, () -> {
			Email email = new Email();
			email.setSubject("Backup job " + EmailHelper.jobStatus2String(jobStatus));
			email.setContent("The backup job ended at " + EmailHelper.date2String(new Date()) + ".");
			email.setFrom(settings.getFromAddress());
			email.setRecipients(settings.getRecipientsAsArray());
			email.setSentDate(new Date());
			email.setHighPriority(EmailHelper.isHighPriority(jobStatus));
			return email;
		});
		helper.sendEmail();
		System.out.println("Sent the alert mail to " + settings.getRecipients() + " through " + args[0] + ":" + args[1]);
		// Promotes with product 0x100 and code 1. Per EmailHelperTest, the null node makes the
		// console record name the local machine as the protected node.
		helper.promoteAlertMessageToEdgeServer(jobStatus, 0x100, 1, null);
		System.out.println("Promoted the alert to the management console");
	}
}
