package com.hp.asi.core.api.array.enums;

/**
 * Status of a replica of an array volume.
 * A name that is no constant is shown as received.
 */
public enum ArrayReplicationStatus {
    NORMAL, COPYING, SUSPENDED, FAILED
}
