/*
 * Holds one host's identifiers, capacity figures, the storage arrays it sees, its multipath status
 * and an ownership flag, filled by setters after the no-argument constructor. equals and hashCode
 * cover all thirteen fields, so when ClusterView compares its host lists, hosts are matched by
 * these values. The storage array list is kept by reference, so edits to it after setting show
 * through the getter and change equality.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Data view of one host (server) as the management server reports it.
 * Capacities are numbers of bytes as text.
 */
public class HostView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hostId;
    private String name;
    /**
     * The accessors are named getVmdk_rdm_provisioned and setVmdk_rdm_provisioned, as in
     * ClusterView, so property-based readers use the same names vmdk_rdm_provisioned and
     * vmdk_rdm_used for both types.
     */
    private String vmdkRdmProvisioned;
    private String vmdkRdmUsed;
    private String hostFreeCapacity;
    private String hostUsedCapacity;
    private String hostTotalCapacity;
    private String storageProvisionedCapacity;
    private String storageAllocatedCapacity;
    private String storagePoolCapacity;
    private List<StorageArrayView> storageArrays;
    /**
     * Free text with no check, so any string is accepted, and equality is case-sensitive: "YES"
     * and "yes" differ.
     */
    private String multiPathStatus;
    /**
     * Primitive, so it defaults to false and cannot be left unset; a host that was never marked
     * reads as not the owner.
     */
    private boolean currentOwner;

    public HostView() {
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVmdk_rdm_provisioned() {
        return vmdkRdmProvisioned;
    }

    public void setVmdk_rdm_provisioned(String vmdkRdmProvisioned) {
        this.vmdkRdmProvisioned = vmdkRdmProvisioned;
    }

    public String getVmdk_rdm_used() {
        return vmdkRdmUsed;
    }

    public void setVmdk_rdm_used(String vmdkRdmUsed) {
        this.vmdkRdmUsed = vmdkRdmUsed;
    }

    public String getHostFreeCapacity() {
        return hostFreeCapacity;
    }

    public void setHostFreeCapacity(String hostFreeCapacity) {
        this.hostFreeCapacity = hostFreeCapacity;
    }

    public String getHostUsedCapacity() {
        return hostUsedCapacity;
    }

    public void setHostUsedCapacity(String hostUsedCapacity) {
        this.hostUsedCapacity = hostUsedCapacity;
    }

    public String getHostTotalCapacity() {
        return hostTotalCapacity;
    }

    public void setHostTotalCapacity(String hostTotalCapacity) {
        this.hostTotalCapacity = hostTotalCapacity;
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

    public String getMultiPathStatus() {
        return multiPathStatus;
    }

    public void setMultiPathStatus(String multiPathStatus) {
        this.multiPathStatus = multiPathStatus;
    }

    public boolean isCurrentOwner() {
        return currentOwner;
    }

    public void setCurrentOwner(boolean currentOwner) {
        this.currentOwner = currentOwner;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // The exact class check keeps equals symmetric with any subclass.
            return false;
        }
        HostView other = (HostView) obj;
        // Every field must match, so two reports of the same hostId whose capacity text differs do
        // not compare equal.
        return Objects.equals(hostId, other.hostId)
                && Objects.equals(name, other.name)
                && Objects.equals(vmdkRdmProvisioned, other.vmdkRdmProvisioned)
                && Objects.equals(vmdkRdmUsed, other.vmdkRdmUsed)
                && Objects.equals(hostFreeCapacity, other.hostFreeCapacity)
                && Objects.equals(hostUsedCapacity, other.hostUsedCapacity)
                && Objects.equals(hostTotalCapacity, other.hostTotalCapacity)
                && Objects.equals(storageProvisionedCapacity, other.storageProvisionedCapacity)
                && Objects.equals(storageAllocatedCapacity, other.storageAllocatedCapacity)
                && Objects.equals(storagePoolCapacity, other.storagePoolCapacity)
                && Objects.equals(storageArrays, other.storageArrays)
                && Objects.equals(multiPathStatus, other.multiPathStatus)
                && currentOwner == other.currentOwner;
    }

    @Override
    public int hashCode() {
        // currentOwner is boxed to a Boolean, whose hash is 1231 for true and 1237 for false.
        // Because it is the last term and is added without further multiplying, flipping only that
        // flag changes the result by exactly 6.
        return Objects.hash(hostId, name, vmdkRdmProvisioned, vmdkRdmUsed, hostFreeCapacity,
                hostUsedCapacity, hostTotalCapacity, storageProvisionedCapacity,
                storageAllocatedCapacity, storagePoolCapacity, storageArrays, multiPathStatus,
                currentOwner);
    }
}
