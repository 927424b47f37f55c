package com.hp.asi.core.api.array.enums;

/**
 * Type of the physical disks behind an array volume.
 * A name that is no constant is shown as received.
 */
public enum ArrayDiskType {
    FC, SAS, SATA, SSD
}
