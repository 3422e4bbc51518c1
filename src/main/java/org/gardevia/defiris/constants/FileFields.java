/*
 * Field name strings for files: blob, file type, UTI, UTI hierarchy and sub-files.
 */
package org.gardevia.defiris.constants;

public interface FileFields {

    // Media fields
    public static final String BLOB_ID = "blob";
    public static final String TYPE = "fileType";
    public static final String UTI = "uti";
    public static final String UTI_HIERARCHY = "utiHierarchy";
    public static final String SUB_FILES = "subFiles";

}
