// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.vmmgmtdata.ClusterView;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HBAView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.ReplicationView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.api.vmmgmtdata.VirtualDiskView;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the query views of the stand-in server from the inventory. Every view is a join over
 * {@link Inventory}; storage data appears only for arrays under management. Call with the
 * {@link ServerState} lock held. Capacities are bytes as text.
 */
public final class Views {

    private Views() {
    }

    private static String num(long value) {
        return Long.toString(value);
    }

    // ---- arrays and pools ----

    public static StorageArrayView arrayView(Inventory inv, Inventory.Array a) {
        StorageArrayView v = new StorageArrayView();
        v.setArrayName(a.name);
        v.setArrayType(a.type);
        v.setArrayHealth(a.health);
        List<ManagementServerView> servers = new ArrayList<>();
        for (Inventory.Manager m : inv.managersOf(a.id)) {
            ManagementServerView s = new ManagementServerView();
            s.setServerName(m.address);
            s.setServerURL(m.url);
            s.setServerStatus(m.status);
            servers.add(s);
        }
        v.setManagementServers(servers);
        return v;
    }

    /** The managed arrays behind some volumes, each once. */
    static List<StorageArrayView> arraysOf(ServerState s, Inventory inv, Collection<Inventory.Volume> volumes) {
        Set<String> ids = new LinkedHashSet<>();
        for (Inventory.Volume v : volumes) {
            if (s.isManaged(v.arrayId)) {
                ids.add(v.arrayId);
            }
        }
        List<StorageArrayView> list = new ArrayList<>();
        for (String id : ids) {
            Inventory.Array a = inv.array(id);
            if (a != null) {
                list.add(arrayView(inv, a));
            }
        }
        return list;
    }

    public static StoragePoolView poolView(Inventory inv, Inventory.Pool p) {
        StoragePoolView v = new StoragePoolView();
        v.setPoolName(p.name);
        Inventory.Array a = inv.array(p.arrayId);
        v.setArray(a == null ? null : arrayView(inv, a));
        v.setTotalCapacity(num(p.total));
        v.setProvisionedCapacity(num(inv.poolProvisioned(p.id)));
        v.setUsedCapacity(num(inv.poolUsed(p.id)));
        v.setAvailableCapacity(num(inv.poolAvailable(p.id)));
        v.setSupportedRaidLevels(new ArrayList<>(p.raidLevels));
        List<String> caps = new ArrayList<>();
        for (String level : p.raidLevels) {
            caps.add(num(inv.raidCapacity(p.id, level)));
        }
        v.setRaidCapacities(caps);
        return v;
    }

    /**
     * Storage-side sums over the managed ones of some volumes: provisioned (capacity),
     * allocated, and the free space of their pools; nulls when none is managed.
     */
    private static String[] storageSums(ServerState s, Inventory inv, Collection<Inventory.Volume> volumes) {
        long provisioned = 0;
        long allocated = 0;
        long pool = 0;
        boolean any = false;
        Set<String> pools = new LinkedHashSet<>();
        for (Inventory.Volume v : volumes) {
            if (!s.isManaged(v.arrayId)) {
                continue;
            }
            any = true;
            provisioned += v.capacity;
            allocated += v.allocated;
            if (pools.add(v.poolId)) {
                pool += inv.poolAvailable(v.poolId);
            }
        }
        return any ? new String[] {num(provisioned), num(allocated), num(pool)} : new String[3];
    }

    // ---- selections ----

    /** The volumes behind a virtual disk (a VMDK: its datastore's volumes; an RDM: its volume). */
    static List<Inventory.Volume> volumesOf(Inventory inv, Inventory.VDisk d) {
        List<Inventory.Volume> list = new ArrayList<>();
        if (d.volumeId != null) {
            Inventory.Volume v = inv.volume(d.volumeId);
            if (v != null) {
                list.add(v);
            }
        } else if (d.datastoreId != null) {
            list.addAll(inv.volumesOf(d.datastoreId));
        }
        return list;
    }

    /** The volumes behind a VM's virtual disks, each once. */
    static List<Inventory.Volume> volumesOf(Inventory inv, Inventory.Vm vm) {
        Set<Inventory.Volume> set = new LinkedHashSet<>();
        for (Inventory.VDisk d : vm.disks) {
            set.addAll(volumesOf(inv, d));
        }
        return new ArrayList<>(set);
    }

