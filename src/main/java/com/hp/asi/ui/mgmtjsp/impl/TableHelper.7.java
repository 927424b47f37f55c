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
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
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

/*
 * The methods of this class use a bean-reference to the query API.
 */
public class TableHelper {

    /**
     * The bundle is loaded once, when the class initialises. If the bundle is missing, the class
     * fails to load and none of the table methods can be called.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle
            .getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    /**
     * Read at class initialisation like the bundle, so a missing key also stops the class from
     * loading. This tag goes with the three-argument volume fields in the storage-disk table.
     */
    private static final String TYPE_VOLUME = resourceBundle.getString("Type.volume");

    /**
     * The tag for the three-argument datastore fields in the storage-disk table. A missing key
     * fails class loading in the same way.
     */
    private static final String TYPE_DS = resourceBundle.getString("Type.datastore");

    /**
     * Creates a table for the storage disks of all hosts of a cluster.
     * 
     * @param clusterName The name of the cluster.
     * @return The table of storage disks.
     */

    public Table getAllClusterStorageDisksStrings(String hostIP,
            String hostUserName,
            String clusterName)
        throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        // Builds the storage-disk table for the hosts of a cluster. Headers are built before any
        // early return, so an empty table still carries the full column set.
        String tableId = "storageDisksHeader";
        String columnStorage = resourceBundle.getString("StorageDisks.identifier");
        String columnArray = resourceBundle.getString("StorageDisks.array");
        String columnArrayType = resourceBundle.getString("StorageDisks.arrayType");
        String columnDsOrRdm = resourceBundle.getString("StorageDisks.datastoreOrRdm");
        String columnType = resourceBundle.getString("StorageDisks.type");
        String columnVmwareIdentifier = resourceBundle.getString("StorageDisks.vmWareDiskIdentifier");
        String columnPaths = resourceBundle.getString("StorageDisks.paths");
        String columnPathID = resourceBundle.getString("StorageDisks.pathID");
        String columnRaid = resourceBundle.getString("StorageDisks.raidLevel");
        String columnSizetotal = resourceBundle.getString("StorageDisks.totalSize");
        String columnSizeallocated = resourceBundle.getString("StorageDisks.allocatedSize");
        String columnThin = resourceBundle.getString("StorageDisks.thin");
        String columnDisktype = resourceBundle.getString("StorageDisks.diskType");
        String columnPool = resourceBundle.getString("StorageDisks.pool");
        String columnAvailable = resourceBundle.getString("StorageDisks.availableStoragePool");
        String columnEmulation = resourceBundle.getString("StorageDisks.emulationType");
        String columnReplication = resourceBundle.getString("StorageDisks.isReplicated");

