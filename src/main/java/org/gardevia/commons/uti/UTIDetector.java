/*
 * Contract for picking a UTI from stream content, filename and MIME type, with a settable default.
 */
package org.gardevia.commons.uti;

import java.io.InputStream;

public interface UTIDetector {

	UTI detectUTI(InputStream data, String originalFilename, String mimeType);

	void setDefaultUTI(UTI defaultUTI);
}