    /** The datastores that hold a VM's VMDKs, each once. */
    static List<Inventory.Datastore> datastoresOf(Inventory inv, Inventory.Vm vm) {
        Set<Inventory.Datastore> set = new LinkedHashSet<>();
        for (Inventory.VDisk d : vm.disks) {
            Inventory.Datastore ds = inv.datastore(d.datastoreId);
            if (ds != null) {
                set.add(ds);
            }
        }
        return new ArrayList<>(set);
    }

    /** The datastores that a host mounts. */
    static List<Inventory.Datastore> datastoresOf(Inventory inv, Inventory.Host h) {
        List<Inventory.Datastore> list = new ArrayList<>();
        for (Inventory.Datastore ds : inv.datastores) {
            if (ds.hostIds.contains(h.id)) {
                list.add(ds);
            }
        }
        return list;
    }

    /** The VMs and templates registered on some hosts. */
    static List<Inventory.Vm> vmsOn(Inventory inv, Collection<Inventory.Host> hosts) {
        Set<String> ids = new LinkedHashSet<>();
        for (Inventory.Host h : hosts) {
            ids.add(h.id);
        }
        List<Inventory.Vm> list = new ArrayList<>();
        for (Inventory.Vm vm : inv.vms) {
            if (ids.contains(vm.hostId)) {
                list.add(vm);
            }
        }
        return list;
    }

    /** The VMs and templates with a VMDK on a datastore. */
    static List<Inventory.Vm> vmsOn(Inventory inv, Inventory.Datastore ds) {
        List<Inventory.Vm> list = new ArrayList<>();
        for (Inventory.Vm vm : inv.vms) {
            for (Inventory.VDisk d : vm.disks) {
                if (ds.id.equals(d.datastoreId)) {
                    list.add(vm);
                    break;
                }
            }
        }
        return list;
    }

    /** Path id of a path: host adapter, array port and LUN, e.g. "vmhba1:FP1:L1". */
    static String pathId(Inventory.LunPath p) {
        return p.hba + ":" + p.arrayPort + ":L" + p.lun;
    }

    // ---- the objects of the virtualization manager ----

    public static VMView vmView(ServerState s, Inventory inv, Inventory.Vm vm) {
        VMView v = new VMView();
        v.setVMId(vm.id);
        v.setName(vm.name);
        v.setTemplate(vm.template);
        long[] sums = vmSums(inv, List.of(vm));
        v.setVMDK_RDMProvisionedCapacity(num(sums[0]));
        v.setVMDK_RDMUsedCapacity(num(sums[1]));
        v.setVMUsedCapacity(num(sums[1]));
        v.setAllStorageArrays(arraysOf(s, inv, volumesOf(inv, vm)));
        return v;
    }

    public static DSView dsView(ServerState s, Inventory inv, Inventory.Datastore ds) {
        DSView v = new DSView();
        v.setDatastoreId(ds.id);
        v.setDSName(ds.name);
        long provisioned = 0;
        for (Inventory.Vm vm : inv.vms) {
            for (Inventory.VDisk d : vm.disks) {
                if (ds.id.equals(d.datastoreId)) {
                    provisioned += d.capacity;
                }
            }
        }
        long used = inv.datastoreUsed(ds.id);
        long total = inv.datastoreTotal(ds.id);
        v.setVmdkProvisionedCapacity(num(provisioned));
        v.setVmdkUsedCapacity(num(used));
        v.setDatastoreTotalCapacity(num(total));
        v.setDatastoreUsedCapacity(num(used));
        v.setDatastoreFreeCapacity(num(total - used));
        List<Inventory.Volume> volumes = inv.volumesOf(ds.id);
        String[] storage = storageSums(s, inv, volumes);
        v.setStorageProvisionedCapacity(storage[0]);
        v.setStorageAllocatedCapacity(storage[1]);
        v.setStoragePoolCapacity(storage[2]);
        v.setStorageArrays(arraysOf(s, inv, volumes));
        return v;
    }

