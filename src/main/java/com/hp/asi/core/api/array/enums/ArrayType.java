package com.hp.asi.core.api.array.enums;

/**
 * Kind of storage array.
 */
public enum ArrayType {
    HP_EVA,
    HP_LEFTHAND,
    HP_MSA,
    HP_P2000,
    HP_P9000,
    HP_XP,
    HP_P10000
}
