// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.util.LoggingHelper;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's shared state (one per class loader): the inventory, issued session keys,
 * managed storage systems and their pool access, validation jobs and the populate status.
 * Every method is synchronized on this object; hold the same lock
 * ({@code synchronized (ServerState.get()) {...}}) while reading or changing the inventory.
 * <p>
 * Populate: the first load of {@code /inventory.json} is the prepopulate (synchronous unless the
 * system property {@code stub.prepopulateSeconds} is set); a repopulate reads the file again in a
 * background thread that takes {@code stub.repopulateSeconds} (default 5) and then replaces the
 * inventory. Managed systems, pool access, sessions and jobs survive a repopulate.
 */
public final class ServerState {

    /** A validation job of the provisioning wizard; the provision bean fills and reads it. */
    public static class Job {
        public String id;
        public Progress status = Progress.SCHEDULED;
        /** Each entry [text, kind], kind one of header/empty/passed/failed/warning. */
        public List<List<String>> steps = new ArrayList<>();
        public String results = "";
        public String warnings = "";
        /** The failures of a failed job, else empty. */
        public String error = "";
        /** Whatever the provision bean needs to keep with the job. */
        public Object request;
    }

    private static final String RESOURCE = "/inventory.json";
    private static ServerState instance;

    private Inventory inventory = new Inventory();
    private boolean managedLoaded;
    private final Map<String, String> sessions = new HashMap<>();
    private final List<Inventory.ManagedSystem> managedSystems = new ArrayList<>();
    private final Map<String, Map<String, ArrayPoolAccess>> poolAccess = new LinkedHashMap<>();
    private final Map<String, Job> jobs = new LinkedHashMap<>();
    private int jobCounter;

    private Thread populateThread;
    private boolean prepopulating;
    private boolean repopulating;
    private long populateStart;
    private long populateMillis;
    private Date lastCompletion;

    private ServerState() {
        long pre = Long.getLong("stub.prepopulateSeconds", 0L) * 1000L;
        if (pre <= 0) {
            Inventory loaded = load();
            if (loaded != null) {
                install(loaded);
            }
            lastCompletion = new Date();
        } else {
            prepopulating = true;
            startPopulate(pre);
        }
    }

    /** The shared state, created (and the inventory loaded) on first use. */
    public static synchronized ServerState get() {
        if (instance == null) {
            instance = new ServerState();
        }
        return instance;
    }

    // ---- inventory ----

    /** The live inventory; use it only while holding this object's lock. */
    public synchronized Inventory inventory() {
        return inventory;
    }