    /** A host; currentOwner tells whether it runs the VM asked about (false elsewhere). */
    public static HostView hostView(ServerState s, Inventory inv, Inventory.Host h, boolean currentOwner) {
        HostView v = new HostView();
        v.setHostId(h.id);
        v.setName(h.name);
        long[] vmSums = vmSums(inv, vmsOn(inv, List.of(h)));
        v.setVmdk_rdm_provisioned(num(vmSums[0]));
        v.setVmdk_rdm_used(num(vmSums[1]));
        long[] dsSums = dsSums(inv, datastoresOf(inv, h));
        v.setHostTotalCapacity(num(dsSums[0]));
        v.setHostUsedCapacity(num(dsSums[1]));
        v.setHostFreeCapacity(num(dsSums[0] - dsSums[1]));
        List<Inventory.Volume> volumes = inv.volumesSeenBy(h.id);
        String[] storage = storageSums(s, inv, volumes);
        v.setStorageProvisionedCapacity(storage[0]);
        v.setStorageAllocatedCapacity(storage[1]);
        v.setStoragePoolCapacity(storage[2]);
        v.setStorageArrays(arraysOf(s, inv, volumes));
        v.setMultiPathStatus(h.multipathStatus);
        v.setCurrentOwner(currentOwner);
        return v;
    }

    public static ClusterView clusterView(ServerState s, Inventory inv, Inventory.Cluster c) {
        ClusterView v = new ClusterView();
        v.setName(c.name);
        List<Inventory.Host> hosts = inv.hostsOfCluster(c.id);
        long[] vmSums = vmSums(inv, vmsOn(inv, hosts));
        v.setVmdk_rdm_provisioned(num(vmSums[0]));
        v.setVmdk_rdm_used(num(vmSums[1]));
        long[] dsSums = dsSums(inv, clusterDatastores(inv, hosts));
        v.setClusterTotalCapacity(num(dsSums[0]));
        v.setClusterUsedCapacity(num(dsSums[1]));
        v.setClusterFreeCapacity(num(dsSums[0] - dsSums[1]));
        Set<Inventory.Volume> volumes = new LinkedHashSet<>();
        List<HostView> hostViews = new ArrayList<>();
        for (Inventory.Host h : hosts) {
            volumes.addAll(inv.volumesSeenBy(h.id));
            hostViews.add(hostView(s, inv, h, false));
        }
        String[] storage = storageSums(s, inv, volumes);
        v.setStorageProvisionedCapacity(storage[0]);
        v.setStorageAllocatedCapacity(storage[1]);
        v.setStoragePoolCapacity(storage[2]);
        v.setClusterHosts(hostViews);
        return v;
    }

    /** The datastores mounted by any of some hosts, each once. */
    static List<Inventory.Datastore> clusterDatastores(Inventory inv, List<Inventory.Host> hosts) {
        Set<Inventory.Datastore> set = new LinkedHashSet<>();
        for (Inventory.Host h : hosts) {
            set.addAll(datastoresOf(inv, h));
        }
        return new ArrayList<>(set);
    }

    /** [provisioned, used] of the virtual disks of some VMs. */
    static long[] vmSums(Inventory inv, List<Inventory.Vm> vms) {
        long[] sums = new long[2];
        for (Inventory.Vm vm : vms) {
            for (Inventory.VDisk d : vm.disks) {
                sums[0] += inv.diskCapacity(d);
                sums[1] += inv.diskAllocated(d);
            }
        }
        return sums;
    }

    /** [total, used] of some datastores. */
    private static long[] dsSums(Inventory inv, List<Inventory.Datastore> datastores) {
        long[] sums = new long[2];
        for (Inventory.Datastore ds : datastores) {
            sums[0] += inv.datastoreTotal(ds.id);
            sums[1] += inv.datastoreUsed(ds.id);
        }
        return sums;
    }

    public static VirtualDiskView virtualDiskView(Inventory inv, Inventory.Vm vm, Inventory.VDisk d) {
        VirtualDiskView v = new VirtualDiskView();
        v.setName(d.name);
        v.setType(d.type);
        v.setPath(diskPath(inv, vm, d));
        Inventory.Datastore ds = inv.datastore(d.datastoreId);
        v.setDatastoreID(ds == null ? null : ds.id);
        v.setDatastoreName(ds == null ? null : ds.name);
        v.setTotalSize(num(inv.diskCapacity(d)));
        v.setAllocatedSize(num(inv.diskAllocated(d)));
        v.setVMThPStatus(d.thin ? "Thin" : "Thick");
        v.setVMID(vm.id);
        v.setVMName(vm.name);
        v.setTemplate(vm.template);
        return v;
    }

