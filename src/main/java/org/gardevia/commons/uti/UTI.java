package org.gardevia.commons.uti;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Uniform type identifier: a named kind of data that conforms to its parent, up to public.data.
 * Known UTIs are found by identifier, file extension or MIME type.
 */
public final class UTI {

	/**
	 * Must be initialised before any UTI below, because each constructor registers itself here;
	 * insertion order also fixes lookup result order.
	 */
	private static final Map<String, UTI> BY_IDENTIFIER = new LinkedHashMap<>();

	/**
	 * Root of the tree: its null parent ends the walk in isDescendant.
	 */
	public static final UTI public_data = new UTI("public.data", null);

	/**
	 * Category parents have no MIME type or extensions, so extension and MIME lookups never return
	 * them.
	 */
	private static final UTI public_image = new UTI("public.image", public_data);
	private static final UTI public_video = new UTI("public.video", public_data);
	private static final UTI public_audio = new UTI("public.audio", public_data);
	private static final UTI public_text = new UTI("public.text", public_data);

	static {
		// Each instance is kept only through its registration in the map, not by a reference here.
		new UTI("public.jpeg", public_image, "image/jpeg", "jpg", "jpeg");
		new UTI("public.png", public_image, "image/png", "png");
		new UTI("com.compuserve.gif", public_image, "image/gif", "gif");
		new UTI("public.tiff", public_image, "image/tiff", "tif", "tiff");
		new UTI("com.microsoft.bmp", public_image, "image/bmp", "bmp");
		new UTI("org.webmproject.webp", public_image, "image/webp", "webp");
		new UTI("public.mpeg-4", public_video, "video/mp4", "mp4");
		new UTI("com.apple.quicktime-movie", public_video, "video/quicktime", "mov");
		new UTI("public.avi", public_video, "video/x-msvideo", "avi");
		new UTI("public.mpeg", public_video, "video/mpeg", "mpg", "mpeg");
		new UTI("public.mp3", public_audio, "audio/mpeg", "mp3");
		new UTI("public.mpeg-4-audio", public_audio, "audio/mp4", "m4a");
		new UTI("com.microsoft.waveform-audio", public_audio, "audio/wav", "wav");
		new UTI("public.aac-audio", public_audio, "audio/aac", "aac");
		new UTI("org.xiph.flac", public_audio, "audio/flac", "flac");
		new UTI("public.plain-text", public_text, "text/plain", "txt");
		new UTI("public.html", public_text, "text/html", "html", "htm");
		new UTI("public.json", public_text, "application/json", "json");
		new UTI("public.comma-separated-values-text", public_text, "text/csv", "csv");
		new UTI("public.xml", public_text, "application/xml", "xml");
		// PDF sits directly under public.data, with no intermediate category.
		new UTI("com.adobe.pdf", public_data, "application/pdf", "pdf");
	}

	private final String identifier;
	private final UTI parent;
	private final String mimeType;
	private final Set<String> extensions = new LinkedHashSet<>();

	private UTI(String identifier, UTI parent, String mimeType, String... extensions) {
		this.identifier = identifier;
		this.parent = parent;
		this.mimeType = mimeType;
		for (String extension : extensions) {
			// Extensions are stored as given; lookups lowercase the query, so entries must be
			// lowercase to match.
			this.extensions.add(extension);
		}
		// Registration comes last, once all fields are set; a later UTI with the same identifier
		// replaces this entry.
		BY_IDENTIFIER.put(identifier, this);
	}

	private UTI(String identifier, UTI parent) {
		// Passes no extensions, leaving the set empty.
		this(identifier, parent, null);
	}

	/**
	 * The known UTI of this identifier, or null.
	 */
	public static UTI get(String identifier) {
		return BY_IDENTIFIER.get(identifier);
	}

	/**
	 * The UTIs of a file extension (no dot, any case), most specific first; empty when unknown.
	 */
	public static Set<UTI> utisForExtension(String extension) {
		Set<UTI> result = new LinkedHashSet<>();
		if (extension != null) {
			// Locale.ROOT keeps lowercasing locale-independent: "GIF" gives "gif", which a Turkish
			// default locale would not.
			String lowerCase = extension.toLowerCase(Locale.ROOT);
			for (UTI uti : BY_IDENTIFIER.values()) {
				if (uti.extensions.contains(lowerCase)) {
					result.add(uti);
				}
			}
		}
		return result;
	}

	/**
	 * The UTIs of a MIME type (parameters ignored), most specific first; empty when unknown.
	 */
	public static Set<UTI> utisForMimeType(String mimeType) {
		Set<UTI> result = new LinkedHashSet<>();
		if (mimeType != null) {
			// Example: "text/html; charset=UTF-8" becomes "text/html"; an empty string yields ""
			// and matches nothing.
			String type = mimeType.split(";")[0].trim().toLowerCase(Locale.ROOT);
			for (UTI uti : BY_IDENTIFIER.values()) {
				if (type.equals(uti.mimeType)) {
					result.add(uti);
				}
			}
		}
		return result;
	}

	/**
	 * How many steps up from this UTI the ancestor stands (0 for the UTI itself), or null when
	 * this UTI does not descend from it.
	 */
	public Integer isDescendant(UTI ancestor) {
		int steps = 0;
		// Walks parent links up to the root, counting hops: public.jpeg to public.data gives 2.
		for (UTI uti = this; uti != null; uti = uti.parent, steps++) {
			// equals compares identifiers, so a null ancestor never matches and the result is
			// null.
			if (uti.equals(ancestor)) {
				return steps;
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		// Identity rests on the identifier only; parent, MIME type and extensions take no part.
		return this == o || (o instanceof UTI && identifier.equals(((UTI) o).identifier));
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone, consistent with equals.
		return identifier.hashCode();
	}

	@Override
	public String toString() {
		return identifier;
	}
}
