/*
 * Exercises the storage-system setup pages as a logged-in user, one Browser session per test.
 * Every step either opens a link found on a page or submits a page's form. The fields the pages'
 * scripts would fill (poolAccess and the array and server lists) are computed from the HTML check
 * boxes by poolAccess, tickArrays and splitServers. row reads a system's row on SetupMain.jsp to
 * check results. The managed systems are shared, so tests restore them in finally blocks, and the
 * AfterEach check fails any test that leaves the list or cv1's pools different from the starting
 * set.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static com.hp.asi.ui.mgmtjsp.impl.Browser.assertPage;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.enc;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.form;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.link;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.unescape;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.ui.mgmtjsp.impl.Browser.Form;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 2 to 6 of the setup portal (properties; adding every type of storage system; modifying, removing;
 * pool access) and their error pages, driven through the pages' links and forms as a user does. The script
 * of a page (which fills poolAccess and the selected/available lists from the check boxes) is done here.
 * <p>
 * The managed storage systems are shared by all integration tests: each test puts back what it changed.
 * Managed at start: cv1.example.test (EVA-A, EVA-B), XP-1, MSA-1; the XP and MSA tests remove and add
 * those again (so they move to the end of the list), the EVA array test lends EVA-B from cv1.
 */
class SetupPortalIT {

    /**
     * Type names exactly as SelectType.jsp offers them in its type field; selectType asserts each
     * one is present before sending it.
     */
    private static final String CV = "Command View EVA";
    private static final String EVA = "EVA Array";
    private static final String XP = "XP Array";
    private static final String P9000 = "P9000 Array";
    private static final String MSA = "MSA Array";
    private static final String LEFTHAND = "LeftHand Array";
    private static final String MSAG3 = "MSA G3 Array";
    private static final String P10000 = "P10000 Array";

    /**
     * Holds the session across the pages; logIn sets sessionId before each test, and setupMain
     * sends it URL-encoded.
     */
    private final Browser browser = new Browser();
    private String sessionId;

    @BeforeEach
    void logIn() throws Exception {
        // Logs in through query parameters. The session id is read from main.url, the address the
        // returned page came from.
        Browser.Page main = browser.open("pages/SetupMain.jsp?username=admin&password=admin123");
        Matcher m = Pattern.compile("sessionId=(sk-[0-9a-f-]+)").matcher(main.url);
        assertTrue(m.find(), main.toString());
        sessionId = m.group(1);
    }

    /** Every test leaves the managed storage systems as they were at start, for the other tests. */
    @AfterEach
    void leavesTheSystemsManagedAtStart() throws Exception {
        Browser.Page page = setupMain();
        // Each row's entId begins with the system name followed by a semicolon, so the capture is
        // the name.
        Matcher m = Pattern.compile("<tr entId=\"([^;\"]*);").matcher(page.body);
        List<String> names = new ArrayList<>();
        while (m.find()) {
            names.add(m.group(1));
        }
        // Sorting makes the check independent of list order, since re-added systems move to the
        // end. Natural String order puts upper-case before lower-case, which is why cv1 comes
        // last.
        names.sort(null);
        assertEquals(Arrays.asList("MSA-1", "XP-1", "cv1.example.test"), names);
        // Beyond the names, cv1 must again manage both arrays, with its three pools and their
        // access levels unchanged; addEvaArray and the modify tests alter exactly these.
        assertTrue(row(page, "cv1.example.test").contains("50001FE1500A0000, 50001FE1500B0000 cv1.example.test "
                + "EVA-A/DG-Default, EVA-A/DG-SSD, EVA-B/DG-Default "
                + "EVA-A/DG-Default (READ_WRITE), EVA-A/DG-SSD (READ_ONLY), EVA-B/DG-Default (READ_WRITE)"), page.body);
    }

    // ---- job 2 ----

    @Test
    void propertiesShowTheUserAndTheStorageAdministrators() throws Exception {
        Browser.Page page = open(link(setupMain(), "Properties"));

        assertPage("PropertiesMain.jsp", page);
        assertTrue(page.body.contains("<th align=\"left\">User</th><td>admin</td>"), page.body);
        assertTrue(page.body.contains("<td>A single vSphere user</td>"), page.body);
        assertTrue(page.body.contains("<th align=\"left\">Storage administrator users</th><td>admin</td>"), page.body);
        // The Back link must lead to SetupMain.jsp.
        assertPage("SetupMain.jsp", open(link(page, "Back")));
    }

