/*
 * Checks the HTML that ProvisionHelper builds for pool choices and for the provision summary,
 * using a provision bean faked through FakeBeans. Each test installs the test naming and registers
 * a fake under MgmtProvision whose answers are keyed by method name. It then creates the helper,
 * calls one markup method, and counts or searches fragments of the result. Teardown removes the
 * naming again, so later tests see none of it.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.ui.vmmgmtejb.api.MgmtProvisionLocal;
import com.hp.asi.ui.vmmgmtejb.impl.ProvisionType;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mended slips of ProvisionHelper's pool and summary markup, against a fake provision bean. */
class ProvisionHelperSlipsTest {

    /**
     * Tail of the dotted-border cell that separates two pools. With two pools, exactly one
     * occurrence means there is no separator before the first pool or after the last.
     */
    private static final String SEPARATOR = "border-bottom: 1px dotted gray\"></td><td";

    @BeforeEach
    void setUp() throws Exception {
        FakeBeans.install();
    }

    @AfterEach
    void tearDown() throws Exception {
        FakeBeans.uninstall();
    }

    private static ProvisionHelper helper(Map<String, Object> answers) {
        // The fake is registered before the helper is created and called. Methods absent from
        // answers return null, or 0 or false for primitive results.
        FakeBeans.BEANS.put("MgmtProvision", FakeBeans.fake(MgmtProvisionLocal.class, answers));
        return new ProvisionHelper();
    }

    private static StoragePoolView pool(String name) {
        StorageArrayView array = new StorageArrayView();
        array.setArrayName("EVA-A");
        array.setArrayType("HP_EVA");
        StoragePoolView pool = new StoragePoolView();
        pool.setPoolName(name);
        pool.setArray(array);
        // Capacities are byte strings: 1 TiB total, 100 GiB provisioned, 50 GiB used and 975 GiB
        // available.
        pool.setTotalCapacity("1099511627776");
        pool.setProvisionedCapacity("107374182400");
        pool.setUsedCapacity("53687091200");
        pool.setAvailableCapacity("1046898278400");
        pool.setSupportedRaidLevels(List.of("RAID1", "RAID5"));
        // RAID capacities pair with the levels by position: RAID1 has 1 GiB and RAID5 has 2 GiB.
        pool.setRaidCapacities(List.of("1073741824", "2147483648"));
        return pool;
    }

    private static Map<String, Object> twoPools() {
        DSView ds = new DSView();
        ds.setDSName("DS_EVA_01");
        ds.setDatastoreTotalCapacity("214748364800");
        // A LinkedHashMap keeps DG-1 before DG-2, and both pools hold the same 200 GiB datastore.
        Map<StoragePoolView, List<DSView>> map = new LinkedHashMap<>();
        map.put(pool("DG-1"), List.of(ds));
        map.put(pool("DG-2"), List.of(ds));
        Map<String, Object> answers = new HashMap<>();
        answers.put("getStoragePoolMap", map);
        answers.put("getAllRawDisks", List.of());
        // The pool lists are built from the map's keys, so every method sees the same two pools in
        // the same order.
        answers.put("getStoragePools", new ArrayList<>(map.keySet()));
        answers.put("getCopySpacePools", new ArrayList<>(map.keySet()));
        return answers;
    }

    private static int count(String text, String part) {
        // split with limit -1 keeps trailing empty strings, so a match at the very end still
        // counts. For example, splitting "a|b|" on "|" gives three pieces, which is two matches.
        // Pattern.quote makes the part literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void poolsAreSeparatedByOneLine() {
        ProvisionHelper ph = helper(twoPools());
        assertEquals(1, count(ph.getCloneStoragePools("ds", "host-11", "EVA-A", "dsc"), SEPARATOR));
        assertEquals(1, count(ph.getExpandStoragePools("ds", "host-11", "EVA-A", "dsc"), SEPARATOR));
        assertEquals(1, count(ph.getStoragePoolsOption("name"), SEPARATOR));
        assertEquals(1, count(ph.getCopySpacePoolsOption("name"), SEPARATOR));
    }

    @Test
    void clonePoolsTableHasAClosedHeadAndOneBody() {
        String html = helper(twoPools()).getCloneStoragePools("ds", "host-11", "EVA-A", "dsc");
        // The head row with its two header cells is closed before the single body opens.
        assertTrue(html.startsWith("<thead><tr><th style=\"width:120px\"></th><th class=\"prov-table-right\"></th>"
                + "</tr></thead><tbody class=\"prov-body\"><tr>"), html);
        assertEquals(1, count(html, "<tbody"));
    }

    @Test
    void copySpaceRaidEntriesAreOnSeparateLines() {
        String html = helper(twoPools()).getCopySpacePoolsOption("name");
        // The expected size comes from CapacityConverter itself, so only the <br> between the two
        // RAID entries is under test.
        assertTrue(html.contains("RAID1: " + CapacityConverter.convertCapacity(1073741824d) + "<br>RAID5: "), html);
    }

    @Test
    void createVmSummaryCountsTheVms() {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getProvisionType", ProvisionType.CREATE_VM);
        answers.put("getTargetHostName", "esx1.example.test");
        answers.put("getTemplate", "tmpl-linux");
        answers.put("getQuantity", 1);
        // getQuantity answers 1 and getVMQuantity answers 3, so the label shows the VM count only
        // if it is built from getVMQuantity.
        answers.put("getVMQuantity", 3);
        answers.put("getNewVMNames", List.of("web1", "web2", "web3"));
        answers.put("getNewDatastoreNames", new HashMap<String, List<String>>());
        answers.put("getArrayType", "HP_EVA");
        answers.put("getPool", "DG-Default");
        String html = helper(answers).getSummarySteps("ds", "host-11", "EVA-A", "dsc");
        String label = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages").getString("CreateVMSummary.targetVMLabel");
        assertTrue(html.contains("<td>" + MessageFormat.format(label, 3) + "</td>"), html);
    }
}
