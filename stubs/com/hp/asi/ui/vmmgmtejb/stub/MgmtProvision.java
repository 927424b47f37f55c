// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.si.vm.CfgVRawDisk;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.vmmgmtejb.api.MgmtProvisionLocal;
import com.hp.asi.ui.vmmgmtejb.impl.ProvisionType;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in server's provisioning bean: one instance per lookup holds the state of one
 * wizard (create datastore, clone VM, create VM from a template, expand datastore, delete
 * datastore or volume). Its validation job checks the request against the inventory in a
 * background thread (about {@code stub.validationMillis}, default 1500 ms); {@link #commit()}
 * checks again and applies the change to the inventory of {@link ServerState}, so the query
 * views show it. Only storage administrators may provision; pools are offered from managed
 * arrays only, and not when their access is read-only.
 */
public class MgmtProvision implements MgmtProvisionLocal {

    private static final String POWER_ON = "POWERON";
    private static final String CLONE_FULL = "SNAPCLONE";
    private static final String CLONE_SNAPSHOT = "SNAPSHOT";
    private static final String NEW_DS_KEY = "source0";
    private static final long MB = 1024L * 1024L;

    private final ServerState state = ServerState.get();

    private ResourceBundle bundle;
    private String sessionKey;

    // wizard state
    private ProvisionType provisionType;
    private int stepNumber;
    private String sourceId;
    private String sourceType;
    private int quantity;
    private int vmQuantity;
    private String initialPowerState;
    private String targetHostName;
    private String cloneType;
    private String customSpec;
    private String template;
    private String newVMName;
    private String newVMNameStart;
    private List<String> newVMNames;
    private HashMap<String, String> newDatastoreTemplates;
    private HashMap<String, String> newDatastoreStarts;
    private HashMap<String, List<String>> newDatastoreNames;
    private String capacity;
    private String capacityUnit;
    private String originalCapacity;
    private String originalCapacityUnit;
    private String originalDiskCapacity;
    private String originalDiskCapacityUnit;
    private String diskName;
    private String sortOrder;
    private String raidLevel;
    private String pool;
    private String arrayName;
    private String arrayType;
    private String copySpace;
    private String deleteTarget;

    // what the initiate methods loaded
    private Map<StoragePoolView, List<DSView>> storagePoolMap;
    private List<StoragePoolView> storagePools;
    private List<StoragePoolView> copySpacePools;
    private String poolsInfo;
    private String copySpaceInfo;

    // validation
    private Request configuration;
    private String jobId;
    private Progress lastStatus;
    private List<List<String>> lastSteps;
    private String lastResults;
    private String lastWarnings;
    private String lastError;

    public MgmtProvision() {
        reset();
    }

    /** Back to the state of a new wizard (the bundle and the session key stay). */
    private void reset() {
        provisionType = null;
        stepNumber = -1;
        sourceId = "";
        sourceType = "";
        quantity = 0;
        vmQuantity = 0;
        initialPowerState = "";
        targetHostName = "";
        cloneType = "";
        customSpec = "";
        template = "";
        newVMName = "";
        newVMNameStart = "";
        newVMNames = new ArrayList<>();
        newDatastoreTemplates = new HashMap<>();
        newDatastoreStarts = new HashMap<>();
        newDatastoreNames = new HashMap<>();
        capacity = "";
        capacityUnit = "";
        originalCapacity = "";
        originalCapacityUnit = "";
        originalDiskCapacity = "";
        originalDiskCapacityUnit = "";
        diskName = "";
        sortOrder = "name";
        raidLevel = "";
        pool = "";
        arrayName = "";
        arrayType = "";
        copySpace = "";
        deleteTarget = null;
        storagePoolMap = new LinkedHashMap<>();
        storagePools = new ArrayList<>();
        copySpacePools = new ArrayList<>();
        poolsInfo = "";
        copySpaceInfo = "";
        configuration = null;
        removeJob();
        jobId = null;
        lastStatus = null;
        lastSteps = new ArrayList<>();
        lastResults = "";
        lastWarnings = "";
        lastError = "";
    }

    private void check() throws NotAuthenticatedException {
        if (!state.isValidSession(sessionKey)) {
            throw new NotAuthenticatedException("Unknown session");
        }
    }

    private boolean storageAdministrator() throws NotAuthenticatedException {
        check();
        return state.isStorageAdministrator(state.userOf(sessionKey));
    }

    // ---- lifecycle and checks ----

    @Override
    public void initiate(ResourceBundle resourceBundle) {
        this.bundle = resourceBundle;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public void setProvisionType(ProvisionType provisionType) {
        this.provisionType = provisionType;
    }

    @Override
    public ProvisionType getProvisionType() {
        return provisionType;
    }

    @Override
    public String getUIMHelpRoot() {
        return rootUrl() + "/help";
    }

    @Override
    public boolean commit() throws NotAuthenticatedException, CfgException {
        if (!storageAdministrator()) {
            throw new CfgException("The user of this session may not provision storage.");
        }
        synchronized (state) {
            Inventory inv = state.inventory();
            Request r = snapshot();
            Outcome o = validate(r, inv);
            if (!o.failures.isEmpty()) {
                throw new CfgException(String.join(" ", o.failures));
            }
            String done = apply(r, inv);
            LoggingHelper.log(Severity.INFORMATION, "Stand-in server: " + r.type + " committed", done, null);
        }
        return true;
    }

    @Override
    public void dropProvision() {
        reset();
    }

    @Override
    public boolean isAuthorized(String serviceUrl) throws NotAuthenticatedException {
        return storageAdministrator();
    }

    @Override
    public boolean isCloningAllowed(String serviceUrl, String sourceId) throws NotAuthenticatedException {
        if (!storageAdministrator()) {
            return false;
        }
        synchronized (state) {
            Inventory.Vm vm = state.inventory().vm(sourceId);
            return vm != null && !vm.template;
        }
    }

    @Override
    public boolean isProvisioningSupported(String serviceUrl) throws NotAuthenticatedException {
        return storageAdministrator();
    }

    @Override
    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    @Override
    public int getStepNumber() {
        return stepNumber;
    }

    @Override
    public void setSourceId(String sourceId) {
        if (!sourceId.equals(this.sourceId)) {
            deleteTarget = null;
        }
        this.sourceId = sourceId;
    }

    @Override
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    // ---- initiate ----

    @Override
    public void initiateStoragePool(String serviceUrl, ProvisionType type) throws NotAuthenticatedException {
        check();
        synchronized (state) {
            Inventory inv = state.inventory();
            storagePoolMap = new LinkedHashMap<>();
            storagePools = new ArrayList<>();
            if (type != ProvisionType.CLONE_VM && type != ProvisionType.EXPAND_DS) {
                for (Inventory.Pool p : offeredPools(inv, null, null)) {
                    storagePools.add(Views.poolView(inv, p));
                }
                poolsInfo = poolsInfo(storagePools);
                return;
            }
            List<Inventory.Datastore> datastores = new ArrayList<>();
            if (type == ProvisionType.CLONE_VM) {
                Inventory.Vm vm = inv.vm(sourceId);
                if (vm != null) {
                    datastores.addAll(Views.datastoresOf(inv, vm));
                }
            } else {
                Inventory.Datastore ds = inv.datastore(sourceId);
                if (ds != null) {
                    datastores.add(ds);
                    initiateExpand(inv, ds);
                }
            }
            // the pools of the datastores' managed volumes, each with the datastores it holds
            Map<String, Set<Inventory.Datastore>> byPool = new LinkedHashMap<>();
            for (Inventory.Datastore ds : datastores) {
                for (Inventory.Volume v : inv.volumesOf(ds.id)) {
                    if (state.isManaged(v.arrayId) && inv.pool(v.poolId) != null) {
                        byPool.computeIfAbsent(v.poolId, k -> new LinkedHashSet<>()).add(ds);
                    }
                }
            }
            for (Map.Entry<String, Set<Inventory.Datastore>> e : byPool.entrySet()) {
                List<DSView> views = new ArrayList<>();
                for (Inventory.Datastore ds : e.getValue()) {
                    views.add(Views.dsView(state, inv, ds));
                }
                storagePoolMap.put(Views.poolView(inv, inv.pool(e.getKey())), views);
            }
            poolsInfo = poolsInfo(storagePoolMap.keySet());
        }
    }

    /** The current sizes, disk, RAID level and pool of the datastore to expand. */
    private void initiateExpand(Inventory inv, Inventory.Datastore ds) {
        capacity = "";
        capacityUnit = "";
        String[] total = split(inv.datastoreTotal(ds.id));
        originalCapacity = total[0];
        originalCapacityUnit = total[1];
        Inventory.Volume v = expandVolume(inv, ds);
        if (v != null) {
            String[] disk = split(v.capacity);
            originalDiskCapacity = disk[0];
            originalDiskCapacityUnit = disk[1];
            diskName = v.name;
            raidLevel = v.raidLevel;
            Inventory.Pool p = inv.pool(v.poolId);
            Inventory.Array a = inv.array(v.arrayId);
            pool = p == null ? "" : p.name;
            arrayName = a == null ? "" : a.name;
            arrayType = a == null ? "" : a.type;
        }
    }

    @Override
    public void initiateCopySpaceStoragePool(String serviceUrl, String arrayType) throws NotAuthenticatedException {
        check();
        synchronized (state) {
            Inventory inv = state.inventory();
            copySpacePools = new ArrayList<>();
            for (Inventory.Pool p : offeredPools(inv, arrayType, arrayName)) {
                copySpacePools.add(Views.poolView(inv, p));
            }
            copySpaceInfo = poolsInfo(copySpacePools);
        }
    }

    @Override
    public void initiateCloneDatastores() {
        List<String> sources = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(sourceId);
            if (vm != null) {
                for (Inventory.Datastore ds : Views.datastoresOf(inv, vm)) {
                    sources.add(ds.name);
                }
            }
        }
        if (!newDatastoreTemplates.keySet().equals(new HashSet<>(sources))) {
            newDatastoreTemplates = new HashMap<>();
            newDatastoreStarts = new HashMap<>();
            for (String source : sources) {
                newDatastoreTemplates.put(source, source + "_clone#");
                newDatastoreStarts.put(source, "1");
            }
        }
        regenerateDatastoreNames();
    }

    @Override
    public void initiateNewDatastores() {
        if (!newDatastoreTemplates.containsKey(NEW_DS_KEY) || newDatastoreTemplates.size() != 1) {
            newDatastoreTemplates = new HashMap<>();
            newDatastoreStarts = new HashMap<>();
            String base = "Datastore_#";
            int start = 1;
            synchronized (state) {
                Inventory inv = state.inventory();
                while (anyExists(inv, names(base, Integer.toString(start), Math.max(quantity, 1)))) {
                    start++;
                }
            }
            newDatastoreTemplates.put(NEW_DS_KEY, base);
            newDatastoreStarts.put(NEW_DS_KEY, Integer.toString(start));
        }
        regenerateDatastoreNames();
    }

    private static boolean anyExists(Inventory inv, List<String> names) {
        for (String name : names) {
            if (inv.datastoreByName(name) != null) {
                return true;
            }
        }
        return false;
    }

    /** The names of the new datastores from the templates and starts, for the current quantity. */
    private void regenerateDatastoreNames() {
        newDatastoreNames = new HashMap<>();
        for (Map.Entry<String, String> e : newDatastoreTemplates.entrySet()) {
            newDatastoreNames.put(e.getKey(), names(e.getValue(), newDatastoreStarts.get(e.getKey()), quantity));
        }
    }

    /** count names from a template, '#' replaced by the number padded to the start's width. */
    private static List<String> names(String template, String start, int count) {
        List<String> list = new ArrayList<>();
        int first;
        try {
            first = Integer.parseInt(start.trim());
        } catch (RuntimeException e) {
            first = 1;
        }
        int digits = Math.max(1, start == null ? 1 : start.length());
        for (int i = first; i < first + count; i++) {
            list.add(template.replace("#", String.format("%0" + digits + "d", i)));
        }
        return list;
    }

    @Override
    public void initiateDeleteVolume(String serviceUrl, String sourceId) throws NotAuthenticatedException {
        check();
        deleteTarget = sourceId;
    }

    @Override
    public void initiateDeleteDatastore(String serviceUrl, String datastoreName) throws NotAuthenticatedException {
        check();
        synchronized (state) {
            Inventory.Datastore ds = state.inventory().datastoreByName(datastoreName);
            deleteTarget = ds == null ? sourceId : ds.id;
        }
    }

    @Override
    public void initiateCreateVM(String serviceUrl) throws NotAuthenticatedException {
        check();
    }

    // ---- VM parameters ----

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void setVMQuantity(int vmQuantity) {
        this.vmQuantity = vmQuantity;
    }

    @Override
    public int getVMQuantity() {
        return vmQuantity;
    }

    @Override
    public void setInitialPowerState(String initialPowerState) {
        this.initialPowerState = initialPowerState;
    }

    @Override
    public String getInitialPowerState() {
        return initialPowerState;
    }

    @Override
    public void setTargetHostName(String targetHostName) {
        this.targetHostName = targetHostName;
    }

    @Override
    public String getTargetHostName() {
        return targetHostName;
    }

    @Override
    public void setCloneType(String cloneType) {
        this.cloneType = cloneType;
    }

    @Override
    public String getCloneType() {
        return cloneType;
    }

    @Override
    public void setCustomSpec(String customSpec) {
        this.customSpec = customSpec;
    }

    @Override
    public String getCustomSpec() {
        return customSpec;
    }

    @Override
    public void setTemplate(String template) {
        this.template = template;
    }

    @Override
    public String getTemplate() {
        return template;
    }

    @Override
    public void setNewVMName(String newVMName) {
        this.newVMName = newVMName;
    }

    @Override
    public String getNewVMName() {
        return newVMName;
    }

    @Override
    public void setNewVMNameStart(String newVMNameStart) {
        this.newVMNameStart = newVMNameStart;
    }

    @Override
    public String getNewVMNameStart() {
        return newVMNameStart;
    }

    @Override
    public void setNewVMNames(List<String> newVMNames) {
        this.newVMNames = newVMNames == null ? new ArrayList<>() : new ArrayList<>(newVMNames);
    }

    @Override
    public List<String> getNewVMNames() {
        return newVMNames;
    }

    /** Every host; those of the source object (its host, the host itself, its cluster) first. */
    @Override
    public List<String> getAllHosts(String dscName) throws NotAuthenticatedException {
        check();
        synchronized (state) {
            Inventory inv = state.inventory();
            Set<String> names = new LinkedHashSet<>();
            for (Inventory.Host h : sourceHosts(inv)) {
                names.add(h.name);
            }
            for (Inventory.Host h : inv.hosts) {
                names.add(h.name);
            }
            return new ArrayList<>(names);
        }
    }

    /** The hosts of the source object: a VM's host, a host, the hosts of a cluster. */
    private List<Inventory.Host> sourceHosts(Inventory inv) {
        List<Inventory.Host> list = new ArrayList<>();
        Inventory.Vm vm = inv.vm(sourceId);
        Inventory.Host host = inv.host(sourceId);
        if (vm != null && inv.host(vm.hostId) != null) {
            list.add(inv.host(vm.hostId));
        } else if (host != null) {
            list.add(host);
        } else if (inv.cluster(sourceId) != null) {
            list.addAll(inv.hostsOfCluster(sourceId));
        }
        return list;
    }

    /** The customization specifications of the virtualization manager at a service URL (none for an unknown one). */
    @Override
    public List<String> getCustomSpecs(String dscName) throws NotAuthenticatedException {
        check();
        synchronized (state) {
            return new ArrayList<>(state.inventory().customizationSpecs.getOrDefault(dscName, List.of()));
        }
    }

    /** Full copies (SNAPCLONE) or space-efficient snapshots (SNAPSHOT) of the VM's volumes. */
    @Override
    public List<String> getCloneTypes(String datastore, String vmHost) throws NotAuthenticatedException {
        check();
        List<String> list = new ArrayList<>();
        list.add(CLONE_FULL);
        list.add(CLONE_SNAPSHOT);
        return list;
    }

    /** The raw disk mappings of the source VM (they are not cloned). */
    @Override
    public List<CfgVRawDisk> getAllRawDisks(String vmHost) throws NotAuthenticatedException {
        check();
        List<CfgVRawDisk> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Vm vm = inv.vm(sourceId);
            if (vm != null) {
                for (Inventory.VDisk d : vm.disks) {
                    if (d.volumeId != null) {
                        Inventory.Volume v = inv.volume(d.volumeId);
                        CfgVRawDisk raw = new CfgVRawDisk();
                        raw.setName(d.name + " (" + (v == null ? d.volumeId : v.deviceName) + ")");
                        list.add(raw);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<String> getTemplates(String dscName) throws NotAuthenticatedException {
        check();
        List<String> list = new ArrayList<>();
        synchronized (state) {
            for (Inventory.Vm vm : state.inventory().vms) {
                if (vm.template) {
                    list.add(vm.name);
                }
            }
        }
        return list;
    }

    /** Per template: name, provisioned and allocated size of its virtual disks (bytes). */
    @Override
    public List<List<String>> getTemplatesCapacities() throws NotAuthenticatedException {
        check();
        List<List<String>> list = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            for (Inventory.Vm vm : inv.vms) {
                if (vm.template) {
                    long[] sums = Views.vmSums(inv, List.of(vm));
                    List<String> row = new ArrayList<>();
                    row.add(vm.name);
                    row.add(Long.toString(sums[0]));
                    row.add(Long.toString(sums[1]));
                    list.add(row);
                }
            }
        }
        return list;
    }

    // ---- datastore parameters ----

    @Override
    public void setNewDatastoreTemplates(HashMap<String, String> m) {
        newDatastoreTemplates = m == null ? new HashMap<>() : m;
    }

    @Override
    public HashMap<String, String> getNewDatastoreTemplates() {
        return newDatastoreTemplates;
    }

    @Override
    public void setNewDatastoreStarts(HashMap<String, String> m) {
        newDatastoreStarts = m == null ? new HashMap<>() : m;
    }

    @Override
    public HashMap<String, String> getNewDatastoreStarts() {
        return newDatastoreStarts;
    }

    @Override
    public void setNewDatastoreNames(HashMap<String, List<String>> m) {
        newDatastoreNames = m == null ? new HashMap<>() : m;
    }

    @Override
    public HashMap<String, List<String>> getNewDatastoreNames() {
        return newDatastoreNames;
    }

    @Override
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    @Override
    public String getCapacity() {
        return capacity;
    }

    @Override
    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    @Override
    public String getCapacityUnit() {
        return capacityUnit;
    }

    @Override
    public String getOriginalCapacity() {
        return originalCapacity;
    }

    @Override
    public String getOriginalCapacityUnit() {
        return originalCapacityUnit;
    }

    @Override
    public String getOriginalDiskCapacity() {
        return originalDiskCapacity;
    }

    @Override
    public String getOriginalDiskCapacityUnit() {
        return originalDiskCapacityUnit;
    }

    @Override
    public String getDiskName() {
        return diskName;
    }

    @Override
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setRaidLevel(String raidLevel) {
        this.raidLevel = raidLevel;
    }

    @Override
    public String getRaidLevel() {
        return raidLevel;
    }

    @Override
    public void setPool(String pool) {
        this.pool = pool == null ? "" : pool;
    }

    @Override
    public String getPool() {
        return pool;
    }

    @Override
    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }

    @Override
    public String getArrayName() {
        return arrayName;
    }

    @Override
    public void setArrayType(String arrayType) {
        this.arrayType = arrayType;
    }

    @Override
    public String getArrayType() {
        return arrayType;
    }

    @Override
    public void setCopySpace(String copySpace) {
        this.copySpace = copySpace == null ? "" : copySpace;
    }

    @Override
    public String getCopySpace() {
        return copySpace;
    }

    // ---- storage pools ----

    @Override
    public Map<StoragePoolView, List<DSView>> getStoragePoolMap() {
        return storagePoolMap;
    }

    @Override
    public List<StoragePoolView> getStoragePools() {
        return storagePools;
    }

    @Override
    public List<StoragePoolView> getCopySpacePools() {
        return copySpacePools;
    }

    /** "pool^array^type;" per loaded pool. */
    @Override
    public String getPoolsInfo() {
        return poolsInfo;
    }

    /** "pool^array^type;" per loaded copy space pool. */
    @Override
    public String getCopySpaceInfo() {
        return copySpaceInfo;
    }

    private static String poolsInfo(Iterable<StoragePoolView> pools) {
        StringBuilder sb = new StringBuilder();
        for (StoragePoolView p : pools) {
            sb.append(p.getPoolName()).append('^').append(p.getArray().getArrayName()).append('^')
                    .append(p.getArray().getArrayType()).append(';');
        }
        return sb.toString();
    }

    /**
     * Pools that may take new volumes: on a managed array, not read-only; optionally only of an
     * array type and of a named array (ignored when blank).
     */
    private List<Inventory.Pool> offeredPools(Inventory inv, String type, String array) {
        List<Inventory.Pool> list = new ArrayList<>();
        for (Inventory.Pool p : inv.pools) {
            Inventory.Array a = inv.array(p.arrayId);
            if (a == null || !state.isManaged(a.id) || !writable(p)) {
                continue;
            }
            if (type != null && !type.isEmpty() && !type.equals(a.type)) {
                continue;
            }
            if (array != null && !array.isEmpty() && !array.equals(a.name)) {
                continue;
            }
            list.add(p);
        }
        return list;
    }

    private boolean writable(Inventory.Pool p) {
        return state.getPoolAccess(p.arrayId, p.name) != ArrayPoolAccess.READ_ONLY;
    }

    // ---- validation and job ----

    @Override
    public boolean createValidationConfiguration(String serviceUrl) throws NotAuthenticatedException {
        check();
        configuration = snapshot();
        return true;
    }

    @Override
    public boolean createValidationJob() throws NotAuthenticatedException {
        check();
        if (configuration == null) {
            configuration = snapshot();
        }
        removeJob();
        ServerState.Job job = state.newJob();
        job.request = configuration;
        jobId = job.id;
        lastStatus = job.status;
        lastSteps = new ArrayList<>();
        lastResults = "";
        lastWarnings = "";
        lastError = "";
        return true;
    }

    @Override
    public boolean startValidationJob() throws NotAuthenticatedException {
        check();
        ServerState.Job job = state.job(jobId);
        if (job == null) {
            createValidationJob();
            job = state.job(jobId);
        }
        synchronized (state) {
            if (job.status != Progress.SCHEDULED) {
                return true;
            }
            job.status = Progress.IN_PROGRESS;
        }
        final ServerState.Job running = job;
        Thread t = new Thread(() -> runJob(running), "stub-validation-" + job.id);
        t.setDaemon(true);
        t.start();
        return true;
    }

    /** The validation job: checks the request, then shows its steps one by one and ends. */
    private void runJob(ServerState.Job job) {
        Outcome o;
        synchronized (state) {
            o = validate((Request) job.request, state.inventory());
        }
        long pause = Long.getLong("stub.validationMillis", 1500L) / Math.max(1, o.steps.size());
        try {
            for (List<String> step : o.steps) {
                Thread.sleep(pause);
                synchronized (state) {
                    job.steps.add(step);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (state) {
            job.results = o.results();
            job.warnings = o.warnings();
            job.error = String.join(" ", o.failures);
            job.status = o.failures.isEmpty() ? Progress.COMPLETED : Progress.FAILED;
        }
    }

    /** Copies what the job has so far into this bean (it outlives the job). */
    private void syncFromJob() {
        synchronized (state) {
            ServerState.Job job = state.job(jobId);
            if (job != null) {
                lastStatus = job.status;
                lastSteps = new ArrayList<>(job.steps);
                lastResults = job.results;
                lastWarnings = job.warnings;
                lastError = job.error;
            }
        }
    }

    private void removeJob() {
        if (jobId != null) {
            syncFromJob();
            state.removeJob(jobId);
            jobId = null;
        }
    }

    @Override
    public Progress getJobStatus() throws NotAuthenticatedException {
        check();
        syncFromJob();
        return lastStatus == null ? Progress.FAILED : lastStatus;
    }

    @Override
    public boolean deleteConfiguration() throws NotAuthenticatedException {
        check();
        configuration = null;
        return true;
    }

    @Override
    public boolean deleteValidationJob() throws NotAuthenticatedException {
        check();
        removeJob();
        return true;
    }

    @Override
    public List<List<String>> getValidationSteps(String name) throws NotAuthenticatedException {
        check();
        syncFromJob();
        return lastSteps;
    }

    @Override
    public String getValidationResults() throws NotAuthenticatedException {
        check();
        syncFromJob();
        return lastResults;
    }

    @Override
    public String getWarnings() {
        syncFromJob();
        return lastWarnings;
    }

    @Override
    public String getWarningsIcon() {
        return rootUrl() + "/static/images/healthYellow.png";
    }

    @Override
    public String getExpandDatastoreError() throws NotAuthenticatedException {
        check();
        syncFromJob();
        return lastError.isEmpty() ? "The datastore cannot be expanded." : lastError;
    }

    private static String rootUrl() {
        String root = ApplicationConfiguration.getProperty("ServerPlugin.RootURL");
        if (root == null) {
            return "";
        }
        return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
    }

    // ---- the request and its checks ----

    /** What a validation job or a commit works on: a copy of the wizard's state. */
    static final class Request {
        ProvisionType type;
        String sourceId;
        String sourceType;
        String deleteTarget;
        int quantity;
        int vmQuantity;
        String initialPowerState;
        String targetHostName;
        String cloneType;
        String customSpec;
        String template;
        String capacity;
        String capacityUnit;
        String raidLevel;
        String pool;
        String arrayName;
        String arrayType;
        String copySpace;
        List<String> vmNames;
        Map<String, List<String>> dsNames;

        /** What a delete request names: the object of its initiate step, else the source. */
        String target() {
            return deleteTarget != null ? deleteTarget : sourceId;
        }
    }

    private Request snapshot() {
        Request r = new Request();
        r.type = provisionType;
        r.sourceId = sourceId;
        r.sourceType = sourceType;
        r.deleteTarget = deleteTarget;
        r.quantity = quantity;
        r.vmQuantity = vmQuantity;
        r.initialPowerState = initialPowerState;
        r.targetHostName = targetHostName;
        r.cloneType = cloneType;
        r.customSpec = customSpec == null ? "" : customSpec;
        r.template = template;
        r.capacity = capacity;
        r.capacityUnit = capacityUnit;
        r.raidLevel = raidLevel;
        r.pool = pool;
        r.arrayName = arrayName;
        r.arrayType = arrayType;
        r.copySpace = copySpace;
        r.vmNames = new ArrayList<>(newVMNames);
        r.dsNames = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : newDatastoreNames.entrySet()) {
            r.dsNames.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return r;
    }

    /** The steps of a validation ([html text, kind]), its failures, warnings and plan. */
    static final class Outcome {
        final List<List<String>> steps = new ArrayList<>();
        final List<String> failures = new ArrayList<>();
        final List<String> warnings = new ArrayList<>();
        final List<String> plan = new ArrayList<>();

        void step(String text, String kind) {
            List<String> s = new ArrayList<>();
            s.add(esc(text));
            s.add(kind);
            steps.add(s);
        }

        void header(String text) {
            step(text, "header");
        }

        void info(String text) {
            step(text, "empty");
        }

        /** A passed step, or a failed one whose text is also a failure. */
        boolean check(boolean ok, String passed, String failed) {
            if (ok) {
                step(passed, "passed");
            } else {
                step(failed, "failed");
                failures.add(failed);
            }
            return ok;
        }

        void warn(String text) {
            step(text, "warning");
            warnings.add(text);
        }

        String results() {
            if (!failures.isEmpty()) {
                return esc("The validation failed: " + String.join(" ", failures));
            }
            return esc("The validation passed. " + String.join(" ", plan));
        }

        String warnings() {
            List<String> list = new ArrayList<>();
            for (String w : warnings) {
                list.add(esc(w));
            }
            return String.join("<br>", list);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String cap(long bytes) {
        return CapacityConverter.convertCapacity(bytes);
    }

    private Outcome validate(Request r, Inventory inv) {
        Outcome o = new Outcome();
        if (r.type == null) {
            o.check(false, "", "No provisioning type was chosen.");
            return o;
        }
        switch (r.type) {
            case CREATE_DS:
                validateCreateDatastores(r, inv, o);
                break;
            case CLONE_VM:
                validateCloneVM(r, inv, o);
                break;
            case CREATE_VM:
                validateCreateVM(r, inv, o);
                break;
            case EXPAND_DS:
                validateExpand(r, inv, o);
                break;
            case DELETE_DS:
                validateDeleteDatastore(r, inv, o);
                break;
            default:
                validateDeleteVolume(r, inv, o);
                break;
        }
        return o;
    }

    /** The hosts a new datastore of CREATE_DS is presented to: the host, or the cluster's hosts. */
    private static List<Inventory.Host> createDsHosts(Request r, Inventory inv) {
        List<Inventory.Host> hosts = new ArrayList<>();
        if (inv.host(r.sourceId) != null) {
            hosts.add(inv.host(r.sourceId));
        } else if (inv.cluster(r.sourceId) != null) {
            hosts.addAll(inv.hostsOfCluster(r.sourceId));
        }
        return hosts;
    }

    private static String hostNames(List<Inventory.Host> hosts) {
        List<String> names = new ArrayList<>();
        for (Inventory.Host h : hosts) {
            names.add(h.name);
        }
        return String.join(", ", names);
    }

    private void validateCreateDatastores(Request r, Inventory inv, Outcome o) {
        List<Inventory.Host> hosts = createDsHosts(r, inv);
        o.header("Create " + r.quantity + " datastore(s) for " + describeSource(r, inv));
        o.check(!hosts.isEmpty(), "Target host(s) found: " + hostNames(hosts),
                "The host or cluster " + r.sourceId + " is not in the inventory.");
        long each = bytes(r.capacity, r.capacityUnit);
        o.check(each > 0, "Capacity of each datastore: " + cap(each),
                "The capacity \"" + r.capacity + " " + r.capacityUnit + "\" is not a positive size.");
        o.check(r.quantity > 0, "Number of datastores: " + r.quantity, "The number of datastores must be at least 1.");
        checkPool(r, inv, o, each, r.quantity);
        List<String> names = allNames(r.dsNames);
        checkDatastoreNames(inv, o, names, r.quantity);
        o.plan.add(r.quantity + " datastore(s) (" + String.join(", ", names) + ") of " + cap(Math.max(each, 0))
                + " each will be created in pool " + r.pool + " of " + r.arrayName + " at " + r.raidLevel
                + " and presented to " + hostNames(hosts) + ".");
    }

    private void validateCloneVM(Request r, Inventory inv, Outcome o) {
        Inventory.Vm vm = inv.vm(r.sourceId);
        o.header("Clone virtual machine " + (vm == null ? r.sourceId : vm.name) + " " + r.quantity + " time(s)");
        if (!o.check(vm != null, "Source virtual machine " + (vm == null ? "" : vm.name) + " found",
                "The virtual machine " + r.sourceId + " is not in the inventory.")) {
            return;
        }
        Inventory.Host target = inv.hostByName(r.targetHostName);
        o.check(target != null, "Target host " + r.targetHostName + " found",
                "The target host \"" + r.targetHostName + "\" is not in the inventory.");
        o.check(r.quantity > 0, "Number of clones: " + r.quantity, "The number of clones must be at least 1.");
        boolean full = !CLONE_SNAPSHOT.equals(r.cloneType);
        o.info("Clone type: " + (full ? CLONE_FULL + " (full copies)" : CLONE_SNAPSHOT + " (space-efficient)"));
        o.info(customization(r));
        List<Inventory.Datastore> sources = Views.datastoresOf(inv, vm);
        o.check(!sources.isEmpty(), "The virtual machine has virtual disks on datastores",
                "The virtual machine has no virtual disk on a datastore to clone.");
        Map<String, Long> needed = new LinkedHashMap<>();
        for (Inventory.Datastore ds : sources) {
            List<String> names = r.dsNames.get(ds.name);
            o.check(names != null && names.size() == r.quantity,
                    "New names given for the copies of datastore " + ds.name,
                    "The copies of datastore " + ds.name + " need " + r.quantity + " new name(s).");
            for (Inventory.Volume v : inv.volumesOf(ds.id)) {
                Inventory.Array a = inv.array(v.arrayId);
                String an = a == null ? v.arrayId : a.name;
                if (o.check(state.isManaged(v.arrayId), "Volume " + v.name + " of " + ds.name + " is on managed array " + an,
                        "Volume " + v.name + " of datastore " + ds.name + " is on array " + an
                                + ", which is not managed: its storage cannot be copied.")) {
                    needed.merge(v.poolId, full ? (long) r.quantity * Inventory.rawUse(v) : 0L, Long::sum);
                }
            }
        }
        for (Map.Entry<String, Long> e : needed.entrySet()) {
            Inventory.Pool p = inv.pool(e.getKey());
            o.check(writable(p), "Pool " + p.name + " may take new volumes", "Pool " + p.name + " is read-only.");
            long available = inv.poolAvailable(e.getKey());
            o.check(e.getValue() <= available,
                    "Pool " + p.name + ": " + cap(e.getValue()) + " of raw space needed, " + cap(available) + " free",
                    "Pool " + p.name + " has " + cap(available) + " of raw space free, but the copies need "
                            + cap(e.getValue()) + ".");
        }
        for (Inventory.VDisk d : vm.disks) {
            if (d.volumeId != null) {
                o.warn("The raw disk mapping " + d.name + " is not cloned.");
            }
        }
        if ("poweredOn".equals(vm.powerState)) {
            o.warn(vm.name + " is powered on: the clones are crash-consistent copies.");
        }
        checkVmNames(inv, o, r.vmNames, r.quantity);
        List<String> dsNames = allNames(r.dsNames);
        checkDatastoreNames(inv, o, dsNames, dsNames.size());
        o.plan.add(r.quantity + " clone(s) of " + vm.name + " (" + String.join(", ", r.vmNames) + ") will be registered on "
                + r.targetHostName + ", with their disks on the new datastores " + String.join(", ", dsNames) + ".");
    }

    private void validateCreateVM(Request r, Inventory inv, Outcome o) {
        Inventory.Vm tmpl = inv.vmByName(r.template);
        o.header("Create " + r.vmQuantity + " virtual machine(s) from template " + r.template);
        boolean found = o.check(tmpl != null && tmpl.template, "Template " + r.template + " found",
                "The template \"" + r.template + "\" is not in the inventory.");
        Inventory.Host target = inv.hostByName(r.targetHostName);
        o.check(target != null, "Target host " + r.targetHostName + " found",
                "The target host \"" + r.targetHostName + "\" is not in the inventory.");
        o.check(r.vmQuantity > 0, "Number of virtual machines: " + r.vmQuantity,
                "The number of virtual machines must be at least 1.");
        o.check(r.quantity > 0, "Number of new datastores: " + r.quantity, "The number of datastores must be at least 1.");
        o.info(customization(r));
        long each = bytes(r.capacity, r.capacityUnit);
        o.check(each > 0, "Capacity of each datastore: " + cap(each),
                "The capacity \"" + r.capacity + " " + r.capacityUnit + "\" is not a positive size.");
        checkPool(r, inv, o, each, r.quantity);
        if (found && r.quantity > 0 && each > 0) {
            long perVm = 0;
            for (Inventory.VDisk d : tmpl.disks) {
                if (d.volumeId == null) {
                    perVm += d.allocated;
                } else {
                    o.warn("The raw disk mapping " + d.name + " of the template is not copied.");
                }
            }
            int perDs = (r.vmQuantity + r.quantity - 1) / r.quantity;
            o.check(perVm * perDs <= each,
                    "Up to " + perDs + " virtual machine(s) of " + cap(perVm) + " fit each datastore",
                    "Each datastore (" + cap(each) + ") must hold " + perDs + " virtual machine(s) of " + cap(perVm) + ".");
        }
        checkVmNames(inv, o, r.vmNames, r.vmQuantity);
        List<String> dsNames = allNames(r.dsNames);
        checkDatastoreNames(inv, o, dsNames, r.quantity);
        o.plan.add(r.vmQuantity + " virtual machine(s) (" + String.join(", ", r.vmNames) + ") will be created from "
                + r.template + " on " + r.targetHostName + ", on the new datastore(s) " + String.join(", ", dsNames)
                + " of " + cap(Math.max(each, 0)) + " each in pool " + r.pool + " of " + r.arrayName + ".");
    }

    private void validateExpand(Request r, Inventory inv, Outcome o) {
        Inventory.Datastore ds = inv.datastore(r.sourceId);
        o.header("Expand datastore " + (ds == null ? r.sourceId : ds.name));
        if (!o.check(ds != null, "Datastore " + (ds == null ? "" : ds.name) + " found",
                "The datastore " + r.sourceId + " is not in the inventory.")) {
            return;
        }
        Inventory.Volume v = expandVolume(inv, ds);
        if (!o.check(v != null, "Volume " + (v == null ? "" : v.name) + " backs the datastore",
                "No volume on a managed array backs datastore " + ds.name + ".")) {
            return;
        }
        Inventory.Pool p = inv.pool(v.poolId);
        String poolName = p == null ? v.poolId : p.name;
        o.check(p != null && writable(p), "Pool " + poolName + " may take new space", "Pool " + poolName + " is read-only.");
        long free = inv.raidCapacity(v.poolId, v.raidLevel);
        long total = inv.datastoreTotal(ds.id);
        o.check(free > 0, "Pool " + poolName + " has " + cap(free) + " free at " + v.raidLevel,
                "Pool " + poolName + " has no free space at " + v.raidLevel + ".");
        if (r.capacity != null && !r.capacity.trim().isEmpty()) {
            long requested = bytes(r.capacity, r.capacityUnit);
            long increase = requested - total;
            if (o.check(increase >= MB, "New size " + cap(requested) + " is larger than " + cap(total),
                    "The new size \"" + r.capacity + " " + r.capacityUnit + "\" of datastore " + ds.name
                            + " must be larger than its current size " + cap(total) + ".")) {
                o.check(increase <= free, "The increase of " + cap(increase) + " fits the pool",
                        "Datastore " + ds.name + " can grow by at most " + cap(free) + " at " + v.raidLevel + ", not by "
                                + cap(increase) + ".");
            }
            o.plan.add("Volume " + v.name + " and datastore " + ds.name + " will grow to " + cap(requested) + ".");
        }
    }

    /** The volume that grows when a datastore is expanded: its first one on a managed array. */
    private Inventory.Volume expandVolume(Inventory inv, Inventory.Datastore ds) {
        for (Inventory.Volume v : inv.volumesOf(ds.id)) {
            if (state.isManaged(v.arrayId)) {
                return v;
            }
        }
        return null;
    }

    private void validateDeleteDatastore(Request r, Inventory inv, Outcome o) {
        Inventory.Datastore ds = inv.datastore(r.target());
        o.header("Delete datastore " + (ds == null ? r.sourceId : ds.name));
        if (!o.check(ds != null, "Datastore " + (ds == null ? "" : ds.name) + " found",
                "The datastore " + r.sourceId + " is not in the inventory.")) {
            o.warnings.add("The datastore cannot be deleted.");
            return;
        }
        checkUnused(inv, o, ds);
        List<Inventory.Volume> volumes = inv.volumesOf(ds.id);
        checkChangeable(inv, o, volumes);
        if (o.failures.isEmpty()) {
            o.plan.add("Datastore " + ds.name + " (" + cap(inv.datastoreTotal(ds.id)) + ") and its volume(s) "
                    + volumeNames(volumes) + " will be deleted.");
            o.warnings.add("All data on datastore " + ds.name + " will be lost. This cannot be undone.");
        } else {
            o.warnings.add("Datastore " + ds.name + " cannot be deleted.");
        }
    }

    private void validateDeleteVolume(Request r, Inventory inv, Outcome o) {
        String key = r.target();
        List<Inventory.Volume> volumes = volumesToDelete(inv, key);
        Inventory.Datastore ds = datastoreOfVolumesToDelete(inv, key);
        o.header("Delete the storage volume of " + (ds != null ? ds.name : key));
        if (!o.check(!volumes.isEmpty(), "Volume(s) " + volumeNames(volumes) + " found",
                "No storage volume of " + key + " is in the inventory.")) {
            o.warnings.add("The storage volume cannot be deleted.");
            return;
        }
        if (ds != null) {
            checkUnused(inv, o, ds);
        }
        for (Inventory.Volume v : volumes) {
            Inventory.VDisk rdm = inv.rdmDiskOf(v.id);
            o.check(rdm == null, "Volume " + v.name + " is no raw disk mapping",
                    "Volume " + v.name + " is the raw disk mapping " + (rdm == null ? "" : rdm.name) + " of "
                            + (rdm == null ? "" : inv.rdmVmOf(v.id).name) + ".");
        }
        checkChangeable(inv, o, volumes);
        if (o.failures.isEmpty()) {
            o.plan.add("Volume(s) " + volumeNames(volumes) + " will be deleted from the array"
                    + (ds == null ? "." : "; datastore " + ds.name + ", which they back, goes with them."));
            o.warnings.add("All data on " + volumeNames(volumes) + " will be lost. This cannot be undone.");
        } else {
            o.warnings.add("The storage volume cannot be deleted.");
        }
    }

    /** The volumes that a DELETE_VOLUME request for key removes: the volume key, or those of the datastore key. */
    private static List<Inventory.Volume> volumesToDelete(Inventory inv, String key) {
        Inventory.Volume single = inv.volume(key);
        if (single != null) {
            return List.of(single);
        }
        return inv.datastore(key) == null ? List.of() : inv.volumesOf(key);
    }

    /** The datastore that the volumes of {@link #volumesToDelete} back, or null. */
    private static Inventory.Datastore datastoreOfVolumesToDelete(Inventory inv, String key) {
        Inventory.Volume single = inv.volume(key);
        return inv.datastore(single != null ? single.datastoreId : key);
    }

    /** Fails when virtual disks of VMs or templates are on the datastore. */
    private static void checkUnused(Inventory inv, Outcome o, Inventory.Datastore ds) {
        List<String> users = new ArrayList<>();
        for (Inventory.Vm vm : Views.vmsOn(inv, ds)) {
            users.add(vm.name);
        }
        o.check(users.isEmpty(), "No virtual machine uses datastore " + ds.name,
                "Datastore " + ds.name + " holds virtual disks of " + String.join(", ", users) + ".");
    }

    /** Fails for volumes on unmanaged arrays or in read-only pools. */
    private void checkChangeable(Inventory inv, Outcome o, List<Inventory.Volume> volumes) {
        for (Inventory.Volume v : volumes) {
            Inventory.Array a = inv.array(v.arrayId);
            String an = a == null ? v.arrayId : a.name;
            if (o.check(state.isManaged(v.arrayId), "Volume " + v.name + " is on managed array " + an,
                    "Volume " + v.name + " is on array " + an + ", which is not managed.")) {
                Inventory.Pool p = inv.pool(v.poolId);
                o.check(p == null || writable(p), "Pool " + (p == null ? "" : p.name) + " may be changed",
                        "Volume " + v.name + " is in pool " + (p == null ? "" : p.name) + ", which is read-only.");
            }
        }
    }

    private static String volumeNames(List<Inventory.Volume> volumes) {
        List<String> names = new ArrayList<>();
        for (Inventory.Volume v : volumes) {
            names.add(v.name);
        }
        return String.join(", ", names);
    }

    private static String describeSource(Request r, Inventory inv) {
        if (inv.host(r.sourceId) != null) {
            return "host " + inv.host(r.sourceId).name;
        } else if (inv.cluster(r.sourceId) != null) {
            return "cluster " + inv.cluster(r.sourceId).name;
        }
        return r.sourceId;
    }

    /** The chosen pool: managed, writable, RAID level supported, room for count volumes of each bytes. */
    private void checkPool(Request r, Inventory inv, Outcome o, long each, int count) {
        Inventory.Array a = inv.arrayByName(r.arrayName);
        Inventory.Pool p = a == null ? null : inv.poolByName(a.id, r.pool);
        if (!o.check(p != null, "Storage pool " + r.pool + " of " + r.arrayName + " found",
                "The storage pool \"" + r.pool + "\" of array \"" + r.arrayName + "\" is not in the inventory.")) {
            return;
        }
        o.check(state.isManaged(a.id), "Array " + a.name + " is managed", "Array " + a.name + " is not managed.");
        o.check(writable(p), "Pool " + p.name + " may take new volumes", "Pool " + p.name + " is read-only.");
        if (!o.check(p.raidLevels.contains(r.raidLevel), "Pool " + p.name + " supports " + r.raidLevel,
                "Pool " + p.name + " does not support the RAID level \"" + r.raidLevel + "\".")) {
            return;
        }
        if ("HP_P10000".equals(a.type)) {
            o.check(r.copySpace != null && inv.poolByName(a.id, r.copySpace) != null,
                    "Copy space pool " + r.copySpace + " found",
                    "The copy space pool \"" + r.copySpace + "\" of " + a.name + " is not in the inventory.");
        }
        if (each <= 0 || count <= 0) {
            return;
        }
        long free = inv.raidCapacity(p.id, r.raidLevel);
        long requested = each * count;
        if (o.check(requested <= free,
                "Pool " + p.name + " has " + cap(free) + " free at " + r.raidLevel + "; " + cap(requested) + " requested",
                "Pool " + p.name + " of " + a.name + " has only " + cap(free) + " free at " + r.raidLevel + ", but "
                        + count + " x " + cap(each) + " = " + cap(requested) + " were requested.")) {
            long rawLeft = inv.poolAvailable(p.id) - Math.round(requested / Inventory.raidFactor(r.raidLevel));
            if (rawLeft < p.total / 10) {
                o.warn("Pool " + p.name + " will be more than 90% full.");
            }
        }
        if ("RAID0".equals(r.raidLevel)) {
            o.warn("RAID0 volumes have no redundancy.");
        }
    }

    private static List<String> allNames(Map<String, List<String>> names) {
        List<String> list = new ArrayList<>();
        for (List<String> l : names.values()) {
            list.addAll(l);
        }
        return list;
    }

    private static void checkDatastoreNames(Inventory inv, Outcome o, List<String> names, int expected) {
        checkNewNames(o, names, expected, "datastore", n -> inv.datastoreByName(n) != null);
    }

    private static void checkVmNames(Inventory inv, Outcome o, List<String> names, int expected) {
        checkNewNames(o, names, expected, "virtual machine", n -> inv.vmByName(n) != null);
    }

    /** Exactly {@code expected} non-empty names of new objects (the noun), all different and none taken. */
    private static void checkNewNames(Outcome o, List<String> names, int expected, String noun, Predicate<String> taken) {
        List<String> takenNames = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        boolean blank = false;
        boolean duplicate = false;
        for (String n : names) {
            blank |= n == null || n.trim().isEmpty();
            duplicate |= !seen.add(n);
            if (n != null && taken.test(n)) {
                takenNames.add(n);
            }
        }
        String list = String.join(", ", names);
        o.check(names.size() == expected && !blank, "Names of the new " + noun + "s: " + list,
                "Exactly " + expected + " non-empty " + noun + " name(s) are needed.");
        o.check(!duplicate, "The new " + noun + " names differ from each other",
                "The new " + noun + " names repeat; put # in the name for the number.");
        o.check(takenNames.isEmpty(), "No " + noun + " has one of the new names",
                Character.toUpperCase(noun.charAt(0)) + noun.substring(1) + " name(s) already taken: "
                        + String.join(", ", takenNames) + ".");
    }

    // ---- applying a validated request ----

    private String apply(Request r, Inventory inv) {
        switch (r.type) {
            case CREATE_DS:
                newDatastores(r, inv, createDsHosts(r, inv));
                return "Created datastores " + allNames(r.dsNames);
            case CREATE_VM: {
                Inventory.Host host = inv.hostByName(r.targetHostName);
                List<Inventory.Datastore> created = newDatastores(r, inv, List.of(host));
                Inventory.Vm tmpl = inv.vmByName(r.template);
                for (int i = 0; i < r.vmNames.size(); i++) {
                    Inventory.Datastore ds = created.get(i % created.size());
                    Inventory.Vm vm = newVm(inv, r.vmNames.get(i), host, r.initialPowerState);
                    for (Inventory.VDisk d : tmpl.disks) {
                        if (d.volumeId == null) {
                            vm.disks.add(copyDisk(d, ds.id));
                        }
                    }
                }
                return "Created virtual machines " + r.vmNames + "; " + customization(r);
            }
            case CLONE_VM:
                return applyClone(r, inv);
            case EXPAND_DS: {
                Inventory.Datastore ds = inv.datastore(r.sourceId);
                Inventory.Volume v = expandVolume(inv, ds);
                long increase = bytes(r.capacity, r.capacityUnit) - inv.datastoreTotal(ds.id);
                v.capacity += increase;
                if (!v.thin) {
                    v.allocated += increase;
                }
                return "Expanded " + ds.name + " by " + increase + " bytes";
            }
            case DELETE_DS: {
                Inventory.Datastore ds = inv.datastore(r.target());
                inv.volumes.removeAll(inv.volumesOf(ds.id));
                inv.datastores.remove(ds);
                return "Deleted datastore " + ds.name;
            }
            default: {
                List<Inventory.Volume> volumes = volumesToDelete(inv, r.target());
                Inventory.Datastore ds = datastoreOfVolumesToDelete(inv, r.target());
                inv.volumes.removeAll(volumes);
                if (ds != null && inv.volumesOf(ds.id).isEmpty()) {
                    inv.datastores.remove(ds);
                }
                return "Deleted volumes " + volumeNames(volumes);
            }
        }
    }

    private String applyClone(Request r, Inventory inv) {
        Inventory.Vm source = inv.vm(r.sourceId);
        Inventory.Host host = inv.hostByName(r.targetHostName);
        List<Inventory.Host> hosts = List.of(host);
        boolean full = !CLONE_SNAPSHOT.equals(r.cloneType);
        for (int i = 0; i < r.quantity; i++) {
            Map<String, String> copyOf = new HashMap<>();
            for (Inventory.Datastore src : Views.datastoresOf(inv, source)) {
                Inventory.Datastore ds = addDatastore(inv, r.dsNames.get(src.name).get(i), hosts);
                for (Inventory.Volume sv : inv.volumesOf(src.id)) {
                    Inventory.Volume v = newVolume(inv, ds.name, inv.pool(sv.poolId), sv.raidLevel, sv.capacity, hosts);
                    v.thin = sv.thin || !full;
                    v.allocated = full ? sv.allocated : 0;
                    v.datastoreId = ds.id;
                }
                copyOf.put(src.id, ds.id);
            }
            Inventory.Vm vm = newVm(inv, r.vmNames.get(i), host, r.initialPowerState);
            for (Inventory.VDisk d : source.disks) {
                if (d.datastoreId != null) {
                    vm.disks.add(copyDisk(d, copyOf.get(d.datastoreId)));
                }
            }
        }
        return "Cloned " + source.name + " as " + r.vmNames + "; " + customization(r);
    }

    /** The customization specification of a request's new VMs, as a step's text. */
    private static String customization(Request r) {
        return "Customization specification: " + (r.customSpec.isEmpty() ? "none" : r.customSpec);
    }

    private static Inventory.VDisk copyDisk(Inventory.VDisk d, String datastoreId) {
        Inventory.VDisk c = new Inventory.VDisk();
        c.name = d.name;
        c.type = "VMDK";
        c.datastoreId = datastoreId;
        c.capacity = d.capacity;
        c.allocated = d.allocated;
        c.thin = d.thin;
        return c;
    }

    private static Inventory.Vm newVm(Inventory inv, String name, Inventory.Host host, String powerState) {
        Inventory.Vm vm = new Inventory.Vm();
        vm.id = nextId("vm-", inv.vms.stream().map(v -> v.id).collect(Collectors.toList()));
        vm.name = name;
        vm.hostId = host.id;
        vm.template = false;
        vm.powerState = POWER_ON.equals(powerState) ? "poweredOn" : "poweredOff";
        inv.vms.add(vm);
        return vm;
    }

    /**
     * The new datastores of a CREATE_DS or CREATE_VM request, mounted on hosts, each backed by one
     * new thick volume of the requested size in the chosen pool.
     */
    private static List<Inventory.Datastore> newDatastores(Request r, Inventory inv, List<Inventory.Host> hosts) {
        Inventory.Pool p = inv.poolByName(inv.arrayByName(r.arrayName).id, r.pool);
        long each = bytes(r.capacity, r.capacityUnit);
        List<Inventory.Datastore> created = new ArrayList<>();
        for (String name : allNames(r.dsNames)) {
            Inventory.Datastore ds = addDatastore(inv, name, hosts);
            Inventory.Volume v = newVolume(inv, name, p, r.raidLevel, each, hosts);
            v.datastoreId = ds.id;
            created.add(ds);
        }
        return created;
    }

    /** A new datastore, without volumes yet, mounted on hosts. */
    private static Inventory.Datastore addDatastore(Inventory inv, String name, List<Inventory.Host> hosts) {
        Inventory.Datastore ds = new Inventory.Datastore();
        ds.id = nextId("datastore-", inv.datastores.stream().map(d -> d.id).collect(Collectors.toList()));
        ds.name = name;
        for (Inventory.Host h : hosts) {
            ds.hostIds.add(h.id);
        }
        inv.datastores.add(ds);
        return ds;
    }

    /** A new thick volume in a pool, presented to hosts. */
    private static Inventory.Volume newVolume(Inventory inv, String name, Inventory.Pool p, String raid, long capacity,
            List<Inventory.Host> hosts) {
        Inventory.Volume v = new Inventory.Volume();
        v.id = nextId("vol-", inv.volumes.stream().map(x -> x.id).collect(Collectors.toList()));
        v.name = name;
        v.deviceName = String.format("naa.600000e00d%022d", Long.parseLong(v.id.substring(4)));
        v.arrayId = p.arrayId;
        v.poolId = p.id;
        v.capacity = capacity;
        v.allocated = capacity;
        v.raidLevel = raid;
        v.diskType = "FC";
        for (Inventory.Volume other : inv.volumes) {
            if (other.arrayId.equals(p.arrayId)) {
                v.emulationType = other.emulationType;
                if (other.poolId.equals(p.id)) {
                    v.diskType = other.diskType;
                }
            }
        }
        for (Inventory.Host h : hosts) {
            v.paths.addAll(pathsTo(inv, p.arrayId, h));
        }
        inv.volumes.add(v);
        return v;
    }

    /**
     * Paths for a new volume of an array to a host, on the next free LUN: like the array's
     * existing paths to that host, else like its paths to other hosts (on the host's adapter of
     * the same name and type), else one per online Fibre Channel adapter of the host.
     */
    private static List<Inventory.LunPath> pathsTo(Inventory inv, String arrayId, Inventory.Host h) {
        int lun = 1;
        List<Inventory.LunPath> same = new ArrayList<>();
        List<Inventory.LunPath> other = new ArrayList<>();
        for (Inventory.Volume v : inv.volumes) {
            for (Inventory.LunPath p : v.paths) {
                if (p.hostId.equals(h.id)) {
                    lun = Math.max(lun, p.lun + 1);
                }
                if (v.arrayId.equals(arrayId)) {
                    (p.hostId.equals(h.id) ? same : other).add(p);
                }
            }
        }
        List<Inventory.LunPath> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Inventory.LunPath p : same) {
            if (seen.add(p.hba + "/" + p.arrayPortWwn)) {
                list.add(copyPath(p, h.id, p.hba, lun));
            }
        }
        if (list.isEmpty()) {
            for (Inventory.LunPath p : other) {
                Inventory.Hba from = Inventory.hba(inv.host(p.hostId), p.hba);
                Inventory.Hba to = Inventory.hba(h, p.hba);
                if (to != null && from != null && to.type.equals(from.type) && seen.add(p.hba + "/" + p.arrayPortWwn)) {
                    list.add(copyPath(p, h.id, p.hba, lun));
                }
            }
        }
        if (list.isEmpty()) {
            Inventory.LunPath like = other.isEmpty() ? null : other.get(0);
            for (Inventory.Hba a : h.hbas) {
                if ("FIBRE_CHANNEL".equals(a.type) && "online".equals(a.status)) {
                    Inventory.LunPath p = like != null ? copyPath(like, h.id, a.device, lun) : new Inventory.LunPath();
                    p.hostId = h.id;
                    p.hba = a.device;
                    p.lun = lun;
                    p.state = list.isEmpty() ? "ACTIVE" : "STANDBY";
                    if (like == null) {
                        p.controller = "Controller A";
                        p.arrayPort = "P1";
                        p.portSpeed = "AUTO";
                        p.access = "READ_WRITE";
                        p.hostMode = "VMWARE";
                        p.preferred = list.isEmpty() ? "YES" : "NO";
                    }
                    list.add(p);
                }
            }
        }
        return list;
    }

    private static Inventory.LunPath copyPath(Inventory.LunPath p, String hostId, String hba, int lun) {
        Inventory.LunPath c = new Inventory.LunPath();
        c.hostId = hostId;
        c.hba = hba;
        c.arrayPortWwn = p.arrayPortWwn;
        c.controller = p.controller;
        c.arrayPort = p.arrayPort;
        c.lun = lun;
        c.portSpeed = p.portSpeed;
        c.hostGroup = p.hostGroup;
        c.access = p.access;
        c.hostMode = p.hostMode;
        c.preferred = p.preferred;
        c.state = p.state;
        return c;
    }

    /** prefix + (largest number after prefix among ids, plus one; at least 1001). */
    private static String nextId(String prefix, List<String> ids) {
        long max = 1000;
        for (String id : ids) {
            if (id != null && id.startsWith(prefix)) {
                try {
                    max = Math.max(max, Long.parseLong(id.substring(prefix.length())));
                } catch (NumberFormatException e) {
                    // not a numbered id
                }
            }
        }
        return prefix + (max + 1);
    }

    // ---- sizes ----

    /** A size in bytes from a number and a unit (MB, GB, TB; GB when blank), or -1. */
    static long bytes(String number, String unit) {
        double value;
        try {
            value = Double.parseDouble(number.trim());
        } catch (RuntimeException e) {
            return -1;
        }
        String u = unit == null ? "" : unit.trim().toUpperCase(Locale.ROOT);
        long factor;
        if (u.startsWith("T")) {
            factor = 1024L * 1024L * MB;
        } else if (u.startsWith("M")) {
            factor = MB;
        } else {
            factor = 1024L * MB;
        }
        return value > 0 ? Math.round(value * factor) : -1;
    }

    /** A size as number and unit (MB, GB or TB) for the expand page. */
    private static String[] split(long bytes) {
        String[] units = {"MB", "GB", "TB"};
        double value = (double) bytes / MB;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new String[] {new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value), units[i]};
    }
}
