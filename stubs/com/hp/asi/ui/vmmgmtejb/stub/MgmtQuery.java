// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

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
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's query bean: answers the pages' questions with joins over the inventory
 * ({@link Views}) and controls the populate. The session id may come as the first or the second
 * argument (the callers pass them through in either order); one that is neither a client session
 * id of an account nor an issued session key is refused with NotAuthenticatedException.
 */
public class MgmtQuery implements MgmtQueryLocal {

    private final ServerState state = ServerState.get();

    private void check(String first, String second) throws NotAuthenticatedException {
        if (!state.isValidSession(first) && !state.isValidSession(second)) {
            throw new NotAuthenticatedException("Unknown session");
        }
    }

    @Override
    public void testBeanConnection() {
    }

    // ---- populate ----

    @Override
    public PopulateInfo getPopulateInfo(String sessionId) throws NotAuthenticatedException {
        PopulateInfo info = state.populateInfo();
        // the accounts come with the first populate: until it ends, its progress is all there is to ask
        if (!info.isPrepopulating()) {
            check(sessionId, null);
        }
        return info;
    }

    @Override
    public boolean repopulate(String sessionId) throws NotAuthenticatedException {
        check(sessionId, null);
        return state.startRepopulate();
    }

    @Override
    public boolean restartRepopulate(String sessionId) throws NotAuthenticatedException {
        check(sessionId, null);
        return state.restartRepopulate();
    }

    @Override
    public void cancelPopulate(String sessionId) throws NotAuthenticatedException {
        check(sessionId, null);
        state.cancelPopulate();
    }

    // ---- single objects ----