    // ---- job 3: every type through its chain of pages ----

    @Test
    void addCommandViewServer() throws Exception {
        try {
            Browser.Page page = addCommandView("cv2.example.test", "cvadmin", "cvpass2");

            // A row's text starts with the name, type and model, with cells separated by single
            // spaces.
            assertTrue(row(page, "cv2.example.test").startsWith("cv2.example.test Command View EVA EVA8400"), page.body);
            assertTrue(row(page, "cv2.example.test").contains("50001FE1500A0000"), page.body);
        } finally {
            // Runs in finally, so a failed assertion still leaves cv2 unlisted for the AfterEach
            // check.
            removeIfListed("cv2.example.test");
        }
    }

    @Test
    void addEvaArray() throws Exception {
        // both EVA arrays are managed by cv1 at start: cv1 lends EVA-B for this test
        modifyCommandView("cv1.example.test", "cvpass1", "EVA-A");
        try {
            Browser.Page page = selectType(EVA);
            assertPage("EVAArray.jsp", page);
            // With EVA-B freed from cv1, the array page offers it checked and lists cv1 as a
            // server for it.
            assertTrue(page.body.contains("value=\"EVA-B\" checked") && page.body.contains(">cv1.example.test</label>"),
                    page.body);
            // splitServers fills in the server lists that the page's script would send.
            page = submit(splitServers(page));
            assertPage("StoragePoolAccess.jsp", page);
            assertTrue(page.body.contains("<td>EVA-B(50001FE1500B0000)</td><td>DG-Default</td>"), page.body);
            // With a null pool, poolAccess keeps every box exactly as the page shows it.
            page = submit(form(page).set("poolAccess", poolAccess(page, null, true)));

            assertPage("SetupMain.jsp", page);
            assertTrue(row(page, "EVA-B").startsWith("EVA-B EVA Array EVA6400"), page.body);
            assertTrue(row(page, "EVA-B").contains("50001FE1500B0000 cv1.example.test"), page.body);
        } finally {
            // The order matters: EVA-B is removed as an array first, then cv1 gets both arrays
            // back in the order EVA-A, EVA-B that the AfterEach row expects.
            removeIfListed("EVA-B");
            modifyCommandView("cv1.example.test", "cvpass1", "EVA-A", "EVA-B");
        }
    }

    @Test
    void addXpArray() throws Exception {
        // XP-1 is removed first because the type page offers only arrays not yet managed; see
        // typeWithEveryArrayManagedShowsNoAvailableArrays.
        remove("XP-1", XP);
        try {
            Browser.Page page = addXp();

            assertTrue(row(page, "XP-1").startsWith("XP-1 XP Array XP24000"), page.body);
            assertTrue(row(page, "XP-1").contains("xp-svp.example.test"), page.body);
        } finally {
            // XP-1 is re-added only if it is missing, for example when the test failed before or
            // during addXp.
            if (row(setupMain(), "XP-1") == null) {
                addXp();
            }
        }
    }

    @Test
    void addP9000Array() throws Exception {
        try {
            Browser.Page page = selectType(P9000);
            assertPage("P9000Array.jsp", page);
            // This type takes host, login and password on its first page and returns straight to
            // SetupMain.jsp, with no pool access step.
            page = submit(form(page).set("hostName", "p9000-svp.example.test").set("loginName", "p9kadmin")
                    .set("password", "p9kpass"));

            assertPage("SetupMain.jsp", page);
            assertTrue(row(page, "P9000-1").startsWith("P9000-1 P9000 Array"), page.body);
            assertTrue(row(page, "P9000-1").contains("P9000-20001 p9000-svp.example.test"), page.body);
        } finally {
            removeIfListed("P9000-1");
        }
    }

