/*
 * Builds and sends alert emails, forwards the same alert to an edge server, and provides static
 * helpers that turn job status and log type codes into localized text. An instance takes
 * EmailAlertBaseSettings and an EmailGenerator. Its constructor converts the settings into an
 * EmailSetting (SMTP, proxy and OAuth2 fields, plus timeouts unless a registry switch disables
 * them) and asks the generator for the Email once. sendEmail and promoteAlertMessageToEdgeServer
 * then both work from those two stored objects. getTemplateConfiguration returns null until
 * initializeTemplateConfiguration has run.
 */
package com.ca.arcflash.service.util;

import com.ca.arcflash.common.DataFormatUtil;
import com.ca.arcflash.common.StringUtil;
import com.ca.arcflash.service.ServiceContext;
import com.ca.arcflash.service.common.FlashSwitch;
import com.ca.arcflash.service.common.FlashSwitchDefine;
import com.ca.arcflash.service.edge.EdgeServiceProxyImpl;
import com.ca.arcflash.service.exception.ServiceException;
import com.ca.arcflash.service.jni.CommonNativeInstance;
import com.ca.arcflash.service.mail.Email;
import com.ca.arcflash.service.mail.EmailGenerator;
import com.ca.arcflash.service.mail.EmailSender;
import com.ca.arcflash.service.mail.EmailSetting;
import com.ca.arcflash.webservice.data.backup.EmailAlertBaseSettings;
import com.ca.arcflash.webservice.edge.email.CommonEmailInformation;
import com.ca.arcflash.webservice.toedge.IEdgeCM4D2D;
import com.ca.arcserve.edge.app.base.serviceexception.EdgeServiceFault;

import freemarker.template.Configuration;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;

public class EmailHelper {
	/**
	 * Codes read by logType2String; Log_Unknown, like any unlisted value, maps to an empty string.
	 */
	public static final int Log_Unknown = -1;
	public static final int Log_Information = 0;
	public static final int Log_Warning = 1;
	public static final int Log_Error = 2;

	private static final Logger logger = Logger.getLogger(EmailHelper.class);
	/**
	 * Read once, when the class loads, from the native date/time settings; date2String formats
	 * with it.
	 */
	private static final String dateLocaleFormatStr =
			CommonNativeInstance.getICommonNative()
				.getDateTimeFormat().getTimeDateFormat();

	private static Configuration templateConfig;

