// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.mgmtlogic.impl.Entity;
import com.hp.asi.ui.vmmgmtejb.api.MgmtSetupLocal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The stand-in server's setup bean (one instance per lookup): signs users in and out, and runs the
 * add/modify storage system wizards against the inventory. The wizard state lives in this
 * instance; sessions, the managed storage systems and pool access live in {@link ServerState}.
 * <p>
 * Entity types are the {@code Entity.Type.*} labels of the bundle given to {@link #initiate}.
 * Page list strings are entries separated by ",". Discovery looks the manager address up in the
 * inventory and checks its type, login name and password ({@link CfgArrayException} otherwise).
 * Pool access keys: "arrayName(arrayId)", except LeftHand and P10000 systems (bare array id),
 * whose finish steps pass the key through unparsed.
 */
public class MgmtSetup implements MgmtSetupLocal {

    private static final String CV = "Entity.Type.CommandViewEVA";
    private static final String EVA = "Entity.Type.EVAArray";
    private static final String XP = "Entity.Type.XPArray";
    private static final String P9000 = "Entity.Type.P9000Array";
    private static final String MSA = "Entity.Type.MSAArray";
    private static final String LEFTHAND = "Entity.Type.LeftHandArray";
    private static final String MSAG3 = "Entity.Type.MSAG3Array";
    private static final String P10000 = "Entity.Type.P10000Array";
    /** The types offered by the add wizard, in this order. */
    private static final String[] TYPE_KEYS = { CV, EVA, XP, P9000, MSA, LEFTHAND, MSAG3, P10000 };

    private final ServerState state = ServerState.get();

    private ResourceBundle bundle;
    private String sessionKey;

    // wizard state
    private String entityType;
    private String name;
    private String hostName;
    private String loginName;
    private String password;
    /** Name of the managed system loaded by setCurrentEntity (modify), else null. */
    private String currentName;
    /** Manager address found by the last discovery. */
    private String managerAddress;
    /** The array of an array-type wizard (XP, P9000, MSA, LeftHand, MSA G3, P10000, EVA). */
    private String arrayName;
    private String arrayId;
    /** Discovered arrays (XP, P9000, MSA) or management servers (LeftHand, MSA G3, P10000). */
    private String arrayList;
    private String servers;
    // Command View server wizard: EVA arrays ticked (selected) and not ticked (available)
    private String availableEVAArrays;
    private String selectedEVAArrays;
    // EVA array wizard: the arrays offered, their Command View servers, ticked and not ticked servers
    private String evaArrays;
    private HashMap<String, ArrayList<String>> arrayCVMap = new HashMap<>();
    private String availableCVs;
    private String selectedCVs;

    public MgmtSetup() {
    }

    // ---- helpers ----

    private String label(String key) {
        return (bundle != null && bundle.containsKey(key)) ? bundle.getString(key) : key;
    }

    /** The bundle key of an entity type label (or of the key itself), or null. */
    private String typeKey(String typeLabel) {
        for (String key : TYPE_KEYS) {
            if (key.equals(typeLabel) || label(key).equals(typeLabel)) {
                return key;
            }
        }
        return null;
    }

    private String user() throws NotAuthenticatedException {
        String user = state.userOf(sessionKey);
        if (user == null) {
            throw new NotAuthenticatedException("The session key is not valid.");
        }
        return user;
    }

    private static List<String> items(String list) {
        List<String> items = new ArrayList<>();
        if (list != null) {
            for (String item : list.split("[,;\\n]")) {
                if (!item.trim().isEmpty() && !items.contains(item.trim())) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The managed system being modified, if it is of the given type. */
    private Inventory.ManagedSystem current(String key) {
        Inventory.ManagedSystem ms = currentName == null ? null : state.managedSystem(currentName);
        return (ms != null && ms.typeKey.equals(key)) ? ms : null;
    }

    private static List<String> managersOf(Inventory.ManagedSystem ms) {
        if (!ms.managers.isEmpty()) {
            return ms.managers;
        }
        List<String> list = new ArrayList<>();
        if (ms.hostName != null) {
            list.add(ms.hostName);
        }
        return list;
    }

    /** Addresses of the managers of a type that reach an array. */
    private static List<String> managerAddresses(Inventory inv, String arrayId, String managerType) {
        List<String> list = new ArrayList<>();
        for (Inventory.Manager m : inv.managersOf(arrayId)) {
            if (m.type.equals(managerType)) {
                list.add(m.address);
            }
        }
        return list;
    }

    /** The manager at the address given by setName, checked against its type and the credentials. */
    private Inventory.Manager discoverManager(Inventory inv, String managerType, String key)
            throws CfgArrayException {
        String host = name == null ? "" : name.trim();
        Inventory.Manager m = inv.managerByAddress(host);
        if (m == null) {
            throw new CfgArrayException("No storage management server was found at " + host
                    + ". Check the host name or IP address.");
        }
        if (!m.type.equals(managerType)) {
            throw new CfgArrayException("The server at " + host + " is not a management server for the type "
                    + label(key) + ".");
        }
        if (!m.login.equals(loginName) || !m.password.equals(password)) {
            throw new CfgArrayException("The login name or password for " + host + " is not valid.");
        }
        return m;
    }

    /**
     * Discovery for the types with one array per system: the manager at the given address and the
     * array it reaches (when modifying: the system's own array; else the first unmanaged one).
     */
    private void discoverArray(String managerType, String arrayType, String key) throws CfgArrayException {
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Manager m = discoverManager(inv, managerType, key);
            List<Inventory.Array> arrays = new ArrayList<>();
            for (String id : m.arrayIds) {
                Inventory.Array a = inv.array(id);
                if (a != null && a.type.equals(arrayType)) {
                    arrays.add(a);
                }
            }
            if (arrays.isEmpty()) {
                throw new CfgArrayException("The server at " + m.address + " manages no storage system of the type "
                        + label(key) + ".");
            }
            Inventory.Array chosen = null;
            Inventory.ManagedSystem ms = current(key);
            if (ms != null) {
                for (Inventory.Array a : arrays) {
                    if (ms.arrayIds.contains(a.id)) {
                        chosen = a;
                    }
                }
                if (chosen == null) {
                    throw new CfgArrayException("The server at " + m.address + " does not manage the storage system "
                            + ms.name + ".");
                }
            } else {
                for (Inventory.Array a : arrays) {
                    if (chosen == null && !state.isManaged(a.id)) {
                        chosen = a;
                    }
                }
                if (chosen == null) {
                    chosen = arrays.get(0);
                }
            }
            managerAddress = m.address;
            hostName = m.address;
            arrayName = chosen.name;
            arrayId = chosen.id;
            servers = String.join(",", managerAddresses(inv, chosen.id, managerType));
        }
    }

    /** Names of the arrays of a type that a manager of the given type reaches and nobody manages yet. */
    private String unmanagedArrays(String arrayType, String managerType) {
        List<String> names = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            for (Inventory.Array a : inv.arrays) {
                if (a.type.equals(arrayType) && !state.isManaged(a.id)
                        && !managerAddresses(inv, a.id, managerType).isEmpty()) {
                    names.add(a.name);
                }
            }
        }
        return String.join(",", names);
    }

    /** Pool access map of some arrays: key "name(id)" (or the bare id), pool name, access (default read-write). */
    private Map<String, Map<String, ArrayPoolAccess>> pools(Inventory inv, List<String> arrayIds, boolean bareKeys) {
        Map<String, Map<String, ArrayPoolAccess>> table = new LinkedHashMap<>();
        for (String id : arrayIds) {
            Inventory.Array a = inv.array(id);
            if (a == null) {
                continue;
            }
            Map<String, ArrayPoolAccess> access = new LinkedHashMap<>();
            for (Inventory.Pool p : inv.poolsOf(id)) {
                ArrayPoolAccess value = state.getPoolAccess(id, p.name);
                access.put(p.name, value == null ? ArrayPoolAccess.READ_WRITE : value);
            }
            table.put(bareKeys ? a.id : a.name + "(" + a.id + ")", access);
        }
        return table;
    }

    /** The arrays of the storage system being added or modified. */
    private List<String> wizardArrayIds(Inventory inv) {
        List<String> ids = new ArrayList<>();
        String key = typeKey(entityType);
        if (CV.equals(key)) {
            for (String n : items(selectedEVAArrays)) {
                Inventory.Array a = inv.arrayByName(n);
                if (a != null) {
                    ids.add(a.id);
                }
            }
        } else if (arrayId != null) {
            ids.add(arrayId);
        } else if (arrayName != null) {
            Inventory.Array a = inv.arrayByName(arrayName);
            if (a != null) {
                ids.add(a.id);
            }
        }
        return ids;
    }

    // ---- session and user ----

    @Override
    public void initiate(ResourceBundle resourceBundle) {
        bundle = resourceBundle;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public String getSessionKey() {
        return sessionKey;
    }

    @Override
    public String authenticate(String username, String password) {
        String key = state.authenticate(username, password);
        if (key != null) {
            sessionKey = key;
        }
        return key;
    }

    @Override
    public void logout() throws NotAuthenticatedException {
        user();
        state.logout(sessionKey);
        sessionKey = null;
    }

    @Override
    public StorageAdministratorType getStorageAdministratorType() throws CfgException {
        synchronized (state) {
            String type = state.inventory().storageAdministratorType;
            if (type == null) {
                throw new CfgException("No storage administrator type is configured.");
            }
            return StorageAdministratorType.valueOf(type);
        }
    }

    @Override
    public List<String> getStorageAdministratorUsers() throws NotAuthenticatedException {
        user();
        synchronized (state) {
            return new ArrayList<>(state.inventory().storageAdministratorUsers);
        }
    }

    @Override
    public Boolean validateStorageAdministratorUser() throws NotAuthenticatedException, CfgException {
        String user = user();
        if (getStorageAdministratorType() == StorageAdministratorType.ALL_VSPHERE_USERS) {
            return Boolean.TRUE;
        }
        return state.isStorageAdministrator(user);
    }

    @Override
    public String getUsername() throws NotAuthenticatedException {
        return user();
    }

    @Override
    public String getUIMHelpRoot() {
        return ApplicationConfiguration.getProperty("ServerPlugin.RootURL") + "/help";
    }

    // ---- managed storage systems ----

    @Override
    public List<List<String>> getAllEntities() throws NotAuthenticatedException {
        user();
        List<List<String>> rows = new ArrayList<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            for (Inventory.ManagedSystem ms : state.managedSystems()) {
                List<String> models = new ArrayList<>();
                List<String> firmware = new ArrayList<>();
                List<String> pools = new ArrayList<>();
                List<String> access = new ArrayList<>();
                boolean several = ms.arrayIds.size() > 1;
                for (String id : ms.arrayIds) {
                    Inventory.Array a = inv.array(id);
                    if (a == null) {
                        continue;
                    }
                    models.add(a.model);
                    firmware.add(a.firmware);
                    for (Inventory.Pool p : inv.poolsOf(id)) {
                        String pool = several ? a.name + "/" + p.name : p.name;
                        ArrayPoolAccess value = state.getPoolAccess(id, p.name);
                        pools.add(pool);
                        if (value != null) {
                            String key = "ArrayPoolAccess." + value.name();
                            String text = label(key);
                            access.add(pool + " (" + (text.equals(key) ? value.name() : text) + ")");
                        }
                    }
                }
                List<String> row = new ArrayList<>();
                row.add(ms.name);
                row.add(label(ms.typeKey));
                row.add(String.join(", ", models));
                row.add(String.join(", ", firmware));
                row.add(String.join(", ", ms.arrayIds));
                row.add(String.join(", ", managersOf(ms)));
                row.add(String.join(", ", pools));
                row.add(String.join(", ", access));
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public List<Entity> refreshEntities(boolean doRefreshEntities) throws NotAuthenticatedException {
        user();
        List<Entity> list = new ArrayList<>();
        synchronized (state) {
            for (Inventory.ManagedSystem ms : state.managedSystems()) {
                list.add(new Entity(ms.name, label(ms.typeKey)));
            }
        }
        return list;
    }

    @Override
    public String getAllEntityTypes() throws NotAuthenticatedException {
        user();
        List<String> labels = new ArrayList<>();
        for (String key : TYPE_KEYS) {
            labels.add(label(key));
        }
        return String.join(",", labels);
    }

    @Override
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    /** Loads a managed system (by name; the second argument is its type label) into the wizard. */
    @Override
    public void setCurrentEntity(String storageId, String arrayId)
            throws CfgInvalidIdentifierException, NotAuthenticatedException {
        user();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.ManagedSystem ms = state.managedSystem(storageId);
            if (ms == null) {
                throw new CfgInvalidIdentifierException("No storage system named " + storageId + " is managed.");
            }
            currentName = ms.name;
            entityType = label(ms.typeKey);
            name = ms.name;
            hostName = ms.hostName;
            loginName = ms.loginName;
            password = ms.password;
            managerAddress = ms.hostName;
            this.arrayId = ms.arrayIds.isEmpty() ? null : ms.arrayIds.get(0);
            Inventory.Array first = this.arrayId == null ? null : inv.array(this.arrayId);
            arrayName = first == null ? null : first.name;
            if (CV.equals(ms.typeKey)) {
                List<String> selected = new ArrayList<>();
                List<String> available = new ArrayList<>();
                Inventory.Manager m = inv.managerByAddress(ms.hostName);
                for (String id : ms.arrayIds) {
                    Inventory.Array a = inv.array(id);
                    if (a != null) {
                        selected.add(a.name);
                    }
                }
                if (m != null) {
                    for (String id : m.arrayIds) {
                        Inventory.Array a = inv.array(id);
                        if (a != null && "HP_EVA".equals(a.type) && !selected.contains(a.name)) {
                            available.add(a.name);
                        }
                    }
                }
                selectedEVAArrays = String.join(",", selected);
                availableEVAArrays = String.join(",", available);
            } else if (EVA.equals(ms.typeKey) && first != null) {
                List<String> cvs = managerAddresses(inv, first.id, "COMMAND_VIEW");
                List<String> selected = managersOf(ms);
                List<String> available = new ArrayList<>();
                for (String address : cvs) {
                    if (!selected.contains(address)) {
                        available.add(address);
                    }
                }
                evaArrays = first.name;
                arrayCVMap = new HashMap<>();
                arrayCVMap.put(first.name, new ArrayList<>(cvs));
                selectedCVs = String.join(",", selected);
                availableCVs = String.join(",", available);
            } else if (first != null) {
                servers = String.join(",", managersOf(ms));
            }
        }
    }

    /** Adds the assembled storage system (flag false) or updates the one being modified (flag true). */
    @Override
    public void commitChanges(boolean flag) throws NotAuthenticatedException, CfgException, NotUniqueException {
        user();
        String key = typeKey(entityType);
        if (key == null) {
            throw new CfgException("Unknown storage system type " + entityType + ".");
        }
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.ManagedSystem ms = new Inventory.ManagedSystem();
            ms.typeKey = key;
            if (CV.equals(key)) {
                if (managerAddress == null) {
                    throw new CfgArrayException("The Command View EVA server has not been checked yet.");
                }
                ms.name = managerAddress;
                ms.hostName = managerAddress;
                ms.loginName = loginName;
                ms.password = password;
                ms.arrayIds.addAll(wizardArrayIds(inv));
                ms.managers.add(managerAddress);
            } else if (EVA.equals(key)) {
                Inventory.Array a = arrayName == null ? null : inv.arrayByName(arrayName);
                if (a == null || !"HP_EVA".equals(a.type)) {
                    throw new CfgArrayException("No EVA array named " + arrayName + " was found.");
                }
                List<String> cvs = items(selectedCVs);
                if (cvs.isEmpty()) {
                    throw new CfgException("Select at least one Command View EVA server for " + a.name + ".");
                }
                Inventory.Manager m = inv.managerByAddress(cvs.get(0));
                ms.name = a.name;
                ms.hostName = cvs.get(0);
                ms.loginName = m == null ? null : m.login;
                ms.password = m == null ? null : m.password;
                ms.arrayIds.add(a.id);
                ms.managers.addAll(cvs);
            } else if (MSA.equals(key)) {
                Inventory.Array a = name == null ? null : inv.arrayByName(name.trim());
                List<String> msaManagers = a == null ? new ArrayList<>() : managerAddresses(inv, a.id, "MSA");
                if (a == null || !"HP_MSA".equals(a.type) || msaManagers.isEmpty()) {
                    throw new CfgArrayException("No MSA array named " + name + " was found.");
                }
                Inventory.Manager m = inv.managerByAddress(msaManagers.get(0));
                ms.name = a.name;
                ms.hostName = m.address;
                ms.loginName = m.login;
                ms.password = m.password;
                ms.arrayIds.add(a.id);
                ms.managers.add(m.address);
            } else {
                if (managerAddress == null || arrayId == null || inv.array(arrayId) == null) {
                    throw new CfgArrayException("The management server has not been checked yet.");
                }
                Inventory.Array a = inv.array(arrayId);
                ms.name = a.name;
                ms.hostName = managerAddress;
                ms.loginName = loginName;
                ms.password = password;
                ms.arrayIds.add(a.id);
                ms.managers.add(managerAddress);
            }

            Inventory.ManagedSystem old = (flag && currentName != null) ? state.managedSystem(currentName) : null;
            Inventory.ManagedSystem same = state.managedSystem(ms.name);
            if (same != null && same != old) {
                throw new NotUniqueException("The storage system " + ms.name + " is already managed.");
            }
            if (!CV.equals(key)) {
                for (Inventory.ManagedSystem other : state.managedSystems()) {
                    if (other != old && !Collections.disjoint(other.arrayIds, ms.arrayIds)) {
                        throw new NotUniqueException("The storage system " + ms.name + " is already managed by "
                                + other.name + ".");
                    }
                }
            }
            state.putManagedSystem(old, ms);
            for (String id : ms.arrayIds) {
                for (Inventory.Pool p : inv.poolsOf(id)) {
                    if (state.getPoolAccess(id, p.name) == null) {
                        state.setPoolAccess(id, p.name, ArrayPoolAccess.READ_WRITE);
                    }
                }
            }
            currentName = ms.name;
            LoggingHelper.log(Severity.INFORMATION, "Stand-in server: storage system " + (old != null ? "updated" : "added"),
                    ms.name + " (" + key + ") arrays " + ms.arrayIds, null);
        }
    }

    /** Removes a managed storage system by name (its pool access is kept). */
    @Override
    public void removeEntity(String entityId) throws NotAuthenticatedException {
        user();
        if (state.removeManagedSystem(entityId)) {
            LoggingHelper.log(Severity.INFORMATION, "Stand-in server: storage system removed", entityId, null);
        }
    }

    // ---- manager and credentials ----

    @Override
    public void setName(String name) {
        this.name = name;
        this.hostName = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getHostName() {
        return hostName;
    }

    @Override
    public String getLoginName() {
        return loginName;
    }

    @Override
    public void setLoginNameAndPassword(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    // ---- EVA arrays and Command View servers ----

    @Override
    public HashMap<String, ArrayList<String>> getArrayCVMap() {
        return arrayCVMap;
    }

    /** Checks the Command View server of setName/setLoginNameAndPassword and lists its EVA arrays. */
    @Override
    public void initiateSelectedAndAvailableEVAArrays() throws CfgArrayException, NotAuthenticatedException {
        user();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Manager m = discoverManager(inv, "COMMAND_VIEW", CV);
            Inventory.ManagedSystem ms = current(CV);
            boolean sameServer = ms != null && m.address.equalsIgnoreCase(ms.hostName);
            List<String> selected = new ArrayList<>();
            List<String> available = new ArrayList<>();
            for (String id : m.arrayIds) {
                Inventory.Array a = inv.array(id);
                if (a == null || !"HP_EVA".equals(a.type)) {
                    continue;
                }
                if (!sameServer || ms.arrayIds.contains(id)) {
                    selected.add(a.name);
                } else {
                    available.add(a.name);
                }
            }
            managerAddress = m.address;
            hostName = m.address;
            selectedEVAArrays = String.join(",", selected);
            availableEVAArrays = String.join(",", available);
        }
    }

    @Override
    public String getAvailableEVAArrays() {
        return availableEVAArrays;
    }

    @Override
    public void setAvailableEVAArrays(String availableEVAArrays) {
        this.availableEVAArrays = availableEVAArrays;
    }

    @Override
    public String getSelectedEVAArrays() {
        return selectedEVAArrays;
    }

    @Override
    public void setSelectedEVAArrays(String selectedEVAArrays) {
        this.selectedEVAArrays = selectedEVAArrays;
    }

    /**
     * Lists the EVA arrays that can be added (only the array being modified when modifying) with
     * their Command View servers, and makes arrayName (blank: the first one) the current array.
     */
    @Override
    public void initiateSelectedAndAvailableCVs(boolean userChangedEVASel, String arrayName)
            throws CfgArrayException, NotAuthenticatedException {
        user();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.ManagedSystem ms = current(EVA);
            List<String> names = new ArrayList<>();
            if (ms != null) {
                for (String id : ms.arrayIds) {
                    Inventory.Array a = inv.array(id);
                    if (a != null) {
                        names.add(a.name);
                    }
                }
            } else {
                names = items(unmanagedArrays("HP_EVA", "COMMAND_VIEW"));
            }
            HashMap<String, ArrayList<String>> map = new HashMap<>();
            for (String n : names) {
                map.put(n, new ArrayList<>(managerAddresses(inv, inv.arrayByName(n).id, "COMMAND_VIEW")));
            }
            evaArrays = String.join(",", names);
            arrayCVMap = map;

            String target = blank(arrayName) || arrayName.equals("null") ? null : arrayName.trim();
            if (target == null) {
                target = names.isEmpty() ? null : names.get(0);
            }
            if (target == null) {
                this.arrayName = null;
                this.arrayId = null;
                availableCVs = "";
                selectedCVs = "";
                return;
            }
            Inventory.Array a = inv.arrayByName(target);
            if (a == null || !"HP_EVA".equals(a.type)) {
                throw new CfgArrayException("No EVA array named " + target + " was found.");
            }
            List<String> cvs = managerAddresses(inv, a.id, "COMMAND_VIEW");
            List<String> selected = new ArrayList<>();
            List<String> available = new ArrayList<>();
            for (String cv : cvs) {
                if (ms == null || !ms.arrayIds.contains(a.id) || managersOf(ms).contains(cv)) {
                    selected.add(cv);
                } else {
                    available.add(cv);
                }
            }
            this.arrayName = a.name;
            this.arrayId = a.id;
            selectedCVs = String.join(",", selected);
            availableCVs = String.join(",", available);
        }
    }

    @Override
    public String getEVAArrays() {
        return evaArrays;
    }

    @Override
    public String getAvailableCVs() {
        return availableCVs;
    }

    @Override
    public void setAvailableCVs(String availableCVs) {
        this.availableCVs = availableCVs;
    }

    @Override
    public String getSelectedCVs() {
        return selectedCVs;
    }

    @Override
    public void setSelectedCVs(String selectedCVs) {
        this.selectedCVs = selectedCVs;
    }

    @Override
    public String getEVAArrayName() {
        return arrayName;
    }

    // ---- XP and P9000 arrays ----

    /** Lists the XP arrays not yet managed. */
    @Override
    public void initiateXPArrays(boolean isMultiArray) throws NotAuthenticatedException {
        user();
        arrayList = unmanagedArrays("HP_XP", "XP_SVP");
    }

    /** Checks the SVP of setName/setLoginNameAndPassword and takes its XP array. */
    @Override
    public void initiateXPArray(boolean userChangedPSV) throws NotAuthenticatedException, CfgArrayException {
        user();
        discoverArray("XP_SVP", "HP_XP", XP);
    }

    @Override
    public String getXPArrays() {
        return arrayList;
    }

    @Override
    public String getXPArrayName() {
        return arrayName;
    }

    /** Lists the P9000 arrays not yet managed. */
    @Override
    public void initiateP9000Arrays(boolean isMultiArray) throws NotAuthenticatedException {
        user();
        arrayList = unmanagedArrays("HP_P9000", "P9000_SVP");
    }

    /** Checks the SVP of setName/setLoginNameAndPassword and takes its P9000 array. */
    @Override
    public void initiateP9000Array(boolean userChangedPSV) throws NotAuthenticatedException, CfgArrayException {
        user();
        discoverArray("P9000_SVP", "HP_P9000", P9000);
    }

    @Override
    public String getP9000Arrays() {
        return arrayList;
    }

    @Override
    public String getP9000ArrayName() {
        return arrayName;
    }

    // ---- LeftHand, MSA G3, MSA and P10000 systems ----

    @Override
    public void initiateLeftHand(boolean doGetDetailedAvailableInfo) throws CfgArrayException, NotAuthenticatedException {
        user();
        discoverArray("LEFTHAND", "HP_LEFTHAND", LEFTHAND);
    }

    @Override
    public String getLeftHandServers() {
        return servers;
    }

    @Override
    public String getLeftHandArrayName() {
        return arrayName;
    }

    @Override
    public void initiateMSAG3(boolean doGetDetailedAvailableInfo) throws CfgArrayException, NotAuthenticatedException {
        user();
        discoverArray("MSA_G3", "HP_P2000", MSAG3);
    }

    @Override
    public String getMSAG3Servers() {
        return servers;
    }

    @Override
    public String getMSAG3ArrayName() {
        return arrayName;
    }

    /** Lists the MSA arrays not yet managed. */
    @Override
    public void initiateMSAArrays(boolean isMultiArray) throws NotAuthenticatedException {
        user();
        arrayList = unmanagedArrays("HP_MSA", "MSA");
    }

    @Override
    public String getMSAArrays() {
        return arrayList;
    }

    @Override
    public String getMSAArrayName() {
        return arrayName;
    }

    @Override
    public void initiateP10000(boolean doGetDetailedAvailableInfo) throws CfgArrayException, NotAuthenticatedException {
        user();
        discoverArray("P10000", "HP_P10000", P10000);
    }

    @Override
    public String getP10000Servers() {
        return servers;
    }

    @Override
    public String getP10000ArrayName() {
        return arrayName;
    }

    // ---- storage pools and pool access ----

    /** Pools of every managed array, keyed "arrayName(arrayId)". */
    @Override
    public Map<String, Map<String, ArrayPoolAccess>> getAllStoragePools() throws NotAuthenticatedException {
        user();
        synchronized (state) {
            Inventory inv = state.inventory();
            List<String> ids = new ArrayList<>();
            for (Inventory.Array a : inv.arrays) {
                if (state.isManaged(a.id)) {
                    ids.add(a.id);
                }
            }
            return pools(inv, ids, false);
        }
    }

    /** Pools of the arrays of the storage system being added or modified. */
    @Override
    public Map<String, Map<String, ArrayPoolAccess>> getSelectedStoragePools() throws NotAuthenticatedException {
        user();
        String key = typeKey(entityType);
        synchronized (state) {
            Inventory inv = state.inventory();
            return pools(inv, wizardArrayIds(inv), LEFTHAND.equals(key) || P10000.equals(key));
        }
    }

    /** Array id, pool name, display name, for every array of the inventory. */
    @Override
    public Map<String, Map<String, String>> getStoragePoolNames() throws NotAuthenticatedException {
        user();
        Map<String, Map<String, String>> names = new LinkedHashMap<>();
        synchronized (state) {
            Inventory inv = state.inventory();
            for (Inventory.Array a : inv.arrays) {
                Map<String, String> pools = new LinkedHashMap<>();
                for (Inventory.Pool p : inv.poolsOf(a.id)) {
                    pools.put(p.name, p.name);
                }
                names.put(a.id, pools);
            }
        }
        return names;
    }

    /** Sets the access to a pool; the array is given by id ("name(id)" and the array name work too). */
    @Override
    public void setPoolAccess(String arrayId, String poolName, ArrayPoolAccess access)
            throws CfgException, NotAuthenticatedException {
        user();
        synchronized (state) {
            Inventory inv = state.inventory();
            Inventory.Array a = arrayId == null ? null : inv.array(arrayId);
            if (a == null && arrayId != null && arrayId.lastIndexOf('(') >= 0 && arrayId.endsWith(")")) {
                a = inv.array(arrayId.substring(arrayId.lastIndexOf('(') + 1, arrayId.length() - 1));
            }
            if (a == null && arrayId != null) {
                a = inv.arrayByName(arrayId);
            }
            if (a == null || inv.poolByName(a.id, poolName) == null) {
                throw new CfgException("No storage pool " + poolName + " was found on the array " + arrayId + ".");
            }
            state.setPoolAccess(a.id, poolName, access);
        }
    }
}
