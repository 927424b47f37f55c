package com.hp.asi.core.api.array.enums;

/**
 * Access granted to a storage pool for provisioning.
 */
public enum ArrayPoolAccess {
    READ_WRITE,
    READ_ONLY
}