	/**
	 * If the directory cannot be set, the IOException is only logged and the encoding and handler
	 * lines are skipped, leaving a non-null Configuration without those settings.
	 */
	public static void initializeTemplateConfiguration(String templatePath) {
		templateConfig = new Configuration();
		try {
			templateConfig.setDirectoryForTemplateLoading(new File(templatePath));
			templateConfig.setDefaultEncoding("UTF-8");
			// RETHROW_HANDLER makes template errors reach the caller as exceptions instead of
			// being written into the output.
			templateConfig.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}

	public static Configuration getTemplateConfiguration() {
		return templateConfig;
	}

	private EmailSetting emailSetting;
	private Email email;

	/**
	 * The generator is called only here, so every later send or promotion by this instance uses
	 * this single Email.
	 */
	public EmailHelper(EmailAlertBaseSettings baseEmailSetting, EmailGenerator emailContentGenerator) {
		emailSetting = convert2EmailSetting(baseEmailSetting);
		email = emailContentGenerator.generateEmail();
	}

	/**
	 * Settings and email are logged at debug before sending, and at info only on failure, after
	 * which the MessagingException is rethrown unchanged.
	 */
	public void sendEmail() throws MessagingException {
		if (logger.isDebugEnabled()) {
			logger.debug(emailSetting);
			logger.debug(email);
		}
		try {
			EmailSender.newInstance(emailSetting).send(email);
			logger.info("Send mail complete.");
		}
		catch (MessagingException e) {
			logger.info(emailSetting);
			logger.info(email);
			throw e;
		}
	}

	/**
	 * Copies each field one-to-one. This runs from the constructor after the field initializers,
	 * so DEFAULT_TIME_OUT_MS is already set. When isTimeoutEnable is false, no timeout setter is
	 * called and the EmailSetting keeps its own defaults.
	 */
	private EmailSetting convert2EmailSetting(EmailAlertBaseSettings baseSetting) {
		EmailSetting setting = new EmailSetting();
		setting.setHost(baseSetting.getSmtp());
		setting.setPort(baseSetting.getSmtpPort());
		setting.setAuthRequired(baseSetting.isMailAuth());
		setting.setUsername(baseSetting.getMailUser());
		setting.setPassword(baseSetting.getMailPassword());
		setting.setSslEnabled(baseSetting.isEnableSsl());
		setting.setTlsEnabled(baseSetting.isEnableTls());
		setting.setProxyEnabled(baseSetting.isEnableProxy());
		setting.setProxyHost(baseSetting.getProxyAddress());
		setting.setProxyPort(baseSetting.getProxyPort());
		setting.setProxyAuthRequired(baseSetting.isProxyAuth());
		setting.setProxyUsername(baseSetting.getProxyUsername());
		setting.setProxyPassword(baseSetting.getProxyPassword());

		setting.setOAuth2(baseSetting.isOAuth2());
		setting.setClientId(baseSetting.getClient_id());
		setting.setClientSecret(baseSetting.getClient_secret());
		setting.setAccessToken(baseSetting.getAccess_token());
		setting.setRefreshToken(baseSetting.getRefresh_token());
		setting.setTokenCache(baseSetting.getToken_cache());

		if (this.isTimeoutEnable()) {
			setting.setConnectionTimeout(this.getConnTimeoutMS());
			setting.setWriteTimeout(this.getWriteTimeoutMS());
			setting.setReadTimeout(this.getTimeoutMS());
		}
		return setting;
	}

	/**
	 * Codes 3 and 7 are failed and crashed in jobStatus2String; 9 has no text of its own there and
	 * maps to the unknown text.
	 */
	public static boolean isHighPriority(long jobStatus){
		return (jobStatus == 3L
				|| jobStatus == 7L
				|| jobStatus == 9L);
	}

	/**
	 * Covers crashed, failed, merge skipped, merge stopped, canceled and missed as named in
	 * jobStatus2String; finished (1) and incomplete (4) return false.
	 */
	public static boolean needActivityLog(long jobStatus){
		return (jobStatus == 7L
				|| jobStatus == 3L
				|| jobStatus == 11L
				|| jobStatus == 12L
				|| jobStatus == 2L
				|| jobStatus == 10000L);
	}

	/**
	 * Any code not listed, for example 9 or 10, returns the BackupStatusUnknown text.
	 */
	public static String jobStatus2String(long jobStatus) {

		if( jobStatus == 7L )
		{
			return WebServiceMessages.getResource("BackupStatusCrashed");
		}
		else if( jobStatus == 3L )
		{
			return WebServiceMessages.getResource("BackupStatusFailed");
		}
		else if( jobStatus == 1L )
		{
			return WebServiceMessages.getResource("BackupStatusFinished");
		}
		else if( jobStatus == 11L )
		{
			return WebServiceMessages.getResource("mergeJobStatusSkipped");
		}
		else if( jobStatus == 12L )
		{
			return WebServiceMessages.getResource("mergeJobStatusStopped");
		}
		else if(jobStatus == 10000L )
		{
			return WebServiceMessages.getResource("BackupStatusMissed");
		}
		else if(jobStatus == 2L )
		{
			return  WebServiceMessages.getResource("BackupStatusCanceled");
		}
		else if(jobStatus == 4L )
		{
			return WebServiceMessages.getResource("BackupStatusIncomplete");
		}

		return WebServiceMessages.getResource("BackupStatusUnknown");
	}

	/**
	 * Any unmatched type, including Log_Unknown, returns an empty string instead of a resource
	 * lookup.
	 */
	public static String logType2String(int type) {
		if (type == Log_Information){
			return WebServiceMessages
					.getResource("Log_Information");
		} else if (type == Log_Error){
			return WebServiceMessages
					.getResource("Log_Error");
		} else if (type == Log_Warning){
			return WebServiceMessages
					.getResource("Log_Warning");
		}
		return "";
	}

	/**
	 * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
	 * threads.
	 */
	public static String date2String(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				dateLocaleFormatStr, DataFormatUtil.getDateFormatLocale());
		return dateFormat.format(date);
	}

	/**
	 * Changes the caller's settings object: subject "Test" becomes "Test (HOST1)" on machine
	 * HOST1, and a second call with the same object appends the name again.
	 */
	public static void sendTestEmail(final EmailAlertBaseSettings baseEmailSetting)
			throws MessagingException
	{
		StringBuilder sb = new StringBuilder(baseEmailSetting.getSubject());
		sb.append(" (");
		sb.append(ServiceContext.getInstance().getLocalMachineName());
		sb.append(")");
		baseEmailSetting.setSubject(sb.toString());
		sendSimpleEmail(baseEmailSetting);
	}

	/**
	 * The anonymous generator copies subject, content, sender and recipients from the settings and
	 * stamps the current time; a sending failure propagates as MessagingException.
	 */
	public static void sendSimpleEmail(final EmailAlertBaseSettings baseEmailSetting)
			throws MessagingException
	{
		new EmailHelper(baseEmailSetting, new EmailGenerator() {

			@Override
			public Email generateEmail() {
				Email email = new Email();
				email.setSubject(baseEmailSetting.getSubject());
				email.setContent(baseEmailSetting.getContent());
				email.setFrom(baseEmailSetting.getFromAddress());
				email.setRecipients(baseEmailSetting.getRecipientsAsArray());
				email.setSentDate(new Date());
				return email;
			}

		}).sendEmail();
	}

