package com.hp.asi.core.api.array.enums;

/**
 * Port speeds that are not a number of bits per second.
 */
public enum ArrayPortSpeed {
    AUTO,
    NOT_CONNECTED
}
