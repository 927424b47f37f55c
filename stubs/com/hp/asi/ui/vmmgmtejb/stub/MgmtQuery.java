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
import java.util.function.Function;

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

    /** Checks the session, then answers from the inventory with the state's lock held. */
    private <T> T query(String first, String second, Function<Inventory, T> answer) throws NotAuthenticatedException {
        check(first, second);
        synchronized (state) {
            return answer.apply(state.inventory());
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
        return query(serverUrl, sessionId, inv -> {
            Inventory.Vm vm = inv.vm(entityId);
            return vm == null ? null : Views.vmView(state, inv, vm);
        });
    }

    @Override
    public DSView getDSInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            Inventory.Datastore ds = inv.datastore(entityId);
            return ds == null ? null : Views.dsView(state, inv, ds);
        });
    }

    @Override
    public HostView getHostInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            Inventory.Host h = inv.host(entityId);
            return h == null ? null : Views.hostView(state, inv, h, false);
        });
    }

    @Override
    public ClusterView getClusterInfo(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            Inventory.Cluster c = inv.cluster(entityId);
            return c == null ? null : Views.clusterView(state, inv, c);
        });
    }

    // ---- virtual machine ----

    @Override
    public List<VirtualDiskView> getVMVirtualDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            List<VirtualDiskView> list = new ArrayList<>();
            Inventory.Vm vm = inv.vm(entityId);
            if (vm != null) {
                for (Inventory.VDisk d : vm.disks) {
                    list.add(Views.virtualDiskView(inv, vm, d));
                }
            }
            return list;
        });
    }

    @Override
    public List<StorageDiskView> getVMStorageDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> storageDisks(inv, vmVolumes(inv, entityId), null));
    }

    @Override
    public List<HostView> getVMHosts(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            List<HostView> list = new ArrayList<>();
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
            return list;
        });
    }

    @Override
    public List<PathView> getVMPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> paths(inv, vmVolumes(inv, entityId), null));
    }

    @Override
    public List<ReplicationView> getVMReplications(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> replications(inv, vmVolumes(inv, entityId)));
    }

    @Override
    public List<DSView> getVMDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            Inventory.Vm vm = inv.vm(entityId);
            return dsViews(inv, vm == null ? List.of() : Views.datastoresOf(inv, vm));
        });
    }

    // ---- datastore ----

    @Override
    public List<VirtualDiskView> getDSVirtualDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            List<VirtualDiskView> list = new ArrayList<>();
            for (Inventory.Vm vm : inv.vms) {
                for (Inventory.VDisk d : vm.disks) {
                    if (d.datastoreId != null && d.datastoreId.equals(entityId)) {
                        list.add(Views.virtualDiskView(inv, vm, d));
                    }
                }
            }
            return list;
        });
    }

    @Override
    public List<StorageDiskView> getDSStorageDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> storageDisks(inv, dsVolumes(inv, entityId), null));
    }

    @Override
    public List<HostView> getDSHosts(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            List<HostView> list = new ArrayList<>();
            Inventory.Datastore ds = inv.datastore(entityId);
            if (ds != null) {
                for (String id : ds.hostIds) {
                    Inventory.Host h = inv.host(id);
                    if (h != null) {
                        list.add(Views.hostView(state, inv, h, false));
                    }
                }
            }
            return list;
        });
    }

    @Override
    public List<PathView> getDSPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> paths(inv, dsVolumes(inv, entityId), null));
    }

    @Override
    public List<ReplicationView> getDSReplications(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> replications(inv, dsVolumes(inv, entityId)));
    }

    @Override
    public List<VMToVolumeView> getDSVMToVolumes(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            List<VMToVolumeView> list = new ArrayList<>();
            for (Inventory.Vm vm : inv.vms) {
                for (Inventory.VDisk d : vm.disks) {
                    if (d.datastoreId != null && d.datastoreId.equals(entityId)) {
                        list.addAll(Views.vmToVolumes(state, inv, vm, d, null));
                    }
                }
            }
            return list;
        });
    }

    @Override
    public List<VMView> getDatastoreVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            Inventory.Datastore ds = inv.datastore(entityId);
            return vmViews(inv, ds == null ? List.of() : Views.vmsOn(inv, ds));
        });
    }

    // ---- host ----

    @Override
    public List<StorageDiskView> getHostStorageDisks(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        // as the host sees them: its own paths and its own active path
        return query(serverUrl, sessionId, inv -> storageDisks(inv, hostVolumes(inv, entityId), entityId));
    }

    @Override
    public List<HBAView> getHostHBAs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            List<HBAView> list = new ArrayList<>();
            Inventory.Host h = inv.host(entityId);
            if (h != null) {
                for (Inventory.Hba hba : h.hbas) {
                    list.add(Views.hbaView(h, hba));
                }
            }
            return list;
        });
    }

    @Override
    public List<PathView> getHostPaths(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> paths(inv, hostVolumes(inv, entityId), entityId));
    }

    @Override
    public List<ReplicationView> getHostReplications(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> replications(inv, hostVolumes(inv, entityId)));
    }

    @Override
    public List<VMToVolumeView> getHostVMToVolumes(String serverUrl, String sessionId, String entityId,
            boolean option) throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            List<VMToVolumeView> list = new ArrayList<>();
            if (inv.host(entityId) != null) {
                for (Inventory.Vm vm : inv.vms) {
                    for (Inventory.VDisk d : vm.disks) {
                        list.addAll(Views.vmToVolumes(state, inv, vm, d, entityId));
                    }
                }
            }
            return list;
        });
    }

    @Override
    public List<VMView> getHostVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            Inventory.Host h = inv.host(entityId);
            return vmViews(inv, h == null ? List.of() : Views.vmsOn(inv, List.of(h)));
        });
    }

    @Override
    public List<DSView> getHostDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> {
            Inventory.Host h = inv.host(entityId);
            return dsViews(inv, h == null ? List.of() : Views.datastoresOf(inv, h));
        });
    }

    // ---- cluster ----

    @Override
    public List<VMView> getClusterVMs(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> vmViews(inv,
                inv.cluster(entityId) == null ? List.of() : Views.vmsOn(inv, inv.hostsOfCluster(entityId))));
    }

    @Override
    public List<DSView> getClusterDatastores(String serverUrl, String sessionId, String entityId, boolean option)
            throws NotAuthenticatedException {
        return query(serverUrl, sessionId, inv -> dsViews(inv,
                inv.cluster(entityId) == null ? List.of() : Views.clusterDatastores(inv, inv.hostsOfCluster(entityId))));
    }

    // ---- helpers (lock held) ----

    private static List<Inventory.Volume> vmVolumes(Inventory inv, String vmId) {
        Inventory.Vm vm = inv.vm(vmId);
        return vm == null ? new ArrayList<>() : Views.volumesOf(inv, vm);
    }

    private static List<Inventory.Volume> dsVolumes(Inventory inv, String datastoreId) {
        return datastoreId == null ? new ArrayList<>() : inv.volumesOf(datastoreId);
    }

    private static List<Inventory.Volume> hostVolumes(Inventory inv, String hostId) {
        return hostId == null ? new ArrayList<>() : inv.volumesSeenBy(hostId);
    }

    private List<VMView> vmViews(Inventory inv, List<Inventory.Vm> vms) {
        List<VMView> list = new ArrayList<>();
        for (Inventory.Vm vm : vms) {
            list.add(Views.vmView(state, inv, vm));
        }
        return list;
    }

    private List<DSView> dsViews(Inventory inv, List<Inventory.Datastore> datastores) {
        List<DSView> list = new ArrayList<>();
        for (Inventory.Datastore ds : datastores) {
            list.add(Views.dsView(state, inv, ds));
        }
        return list;
    }

    /** The managed ones of some volumes (their paths counted only to hostId unless it is null). */
    private List<StorageDiskView> storageDisks(Inventory inv, List<Inventory.Volume> volumes, String hostId) {
        List<StorageDiskView> list = new ArrayList<>();
        for (Inventory.Volume vol : volumes) {
            if (state.isManaged(vol.arrayId)) {
                list.add(Views.storageDiskView(inv, vol, hostId));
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
