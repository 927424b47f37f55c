package com.hp.asi.core.api.array.enums;

/**
 * Role of a management server for a storage array.
 */
public enum ArrayManagementType {
    ACTIVE,
    PASSIVE,
    NA
}
