// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's inventory: what the real server would have collected from the
 * virtualization manager and the storage arrays, read by Jackson from {@code /inventory.json}.
 * Plain classes with public fields; capacities in bytes, port speeds in bits per second, enum
 * values as constant names. Access it only while holding the {@link ServerState} lock.
 */
public class Inventory {

    /** A {@code StorageAdministratorType} constant name. */
    public String storageAdministratorType;
    /** Users allowed to administer storage (user names of {@link #accounts}). */
    public List<String> storageAdministratorUsers = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Cluster> clusters = new ArrayList<>();
    public List<Host> hosts = new ArrayList<>();
    public List<Datastore> datastores = new ArrayList<>();
    /** Virtual machines and templates. */
    public List<Vm> vms = new ArrayList<>();
    public List<Manager> managers = new ArrayList<>();
    public List<Array> arrays = new ArrayList<>();
    public List<Pool> pools = new ArrayList<>();
    public List<Volume> volumes = new ArrayList<>();
    /** Storage systems managed when the server first starts (copied once into ServerState). */
    public List<ManagedSystem> managedSystems = new ArrayList<>();
    /** Names of the guest customization specifications, per service URL of a virtualization manager. */
    public Map<String, List<String>> customizationSpecs = new LinkedHashMap<>();

    /** A user of the virtualization manager and the client session ids it holds. */
    public static class Account {
        public String user;
        public String password;
        public List<String> clientSessionIds = new ArrayList<>();
    }

    public static class Cluster {
        public String id;
        public String name;
    }

    public static class Host {
        public String id;
        public String name;
        /** Null for a standalone host. */
        public String clusterId;
        /** A {@code HostMultipathStatus} name. */
        public String multipathStatus;
        public List<Hba> hbas = new ArrayList<>();
    }

    /** A host bus adapter of a host. */
    public static class Hba {
        public String device;
        /** A {@code VHostBusAdapterType} name. */
        public String type;
        /** WWN (or iSCSI name) of the adapter port. */
        public String wwn;
        public long speed;
        public String status;
    }

    /** A datastore; its capacity is the sum of the capacities of the volumes that back it. */
    public static class Datastore {
        public String id;
        public String name;
        public List<String> hostIds = new ArrayList<>();
    }

    /** A virtual machine or template. */
    public static class Vm {
        public String id;
        public String name;
        public String hostId;
        public boolean template;
        public String powerState;
        public List<VDisk> disks = new ArrayList<>();
    }

    /** A virtual disk: a VMDK on a datastore, or an RDM on a raw volume. */
    public static class VDisk {
        public String name;
        /** "VMDK" or "RDM". */
        public String type;
        /** The datastore of a VMDK; null for an RDM. */
        public String datastoreId;
        /** The raw volume of an RDM; null for a VMDK. */
        public String volumeId;
        /** Size of a VMDK (an RDM has its volume's capacity). */
        public long capacity;
        /** Space a VMDK takes on its datastore (an RDM: its volume's capacity). */
        public long allocated;
        public boolean thin;
    }

    /** A storage management server: a manager of arrays, or an array's own management address. */
    public static class Manager {
        public String id;
        /** COMMAND_VIEW, XP_SVP, P9000_SVP, MSA, LEFTHAND, MSA_G3 or P10000. */
        public String type;
        /** Host name the setup pages ask for. */
        public String address;
        public String login;
        public String password;
        /** An {@code ArrayHealth} name. */
        public String health;
        /** Management URL, may be null. */
        public String url;
        /** An {@code ArrayManagementType} name. */
        public String status;
        public List<String> arrayIds = new ArrayList<>();
    }

    public static class Array {
        public String id;
        public String name;
        /** An {@code ArrayType} name. */
        public String type;
        public String model;
        public String firmware;
        /** An {@code ArrayHealth} name. */
        public String health;
    }

    /** A storage pool (disk group, CPG, vdisk ...) of an array; its name is unique per array. */
    public static class Pool {
        public String id;
        public String name;
        public String arrayId;
        /** Raw capacity. */
        public long total;
        /** {@code ArrayRAIDLevel} names of the RAID levels a new volume may use. */
        public List<String> raidLevels = new ArrayList<>();
    }