    @Test
    void addMsaArray() throws Exception {
        // Removed first so that the MSA page offers MSA-1 again; addMsa asserts it comes checked.
        remove("MSA-1", MSA);
        try {
            Browser.Page page = addMsa();

            assertTrue(row(page, "MSA-1").startsWith("MSA-1 MSA Array MSA2312sa"), page.body);
            assertTrue(row(page, "MSA-1").contains("00C0FF000001 msa1.example.test"), page.body);
        } finally {
            if (row(setupMain(), "MSA-1") == null) {
                addMsa();
            }
        }
    }

    @Test
    void addP10000SystemWithoutProvisioningPages() throws Exception {
        try {
            // P10000 provisioning is off by default: the NP pages, without pool access
            Browser.Page page = managerNext(P10000, "P10000StorageSystemNP.jsp", "p10000.example.test", "p10kadmin",
                    "p10kpass", "P10000StorageSystemNPNext.jsp");
            assertTrue(page.body.contains("<td>P10K-1</td>") && !page.body.contains("poolCheckbox"), page.body);
            // The form is sent unchanged, since this page has no poolAccess to fill.
            page = submit(form(page));

            assertPage("SetupMain.jsp", page);
            assertTrue(row(page, "P10K-1").startsWith("P10K-1 P10000 Array"), page.body);
            assertTrue(row(page, "P10K-1").contains("P10K-1300001 p10000.example.test"), page.body);
        } finally {
            removeIfListed("P10K-1");
        }
    }

    @Test
    void backLinksLandOnThePageBefore() throws Exception {
        Browser.Page page = selectType(CV);
        page = submit(form(page).set("hostName", "cv2.example.test").set("loginName", "cvadmin")
                .set("password", "cvpass2"));
        // Goes two pages in, as far as pool access, without ever sending that page's form.
        page = submit(tickArrays(page, "EVA-A"));
        assertPage("StoragePoolAccess.jsp", page);

        // The third argument narrows the choice to the Back link naming
        // StoragePoolAccessPrevious.jsp. Each earlier page must still show the values already
        // entered.
        page = open(link(page, "Back", "StoragePoolAccessPrevious.jsp"));
        assertPage("CVServerNext.jsp", page);
        assertTrue(page.body.contains("value=\"EVA-A\" checked"), page.body);

        page = open(link(page, "Back", "CVServerNextPrevious.jsp"));
        assertPage("CVServer.jsp", page);
        assertTrue(page.body.contains("name=\"hostName\" value=\"cv2.example.test\""), page.body);
        // Going back never submits the last form, so cv2 is not listed and this test needs no
        // cleanup.
        assertNull(row(setupMain(), "cv2.example.test"), "nothing was added");
    }

    // ---- job 4 ----

    @Test
    void modifyCommandViewServerChangesItsArrays() throws Exception {
        try {
            // The Modify link for cv1 reuses CVServer.jsp with pageAction=Modify and the stored
            // host and login filled in; the password must be entered again.
            Browser.Page page = open(link(setupMain(), "Modify", "name=cv1.example.test"));
            assertPage("CVServer.jsp", page);
            assertTrue(page.url.contains("pageAction=Modify"), page.url);
            assertTrue(page.body.contains("name=\"hostName\" value=\"cv1.example.test\"")
                    && page.body.contains("name=\"loginName\" value=\"cvadmin\""), page.body);
            page = submit(form(page).set("password", "cvpass1"));
            assertPage("CVServerNext.jsp", page);
            assertTrue(page.body.contains("value=\"EVA-A\" checked") && page.body.contains("value=\"EVA-B\" checked"),
                    page.body);
            // Unticking EVA-B on the next page must drop its pools from the pool access page.
            page = submit(tickArrays(page, "EVA-A"));
            assertPage("StoragePoolAccess.jsp", page);
            assertFalse(page.body.contains("EVA-B("), "only the pools of the arrays kept");
            page = submit(form(page).set("poolAccess", poolAccess(page, null, true)));

            assertPage("SetupMain.jsp", page);
            assertTrue(row(page, "cv1.example.test").contains("50001FE1500A0000 cv1.example.test"), page.body);
            assertFalse(row(page, "cv1.example.test").contains("50001FE1500B0000"), page.body);
        } finally {
            // Gives cv1 both arrays back in their first order.
            modifyCommandView("cv1.example.test", "cvpass1", "EVA-A", "EVA-B");
        }
    }

