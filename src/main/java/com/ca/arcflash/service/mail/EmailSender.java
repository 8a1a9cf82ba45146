/*
 * Sends one email over SMTP using a setting fixed when the sender is created. send checks the
 * email, optionally installs JVM-wide SOCKS proxy properties and a default authenticator, and
 * builds the session from getEmailProperties and the message from createMessage. It then logs in
 * by password, by XOAUTH2 or not at all before delivering to the recipients. For XOAUTH2,
 * getNewAccessToken refreshes the bearer token from the provider that matches the SMTP host. The
 * finally block closes the transport and removes the proxy settings so they do not outlive the
 * call.
 */
package com.ca.arcflash.service.mail;

import com.microsoft.aad.msal4j.ClientCredentialFactory;
import com.microsoft.aad.msal4j.ConfidentialClientApplication;
import com.microsoft.aad.msal4j.IAccount;
import com.microsoft.aad.msal4j.IAuthenticationResult;
import com.microsoft.aad.msal4j.SilentParameters;
import com.sun.mail.smtp.SMTPTransport;
import com.sun.mail.util.BASE64EncoderStream;

import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

public class EmailSender {
	private final static Logger logger = Logger.getLogger(EmailSender.class);
	private static final String TLS_VERSION = "TLSv1.2";
	/**
	 * Set once by the factory and never replaced; each send reads host, credentials, proxy and
	 * timeout values from it.
	 */
	private EmailSetting setting;	
	
	private EmailSender(EmailSetting setting) {
		this.setting = setting;
	}
	
	/**
	 * The only way to create a sender; it rejects a null setting up front so later calls can use
	 * it without checks.
	 */
	public static EmailSender newInstance(EmailSetting setting) {
		if(setting == null) {
			throw new IllegalArgumentException("Email setting must not be null");
		}
		
		return new EmailSender(setting);		
	}
	
