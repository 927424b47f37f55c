/*
 * Holds one datastore's identifier, its name, its capacity figures and the list of storage arrays
 * behind it, filled through setters after the no-argument constructor. equals and hashCode both
 * cover all eleven fields, and the array list is compared element by element in order. As a result
 * the view behaves as a value and not by identity.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Data view of one datastore as the management server reports it.
 * Capacities are numbers of bytes as text.
 */
public class DSView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from the name; equality needs both to match, so two views with the same
     * identifier but different names are unequal.
     */
    private String datastoreId;
    /**
     * Exposed as getDSName and setDSName; under the JavaBeans naming rules the property read
     * through them is named DSName, because a name that starts with two capitals keeps its case.
     */
    private String dsName;
    private String vmdkProvisionedCapacity;
    private String vmdkUsedCapacity;
    private String datastoreFreeCapacity;
    private String datastoreUsedCapacity;
    private String datastoreTotalCapacity;
    private String storageProvisionedCapacity;
    private String storageAllocatedCapacity;
    private String storagePoolCapacity;
    /**
     * The setter stores the caller's list reference, so changes made to that list later show
     * through the getter. Two views that both leave it null compare equal on this field.
     */
    private List<StorageArrayView> storageArrays;

    public DSView() {
    }

    public String getDatastoreId() {
        return datastoreId;
    }

    public void setDatastoreId(String datastoreId) {
        this.datastoreId = datastoreId;
    }

    public String getDSName() {
        return dsName;
    }

    public void setDSName(String dsName) {
        this.dsName = dsName;
    }

    public String getVmdkProvisionedCapacity() {
        return vmdkProvisionedCapacity;
    }

    public void setVmdkProvisionedCapacity(String vmdkProvisionedCapacity) {
        this.vmdkProvisionedCapacity = vmdkProvisionedCapacity;
    }

    public String getVmdkUsedCapacity() {
        return vmdkUsedCapacity;
    }

    public void setVmdkUsedCapacity(String vmdkUsedCapacity) {
        this.vmdkUsedCapacity = vmdkUsedCapacity;
    }

    public String getDatastoreFreeCapacity() {
        return datastoreFreeCapacity;
    }

    public void setDatastoreFreeCapacity(String datastoreFreeCapacity) {
        this.datastoreFreeCapacity = datastoreFreeCapacity;
    }

    public String getDatastoreUsedCapacity() {
        return datastoreUsedCapacity;
    }

    public void setDatastoreUsedCapacity(String datastoreUsedCapacity) {
        this.datastoreUsedCapacity = datastoreUsedCapacity;
    }

    public String getDatastoreTotalCapacity() {
        return datastoreTotalCapacity;
    }

    public void setDatastoreTotalCapacity(String datastoreTotalCapacity) {
        this.datastoreTotalCapacity = datastoreTotalCapacity;
    }

    public String getStorageProvisionedCapacity() {
        return storageProvisionedCapacity;
    }

    public void setStorageProvisionedCapacity(String storageProvisionedCapacity) {
        this.storageProvisionedCapacity = storageProvisionedCapacity;
    }

    public String getStorageAllocatedCapacity() {
        return storageAllocatedCapacity;
    }

    public void setStorageAllocatedCapacity(String storageAllocatedCapacity) {
        this.storageAllocatedCapacity = storageAllocatedCapacity;
    }

    public String getStoragePoolCapacity() {
        return storagePoolCapacity;
    }

    public void setStoragePoolCapacity(String storagePoolCapacity) {
        this.storagePoolCapacity = storagePoolCapacity;
    }

    public List<StorageArrayView> getStorageArrays() {
        return storageArrays;
    }

    public void setStorageArrays(List<StorageArrayView> storageArrays) {
        this.storageArrays = storageArrays;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a subclass instance never equals a DSView, even with
        // identical field values.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DSView other = (DSView) obj;
        // Capacities compare as strings, so a datastore reported once as "2048" and once as "2048
        // " (with a trailing space) gives unequal views, and "0" never matches null.
        return Objects.equals(datastoreId, other.datastoreId)
                && Objects.equals(dsName, other.dsName)
                && Objects.equals(vmdkProvisionedCapacity, other.vmdkProvisionedCapacity)
                && Objects.equals(vmdkUsedCapacity, other.vmdkUsedCapacity)
                && Objects.equals(datastoreFreeCapacity, other.datastoreFreeCapacity)
                && Objects.equals(datastoreUsedCapacity, other.datastoreUsedCapacity)
                && Objects.equals(datastoreTotalCapacity, other.datastoreTotalCapacity)
                && Objects.equals(storageProvisionedCapacity, other.storageProvisionedCapacity)
                && Objects.equals(storageAllocatedCapacity, other.storageAllocatedCapacity)
                && Objects.equals(storagePoolCapacity, other.storagePoolCapacity)
                && Objects.equals(storageArrays, other.storageArrays);
    }

    @Override
    public int hashCode() {
        // Objects.hash starts at 1 and, for each field in turn, multiplies by 31 and adds that
        // field's hash, with null adding 0. Overflow wraps silently, which does no harm because
        // only agreement with equals matters.
        return Objects.hash(datastoreId, dsName, vmdkProvisionedCapacity, vmdkUsedCapacity,
                datastoreFreeCapacity, datastoreUsedCapacity, datastoreTotalCapacity,
                storageProvisionedCapacity, storageAllocatedCapacity, storagePoolCapacity,
                storageArrays);
    }
}
