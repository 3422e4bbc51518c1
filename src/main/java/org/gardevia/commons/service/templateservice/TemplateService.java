package org.gardevia.commons.service.templateservice;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Template processing service
 */
public interface TemplateService {

	/**
	 * Process a template
	 * @param templateName The name of the template file without the extension
	 * @param templateType The type of template
	 * @param locale The locale
	 * @param model The data model
	 * @return The raw processed template
	 * @throws IOException If an error happens while reading or processing the template
	 */
	byte[] processTemplate(String templateName, String templateType, Locale locale, Map<String, Object> model) throws IOException;
}