        // Column order is the contract for every record. Each record below adds exactly one field
        // per column, in this same order (17 in all). Adding or moving a column means changing the
        // record code to match.
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(columnStorage, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));
        columns.add(new Column(columnArray, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));
        // An empty string means the column has no tooltip.
        columns.add(new Column(columnArrayType, 150, java.lang.String.class, ""));
        columns.add(new Column(columnDsOrRdm, 100, java.lang.String.class, ""));
        columns.add(new Column(columnType, 100, java.lang.String.class, ""));
        columns.add(new Column(columnPaths, 80, java.lang.String.class, ""));
        columns.add(new Column(columnVmwareIdentifier, 150, java.lang.String.class, ""));
        columns.add(new Column(columnPathID, 100,
                java.lang.String.class, resourceBundle.getString("Tooltip.StorageDisks.PathId")));
        columns.add(new Column(columnRaid, 120, java.lang.String.class, ""));
        columns
                .add(new Column(columnSizetotal, 200, java.lang.String.class,
                    resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
        columns.add(new Column(columnSizeallocated, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
        columns.add(new Column(columnThin, 150, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));
        columns.add(new Column(columnDisktype, 100, java.lang.String.class, ""));
        columns.add(new Column(columnPool, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.StoragePool")));
        columns.add(new Column(columnAvailable, 200, java.lang.String.class, ""));
        columns.add(new Column(columnEmulation, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskEmulationType")));
        columns.add(new Column(columnReplication, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.Replicated")));

      

        List<Record> records = new ArrayList<Record>();
        // A null or empty cluster name returns the empty table without querying anything.
        if (clusterName == null || clusterName.isEmpty()) {
            return new Table(tableId, columns, records);
        }

        MgmtQueryLocal queryBean = getQueryBean();

        // When no query bean is available, the result is an empty table rather than an exception.
        if (queryBean == null) {
            return new Table(tableId, columns, records);
        }

        List<HostView> hostList = queryBean.getClusterInfo(hostIP, hostUserName, clusterName, false)
                .getClusterHosts();

        List<StorageDiskView> storageDiskViews = new ArrayList<StorageDiskView>();
        // A disk seen by several hosts in the cluster is listed once. The contains() check relies
        // on StorageDiskView.equals and scans the list for each candidate.
        for (HostView h : hostList) {
            List<StorageDiskView> StorageDiskViewListtmp = queryBean.getHostStorageDisks(hostIP,
                    hostUserName, h.getHostId(), false);
            for (StorageDiskView s : StorageDiskViewListtmp) {
                if (!storageDiskViews.contains(s)) {
                    storageDiskViews.add(s);
                }
            }

        }

        if (storageDiskViews != null) {
            for (StorageDiskView storageDisk : storageDiskViews) {
                // Create a new record.
                Record record = new Record(storageDisk.getStorageDiskName(),
                        columns.size());

                // Without a storage disk ID, the cell is the plain disk name. With an ID, the
                // three-argument form adds the VM disk name tagged as TYPE_VOLUME, along with the
                // storage disk name.
                if (storageDisk.getStorageDiskID() == null) {
                    record.addField(storageDisk.getStorageDiskName());
                } else {
                    record.addField(storageDisk.getVMDiskName(),
                            TYPE_VOLUME, storageDisk.getStorageDiskName());
                }
                record.addField(storageDisk
                        .getStorageArrayName());
                String ctype = storageDisk
                .getStorageArrayType();

                // Each branch must add exactly one field. When the name is not an ArrayType
                // constant, the raw text is added in the catch and arraytype stays null, so the
                // second add is skipped. valueOf is case-sensitive.
                if (ctype != null) {

                	ArrayType arraytype = null;
                	try{
                		arraytype = ArrayType.valueOf(ctype);
                	}catch(IllegalArgumentException i){
                		record.addField(ctype);
                		String errorMessage = "ArrayType enum type has no constant with the specified name " + ctype;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                    
                	if (arraytype != null) {
                    	record.addField(getArrayTypeString(arraytype));
                	}
                } else {
                    // A missing array type still takes its column as an empty string, so the
                    // following columns do not shift.
                    record.addField("");
                }

                // Same pattern as the disk name: the three-argument form with TYPE_DS is used only
                // when a datastore ID exists.
                if (storageDisk.getDatastoreID() == null) {
                    record.addField(storageDisk.getDatastoreName());
                } else {
                    record.addField(storageDisk.getDatastoreID(),
                            TYPE_DS, storageDisk.getDatastoreName());
                }
                record.addField(storageDisk.getVMStoreType());
                record.addField(storageDisk.getVMNumberOfPaths());
                record.addField(storageDisk.getVMDiskName());

                record.addField(storageDisk.getPathID());

                // Array Raid-level

                String raidLevel = storageDisk.getStorageRaidLevel();

                // The RAID level falls back in stages: null gives "". A name that is not an
                // ArrayRAIDLevel constant shows as the raw text. A known constant is looked up as
                // "ArrayRAIDLevel." plus its toString(), and if that key is missing the raw text
                // is shown. For example, a constant RAID5 would use the key
                // "ArrayRAIDLevel.RAID5".
                if (raidLevel == null) {
                    record.addField("");
                } else {
                	ArrayRAIDLevel raidlevel = null;
                	try{
                		raidlevel = ArrayRAIDLevel.valueOf(raidLevel);
                	}catch(IllegalArgumentException i){
                		String errorMessage =  "ArrayRAIDLevel enum type has no constant with the specified name " +raidLevel;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                    String raidLevelValue = null;
                    if(raidlevel != null){
                    	try {
                            raidLevelValue = resourceBundle.getString("ArrayRAIDLevel." + raidlevel);
                        } catch (MissingResourceException e) {
                            raidLevelValue = raidLevel;
                        }
                    }else{
                    	raidLevelValue = raidLevel;
                    }
                    
                    record.addField(raidLevelValue);
                }
                // Array Size Total
                String requestedCapacityStr = storageDisk.getStorageRequestedCapacity();
                // The capacity must be a numeric string. A NumberFormatException from parseDouble
                // is not caught here and ends the whole method. Null or empty gives a null field,
                // not "" as in the text columns.
                if (requestedCapacityStr != null && !requestedCapacityStr.isEmpty()) {
                    Double requestedcapacity = Double.parseDouble(requestedCapacityStr);

                    String requestedCapacityConverted = CapacityConverter
                            .convertCapacity(requestedcapacity);
                    record.addField(requestedCapacityConverted);
                } else {
                    record.addField(null);
                }
                // Array size allocated
                String allocatedCapacityStr = storageDisk.getStorageAllocatedCapacity();
                // The allocated capacity follows the same rules as the total size: it must be
                // numeric, and null or empty gives a null field.
                if (allocatedCapacityStr != null && !allocatedCapacityStr.isEmpty()) {
                    Double allocatedcapacity = Double.parseDouble(allocatedCapacityStr);

                    String allocatedCapacityConverted = CapacityConverter
                            .convertCapacity(allocatedcapacity);
                    record.addField(allocatedCapacityConverted);
                } else {
                    record.addField(null);
                }

                // Thin Provisioned
                if (storageDisk.isThinProvisioned()) {
                    // This column always gets a text value, either thin or normal, and is never
                    // left empty.
                    record.addField(resourceBundle.getString("Constant.thin"));
                } else {
                    record.addField(resourceBundle.getString("Constant.normal"));
                }

                // DiskType
                String diskType = storageDisk.getStorageDiskType();
                // The disk type uses the same fallback as the RAID level, with keys of the form
                // "ArrayDiskType." plus the constant name.
                if (diskType == null) {
                    record.addField("");
                } else {
                	ArrayDiskType disktype = null;
                	try{
                		disktype = ArrayDiskType.valueOf(diskType);
                	}catch(IllegalArgumentException i){
                		String errorMessage =  "ArrayDiskType enum type has no constant with the specified name " +diskType;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                	String diskTypeValue = null;
                    if(disktype != null){
                    	try {
                        	diskTypeValue = resourceBundle.getString("ArrayDiskType." + disktype);
                        } catch (MissingResourceException e) {
                        	diskTypeValue = diskType;
                        }
                    }else{
                    	diskTypeValue = diskType;
                    }
                    
                    record.addField(diskTypeValue);
                }

                // Array pool
                record.addField(storageDisk
                        .getStoragePoolName());

                // Array available
                String storagePoolAvailString = storageDisk.getStoragePoolCapacity();
                // The available pool capacity follows the same rules: a numeric string is
                // required, and null or empty gives a null field.
                if (storagePoolAvailString != null && !storagePoolAvailString.isEmpty()) {
                    Double poolAvailable = Double.parseDouble(storagePoolAvailString);

                    String poolAvailableConverted = CapacityConverter
                            .convertCapacity(poolAvailable);
                    record.addField(poolAvailableConverted);
                } else {
                    record.addField(null);
                }

                // EmulationType
                record.addField(storageDisk
                        .getStorageEmulationType());

                // isReplicated
                if (storageDisk.isReplicated()) {
                    // The replication column is always filled with a yes or no text.
                    record.addField(resourceBundle.getString("Constant.yes"));
                } else {
                    record.addField(resourceBundle.getString("Constant.no"));
                }

                // Add the record to the table.
                records.add(record);

            }

        }
        // Records are sorted only here. The early-return tables have no records, so they need no
        // sort.
        Table retVal = new Table(tableId, columns, records);
        retVal.sort();
        return retVal;
    }

    /**
     * Builds the HBA table for the hosts of a cluster. The empty-input and no-bean rules are the
     * same as for the storage-disk table, and it has four columns in the order hostname,
     * identifier, type, WWN.
     */
    public Table getAllClusterHBAsStrings(String hostIP,
            String hostUserName,
            String clusterName)
        throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        String tableId = "hbasHeader";
        String columnHostname = resourceBundle.getString("HBA.hostname");
        String columnIdentifier = resourceBundle.getString("HBA.deviceIdentifier");
        String columnType = resourceBundle.getString("HBA.type");
        String columnWWN = resourceBundle.getString("HBA.wwn");

        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(columnHostname, 100, java.lang.String.class, ""));
        columns.add(new Column(columnIdentifier, 150, java.lang.String.class,
                resourceBundle.getString("Tooltip.HBAS.VMwareDeviceIdentifier")));
        columns.add(new Column(columnType, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.HBAS.Type")));
        columns.add(new Column(columnWWN, 100, java.lang.String.class, ""));

        List<Record> records = new ArrayList<Record>();
        if (clusterName == null || clusterName.isEmpty()) {
            return new Table(tableId, columns, records);
        }

        MgmtQueryLocal queryBean = getQueryBean();

        if (queryBean == null) {
            return new Table(tableId, columns, records);
        }

        List<HostView> hostList = queryBean.getClusterInfo(hostIP, hostUserName, clusterName, false)
                .getClusterHosts();

        // An HBA reported by more than one host is listed once. The check relies on
        // HBAView.equals.
        List<HBAView> hbaViews = new ArrayList<HBAView>();
        for (HostView h : hostList) {
            List<HBAView> HostHbaViewspTmp = queryBean.getHostHBAs(hostIP, hostUserName,
                    h.getHostId(), false);
            for (HBAView b : HostHbaViewspTmp) {
                if (!hbaViews.contains(b)) {
                    hbaViews.add(b);
                }
            }

        }

        if (hbaViews != null) {
            for (HBAView hba : hbaViews) {

                // Create a new record.
                Record record = new Record(hba.getDeviceName(), columns.size());

                record.addField(hba.getHostName());

                // Identifier
                record.addField(hba.getDeviceName());

                // Type
                String type = hba.getDeviceType();
                // Null gives "". A name that is not a VHostBusAdapterType constant shows as the
                // raw text. A known constant is looked up as "VHostBusAdapterType." plus the
                // constant, with the raw text as the fallback when the key is missing.
                if (type != null) {
                	VHostBusAdapterType vhosttype = null;
                	try{
                		vhosttype = VHostBusAdapterType.valueOf(type);
                	}catch(IllegalArgumentException i){
                		String errorMessage ="VHostBusAdapterType enum type has no constant with the specified name " +type;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                    String typeValue = null;
                    if(vhosttype != null){
                    	try{
                    	typeValue = resourceBundle.getString("VHostBusAdapterType." + vhosttype);
                    	}catch (MissingResourceException e) {
                    		typeValue = type;
                        }
                    }else{
                    	typeValue =type;
                    }
                    
                    record.addField(typeValue);
                } else {
                    record.addField("");
                }

                // wwn
                record.addField(hba.getDeviceWWN());
                // Add the record to the table.
                records.add(record);
            }

        }

        Table retVal = new Table(tableId, columns, records);
        retVal.sort();
        return retVal;
    }

    /**
     * Builds the path table for the hosts of a cluster, with 15 columns. The empty-input and
     * no-bean rules are the same as for the other tables.
     */
    public Table getAllClusterPathsStrings(String hostIP,
            String hostUserName,
            String clusterName)
        throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        String tableId = "pathsHeader";
        String columnDiskId = resourceBundle.getString("Paths.diskIdentifier");
        String columnStorageArrayName = resourceBundle.getString("Paths.storageArray");
        String columnHostWwn = resourceBundle.getString("Paths.hostWWN");
        String columnArrayWWN = resourceBundle.getString("Paths.arrayWWN");
        String columnLun = resourceBundle.getString("Paths.lun");
        String columnArrayType = resourceBundle.getString("Paths.arrayType");
        String columnArrayController = resourceBundle.getString("Paths.arrayController");
        String columnArrayPort = resourceBundle.getString("Paths.arrayPort");
        String columnHostGroup = resourceBundle.getString("Paths.hostGroup");
        String columnAccess = resourceBundle.getString("Paths.access");
        String columnArrayPortSpeed = resourceBundle.getString("Paths.arrayPortSpeed");
        String columnHostMode = resourceBundle.getString("Paths.hostMode");
        String columnPreferredPath = resourceBundle.getString("Paths.preferredPath");
        String columnActivePath = resourceBundle.getString("Paths.isActivePath");
        String columnPathId = resourceBundle.getString("Paths.pathID");

        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(columnDiskId, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
        columns.add(new Column(columnStorageArrayName, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayName")));
        columns.add(new Column(columnHostWwn, 150, java.lang.String.class, ""));
        columns.add(new Column(columnArrayWWN, 150, java.lang.String.class, ""));
        columns.add(new Column(columnLun, 80, java.lang.String.class, ""));
        columns.add(new Column(columnArrayType, 150, java.lang.String.class, ""));
        columns.add(new Column(columnArrayController, 120, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayController")));
        columns.add(new Column(columnArrayPort, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        columns.add(new Column(columnHostGroup, 150, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.Hostgroup")));
        columns.add(new Column(columnAccess, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.HostAccess")));
        columns.add(new Column(columnArrayPortSpeed, 150, java.lang.String.class, ""));
        columns.add(new Column(columnHostMode, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.HostMode")));
        columns.add(new Column(columnPreferredPath, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.PreferredPath")));
        columns.add(new Column(columnActivePath, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ActivePath")));
        columns.add(new Column(columnPathId, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.PathId")));

       

        List<Record> records = new ArrayList<Record>();
        if (clusterName == null || clusterName.isEmpty()) {
            return new Table(tableId, columns, records);
        }

        MgmtQueryLocal queryBean = getQueryBean();

        if (queryBean == null) {
            return new Table(tableId, columns, records);
        }

        List<HostView> hostList = queryBean.getClusterInfo(hostIP, hostUserName, clusterName, false)
                .getClusterHosts();

        // Paths repeated across hosts are listed once. The check relies on PathView.equals.
        List<PathView> pathViews = new ArrayList<PathView>();
        for (HostView h : hostList) {
            List<PathView> PathHostViewspTmp = queryBean.getHostPaths(hostIP, hostUserName,
                    h.getHostId(), false);
            for (PathView p : PathHostViewspTmp) {
                if (!pathViews.contains(p)) {
                    pathViews.add(p);
                }
            }

        }

        if (pathViews != null) {
            for (PathView path : pathViews) {

                // The disk ID serves both as the record key and as the first field.
                Record record = new Record(path.getDiskID(), columns.size());
                record.addField(path.getDiskID()); // Disk Identifier
                record.addField(path.getArrayName()); // Array

                record.addField(path.getHostPortWWN()); // Host WWN
                record.addField(path.getArrayPortWWN()); // Array WWN
                record.addField(path.getLunNumber()); // Lun
                
                // Unlike the storage-disk table, the array type is passed here without parsing or
                // a fallback field.
                record.addField(getArrayTypeString(path.getArrayType())); // Array Type

                record.addField(path
                        .getArrayControllerName()); // Array Controller

                record.addField(path.getArrayPortName()); // Array Port
                record.addField(path
                        .getHostGroupName());

                // Host Access
                String ctlDeviceAccessMode = path.getAccessMode();
                // Null gives "". An unknown name shows as the raw text. A known constant uses the
                // "ArrayPresentationHostAccess." key, with the raw text as the fallback when the
                // key is missing.
                if (ctlDeviceAccessMode != null) {
                    String devAccessMode = null;
                    ArrayPresentationHostAccess devAccess = null;
                    try{
                    	devAccess = ArrayPresentationHostAccess.valueOf(ctlDeviceAccessMode);
                    }catch(IllegalArgumentException i){
                    	devAccessMode = ctlDeviceAccessMode;
                    	String errorMessage ="ArrayPresentationHostAccess enum type has no constant with the specified name " +ctlDeviceAccessMode;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                    }
                    
                    if(devAccess!=null){
                    try {
                    	devAccessMode = resourceBundle.getString("ArrayPresentationHostAccess." + devAccess);
                    } catch (MissingResourceException e) {
                    	devAccessMode = ctlDeviceAccessMode;
                    }
                    }else{
                    	devAccessMode = ctlDeviceAccessMode;
                    }
                    record.addField(devAccessMode); // Access
                } else {
                    record.addField(""); // Access
                }

                // Port speed
                String portSpeed = path.getArrayPortSpeed();
                // AUTO and NOT_CONNECTED are matched by their toString() text. Any other value
                // must parse as a long, otherwise a NumberFormatException ends the method. Null or
                // empty gives a null field.
                if (portSpeed != null && !portSpeed.isEmpty()) {
                    if (ArrayPortSpeed.AUTO.toString().equals(portSpeed)) {
                        // convert speed for auto
                        record.addField(resourceBundle.getString("Constant.auto"));
                    } else if (ArrayPortSpeed.NOT_CONNECTED.toString().equals(portSpeed)) {
                        // convert speed for not connected
                        record.addField(resourceBundle.getString("Constant.notConnected"));
                    } else {
                        String portSpeedConverted = CapacityConverter.convertSpeed(Long
                                .parseLong(portSpeed));
                        // convert speed for other case
                        record.addField(portSpeedConverted);
                    }
                } else {
                    record.addField(null);
                }

                // Host mode
                String hostMode = path.getHostMode();
                // The host mode follows the same fallback as the access mode, with keys of the
                // form "ArrayPresentationHostMode." plus the constant.
                if (hostMode != null) {
                	ArrayPresentationHostMode modestring = null;
                    String hostmode  = null;
                    try{
                    	modestring = ArrayPresentationHostMode.valueOf(hostMode);
                    }catch(IllegalArgumentException i){
                    	hostmode = hostMode;
                    	String errorMessage ="ArrayPresentationHostMode enum type has no constant with the specified name " +hostMode;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                    }
                    if(modestring != null){
                    	try {
                    		hostmode = resourceBundle.getString("ArrayPresentationHostMode." + modestring);
                    	} catch (MissingResourceException e) {
                    		hostmode = hostMode;
                    	}
                    }else{
                    	hostmode = hostMode;
                    }
                    record.addField(hostmode);
                } else {
                    record.addField("");
                }
                // valueOf runs before any field is added in a branch. An unknown name therefore
                // throws before adding anything, and the catch adds the raw text, so exactly one
                // field is added either way. A constant other than YES, NO or NO_PREFERENCE gives
                // null.
                try{
                // Preferred Path
                if (path.getPreferredPath() == null) {
                    record.addField(null);
                } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(path.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.yes"));
                } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(path.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.no"));
                } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(path.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.noPreference"));
                } else {
                    record.addField(null);
                }
                }catch(IllegalArgumentException i){
                	record.addField(path.getPreferredPath());
                	String errorMessage ="ArrayDiskPreferredPath enum type has no constant with the specified name " +path.getPreferredPath();
                	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                }
                // The same one-field guarantee applies here. ACTIVE, STANDBY, DEAD, DISABLED and
                // UNKNOWN map to labels, and any other constant gives null.
                try{

                // Active Path
                if (path.getActivePath() == null) {
                    record.addField(null);
                } else if (VPathState.ACTIVE.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.active"));
                } else if (VPathState.STANDBY.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.standby"));
                } else if (VPathState.DEAD.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.dead"));
                } else if (VPathState.DISABLED.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.disabled"));
                } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.unknown"));
                } else {
                    record.addField(null);
                }
                }catch(IllegalArgumentException i){
                	record.addField(path.getActivePath());
                    String errorMessage ="VPathState enum type has no constant with the specified name " +path.getActivePath();
                	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                }

                // The path ID is the last field and must stay aligned with the last column.
                record.addField(path.getPathID()); // Path ID

                // Add the record to the table.
                records.add(record);
            }// for list of pathview

        }

        Table retVal = new Table(tableId, columns, records);
        retVal.sort();
        return retVal;
    }

   
}
