/*
 * Describes one storage disk in relation to a VM disk, a datastore, an array, a pool and a path,
 * using seventeen text fields and two flags. Each accessor reads or writes one field with no check
 * or conversion, so numbers and enum names stay exactly as the caller gave them. equals and
 * hashCode cover all nineteen fields, so the object works as a value key only while none of them
 * changes.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Data view of one storage disk (array volume) behind a virtual disk or datastore.
 * Capacities are numbers of bytes as text; enum-valued fields hold the constant name.
 */
public class StorageDiskView implements Serializable {

    /**
     * The identifier is fixed at 1, so Java serialization accepts streams written with a different
     * field set. A field missing from the stream is left null or false.
     */
    private static final long serialVersionUID = 1L;

    private String storageDiskName;
    private String storageDiskId;
    private String vmDiskName;
    private String storageArrayName;
    private String storageArrayType;
    private String datastoreId;
    private String datastoreName;
    private String vmStoreType;
    /**
     * The number of paths is held as text and nothing here parses it. "2" and " 2" are therefore
     * different values to equals.
     */
    private String vmNumberOfPaths;
    private String pathId;
    private String storageRaidLevel;
    /**
     * The three capacity fields are independent strings, and no code here relates requested,
     * allocated and pool capacity. A reader that needs numbers must parse them itself, for example
     * Long.parseLong("1073741824") for one gibibyte.
     */
    private String storageRequestedCapacity;
    private String storageAllocatedCapacity;
    private String storagePoolCapacity;
    /**
     * Both flags default to false. A view built with the no-argument constructor reports neither
     * thin provisioning nor replication until the setters run.
     */
    private boolean thinProvisioned;
    private String storageDiskType;
    private String storagePoolName;
    private String storageEmulationType;
    private boolean replicated;

    public StorageDiskView() {
    }

    public String getStorageDiskName() {
        return storageDiskName;
    }

    public void setStorageDiskName(String storageDiskName) {
        this.storageDiskName = storageDiskName;
    }

    /**
     * The accessors spell the identifier with a capital "ID", but the field is storageDiskId. A
     * JavaBeans introspector derives the property names "storageDiskID" from this pair and
     * "VMDiskName" from getVMDiskName, because a name whose first two letters are capitals keeps
     * its case.
     */
    public String getStorageDiskID() {
        return storageDiskId;
    }

    public void setStorageDiskID(String storageDiskId) {
        this.storageDiskId = storageDiskId;
    }

    public String getVMDiskName() {
        return vmDiskName;
    }

    public void setVMDiskName(String vmDiskName) {
        this.vmDiskName = vmDiskName;
    }

    public String getStorageArrayName() {
        return storageArrayName;
    }

    public void setStorageArrayName(String storageArrayName) {
        this.storageArrayName = storageArrayName;
    }

    public String getStorageArrayType() {
        return storageArrayType;
    }

    public void setStorageArrayType(String storageArrayType) {
        this.storageArrayType = storageArrayType;
    }

    public String getDatastoreID() {
        return datastoreId;
    }

    public void setDatastoreID(String datastoreId) {
        this.datastoreId = datastoreId;
    }

    public String getDatastoreName() {
        return datastoreName;
    }

    public void setDatastoreName(String datastoreName) {
        this.datastoreName = datastoreName;
    }

    public String getVMStoreType() {
        return vmStoreType;
    }

    public void setVMStoreType(String vmStoreType) {
        this.vmStoreType = vmStoreType;
    }

    public String getVMNumberOfPaths() {
        return vmNumberOfPaths;
    }

    public void setVMNumberOfPaths(String vmNumberOfPaths) {
        this.vmNumberOfPaths = vmNumberOfPaths;
    }

    public String getPathID() {
        return pathId;
    }

    public void setPathID(String pathId) {
        this.pathId = pathId;
    }

    public String getStorageRaidLevel() {
        return storageRaidLevel;
    }

    public void setStorageRaidLevel(String storageRaidLevel) {
        this.storageRaidLevel = storageRaidLevel;
    }

    public String getStorageRequestedCapacity() {
        return storageRequestedCapacity;
    }

    public void setStorageRequestedCapacity(String storageRequestedCapacity) {
        this.storageRequestedCapacity = storageRequestedCapacity;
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

    public boolean isThinProvisioned() {
        return thinProvisioned;
    }

    public void setThinProvisioned(boolean thinProvisioned) {
        this.thinProvisioned = thinProvisioned;
    }

    public String getStorageDiskType() {
        return storageDiskType;
    }

    public void setStorageDiskType(String storageDiskType) {
        this.storageDiskType = storageDiskType;
    }

    public String getStoragePoolName() {
        return storagePoolName;
    }

    public void setStoragePoolName(String storagePoolName) {
        this.storagePoolName = storagePoolName;
    }

    public String getStorageEmulationType() {
        return storageEmulationType;
    }

    public void setStorageEmulationType(String storageEmulationType) {
        this.storageEmulationType = storageEmulationType;
    }

    public boolean isReplicated() {
        return replicated;
    }

    public void setReplicated(boolean replicated) {
        this.replicated = replicated;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass results rather than using instanceof means an instance of a subclass
        // is never equal to a plain StorageDiskView. This keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StorageDiskView other = (StorageDiskView) obj;
        // Strings go through Objects.equals, so two nulls match and null never matches a value,
        // while the flags use ==. Capacities compare as text: "1024" and "01024" differ even
        // though they name the same number of bytes.
        return Objects.equals(storageDiskName, other.storageDiskName)
                && Objects.equals(storageDiskId, other.storageDiskId)
                && Objects.equals(vmDiskName, other.vmDiskName)
                && Objects.equals(storageArrayName, other.storageArrayName)
                && Objects.equals(storageArrayType, other.storageArrayType)
                && Objects.equals(datastoreId, other.datastoreId)
                && Objects.equals(datastoreName, other.datastoreName)
                && Objects.equals(vmStoreType, other.vmStoreType)
                && Objects.equals(vmNumberOfPaths, other.vmNumberOfPaths)
                && Objects.equals(pathId, other.pathId)
                && Objects.equals(storageRaidLevel, other.storageRaidLevel)
                && Objects.equals(storageRequestedCapacity, other.storageRequestedCapacity)
                && Objects.equals(storageAllocatedCapacity, other.storageAllocatedCapacity)
                && Objects.equals(storagePoolCapacity, other.storagePoolCapacity)
                && thinProvisioned == other.thinProvisioned
                && Objects.equals(storageDiskType, other.storageDiskType)
                && Objects.equals(storagePoolName, other.storagePoolName)
                && Objects.equals(storageEmulationType, other.storageEmulationType)
                && replicated == other.replicated;
    }

    @Override
    public int hashCode() {
        // Uses the same nineteen fields as equals, so equal views always hash alike. Objects.hash
        // boxes the two flags, and their Boolean hash codes are 1231 for true and 1237 for false.
        // Changing any field while the view is in a hash set or is a map key leaves it filed under
        // its old hash, where lookups no longer find it.
        return Objects.hash(storageDiskName, storageDiskId, vmDiskName, storageArrayName,
                storageArrayType, datastoreId, datastoreName, vmStoreType, vmNumberOfPaths, pathId,
                storageRaidLevel, storageRequestedCapacity, storageAllocatedCapacity,
                storagePoolCapacity, thinProvisioned, storageDiskType, storagePoolName,
                storageEmulationType, replicated);
    }
}
