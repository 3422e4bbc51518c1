/*
 * Metadata key names for a file chunk: the whole file's id, name and size, and the chunk's
 * position, size and hash.
 */
package org.gardevia.defiris.constants;

public interface FileChunk {

	// Metadata
	public static final String FILE_ID = "file-id";
	public static final String FILE_NAME = "file-name";
	public static final String FILE_SIZE = "file-size";
	public static final String CHUNK_POSITION = "chunk-position";
	public static final String CHUNK_SIZE = "chunk-size";
	public static final String CHUNK_HASH = "chunk-hash";
}
