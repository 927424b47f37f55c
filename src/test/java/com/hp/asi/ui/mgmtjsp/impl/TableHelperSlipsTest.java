/*
 * Checks TableHelper's table and HTML builders against a query bean registered under "MgmtQuery"
 * in FakeBeans.BEANS. That bean is either a real MgmtQuery wrapped by a function that rewrites its
 * results, or a fake that answers named methods with fixed views. Each test registers its bean
 * before calling TableHelper, and every test runs between FakeBeans.install and uninstall. The
 * checks cover empty results for an unknown id, one cell per column when values are null, empty or
 * unrecognised, HTML escaping of names, and which method a logged error names.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;
import com.hp.asi.ui.vmmgmtejb.stub.MgmtQuery;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mended slips of TableHelper, against the stand-in query bean or a fake of it. */
class TableHelperSlipsTest {

    /**
     * The same value is passed for both session arguments of every TableHelper call.
     */
    private static final String SESSION = "vc-session-admin-1";

    private final TableHelper th = new TableHelper();

    @BeforeEach
    void setUp() throws Exception {
        FakeBeans.install();
    }

    @AfterEach
    void tearDown() throws Exception {
        FakeBeans.uninstall();
    }

    @Test
    void hostTableOfAnUnknownHostIsEmpty() throws Exception {
        // Asks for the host table of host id host-99 and expects no rows back.
        assertTrue(th.getHosts(SESSION, SESSION, "host-99", "Host").isEmpty());
    }

    @Test
    void unknownArrayTypeTakesOneCell() throws Exception {
        // the stand-in's answers, with every storage array type replaced by a name ArrayType lacks
        FakeBeans.BEANS.put("MgmtQuery", FakeBeans.wrap(MgmtQueryLocal.class, new MgmtQuery(), result -> {
            // The wrapper rewrites only List results; any other result passes through unchanged.
            if (result instanceof List) {
                for (Object view : (List<?>) result) {
                    try {
                        // getMethod finds only public methods, so views without a public
                        // setStorageArrayType(String) hit the catch and keep their values.
                        view.getClass().getMethod("setStorageArrayType", String.class).invoke(view, "HP_FUTURE");
                    } catch (ReflectiveOperationException e) {
                        // a view without an array type
                    }
                }
            }
            return result;
        }));
        // These four builders cover the datastore, cluster and host views, so the unknown type is
        // checked in each.
        List<Table> tables = List.of(
                th.getAllDSStorageDisksStrings(SESSION, SESSION, "datastore-101"),
                th.getAllDSVMToVolumesStrings(SESSION, SESSION, "datastore-101"),
                th.getAllClusterVMToVolumesStrings(SESSION, SESSION, "domain-c1"),
                th.getAllHostStorageDisksStrings(SESSION, SESSION, "host-11"));
        for (Table table : tables) {
            assertFalse(table.getRecords().isEmpty());
            for (Record record : table.getRecords()) {
                // Each record must hold exactly one field per column, with the unrecognised type
                // shown as its raw name in a single cell.
                assertEquals(table.getColumns().size(), record.getFields().size());
                assertTrue(record.getFields().stream().anyMatch(f -> "HP_FUTURE".equals(f.getValue())));
            }
        }
    }

    @Test
    void rowsWithAnEmptyNameAreListed() {
        DSView ds = new DSView();
        ds.setDatastoreId("datastore-9");
        // Empty names on all three views; the tests check that each row is still emitted with its
        // id.
        ds.setDSName("");
        HostView host = new HostView();
        host.setHostId("host-9");
        host.setName("");
        VMView vm = new VMView();
        vm.setVMId("vm-9");
        vm.setName("");
        FakeBeans.BEANS.put("MgmtQuery", FakeBeans.fake(MgmtQueryLocal.class,
                Map.of("getDSInfo", ds, "getHostInfo", host, "getVMInfo", vm)));
        // The request has no path, parameters or session; it is only used to read back the rowID
        // attribute.
        HttpServletRequest request = FakeBeans.request(null, Map.of(), null, null, null);

        // Only the rowID attribute is checked for the datastore; its HTML is not inspected.
        th.getAllDatastores(SESSION, SESSION, "datastore-9", "initial", "Datastore", request);
        assertEquals("datastore-9", request.getAttribute("rowID"));
        String html = th.getAllHosts(SESSION, SESSION, "host-9", "initial", "Host", request);
        assertTrue(html.contains("id=\"type:Host,id:host-9\""), html);
        assertEquals("host-9", request.getAttribute("rowID"));
        html = th.getAllVMs(SESSION, SESSION, "vm-9", "initial", "Virtual Machine", request);
        assertTrue(html.contains("id=\"type:Virtual Machine,id:vm-9\""), html);
        assertEquals("vm-9", request.getAttribute("rowID"));
    }

