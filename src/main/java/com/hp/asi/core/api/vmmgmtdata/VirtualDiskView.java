/*
 * Describes one virtual disk: its name, type, path, datastore, two sizes as text, a status string,
 * and the VM it belongs to with that VM's template flag. Accessors copy fields unchanged. equals
 * and hashCode use all eleven fields, so two disks with the same path but recorded for different
 * VMs are unequal.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Data view of one virtual disk (VMDK or raw device mapping) of a virtual machine.
 * Sizes are numbers of bytes as text.
 */
public class VirtualDiskView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String path;
    private String datastoreId;
    private String datastoreName;
    /**
     * Both sizes are strings compared as text, so "10" and "10.0" count as different sizes.
     * Callers that need arithmetic must parse them.
     */
    private String totalSize;
    private String allocatedSize;
    private String vmThPStatus;
    /**
     * The accessor here is getVMID with a capital D, while VMView uses getVMId. Bean-based tools
     * therefore see the properties "VMID" and "VMId" for the same kind of value.
     */
    private String vmId;
    private String vmName;
    /**
     * Defaults to false until setTemplate is called.
     */
    private boolean template;

    public VirtualDiskView() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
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

    public String getVMID() {
        return vmId;
    }

    public void setVMID(String vmId) {
        this.vmId = vmId;
    }

    public String getVMName() {
        return vmName;
    }

    public void setVMName(String vmName) {
        this.vmName = vmName;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        VirtualDiskView other = (VirtualDiskView) obj;
        // Objects.equals lets two null strings match. The && chain stops at the first differing
        // field, with the template flag checked last.
        return Objects.equals(name, other.name)
                && Objects.equals(type, other.type)
                && Objects.equals(path, other.path)
                && Objects.equals(datastoreId, other.datastoreId)
                && Objects.equals(datastoreName, other.datastoreName)
                && Objects.equals(totalSize, other.totalSize)
                && Objects.equals(allocatedSize, other.allocatedSize)
                && Objects.equals(vmThPStatus, other.vmThPStatus)
                && Objects.equals(vmId, other.vmId)
                && Objects.equals(vmName, other.vmName)
                && template == other.template;
    }

    @Override
    public int hashCode() {
        // Uses the same eleven fields as equals, so equal disks share a hash. Changing a field
        // while the view is in a hash set strands it under its old hash.
        return Objects.hash(name, type, path, datastoreId, datastoreName, totalSize, allocatedSize,
                vmThPStatus, vmId, vmName, template);
    }
}