    // ---- job 5 ----

    @Test
    void removeAskedOnTheConfirmPage() throws Exception {
        try {
            Browser.Page page = addLeftHand();
            assertTrue(row(page, "LH-1").startsWith("LH-1 LeftHand Array"), page.body);
            assertTrue(row(page, "LH-1").contains("LH-MG-0001 lefthand-cmc.example.test"), page.body);
            assertTrue(row(page, "LH-1").contains("LH-Cluster-1 (READ_WRITE)"), page.body);

            // The Remove link, chosen by its entityname parameter, leads to RemoveType.jsp, which
            // names the system and its type before the removal.
            page = open(link(setupMain(), "Remove", "entityname=LH-1"));
            assertPage("RemoveType.jsp", page);
            assertTrue(page.body.contains("<td>LH-1</td>") && page.body.contains("<td>LeftHand Array</td>"), page.body);
            page = submit(form(page));

            assertPage("SetupMain.jsp", page);
            assertNull(row(page, "LH-1"), page.body);
            // Other systems must stay listed after the removal.
            assertNotNull(row(page, "cv1.example.test"), page.body);
        } finally {
            removeIfListed("LH-1");
        }
    }

    // ---- job 6 ----

    @Test
    void poolAccessSetWhenAddingIsShownWhenModifying() throws Exception {
        try {
            // Added with vd02 unticked, so vd02 gets READ_ONLY access while vd01 stays READ_WRITE.
            Browser.Page page = addMsaG3("vd02", false);
            assertTrue(row(page, "MSAG3-1").startsWith("MSAG3-1 MSA G3 Array"), page.body);
            assertTrue(row(page, "MSAG3-1").contains("00C0FF000301 msag3.example.test"), page.body);
            assertTrue(row(page, "MSAG3-1").contains("vd01 (READ_WRITE), vd02 (READ_ONLY)"), page.body);

            page = open(link(page, "Modify", "name=MSAG3-1"));
            assertPage("MSAG3StorageSystem.jsp", page);
            assertTrue(page.body.contains("name=\"hostName\" value=\"msag3.example.test\""), page.body);
            page = submit(form(page).set("password", "msag3pass"));
            assertPage("MSAG3StorageSystemNext.jsp", page);
            assertTrue(page.url.contains("pageAction=Modify"), page.url);
            // On modify, the boxes reflect the stored access: vd01 checked and vd02 not. Box ids
            // have the form name(id):pool.
            assertEquals("MSAG3-1(00C0FF000301):vd01:true,MSAG3-1(00C0FF000301):vd02:false", poolAccess(page, null, true));

            // Ticking vd02 turns its access to READ_WRITE, matching vd01.
            page = submit(form(page).set("poolAccess", poolAccess(page, "vd02", true)));
            assertPage("SetupMain.jsp", page);
            assertTrue(row(page, "MSAG3-1").contains("vd01 (READ_WRITE), vd02 (READ_WRITE)"), page.body);
        } finally {
            removeIfListed("MSAG3-1");
        }
    }

    // ---- error pages ----

    @Test
    void blankHostLoginOrPasswordShowsInvalidParameterAndReturns() throws Exception {
        // A host name of a single space counts as blank, just like an empty field.
        Browser.Page page = submit(form(selectType(CV)).set("hostName", " ").set("loginName", "cvadmin")
                .set("password", "cvpass1"));
        assertErrorPage(page, "Invalid Parameter", "Enter the host name or IP address of the management server.",
                "CVServer.jsp");

        // An empty login name on another type's page gives its own message and returns to that
        // type's first page.
        page = submit(form(selectType(LEFTHAND)).set("hostName", "lefthand-cmc.example.test").set("loginName", "")
                .set("password", "lhpass"));
        assertErrorPage(page, "Invalid Parameter", "Enter a login name.", "LeftHandStorageSystem.jsp");

        page = submit(form(selectType(P9000)).set("hostName", "p9000-svp.example.test").set("loginName", "p9kadmin")
                .set("password", ""));
        // The OK link returns to P9000Array.jsp with the found array still selected.
        page = assertErrorPage(page, "Invalid Parameter", "Enter a password.", "P9000Array.jsp");
        assertTrue(page.body.contains("<option value=\"P9000-1\" selected>"), page.body);
        // None of the three error cases adds a system.
        assertNull(row(setupMain(), "P9000-1"), "nothing was added");
    }

