package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayDiskPreferredPath;
import com.hp.asi.core.api.array.enums.ArrayPortSpeed;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostAccess;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostMode;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.host.enums.HostMultipathStatus;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
import com.hp.asi.core.api.vmmgmtdata.VirtualDiskView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.naming.NamingException;

/**
 * Builds the tables of display strings for one dsID: virtual disks, storage disks, hosts and
 * paths. Each public method returns a Table with the full column list even when there are no rows.
 * When dsID is null or empty, or no query bean is available, the table is empty and unsorted.
 */
public class TableHelper {

    /**
     * The bundle and the four type labels below are loaded when the class initializes. A missing
     * bundle or key throws MissingResourceException there, so the class fails to load.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    private static final String TYPE_VOLUME = resourceBundle.getString("Type.volume");

    private static final String TYPE_VM = resourceBundle.getString("Type.virtualMachine");

    private static final String TYPE_HOST = resourceBundle.getString("Type.host");

    private static final String TYPE_TEMPLATE = resourceBundle.getString("Type.template");

    /**
     * The columns are declared first and each record fills them in the same order: name, path, VM,
     * total size, allocated size and the VM thin status. Every branch inside the loop adds exactly
     * one field, so a record holds columns.size() fields.
     */
    public Table getAllDSVMDKStrings(String vcIDstr, String vCUID,
            String dsID) throws RemoteException, MgmtQueryException, 
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "virtualDisksHeader";
        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("VirtualDisks.name"),
                100, String.class, ""));
        columns.add(new Column(resourceBundle.getString("VirtualDisks.path"),
                200, String.class, ""));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.virtualMachine"), 100,
                String.class, ""));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.totalSize"), 200,
                String.class,
                resourceBundle.getString(
                        "Tooltip.VirtualDisks.VirtualDiskProvisionedCapacity")));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.allocatedSize"), 200,
                String.class,
                resourceBundle.getString(
                        "Tooltip.VirtualDisks.VirtualDiskAllocatedCapacity")));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.vmThin"), 150,
                String.class, resourceBundle
                        .getString("Tooltip.VirtualDisks.VMwareProvisioned")));
        List<Record> rows = new ArrayList<Record>();

        // A null or empty dsID skips the query and returns the header and columns with no rows.
        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<VirtualDiskView> vmdks = mgmtQueryBean.getDSVirtualDisks(
                    vcIDstr, vCUID, dsID, false);
            // A null list from the query is treated like an empty one: the table is built and
            // sorted with no rows.
            if (vmdks != null) {
                Iterator<VirtualDiskView> vmdkIt = vmdks.iterator();
                while (vmdkIt.hasNext()) {
                    VirtualDiskView vmdkView = vmdkIt.next();
                    // The record is keyed by the disk name, which is also its first field.
                    Record record = new Record(vmdkView.getName(),
                            columns.size());
                    record.addField(vmdkView.getName());
                    record.addField(vmdkView.getPath());

                    // Without a VM ID only the VM name is added. With one, the ID and a type go
                    // with the name. The type is the template label when the disk belongs to a
                    // template and the VM label otherwise.
                    if (vmdkView.getVMID() == null) {
                        record.addField(vmdkView.getVMName());
                    } else {
                        record.addField(vmdkView.getVMID(),
                                vmdkView.isTemplate() ? TYPE_TEMPLATE : TYPE_VM,
                                vmdkView.getVMName());
                    }

                    // A null or empty size string gives a null field rather than a converted
                    // value. Non-numeric text makes parseDouble throw NumberFormatException, which
                    // is not caught here and ends the whole call.
                    String totalSizeStr = vmdkView.getTotalSize();
                    if (totalSizeStr != null && !totalSizeStr.isEmpty()) {
                        Double totalSizeDbl = Double
                                .parseDouble(totalSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(totalSizeDbl));
                    } else {
                        record.addField(null);
                    }
                    // Same rule as the total size: null or empty gives null, non-numeric text
                    // throws out of the method.
                    String allocatedSizeStr = vmdkView.getAllocatedSize();
                    if (allocatedSizeStr != null
                            && !allocatedSizeStr.isEmpty()) {
                        Double allocatedSizeDbl = Double
                                .parseDouble(allocatedSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(allocatedSizeDbl));
                    } else {
                        record.addField(null);
                    }
                    record.addField(vmdkView.getVMThPStatus());

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            // Only a table built from a query is sorted. The empty tables in the other branches
            // have nothing to order.
            table.sort();

        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }

    /**
     * Builds the storage disk table for a dsID with seven columns. The sizes follow the same rules
     * as the virtual disk table: a null or empty string gives a null field, and non-numeric text
     * throws NumberFormatException out of the method.
     */
    public Table getAllDSStorageDisksStrings(String vcIDstr, String vCUID,
            String dsID) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "storageDisksHeader";
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.identifier"), 200,
                String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.array"),
                100, String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayName")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.arrayType"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.thin"),
                150, String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.totalSize"), 200,
                String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.allocatedSize"), 200,
                String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.availableStoragePool"),
                200, String.class, ""));
        List<Record> rows = new ArrayList<Record>();

        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<StorageDiskView> sDisks = mgmtQueryBean.getDSStorageDisks(
                    vcIDstr, vCUID, dsID, false);
            if (sDisks != null) {
                Iterator<StorageDiskView> sDisksIt = sDisks.iterator();
                while (sDisksIt.hasNext()) {
                    StorageDiskView sDiskView = sDisksIt.next();
                    // Records are keyed by the VM disk name, not the storage disk name shown in
                    // the first column.
                    Record record = new Record(sDiskView.getVMDiskName(),
                            columns.size());
                    if (sDiskView.getStorageDiskID() == null) {
                        record.addField(sDiskView.getStorageDiskName());
                    } else {
                        record.addField(sDiskView.getVMDiskName(), TYPE_VOLUME,
                                sDiskView.getStorageDiskName());
                    }

                    record.addField(sDiskView.getStorageArrayName());

                    // A missing array type gives an empty string, not null. The name is resolved
                    // through the ArrayType enum. An unmatched name is logged at debug level
                    // together with the raw value.
                    if (sDiskView.getStorageArrayType() != null) {
                        ArrayType aType = null;
                        try {
                            aType = ArrayType.valueOf(sDiskView
                                    .getStorageArrayType());
                        } catch (IllegalArgumentException iae) {
                            record.addField(sDiskView.getStorageArrayType());
                            String message = "ArrayType enum type has no constant with the specified name "
                                    + sDiskView.getStorageArrayType();
                            LoggingHelper.log(Severity.DEBUG,
                                    message, message, null);
                        }
                        record.addField(this.getArrayTypeString(aType));
                    } else {
                        record.addField("");
                    }

                    // Thin and normal come from the bundle. They depend only on the boolean flag,
                    // so this column is never null.
                    if (sDiskView.isThinProvisioned()) {
                        record.addField(resourceBundle
                                .getString("Constant.thin"));
                    } else {
                        record.addField(resourceBundle
                                .getString("Constant.normal"));
                    }
                    // The total size column shows the requested capacity of the storage disk.
                    String requestedSizeStr = sDiskView
                            .getStorageRequestedCapacity();
                    if (requestedSizeStr != null
                            && !requestedSizeStr.isEmpty()) {
                        Double requestedSizeDbl = Double
                                .parseDouble(requestedSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(requestedSizeDbl));
                    } else {
                        record.addField(null);
                    }
                    String allocatedSizeStr = sDiskView
                            .getStorageAllocatedCapacity();
                    if (allocatedSizeStr != null
                            && !allocatedSizeStr.isEmpty()) {
                        Double allocatedSizeDbl = Double
                                .parseDouble(allocatedSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(allocatedSizeDbl));
                    } else {
                        record.addField(null);
                    }

                    // The available storage pool column is filled from the pool capacity.
                    String poolSizeStr = sDiskView.getStoragePoolCapacity();
                    if (poolSizeStr != null && !poolSizeStr.isEmpty()) {
                        Double poolSizeDbl = Double.parseDouble(poolSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(poolSizeDbl));
                    } else {
                        record.addField(null);
                    }

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            table.sort();
        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }

    /**
     * Builds the host table for a dsID with two columns: the host and whether it uses multiple
     * paths.
     */
    public Table getAllDSHostsStrings(String vcIDstr, String vCUID,
            String dsID) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "hostsHeader";
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(resourceBundle.getString("Hosts.name"), 80,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Hosts.multiPath"), 100,
                String.class, 
                resourceBundle.getString("Tooltip.Hosts.MultiplePaths")));

        List<Record> rows = new ArrayList<Record>();

        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<HostView> hosts = mgmtQueryBean.getDSHosts(vcIDstr, vCUID,
                    dsID, false);
            if (hosts != null) {
                Iterator<HostView> hostsIt = hosts.iterator();
                while (hostsIt.hasNext()) {
                    HostView hostView = hostsIt.next();
                    Record record = new Record(hostView.getName(),
                            columns.size());
                    // Hosts without an ID are shown by name only. Otherwise the ID and the host
                    // type go with the name.
                    if (hostView.getHostId() == null) {
                        record.addField(hostView.getName());
                    } else {
                        record.addField(hostView.getHostId(), TYPE_HOST,
                                hostView.getName());
                    }

                    // The status string is matched against HostMultipathStatus. YES and NO map to
                    // the bundle's yes and no labels, and any other constant gives a null field. A
                    // string that names no constant is shown as it is and logged at debug level.
                    try {
                        if (HostMultipathStatus.YES.equals(HostMultipathStatus
                                .valueOf(hostView.getMultiPathStatus()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.yes"));
                        } else if (HostMultipathStatus.NO
                                .equals(HostMultipathStatus.valueOf(hostView
                                        .getMultiPathStatus()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.no"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException iae) {
                        record.addField(hostView.getMultiPathStatus());
                        String message = "HostMultipathStatus enum type has no constant with the specified name "
                                + hostView.getMultiPathStatus();
                        LoggingHelper.log(Severity.DEBUG,
                                message, message, null);
                    }

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            table.sort();
        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }

    /**
     * Builds the path table for a dsID with fourteen columns, one record per path. Records are
     * keyed by the disk ID, which is also the first field. Every branch below adds exactly one
     * field, in column order.
     */
    public Table getAllDSPathsStrings(String vcIDstr, String vCUID,
            String dsID) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "pathsHeader";

        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("Paths.diskIdentifier"),
                200, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("Paths.storageArray"),
                100, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayName")));
        columns.add(new Column(resourceBundle.getString("Paths.host"), 100,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.hostWWN"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayWWN"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayType"), 150,
                String.class, ""));
        columns.add(new Column(
                resourceBundle.getString("Paths.arrayController"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayController")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPort"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        columns.add(new Column(resourceBundle.getString("Paths.hostGroup"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.Hostgroup")));
        columns.add(new Column(resourceBundle.getString("Paths.access"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.HostAccess")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPortSpeed"),
                150, String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.hostMode"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.HostMode")));
        columns.add(new Column(resourceBundle.getString("Paths.preferredPath"),
                100, String.class,
                resourceBundle.getString("Tooltip.Paths.PreferredPath")));
        columns.add(new Column(resourceBundle.getString("Paths.isActivePath"),
                100, String.class,
                resourceBundle.getString("Tooltip.Paths.ActivePath")));

        List<Record> rows = new ArrayList<Record>();
        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<PathView> paths = mgmtQueryBean.getDSPaths(vcIDstr, vCUID,
                    dsID, false);
            if (paths != null) {
                Iterator<PathView> pathsIt = paths.iterator();
                while (pathsIt.hasNext()) {
                    PathView pathView = pathsIt.next();
                    Record record = new Record(pathView.getDiskID(),
                            columns.size());
                    record.addField(pathView.getDiskID());
                    record.addField(pathView.getArrayName());
                    // Same rule as the host table: with a host ID the field carries the ID and the
                    // host type as well as the name.
                    if (pathView.getHostID() == null) {
                        record.addField(pathView.getHostName());
                    } else {
                        record.addField(pathView.getHostID(), TYPE_HOST,
                                pathView.getHostName());
                    }
                    record.addField(pathView.getHostPortWWN());
                    record.addField(pathView.getArrayPortWWN());
                    record.addField(this.getArrayTypeString(pathView
                            .getArrayType()));
                    record.addField(pathView.getArrayControllerName());
                    record.addField(pathView.getArrayPortName());
                    record.addField(pathView.getHostGroupName());
                    // A null access mode gives an empty string. A value is first matched against
                    // ArrayPresentationHostAccess. An unknown name is logged at debug level and
                    // shown as it is. A known constant is looked up as
                    // "ArrayPresentationHostAccess." plus the constant, and the raw value is kept
                    // if the bundle has no such key. For example, a constant READ_WRITE would be
                    // looked up under "ArrayPresentationHostAccess.READ_WRITE".
                    String ams = pathView.getAccessMode();
                    if (ams != null) {
                        ArrayPresentationHostAccess accessMode = null;
                        try {
                            accessMode = ArrayPresentationHostAccess
                                    .valueOf(ams);
                        } catch (IllegalArgumentException iae) {
                            String message = "ArrayPresentationHostAccess enum type has no constant with the specified name "
                                    + ams;
                            LoggingHelper.log(Severity.DEBUG,
                                    message, message, null);
                        }
                        String amss = ams;
                        if (accessMode != null) {
                            try {
                                amss = resourceBundle
                                        .getString("ArrayPresentationHostAccess."
                                                + accessMode);
                            } catch (MissingResourceException mre) {
                                // no label, keep the raw value
                            }
                        }
                        record.addField(amss);
                    } else {
                        record.addField("");
                    }
                    // A null or empty port speed gives null. The AUTO and NOT_CONNECTED constants
                    // are compared by their string form and shown as bundle labels. Any other
                    // value must be a whole number for Long.parseLong. Otherwise
                    // NumberFormatException leaves the method uncaught.
                    String pathAS = pathView.getArrayPortSpeed();
                    if (pathAS != null && !pathAS.isEmpty()) {
                        if (ArrayPortSpeed.AUTO.toString().equals(pathAS)) {
                            record.addField(resourceBundle
                                    .getString("Constant.auto"));
                        } else if (ArrayPortSpeed.NOT_CONNECTED.toString()
                                .equals(pathAS)) {
                            record.addField(resourceBundle
                                    .getString("Constant.notConnected"));
                        } else {
                            record.addField(CapacityConverter
                                    .convertSpeed(Long.parseLong(pathAS)));
                        }
                    } else {
                        record.addField(null);
                    }
                    // The host mode follows the access mode rules: null gives an empty string, an
                    // unknown name is logged and shown raw, and a known constant is looked up as
                    // "ArrayPresentationHostMode." plus the constant, keeping the raw value when
                    // the key is missing.
                    String hostMode = pathView.getHostMode();
                    if (hostMode != null) {
                        ArrayPresentationHostMode hMode = null;
                        try {
                            hMode = ArrayPresentationHostMode.valueOf(hostMode);
                        } catch (IllegalArgumentException iae) {
                            String message = "ArrayPresentationHostMode " +
                                    "enum type has no constant with the " +
                                    "specified name " + hostMode;
                            LoggingHelper.log(Severity.DEBUG,
                                    message, message, null);
                        }
                        String hostModes = hostMode;
                        if (hMode != null) {
                            try {
                                hostModes = resourceBundle
                                        .getString("ArrayPresentationHostMode."
                                                + hMode);
                            } catch (MissingResourceException mre) {
                                // no label, keep the raw value
                            }
                        }
                        record.addField(hostModes);
                    } else {
                        record.addField("");
                    }
                    // A null preferred path is checked before valueOf and gives a null field. YES,
                    // NO and NO_PREFERENCE map to bundle labels. A name that matches no constant
                    // is shown raw and logged at debug level.
                    try {
                        if (pathView.getPreferredPath() == null) {
                            record.addField(null);
                        } else if (ArrayDiskPreferredPath.YES
                                .equals(ArrayDiskPreferredPath.valueOf(pathView
                                        .getPreferredPath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.yes"));
                        } else if (ArrayDiskPreferredPath.NO
                                .equals(ArrayDiskPreferredPath.valueOf(pathView
                                        .getPreferredPath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.no"));
                        } else if (ArrayDiskPreferredPath.NO_PREFERENCE
                                .equals(ArrayDiskPreferredPath.valueOf(pathView
                                        .getPreferredPath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.noPreference"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException iae) {
                        record.addField(pathView.getPreferredPath());
                        String message = "ArrayDiskPreferredPath" +
                                " enum type has no constant with the " +
                                "specified name " + pathView.getPreferredPath();
                        LoggingHelper.log(Severity.DEBUG,
                                message, message, null);
                    }

                    // The active path column is handled the same way: null gives null. ACTIVE,
                    // STANDBY, DEAD, DISABLED and UNKNOWN each map to their own bundle label. A
                    // name outside VPathState is shown raw and logged.
                    try {
                        if (pathView.getActivePath() == null) {
                            record.addField(null);
                        } else if (VPathState.ACTIVE.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.active"));
                        } else if (VPathState.STANDBY.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.standby"));
                        } else if (VPathState.DEAD.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.dead"));
                        } else if (VPathState.DISABLED.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.disabled"));
                        } else if (VPathState.UNKNOWN.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.unknown"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException iae) {
                        record.addField(pathView.getActivePath());
                        String message = "VPathState enum type has no constant" +
                                " with the specified name "
                                + pathView.getActivePath();
                        LoggingHelper.log(Severity.DEBUG, message,
                                message, null);
                    }

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            table.sort();
        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }
}