    @Test
    void nullMultipathStatusLeavesItsCellEmpty() throws Exception {
        // Sets the multipath status to null on every HostView in any list result, and leaves other
        // views unchanged.
        FakeBeans.BEANS.put("MgmtQuery", FakeBeans.wrap(MgmtQueryLocal.class, new MgmtQuery(), result -> {
            if (result instanceof List) {
                for (Object view : (List<?>) result) {
                    if (view instanceof HostView) {
                        ((HostView) view).setMultiPathStatus(null);
                    }
                }
            }
            return result;
        }));
        for (Table table : List.of(th.getAllVMHostsStrings(SESSION, SESSION, "vm-201"),
                th.getAllDSHostsStrings(SESSION, SESSION, "datastore-101"))) {
            assertFalse(table.getRecords().isEmpty());
            for (Record record : table.getRecords()) {
                assertEquals(table.getColumns().size(), record.getFields().size());
                // The second field of every host row must stay null rather than hold text.
                assertNull(record.getFields().get(1).getValue());
            }
        }
    }

    /** A datastore on one EVA array with the given name, managed by one passive server with the given URL. */
    private void datastoreOnArray(String arrayName, String url) {
        // Builds one chain, from datastore to one HP_EVA array to one PASSIVE server, and
        // registers a fake that answers getDSInfo only.
        ManagementServerView server = new ManagementServerView();
        server.setServerName("cv9.example.test");
        server.setServerStatus("PASSIVE");
        server.setServerURL(url);
        StorageArrayView array = new StorageArrayView();
        array.setArrayName(arrayName);
        array.setArrayType("HP_EVA");
        array.setManagementServers(List.of(server));
        DSView ds = new DSView();
        ds.setStorageArrays(new ArrayList<>(List.of(array)));
        FakeBeans.BEANS.put("MgmtQuery", FakeBeans.fake(MgmtQueryLocal.class, Map.of("getDSInfo", ds)));
    }

    @Test
    void missingArrayNameShowsAsABlankCell() {
        datastoreOnArray(null, "https://cv9.example.test/");
        String html = th.getStorageArrays(SESSION, SESSION, "datastore-9", "Datastore");
        // A null array name renders as a single non-breaking-space entity inside the ellipsis div,
        // and that entity must not be escaped a second time.
        assertTrue(html.contains("<div class=\"ellipsis\">&nbsp;</div>"), html);
        assertFalse(html.contains("&amp;nbsp;"), html);
    }

    @Test
    void arrayWithoutManagerUrlKeepsItsThreeCells() {
        datastoreOnArray("EVA-9", null);
        String html = th.getStorageArrays(SESSION, SESSION, "datastore-9", "Datastore");
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one counts
        // the "<td>" tags: "a<td>b<td>c<td>" gives 4 parts, meaning 3 cells.
        assertEquals(3, html.split("<td>", -1).length - 1, html);
        assertTrue(html.contains("EVA-9"), html);
    }

    @Test
    void vmNameWithoutIdIsEscaped() {
        VMView vm = new VMView();
        vm.setName("R&D <lab>");
        FakeBeans.BEANS.put("MgmtQuery", FakeBeans.fake(MgmtQueryLocal.class, Map.of("getVMInfo", vm)));
        // This request fake has no configured answers.
        HttpServletRequest request = FakeBeans.fake(HttpServletRequest.class, Map.of());
        String html = th.getAllVMs(SESSION, SESSION, "vm-9", "initial", "Virtual Machine", request);
        // The name must appear escaped as element text, and never raw.
        assertTrue(html.contains(">R&amp;D &lt;lab&gt;<"), html);
        assertFalse(html.contains("R&D <lab>"), html);
    }

    @Test
    void datastoreVmToVolumesErrorNamesItsMethod() {
        // testBeanConnection returns null; every other call throws RemoteException, which drives
        // TableHelper into its error path.
        FakeBeans.BEANS.put("MgmtQuery", FakeBeans.fake(MgmtQueryLocal.class, (method, args) -> {
            if (method.getName().equals("testBeanConnection")) {
                return null;
            }
            throw new RemoteException("down");
        }));
        List<String> logged = new ArrayList<>();
        // Collects log messages. It is attached to the "com.hp.asi" logger, so records from its
        // child loggers reach it through parent handlers.
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("com.hp.asi");
        logger.addHandler(handler);
        try {
            th.getVMToVolumesDatastore(SESSION, SESSION, "datastore-101");
        } finally {
            // Removing the handler in finally keeps it off the shared logger even when the call
            // throws.
            logger.removeHandler(handler);
        }
        // The logged error must name the datastore method and never the host variant.
        assertTrue(logged.stream().anyMatch(m -> m.contains("TableHelper.getVMToVolumesDatastore")), logged.toString());
        assertFalse(logged.stream().anyMatch(m -> m.contains("TableHelper.getVMToVolumesHost")), logged.toString());
    }
}
