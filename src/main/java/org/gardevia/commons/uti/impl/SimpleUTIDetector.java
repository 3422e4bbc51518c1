package org.gardevia.commons.uti.impl;

import eu.medsea.mimeutil.MimeType;
import eu.medsea.mimeutil.MimeUtil;

import java.io.InputStream;
import java.util.Collection;
import java.util.Set;

import org.gardevia.commons.uti.UTI;

/**
 * Content detection uses magic-number matching registered once per class load.
 */
public class SimpleUTIDetector extends AbstractUTIDetector {

	static {
		// Registered in a static block, so this detector is added globally to MimeUtil for the
		// whole JVM.
		MimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector"); // magic file based
	}

	/**
	 * Returns UTI corresponding to given data, original filename & mime type.
	 *
	 * @param data             Data used to determine UTI
	 * @param originalFilename Original filename used to determine UTI
	 * @param mimeType         Mime type used to determine UTI
	 * @return UTI
	 */
	@Override
	public UTI detectUTI(InputStream data, String originalFilename, String mimeType) {
		Set<UTI> UTIsForContent = null;
		Set<UTI> UTIsForFileName = null;
		Set<UTI> UTIsForMimeType = null;

		// get content
		if (data != null) {
			// Content is only sniffed on mark-supporting streams, since detection reads the header
			// bytes.
			if (data.markSupported()) {
				Collection<?> mimeTypes = null;
				try {
					mimeTypes = MimeUtil.getMimeTypes(data, null);
					for (Object mTypeObj : mimeTypes) {
						if (mTypeObj != null && mTypeObj instanceof MimeType) {
							final MimeType mType = (MimeType) mTypeObj;
							// The UTIs of every detected MIME type are gathered into one set.
							Set<UTI> UTIsForMimeTypeDetected = UTI.utisForMimeType(mType.toString());
							if (UTIsForContent == null) {
								UTIsForContent = UTIsForMimeTypeDetected;
							} else {
								UTIsForContent.addAll(UTIsForMimeTypeDetected);
							}
						}
					}
					// make sure we close input stream
					data.close();
				} catch (Exception e) {
					log.error("Exception", e);
				}
			} else {
				log.warn("Skipped UTI detection based on file content because inputStream does not support mark !");
			}
		}

		// get extension
		if (originalFilename != null) {
			// Uses the last dot, so "a.tar.gz" yields "gz"; a trailing dot yields an empty
			// extension.
			int dotIndex = originalFilename.lastIndexOf(".");
			if (dotIndex != -1) { // already got extension
				String extension = originalFilename.substring(dotIndex + 1);
				UTIsForFileName = UTI.utisForExtension(extension);
			}
		}

		// get UTI from mime type returned by application
		if (mimeType != null) {
			UTIsForMimeType = UTI.utisForMimeType(mimeType);
		}

		return selectUTI(UTIsForContent, UTIsForFileName, UTIsForMimeType);
	}
}
