package com.hp.asi.core.api.array.enums;

/**
 * RAID level of an array volume.
 */
public enum ArrayRAIDLevel {
    RAID0, RAID1, RAID5, RAID6
}
