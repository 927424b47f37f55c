package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayDiskPreferredPath;
import com.hp.asi.core.api.array.enums.ArrayDiskType;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostAccess;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostMode;
import com.hp.asi.core.api.array.enums.ArrayReplicationStatus;
import com.hp.asi.core.api.array.enums.ArrayReplicationType;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.ReplicationView;
import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.naming.NamingException;

/**
 * Builds the table models behind the datastore tabs. Column titles and tooltips come from the
 * messages bundle, and rows come from the MgmtQueryLocal bean. The bundle and the TYPE_* link
 * labels are looked up once, when the class initialises, so a missing bundle or key fails class
 * loading rather than a single call. Every method returns a Table with its full column list, even
 * when it has no rows.
 */
public class TableHelper {

    /**
     * Bundle of messages in a manner similar to a property file This is used to
     * display the enumeration constants in a manner that is readable to the
     * user.
     */
    private static final ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    /** The constant representing the type VirtualMachine. */
    private static final String TYPE_VM =
            resourceBundle.getString("Type.virtualMachine");

    /** The constant representing the type Datastore. */
    private static final String TYPE_DS =
            resourceBundle.getString("Type.datastore");

    /** The constant representing the type Host. */
    private static final String TYPE_HOST =
            resourceBundle.getString("Type.host");

    /** The constant representing the type Template. */
    private static final String TYPE_TEMPLATE = resourceBundle.
            getString("Type.template");

