/*
 * Holds one replica record: the source disk and array, the replica's type, name, array and status,
 * its replication group, and the store fields. All ten fields are text, and all ten take part in
 * both equals and hashCode. Records therefore match only when every value matches exactly, case
 * included.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Data view of one replica of a storage disk.
 * Type and status hold enum constant names.
 */
public class ReplicationView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String diskId;
    private String arrayName;
    /**
     * Kept as text and not as an enum, so a type name that is not a constant is stored and
     * compared as given; replicaStatus works the same way.
     */
    private String replicaType;
    private String replicaName;
    private String replicaArray;
    private String replicaStatus;
    private String replicationGroup;
    /**
     * The three store fields count for equality like the rest, so the same replica reported with
     * different store values gives unequal views.
     */
    private String storeId;
    private String storeName;
    private String storeType;

    public ReplicationView() {
    }

    public String getDiskID() {
        return diskId;
    }

    public void setDiskID(String diskId) {
        this.diskId = diskId;
    }

    public String getArrayName() {
        return arrayName;
    }

    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }

    public String getReplicaType() {
        return replicaType;
    }

    public void setReplicaType(String replicaType) {
        this.replicaType = replicaType;
    }

    public String getReplicaName() {
        return replicaName;
    }

    public void setReplicaName(String replicaName) {
        this.replicaName = replicaName;
    }

    public String getReplicaArray() {
        return replicaArray;
    }

    public void setReplicaArray(String replicaArray) {
        this.replicaArray = replicaArray;
    }

    public String getReplicaStatus() {
        return replicaStatus;
    }

    public void setReplicaStatus(String replicaStatus) {
        this.replicaStatus = replicaStatus;
    }

    public String getReplicationGroup() {
        return replicationGroup;
    }

    public void setReplicationGroup(String replicationGroup) {
        this.replicationGroup = replicationGroup;
    }

    public String getStoreID() {
        return storeId;
    }

    public void setStoreID(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // Comparing exact classes keeps equals symmetric with any subclass.
            return false;
        }
        ReplicationView other = (ReplicationView) obj;
        return Objects.equals(diskId, other.diskId)
                && Objects.equals(arrayName, other.arrayName)
                && Objects.equals(replicaType, other.replicaType)
                && Objects.equals(replicaName, other.replicaName)
                && Objects.equals(replicaArray, other.replicaArray)
                && Objects.equals(replicaStatus, other.replicaStatus)
                && Objects.equals(replicationGroup, other.replicationGroup)
                && Objects.equals(storeId, other.storeId)
                && Objects.equals(storeName, other.storeName)
                && Objects.equals(storeType, other.storeType);
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields, in the same order, as equals, so equal records hash alike.
        // Null fields add 0, so an instance with every field unset always hashes to the same fixed
        // value.
        return Objects.hash(diskId, arrayName, replicaType, replicaName, replicaArray,
                replicaStatus, replicationGroup, storeId, storeName, storeType);
    }
}
