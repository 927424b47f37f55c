package com.hp.asi.core.api.array.enums;

/**
 * Host mode with which an array volume is presented to a host.
 * A name that is no constant is shown as received.
 */
public enum ArrayPresentationHostMode {
    VMWARE, WINDOWS, LINUX
}
