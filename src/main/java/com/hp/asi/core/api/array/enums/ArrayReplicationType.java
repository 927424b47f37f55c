package com.hp.asi.core.api.array.enums;

/**
 * Type of a replica of an array volume.
 * A name that is no constant is shown as received.
 */
public enum ArrayReplicationType {
    SNAPSHOT, SNAPCLONE, MIRRORCLONE, REMOTE_COPY
}
