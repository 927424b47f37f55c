/*
 * Flattens one virtual machine, one of its virtual disks, the storage disk behind it, the host
 * that sees it and one host-to-array path into a single record of twenty-nine strings and two
 * flags. Each accessor copies one field with no parsing or checks. equals and hashCode use all
 * thirty-one fields, so rows for the same disk reached over different paths stay distinct and are
 * not merged when collected in a set.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Data view of one row of the VM-to-volume mapping: a virtual disk of a virtual machine,
 * the storage disk behind it and one path to it. Capacities are numbers of bytes as text.
 */
public class VMToVolumeView implements Serializable {

    /**
     * The identifier is fixed at 1, so Java serialization accepts streams written with a different
     * field set. Fields missing from the stream stay null or false.
     */
    private static final long serialVersionUID = 1L;

    private String vmName;
    private String vmId;
    /**
     * template and currentOwner are primitives that default to false, so an unset flag cannot be
     * told apart from one explicitly set to false.
     */
    private boolean template;
    /**
     * The VM capacities, the virtual disk sizes and the allocated size are separate strings. No
     * relation between them, such as used within provisioned, is enforced here.
     */
    private String vmdkRdmProvisionedCapacity;
    private String vmdkRdmUsedCapacity;
    /**
     * The accessors for these fields are named getVDiskName and so on. A JavaBeans introspector
     * keeps "VDiskName" as the property name because its first two letters are capitals, so the
     * property name does not match the field vDiskName.
     */
    private String vDiskName;
    private String vDiskPath;
    private String vDiskType;
    private String datastoreId;
    private String datastoreName;
    private String vDiskTotalSize;
    private String allocatedSize;
    private String vmThPStatus;
    private String storageDiskName;
    private String storageArrayName;
    private String storageArrayType;
    private String storageDiskType;
    private String hostId;
    private String hostName;
    private boolean currentOwner;
    /**
     * WWNs, the LUN number and the controller and port names are kept exactly as given. Since
     * comparison is textual, the same WWN written with and without separators, or in different
     * letter case, makes two rows unequal.
     */
    private String hostPortWwn;
    private String arrayPortWwn;
    private String lunNumber;
    private String arrayControllerName;
    private String arrayPortName;
    private String hostGroupName;
    private String accessMode;
    private String hostMode;
    /**
     * preferredPath and activePath are strings rather than booleans. They carry whatever text the
     * caller sets, and equals compares them as text like the rest.
     */
    private String preferredPath;
    private String activePath;
    private String pathId;

    /**
     * Leaves every string null and both flags false. The caller fills the row through the setters
     * in any order, since no setter depends on another.
     */
    public VMToVolumeView() {
    }

    public String getVMName() {
        return vmName;
    }

    public void setVMName(String vmName) {
        this.vmName = vmName;
    }

    public String getVMId() {
        return vmId;
    }