    @Test
    void unknownManagerOrWrongPasswordShowsTheServerMessage() throws Exception {
        // An unknown host and a wrong password both show the server's message under the Error
        // heading.
        Browser.Page page = submit(form(selectType(CV)).set("hostName", "nowhere.example.test").set("loginName", "cvadmin")
                .set("password", "cvpass1"));
        assertErrorPage(page, "Error",
                "No storage management server was found at nowhere.example.test. Check the host name or IP address.",
                "CVServer.jsp");

        page = submit(form(selectType(MSAG3)).set("hostName", "msag3.example.test").set("loginName", "msag3admin")
                .set("password", "wrong"));
        assertErrorPage(page, "Error", "The login name or password for msag3.example.test is not valid.",
                "MSAG3StorageSystem.jsp");

        // in the modify flow the return link goes back to the modify page
        page = open(link(setupMain(), "Modify", "name=cv1.example.test"));
        // Modify with a wrong password, keeping the stored host and login.
        page = submit(form(page).set("password", "wrong"));
        page = assertErrorPage(page, "Error", "The login name or password for cv1.example.test is not valid.",
                "CVServer.jsp");
        assertTrue(page.url.contains("pageAction=Modify"), page.url);
        // The failed modify must leave cv1 managing both of its arrays.
        String cv1 = row(setupMain(), "cv1.example.test");
        assertTrue(cv1.contains("50001FE1500A0000") && cv1.contains("50001FE1500B0000"), "unchanged: " + cv1);
    }

    @Test
    void typeWithEveryArrayManagedShowsNoAvailableArrays() throws Exception {
        // Every XP array is already managed at start, so this type gives the No Available Arrays
        // error, whose OK link returns to SelectType.jsp.
        Browser.Page page = selectType(XP);

        assertErrorPage(page, "No Available Arrays", "No storage arrays that can be added were found at this address.",
                "SelectType.jsp");
    }

    // ---- flows shared by the tests ----

    private Browser.Page open(String path) throws Exception {
        return browser.open(path);
    }

    private Browser.Page submit(Form form) throws Exception {
        return open(form.url());
    }

    private Browser.Page setupMain() throws Exception {
        // Reloads SetupMain.jsp in the logged-in session each time, so row always reads the
        // current list.
        Browser.Page page = open("pages/SetupMain.jsp?sessionId=" + enc(sessionId));
        assertPage("SetupMain.jsp", page);
        return page;
    }

    /** SetupMain's add link, then the type chosen on SelectType.jsp: the type's first page. */
    private Browser.Page selectType(String type) throws Exception {
        Browser.Page page = open(link(setupMain(), "Add Storage System"));
        assertPage("SelectType.jsp", page);
        // The type must be offered as an option value before the form is sent with it.
        assertTrue(page.body.contains("value=\"" + type + "\""), page.body);
        return submit(form(page).set("type", type));
    }

    /** The first two pages of the types whose manager is checked first (LeftHand, MSA G3, P10000). */
    private Browser.Page managerNext(String type, String firstPage, String host, String login, String password,
            String nextPage) throws Exception {
        Browser.Page page = selectType(type);
        assertPage(firstPage, page);
        // Only host, login and password are set; the other fields go as the page filled them.
        page = submit(form(page).set("hostName", host).set("loginName", login).set("password", password));
        assertPage(nextPage, page);
        return page;
    }

    private Browser.Page addCommandView(String host, String login, String password) throws Exception {
        // Adds a CV server, keeping every array and pool exactly as the pages offer them.
        Browser.Page page = selectType(CV);
        assertPage("CVServer.jsp", page);
        page = submit(form(page).set("hostName", host).set("loginName", login).set("password", password));
        assertPage("CVServerNext.jsp", page);
        page = submit(form(page));
        assertPage("StoragePoolAccess.jsp", page);
        page = submit(form(page).set("poolAccess", poolAccess(page, null, true)));
        assertPage("SetupMain.jsp", page);
        return page;
    }

