package org.gardevia.defiris.services.external.rest.v3.dto.search;

import java.io.Serializable;
import java.util.UUID;

/**
 * Immutable result of an export task: the archive's id and its size, both set once in the
 * constructor and exposed through getters. It implements Serializable so an instance can travel
 * through Java serialization.
 */
public class Rv3ExportTaskResponse implements Serializable {
    private final UUID archiveId;
    /**
     * A primitive long, so a size is always present and defaults to nothing but the value the
     * constructor receives.
     */
    private final long archiveSize;

    public Rv3ExportTaskResponse(UUID archiveId, long archiveSize) {
        this.archiveId = archiveId;
        this.archiveSize = archiveSize;
    }

    public UUID getArchiveId() {
        return archiveId;
    }

    public long getArchiveSize() {
        return archiveSize;
    }
}
