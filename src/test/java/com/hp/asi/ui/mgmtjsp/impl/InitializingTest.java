package com.hp.asi.ui.mgmtjsp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;
import com.hp.asi.ui.vmmgmtejb.stub.MgmtQuery;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * While the server still collects its inventory (its populate info says a prepopulate runs), the servlet sends
 * each kind of page to its initializing view. Driven as the container does (second pass, after the loading page)
 * against the stand-in server, whose populate info is the one thing changed.
 */
class InitializingTest {

    private static final String BASE = "http://localhost/mgmt";
    private static final String CONTEXT = "sessionId=vc-session-admin-1&moref=HostSystem:host-11";

    private final ViewController vc = new ViewController();

    @BeforeEach
    void setUp() throws Exception {
        FakeBeans.install();
        FakeBeans.BEANS.put("MgmtQuery", FakeBeans.wrap(MgmtQueryLocal.class, new MgmtQuery(), result -> {
            if (result instanceof PopulateInfo) {
                ((PopulateInfo) result).setPrepopulating(true);
                ((PopulateInfo) result).setElapsedTime(65000L);
            }
            return result;
        }));
        FakeBeans.init(vc);
    }

    @AfterEach
    void tearDown() throws Exception {
        FakeBeans.uninstall();
    }

    /** The redirect that the servlet sends for a page with the context and redirected=true. */
    private String open(String path) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : (CONTEXT + "&redirected=true").split("&")) {
            parameters.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return FakeBeans.redirect(vc, FakeBeans.request(path, parameters, CONTEXT + "&redirected=true",
                BASE + "/pages" + path, FakeBeans.session(new HashMap<>())));
    }

    @Test
    void pagesGoToTheirInitializingViewsWhileThePrepopulateRuns() throws Exception {
        String times = "?&elapsedTime=" + ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages")
                .getString("Initializing.elapsedTime") + "1 ";
        String data = open("/StorageOverview.jsp");
        assertTrue(data.startsWith(BASE + "/Initializing.jsp" + times), data);
        assertTrue(data.endsWith("&!originalURL=/StorageOverview.jsp?" + CONTEXT), data);
        String portal = open("/RemoveType.jsp");
        assertTrue(portal.startsWith(BASE + "/InitializingPortal.jsp" + times), portal);
        assertTrue(portal.endsWith("&!originalURL=/RemoveType.jsp?" + CONTEXT), portal);

        assertEquals(BASE + "/StorageSummaryHealthInitializing.jsp", open("/StorageSummaryHealth.jsp"));
        assertEquals(BASE + "/StorageSummaryLinksInitializing.jsp", open("/StorageSummaryLinks.jsp"));
    }
}