    /** Modifies a Command View server to manage the given EVA arrays, keeping the pool access shown. */
    private void modifyCommandView(String host, String password, String... arrays) throws Exception {
        // Unlike addCommandView, the arrays are ticked explicitly through tickArrays. The server's
        // Modify link is picked by its name parameter.
        Browser.Page page = open(link(setupMain(), "Modify", "name=" + host));
        page = submit(form(page).set("password", password));
        assertPage("CVServerNext.jsp", page);
        page = submit(tickArrays(page, arrays));
        assertPage("StoragePoolAccess.jsp", page);
        page = submit(form(page).set("poolAccess", poolAccess(page, null, true)));
        assertPage("SetupMain.jsp", page);
    }

    private Browser.Page addXp() throws Exception {
        Browser.Page page = selectType(XP);
        assertPage("XPArray.jsp", page);
        // XP-1 must be offered, and the form is sent with the page's own selection.
        assertTrue(page.body.contains("<option value=\"XP-1\">"), page.body);
        page = submit(form(page).set("hostName", "xp-svp.example.test").set("loginName", "xpadmin")
                .set("password", "xppass"));
        assertPage("SetupMain.jsp", page);
        return page;
    }

    private Browser.Page addMsa() throws Exception {
        Browser.Page page = selectType(MSA);
        assertPage("MSAArray.jsp", page);
        // MSA-1 must come checked, so the unchanged form adds it.
        assertTrue(page.body.contains("value=\"MSA-1\" checked"), page.body);
        page = submit(form(page));
        assertPage("SetupMain.jsp", page);
        return page;
    }

    private Browser.Page addLeftHand() throws Exception {
        Browser.Page page = managerNext(LEFTHAND, "LeftHandStorageSystem.jsp", "lefthand-cmc.example.test", "lhadmin",
                "lhpass", "LeftHandStorageSystemNext.jsp");
        // The manager's page must list LH-1 under its host before all its pools are sent as shown.
        assertTrue(page.body.contains("<td>LH-1</td>") && page.body.contains("<div>lefthand-cmc.example.test</div>"),
                page.body);
        page = submit(form(page).set("poolAccess", poolAccess(page, null, true)));
        assertPage("SetupMain.jsp", page);
        return page;
    }

    private Browser.Page addMsaG3(String pool, boolean access) throws Exception {
        Browser.Page page = managerNext(MSAG3, "MSAG3StorageSystem.jsp", "msag3.example.test", "msag3admin",
                "msag3pass", "MSAG3StorageSystemNext.jsp");
        assertTrue(page.body.contains("<td>MSAG3-1</td>") && page.body.contains("<div>msag3.example.test</div>"),
                page.body);
        // Only the given pool is set to the given access; every other box keeps its shown state.
        page = submit(form(page).set("poolAccess", poolAccess(page, pool, access)));
        assertPage("SetupMain.jsp", page);
        return page;
    }

    /** SetupMain's remove link of a storage system, then the confirm page's form. */
    private void remove(String name, String type) throws Exception {
        // Name and type are URL-encoded into the link filter, since the type names contain spaces.
        Browser.Page page = open(link(setupMain(), "Remove", "entityname=" + enc(name) + "&entitytype=" + enc(type)));
        assertPage("RemoveType.jsp", page);
        page = submit(form(page));
        assertPage("SetupMain.jsp", page);
        assertNull(row(page, name), page.body);
    }

    private void removeIfListed(String name) throws Exception {
        Browser.Page page = setupMain();
        // Captures the type that follows the name and its semicolon in entId, and passes it to
        // remove.
        Matcher m = Pattern.compile("<tr entId=\"" + Pattern.quote(name) + ";([^\"]*)\">").matcher(page.body);
        // Does nothing when the name is not listed, so finally blocks can call it whether or not
        // the add worked.
        if (m.find()) {
            remove(name, m.group(1));
        }
    }

    /** Checks an error page and opens its return link: the page it returned to. */
    private Browser.Page assertErrorPage(Browser.Page page, String title, String text, String returnsTo)
            throws Exception {
        assertPage("ExceptionPortal.jsp", page);
        assertTrue(page.body.contains("<h1>" + title + "</h1>"), page.body);
        // The heading and the start of the paragraph must match, and the OK link must lead to
        // returnsTo; the page reached is returned for further checks.
        assertTrue(page.body.contains("<p>" + text), page.body);
        Browser.Page back = open(link(page, "OK"));
        assertPage(returnsTo, back);
        return back;
    }