    private static Inventory load() {
        try (InputStream in = ServerState.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                LoggingHelper.log(Severity.ERROR, "Stand-in server: " + RESOURCE + " not on the class path", null, null);
                return null;
            }
            return JsonMapper.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS).build().readValue(in, Inventory.class);
        } catch (IOException e) {
            LoggingHelper.logException(Severity.ERROR, "Stand-in server: cannot read " + RESOURCE, e.getMessage(), e);
            return null;
        }
    }

    /** Installs a freshly read inventory; the first one also brings the initial managed systems. */
    private synchronized void install(Inventory loaded) {
        inventory = loaded;
        if (!managedLoaded) {
            managedLoaded = true;
            for (Inventory.ManagedSystem m : loaded.managedSystems) {
                managedSystems.add(m);
                for (Map.Entry<String, Map<String, String>> a : m.poolAccess.entrySet()) {
                    for (Map.Entry<String, String> p : a.getValue().entrySet()) {
                        setPoolAccess(a.getKey(), p.getKey(), ArrayPoolAccess.valueOf(p.getValue()));
                    }
                }
            }
        }
    }

    // ---- accounts and sessions ----

    /** Checks an account and issues a new session key, or returns null. */
    public synchronized String authenticate(String user, String password) {
        Inventory.Account a = user == null ? null : inventory.account(user);
        if (a == null || !a.password.equals(password)) {
            return null;
        }
        String key = "sk-" + UUID.randomUUID();
        sessions.put(key, a.user);
        return key;
    }

    /** The user of an issued session key or of a client session id, or null. */
    public synchronized String userOf(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        String user = sessions.get(sessionId);
        if (user != null) {
            return user;
        }
        for (Inventory.Account a : inventory.accounts) {
            if (a.clientSessionIds.contains(sessionId)) {
                return a.user;
            }
        }
        return null;
    }

    public synchronized boolean isValidSession(String sessionId) {
        return userOf(sessionId) != null;
    }

    /** Drops an issued session key (client session ids stay valid). */
    public synchronized void logout(String sessionKey) {
        sessions.remove(sessionKey);
    }

    /** Whether the user may administer storage (one of the storage administrator users). */
    public synchronized boolean isStorageAdministrator(String user) {
        return user != null && inventory.storageAdministratorUsers.contains(user);
    }

    // ---- managed storage systems and pool access ----

    /** The live list of managed storage systems. */
    public synchronized List<Inventory.ManagedSystem> managedSystems() {
        return managedSystems;
    }

    public synchronized Inventory.ManagedSystem managedSystem(String name) {
        for (Inventory.ManagedSystem m : managedSystems) {
            if (m.name.equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** Adds a managed system, or puts it in the place of {@code old} (when not null). */
    public synchronized void putManagedSystem(Inventory.ManagedSystem old, Inventory.ManagedSystem system) {
        if (old != null) {
            managedSystems.set(managedSystems.indexOf(old), system);
        } else {
            managedSystems.add(system);
        }
    }

    public synchronized boolean removeManagedSystem(String name) {
        return managedSystems.remove(managedSystem(name));
    }

    /** Whether an array is under management (some managed system lists it). */
    public synchronized boolean isManaged(String arrayId) {
        for (Inventory.ManagedSystem m : managedSystems) {
            if (m.arrayIds.contains(arrayId)) {
                return true;
            }
        }
        return false;
    }

    /** The access to a pool (array id, pool name), or null if none was set. */
    public synchronized ArrayPoolAccess getPoolAccess(String arrayId, String poolName) {
        Map<String, ArrayPoolAccess> m = poolAccess.get(arrayId);
        return m == null ? null : m.get(poolName);
    }

    public synchronized void setPoolAccess(String arrayId, String poolName, ArrayPoolAccess access) {
        poolAccess.computeIfAbsent(arrayId, k -> new LinkedHashMap<>()).put(poolName, access);
    }

    /** The live map array id -> pool name -> access. */
    public synchronized Map<String, Map<String, ArrayPoolAccess>> poolAccess() {
        return poolAccess;
    }

    // ---- validation jobs ----

    /** Creates and keeps a new job with a fresh id. */
    public synchronized Job newJob() {
        Job job = new Job();
        job.id = "job-" + (++jobCounter);
        jobs.put(job.id, job);
        return job;
    }

    public synchronized Job job(String id) {
        return jobs.get(id);
    }

    public synchronized void removeJob(String id) {
        jobs.remove(id);
    }

    // ---- populate ----

    /** The populate status, times in milliseconds. */
    public synchronized PopulateInfo populateInfo() {
        PopulateInfo info = new PopulateInfo();
        info.setPrepopulating(prepopulating);
        info.setRepopulating(repopulating);
        if (prepopulating || repopulating) {
            long elapsed = System.currentTimeMillis() - populateStart;
            info.setElapsedTime(elapsed);
            info.setRemainingTime(Math.max(1, populateMillis - elapsed));
        }
        info.setLastPopulateCompletionTime(lastCompletion);
        return info;
    }

    /** Starts a repopulate; false if a populate already runs. */
    public synchronized boolean startRepopulate() {
        if (populateThread != null) {
            return false;
        }
        repopulating = true;
        startPopulate(Long.getLong("stub.repopulateSeconds", 5L) * 1000L);
        return true;
    }

    /** Stops a running populate (the inventory stays as it was). */
    public synchronized void cancelPopulate() {
        if (populateThread != null) {
            populateThread.interrupt();
            populateThread = null;
        }
        prepopulating = false;
        repopulating = false;
    }

    /** Stops a running repopulate and starts a new one. */
    public synchronized boolean restartRepopulate() {
        cancelPopulate();
        return startRepopulate();
    }

    private void startPopulate(long millis) {
        populateStart = System.currentTimeMillis();
        populateMillis = millis;
        Thread t = new Thread(this::runPopulate, "stub-populate");
        t.setDaemon(true);
        populateThread = t;
        t.start();
    }

    private void runPopulate() {
        try {
            long end;
            synchronized (this) {
                end = populateStart + populateMillis;
            }
            while (System.currentTimeMillis() < end) {
                Thread.sleep(Math.min(100, Math.max(1, end - System.currentTimeMillis())));
            }
        } catch (InterruptedException e) {
            return;
        }
        Inventory loaded = load();
        synchronized (this) {
            if (populateThread != Thread.currentThread()) {
                return;
            }
            if (loaded != null) {
                install(loaded);
            }
            populateThread = null;
            prepopulating = false;
            repopulating = false;
            lastCompletion = new Date();
        }
    }
}
