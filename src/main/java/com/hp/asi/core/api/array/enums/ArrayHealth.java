package com.hp.asi.core.api.array.enums;

/**
 * Health state reported for a storage array.
 */
public enum ArrayHealth {
    GOOD,
    WARNING,
    FAILED;

    /**
     * Returns the broad health category that the pages show (good, warning or failed).
     * Each state is its own category.
     */
    public ArrayHealth getCategory() {
        return this;
    }
}
