package com.hp.asi.core.api.host.enums;

/**
 * Whether a host uses multipathing.
 */
public enum HostMultipathStatus {
    YES,
    NO
}
