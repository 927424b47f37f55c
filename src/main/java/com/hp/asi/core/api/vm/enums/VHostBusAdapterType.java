package com.hp.asi.core.api.vm.enums;

/**
 * Type of a host bus adapter.
 * A name that is no constant is shown as received.
 */
public enum VHostBusAdapterType {
    FIBRE_CHANNEL, ISCSI, SAS
}
