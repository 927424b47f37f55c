package com.hp.asi.core.api.common;

/**
 * Who may administer storage through the plug-in.
 */
public enum StorageAdministratorType {
    ALL_VSPHERE_USERS,
    SINGLE_VSPHERE_USER,
    STORAGE_ADMINISTRATOR_USER
}
