/*
 * Runs ViewController in site-recovery mode, set through the AppName system property, and checks
 * the redirect each task sends. setUp logs in through the SetupMain task, and every later request
 * carries the returned session id. Before that, setUp copies the shared ServerState's managed
 * systems and pool access while holding its lock, then saves and deletes the remote site details
 * file named by configuration. tearDown puts all three back, logs the session out and clears the
 * property, so each test starts from the same state. Tests inspect the SetupHelper that the
 * servlet stores in the session under "setupBean".
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.ui.vmmgmtejb.stub.Inventory;
import com.hp.asi.ui.vmmgmtejb.stub.ServerState;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.servlet.http.HttpSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Site-recovery mode (system property AppName=hpvmwaresrm), which the ITs cannot switch on: the
 * servlet is driven as the container does (second pass, after the loading page) against the
 * stand-in server, and the redirect it sends is checked. Restores the stand-in's managed systems
 * and pool access and the remote site details file afterwards.
 */
class SiteRecoveryModeTest {

    /**
     * Every expected redirect starts with this prefix; the request URL itself is built as BASE +
     * "/pages" + path.
     */
    private static final String BASE = "http://localhost/mgmt";
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");
    /**
     * The test grants this array id read-only access before the wizard, and the same id appears
     * inside the checkbox id of the pool listing.
     */
    private static final String EVA_A = "50001FE1500A0000";

    private final ViewController vc = new ViewController();
    /**
     * This is the backing map of the fake session, so tests read the servlet's "setupBean"
     * straight from it.
     */
    private final Map<String, Object> sessionAttributes = new HashMap<>();
    private final HttpSession session = FakeBeans.session(sessionAttributes);
    /**
     * The code holds the lock on this object whenever it copies or replaces its collections.
     */
    private final ServerState state = ServerState.get();
    private List<Inventory.ManagedSystem> savedSystems;
    /**
     * Each inner map is copied into a new LinkedHashMap, so changes the test makes to the server's
     * maps leave the snapshot untouched.
     */
    private final Map<String, Map<String, ArrayPoolAccess>> savedAccess = new LinkedHashMap<>();
    private Path detailsFile;
    /**
     * Null means no file existed; tearDown then deletes any file the test created instead of
     * rewriting one.
     */
    private byte[] savedDetails;
    private String sessionId;

    @BeforeEach
    void setUp() throws Exception {
        FakeBeans.install();
        // The property is set before the servlet is initialised and before the login request.
        System.setProperty("AppName", "hpvmwaresrm");
        FakeBeans.init(vc);
        synchronized (state) {
            savedSystems = new ArrayList<>(state.managedSystems());
            state.poolAccess().forEach((array, pools) -> savedAccess.put(array, new LinkedHashMap<>(pools)));
        }
        detailsFile = Paths.get(ApplicationConfiguration.getProperty("SRM.RemoteSiteDetails.File"));
        savedDetails = Files.exists(detailsFile) ? Files.readAllBytes(detailsFile) : null;
        // With no file, the first read of remote site details yields an empty map, which
        // remoteSiteDetailsAreStoredAndReadBack asserts.
        Files.deleteIfExists(detailsFile);

        // sessionId is still null here, so open adds no sessionId parameter to the login request.
        String login = open("/SetupMain.jsp", "username", "admin", "password", "admin123");
        assertTrue(login.startsWith(BASE + "/SetupMain.jsp?sessionId=sk-"), login);
        // Takes everything after the first '=': ".../SetupMain.jsp?sessionId=sk-abc" gives
        // "sk-abc".
        sessionId = login.substring(login.indexOf('=') + 1);
    }

    @AfterEach
    void tearDown() throws Exception {
        synchronized (state) {
            state.managedSystems().clear();
            state.managedSystems().addAll(savedSystems);
            state.poolAccess().clear();
            state.poolAccess().putAll(savedAccess);
            // sessionId stays null if the login in setUp failed before it was assigned.
            if (sessionId != null) {
                state.logout(sessionId);
            }
        }
        if (savedDetails != null) {
            Files.write(detailsFile, savedDetails);
        } else {
            Files.deleteIfExists(detailsFile);
        }
        System.clearProperty("AppName");
        FakeBeans.uninstall();
    }