    /** A volume (LUN) of a pool. */
    public static class Volume {
        public String id;
        public String name;
        /** Canonical device name seen by the hosts (naa.*); doubles as raw disk name. */
        public String deviceName;
        public String arrayId;
        public String poolId;
        public long capacity;
        /** Space taken in the pool before RAID (= capacity unless thin). */
        public long allocated;
        public boolean thin;
        /** An {@code ArrayRAIDLevel} name. */
        public String raidLevel;
        /** An {@code ArrayDiskType} name. */
        public String diskType;
        /** Emulation type (XP, P9000), else null. */
        public String emulationType;
        /** The datastore this volume backs, or null (raw disk / RDM / unused). */
        public String datastoreId;
        public List<LunPath> paths = new ArrayList<>();
        public List<Replica> replicas = new ArrayList<>();
    }

    /** One path from a host adapter to an array port presenting a volume. */
    public static class LunPath {
        public String hostId;
        /** Device name of the host's HBA (its WWN is the host port WWN). */
        public String hba;
        public String arrayPortWwn;
        public String controller;
        public String arrayPort;
        public int lun;
        /** Bits per second as text, or "AUTO" / "NOT_CONNECTED". */
        public String portSpeed;
        public String hostGroup;
        /** An {@code ArrayPresentationHostAccess} name. */
        public String access;
        /** An {@code ArrayPresentationHostMode} name. */
        public String hostMode;
        /** An {@code ArrayDiskPreferredPath} name. */
        public String preferred;
        /** A {@code VPathState} name. */
        public String state;
    }

    /** A replica of a volume. */
    public static class Replica {
        /** An {@code ArrayReplicationType} name. */
        public String type;
        public String name;
        public String arrayId;
        /** An {@code ArrayReplicationStatus} name. */
        public String status;
        public String group;
    }

    /** A storage system under management (set up in the setup portal). */
    public static class ManagedSystem {
        /** Entity name: the manager's host name for managers, the array name for arrays. */
        public String name;
        /** Bundle key of the entity type label, e.g. "Entity.Type.CommandViewEVA". */
        public String typeKey;
        public String hostName;
        public String loginName;
        public String password;
        public List<String> arrayIds = new ArrayList<>();
        /** Host names of the system's management servers (setup: an EVA array's Command View servers); empty = hostName. */
        public List<String> managers = new ArrayList<>();
        /** arrayId -> pool name -> {@code ArrayPoolAccess} name (read into ServerState). */
        public Map<String, Map<String, String>> poolAccess = new LinkedHashMap<>();
    }

    // ---- lookups (null when absent) ----

    public Account account(String user) {
        for (Account a : accounts) {
            if (a.user.equals(user)) {
                return a;
            }
        }
        return null;
    }

