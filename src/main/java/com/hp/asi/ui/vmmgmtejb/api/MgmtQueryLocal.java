package com.hp.asi.ui.vmmgmtejb.api;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.api.vmmgmtdata.ClusterView;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HBAView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.ReplicationView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.api.vmmgmtdata.VirtualDiskView;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Local view of the management server's query bean, looked up at
 * {@code java:app/ui_vmmgmtejb/MgmtQuery!com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal}.
 * It answers the web pages' questions about the virtualization manager's objects and the storage
 * behind them, and controls the populate (the loading of the server's inventory).
 * <p>
 * The entity queries take the virtualization manager's server URL, the client session id, the id
 * of the object asked about and a flag that every caller passes as {@code false}. A list result
 * may be null, meaning no rows.
 */
public interface MgmtQueryLocal {

    /**
     * Checks that the bean is still usable; a RemoteException makes the caller look it up again.
     */
    void testBeanConnection() throws RemoteException;

    /** The state of the populate; never null. */
    PopulateInfo getPopulateInfo(String sessionId) throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** Starts a repopulate; true if one was started. */
    boolean repopulate(String sessionId) throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** Stops a running repopulate and starts a new one; true if one was started. */
    boolean restartRepopulate(String sessionId) throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** Stops a running populate. */
    void cancelPopulate(String sessionId) throws RemoteException, NotAuthenticatedException, MgmtQueryException;


    /** The virtual machine or template with the given id, or null if there is none. */
    VMView getVMInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The datastore with the given id, or null if there is none. */
    DSView getDSInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The host with the given id, or null if there is none. */
    HostView getHostInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The cluster with the given id, or null if there is none. */
    ClusterView getClusterInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The virtual disks of a virtual machine. */
    List<VirtualDiskView> getVMVirtualDisks(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The storage disks behind the virtual disks of a virtual machine. */
    List<StorageDiskView> getVMStorageDisks(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The host(s) of a virtual machine. */
    List<HostView> getVMHosts(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The paths to the storage disks of a virtual machine. */
    List<PathView> getVMPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The replicas of the storage disks of a virtual machine. */
    List<ReplicationView> getVMReplications(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The datastores that hold the disks of a virtual machine. */
    List<DSView> getVMDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The virtual disks stored on a datastore. */
    List<VirtualDiskView> getDSVirtualDisks(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The storage disks behind a datastore. */
    List<StorageDiskView> getDSStorageDisks(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The hosts that mount a datastore. */
    List<HostView> getDSHosts(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The paths to the storage disks of a datastore. */
    List<PathView> getDSPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The replicas of the storage disks of a datastore. */
    List<ReplicationView> getDSReplications(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The VM-to-volume rows of a datastore. */
    List<VMToVolumeView> getDSVMToVolumes(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The virtual machines and templates with disks on a datastore. */
    List<VMView> getDatastoreVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The storage disks presented to a host. */
    List<StorageDiskView> getHostStorageDisks(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The host bus adapters of a host. */
    List<HBAView> getHostHBAs(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The paths from a host to its storage disks. */
    List<PathView> getHostPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The replicas of the storage disks of a host. */
    List<ReplicationView> getHostReplications(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The VM-to-volume rows of a host. */
    List<VMToVolumeView> getHostVMToVolumes(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The virtual machines and templates on a host. */
    List<VMView> getHostVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The datastores mounted by a host. */
    List<DSView> getHostDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The virtual machines and templates on the hosts of a cluster. */
    List<VMView> getClusterVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;

    /** The datastores mounted by the hosts of a cluster. */
    List<DSView> getClusterDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws RemoteException, NotAuthenticatedException, MgmtQueryException;
}
