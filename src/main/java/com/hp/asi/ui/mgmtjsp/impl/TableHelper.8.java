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
import com.hp.asi.core.api.vmmgmtdata.HostView;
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
 * Helper class to convert data structs into Table and Field objects.
 * 
 */
public class TableHelper
{
    /**
     * Loaded once at class initialization for the default locale. getString throws
     * MissingResourceException for an absent key. The four type labels below are read during
     * initialization, so a missing one stops the class from loading at all, not just one call.
     */
    private static final ResourceBundle resourceBundle =
            ResourceBundle.getBundle(
                    "com.hp.asi.ui.mgmtjsp.impl.messages");

    /**
     * Type label used when a cell links to a virtual machine. It is read at class load, so the key
     * must resolve for the default locale.
     */
    private static final String TYPE_VM = resourceBundle.getString(
            "Type.virtualMachine");

    /**
     * Type label passed with datastore ids in both tables.
     */
    private static final String TYPE_DS = resourceBundle.getString(
            "Type.datastore");

    private static final String TYPE_HOST = resourceBundle.getString(
            "Type.host");

    /**
     * Used in place of TYPE_VM when the row's VM is a template.
     */
    private static final String TYPE_TEMPLATE =
            resourceBundle.getString("Type.template");

    /**
     * Create a table containing all the replication strings 
     * for the given cluster
     * @param sessionId
     *            The session Id
     * @param vCenterId
     *            The vCenter Id
     * @param clusterId
     *            The cluster Id
     * @return The table with the replication information
     * @throws NamingException
     * @throws RemoteException
     * @throws NotAuthenticatedException
     */
    public Table getAllClusterReplicationsStrings( String sessionId,
            String vCenterId,
            String clusterId ) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException
    {
        String replicasHeader = "replicasHeader";

        // Column order here is the field order of every Record built below. Each branch in the row
        // loop adds exactly one field per column, so moving or inserting a column needs the
        // matching addField moved. Label and tooltip keys are resolved now and throw
        // MissingResourceException if absent, before any query runs.
        List<Column> columnList = new ArrayList<Column>();

        // Toolip values should match the ones in the properties files

        columnList.add( new Column(
                resourceBundle.getString( "Replications.diskIdentifier" ),
                200, String.class,
                resourceBundle
                        .getString( "Tooltip.Replications.SourceDiskName" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.storageArray" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Replications.SourceArray" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.replicaType" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.Replications.ReplicaType" ) ) );

        // An empty string stands where other columns pass a tooltip key, so this column has no
        // tooltip text.
        columnList.add( new Column(
                resourceBundle.getString( "Replications.replicaName" ),
                150, String.class, "" ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.replicaArray" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Replications.ReplicaArray" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.status" ),
                100, String.class, "" ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.group" ),
                150, String.class,
                resourceBundle.getString( "Tooltip.Replications.ReplicationGroup" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.datastoreName" ),
                100, String.class, "" ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.datastoreType" ),
                100, String.class, "" ) );

        List<Record> recordList = new ArrayList<Record>();

        // A null or empty cluster id skips every query and falls through to the header-only table
        // at the end.
        if( clusterId != null && !clusterId.isEmpty() )
        {
            MgmtQueryLocal queryBean = getQueryBean();

            // Without a query bean the same columns are returned with no rows rather than an
            // exception.
            if( queryBean == null )
            {
                return new Table( replicasHeader, columnList, recordList );
            }

            // Each host of the cluster is queried separately, so the number of remote calls grows
            // with the host count. Exceptions from these calls propagate to the caller.
            List<HostView> hostList =
                    queryBean.getClusterInfo( sessionId, vCenterId, clusterId,
                            false ).getClusterHosts();

            List<ReplicationView> replications =
                    new ArrayList<ReplicationView>();

            for( HostView host : hostList )
            {
                List<ReplicationView> hostReplications =
                        queryBean.getHostReplications( sessionId, vCenterId,
                                host.getHostId(), false );

                for( ReplicationView replicationView : hostReplications )
                {
                    // A replication returned for more than one host is kept once. contains relies
                    // on ReplicationView.equals, and the linear scan makes the merge quadratic in
                    // the number of replications.
                    if( !replications.contains( replicationView ) )
                    {
                        replications.add( replicationView );
                    }
                }
            }

            if( replications != null )
            {
                for( ReplicationView replication : replications )
                {
                    // The disk id serves as the record key and is also the first field.
                    Record rec =
                            new Record( replication.getDiskID(), columnList
                                    .size() );

                    //Set disk Name
                    rec.addField( replication.getDiskID() );

                    //Set array
                    rec.addField( replication.getArrayName() );

                    //Set replica type
                    String replicaType = replication.getReplicaType();
                    // A null type gives an empty cell. Otherwise the name must match an
                    // ArrayReplicationType constant exactly, since valueOf is case-sensitive and
                    // does not trim. A non-matching name is logged at debug level and shown as
                    // received.
                    if( replicaType != null )
                    {
                        ArrayReplicationType replicationType = null;
                        try
                        {
                            replicationType =
                                    ArrayReplicationType
                                            .valueOf( replicaType );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the
                            //ArrayReplicationType enum type
                            String msg =
                                    "ArrayReplicationType enum type has no constant "
                                            + "with the specified name "
                                            + replicaType;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        // The cell starts as the raw string. It is replaced by the bundle text
                        // under "ArrayReplicationType." plus the constant's toString only when
                        // both the enum and the key lookup succeed. A missing key is swallowed
                        // here, unlike the column labels.
                        String localizedReplicationType = replicaType;
                        if( replicationType != null )
                        {
                            try
                            {
                                localizedReplicationType =
                                        resourceBundle
                                                .getString(
                                                        "ArrayReplicationType."
                                                                + replicationType );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Paramter not found in properties file
                            }
                        }
                        rec.addField( localizedReplicationType );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    //Set replica name
                    rec.addField( replication.getReplicaName() );

                    //Set replica array
                    rec.addField( replication.getReplicaArray() );

                    //Set status
                    String status = replication.getReplicaStatus();
                    // Same handling as the replica type. Null gives "", and an unknown name or a
                    // missing "ArrayReplicationStatus." key leaves the raw status.
                    if( status != null )
                    {
                        ArrayReplicationStatus replicationStatus = null;
                        try
                        {
                            replicationStatus =
                                    ArrayReplicationStatus.valueOf( status );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the
                            //ArrayReplicationStatus enum type
                            String msg =
                                    "ArrayReplicationStatus enum type has no constant "
                                            + "with the specified name "
                                            + status;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedStatus = status;
                        if( replicationStatus != null )
                        {
                            try
                            {
                                localizedStatus =
                                        resourceBundle.getString(
                                                "ArrayReplicationStatus."
                                                        + replicationStatus );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Parameter not found in properties file
                            }
                        }
                        rec.addField( localizedStatus );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    //Set group
                    rec.addField( replication.getReplicationGroup() );

                    // set datastore name and id link
                    if( replication.getStoreID() == null )
                    {
                        // Without a store id the name goes in as plain text. With one, the
                        // three-argument form pairs id, TYPE_DS and name.
                        rec.addField( replication.getStoreName() );
                    }
                    else
                    {
                        rec.addField( replication.getStoreID(), TYPE_DS,
                                replication.getStoreName() );
                    }

                    //Set datastore type
                    rec.addField( replication.getStoreType() );

                    recordList.add( rec );
                }
            }

            // Sorting happens only on this path. The other two returns carry no rows.
            Table retVal = new Table( replicasHeader, columnList, recordList );
            retVal.sort();

            return retVal;
        }

        Table retVal = new Table( replicasHeader, columnList, recordList );

        return retVal;
    }

    /**
     * Create a table containing all the VM to Volumes strings 
     * for the given cluster
     * @param sessionId
     *            The session Id
     * @param vCenterId
     *            The vCenter Id
     * @param clusterId
     *            The cluster Id
     * @return The table with the VM to Volumes information
     * @throws NamingException
     * @throws RemoteException
     * @throws NotAuthenticatedException
     */
    public Table getAllClusterVMToVolumesStrings( String sessionId,
            String vCenterId,
            String clusterId ) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException
    {
        String vmToVolumesHeader = "vmToVolumesHeader";

        // These 27 columns pair by position with the addField calls in the row loop below. The two
        // groups marked vdisk columns are separate here, and the field sequence below follows the
        // same split, so moving a column means moving its addField too. Every label and tooltip
        // key is resolved now, before any query, and throws if absent.
        List<Column> columnList = new ArrayList<Column>();

        // Toolip values should match the ones in the properties files

        //virtual machine columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.vmName" ),
                200, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.provisionedCapacity" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.VirtualMachine.VMDKProvisionedCapacity" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.allocatedCapacity" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.VirtualMachine.VMDKUsedCapacity" ) ) );

        //vdisk columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.pathName" ),
                100, String.class, "" ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.vDiskType" ),
                100, String.class, "" ) );

        //datastore columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.datastoreName" ),
                150, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.totalSize" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.Datastore.VMDKProvisionedCapacity" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.allocatedSize" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.Datastore.VMDKUsedCapacity" ) ) );

        //vdisk columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.thin" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.VirtualDisks.VMwareProvisioned" ) ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.vDiskName" ),
                150, String.class, "" ) );

        //storage disk columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.diskName" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.StorageDisks.ArrayDiskName" ) ) );

        //array columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayName" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.StorageDisks.ArrayName" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayType" ),
                100, String.class, "" ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.diskType" ),
                100, String.class, "" ) );

        //host columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostName" ),
                100, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.currentOwner" ),
                100, String.class, "" ) );

        //path columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostPortWWN" ),
                100, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayPortWWN" ),
                100, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.lun" ),
                100, String.class, "" ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.controller" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.Paths.ArrayController" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayPortName" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.ArrayPort" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostGroup" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.Hostgroup" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.access" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.HostAccess" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostMode" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.HostMode" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.preferredPath" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.PreferredPath" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.isActivePath" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.ActivePath" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.pathID" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.PathId" ) ) );

        List<Record> recordList = new ArrayList<Record>();

        // A null or empty cluster id skips every query and falls through to the header-only table
        // at the end.
        if( clusterId != null && !clusterId.isEmpty() )
        {
            MgmtQueryLocal queryBean = getQueryBean();

            // Without a query bean the same 27 columns are returned with no rows.
            if( queryBean == null )
            {
                return new Table( vmToVolumesHeader, columnList, recordList );
            }

            // Hosts are queried one by one; any RemoteException, MgmtQueryException or
            // NotAuthenticatedException from these calls propagates.
            List<HostView> hostList =
                    queryBean.getClusterInfo( sessionId, vCenterId, clusterId,
                            false ).getClusterHosts();

            List<VMToVolumeView> volumes = new ArrayList<VMToVolumeView>();

            for( HostView host : hostList )
            {
                List<VMToVolumeView> hostVolumes =
                        queryBean.getHostVMToVolumes( sessionId, vCenterId,
                                host.getHostId(), false );

                for( VMToVolumeView vmToVolume : hostVolumes )
                {
                    // Same merge as for replications: a view returned by several hosts is kept
                    // once, using VMToVolumeView.equals and a linear scan.
                    if( !volumes.contains( vmToVolume ) )
                    {
                        volumes.add( vmToVolume );
                    }
                }
            }

            if( volumes != null )
            {
                for( VMToVolumeView volume : volumes )
                {
                    // The VM name, not the VM id, is the record key.
                    Record rec =
                            new Record( volume.getVMName(), columnList
                                    .size() );

                    //Set name and id link
                    if( volume.getVMId() == null )
                    {
                        rec.addField( volume.getVMName() );
                    }
                    else
                    {
                        String linkType;
                        // A template links with TYPE_TEMPLATE and any other VM with TYPE_VM.
                        // Without a VM id the name is added as plain text with no link.
                        if( volume.isTemplate() )
                        {
                            linkType = TYPE_TEMPLATE;
                        }
                        else
                        {
                            linkType = TYPE_VM;
                        }
                        rec.addField( volume.getVMId(), linkType,
                                volume.getVMName() );
                    }

                    //Set virtual machine columns
                    String rdmProvisionedCapacity =
                            volume.getVMDK_RDMProvisionedCapacity();
                    // Capacity strings are parsed as doubles and formatted by CapacityConverter.
                    // Null or empty gives a null field, not the empty string used for the
                    // enum-backed columns. A non-numeric value makes Double.parseDouble throw
                    // NumberFormatException, which nothing here catches, so one bad value aborts
                    // the whole table. Surrounding whitespace and exponent forms such as "1e3"
                    // parse fine.
                    if( rdmProvisionedCapacity != null
                            && !rdmProvisionedCapacity.isEmpty() )
                    {
                        rec
                                .addField( CapacityConverter
                                        .convertCapacity( Double
                                                .parseDouble( rdmProvisionedCapacity ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }
                    String rdmUsedCapacity =
                            volume.getVMDK_RDMUsedCapacity();
                    if( rdmUsedCapacity != null && !rdmUsedCapacity.isEmpty() )
                    {
                        rec.addField( CapacityConverter
                                .convertCapacity( Double
                                        .parseDouble( rdmUsedCapacity ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }

                    //Set vdisk columns
                    rec.addField( volume.getVDiskPath() );
                    rec.addField( volume.getVDiskType() );

                    //Set datastore columns
                    // set datastore name and id link
                    if( volume.getDatastoreID() == null )
                    {
                        rec.addField( volume.getDatastoreName() );
                    }
                    else
                    {
                        // Without a datastore id the name goes in as plain text. With one, it is
                        // paired with TYPE_DS like the replication table.
                        rec.addField( volume.getDatastoreID(), TYPE_DS,
                                volume.getDatastoreName() );
                    }

                    //vDiskTotalSize
                    String vDiskTotalUsage =
                            volume.getVDiskTotalSize();
                    // Holds the vdisk total size shown in the totalSize column. It uses the same
                    // parse rule as the VM capacities, so a non-numeric value throws.
                    if( vDiskTotalUsage != null && !vDiskTotalUsage.isEmpty() )
                    {
                        rec.addField( CapacityConverter
                                .convertCapacity( Double
                                        .parseDouble( vDiskTotalUsage ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }

                    //allocatedSize
                    String allocatedSize = volume.getAllocatedSize();
                    // Same parse rule: null or empty gives a null field, and a non-numeric value
                    // throws NumberFormatException.
                    if( allocatedSize != null && !allocatedSize.isEmpty() )
                    {
                        rec.addField( CapacityConverter
                                .convertCapacity( Double
                                        .parseDouble( allocatedSize ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }

                    //Set vdisk columns
                    rec.addField( volume.getVMThPStatus() );
                    rec.addField( volume.getVDiskName() );

                    //Set storage disk columns
                    rec.addField( volume.getStorageDiskName() );

                    //Set array columns
                    rec.addField( volume.getStorageArrayName() );

                    if( (volume.getStorageArrayType() != null) )
                    {
                        ArrayType arrayType = null;
                        try
                        {
                            arrayType =
                                    ArrayType.valueOf( volume
                                            .getStorageArrayType() );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            rec.addField( volume.getStorageArrayType() );
                            //The argument did not match any defined values in the  
                            //ArrayType enum type
                            String msg =
                                    "ArrayType enum type has no constant "
                                            + "with the specified name "
                                            + volume.getStorageArrayType();
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        rec.addField( getArrayTypeString( arrayType ) );
                    }
                    else
                    {
                        // A null array type gives an empty cell.
                        rec.addField( "" );
                    }

                    //Set disk type
                    String diskType_string = volume.getStorageDiskType();

                    // Same enum-then-bundle fallback, using "ArrayDiskType." keys. Null gives "",
                    // and an unknown name or missing key shows the raw disk type.
                    if( diskType_string != null )
                    {
                        ArrayDiskType arrayDiskType = null;
                        try
                        {
                            arrayDiskType =
                                    ArrayDiskType.valueOf( diskType_string );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the  
                            //ArrayDiskType enum type
                            String msg =
                                    "ArrayDiskType enum type has no constant "
                                            + "with the specified name "
                                            + diskType_string;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedArrayDiskType = diskType_string;
                        if( arrayDiskType != null )
                        {
                            try
                            {
                                localizedArrayDiskType =
                                        resourceBundle.getString(
                                                "ArrayDiskType."
                                                        + arrayDiskType );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Paramater not found in properties file
                            }
                        }
                        rec.addField( localizedArrayDiskType );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    //Set host columns and id link
                    if( volume.getHostID() == null )
                    {
                        // Without a host id the host name is plain text. With one, it is paired
                        // with TYPE_HOST.
                        rec.addField( volume.getHostName() );
                    }
                    else
                    {
                        rec.addField( volume.getHostID(), TYPE_HOST,
                                volume.getHostName() );
                    }

                    // Constant.yes and Constant.no are looked up per row outside any try, so a
                    // missing key throws MissingResourceException out of the method.
                    if( volume.isCurrentOwner() )
                    {
                        rec.addField( resourceBundle.getString( "Constant.yes" ) );
                    }
                    else
                    {
                        rec.addField( resourceBundle.getString( "Constant.no" ) );
                    }

                    //Set path columns
                    rec.addField( volume.getHostPortWWN() );
                    rec.addField( volume.getArrayPortWWN() );
                    rec.addField( volume.getLunNumber() );
                    rec.addField( volume.getArrayControllerName() );
                    rec.addField( volume.getArrayPortName() );
                    rec.addField( volume.getHostGroupName() );

                    String accessMode = volume.getAccessMode();
                    // Same fallback with "ArrayPresentationHostAccess." keys. Null gives "", and
                    // otherwise the raw mode stays unless both lookups succeed.
                    if( accessMode != null )
                    {
                        ArrayPresentationHostAccess arrayPresentationHostAccess =
                                null;
                        try
                        {
                            arrayPresentationHostAccess =
                                    ArrayPresentationHostAccess
                                            .valueOf( accessMode );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the  
                            //ArrayPresentationHostAccess enum type
                            String msg =
                                    "ArrayPresentationHostAccess enum type has no constant "
                                            + "with the specified name "
                                            + accessMode;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedAccessMode = accessMode;
                        if( arrayPresentationHostAccess != null )
                        {
                            try
                            {
                                localizedAccessMode =
                                        resourceBundle
                                                .getString(
                                                        "ArrayPresentationHostAccess."
                                                                + arrayPresentationHostAccess );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Parameter not found in properties file
                            }
                        }
                        rec.addField( localizedAccessMode );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    String hostMode = volume.getHostMode();
                    // Same fallback with "ArrayPresentationHostMode." keys. Null gives "", and
                    // otherwise the raw mode stays unless both lookups succeed.
                    if( hostMode != null )
                    {
                        ArrayPresentationHostMode arrayPresentationHostMode =
                                null;
                        try
                        {
                            arrayPresentationHostMode =
                                    ArrayPresentationHostMode
                                            .valueOf( hostMode );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the  
                            //ArrayPresentationHostMode enum type
                            String msg =
                                    "ArrayPresentationHostMode enum type has no constant "
                                            + "with the specified name "
                                            + hostMode;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedHostMode = hostMode;
                        if( arrayPresentationHostMode != null )
                        {
                            try
                            {
                                localizedHostMode =
                                        resourceBundle
                                                .getString(
                                                        "ArrayPresentationHostMode."
                                                                + arrayPresentationHostMode );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Parameter not found in properties file
                            }
                        }
                        rec.addField( localizedHostMode );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    // Preferred path is mapped by enum constant to fixed Constant.* labels, not to
                    // "ArrayDiskPreferredPath." keys. A null value gives a null field. A name that
                    // matches no constant makes the first valueOf throw IllegalArgumentException,
                    // and the catch adds the raw string instead, so the row still gets exactly one
                    // field here. A constant other than YES, NO or NO_PREFERENCE also gives a null
                    // field. A missing Constant.* key throws MissingResourceException, which is
                    // not caught here and ends the whole call.
                    try
                    {
                        if( volume.getPreferredPath() == null )
                        {
                            rec.addField( null );
                        }
                        else if( ArrayDiskPreferredPath.YES == ArrayDiskPreferredPath
                                .valueOf( volume.getPreferredPath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.yes" ) );
                        }
                        else if( ArrayDiskPreferredPath.NO == ArrayDiskPreferredPath
                                .valueOf( volume.getPreferredPath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.no" ) );
                        }
                        else if( ArrayDiskPreferredPath.NO_PREFERENCE == ArrayDiskPreferredPath
                                .valueOf( volume.getPreferredPath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.noPreference" ) );
                        }
                        else
                        // Parameter not defined
                        {
                            rec.addField( null );
                        }
                    }
                    catch (IllegalArgumentException ex)
                    {
                        rec.addField( volume.getPreferredPath() );
                        //The argument did not match any defined values in the  
                        //ArrayDiskPreferredPath enum type
                        String msg =
                                "ArrayDiskPreferredPath enum type has no constant "
                                        + "with the specified name "
                                        + volume.getPreferredPath();
                        LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                    }

                    // Active path follows the same pattern with VPathState and five Constant.*
                    // labels. Null or an untested constant gives a null field, and an unknown name
                    // shows the raw string after a debug log. A missing label key is not caught.
                    try
                    {
                        if( volume.getActivePath() == null )
                        {
                            rec.addField( null );
                        }
                        else if( VPathState.ACTIVE == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.active" ) );
                        }
                        else if( VPathState.STANDBY == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.standby" ) );
                        }
                        else if( VPathState.DEAD == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.dead" ) );

                        }
                        else if( VPathState.DISABLED == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.disabled" ) );

                        }
                        else if( VPathState.UNKNOWN == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.unknown" ) );
                        }
                        else
                        // Parameter not defined
                        {
                            rec.addField( null );
                        }

                    }
                    catch (IllegalArgumentException ex)
                    {
                        rec.addField( volume.getActivePath() );
                        //The argument did not match any defined values in the  
                        //VPathState enum type
                        String msg =
                                "VPathState enum type has no constant "
                                        + "with the specified name "
                                        + volume.getActivePath();
                        LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                    }

                    //Set path ID
                    rec.addField( volume.getPathID() );

                    recordList.add( rec );
                }
            }

            // Sorting happens only on this path. The other returns carry no rows.
            Table retVal =
                    new Table( vmToVolumesHeader, columnList, recordList );
            retVal.sort();

            return retVal;
        }

        Table retVal = new Table( vmToVolumesHeader, columnList, recordList );

        return retVal;
    }
}
