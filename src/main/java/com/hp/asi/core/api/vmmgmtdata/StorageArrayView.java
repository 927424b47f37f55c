/*
 * Keeps an array's name, type, health and management-server list as plain mutable fields. equals
 * and hashCode use all four, so two views of the same array, read at different times, are equal
 * only when every field matches, including each list element in order.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Data view of one storage array. The type and health hold enum constant names.
 */
public class StorageArrayView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String arrayName;
    private String arrayType;
    private String arrayHealth;
    /**
     * The setter stores the caller's list reference as it is. Later changes to that list show
     * through this view and change its hash code.
     */
    private List<ManagementServerView> managementServers;

    public StorageArrayView() {
    }

    public String getArrayName() {
        return arrayName;
    }

    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }

    public String getArrayType() {
        return arrayType;
    }

    public void setArrayType(String arrayType) {
        this.arrayType = arrayType;
    }

    public String getArrayHealth() {
        return arrayHealth;
    }

    public void setArrayHealth(String arrayHealth) {
        this.arrayHealth = arrayHealth;
    }

    public List<ManagementServerView> getManagementServers() {
        return managementServers;
    }

    public void setManagementServers(List<ManagementServerView> managementServers) {
        this.managementServers = managementServers;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StorageArrayView other = (StorageArrayView) obj;
        return Objects.equals(arrayName, other.arrayName)
                && Objects.equals(arrayType, other.arrayType)
                && Objects.equals(arrayHealth, other.arrayHealth)
                && Objects.equals(managementServers, other.managementServers);
    }

    @Override
    public int hashCode() {
        // Objects.hash starts at 1, then multiplies by 31 and adds each field's hash, with 0 for
        // null. With every field null the result is 31 to the fourth power, 923521.
        return Objects.hash(arrayName, arrayType, arrayHealth, managementServers);
    }
}
