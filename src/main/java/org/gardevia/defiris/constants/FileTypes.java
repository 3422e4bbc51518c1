package org.gardevia.defiris.constants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileTypes {
	public interface Identifier {
		String ORIGINAL = "org.gardevia.filetype.original"; // used for original media

		String IMAGE_PREVIEW_250 = "org.gardevia.filetype.image.preview.250"; // used for small previews
		String IMAGE_PREVIEW_500 = "org.gardevia.filetype.image.preview.500"; // used for big previews
		String IMAGE_PREVIEW_1500 = "org.gardevia.filetype.image.preview.1500"; // used for small zooms

		String AUDIO_MP3 = "org.gardevia.filetype.audio.mp3"; // used for conversion of any audio file

		String VIDEO_MP4 = "org.gardevia.filetype.video.mp4"; // used for conversion of any video file
		String VIDEO_HLS = "org.gardevia.filetype.video.hls"; // used for hls of any video file
	}

	/**
	 * Preview identifier to pixel size; mutable and public, so later puts change results.
	 */
	public static Map<String, Integer> PreviewSizes = new HashMap<String, Integer>();

	static {
		PreviewSizes.put(Identifier.IMAGE_PREVIEW_250, 250);
		PreviewSizes.put(Identifier.IMAGE_PREVIEW_500, 500);
		PreviewSizes.put(Identifier.IMAGE_PREVIEW_1500, 1500);
	}

	/**
	 * Built from keys after the map is filled, since static blocks run in source order.
	 */
	public static List<String> PreviewFileTypes = new ArrayList<>(PreviewSizes.keySet());

	static {
		// Sorted by ascending size: 250, 500, 1500.
		PreviewFileTypes.sort(Comparator.comparing(fileTypeIdentifier -> PreviewSizes.get(fileTypeIdentifier)));
	};

	// Files metadata
	public static final String DEFAULT_HLS_PLAYLIST_NAME = "index.m3u8";
}
