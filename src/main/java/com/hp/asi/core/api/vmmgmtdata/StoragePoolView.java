/*
 * Describes one pool of a storage array: its name, the array it belongs to, four capacity figures
 * as text, and two parallel lists of RAID levels and their capacities. Accessors store and return
 * values unchanged. equals and hashCode compare every field, descending into the nested array view
 * and both lists.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Data view of one storage pool of an array. Capacities are numbers of bytes as text;
 * the RAID capacities are given in the order of the supported RAID levels.
 */
public class StoragePoolView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String poolName;
    /**
     * The array view is held by reference, so the pool's equality and hash also depend on the
     * array's name, type, health and management servers. Editing a shared array view changes every
     * pool that points to it.
     */
    private StorageArrayView array;
    private String totalCapacity;
    private String provisionedCapacity;
    private String usedCapacity;
    private String availableCapacity;
    private List<String> supportedRaidLevels;
    /**
     * Pairing is by position only: with levels [A, B] and capacities [x, y], x belongs to A and y
     * to B. The two setters are independent, so replace both lists together to keep the positions
     * aligned.
     */
    private List<String> raidCapacities;

    public StoragePoolView() {
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public StorageArrayView getArray() {
        return array;
    }

    public void setArray(StorageArrayView array) {
        this.array = array;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public String getProvisionedCapacity() {
        return provisionedCapacity;
    }

    public void setProvisionedCapacity(String provisionedCapacity) {
        this.provisionedCapacity = provisionedCapacity;
    }

    public String getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(String usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    public String getAvailableCapacity() {
        return availableCapacity;
    }

    public void setAvailableCapacity(String availableCapacity) {
        this.availableCapacity = availableCapacity;
    }

    public List<String> getSupportedRaidLevels() {
        return supportedRaidLevels;
    }

    public void setSupportedRaidLevels(List<String> supportedRaidLevels) {
        this.supportedRaidLevels = supportedRaidLevels;
    }

    public List<String> getRaidCapacities() {
        return raidCapacities;
    }

    public void setRaidCapacities(List<String> raidCapacities) {
        this.raidCapacities = raidCapacities;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StoragePoolView other = (StoragePoolView) obj;
        // List.equals compares elements one by one in order. The same levels in a different order
        // therefore make two pools unequal.
        return Objects.equals(poolName, other.poolName)
                && Objects.equals(array, other.array)
                && Objects.equals(totalCapacity, other.totalCapacity)
                && Objects.equals(provisionedCapacity, other.provisionedCapacity)
                && Objects.equals(usedCapacity, other.usedCapacity)
                && Objects.equals(availableCapacity, other.availableCapacity)
                && Objects.equals(supportedRaidLevels, other.supportedRaidLevels)
                && Objects.equals(raidCapacities, other.raidCapacities);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, including the nested array view and
        // both lists. Changing any of them while the pool is a hash key leaves it filed under its
        // old hash.
        return Objects.hash(poolName, array, totalCapacity, provisionedCapacity, usedCapacity,
                availableCapacity, supportedRaidLevels, raidCapacities);
    }
}
