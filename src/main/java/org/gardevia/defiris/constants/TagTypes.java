/*
 * Holds tag type identifier strings and an Indexation enum in which each constant carries an
 * indexed flag and an analyzed flag.
 */
package org.gardevia.defiris.constants;

public interface TagTypes {
    static interface Identifier {
        public static final String
                KEYWORD = "org.gardevia.tagtype.keyword",
                IMAGE_DPI = "org.gardevia.tagtype.image.dpi",
                LENGTH = "org.gardevia.tagtype.length",
                TEXT = "org.gardevia.tagtype.text",
                COLOR_PREFIX = "org.gardevia.tagtype.color";
    }

    /**
     * Only NO is unindexed. Each NO_NORMS constant carries the same flags as its counterpart, so
     * the flags alone cannot tell the two apart.
     */
    public static enum Indexation {
        NO(false, false),
        NOT_ANALYZED(true, false),
        NOT_ANALYZED_NO_NORMS(true, false),
        ANALYZED(true, true),
        ANALYZED_NO_NORMS(true, true);

        private boolean indexed;
        private boolean analyzed;

        Indexation(boolean indexed, boolean analyzed) {
            this.indexed = indexed;
            this.analyzed = analyzed;
        }

        /**
         * Looks up by ordinal: fromInt(3) gives ANALYZED, and any value outside 0 to 4 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static Indexation fromInt(int value) {
            return values()[value];
        }

        public boolean isIndexed() {
            return indexed;
        }

        public boolean isAnalyzed() {
            return analyzed;
        }
    }
}
