package com.hp.asi.core.api.common;

/**
 * Severity of a log entry.
 */
public enum Severity {
    DEBUG,
    INFORMATION,
    ERROR
}