    /*
     * --------------------------------------------------------
     * DATASTORE TABS BEGIN
     * --------------------------------------------------------
     */
    public Table getAllDSReplicasStrings(String hostname, String vCenterDN,
            String datastoreName) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {
        String header = "replicasHeader";

        // ------ build column headers ------
        List<Column> cols = new ArrayList<Column>();
        // col 0 == Disk Name
        cols.add(new Column(resourceBundle.getString(
                "Replications.diskIdentifier"), 200, String.class,
                resourceBundle.
                getString("Tooltip.Replications.SourceDiskName")));
        // col 1 == Array Name
        cols.add(new Column(resourceBundle.getString(
                "Replications.storageArray"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Replications.SourceArray")));
        // col 2 == Replica Type
        cols.add(new Column(resourceBundle.getString(
                "Replications.replicaType"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Replications.ReplicaType")));
        // col 3 == Replica Name
        cols.add(new Column(resourceBundle.getString(
                "Replications.replicaName"), 150, String.class, ""));
        // col 4 == Replica Array (ie. destination array)
        cols.add(new Column(resourceBundle.getString(
                "Replications.replicaArray"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Replications.ReplicaArray")));
        // col 5 == Status
        cols.add(new Column(resourceBundle.
                getString("Replications.status"), 100, String.class, ""));
        // col 6 == Replication Group
        cols.add(new Column(resourceBundle.
                getString("Replications.group"), 150, String.class,
                resourceBundle.
                getString("Tooltip.Replications.ReplicationGroup")));
        // col 7 == Datastore Name (ie. Source Datastore)
        cols.add(new Column(resourceBundle.
                getString("Replications.datastoreName"), 100, String.class,
                ""));
        // col 8 == Datastore Type (ie. Source Datastore type)
        cols.add(new Column(resourceBundle.
                getString("Replications.datastoreType"), 100, String.class,
                ""));

        // ------ build records ------
        List<Record> records = new ArrayList<Record>();
        ReplicationView repView;

        // A null or empty datastore name returns an empty table and never reaches the query bean.
        if (datastoreName == null || datastoreName.isEmpty()) {
            return new Table(header, cols, records);
        }

        // get reference for MgmtQueryBean
        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        // If no query bean is available, the result is the same empty table rather than an
        // exception.
        if (mgmtQueryBean == null) {
            return new Table(header, cols, records);
        }

        // get replication info
        List<ReplicationView> replications = mgmtQueryBean.getDSReplications(
                hostname, vCenterDN, datastoreName, false);

        // A null result from the bean is treated like an empty list, and an empty, sorted table is
        // returned.
        if (replications != null) {
            StringBuilder enumMsg;

            for (ReplicationView replication : replications) {
                repView = replication;

                // The record is keyed by disk ID and sized to the column count. Fields must be
                // added in exactly the column order declared above, because position is the only
                // link between a field and its column.
                Record rec = new Record(repView.getDiskID(), cols.size());
                rec.addField(repView.getDiskID());
                rec.addField(repView.getArrayName());

                // translate the replica type through the resource bundle,
                // falling back to the raw string if no translation exists
                String replicaType = repView.getReplicaType();
                // A null replica type becomes an empty string rather than a null field.
                if (replicaType != null) {
                    ArrayReplicationType artRepType = null;

                    // valueOf needs the exact, case-sensitive constant name. A name that does not
                    // match leaves artRepType null and is only logged at DEBUG, so the row is
                    // still built.
                    try {
                        artRepType =
                                ArrayReplicationType.valueOf(replicaType);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayReplicationType enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(replicaType);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    // The bundle key is "ArrayReplicationType." plus the constant's string form. A
                    // raw value that is not a constant, or a constant with no bundle entry, falls
                    // back to the raw string. A missing translation never drops the cell.
                    try {
                        replicaType = (artRepType == null) ? replicaType
                                : resourceBundle.getString(
                                        "ArrayReplicationType."
                                        + artRepType);
                    } catch (MissingResourceException mre) { // use
                                                             // replicaType
                                                             // string
                        replicaType = replicaType;
                    }

                    rec.addField(replicaType);
                } else {
                    rec.addField("");
                }

                rec.addField(repView.getReplicaName());
                rec.addField(repView.getReplicaArray());

                // translate the replica status through the resource bundle,
                // falling back to the raw string if no translation exists
                String replicaStatus = repView.getReplicaStatus();
                // Same translate-or-fall-back pattern as the replica type, with keys prefixed
                // "ArrayReplicationStatus.".
                if (replicaStatus != null) {
                    ArrayReplicationStatus artRepStatus = null;
                    try {
                        artRepStatus =
                                ArrayReplicationStatus.valueOf(replicaStatus);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayReplicationStatus enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(replicaStatus);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // A missing "ArrayReplicationStatus." entry leaves the raw status text in
                        // the cell.
                        replicaStatus = (artRepStatus == null) ? replicaStatus
                                : resourceBundle.getString(
                                        "ArrayReplicationStatus."
                                        + artRepStatus);
                    } catch (MissingResourceException mre) { // use
                                                             // replicaStatus
                                                             // string
                        replicaStatus = replicaStatus;
                    }

                    rec.addField(replicaStatus);
                } else {
                    rec.addField("");
                }

                rec.addField(repView.getReplicationGroup());

                // link the datastore
                if (repView.getStoreID() == null) {
                    // Without a store ID, the datastore is shown as plain text with no link.
                    rec.addField(repView.getStoreName());
                } else {
                    // With a store ID, the field becomes a link of type TYPE_DS that shows the
                    // store name.
                    rec.addField(repView.getStoreID(), TYPE_DS,
                            repView.getStoreName());
                }

                rec.addField(repView.getStoreType());
                records.add(rec);
            } // end processing valid replications
        }

        // Rows are sorted once, after all of them are built. The early returns above skip the
        // sort, but their tables are empty.
        Table table = new Table(header, cols, records);
        table.sort();
        return table;
    }

    /**
     * Lists each virtual disk path on the datastore, one record per VMToVolumeView. The datastore
     * name is first resolved to an ID through getDSInfo, and that ID drives getDSVMToVolumes. Name
     * lookup and row lookup are therefore two separate bean calls.
     */
    public Table getAllDSVMToVolumesStrings(String name, String vcname,
            String datastoreName) throws NamingException, RemoteException,
            NotAuthenticatedException, MgmtQueryException {

        String header = "vmToVolumesHeader";

        // ------ build column headers ------
        List<Column> cols = new ArrayList<Column>();
        // col 0 == Virtual Machine Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.vmName"), 200, String.class, ""));
        // col 1 == Provisioned Capacity
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.provisionedCapacity"), 100, String.class,
                resourceBundle.
                getString("Tooltip.VirtualMachine.VMDKProvisionedCapacity")));
        // col 2 == Allocated Capacity
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.allocatedCapacity"), 100, String.class,
                resourceBundle.
                getString("Tooltip.VirtualMachine.VMDKUsedCapacity")));
        // col 3 == VMDK/RDM Path
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.pathName"), 100, String.class, ""));
        // col 4 == Disk Type
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.vDiskType"), 100, String.class, ""));
        // col 5 == Datastore Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.datastoreName"), 150, String.class, ""));
        // col 6 == VMFS Total Size
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.totalSize"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Datastore.VMDKProvisionedCapacity")));
        // col 7 == VMFS Allocated Size
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.allocatedSize"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Datastore.VMDKUsedCapacity")));
        // col 8 == Thin Provisioned
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.thin"), 100, String.class, resourceBundle.
                getString("Tooltip.VirtualDisks.VMwareProvisioned")));
        // col 9 == Virtual Disk Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.vDiskName"), 150, String.class, ""));
        // col 10 == VMFS Disk Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.diskName"), 100, String.class, resourceBundle.
                getString("Tooltip.StorageDisks.ArrayDiskName")));

        // col 11 == Array Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.arrayName"), 100, String.class, resourceBundle.
                getString("Tooltip.StorageDisks.ArrayName")));
        // col 12 == Array Type
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.arrayType"), 100, String.class, ""));

        // col 13 == StorageDiskType
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.diskType"), 100, String.class, ""));
        // col 14 == Host Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.hostName"), 100, String.class, ""));
        // col 15 == Current Owner
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.currentOwner"), 100, String.class,
                ""));
        // col 16 == HostPortWWN
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.hostPortWWN"), 100, String.class, ""));
        // col 17 == ArrayPortWWN
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.arrayPortWWN"), 100, String.class, ""));
        // col 18 == LUN Number
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.lun"), 100, String.class, ""));
        // col 19 == Controller Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.controller"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.ArrayController")));
        // col 20 == Array Port Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.arrayPortName"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        // col 21 == Host Group Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.hostGroup"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.Hostgroup")));
        // col 22 == Access Mode
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.access"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.HostAccess")));
        // col 23 == Host Mode
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.hostMode"), 100, String.class, resourceBundle.
                getString("Tooltip.Paths.HostMode")));

        // col 24 == Preferred Path
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.preferredPath"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.PreferredPath")));
        // col 25 == Is Active Path
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.isActivePath"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.ActivePath")));
        // col 26 == Path ID
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.pathID"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.PathId")));

        // ------ build records ------
        List<Record> records = new ArrayList<Record>();

        // A null or empty datastore name returns an empty table before any bean call, including
        // the getDSInfo lookup.
        if (datastoreName == null || datastoreName.isEmpty()) {
            return new Table(header, cols, records);
        }

        // get reference for MgmtQueryBean
        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        // A missing query bean gives an empty table with all 27 columns.
        if (mgmtQueryBean == null) {
            return new Table(header, cols, records);
        }

        // get vm to volume info for the datastore's id
        List<VMToVolumeView> vmToVolumes = mgmtQueryBean.getDSVMToVolumes(name,
                vcname, mgmtQueryBean.getDSInfo(name, vcname,
                        datastoreName, false).getDatastoreId(), false);
        VMToVolumeView vmToVolume;

        // A null list from the bean yields an empty, sorted table.
        if (vmToVolumes != null) {
            StringBuilder enumMsg;

            for (VMToVolumeView vmToVolume2 : vmToVolumes) {
                vmToVolume = vmToVolume2;
                // The record key is the VM name. Several paths of one VM produce several records
                // with the same key.
                Record rec = new Record(vmToVolume.getVMName(), cols.size());

                // col 0: link the vm
                if (vmToVolume.getVMId() == null) {
                    // Without a VM ID, the name is plain text with no link.
                    rec.addField(vmToVolume.getVMName());
                } else {
                    // Templates link with TYPE_TEMPLATE and ordinary VMs with TYPE_VM. Both show
                    // the VM name.
                    String type = (vmToVolume.isTemplate()) ? TYPE_TEMPLATE
                            : TYPE_VM;
                    rec.addField(vmToVolume.getVMId(), type,
                            vmToVolume.getVMName());
                }

                // col 1: provisioned capacity
                String provisionedCapacity =
                        vmToVolume.getVMDK_RDMProvisionedCapacity();
                // The capacity columns use null for "no value". The translated enum columns use an
                // empty string instead, so sorting and rendering see two different kinds of blank.
                if (provisionedCapacity == null
                        || provisionedCapacity.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Double.parseDouble throws NumberFormatException for text that is not a
                    // number. Nothing here catches it, so one bad capacity string aborts the whole
                    // table rather than blanking one cell. Null or empty input is handled above
                    // and gives a null field.
                    double dbl =
                            Double.parseDouble(provisionedCapacity);
                    rec.addField(CapacityConverter.convertCapacity(Double.valueOf(
                            dbl)));
                }

                // col 2: allocated capacity
                String allocatedCapacity =
                        vmToVolume.getVMDK_RDMUsedCapacity();
                if (allocatedCapacity == null || allocatedCapacity.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Same parse rule as the provisioned capacity. A value that does not parse
                    // fails the whole call.
                    double dbl =
                            Double.parseDouble(allocatedCapacity);
                    rec.addField(CapacityConverter.convertCapacity(Double.valueOf(
                            dbl)));
                }

                // col 3: vmdk path
                rec.addField(vmToVolume.getVDiskPath());

                // col 4: vdisk type
                rec.addField(vmToVolume.getVDiskType());

                // col 5: link the datastore
                if (vmToVolume.getDatastoreID() == null) {
                    // Without a datastore ID, the datastore name is plain text with no link.
                    rec.addField(vmToVolume.getDatastoreName());
                } else {
                    // With an ID, the datastore cell links with TYPE_DS, as in the replicas table.
                    rec.addField(vmToVolume.getDatastoreID(), TYPE_DS,
                            vmToVolume.getDatastoreName());
                }

                // col 6: vmfs total size
                String vMFSTotalSize =
                        vmToVolume.getVDiskTotalSize();
                if (vMFSTotalSize == null || vMFSTotalSize.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Same parse rule. The total size shares CapacityConverter formatting with the
                    // other three capacity columns.
                    double dbl =
                            Double.parseDouble(vMFSTotalSize);
                    rec.addField(CapacityConverter.convertCapacity(Double.valueOf(
                            dbl)));
                }

                // col 7: vmfs allocated size
                String vMFSAllocatedSize =
                        vmToVolume.getAllocatedSize();
                if (vMFSAllocatedSize == null
                        || vMFSAllocatedSize.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Same parse rule as the other capacity columns.
                    double dbl =
                            Double.parseDouble(vMFSAllocatedSize);
                    rec.addField(CapacityConverter.convertCapacity(Double.valueOf(
                            dbl)));
                }

                // col 8: thin prov status
                rec.addField(vmToVolume.getVMThPStatus());

                // col 9: vdisk name
                rec.addField(vmToVolume.getVDiskName());

                // col 10: storage disk name
                rec.addField(vmToVolume.getStorageDiskName());

                // col 11: array name
                rec.addField(vmToVolume.getStorageArrayName());

                // col 12: array type, translated via getArrayTypeString
                if (vmToVolume.getStorageArrayType() != null) {
                    ArrayType type = null;
                    try {
                        type = ArrayType.valueOf(
                                vmToVolume.getStorageArrayType());
                    } catch (IllegalArgumentException iae) {
                        rec.addField(vmToVolume.getStorageArrayType());
                        enumMsg = new StringBuilder(
                                "ArrayType enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").
                                append(vmToVolume.getStorageArrayType());
                        LoggingHelper.log(Severity.DEBUG,
                                enumMsg.toString(),
                                enumMsg.toString(), null);
                    }
                    rec.addField(getArrayTypeString(type));
                } else {
                    rec.addField("");
                }

                // col 13: storage disk type, translated through the resource
                // bundle, falling back to the raw string if no translation
                // exists
                String storageDiskType =
                        vmToVolume.getStorageDiskType();
                // The disk type follows the same translate-or-fall-back rule, using the
                // "ArrayDiskType." key prefix. A null disk type becomes an empty string.
                if (storageDiskType != null) {
                    ArrayDiskType arrayDiskType = null;
                    try {
                        arrayDiskType =
                                ArrayDiskType.valueOf(storageDiskType);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayDiskType enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(
                                        storageDiskType);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // An unknown constant name or a missing bundle key leaves the raw disk
                        // type text in the cell.
                        storageDiskType =
                                (arrayDiskType == null) ? storageDiskType
                                : resourceBundle.getString(
                                        "ArrayDiskType."
                                        + arrayDiskType);
                    } catch (MissingResourceException mre) { // use
                                                             // storageDiskType
                                                             // string
                        storageDiskType = storageDiskType;
                    }

                    rec.addField(storageDiskType);
                } else {
                    rec.addField("");
                }

                // col 14: link the host
                if (vmToVolume.getHostID() == null) {
                    // Without a host ID, the host name is plain text with no link.
                    rec.addField(vmToVolume.getHostName());
                } else {
                    // With a host ID, the host cell links with TYPE_HOST.
                    rec.addField(vmToVolume.getHostID(),
                            TYPE_HOST, vmToVolume.getHostName());
                }

                // col 15: Is Host Current Owner
                if (vmToVolume.isCurrentOwner()) {
                    // The owner flag is a primitive boolean check, so this column is always a
                    // localized yes or no, never blank.
                    rec.addField(resourceBundle.
                            getString("Constant.yes"));
                } else {
                    rec.addField(resourceBundle.
                            getString("Constant.no"));
                }

                // col 16: Host Port WWN
                rec.addField(vmToVolume.getHostPortWWN());

                // col 17: Array Port WWN
                rec.addField(vmToVolume.getArrayPortWWN());

                // col 18: LUN Number
                rec.addField(vmToVolume.getLunNumber());

                // col 19: Controller Name
                rec.addField(vmToVolume.getArrayControllerName());

                // col 20: Port Name
                rec.addField(vmToVolume.getArrayPortName());

                // col 21: Hostgroup Name
                rec.addField(vmToVolume.getHostGroupName());

                // col 22: Access
                String access = vmToVolume.getAccessMode();
                // Access mode is translated with keys prefixed "ArrayPresentationHostAccess.". A
                // null access mode becomes an empty string.
                if (access != null) {
                    ArrayPresentationHostAccess accessType = null;

                    try {
                        accessType = ArrayPresentationHostAccess.
                                valueOf(access);
                    } catch (IllegalArgumentException iae) {
                        access = access;
                        enumMsg = new StringBuilder(
                                "ArrayPresentationHostAccess enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(
                                        access);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // Unknown names and missing translations both keep the raw access text.
                        access = (accessType == null) ? access
                                : resourceBundle.getString(
                                        "ArrayPresentationHostAccess."
                                        + accessType);
                    } catch (MissingResourceException mre) { // use
                                                             // access
                                                             // string
                        access = access;
                    }

                    rec.addField(access);
                } else {
                    rec.addField("");
                }

                // col 23: Host Mode
                String hostMode =
                        vmToVolume.getHostMode();
                // Host mode is translated with keys prefixed "ArrayPresentationHostMode.". A null
                // host mode becomes an empty string.
                if (hostMode != null) {
                    ArrayPresentationHostMode hostModeType = null;

                    try {
                        hostModeType =
                                ArrayPresentationHostMode.
                                valueOf(hostMode);
                    } catch (IllegalArgumentException iae) {
                        hostMode = hostMode;
                        enumMsg = new StringBuilder(
                                "ArrayPresentationHostMode enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(
                                        hostMode);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // Unknown names and missing translations both keep the raw host mode text.
                        hostMode =
                                (hostModeType == null) ? hostMode
                                : resourceBundle.getString(
                                        "ArrayPresentationHostMode."
                                        + hostModeType);
                    } catch (MissingResourceException mre) { // use
                                                             // hostMode
                                                             // string
                        hostMode = hostMode;
                    }


                    rec.addField(hostMode);
                } else {
                    rec.addField("");
                }

                // col 24: Is Preferred Path ?
                try {
                    // ArrayDiskPreferredPath.valueOf runs again in each branch. An unknown name
                    // therefore throws in the first comparison, before any field is added, and the
                    // catch adds this column's only field: the raw string, logged at DEBUG. A null
                    // path takes the first branch and yields a null field, not an empty string.
                    if (vmToVolume.getPreferredPath() == null) {
                        rec.addField(null);
                    } else if (ArrayDiskPreferredPath.YES.equals(
                            ArrayDiskPreferredPath.valueOf(vmToVolume.getPreferredPath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.yes"));
                    } else if (ArrayDiskPreferredPath.NO.equals(
                            ArrayDiskPreferredPath.valueOf(vmToVolume.getPreferredPath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.no"));
                    } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(
                            ArrayDiskPreferredPath.valueOf(vmToVolume.getPreferredPath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.noPreference"));
                    } else {
                        // Reached only for a valid ArrayDiskPreferredPath constant other than YES,
                        // NO and NO_PREFERENCE. That constant gets a null field, not its raw name,
                        // so a new constant needs its own branch here.
                        rec.addField(null);
                    }
                } catch (IllegalArgumentException iae) {
                    rec.addField(vmToVolume.getPreferredPath());
                    enumMsg = new StringBuilder(
                            "ArrayDiskPreferredPath enum type has no constant ");
                    enumMsg.append(
                            "with the specified name ").
                            append(vmToVolume.getPreferredPath());
                    LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                            enumMsg.toString(), null);
                }

                // col 25: Is Active Path ?
                try {
                    // Same scheme as the preferred path column. VPathState.valueOf throws in the
                    // first comparison for an unknown name, so the catch adds the single
                    // raw-string field. A null state yields a null field.
                    if (vmToVolume.getActivePath() == null) {
                        rec.addField(null);
                    } else if (VPathState.ACTIVE.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.active"));
                    } else if (VPathState.STANDBY.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.standby"));
                    } else if (VPathState.DEAD.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.dead"));
                    } else if (VPathState.DISABLED.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.disabled"));
                    } else if (VPathState.UNKNOWN.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.unknown"));
                    } else {
                        // Only a VPathState constant missing from the five branches above lands
                        // here, and it is shown as null.
                        rec.addField(null);
                    }
                } catch (IllegalArgumentException iae) {
                    rec.addField(vmToVolume.getActivePath());
                    enumMsg = new StringBuilder(
                            "VPathState enum type has no constant ");
                    enumMsg.append(
                            "with the specified name ").
                            append(vmToVolume.getActivePath());
                    LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                            enumMsg.toString(), null);
                }

                // col 26: Path ID
                rec.addField(vmToVolume.getPathID());

                // One record is added per VMToVolumeView, with no merging of rows that share a VM
                // or a disk.
                records.add(rec);
            }
        }

        // Sorting happens only after every record is built. An empty table is still sorted here
        // when the bean returned no rows.
        Table table = new Table(header, cols, records);
        table.sort();
        return table;
    }

}
