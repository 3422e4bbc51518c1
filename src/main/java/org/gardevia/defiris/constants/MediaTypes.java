/*
 * Holds media type identifier strings and tells whether an identifier names a collection type.
 */
package org.gardevia.defiris.constants;

public abstract class MediaTypes {
    /**
     * True only for the batch, basket, folder and list identifiers; image, video, audio, document
     * and unknown strings give false. A null argument throws NullPointerException because equals
     * is called on it.
     */
    public static boolean isMediaCollection(String mediaTypeIdentifier) {
        return mediaTypeIdentifier.equals(Identifier.BATCH) || mediaTypeIdentifier.equals(Identifier.BASKET) || mediaTypeIdentifier.equals(Identifier.FOLDER) || mediaTypeIdentifier.equals(Identifier.LIST);
    };

    public interface Identifier {
        String IMAGE = "org.gardevia.mediatype.image";
        String VIDEO = "org.gardevia.mediatype.video";
        String AUDIO = "org.gardevia.mediatype.audio";
        String DOCUMENT = "org.gardevia.mediatype.document";

        String BATCH = "org.gardevia.mediatype.batch";
        String BASKET = "org.gardevia.mediatype.basket";
        String FOLDER = "org.gardevia.mediatype.folder";
        String LIST = "org.gardevia.mediatype.list";
    }

}
