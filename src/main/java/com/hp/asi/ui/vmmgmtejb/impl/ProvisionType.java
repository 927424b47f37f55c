package com.hp.asi.ui.vmmgmtejb.impl;

/**
 * Kind of provisioning that a wizard performs.
 */
public enum ProvisionType {
    CREATE_DS,
    CLONE_VM,
    CREATE_VM,
    EXPAND_DS,
    DELETE_DS,
    DELETE_VOLUME
}