    public Cluster cluster(String id) {
        for (Cluster c : clusters) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    public Host host(String id) {
        for (Host h : hosts) {
            if (h.id.equals(id)) {
                return h;
            }
        }
        return null;
    }

    public Host hostByName(String name) {
        for (Host h : hosts) {
            if (h.name.equals(name)) {
                return h;
            }
        }
        return null;
    }

    public Datastore datastore(String id) {
        for (Datastore d : datastores) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    public Datastore datastoreByName(String name) {
        for (Datastore d : datastores) {
            if (d.name.equals(name)) {
                return d;
            }
        }
        return null;
    }

    public Vm vm(String id) {
        for (Vm v : vms) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    public Vm vmByName(String name) {
        for (Vm v : vms) {
            if (v.name.equals(name)) {
                return v;
            }
        }
        return null;
    }

    public Manager manager(String id) {
        for (Manager m : managers) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The manager at a host name (case-insensitive), or null. */
    public Manager managerByAddress(String address) {
        for (Manager m : managers) {
            if (m.address.equalsIgnoreCase(address)) {
                return m;
            }
        }
        return null;
    }

    /** The managers that reach an array. */
    public List<Manager> managersOf(String arrayId) {
        List<Manager> list = new ArrayList<>();
        for (Manager m : managers) {
            if (m.arrayIds.contains(arrayId)) {
                list.add(m);
            }
        }
        return list;
    }

    public Array array(String id) {
        for (Array a : arrays) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public Array arrayByName(String name) {
        for (Array a : arrays) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    public Pool pool(String id) {
        for (Pool p : pools) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public Pool poolByName(String arrayId, String name) {
        for (Pool p : pools) {
            if (p.arrayId.equals(arrayId) && p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    public List<Pool> poolsOf(String arrayId) {
        List<Pool> list = new ArrayList<>();
        for (Pool p : pools) {
            if (p.arrayId.equals(arrayId)) {
                list.add(p);
            }
        }
        return list;
    }

    public Volume volume(String id) {
        for (Volume v : volumes) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    /** The volumes that back a datastore. */
    public List<Volume> volumesOf(String datastoreId) {
        List<Volume> list = new ArrayList<>();
        for (Volume v : volumes) {
            if (datastoreId.equals(v.datastoreId)) {
                list.add(v);
            }
        }
        return list;
    }

    /** The volumes with a path to a host. */
    public List<Volume> volumesSeenBy(String hostId) {
        List<Volume> list = new ArrayList<>();
        for (Volume v : volumes) {
            for (LunPath p : v.paths) {
                if (p.hostId.equals(hostId)) {
                    list.add(v);
                    break;
                }
            }
        }
        return list;
    }

    /** The VM that uses a volume as RDM, or null. */
    public Vm rdmVmOf(String volumeId) {
        for (Vm vm : vms) {
            for (VDisk d : vm.disks) {
                if (volumeId.equals(d.volumeId)) {
                    return vm;
                }
            }
        }
        return null;
    }

    /** The RDM virtual disk on a volume, or null. */
    public VDisk rdmDiskOf(String volumeId) {
        for (Vm vm : vms) {
            for (VDisk d : vm.disks) {
                if (volumeId.equals(d.volumeId)) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The adapter of a host with a device name, or null. */
    public static Hba hba(Host h, String device) {
        if (h != null) {
            for (Hba a : h.hbas) {
                if (a.device.equals(device)) {
                    return a;
                }
            }
        }
        return null;
    }

    public List<Host> hostsOfCluster(String clusterId) {
        List<Host> list = new ArrayList<>();
        for (Host h : hosts) {
            if (clusterId.equals(h.clusterId)) {
                list.add(h);
            }
        }
        return list;
    }

    // ---- capacities (bytes) ----

    /** Usable share of raw pool space at a RAID level. */
    public static double raidFactor(String raidLevel) {
        if ("RAID1".equals(raidLevel)) {
            return 0.5;
        } else if ("RAID5".equals(raidLevel)) {
            return 0.8;
        } else if ("RAID6".equals(raidLevel)) {
            return 0.75;
        }
        return 1.0;
    }

    /** Datastore capacity: the sum of its volumes' capacities. */
    public long datastoreTotal(String datastoreId) {
        long sum = 0;
        for (Volume v : volumesOf(datastoreId)) {
            sum += v.capacity;
        }
        return sum;
    }

    /** Space the VMDKs on a datastore take. */
    public long datastoreUsed(String datastoreId) {
        long sum = 0;
        for (Vm vm : vms) {
            for (VDisk d : vm.disks) {
                if (datastoreId.equals(d.datastoreId)) {
                    sum += d.allocated;
                }
            }
        }
        return sum;
    }

    /** Provisioned size of a virtual disk (an RDM: its volume's capacity). */
    public long diskCapacity(VDisk d) {
        Volume v = volume(d.volumeId);
        return v != null ? v.capacity : d.capacity;
    }

    /** Allocated size of a virtual disk (an RDM: its volume's capacity). */
    public long diskAllocated(VDisk d) {
        Volume v = volume(d.volumeId);
        return v != null ? v.capacity : d.allocated;
    }

    /** Raw pool space a volume takes: its allocated size divided by its RAID level's factor. */
    public static long rawUse(Volume v) {
        return Math.round(v.allocated / raidFactor(v.raidLevel));
    }

    /** Raw pool space the volumes of a pool take. */
    public long poolUsed(String poolId) {
        long sum = 0;
        for (Volume v : volumes) {
            if (poolId.equals(v.poolId)) {
                sum += rawUse(v);
            }
        }
        return sum;
    }

    /** Raw pool space the volumes of a pool would take if full (their capacity before thin). */
    public long poolProvisioned(String poolId) {
        long sum = 0;
        for (Volume v : volumes) {
            if (poolId.equals(v.poolId)) {
                sum += Math.round(v.capacity / raidFactor(v.raidLevel));
            }
        }
        return sum;
    }

    /** Raw pool space still free. */
    public long poolAvailable(String poolId) {
        Pool p = pool(poolId);
        return p == null ? 0 : Math.max(0, p.total - poolUsed(poolId));
    }

    /** The largest new volume capacity a pool still holds at a RAID level. */
    public long raidCapacity(String poolId, String raidLevel) {
        return (long) Math.floor(poolAvailable(poolId) * raidFactor(raidLevel));
    }
}
