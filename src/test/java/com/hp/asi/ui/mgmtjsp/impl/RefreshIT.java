package com.hp.asi.ui.mgmtjsp.impl;

import static com.hp.asi.ui.mgmtjsp.impl.Browser.CONTEXT;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.link;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The refresh job: {@code refresh=true} on a page starts a repopulate of the stand-in server and
 * shows the refresh page, which leads back to the page, stops or restarts the repopulate. A
 * repopulate re-reads stubs/inventory.json (provisioned changes are lost), so it lives in this
 * class alone, and no test leaves one running. The stand-in's repopulate takes
 * {@code stub.repopulateSeconds} (default 5 s).
 */
class RefreshIT {

    private static final String OVERVIEW = "pages/StorageOverview.jsp?moref=Datastore:datastore-101"
            + "&serverGuid=g1&sessionId=vc-session-admin-1&locale=en_US&serviceUrl=https://vc.example.test/sdk";

    /** Whether a data page shows TableHelper's refresh box (a repopulate runs). */
    private static boolean refreshing(Browser.Page page) {
        return page.body.contains("<div class=refreshBox>");
    }

    private static void assertOverview(Browser.Page page) {
        assertEquals("DSStorageOverview.jsp", page.name(), page.toString());
        assertTrue(page.body.contains("Storage overview: Datastore DS_EVA_01") && page.body.contains("eva-vd-101"), page.body);
    }

    @AfterEach
    void stopAnyRepopulate() throws Exception {
        new Browser().open(OVERVIEW + "&stopRefresh=true");
    }

    @Test
    void refreshShowsTheRefreshPageThatLeadsBackToThePageAndStopsTheRefresh() throws Exception {
        Browser browser = new Browser();
        Browser.Page refresh = browser.open(OVERVIEW + "&refresh=true");

        assertEquals("Refresh.jsp", refresh.name(), refresh.toString());
        assertTrue(refresh.url.contains("&currentRefresh=false&"), refresh.url);
        assertTrue(refresh.body.contains("<h1>Refreshing Storage Information</h1>")
                && refresh.body.contains("A refresh of the storage information has been started.")
                && refresh.body.contains("Estimated time remaining is 0 minutes, "), refresh.body);
        String back = "pages/StorageOverview.jsp?moref=Datastore:datastore-101&serverGuid=g1&sessionId=vc-session-admin-1"
                + "&locale=en_US&serviceUrl=https://vc.example.test/sdk";
        assertEquals(back, link(refresh, "Reload page"));
        assertTrue(refresh.body.contains("<meta http-equiv=\"refresh\" content=\"15;url=" + CONTEXT + "/"
                + back.replace("&", "&amp;") + "\">"), refresh.body);

        // back on the page, its tables come with the refresh box while the repopulate runs
        Browser.Page page = browser.open(link(refresh, "Reload page"));
        assertOverview(page);
        assertTrue(refreshing(page), page.body);
        assertTrue(page.body.contains("Refreshing Storage Information"), page.body);

        Browser.Page stopped = browser.open(link(refresh, "Stop the refresh"));
        assertOverview(stopped);
        assertFalse(refreshing(stopped), stopped.body);
    }

    @Test
    void refreshWhileARepopulateRunsReportsItsProgress() throws Exception {
        Browser browser = new Browser();
        assertEquals("Refresh.jsp", browser.open(OVERVIEW + "&refresh=true").name());

        Browser.Page again = browser.open(OVERVIEW + "&refresh=true");
        assertEquals("Refresh.jsp", again.name(), again.toString());
        assertTrue(again.url.contains("&currentRefresh=true&"), again.url);
        assertTrue(again.body.contains("A refresh of the storage information is already running.")
                && again.body.contains("Elapsed time is 0 minutes, "), again.body);

        // a portal page gets the portal variant, leading back to itself
        Browser.Page portal = browser.open("pages/SelectType.jsp?sessionId=vc-session-admin-1&refresh=true");
        assertEquals("RefreshPortal.jsp", portal.name(), portal.toString());
        assertTrue(portal.body.contains("A refresh of the storage information is already running."), portal.body);
        assertEquals("pages/SelectType.jsp?sessionId=vc-session-admin-1", link(portal, "Reload page"));
    }

    @Test
    void restartRefreshShowsThePageAndTheRepopulateEnds() throws Exception {
        Browser browser = new Browser();
        Browser.Page page = browser.open(OVERVIEW + "&restartRefresh=true");
        assertOverview(page);
        assertTrue(refreshing(page), page.body);
        assertTrue(page.body.replaceAll("<[^>]*>", "").contains("Estimated time remaining is 0 minutes"), page.body);

        long deadline = System.currentTimeMillis() + 20000;
        while (refreshing(page) && System.currentTimeMillis() < deadline) {
            Thread.sleep(500);
            page = browser.open(OVERVIEW);
        }
        assertOverview(page);
        assertFalse(refreshing(page), "the repopulate did not end: " + page.body);
        assertTrue(page.body.contains("(Last updated 0 hours, 0 minutes ago)"), page.body);
    }
}