    /** Runs a page's task (with redirected=true and the session id) and returns the redirect target. */
    private String open(String path, String... nameValues) throws Exception {
        Map<String, String> parameters = new LinkedHashMap<>();
        // nameValues must hold name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on nameValues[i + 1].
        for (int i = 0; i < nameValues.length; i += 2) {
            parameters.put(nameValues[i], nameValues[i + 1]);
        }
        if (sessionId != null) {
            parameters.put("sessionId", sessionId);
        }
        parameters.put("redirected", "true");
        StringBuilder query = new StringBuilder();
        // Values are joined in insertion order without URL encoding: open("/X.jsp", "a", "1") with
        // session sk-1 sends "a=1&sessionId=sk-1&redirected=true".
        parameters.forEach((name, value) -> query.append(query.length() == 0 ? "" : "&").append(name).append('=').append(value));
        String location = FakeBeans.redirect(vc,
                FakeBeans.request(path, parameters, query.toString(), BASE + "/pages" + path, session));
        // A task that sends no redirect fails the test, and the message names the page.
        assertNotNull(location, "no redirect for " + path);
        return location;
    }

    private SetupHelper setupHelper() {
        return (SetupHelper) sessionAttributes.get("setupBean");
    }

    private Map<String, String> shownDetails() {
        return setupHelper().getRemoteSiteDetails();
    }

    @Test
    void remoteSiteDetailsAreStoredAndReadBack() throws Exception {
        String details = BASE + "/AddRemoteManagerDetails.jsp?&sessionId=" + sessionId;
        // With no stored file, this page redirects to the manager details page and the shown map
        // is empty.
        assertEquals(details, open("/AddRemoteSiteDetails.jsp"));
        assertEquals(Map.of(), shownDetails());

        // Valid details lead back to SetupMain.
        assertEquals(BASE + "/SetupMain.jsp?&sessionId=" + sessionId, open("/AddRemoteSiteDetailsFinish.jsp",
                "hostName", "localhost", "loginName", "srmadmin", "password", "srm-pass"));
        // An unresolvable host redirects to ExceptionPortal with returnPage=AddRemoteSiteDetails
        // and a message that names the host.
        String failed = open("/AddRemoteSiteDetailsFinish.jsp",
                "hostName", "no-such-host.invalid", "loginName", "other", "password", "other-pass");
        assertTrue(failed.startsWith(BASE + "/ExceptionPortal.jsp?&title=" + BUNDLE.getString("Exception.title")
                + "&returnPage=AddRemoteSiteDetails&sessionId=" + sessionId + "&message="), failed);
        assertTrue(failed.contains("no-such-host.invalid"), failed);

        // a fresh map read from the file: the stored details, untouched by the failed attempt
        assertEquals(details, open("/AddRemoteSiteDetails.jsp"));
        assertEquals(Map.of("hostName", "localhost", "loginName", "srmadmin", "password", "srm-pass"), shownDetails());
    }

    @Test
    void poolAccessStepFinishesTheWizardWithEveryPoolReadWrite() throws Exception {
        String cv = BUNDLE.getString("Entity.Type.CommandViewEVA");
        // The pool starts read-only (false), so the final assertion shows that finishing the
        // wizard turned it read-write.
        setupHelper().setPoolAccess(EVA_A, "DG-SSD", false);
        // These two wizard steps register a new server, which must later appear in getAllEntities.
        open("/SelectTypeNext.jsp", "type", cv);
        open("/CVServerNextTemp.jsp", "hostName", "cv2.example.test", "loginName", "cvadmin", "password", "cvpass2");

        assertEquals(BASE + "/SetupMain.jsp?&sessionId=" + sessionId,
                open("/StoragePoolAccess.jsp", "entityType", cv, "selectedArray", "EVA-A", "allAvailArray", ""));
        assertTrue(setupHelper().getAllEntities().stream().anyMatch(row -> row.get(0).equals("cv2.example.test")));
        // the pool access page's listing of every pool: each box ticked (read-write)
        String pools = setupHelper().getStoragePoolList("true");
        assertTrue(pools.contains("CHECKED type=checkbox name=\"pools\" id=\"EVA-A(" + EVA_A + "):DG-SSD\""), pools);
        // No checkbox of the poolCheckbox form may be rendered in this listing.
        assertFalse(pools.contains("\"poolCheckbox\" type=checkbox"), pools);
    }
}