    /** "[datastore] vm/vm.vmdk" (later disks "vm_N.vmdk"); an RDM: its device path. */
    static String diskPath(Inventory inv, Inventory.Vm vm, Inventory.VDisk d) {
        if (d.volumeId != null) {
            Inventory.Volume vol = inv.volume(d.volumeId);
            return "/vmfs/devices/disks/" + (vol == null ? d.volumeId : vol.deviceName);
        }
        Inventory.Datastore ds = inv.datastore(d.datastoreId);
        int index = vm.disks.indexOf(d);
        return "[" + (ds == null ? "" : ds.name) + "] " + vm.name + "/" + vm.name
                + (index == 0 ? "" : "_" + index) + ".vmdk";
    }

    public static HBAView hbaView(Inventory.Host h, Inventory.Hba hba) {
        HBAView v = new HBAView();
        v.setDeviceName(hba.device);
        v.setHostName(h.name);
        v.setDeviceType(hba.type);
        v.setDeviceWWN(hba.wwn);
        return v;
    }

    // ---- storage ----

    /** A volume; its number of paths and its active path count only the paths to hostId unless it is null. */
    public static StorageDiskView storageDiskView(Inventory inv, Inventory.Volume vol, String hostId) {
        StorageDiskView v = new StorageDiskView();
        Inventory.Array a = inv.array(vol.arrayId);
        Inventory.Pool p = inv.pool(vol.poolId);
        v.setStorageDiskName(vol.name);
        v.setStorageDiskID(vol.id);
        v.setVMDiskName(vol.deviceName);
        v.setStorageArrayName(a == null ? null : a.name);
        v.setStorageArrayType(a == null ? null : a.type);
        Inventory.Datastore ds = inv.datastore(vol.datastoreId);
        Inventory.Vm rdmVm = inv.rdmVmOf(vol.id);
        if (ds != null) {
            v.setDatastoreID(ds.id);
            v.setDatastoreName(ds.name);
            v.setVMStoreType("VMFS");
        } else if (rdmVm != null) {
            v.setDatastoreName(rdmVm.name + " / " + inv.rdmDiskOf(vol.id).name);
            v.setVMStoreType("RDM");
        }
        int count = 0;
        String active = null;
        for (Inventory.LunPath path : vol.paths) {
            if (hostId == null || hostId.equals(path.hostId)) {
                count++;
                if (active == null && "ACTIVE".equals(path.state)) {
                    active = pathId(path);
                }
            }
        }
        v.setVMNumberOfPaths(Integer.toString(count));
        v.setPathID(active);
        v.setStorageRaidLevel(vol.raidLevel);
        v.setStorageRequestedCapacity(num(vol.capacity));
        v.setStorageAllocatedCapacity(num(vol.allocated));
        v.setStoragePoolCapacity(p == null ? null : num(inv.poolAvailable(p.id)));
        v.setThinProvisioned(vol.thin);
        v.setStorageDiskType(vol.diskType);
        v.setStoragePoolName(p == null ? null : p.name);
        v.setStorageEmulationType(vol.emulationType);
        v.setReplicated(!vol.replicas.isEmpty());
        return v;
    }

    public static PathView pathView(Inventory inv, Inventory.Volume vol, Inventory.LunPath p) {
        PathView v = new PathView();
        Inventory.Array a = inv.array(vol.arrayId);
        Inventory.Host h = inv.host(p.hostId);
        v.setDiskID(vol.deviceName);
        v.setArrayName(a == null ? null : a.name);
        v.setArrayType(arrayType(a));
        v.setHostID(p.hostId);
        v.setHostName(h == null ? null : h.name);
        v.setHostPortWWN(hostPortWwn(h, p));
        v.setArrayPortWWN(p.arrayPortWwn);
        v.setLunNumber(Integer.toString(p.lun));
        v.setArrayControllerName(p.controller);
        v.setArrayPortName(p.arrayPort);
        v.setHostGroupName(p.hostGroup);
        v.setAccessMode(p.access);
        v.setArrayPortSpeed(p.portSpeed);
        v.setHostMode(p.hostMode);
        v.setPreferredPath(p.preferred);
        v.setActivePath(p.state);
        v.setPathID(pathId(p));
        return v;
    }