    // ---- reading pages ----

    /** The text of a storage system's row on SetupMain.jsp (cells separated by one space), or null. */
    private static String row(Browser.Page page, String name) {
        // A non-greedy match up to the row's first </tr>, returning null when no row has that
        // name.
        Matcher m = Pattern.compile("<tr entId=\"" + Pattern.quote(name) + ";[^\"]*\">(.*?)</tr>").matcher(page.body);
        // Tags become spaces, runs of whitespace collapse to one, and entities are unescaped,
        // giving the space-separated text that the startsWith checks expect.
        return m.find() ? unescape(m.group(1).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim()) : null;
    }

    /**
     * What the pool pages' script writes into poolAccess: "id:checked" of every pool check box
     * (id "array:pool"), with the given pool (if not null) set to the given access.
     */
    private static String poolAccess(Browser.Page page, String pool, boolean access) {
        // Matches only check boxes written exactly in this attribute order, with CHECKED placed
        // before type.
        Matcher box = Pattern.compile("<input class=\"poolCheckbox\"( CHECKED)? type=checkbox name=\"pools\" id=\"([^\"]*)\">")
                .matcher(page.body);
        List<String> entries = new ArrayList<>();
        while (box.find()) {
            String id = unescape(box.group(2));
            // The pool is chosen by the id ending in :pool; a null pool matches only an id ending
            // in :null. For example, an unchecked id ending :vd02 with pool vd02 and access true
            // yields "...:vd02:true".
            boolean checked = id.endsWith(":" + pool) ? access : box.group(1) != null;
            entries.add(id + ":" + checked);
        }
        // At least one pool box must be present, so a page without the pool step fails here.
        assertFalse(entries.isEmpty(), "no pool check boxes on " + page + "\n" + page.body);
        return String.join(",", entries);
    }

    /**
     * CVServerNext.jsp's script: the ticked arrays as selectedArray, the others as allAvailArray. The ticked
     * ones are sent in the order given (the script sends them in page order, which lists the unticked ones
     * first), so that putting cv1 back gives it its arrays in their first order.
     */
    private static Form tickArrays(Browser.Page page, String... arrays) {
        List<String> selected = new ArrayList<>();
        List<String> available = new ArrayList<>();
        Matcher box = Pattern.compile("<input type=\"checkbox\" class=\"evaArray\" id=\"[^\"]*\" value=\"([^\"]*)\"")
                .matcher(page.body);
        while (box.find()) {
            String array = unescape(box.group(1));
            (Arrays.asList(arrays).contains(array) ? selected : available).add(array);
        }
        // Sorts selected by position in arrays, so EVA-A, EVA-B are sent in that order even if the
        // page lists EVA-B first.
        selected.sort(Comparator.comparing(Arrays.asList(arrays)::indexOf));
        return form(page).set("allAvailArray", String.join(",", available)).set("selectedArray", String.join(",", selected));
    }

    /** EVAArray.jsp's script: the chosen array's checked servers as selectedCVServer, the others as allAvailCVServer. */
    private static Form splitServers(Browser.Page page) {
        Form form = form(page);
        // The chosen array is the current value of the form's evaArray field.
        String array = form.fields.get("evaArray");
        List<String> selected = new ArrayList<>();
        List<String> available = new ArrayList<>();
        Matcher box = Pattern.compile("<input type=\"checkbox\" class=\"cvServer\" data-array=\"([^\"]*)\" id=\"[^\"]*\" "
                + "value=\"([^\"]*)\"( checked)?").matcher(page.body);
        while (box.find()) {
            // Only server boxes whose data-array matches the chosen array are split, with checked
            // ones going to selectedCVServer.
            if (unescape(box.group(1)).equals(array)) {
                (box.group(3) != null ? selected : available).add(unescape(box.group(2)));
            }
        }
        return form.set("allAvailCVServer", String.join(",", available)).set("selectedCVServer", String.join(",", selected));
    }
}
