/*
 * Holds one VM's or template's identity, three capacity figures as text, and the list of arrays
 * behind its storage. Accessors store and return values as given. equals and hashCode compare all
 * seven fields, including each array view in list order.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Data view of one virtual machine or template as the management server reports it.
 * Capacities are numbers of bytes as text.
 */
public class VMView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String vmId;
    private String name;
    /**
     * Defaults to false, so a VM view is reported as an ordinary machine until setTemplate(true)
     * is called.
     */
    private boolean template;
    private String vmdkRdmProvisionedCapacity;
    private String vmdkRdmUsedCapacity;
    /**
     * The used capacity sits beside the VMDK/RDM pair and is set on its own. No value here is
     * computed from the others.
     */
    private String vmUsedCapacity;
    /**
     * The list is stored by reference from the setter. Two VMs are equal only when their lists
     * match element by element in order, and each element compares its own management servers.
     * Comparing or hashing a VM therefore walks every nested list.
     */
    private List<StorageArrayView> allStorageArrays;

    public VMView() {
    }

    public String getVMId() {
        return vmId;
    }

    public void setVMId(String vmId) {
        this.vmId = vmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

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

    public String getVMUsedCapacity() {
        return vmUsedCapacity;
    }

    public void setVMUsedCapacity(String vmUsedCapacity) {
        this.vmUsedCapacity = vmUsedCapacity;
    }

    public List<StorageArrayView> getAllStorageArrays() {
        return allStorageArrays;
    }

    public void setAllStorageArrays(List<StorageArrayView> allStorageArrays) {
        this.allStorageArrays = allStorageArrays;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // Because getClass is compared, a subclass instance never equals a plain VMView.
            return false;
        }
        VMView other = (VMView) obj;
        return Objects.equals(vmId, other.vmId)
                && Objects.equals(name, other.name)
                && template == other.template
                && Objects.equals(vmdkRdmProvisionedCapacity, other.vmdkRdmProvisionedCapacity)
                && Objects.equals(vmdkRdmUsedCapacity, other.vmdkRdmUsedCapacity)
                && Objects.equals(vmUsedCapacity, other.vmUsedCapacity)
                && Objects.equals(allStorageArrays, other.allStorageArrays);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, including the nested array list.
        // Changing any of them while the view is a hash key leaves it filed under its old hash.
        return Objects.hash(vmId, name, template, vmdkRdmProvisionedCapacity, vmdkRdmUsedCapacity,
                vmUsedCapacity, allStorageArrays);
    }
}
