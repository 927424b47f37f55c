package com.hp.asi.core.api.vm.enums;

/**
 * State of a host's path to a disk.
 */
public enum VPathState {
    ACTIVE,
    STANDBY,
    DEAD,
    DISABLED,
    UNKNOWN
}
