package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayDiskPreferredPath;
import com.hp.asi.core.api.array.enums.ArrayDiskType;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostAccess;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostMode;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.core.util.TableDataComparator;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.naming.NamingException;

public class TableHelper {

    /**
     * getBundle with no locale argument resolves the messages once, with the JVM default locale,
     * when the class loads. Every caller therefore gets that locale's labels. A missing bundle or
     * missing key in these static lookups makes class initialization fail.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    // localized entity type names used for links
    private static final String TYPE_VM = resourceBundle.getString("Type.virtualMachine");
    /**
     * These labels are the link type markers for record fields. getAllVirtualMachines and
     * getDatastores reload the same keys and compare viewType against them, so a viewType taken
     * from these values will match.
     */
    private static final String TYPE_DS = resourceBundle.getString("Type.datastore");
    private static final String TYPE_HOST = resourceBundle.getString("Type.host");
    private static final String TYPE_TEMPLATE = resourceBundle.getString("Type.template");

    /**
     * Returns all host to volume data for a given host id as a table.
     *
     * @throws RemoteException
     * @throws MgmtQueryException
     * @throws NotAuthenticatedException
     * @throws NamingException
     */
    private Table getAllHostVMToVolumesStrings(String autoRefreshURL, String clearEntitiesURL, String hostId) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {

        // The list starts at zero capacity because the early returns below reuse it for an empty
        // table that still carries all 27 headers. ensureCapacity sizes it once the row count is
        // known.
        final ArrayList<Record> tableData = new ArrayList<>(0);

        final String headerId = "vmToVolumesHeader";

        final List<Column> headerNames = new ArrayList<>();

        // 0 - VMToVolumes.vmName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.vmName"), 200, String.class, ""));

        // 1 - VMToVolumes.provisionedCapacity
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.provisionedCapacity"), 100, String.class, resourceBundle.getString("Tooltip.VirtualMachine.VMDKProvisionedCapacity")));

        // 2 - VMToVolumes.allocatedCapacity
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.allocatedCapacity"), 100, String.class, resourceBundle.getString("Tooltip.VirtualMachine.VMDKUsedCapacity")));

        // 3 - VMToVolumes.pathName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.pathName"), 100, String.class, ""));

        // 4 - VMToVolumes.vDiskType
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.vDiskType"), 100, String.class, ""));

        // 5 - VMToVolumes.datastoreName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.datastoreName"), 150, String.class, ""));

        // 6 - VMToVolumes.totalSize
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.totalSize"), 100, String.class, resourceBundle.getString("Tooltip.Datastore.VMDKProvisionedCapacity")));

        // 7 - VMToVolumes.allocatedSize
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.allocatedSize"), 100, String.class, resourceBundle.getString("Tooltip.Datastore.VMDKUsedCapacity")));

        // 8 - VMToVolumes.thin
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.thin"), 100, String.class, resourceBundle.getString("Tooltip.VirtualDisks.VMwareProvisioned")));

        // 9 - VMToVolumes.vDiskName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.vDiskName"), 150, String.class, ""));

        // 10 - VMToVolumes.diskName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.diskName"), 100, String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));

        // 11 - VMToVolumes.arrayName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayName"), 100, String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));

        // 12 - VMToVolumes.arrayType
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayType"), 100, String.class, ""));

        // 13 - VMToVolumes.diskType
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.diskType"), 100, String.class, ""));

        // 14 - VMToVolumes.hostName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostName"), 100, String.class, ""));

        // 15 - VMToVolumes.currentOwner
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.currentOwner"), 100, String.class, ""));

        // 16 - VMToVolumes.hostPortWWN
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostPortWWN"), 100, String.class, ""));

        // 17 - VMToVolumes.arrayPortWWN
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayPortWWN"), 100, String.class, ""));

        // 18 - VMToVolumes.lun
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.lun"), 100, String.class, ""));

        // 19 - VMToVolumes.controller
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.controller"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayController")));

        // 20 - VMToVolumes.arrayPortName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayPortName"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayPort")));

        // 21 - VMToVolumes.hostGroup
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostGroup"), 100, String.class, resourceBundle.getString("Tooltip.Paths.Hostgroup")));

        // 22 - VMToVolumes.access
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.access"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostAccess")));

        // 23 - VMToVolumes.hostMode
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostMode"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostMode")));

        // 24 - VMToVolumes.preferredPath
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.preferredPath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.PreferredPath")));

        // 25 - VMToVolumes.isActivePath
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.isActivePath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ActivePath")));

        // 26 - VMToVolumes.pathID
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.pathID"), 100, String.class, resourceBundle.getString("Tooltip.Paths.PathId")));

        // if no host is specified return empty table
        if (hostId == null || hostId.isEmpty()) {
            // Without a host id no query is made, and the header-only table is returned unsorted.
            return new Table(headerId, headerNames, tableData);
        }

        final MgmtQueryLocal mgmtQuery = getQueryBean();
        
        if (mgmtQuery == null) {
            // A null query bean also yields the header-only table instead of an exception.
            return new Table(headerId, headerNames, tableData);
        }

        final List<VMToVolumeView> vmToVolumeViews = mgmtQuery.getHostVMToVolumes(autoRefreshURL, clearEntitiesURL, hostId, false);

        // A null result is treated as no rows. Unlike the two earlier returns, this empty table is
        // sorted before it is returned.
        if (vmToVolumeViews == null) {
            final Table table = new Table(headerId, headerNames, tableData);
            table.sort();
            return table;
        }

        // This is only a capacity hint; the rows are still added one by one below.
        tableData.ensureCapacity(vmToVolumeViews.size());

        for (VMToVolumeView vmToVolumeView : vmToVolumeViews) {

            // Every row must receive exactly one addField per column, in header order 0 to 26.
            // Each branch below adds a single field, using null or "" as a placeholder where
            // needed. A missing or doubled field shifts every later value under the wrong header.
            final Record record = new Record(vmToVolumeView.getVMName(), headerNames.size());

            // 0 - VM name
            if (vmToVolumeView.getVMId() == null) {
                // no vm id, so the name is shown without a link
                record.addField(vmToVolumeView.getVMName());
            } else {
                // vm name and id are filled out, so link to an item

                // set type
                final String type;
                if (vmToVolumeView.isTemplate()) {
                    type = TYPE_TEMPLATE;
                } else {
                    type = TYPE_VM;
                }

                // The three-argument form builds a link field from id, type label and display
                // name. Templates get TYPE_TEMPLATE instead of TYPE_VM, so the two are linked with
                // different types.
                record.addField(vmToVolumeView.getVMId(), type, vmToVolumeView.getVMName());
            }

            // 1 - Provisioned capacity
            {
                String vmdkProvisionCapacity = vmToVolumeView.getVMDK_RDMProvisionedCapacity();
                if (vmdkProvisionCapacity != null && !vmdkProvisionCapacity.isEmpty()) {
                    // The capacity text must parse as a double. A NumberFormatException is not
                    // caught here and ends the whole table build. A null or empty value gives a
                    // null field, not zero.
                    vmdkProvisionCapacity = CapacityConverter.convertCapacity(Double.parseDouble(vmdkProvisionCapacity));
                    record.addField(vmdkProvisionCapacity);
                } else {
                    record.addField(null);
                }
            }

            // 2 - Allocated capacity
            {
                String vmdkUsedCapacity = vmToVolumeView.getVMDK_RDMUsedCapacity();
                if (vmdkUsedCapacity != null && !vmdkUsedCapacity.isEmpty()) {
                    vmdkUsedCapacity = CapacityConverter.convertCapacity(Double.parseDouble(vmdkUsedCapacity));
                    record.addField(vmdkUsedCapacity);
                } else {
                    record.addField(null);
                }
            }

            // Columns 3 and 4 are copied from the view unchanged.
            record.addField(vmToVolumeView.getVDiskPath());
            record.addField(vmToVolumeView.getVDiskType());

            // 5 - Datastore Name and Type
            if (vmToVolumeView.getDatastoreID() == null) {
                // no datastore id for link
                record.addField(vmToVolumeView.getDatastoreName());
            } else {
                final String type = TYPE_DS;
                // Datastore links always use the datastore type label. The plain name is used only
                // when the id is null.
                record.addField(vmToVolumeView.getDatastoreID(), type, vmToVolumeView.getDatastoreName());
            }

            // 6 - Total size
            {
                String totalSize = vmToVolumeView.getVDiskTotalSize();
                if (totalSize != null && !totalSize.isEmpty()) {
                    totalSize = CapacityConverter.convertCapacity(Double.parseDouble(totalSize));
                    record.addField(totalSize);
                } else {
                    record.addField(null);
                }
            }

            // 7 - Allocated size
            {
                String allocatedSize = vmToVolumeView.getAllocatedSize();
                if (allocatedSize != null && !allocatedSize.isEmpty()) {
                    allocatedSize = CapacityConverter.convertCapacity(Double.parseDouble(allocatedSize));
                    record.addField(allocatedSize);
                } else {
                    record.addField(null);
                }
            }

            // Columns 8 to 11 are copied as received, with no enum or capacity conversion.
            record.addField(vmToVolumeView.getVMThPStatus());
            record.addField(vmToVolumeView.getVDiskName());
            record.addField(vmToVolumeView.getStorageDiskName());
            record.addField(vmToVolumeView.getStorageArrayName());

            // 12 - Array Type
            if (vmToVolumeView.getStorageArrayType() != null) {
                // convert enum to localized string
                ArrayType arrayType = null;
                try {
                    // When valueOf throws, the catch adds the raw text and arrayType stays null,
                    // so nothing more is added below. When it succeeds, the field is added only at
                    // the getArrayTypeString call. Either way the row gains exactly one field for
                    // column 12.
                    arrayType = ArrayType.valueOf(vmToVolumeView.getStorageArrayType());
                } catch (IllegalArgumentException ex) {
                    record.addField(vmToVolumeView.getStorageArrayType());
                    LoggingHelper.log(Severity.DEBUG, "ArrayType enum type has no constant with the specified name " + vmToVolumeView.getStorageArrayType(), "ArrayType enum type has no constant with the specified name " + vmToVolumeView.getStorageArrayType(), null);

                }
                if (arrayType != null) {
                    record.addField(getArrayTypeString(arrayType));
                }

            } else {
                // A null array type shows "". A null host id or null preferred path shows null
                // instead.
                record.addField("");
            }

            // 13 - ArrayDiskType
            String arrayDiskTypeString = vmToVolumeView.getStorageDiskType();
            if (arrayDiskTypeString != null) {
                // convert enum to localized string
                ArrayDiskType arrayDiskType = null;

                // enum throws IllegalArgumentException if name isnt found
                try {
                    arrayDiskType = ArrayDiskType.valueOf(arrayDiskTypeString);
                } catch (IllegalArgumentException ex) {
                    // in case the api returns unsupported value just display the value as received from api
                    LoggingHelper.log(Severity.DEBUG, "ArrayDiskType enum type has no constant with the specified name " + arrayDiskTypeString, "ArrayDiskType enum type has no constant with the specified name " + arrayDiskTypeString, null);
                }

                // if no enum was found then use string instead of error
                if (arrayDiskType != null) {
                    try {
                        // The key is "ArrayDiskType." followed by the constant's string form. If
                        // the bundle has no such key, MissingResourceException is swallowed and
                        // the raw API text is shown unchanged.
                        arrayDiskTypeString = resourceBundle.getString("ArrayDiskType." + arrayDiskType);
                    } catch (MissingResourceException e) {
                        // no string for this enum was found, keep the value as received from api
                    }
                }

                record.addField(arrayDiskTypeString);

            } else {
                record.addField("");
            }


            // 14 - Host Name and Type
            if (vmToVolumeView.getHostID() == null) {
                // no host id for link
                record.addField(null);
            } else {
                // A missing host id puts null in the column rather than the host name. This
                // differs from the VM and datastore columns, which fall back to the plain name.
                final String name = vmToVolumeView.getHostName();
                final String type = TYPE_HOST;
                record.addField(vmToVolumeView.getHostID(), type, name);
            }

            // 15 - Current Owner
            if (vmToVolumeView.isCurrentOwner()) {
                // isCurrentOwner gives a primitive boolean, so this column always shows the
                // localized yes or no and is never blank.
                record.addField(resourceBundle.getString("Constant.yes"));
            } else {
                record.addField(resourceBundle.getString("Constant.no"));
            }

            // Columns 16 to 21 are copied as received. The order here must match the header
            // entries 16 to 21.
            record.addField(vmToVolumeView.getHostPortWWN());
            record.addField(vmToVolumeView.getArrayPortWWN());
            record.addField(vmToVolumeView.getLunNumber());
            record.addField(vmToVolumeView.getArrayControllerName());
            record.addField(vmToVolumeView.getArrayPortName());
            record.addField(vmToVolumeView.getHostGroupName());

            // 22 - Access
            if (vmToVolumeView.getAccessMode() != null) {
                String hostAccessString = vmToVolumeView.getAccessMode();

                ArrayPresentationHostAccess hostAccess = null;

                // enum throws IllegalArgumentException if name isn't found
                try {
                    hostAccess = ArrayPresentationHostAccess.valueOf(vmToVolumeView.getAccessMode());
                } catch (IllegalArgumentException e) {
                    // in case the api returns unsupported value just display the value as received from api
                    LoggingHelper.log(Severity.DEBUG, "ArrayPresentationHostAccess enum type has no constant with the specified name " + vmToVolumeView.getAccessMode(), "ArrayPresentationHostAccess enum type has no constant with the specified name " + vmToVolumeView.getAccessMode(), null);
                }

                // if no enum was found then use string instead of error
                if (hostAccess != null) {
                    try {
                        // The key is built from the constant's string form. If no entry exists,
                        // the raw access mode text from the view is kept.
                        hostAccessString = resourceBundle.getString("ArrayPresentationHostAccess." + hostAccess);
                    } catch (MissingResourceException e) {
                        // no string for this enum was found, keep the value as received from api
                    }
                }

                record.addField(hostAccessString);

            } else {
                record.addField("");
            }

            // 23 - HostMode
            if (vmToVolumeView.getHostMode() != null) {
                String hostModeString = vmToVolumeView.getHostMode();

                ArrayPresentationHostMode hostMode = null;

                // enum throws IllegalArgumentException if name isn't found
                try {
                    hostMode = ArrayPresentationHostMode.valueOf(vmToVolumeView.getHostMode());
                } catch (IllegalArgumentException e) {
                    // in case the api returns unsupported value just display the value as received from api
                    LoggingHelper.log(Severity.DEBUG, "ArrayPresentationHostMode enum type has no constant with the specified name " + vmToVolumeView.getHostMode(), "ArrayPresentationHostMode enum type has no constant with the specified name " + vmToVolumeView.getHostMode(), null);
                }

                // if no enum was found then use string instead of error
                if (hostMode != null) {
                    try {
                        // The key is built from the constant's string form. If no entry exists,
                        // the raw host mode text from the view is kept.
                        hostModeString = resourceBundle.getString("ArrayPresentationHostMode." + hostMode);
                    } catch (MissingResourceException e) {
                        // no string for this enum was found, keep the value as received from api
                    }
                }

                record.addField(hostModeString);

            } else {
                record.addField("");
            }

            // 24 - Preferred Path
            try {
                // A null check comes first because valueOf(null) throws NullPointerException,
                // which the catch below does not handle. An unknown name throws
                // IllegalArgumentException at the first comparison, before any field is added. The
                // catch then adds the raw text, so the column count stays intact.
                if (vmToVolumeView.getPreferredPath() == null) {
                    record.addField(null);
                } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(vmToVolumeView.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.yes"));
                } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(vmToVolumeView.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.no"));
                } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(vmToVolumeView.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.noPreference"));
                } else {
                    // If it is not yes no or noPref then add null.
                    record.addField(null);
                }
            } catch (IllegalArgumentException ex) {
                // unknown value, display it as received from api
                record.addField(vmToVolumeView.getPreferredPath());
                LoggingHelper.log(Severity.DEBUG, "ArrayDiskPreferredPath enum type has no constant with the specified name " + vmToVolumeView.getPreferredPath(), "ArrayDiskPreferredPath enum type has no constant with the specified name " + vmToVolumeView.getPreferredPath(), null);

            }

            // 25 - Active Path
            try {
                // This follows the same pattern as the preferred path column. valueOf is
                // re-evaluated in each comparison but always gives the same constant. A constant
                // outside the five listed falls to the else branch and shows null, while an
                // unknown name shows the raw API text.
                if (vmToVolumeView.getActivePath() == null) {
                    record.addField(null);
                } else if (VPathState.ACTIVE.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.active"));
                } else if (VPathState.STANDBY.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.standby"));
                } else if (VPathState.DEAD.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.dead"));
                } else if (VPathState.DISABLED.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.disabled"));
                } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.unknown"));
                } else {
                    // any other state adds null
                    record.addField(null);
                }
            } catch (IllegalArgumentException ex) {
                // unknown value, display it as received from api
                record.addField(vmToVolumeView.getActivePath());
                LoggingHelper.log(Severity.DEBUG, "VPathState enum type has no constant with the specified name " + vmToVolumeView.getActivePath(), "VPathState enum type has no constant with the specified name " + vmToVolumeView.getActivePath(), null);

            }

            // 26 - PathID
            record.addField(vmToVolumeView.getPathID());

            // add row
            tableData.add(record);
        }

        final Table table = new Table(headerId, headerNames, tableData);
        // sort
        table.sort();

        return table;
    }

    /**
     * Gets the virtual machine rows for the given view.
     *
     * @param autoRefreshURL
     * @param clearEntitiesURL
     * @param viewId the id to be used to retrieve the virtual machine data
     * @param viewType
     * @return one row of strings per virtual machine
     * @throws RemoteException
     * @throws MgmtQueryException
     * @throws NamingException
     * @throws NotAuthenticatedException
     */
    public List<List<String>> getAllVirtualMachines(String autoRefreshURL, String clearEntitiesURL, String viewId, String viewType) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {
        // Create a new arraylist of strings to hold the table.
        final List<List<String>> tableData = new ArrayList<List<String>>();
        // The list starts empty, so a matched single-VM lookup can add to it. The list-returning
        // queries replace it outright and may return null, which the null check below treats as no
        // rows.
        List<VMView> allHostVMViews = new ArrayList<>();

        // Both the id and the type are required. Without them the method returns an empty list
        // before any bundle lookup or query.
        if (viewType == null || viewType.isEmpty() || viewId == null || viewId.isEmpty()) {
            return tableData;
        }

        // Record metadata.
        final String vmTypeType = resourceBundle.getString("Type.virtualMachine");
        // These repeat the keys of the static constants and add the cluster label, which has no
        // constant.
        final String dsTypeType = resourceBundle.getString("Type.datastore");
        final String hostTypeType = resourceBundle.getString("Type.host");
        final String clusterTypeType = resourceBundle.getString("Type.cluster");
        final String tempTypeType = resourceBundle.getString("Type.template");

        final MgmtQueryLocal mgmtQuery = getQueryBean();
        if (mgmtQuery == null) {
            return tableData;
        }

        // viewType is matched against the localized type labels from the bundle, not against fixed
        // keys. Callers must pass the same strings, such as TYPE_VM or TYPE_TEMPLATE. Any other
        // value leaves the list empty, and an empty table is returned.
        if (viewType.equals(vmTypeType) || viewType.equals(tempTypeType)) {
            // If the type matches machine, then get the machine info.
            final VMView vmView = mgmtQuery.getVMInfo(autoRefreshURL, clearEntitiesURL, viewId, false);
            if (vmView != null) {
                allHostVMViews.add(vmView);
            }
        } else if (viewType.equals(dsTypeType)) {
            allHostVMViews = mgmtQuery.getDatastoreVMs(autoRefreshURL, clearEntitiesURL, viewId, false);
        } else if (viewType.equals(hostTypeType)) {
            allHostVMViews = mgmtQuery.getHostVMs(autoRefreshURL, clearEntitiesURL, viewId, false);
        } else if (viewType.equals(clusterTypeType)) {
            allHostVMViews = mgmtQuery.getClusterVMs(autoRefreshURL, clearEntitiesURL, viewId, false);
        }

        // process result only if it is not null
        if (allHostVMViews != null) {
            for (final VMView vmView : allHostVMViews) {
                // Create a new list, and add all of the required information into
                // it.
                final List<String> vmInfo = new ArrayList<String>();

                // The first column holds the plain name when there is no id. Otherwise it holds
                // "isTemplate:rc:id:name", for example "false:rc:vm-42:rc:web01". After all four
                // columns are added, nulls, including a null id in column 3, are replaced by
                // "&nbsp;" before the row is stored.
                if (vmView.getVMId() == null) {
                    vmInfo.add(vmView.getName());
                } else {
                    // For include links and thumbnails, use a string to represent
                    // all of them.
                    vmInfo.add(vmView.isTemplate() + ":rc:" + vmView.getVMId() + ":rc:" + vmView.getName());
                }

                // 1 - Total size
                {
                    // This has the same numeric-text rule as the host table. A non-numeric value
                    // aborts the whole list, and a null or empty value becomes "&nbsp;".
                    String totalSize = vmView.getVMDK_RDMProvisionedCapacity();
                    if (totalSize != null && !totalSize.isEmpty()) {
                        totalSize = CapacityConverter.convertCapacity(Double.parseDouble(totalSize));
                        vmInfo.add(totalSize);
                    } else {
                        vmInfo.add(null);
                    }
                }

                // 2 - Allocated size
                {
                    String allocatedSize = vmView.getVMDK_RDMUsedCapacity();
                    if (allocatedSize != null && !allocatedSize.isEmpty()) {
                        allocatedSize = CapacityConverter.convertCapacity(Double.parseDouble(allocatedSize));
                        vmInfo.add(allocatedSize);
                    } else {
                        vmInfo.add(null);
                    }
                }

                // 3 - VM id
                vmInfo.add(vmView.getVMId());

                // Changes any of the "null" values to "&nbsp;".
                Collections.replaceAll(vmInfo, null, "&nbsp;");

                // Adds the data to the main list.
                tableData.add(vmInfo);
            }
        }

        // Sort data
        Collections.sort(tableData, new TableDataComparator(new int[0]));

        // Return the strings.
        return tableData;
    }

    /**
     * Returns the datastore rows for the given view.
     *
     * @param autoRefreshURL
     * @param clearEntitiesURL
     * @param viewId it will have different value based on viewType
     * @param viewType it will have value datastores, vm, template, cluster, host.
     * @return one row of strings per datastore
     * @throws RemoteException
     * @throws MgmtQueryException
     * @throws NamingException
     * @throws NotAuthenticatedException
     */
    public List<List<String>> getDatastores(String autoRefreshURL, String clearEntitiesURL, String viewId, String viewType) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        // Create a new arraylist of strings to hold the table.
        final List<List<String>> tableData = new ArrayList<List<String>>();
        // The list starts empty for the single-datastore lookup. The other queries replace it and
        // may return null, which is then treated as no rows.
        List<DSView> dsList = new ArrayList<>();

        // Both the id and the type are required. Without them the method returns an empty list
        // before any query.
        if (viewType == null || viewType.isEmpty() || viewId == null || viewId.isEmpty()) {
            return tableData;
        }

        // Record metadata.
        final String vmTypeType = resourceBundle.getString("Type.virtualMachine");
        final String dsTypeType = resourceBundle.getString("Type.datastore");
        final String hostTypeType = resourceBundle.getString("Type.host");
        final String clusterTypeType = resourceBundle.getString("Type.cluster");
        final String tempTypeType = resourceBundle.getString("Type.template");

        final MgmtQueryLocal mgmtQuery = getQueryBean();
        if (mgmtQuery == null) {
            return tableData;
        }

        // As in getAllVirtualMachines, viewType must equal one of the localized labels. A
        // datastore view fetches that single datastore, and any unmatched type yields no rows.
        if (viewType.equals(dsTypeType)) {
            // If the type matches datastore, then get the datastore info.

            final DSView dsInfo = mgmtQuery.getDSInfo(autoRefreshURL, clearEntitiesURL, viewId, false);
            if (dsInfo != null) {
                dsList.add(dsInfo);
            }
        } else if (viewType.equals(vmTypeType) || viewType.equals(tempTypeType)) {
            // A VM view and a template view both list that VM's datastores.
            dsList = mgmtQuery.getVMDatastores(autoRefreshURL, clearEntitiesURL, viewId, false);
        } else if (viewType.equals(hostTypeType)) {
            dsList = mgmtQuery.getHostDatastores(autoRefreshURL, clearEntitiesURL, viewId, false);
        } else if (viewType.equals(clusterTypeType)) {
            dsList = mgmtQuery.getClusterDatastores(autoRefreshURL, clearEntitiesURL, viewId, false);
        }

        if (dsList != null) {
            for (final DSView datastoreInfo : dsList) {

                // Create a new list, and add all of the required information into
                // it.
                final List<String> dsInfo = new ArrayList<String>();

                // Datastore rows carry no template flag, so the composite is "id:rc:name", for
                // example "ds-7:rc:datastore1". A null id gives the plain name, and column 3 then
                // becomes "&nbsp;".
                if (datastoreInfo.getDatastoreId() == null) {
                    // no datastore id, so the name is shown without a link
                    dsInfo.add(datastoreInfo.getDSName());
                } else {
                    // For include links and thumbnails, use a string to represent
                    // all of them.
                    dsInfo.add(datastoreInfo.getDatastoreId() + ":rc:" + datastoreInfo.getDSName());
                }

                // 1 - Total size
                {
                    // A non-numeric capacity throws NumberFormatException out of the method. A
                    // null or empty value becomes "&nbsp;" in the final row.
                    String totalSize = datastoreInfo.getVmdkProvisionedCapacity();
                    if (totalSize != null && !totalSize.isEmpty()) {
                        totalSize = CapacityConverter.convertCapacity(Double.parseDouble(totalSize));
                        dsInfo.add(totalSize);
                    } else {
                        dsInfo.add(null);
                    }
                }

                // 2 - Allocated size
                {
                    String allocatedSize = datastoreInfo.getVmdkUsedCapacity();
                    if (allocatedSize != null && !allocatedSize.isEmpty()) {
                        allocatedSize = CapacityConverter.convertCapacity(Double.parseDouble(allocatedSize));
                        dsInfo.add(allocatedSize);
                    } else {
                        dsInfo.add(null);
                    }
                }

                // 3 - Datastore ID
                dsInfo.add(datastoreInfo.getDatastoreId());

                // Changes any of the "null" values to "&nbsp;".
                Collections.replaceAll(dsInfo, null, "&nbsp;");

                // Adds the data to the main list.
                tableData.add(dsInfo);
            }
        }

        // Sort data
        Collections.sort(tableData, new TableDataComparator(new int[0]));

        // Return the strings.
        return tableData;
    }
}
