package com.hp.asi.core.api.array.enums;

/**
 * Access mode with which an array volume is presented to a host.
 */
public enum ArrayPresentationHostAccess {
    READ_WRITE, READ_ONLY
}
