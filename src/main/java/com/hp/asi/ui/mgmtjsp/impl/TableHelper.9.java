package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayDiskPreferredPath;
import com.hp.asi.core.api.array.enums.ArrayDiskType;
import com.hp.asi.core.api.array.enums.ArrayPortSpeed;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostAccess;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostMode;
import com.hp.asi.core.api.array.enums.ArrayRAIDLevel;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.vm.enums.VHostBusAdapterType;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.HBAView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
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
 * Builds the storage disk, HBA and path tables shown for one host. Each method builds its column
 * list first and then adds one Record per view row. Every Record must get exactly one addField
 * call per column, in column order, or values land under the wrong headers.
 */
public class TableHelper {
    /**
     * Loaded once when the class initialises. Every getString call on it throws
     * MissingResourceException for an absent key. The column headers and tooltips are not guarded,
     * so one missing key fails the whole table.
     */
    private static final ResourceBundle resourceBundle
            = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");


    /**
     * Returns the storage disk table for one host. With a null or empty hostID, or no query bean,
     * it returns the column headers with no rows, and that empty table is not sorted. Exceptions
     * from the query bean and NumberFormatException from the capacity columns pass to the caller.
     */
    public Table getAllHostStorageDisksStrings(String sessionID,
            String connObjID, String hostID) throws RemoteException,
            MgmtQueryException, NamingException, NotAuthenticatedException {
        String headerId = "storageDisksHeader";
        List<Column> columns = new ArrayList<Column>();

        // add the columns for the storage disk table
        columns.add(new Column(resourceBundle.getString("StorageDisks.identifier"), 200, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.array"), 100, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.arrayType"), 150, String.class,
                ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.datastoreOrRdm"), 100,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.type"), 100, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.paths"), 80, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.vmWareDiskIdentifier"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.pathID"), 100, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.PathId")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.raidLevel"), 120, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.totalSize"), 200, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.allocatedSize"), 200, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.thin"), 150,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.diskType"), 100, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.pool"), 100,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.StoragePool")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.availableStoragePool"), 200, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.emulationType"), 200,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskEmulationType")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.isReplicated"), 100,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.Replicated")));

        // create the storage disk table rows
        List<Record> rows = new ArrayList<Record>();
        // An empty hostID is treated like null, so the query bean is never asked about it.
        if (hostID != null && !hostID.isEmpty()) {
            MgmtQueryLocal queryBean = getQueryBean();
            if (queryBean == null) {
                return new Table(headerId, columns, rows);
            }
            // A null result is treated like an empty list and still gives a sorted, empty table.
            List<StorageDiskView> storages = queryBean.getHostStorageDisks(sessionID, connObjID, hostID, false);

            if (storages != null) {
                for (StorageDiskView storage : storages) {
                    // The storage disk name is the record's identifier, and the column count sizes
                    // its field list.
                    Record record = new Record(storage.getStorageDiskName(), columns.size());
                    // Without a storage disk ID only the plain name is shown. Otherwise the
                    // three-argument form also carries a VM disk name and the volume type label.
                    if (storage.getStorageDiskID() == null) {
                        record.addField(storage.getStorageDiskName());
                    } else {
                        record.addField(storage.getVMDiskName(), resourceBundle.getString("Type.volume"), storage.getStorageDiskName());
                    }
                    record.addField(storage.getStorageArrayName());

                    // The enum lookup runs only on a non-null value, because Enum.valueOf throws
                    // NullPointerException for a null name rather than IllegalArgumentException.
                    if (storage.getStorageArrayType() != null) {
                        ArrayType arrayType = null;
                        try {
                            arrayType = ArrayType.valueOf(storage.getStorageArrayType());
                        } catch (IllegalArgumentException e) {
                            record.addField(storage.getStorageArrayType());
                            String message = "ArrayType enum type has no constant with the specified name " + storage.getStorageArrayType();
                            LoggingHelper.log(Severity.DEBUG, message , message, null);
                        }
                        record.addField(getArrayTypeString(arrayType));
                    } else {
                        record.addField("");
                    }

                    // Same pattern as the disk name: the plain datastore name when there is no ID,
                    // otherwise the ID with the datastore type label.
                    if (storage.getDatastoreID() == null) {
                        record.addField(storage.getDatastoreName());
                    } else {
                        record.addField(storage.getDatastoreID(),resourceBundle.getString("Type.datastore"), storage.getDatastoreName());
                    }
                    record.addField(storage.getVMStoreType());
                    record.addField(storage.getVMNumberOfPaths());
                    record.addField(storage.getVMDiskName());
                    record.addField(storage.getPathID());
                    // A null RAID level is added as a null field, not the empty string the array
                    // type column uses.
                    if (storage.getStorageRaidLevel() == null) {
                        record.addField(storage.getStorageRaidLevel());
                    } else {
                        // Unknown RAID level names are logged at debug level and shown as
                        // received. Known ones are shown as the bundle text under
                        // "ArrayRAIDLevel." plus the constant name, or as received if that key is
                        // missing.
                        ArrayRAIDLevel arrayRaid = null;
                        try {
                            arrayRaid = ArrayRAIDLevel.valueOf(storage.getStorageRaidLevel());
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayRAIDLevel enum type has no constant with the specified name " + storage.getStorageRaidLevel();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);
                        }
                        String sArrayRaid = null;
                        if (arrayRaid != null) {
                            try {
                                sArrayRaid = resourceBundle.getString("ArrayRAIDLevel." + arrayRaid);
                            } catch (MissingResourceException e) {
                                sArrayRaid = storage.getStorageRaidLevel();
                            }
                        } else {
                            sArrayRaid = storage.getStorageRaidLevel();
                        }
                        record.addField(sArrayRaid);
                    }

                    // This variable is reused for the three capacity columns: requested, allocated
                    // and pool capacity.
                    String CapacityString = storage.getStorageRequestedCapacity();
                    if (CapacityString != null && !CapacityString.isEmpty()) {
                        // The value must parse as a double. A non-numeric string throws
                        // NumberFormatException, which is not caught here and aborts the whole
                        // table. Null or empty gives a null field.
                        record.addField((CapacityConverter.convertCapacity(Double.parseDouble(CapacityString))));
                    } else {
                        record.addField(null);
                    }

                    CapacityString = storage.getStorageAllocatedCapacity();
                    if (CapacityString != null && !CapacityString.isEmpty()) {
                        record.addField((CapacityConverter.convertCapacity(Double.parseDouble(CapacityString))));
                    } else {
                        record.addField(null);
                    }

                    // Exactly one of the two labels is always added, so this column is never
                    // empty.
                    if (storage.isThinProvisioned()) {
                        record.addField(resourceBundle.getString("Constant.thin"));
                    } else {
                        record.addField(resourceBundle.getString("Constant.normal"));
                    }

                    // Same lookup as the RAID level. A null type stays null, an unknown name is
                    // shown as received, and a missing "ArrayDiskType." key falls back to the raw
                    // string.
                    if (storage.getStorageDiskType() == null) {
                        record.addField(storage.getStorageDiskType());
                    } else {
                        ArrayDiskType arrayDiskType = null;
                        try {
                            arrayDiskType = ArrayDiskType.valueOf(storage.getStorageDiskType());
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayDiskType enum type has no constant with the specified name " + storage.getStorageDiskType();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);
                        }
                        String sArrayDiskType = null;
                        if (arrayDiskType != null) {
                            try {
                                sArrayDiskType = resourceBundle.getString("ArrayDiskType." + arrayDiskType);
                            } catch (MissingResourceException e) {
                                sArrayDiskType = storage.getStorageDiskType();
                            }
                        } else {
                            sArrayDiskType = storage.getStorageDiskType();
                        }
                        record.addField(sArrayDiskType);
                    }

                    record.addField(storage.getStoragePoolName());

                    CapacityString = storage.getStoragePoolCapacity();
                    if (CapacityString != null && !CapacityString.isEmpty()) {
                        record.addField((CapacityConverter.convertCapacity(Double.parseDouble(CapacityString))));
                    } else {
                        record.addField(null);
                    }

                    record.addField(storage.getStorageEmulationType());
                    // Like the thin column, this always gets a yes or no label.
                    if (storage.isReplicated()) {
                        record.addField(resourceBundle.getString("Constant.yes"));
                    } else {
                        record.addField(resourceBundle.getString("Constant.no"));
                    }

                    rows.add(record);
                }
            }
            // Rows are sorted only when the host query ran; the early returns give unsorted
            // tables.
            Table table = new Table(headerId, columns, rows);
            table.sort();
            return table;
        } else {
            return new Table(headerId, columns, rows);
        }
    }


    /**
     * Returns the HBA table for one host, with three columns: device name, adapter type and WWN.
     * It follows the same rules as the storage disk table for a null or empty hostID, a missing
     * query bean and a null result.
     */
    public Table getAllHostHBAsStrings(String sessionID, String connObjID, String hostID)
            throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        String headerId = "hbasHeader";
        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("HBA.deviceIdentifier"), 150, String.class,
                resourceBundle.getString("Tooltip.HBAS.VMwareDeviceIdentifier")));
        columns.add(new Column(resourceBundle.getString("HBA.type"), 100,
                String.class, resourceBundle.getString("Tooltip.HBAS.Type")));
        columns.add(new Column(resourceBundle.getString("HBA.wwn"), 100,
                String.class, ""));

        List<Record> rows = new ArrayList<Record>();
        if (hostID != null && !hostID.isEmpty()) {
            MgmtQueryLocal queryBean = getQueryBean();
            if (queryBean == null) {
                return new Table(headerId, columns, rows);
            }
            List<HBAView> hbas = queryBean.getHostHBAs(sessionID, connObjID, hostID, false);

            if (hbas != null) {
                for (HBAView hba : hbas) {
                    // The device name is both the record identifier and the first field.
                    Record record = new Record(hba.getDeviceName(),
                            columns.size());
                    record.addField(hba.getDeviceName());
                    // A null adapter type gives an empty string. Unknown names and missing
                    // "VHostBusAdapterType." keys fall back to the raw device type string.
                    if (hba.getDeviceType() != null) {
                        VHostBusAdapterType deviceType = null;
                        try {
                            deviceType = VHostBusAdapterType.valueOf(hba.getDeviceType());
                        } catch (IllegalArgumentException e) {
                            String message = "VHostBusAdapterType enum type has no constant with the specified name " + hba.getDeviceType();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);
                        }
                        String sDeviceType = null;
                        if (deviceType != null) {
                            try {
                                sDeviceType = resourceBundle.getString("VHostBusAdapterType." + deviceType);
                            } catch (MissingResourceException e) {
                                sDeviceType = hba.getDeviceType();

                            }
                        } else {
                            sDeviceType = hba.getDeviceType();
                        }
                        record.addField(sDeviceType);
                    } else {
                        record.addField("");

                    }
                    record.addField(hba.getDeviceWWN());

                    rows.add(record);
                }
            }

            Table table = new Table(headerId, columns, rows);
            table.sort();
            return table;
        } else {
            return new Table(headerId, columns, rows);
        }
    }


    /**
     * Returns the path table for one host, with fifteen columns and one row per path. It follows
     * the same empty-table rules as the other two methods. A non-numeric port speed throws
     * NumberFormatException to the caller.
     */
    public Table getAllHostPathsStrings(String sessionID, String connObjID, String hostID)
            throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        List<Record> rows = new ArrayList<Record>(0);
        String headerId = "pathsHeader";
        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("Paths.diskIdentifier"), 200, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("Paths.storageArray"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayName")));
        columns.add(new Column(resourceBundle.getString("Paths.hostWWN"), 150, String.class,
                ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayWWN"), 150, String.class,
                ""));
        columns.add(new Column(resourceBundle.getString("Paths.lun"), 80, String.class,
                ""));

        columns.add(new Column(resourceBundle.getString("Paths.arrayType"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayController"), 120,
                String.class, resourceBundle.getString("Tooltip.Paths.ArrayController")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPort"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        columns.add(new Column(resourceBundle.getString("Paths.hostGroup"), 150,
                String.class, resourceBundle.getString("Tooltip.Paths.Hostgroup")));
        columns.add(new Column(resourceBundle.getString("Paths.access"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.HostAccess")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPortSpeed"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.hostMode"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.HostMode")));
        columns.add(new Column(resourceBundle.getString("Paths.preferredPath"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.PreferredPath")));
        columns.add(new Column(resourceBundle.getString("Paths.isActivePath"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.ActivePath")));
        columns.add(new Column(resourceBundle.getString("Paths.pathID"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.PathId")));

        if (hostID != null && !hostID.isEmpty()) {
            MgmtQueryLocal queryBean = getQueryBean();
            if (queryBean == null) {
                return new Table(headerId, columns, rows);
            }
            List<PathView> paths = queryBean.getHostPaths(sessionID, connObjID,
                    hostID, false);
            if (paths != null) {
                for (PathView pathview : paths) {
                    // The disk ID is both the record identifier and the first field.
                    Record record = new Record(pathview.getDiskID(), columns.size());
                    record.addField(pathview.getDiskID());
                    record.addField(pathview.getArrayName());
                    record.addField(pathview.getHostPortWWN());
                    record.addField(pathview.getArrayPortWWN());
                    record.addField(pathview.getLunNumber());

                    record.addField(getArrayTypeString(pathview.getArrayType()));
                    record.addField(pathview.getArrayControllerName());
                    record.addField(pathview.getArrayPortName());
                    record.addField(pathview.getHostGroupName());
                    // A null access mode gives an empty string. Otherwise it follows the same
                    // lookup with a raw-string fallback as the other enum columns.
                    if (pathview.getAccessMode() != null) {
                        String sHostAccessMode = null;
                        ArrayPresentationHostAccess hostAccessMode = null;
                        try {
                            hostAccessMode = ArrayPresentationHostAccess.valueOf(pathview.getAccessMode());;
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayPresentationHostAccess enum type has no constant with the specified name " + pathview.getAccessMode();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);;
                        }
                        if (hostAccessMode != null) {
                            try {
                                sHostAccessMode = resourceBundle.getString("ArrayPresentationHostAccess." + hostAccessMode);
                            } catch (MissingResourceException e) {
                                sHostAccessMode = pathview.getAccessMode();
                            }
                        } else {
                            sHostAccessMode = pathview.getAccessMode();
                        }

                        record.addField(sHostAccessMode);
                    } else {
                        record.addField("");
                    }

                    // AUTO and NOT_CONNECTED are checked first because they are not numbers. Any
                    // other non-empty value must parse as a long or Long.parseLong throws.
                    String sCapacity = pathview.getArrayPortSpeed();
                    if (sCapacity != null && !sCapacity.isEmpty()) {
                        if (ArrayPortSpeed.AUTO.toString().equals(sCapacity)) {
                            record.addField(resourceBundle.getString("Constant.auto"));
                        } else if (ArrayPortSpeed.NOT_CONNECTED.toString().equals(sCapacity)) {
                            record.addField(resourceBundle.getString("Constant.notConnected"));
                        } else {
                            record.addField(CapacityConverter.convertSpeed(Long.parseLong(sCapacity)));
                        }
                    } else {
                        record.addField(null);
                    }

                    // A null host mode gives an empty string. Unknown names and missing
                    // "ArrayPresentationHostMode." keys fall back to the raw value.
                    if (pathview.getHostMode() != null) {
                        String sHostMode = null;
                        ArrayPresentationHostMode hostMode = null;
                        try {
                            hostMode = ArrayPresentationHostMode.valueOf(pathview.getHostMode());
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayPresentationHostMode enum type has no constant with the specified name " + pathview.getHostMode();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);;
                        }
                        if (hostMode != null) {
                            try {
                                sHostMode = resourceBundle.getString("ArrayPresentationHostMode." + hostMode);
                            } catch (MissingResourceException e) {
                                sHostMode = pathview.getHostMode();
                            }
                        } else {
                            sHostMode = pathview.getHostMode();
                        }

                        record.addField(sHostMode);
                    } else {
                        record.addField("");
                    }

                    // All valueOf calls for this column share one catch. An unknown name throws
                    // before any addField in the try block runs, so the catch adds the single
                    // field for this column: the raw preferred path string. A null value gives a
                    // null field and skips valueOf.
                    try {
                        if (pathview.getPreferredPath() == null) {
                            record.addField(null);
                        } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(pathview.getPreferredPath()))) {
                            record.addField(resourceBundle.getString("Constant.yes"));
                        } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(pathview.getPreferredPath()))) {
                            record.addField(resourceBundle.getString("Constant.no"));
                        } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(pathview.getPreferredPath()))) {
                            record.addField(resourceBundle.getString("Constant.noPreference"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException e) {
                        record.addField(pathview.getPreferredPath());
                        String message = "ArrayDiskPreferredPath enum type has no constant with the specified name " + pathview.getPreferredPath();
                        LoggingHelper.log(Severity.DEBUG, message, message, null);;
                    }

                    // Same scheme as the preferred path column. The five known path states map to
                    // bundle labels, any other constant gives null, and an unknown name adds the
                    // raw string once through the catch.
                    try {
                        if (pathview.getActivePath() == null) {
                            record.addField(null);
                        } else if (VPathState.ACTIVE.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.active"));
                        } else if (VPathState.STANDBY.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.standby"));
                        } else if (VPathState.DEAD.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.dead"));
                        } else if (VPathState.DISABLED.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.disabled"));
                        } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.unknown"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException e) {
                        record.addField(pathview.getActivePath());
                        String message = "VPathState enum type has no constant with the specified name " + pathview.getActivePath();
                        LoggingHelper.log(Severity.DEBUG, message, message, null);;
                    }

                    record.addField(pathview.getPathID());

                    rows.add(record);
                }
            }
            Table table = new Table(headerId, columns, rows);
            table.sort();
            return table;
        } else {
            return new Table(headerId, columns, rows);
        }
    }

}
