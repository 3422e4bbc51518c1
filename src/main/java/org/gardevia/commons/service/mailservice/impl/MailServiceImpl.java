/*
 * Sends e-mail described by a MailConfig through an injected Spring JavaMailSender, acting as the
 * task executor for MailServiceTask. execute takes the MailConfig from the task and calls
 * sendMail, which builds a MimeMessage (subject, sender, TO/CC/BCC recipients, body) and sends it
 * before execute returns. The mail sender and the fallback sender name and address come from the
 * setters, which must be called before the first task arrives.
 */
package org.gardevia.commons.service.mailservice.impl;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CompletableFuture;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.mail.javamail.JavaMailSender;
import org.gardevia.commons.cluster.NoResult;
import org.gardevia.commons.cluster.ProgressMonitor;
import org.gardevia.commons.service.AbstractService;
import org.gardevia.commons.service.mailservice.MailConfig;
import org.gardevia.commons.service.mailservice.MailServiceTask;

public class MailServiceImpl extends AbstractService<MailServiceTask, NoResult> {
	/**
	 * Value returned by getIdentifier to name this service.
	 */
	protected static final String IDENTIFIER = "org.gardevia.service.mail";
	private static final Log log = LogFactory.getLog(MailServiceImpl.class);

	/**
	 * Creates and sends every message; it is used without a null check, so it must be injected
	 * before any task with a MailConfig runs.
	 */
	private JavaMailSender javaMailSender;
	/**
	 * The fallback sender name and address are used only when the MailConfig has no from address
	 * of its own.
	 */
	private String defaultFromName;
	private String defaultFromAddress;

	// ======================================
	// = Public Methods                     =
	// ======================================

	protected void sendMail(MailConfig mailConfig) throws MessagingException, UnsupportedEncodingException {
		// A null config sends nothing and raises nothing, so execute still completes normally.
		if (mailConfig != null) {
			try {
				MimeMessage message = javaMailSender.createMimeMessage();
				message.setSubject(mailConfig.getSubject());

				// A config's fromName counts only together with its fromAddress; a name without an
				// address falls back to both defaults. The two-argument constructor encodes the
				// personal name, which is the source of UnsupportedEncodingException.
				InternetAddress from = mailConfig.getFromAddress() != null ?
					new InternetAddress(mailConfig.getFromAddress(), mailConfig.getFromName()) :
					new InternetAddress(defaultFromAddress, defaultFromName);
				message.setFrom(from);

				// Each recipient list is optional and skipped when null; a malformed address
				// raises AddressException, a MessagingException, before anything is sent.
				if (mailConfig.getToAddresses() != null) {
					for (String address : mailConfig.getToAddresses()) {
						message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
					}
				}
				if (mailConfig.getCcAddresses() != null) {
					for (String address : mailConfig.getCcAddresses()) {
						message.addRecipient(Message.RecipientType.CC, new InternetAddress(address));
					}
				}
				if (mailConfig.getBccAddresses() != null) {
					for (String address : mailConfig.getBccAddresses()) {
						message.addRecipient(Message.RecipientType.BCC, new InternetAddress(address));
					}
				}

				// setContent replaces earlier content, so when both bodies are present the HTML
				// body is the one sent.
				if (mailConfig.getBodyPlain() != null) {
					message.setContent(mailConfig.getBodyPlain(), "text/plain; charset=UTF-8");
				}
				if (mailConfig.getBodyHTML() != null) {
					message.setContent(mailConfig.getBodyHTML(), "text/html; charset=UTF-8");
				}
				javaMailSender.send(message);
			} catch (MessagingException | UnsupportedEncodingException e) {
				// These checked exceptions are logged, then rethrown to the caller like runtime
				// exceptions from send, such as Spring's MailException.
				log.error("Exception", e);
				throw e;
			}
		}
	}

	@Override
	public String getIdentifier() {
		return IDENTIFIER;
	}

	@Override
	public CompletableFuture<NoResult> execute(MailServiceTask task, ProgressMonitor progressMonitor) throws Exception {
		// A task whose MailConfig is null returns without sending anything.
		sendMail(task.getMailConfig());
		// Returns NO_RESULT once the mail is sent; a failure to send throws instead.
		return NO_RESULT;
	}

	// ======================================
	// = Accessors                          =
	// ======================================

	public void setJavaMailSender(JavaMailSender javaMailSender) {
		this.javaMailSender = javaMailSender;
	}

	public void setDefaultFromName(String defaultFromName) {
		this.defaultFromName = defaultFromName;
	}

	public void setDefaultFromAddress(String defaultFromAddress) {
		this.defaultFromAddress = defaultFromAddress;
	}

}