	/**
	 * Sends one CommonEmailInformation built from this instance's email. A failure to get the
	 * proxy or to promote is logged at debug and swallowed, so the caller never sees an error.
	 */
	public void promoteAlertMessageToEdgeServer(long jobStatus, long productType, long jobType, String protectedNode)
	{
		List<CommonEmailInformation> ceiList = new ArrayList<CommonEmailInformation>();
        CommonEmailInformation cei = new CommonEmailInformation();
        // The converted status is ORed with productType; for example, status 10 becomes 1, and
        // with productType 256 the event type is 257.
        cei.setEventType(this.convertSpecialJobStatusValue(jobStatus) | productType);
        cei.setProductType(productType);
        cei.setSendhost(ServiceContext.getInstance().getLocalMachineName());
        cei.setContent(this.email.getContent());
        cei.setSendViaEdge(false);
        cei.setSendTime(Calendar.getInstance().getTime());
        cei.setSubject(this.email.getSubject());
        cei.setJobType(jobType);

        // A null or empty protectedNode falls back to the local machine name set just above.
        if(!StringUtil.isEmptyOrNull(protectedNode)) {
        	cei.setProtectedNode(protectedNode);
        } else {
        	cei.setProtectedNode(cei.getSendhost());
        }
        
        ceiList.add(cei);
        
        // d stays null when getCPMServiceClient throws, so the null check below covers both a
        // thrown exception and a null return.
        IEdgeCM4D2D d = null;
        try {
            d = EdgeServiceProxyImpl.getInstance().getCPMServiceClient();
        } catch (ServiceException e) {
        	logger.debug( "failed to get edge service proxy!\n" + e.getMessage() );
        }
        if( d == null ) {
        	logger.debug( "promoteAlertMessageToEdgeServer - Failed to get proxy handle!!\n" );
        } else {
            try {
                d.promoteEmailToEdge( ceiList );
                logger.debug( "promote alert message to edge server succeed!\n" );
            } catch (EdgeServiceFault e) {
            	logger.debug( "promote alert message to edge server failed!\n" + e.getMessage() );
            }
        }
	}


	/**
	 * Maps 10 to 1 (the finished code) and 11 to 10000 (the missed code) and returns every other
	 * value unchanged; used only for the event type.
	 */
	private long convertSpecialJobStatusValue(long jobStatus)
	{
		if( jobStatus == 10L )
		{
			return 1L;
		}
		else if( jobStatus == 11L )
		{
			return 10000L;
		}

		return jobStatus;
	}

	/**
	 * Registry switch DisableTimeOut defaults to 0; a value of 0 enables timeouts and any other
	 * value disables them.
	 */
	private boolean isTimeoutEnable() {

		int defaultValue = 0;
		int value = FlashSwitch.getSwitchIntFromReg("DisableTimeOut", defaultValue,
			FlashSwitchDefine.EMailHelperModule.SWT_EMAIL_HELPER_MODULE);

		if (value == 0) {
			return true;
		}

		return false;
	}


	/**
	 * Milliseconds kept as a String because the timeout getters return strings.
	 */
	private String DEFAULT_TIME_OUT_MS = "300000"; // 300 seconds
	/**
	 * Read timeout from switch TimeoutMS; a null or empty value falls back to 300000.
	 */
	private String getTimeoutMS() {

		String defaultValue = DEFAULT_TIME_OUT_MS;
		String value = FlashSwitch.getSwitchStringFromReg("TimeoutMS", defaultValue,
				FlashSwitchDefine.EMailHelperModule.SWT_EMAIL_HELPER_MODULE);

		if (StringUtil.isEmptyOrNull(value)) {
			return defaultValue;
		}

		return value;
	}


	/**
	 * Connection timeout from switch ConnTimeOutMS, with the same empty-value fallback.
	 */
	private String getConnTimeoutMS() {

		String defaultValue = DEFAULT_TIME_OUT_MS;
		String value = FlashSwitch.getSwitchStringFromReg("ConnTimeOutMS", defaultValue,
				FlashSwitchDefine.EMailHelperModule.SWT_EMAIL_HELPER_MODULE);

		if (StringUtil.isEmptyOrNull(value)) {
			return defaultValue;
		}

		return value;
	}


	/**
	 * Write timeout from switch WriteTimeoutMS, with the same empty-value fallback.
	 */
	private String getWriteTimeoutMS() {

		String defaultValue = DEFAULT_TIME_OUT_MS;
		String value = FlashSwitch.getSwitchStringFromReg("WriteTimeoutMS", defaultValue,
				FlashSwitchDefine.EMailHelperModule.SWT_EMAIL_HELPER_MODULE);

		if (StringUtil.isEmptyOrNull(value)) {
			return defaultValue;
		}

		return value;
	}
}
