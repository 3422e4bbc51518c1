/*
 * Renders a FreeMarker template into UTF-8 bytes. The injected FreeMarker Configuration resolves
 * the template by name and locale, the model is merged into an in-memory buffer, and the buffer's
 * bytes are returned.
 */
package org.gardevia.commons.service.templateservice.impl;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;
import java.util.Map;

import org.gardevia.commons.service.templateservice.TemplateService;

/**
 * Template processing service (freemarker based)
 */
public class FreemarkerTemplateService implements TemplateService {

	/**
	 * Must be set before processTemplate runs, since it is used without a null check.
	 */
	private Configuration freemarkerConfiguration;

	// ======================================
	// = Public Methods                     =
	// ======================================

	@Override
	public byte[] processTemplate(String templateName, String templateType, Locale locale, Map<String, Object> model) throws IOException {
		// Appends the .ftl extension, so callers pass a bare name: "welcome" loads "welcome.ftl"
		// for the given locale.
		Template template = freemarkerConfiguration.getTemplate(templateName + ".ftl", locale);

		ByteArrayOutputStream baos = new ByteArrayOutputStream(4098);
		Writer writer = new OutputStreamWriter(baos, "UTF-8");
		try {
			template.process(model, writer);
		} catch (TemplateException e) {
			// TemplateException is wrapped so callers deal only with the IOException the interface
			// declares.
			throw new IOException("Error while processing freemarker template", e);
		}
		// Closing flushes the writer's buffered characters into baos; reading the bytes before
		// this could miss them.
		writer.close();
		return baos.toByteArray();
	}

	// ======================================
	// = To be used in Spring context       =
	// ======================================

	public void setFreemarkerConfiguration(Configuration freemarkerConfiguration) {
		this.freemarkerConfiguration = freemarkerConfiguration;
	}
}
