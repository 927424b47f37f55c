/*
 * Holds one cluster's name, its capacity figures and its list of hosts; the no-argument
 * constructor leaves every field null and the setters fill them one by one. Beyond storage, the
 * only behaviour is value equality: equals and hashCode both cover all ten fields, so two views
 * with the same text values and equal host lists count as the same cluster, whichever objects they
 * are.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Data view of one cluster of hosts as the management server reports it
 * (the result of {@code MgmtQueryLocal.getClusterInfo}). Capacities are numbers of bytes as text.
 */
public class ClusterView implements Serializable {

    /**
     * Fixed serialization version, so serialized instances stay readable after compatible field
     * changes; it must be changed by hand when a change is not compatible.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Read and written through getVmdk_rdm_provisioned and setVmdk_rdm_provisioned, so anything
     * that finds properties through the accessors sees the name vmdk_rdm_provisioned, not the
     * field name; vmdkRdmUsed works the same way.
     */
    private String vmdkRdmProvisioned;
    private String vmdkRdmUsed;
    private String clusterFreeCapacity;
    private String clusterUsedCapacity;
    private String clusterTotalCapacity;
    private String storageProvisionedCapacity;
    private String storageAllocatedCapacity;
    private String storagePoolCapacity;
    /**
     * The setter stores the caller's list itself, not a copy, so later edits to that list show
     * through getClusterHosts and change equality and the hash code; null until set.
     */
    private List<HostView> clusterHosts;

    public ClusterView() {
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

    public String getClusterFreeCapacity() {
        return clusterFreeCapacity;
    }

    public void setClusterFreeCapacity(String clusterFreeCapacity) {
        this.clusterFreeCapacity = clusterFreeCapacity;
    }

    public String getClusterUsedCapacity() {
        return clusterUsedCapacity;
    }

    public void setClusterUsedCapacity(String clusterUsedCapacity) {
        this.clusterUsedCapacity = clusterUsedCapacity;
    }

    public String getClusterTotalCapacity() {
        return clusterTotalCapacity;
    }

    public void setClusterTotalCapacity(String clusterTotalCapacity) {
        this.clusterTotalCapacity = clusterTotalCapacity;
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

    public List<HostView> getClusterHosts() {
        return clusterHosts;
    }

    public void setClusterHosts(List<HostView> clusterHosts) {
        this.clusterHosts = clusterHosts;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes rather than using instanceof means an instance of a subclass
        // never equals a ClusterView, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ClusterView other = (ClusterView) obj;
        // Objects.equals treats two nulls as equal, so unset fields match. Capacities compare as
        // text, so "1024" and "01024" differ although they name the same number of bytes. Host
        // lists match only if they hold equal hosts in the same order.
        return Objects.equals(name, other.name)
                && Objects.equals(vmdkRdmProvisioned, other.vmdkRdmProvisioned)
                && Objects.equals(vmdkRdmUsed, other.vmdkRdmUsed)
                && Objects.equals(clusterFreeCapacity, other.clusterFreeCapacity)
                && Objects.equals(clusterUsedCapacity, other.clusterUsedCapacity)
                && Objects.equals(clusterTotalCapacity, other.clusterTotalCapacity)
                && Objects.equals(storageProvisionedCapacity, other.storageProvisionedCapacity)
                && Objects.equals(storageAllocatedCapacity, other.storageAllocatedCapacity)
                && Objects.equals(storagePoolCapacity, other.storagePoolCapacity)
                && Objects.equals(clusterHosts, other.clusterHosts);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal views hash alike; a field added to one must be
        // added to the other. All fields are mutable, so changing one while the view is in a
        // hash-based set, or is a map key, leaves it in the wrong bucket.
        return Objects.hash(name, vmdkRdmProvisioned, vmdkRdmUsed, clusterFreeCapacity,
                clusterUsedCapacity, clusterTotalCapacity, storageProvisionedCapacity,
                storageAllocatedCapacity, storagePoolCapacity, clusterHosts);
    }
}