    @Override
    public VMView getVMInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(entityId);
            return vm == null ? null : Views.vmView(state, inv, vm);
        }
    }

    @Override
    public DSView getDSInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Datastore ds = inv.datastore(entityId);
            return ds == null ? null : Views.dsView(state, inv, ds);
        }
    }

    @Override
    public HostView getHostInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Host h = inv.host(entityId);
            return h == null ? null : Views.hostView(state, inv, h, false);
        }
    }

    @Override
    public ClusterView getClusterInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Cluster c = inv.cluster(entityId);
            return c == null ? null : Views.clusterView(state, inv, c);
        }
    }

    // ---- virtual machine ----

    @Override
    public List<VirtualDiskView> getVMVirtualDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<VirtualDiskView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(entityId);
            if (vm != null) {
                for (Inventory.VDisk d : vm.disks) {
                    list.add(Views.virtualDiskView(inv, vm, d));
                }
            }
        }
        return list;
    }

    @Override
    public List<StorageDiskView> getVMStorageDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(entityId);
            return storageDisks(inv, vm == null ? new ArrayList<>() : Views.volumesOf(inv, vm));
        }
    }

    @Override
    public List<HostView> getVMHosts(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<HostView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(entityId);
            if (vm == null) {
                return list;
            }
            // its own host first, then the other hosts that mount its datastores
            List<String> ids = new ArrayList<>();
            ids.add(vm.hostId);
            for (Inventory.Datastore ds : Views.datastoresOf(inv, vm)) {
                for (String id : ds.hostIds) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
            for (String id : ids) {
                Inventory.Host h = inv.host(id);
                if (h != null) {
                    list.add(Views.hostView(state, inv, h, id.equals(vm.hostId)));
                }
            }
        }
        return list;
    }

    @Override
    public List<PathView> getVMPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(entityId);
            return paths(inv, vm == null ? new ArrayList<>() : Views.volumesOf(inv, vm), null);
        }
    }

    @Override
    public List<ReplicationView> getVMReplications(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(entityId);
            return replications(inv, vm == null ? new ArrayList<>() : Views.volumesOf(inv, vm));
        }
    }

    @Override
    public List<DSView> getVMDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<DSView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(entityId);
            if (vm != null) {
                for (Inventory.Datastore ds : Views.datastoresOf(inv, vm)) {
                    list.add(Views.dsView(state, inv, ds));
                }
            }
        }
        return list;
    }

    // ---- datastore ----

    @Override
    public List<VirtualDiskView> getDSVirtualDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<VirtualDiskView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            for (Inventory.Vm vm : inv.vms) {
                for (Inventory.VDisk d : vm.disks) {
                    if (d.datastoreId != null && d.datastoreId.equals(entityId)) {
                        list.add(Views.virtualDiskView(inv, vm, d));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<StorageDiskView> getDSStorageDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            return storageDisks(inv, dsVolumes(inv, entityId));
        }
    }

    @Override
    public List<HostView> getDSHosts(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<HostView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Datastore ds = inv.datastore(entityId);
            if (ds != null) {
                for (String id : ds.hostIds) {
                    Inventory.Host h = inv.host(id);
                    if (h != null) {
                        list.add(Views.hostView(state, inv, h, false));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<PathView> getDSPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            return paths(inv, dsVolumes(inv, entityId), null);
        }
    }

    @Override
    public List<ReplicationView> getDSReplications(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            return replications(inv, dsVolumes(inv, entityId));
        }
    }

    @Override
    public List<VMToVolumeView> getDSVMToVolumes(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<VMToVolumeView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            for (Inventory.Vm vm : inv.vms) {
                for (Inventory.VDisk d : vm.disks) {
                    if (d.datastoreId != null && d.datastoreId.equals(entityId)) {
                        list.addAll(Views.vmToVolumes(state, inv, vm, d, null));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<VMView> getDatastoreVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<VMView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Datastore ds = inv.datastore(entityId);
            if (ds != null) {
                for (Inventory.Vm vm : Views.vmsOn(inv, ds)) {
                    list.add(Views.vmView(state, inv, vm));
                }
            }
        }
        return list;
    }

    // ---- host ----

    @Override
    public List<StorageDiskView> getHostStorageDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            List<StorageDiskView> list = storageDisks(inv, hostVolumes(inv, entityId));
            // as the host sees them: its own paths and its own active path
            for (StorageDiskView v : list) {
                Inventory.Volume vol = inv.volume(v.getStorageDiskID());
                int count = 0;
                String active = null;
                for (Inventory.LunPath p : vol.paths) {
                    if (p.hostId.equals(entityId)) {
                        count++;
                        if (active == null && "ACTIVE".equals(p.state)) {
                            active = Views.pathId(p);
                        }
                    }
                }
                v.setVMNumberOfPaths(Integer.toString(count));
                v.setPathID(active);
            }
            return list;
        }
    }

    @Override
    public List<HBAView> getHostHBAs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<HBAView> list = new ArrayList<>();
        synchronized (state) {
            Inventory.Host h = state.inventory().host(entityId);
            if (h != null) {
                for (Inventory.Hba hba : h.hbas) {
                    list.add(Views.hbaView(h, hba));
                }
            }
        }
        return list;
    }

    @Override
    public List<PathView> getHostPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            return paths(inv, hostVolumes(inv, entityId), entityId);
        }
    }

    @Override
    public List<ReplicationView> getHostReplications(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        synchronized (state) {
            Inventory inv = state.inventory();
            return replications(inv, hostVolumes(inv, entityId));
        }
    }

    @Override
    public List<VMToVolumeView> getHostVMToVolumes(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<VMToVolumeView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            if (inv.host(entityId) != null) {
                for (Inventory.Vm vm : inv.vms) {
                    for (Inventory.VDisk d : vm.disks) {
                        list.addAll(Views.vmToVolumes(state, inv, vm, d, entityId));
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<VMView> getHostVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<VMView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Host h = inv.host(entityId);
            if (h != null) {
                for (Inventory.Vm vm : Views.vmsOn(inv, List.of(h))) {
                    list.add(Views.vmView(state, inv, vm));
                }
            }
        }
        return list;
    }

    @Override
    public List<DSView> getHostDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<DSView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Host h = inv.host(entityId);
            if (h != null) {
                for (Inventory.Datastore ds : Views.datastoresOf(inv, h)) {
                    list.add(Views.dsView(state, inv, ds));
                }
            }
        }
        return list;
    }

    // ---- cluster ----

    @Override
    public List<VMView> getClusterVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<VMView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            if (inv.cluster(entityId) != null) {
                for (Inventory.Vm vm : Views.vmsOn(inv, inv.hostsOfCluster(entityId))) {
                    list.add(Views.vmView(state, inv, vm));
                }
            }
        }
        return list;
    }

    @Override
    public List<DSView> getClusterDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        check(serverUrl, sessionId);
        List<DSView> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            if (inv.cluster(entityId) != null) {
                for (Inventory.Datastore ds : Views.clusterDatastores(inv, inv.hostsOfCluster(entityId))) {
                    list.add(Views.dsView(state, inv, ds));
                }
            }
        }
        return list;
    }

    // ---- helpers (lock held) ----

    private static List<Inventory.Volume> dsVolumes(Inventory inv, String datastoreId) {
        return datastoreId == null ? new ArrayList<>() : inv.volumesOf(datastoreId);
    }

    private static List<Inventory.Volume> hostVolumes(Inventory inv, String hostId) {
        return hostId == null ? new ArrayList<>() : inv.volumesSeenBy(hostId);
    }

    private List<StorageDiskView> storageDisks(Inventory inv, List<Inventory.Volume> volumes) {
        List<StorageDiskView> list = new ArrayList<>();
        for (Inventory.Volume vol : volumes) {
            if (state.isManaged(vol.arrayId)) {
                list.add(Views.storageDiskView(inv, vol));
            }
        }
        return list;
    }

    /** The paths of the managed ones of some volumes (only those to hostId unless it is null). */
    private List<PathView> paths(Inventory inv, List<Inventory.Volume> volumes, String hostId) {
        List<PathView> list = new ArrayList<>();
        for (Inventory.Volume vol : volumes) {
            if (!state.isManaged(vol.arrayId)) {
                continue;
            }
            for (Inventory.LunPath p : vol.paths) {
                if (hostId == null || hostId.equals(p.hostId)) {
                    list.add(Views.pathView(inv, vol, p));
                }
            }
        }
        return list;
    }

    private List<ReplicationView> replications(Inventory inv, List<Inventory.Volume> volumes) {
        List<ReplicationView> list = new ArrayList<>();
        for (Inventory.Volume vol : volumes) {
            if (state.isManaged(vol.arrayId)) {
                for (Inventory.Replica r : vol.replicas) {
                    list.add(Views.replicationView(inv, vol, r));
                }
            }
        }
        return list;
    }
}
