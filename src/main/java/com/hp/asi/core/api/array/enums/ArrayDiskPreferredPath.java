package com.hp.asi.core.api.array.enums;

/**
 * Whether a path to an array disk is the preferred one.
 */
public enum ArrayDiskPreferredPath {
    YES,
    NO,
    NO_PREFERENCE
}