    private static ArrayType arrayType(Inventory.Array a) {
        try {
            return a == null || a.type == null ? null : ArrayType.valueOf(a.type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String hostPortWwn(Inventory.Host h, Inventory.LunPath p) {
        Inventory.Hba hba = Inventory.hba(h, p.hba);
        return hba == null ? null : hba.wwn;
    }

    public static ReplicationView replicationView(Inventory inv, Inventory.Volume vol, Inventory.Replica r) {
        ReplicationView v = new ReplicationView();
        Inventory.Array a = inv.array(vol.arrayId);
        Inventory.Array target = inv.array(r.arrayId);
        v.setDiskID(vol.deviceName);
        v.setArrayName(a == null ? null : a.name);
        v.setReplicaType(r.type);
        v.setReplicaName(r.name);
        v.setReplicaArray(target == null ? r.arrayId : target.name);
        v.setReplicaStatus(r.status);
        v.setReplicationGroup(r.group);
        Inventory.Datastore ds = inv.datastore(vol.datastoreId);
        Inventory.Vm rdmVm = inv.rdmVmOf(vol.id);
        if (ds != null) {
            v.setStoreID(ds.id);
            v.setStoreName(ds.name);
            v.setStoreType("VMFS");
        } else if (rdmVm != null) {
            v.setStoreName(rdmVm.name);
            v.setStoreType("RDM");
        }
        return v;
    }

    /**
     * The VM-to-volume rows of one virtual disk: one per path of each volume behind it (only
     * paths to {@code hostId} unless it is null); a volume of an unmanaged array gives one row
     * without storage data, on the VM's own host.
     */
    static List<VMToVolumeView> vmToVolumes(ServerState s, Inventory inv, Inventory.Vm vm, Inventory.VDisk d,
            String hostId) {
        List<VMToVolumeView> rows = new ArrayList<>();
        for (Inventory.Volume vol : volumesOf(inv, d)) {
            if (!s.isManaged(vol.arrayId)) {
                if (hostId == null || hostId.equals(vm.hostId)) {
                    rows.add(vmToVolume(inv, vm, d, null, null));
                }
                continue;
            }
            for (Inventory.LunPath p : vol.paths) {
                if (hostId == null || hostId.equals(p.hostId)) {
                    rows.add(vmToVolume(inv, vm, d, vol, p));
                }
            }
        }
        return rows;
    }

    private static VMToVolumeView vmToVolume(Inventory inv, Inventory.Vm vm, Inventory.VDisk d, Inventory.Volume vol,
            Inventory.LunPath p) {
        VMToVolumeView v = new VMToVolumeView();
        long[] sums = vmSums(inv, List.of(vm));
        v.setVMName(vm.name);
        v.setVMId(vm.id);
        v.setTemplate(vm.template);
        v.setVMDK_RDMProvisionedCapacity(num(sums[0]));
        v.setVMDK_RDMUsedCapacity(num(sums[1]));
        VirtualDiskView disk = virtualDiskView(inv, vm, d);
        v.setVDiskName(disk.getName());
        v.setVDiskPath(disk.getPath());
        v.setVDiskType(disk.getType());
        v.setDatastoreID(disk.getDatastoreID());
        v.setDatastoreName(disk.getDatastoreName());
        v.setVDiskTotalSize(disk.getTotalSize());
        v.setAllocatedSize(disk.getAllocatedSize());
        v.setVMThPStatus(disk.getVMThPStatus());
        String rowHost = p == null ? vm.hostId : p.hostId;
        Inventory.Host h = inv.host(rowHost);
        v.setHostID(rowHost);
        v.setHostName(h == null ? null : h.name);
        v.setCurrentOwner(rowHost != null && rowHost.equals(vm.hostId));
        if (vol != null) {
            Inventory.Array a = inv.array(vol.arrayId);
            v.setStorageDiskName(vol.name);
            v.setStorageArrayName(a == null ? null : a.name);
            v.setStorageArrayType(a == null ? null : a.type);
            v.setStorageDiskType(vol.diskType);
        }
        if (p != null) {
            v.setHostPortWWN(hostPortWwn(h, p));
            v.setArrayPortWWN(p.arrayPortWwn);
            v.setLunNumber(Integer.toString(p.lun));
            v.setArrayControllerName(p.controller);
            v.setArrayPortName(p.arrayPort);
            v.setHostGroupName(p.hostGroup);
            v.setAccessMode(p.access);
            v.setHostMode(p.hostMode);
            v.setPreferredPath(p.preferred);
            v.setActivePath(p.state);
            v.setPathID(pathId(p));
        }
        return v;
    }
}