	public void send(final Email email) throws MessagingException {
		if(email == null) {
			throw new IllegalArgumentException("Failed to send email: Email must not be null");
		}
		// An empty recipient array is rejected the same as null, before any proxy or network state
		// is touched.
		if(email.getRecipients() == null || email.getRecipients().length <= 0) {
			throw new IllegalArgumentException("Failed to send email: Recipient must not be null");
		}
		
		SMTPTransport transport = null;
		
		try {
			if(setting.isProxyEnabled()) {
				// These system properties and the default authenticator are process-wide, so every
				// socket opened in the JVM while they are set uses the SOCKS proxy until the
				// finally block removes them.
				Properties sysProps = System.getProperties();
				sysProps.setProperty("proxySet", String.valueOf(true));				
				sysProps.setProperty("socksProxyHost", setting.getProxyHost());
				sysProps.setProperty("socksProxyPort", String.valueOf(setting.getProxyPort()));
				if(setting.isProxyAuthRequired()) {				
					Authenticator.setDefault(new Authenticator() {
						@Override
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(setting.getProxyUsername(), setting.getProxyPassword().toCharArray());
						}
					  });
				}
			}
			
			Properties props = getEmailProperties();		
			Session session = Session.getInstance(props);
			
			Message msg = createMessage(email, session);
			
			transport = (SMTPTransport) session.getTransport("smtp");
			// Password login: if the server rejects the credentials and advertises no AUTH
			// parameter, it falls back to a connect without credentials; otherwise the failure
			// propagates.
			if(setting.isAuthRequired() && !setting.isOAuth2()) {
				try{
					transport.connect(setting.getUsername(), setting.getPassword());
				} catch(AuthenticationFailedException ex) {
				    if(transport.supportsExtension("AUTH") && 
				            transport.getExtensionParameter("AUTH") != null 
				            && transport.getExtensionParameter("AUTH") != ("")) {
				        throw ex;
				    }
					// Turns auth off in the same Properties object the session was created from,
					// before the retry without credentials.
					props.put("mail.smtp.auth", "false");
					transport.connect();
				}
			} else if(setting.isAuthRequired() && setting.isOAuth2()) {
				// Connects with no password; mail.smtp.auth is false for OAuth2, so login happens
				// only through the explicit XOAUTH2 command below.
				transport.connect(setting.getHost(), setting.getPort(), email.getFrom(), null);
				
				// The XOAUTH2 payload separates user and bearer token with control-A characters
				// and ends with two of them. It is then Base64-encoded, and issueCommand throws
				// MessagingException unless the server replies 235.
				byte[] response=String.format("user=%s\001auth=Bearer %s\001\001", email.getFrom(),
                        getNewAccessToken(setting)).getBytes();
				response = BASE64EncoderStream.encode( response );
				transport.issueCommand("AUTH XOAUTH2 " + new String( response), 235);
			} else {
				transport.connect();
			}
			// getAllRecipients returns the TO list built in createMessage; with sendpartial on,
			// accepted addresses still receive the mail when others are rejected.
			transport.sendMessage(msg, msg.getAllRecipients());
		} finally {
			if(transport != null) {
				try {
					// A close failure is logged and rethrown, which replaces any exception already
					// leaving the try block.
					transport.close();
				} catch(MessagingException ex) {
					logger.error("Failed to close smtp transport");
					throw ex;
				}
			}
			// Clears the proxy properties whether or not delivery succeeded; the default
			// authenticator is cleared only when proxy auth installed one.
			if(setting.isProxyEnabled()) {
				Properties sysProps = System.getProperties();
                sysProps.remove("proxySet");
                sysProps.remove("socksProxyHost");
                sysProps.remove("socksProxyPort");
                if(setting.isProxyAuthRequired()) {
                    Authenticator.setDefault(null);
                }
			}
		}
	}
	
	private String getNewAccessToken(EmailSetting setting){
		// Starts from the stored token, which is returned unchanged for other hosts, on a non-200
		// reply, or when any step throws.
		String accessToken = setting.getAccessToken();
		try {
			// Google path: exchanges the stored refresh token for a new access token with a
			// form-encoded refresh_token grant.
			if(setting.getHost().equals("smtp.gmail.com")) {
				// purpose to get new access token for sending mail
				logger.info("Getting new access token to send mail");
				String POST_URL = "https://accounts.google.com/o/oauth2/token";
				HttpClientBuilder clientbuilder = HttpClients.custom();
				HttpClient client = clientbuilder.build();
				HttpPost postRequest = new HttpPost(POST_URL);
				postRequest.addHeader("Content-Type","application/x-www-form-urlencoded");
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>(); 
				postParameters.add(new BasicNameValuePair("client_id", setting.getClientId())); 
				postParameters.add(new BasicNameValuePair("client_secret", setting.getClientSecret())); 
				postParameters.add(new BasicNameValuePair("refresh_token", setting.getRefreshToken())); 
				postParameters.add(new BasicNameValuePair("grant_type","refresh_token")); 
				postRequest.setEntity(new UrlEncodedFormEntity(postParameters,"UTF-8")); 
				HttpResponse response = client.execute(postRequest);
				String output = EntityUtils.toString(response.getEntity());
				// The body is parsed before the status check, so a non-JSON error body throws and
				// ends in the catch block with the stored token.
				JSONObject json = new JSONObject(output);
				if (response.getStatusLine().getStatusCode() != 200) 
					logger.error("Failed to get new access token:"
							+ (json!=null && json.has("error") ? json.get("error").toString() : ""));
				else 
					if (json.has("access_token")) 
						accessToken = json.getString("access_token");
			} else if(setting.getHost().equals("smtp.office365.com")) {
            	// purpose to get new access token for sending mail
				logger.info("Getting new access token to send mail for O365");
			    String authority = "https://login.microsoftonline.com/common";
                Set<String> scope = Collections.singleton("https://outlook.office.com/SMTP.Send");
                
                // Microsoft path: an MSAL confidential client backed by the setting's token cache,
                // so tokens held there can be reused or renewed silently.
                OAuthTokenCacheAspect tokenCacheAspect = new OAuthTokenCacheAspect(setting.getTokenCache());
    			ConfidentialClientApplication app = ConfidentialClientApplication.builder(setting.getClientId(), ClientCredentialFactory.createFromSecret(setting.getClientSecret()))
    			        .setTokenCacheAccessAspect(tokenCacheAspect)
                        .authority(authority)
                        .build();

                Set<IAccount> accountsInCache = app.getAccounts().join();
                IAccount account = null;
                SilentParameters silentParameters = null;
                // Only the first cached account is used; when several exist, the set's iteration
                // order decides which one.
                if(!accountsInCache.isEmpty()) {
                    logger.debug("Get OAuth2 access token silently for existing O365 account");
                    account = accountsInCache.iterator().next();
                    silentParameters = SilentParameters.builder(scope, account).build();
                }
    
                IAuthenticationResult result = app.acquireTokenSilently(silentParameters).join();
                accessToken = result.accessToken();
            }
		} catch(Exception ex) {
			logger.error("Failed to get new access token", ex);
		}
		return accessToken;
	}
	
	private Message createMessage(Email email, Session session) throws MessagingException {
		Message msg = new MimeMessage(session);
		try {
			// The subject is encoded as UTF-8 with the B (Base64) encoding so non-ASCII text
			// survives in the header.
			msg.setSubject(MimeUtility.encodeText(email.getSubject(),"utf-8", "B"));		
		} catch (UnsupportedEncodingException e) {
			throw new MessagingException("Failed to set mail subject", e);
		}
		msg.setFrom(new InternetAddress(email.getFrom()));
		
		InternetAddress[] recipients = new InternetAddress[email.getRecipients().length];
		for(int i =0; i< email.getRecipients().length; i++){
			// Each address is parsed here, so one malformed recipient ends message creation with
			// an exception before anything is sent.
			recipients[i] = new InternetAddress(email.getRecipients()[i]);
		}
		msg.setRecipients(Message.RecipientType.TO,recipients);
		
		// A multipart/alternative container holding a single part, HTML or UTF-8 plain text
		// depending on the email's flag.
		MimeMultipart multipart = new MimeMultipart("alternative");
		MimeBodyPart tp = new MimeBodyPart();
		if(email.isHtmlEnabled()) {
			tp.setText(email.getContent(), "utf-8", "html");	
		} else {
			tp.setContent(email.getContent(), "text/plain; charset=utf-8");
		}
		multipart.addBodyPart(tp);
		msg.setContent(multipart);

		msg.setSentDate(email.getSentDate());
		
		 //For setting notification message as high priority
        if(email.isHighPriority()) {
            // X-Priority 1, Priority and Importance together mark the message urgent for mail
            // clients that read any one of these headers.
            msg.setHeader("X-Priority", "1");

            // Indicates that message is of high importance
            msg.setHeader("Priority", "Urgent");
            msg.setHeader("Importance","high");
        }
		return msg;
	}
		
	private Properties getEmailProperties()
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", setting.getHost());
		props.put("mail.smtp.port", setting.getPort());
		
		// sendpartial lets delivery go on to the accepted recipients when the server rejects some
		// of them.
		props.put("mail.smtp.sendpartial", true);
		// Limits both SSL and STARTTLS handshakes to TLS 1.2.
		props.put("mail.smtp.ssl.protocols", TLS_VERSION);
		
		if (setting.isSslEnabled()) {
			props.put("mail.smtp.ssl.enable", true);
		} 
		if (setting.isTlsEnabled()) {
			props.put("mail.smtp.starttls.enable", true);				
		}
		// Auth is true for password login but reset to false for OAuth2, because send issues the
		// XOAUTH2 command itself.
		if (setting.isAuthRequired()) {
			props.put("mail.smtp.auth", true);
			if (setting.isOAuth2())
			    props.put("mail.smtp.auth", false);
		}
		
		// Timeouts arrive as strings and are parsed here; a null or non-numeric value throws
		// NumberFormatException out of send before any connection is opened.
		props.put("mail.smtp.timeout",Integer.parseInt(setting.getReadTimeout()));
		props.put("mail.smtp.connectiontimeout", Integer.parseInt(setting.getConnectionTimeout()));
		props.put("mail.smtp.writetimeout", Integer.parseInt(setting.getWriteTimeout()));
		
		return props;
	}
}