    public void setVMId(String vmId) {
        this.vmId = vmId;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    /**
     * The accessor names keep an underscore, so tools that derive names from accessors see the
     * property "VMDK_RDMProvisionedCapacity", while the field is vmdkRdmProvisionedCapacity.
     */
    public String getVMDK_RDMProvisionedCapacity() {
        return vmdkRdmProvisionedCapacity;
    }

    public void setVMDK_RDMProvisionedCapacity(String vmdkRdmProvisionedCapacity) {
        this.vmdkRdmProvisionedCapacity = vmdkRdmProvisionedCapacity;
    }

    public String getVMDK_RDMUsedCapacity() {
        return vmdkRdmUsedCapacity;
    }

    public void setVMDK_RDMUsedCapacity(String vmdkRdmUsedCapacity) {
        this.vmdkRdmUsedCapacity = vmdkRdmUsedCapacity;
    }

    public String getVDiskName() {
        return vDiskName;
    }

    public void setVDiskName(String vDiskName) {
        this.vDiskName = vDiskName;
    }

    public String getVDiskPath() {
        return vDiskPath;
    }

    public void setVDiskPath(String vDiskPath) {
        this.vDiskPath = vDiskPath;
    }

    public String getVDiskType() {
        return vDiskType;
    }

    public void setVDiskType(String vDiskType) {
        this.vDiskType = vDiskType;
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

    public String getVDiskTotalSize() {
        return vDiskTotalSize;
    }

    public void setVDiskTotalSize(String vDiskTotalSize) {
        this.vDiskTotalSize = vDiskTotalSize;
    }

    public String getAllocatedSize() {
        return allocatedSize;
    }

    public void setAllocatedSize(String allocatedSize) {
        this.allocatedSize = allocatedSize;
    }

    public String getVMThPStatus() {
        return vmThPStatus;
    }

    public void setVMThPStatus(String vmThPStatus) {
        this.vmThPStatus = vmThPStatus;
    }

    public String getStorageDiskName() {
        return storageDiskName;
    }

    public void setStorageDiskName(String storageDiskName) {
        this.storageDiskName = storageDiskName;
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

    public String getStorageDiskType() {
        return storageDiskType;
    }

    public void setStorageDiskType(String storageDiskType) {
        this.storageDiskType = storageDiskType;
    }

    public String getHostID() {
        return hostId;
    }

    public void setHostID(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public boolean isCurrentOwner() {
        return currentOwner;
    }

    public void setCurrentOwner(boolean currentOwner) {
        this.currentOwner = currentOwner;
    }

    public String getHostPortWWN() {
        return hostPortWwn;
    }

    public void setHostPortWWN(String hostPortWwn) {
        this.hostPortWwn = hostPortWwn;
    }

    public String getArrayPortWWN() {
        return arrayPortWwn;
    }

    public void setArrayPortWWN(String arrayPortWwn) {
        this.arrayPortWwn = arrayPortWwn;
    }

    public String getLunNumber() {
        return lunNumber;
    }

    public void setLunNumber(String lunNumber) {
        this.lunNumber = lunNumber;
    }

    public String getArrayControllerName() {
        return arrayControllerName;
    }

    public void setArrayControllerName(String arrayControllerName) {
        this.arrayControllerName = arrayControllerName;
    }

    public String getArrayPortName() {
        return arrayPortName;
    }

    public void setArrayPortName(String arrayPortName) {
        this.arrayPortName = arrayPortName;
    }

    public String getHostGroupName() {
        return hostGroupName;
    }

    public void setHostGroupName(String hostGroupName) {
        this.hostGroupName = hostGroupName;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public String getHostMode() {
        return hostMode;
    }

    public void setHostMode(String hostMode) {
        this.hostMode = hostMode;
    }

    public String getPreferredPath() {
        return preferredPath;
    }

    public void setPreferredPath(String preferredPath) {
        this.preferredPath = preferredPath;
    }

    public String getActivePath() {
        return activePath;
    }

    public void setActivePath(String activePath) {
        this.activePath = activePath;
    }

    public String getPathID() {
        return pathId;
    }

    public void setPathID(String pathId) {
        this.pathId = pathId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because getClass is compared, a subclass instance is never equal to a plain
        // VMToVolumeView, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        VMToVolumeView other = (VMToVolumeView) obj;
        // Compares fields in declaration order joined by &&, so the first mismatch ends the check.
        // Strings go through Objects.equals, which treats two nulls as equal, and the two flags
        // through ==.
        return Objects.equals(vmName, other.vmName)
                && Objects.equals(vmId, other.vmId)
                && template == other.template
                && Objects.equals(vmdkRdmProvisionedCapacity, other.vmdkRdmProvisionedCapacity)
                && Objects.equals(vmdkRdmUsedCapacity, other.vmdkRdmUsedCapacity)
                && Objects.equals(vDiskName, other.vDiskName)
                && Objects.equals(vDiskPath, other.vDiskPath)
                && Objects.equals(vDiskType, other.vDiskType)
                && Objects.equals(datastoreId, other.datastoreId)
                && Objects.equals(datastoreName, other.datastoreName)
                && Objects.equals(vDiskTotalSize, other.vDiskTotalSize)
                && Objects.equals(allocatedSize, other.allocatedSize)
                && Objects.equals(vmThPStatus, other.vmThPStatus)
                && Objects.equals(storageDiskName, other.storageDiskName)
                && Objects.equals(storageArrayName, other.storageArrayName)
                && Objects.equals(storageArrayType, other.storageArrayType)
                && Objects.equals(storageDiskType, other.storageDiskType)
                && Objects.equals(hostId, other.hostId)
                && Objects.equals(hostName, other.hostName)
                && currentOwner == other.currentOwner
                && Objects.equals(hostPortWwn, other.hostPortWwn)
                && Objects.equals(arrayPortWwn, other.arrayPortWwn)
                && Objects.equals(lunNumber, other.lunNumber)
                && Objects.equals(arrayControllerName, other.arrayControllerName)
                && Objects.equals(arrayPortName, other.arrayPortName)
                && Objects.equals(hostGroupName, other.hostGroupName)
                && Objects.equals(accessMode, other.accessMode)
                && Objects.equals(hostMode, other.hostMode)
                && Objects.equals(preferredPath, other.preferredPath)
                && Objects.equals(activePath, other.activePath)
                && Objects.equals(pathId, other.pathId);
    }

    @Override
    public int hashCode() {
        // Covers the same thirty-one fields as equals, so equal rows always share a hash.
        // Objects.hash boxes the flags, which hash to 1231 for true and 1237 for false. A row
        // changed after it is put into a hash set stays filed under its old hash, so it is no
        // longer found there.
        return Objects.hash(vmName, vmId, template, vmdkRdmProvisionedCapacity,
                vmdkRdmUsedCapacity, vDiskName, vDiskPath, vDiskType, datastoreId, datastoreName,
                vDiskTotalSize, allocatedSize, vmThPStatus, storageDiskName, storageArrayName,
                storageArrayType, storageDiskType, hostId, hostName, currentOwner, hostPortWwn,
                arrayPortWwn, lunNumber, arrayControllerName, arrayPortName, hostGroupName,
                accessMode, hostMode, preferredPath, activePath, pathId);
    }
}
