/*
 * Drives the setup portal's login through Browser. Each test opens a page by a relative URL that
 * carries the credentials or a client session in the query, then checks the page it ended on by
 * name, final URL and body. A successful login is judged by assertListsInitialSystems, which
 * expects the same initially managed systems every time, so these tests depend on the server's
 * starting inventory being unchanged.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static com.hp.asi.ui.mgmtjsp.impl.Browser.CONTEXT;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.enc;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.link;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 1 of the setup portal: logging in with a password or a client session, and logging out. */
class LoginIT {

    /** The rows of the managed storage systems table: entId="name;type". */
    private static boolean lists(Browser.Page page, String name, String type) {
        // The match is on the exact tag text, so a row whose tr has another attribute before
        // entId, or other quoting, is not found. For example, name XP-1 and type XP Array must
        // appear as <tr entId="XP-1;XP Array">.
        return page.body.contains("<tr entId=\"" + name + ";" + type + "\">");
    }

    private static void assertListsInitialSystems(Browser.Page page) {
        assertEquals("SetupMain.jsp", page.name(), page.toString());
        assertTrue(page.body.contains("Logged in as: admin"), page.body);
        assertTrue(lists(page, "cv1.example.test", "Command View EVA"), page.body);
        assertTrue(lists(page, "XP-1", "XP Array"), page.body);
        assertTrue(lists(page, "MSA-1", "MSA Array"), page.body);
        // Both identifiers are searched anywhere in the body, not inside cv1's row, and the
        // failure message is a short note instead of the body.
        assertTrue(page.body.contains("50001FE1500A0000") && page.body.contains("50001FE1500B0000"), "cv1's EVA arrays");
    }

    @Test
    void goodCredentialsOpenSetupMainWithTheIssuedSession() throws Exception {
        Browser.Page page = new Browser().open("pages/SetupMain.jsp?username=admin&password=admin123");

        assertListsInitialSystems(page);
        // The pattern is anchored at the end, so sessionId must be the last parameter of the final
        // URL and hold an issued key: sk- followed only by hex digits and hyphens.
        assertTrue(page.url.matches(".*[?&]sessionId=sk-[0-9a-f-]+$"), page.url);
    }

    @Test
    void wrongPasswordEndsOnTheLoginFormWithNotAuthenticated() throws Exception {
        Browser browser = new Browser();
        Browser.Page page = browser.open("pages/SetupMain.jsp?username=admin&password=wrong");

        assertEquals("Login.jsp", page.name(), page.toString());
        assertTrue(page.url.contains("sessionTimeOut=true"), page.url);
        assertTrue(page.body.contains("<strong>Not Authenticated</strong>"), page.body);
        // The issued-key prefix is looked for in the whole body, not just the URL.
        assertFalse(page.body.contains("sk-"), "no session is issued");

        // the form sends username and password to the setup main page again
        assertTrue(page.body.contains("action=\"" + CONTEXT + "/pages/SetupMain.jsp\"")
                && page.body.contains("name=\"username\"") && page.body.contains("name=\"password\""), page.body);
        // The same Browser then logs in successfully, so a failed attempt leaves nothing in it
        // that blocks a later login.
        assertListsInitialSystems(browser.open("pages/SetupMain.jsp?username=admin&password=admin123"));
    }

    @Test
    void clientSessionOfTheStorageAdministratorSkipsTheLoginForm() throws Exception {
        Browser.Page admin = new Browser().open("pages/Login.jsp?sessionId=vc-session-admin-1");
        assertListsInitialSystems(admin);
        // The URL keeps the client's own session id rather than an issued sk- key.
        assertTrue(admin.url.endsWith("sessionId=vc-session-admin-1"), admin.url);

        // a user who is not the storage administrator gets the plain form, an unknown session the timed-out form
        Browser.Page operator = new Browser().open("pages/Login.jsp?sessionId=vc-session-operator-1");
        assertEquals("Login.jsp", operator.name(), operator.toString());
        assertFalse(operator.url.contains("sessionTimeOut"), operator.url);
        assertTrue(operator.body.contains("name=\"username\""), operator.body);

        Browser.Page unknown = new Browser().open("pages/Login.jsp?sessionId=" + enc("vc-session-nobody"));
        assertEquals("Login.jsp", unknown.name(), unknown.toString());
        assertTrue(unknown.url.contains("sessionTimeOut=true"), unknown.url);
    }

    @Test
    void logoutLinkEndsOnTheLoginForm() throws Exception {
        Browser browser = new Browser();
        Browser.Page main = browser.open("pages/SetupMain.jsp?username=admin&password=admin123");

        // The link is chosen by its label through Browser.link and opened in the browser that
        // logged in.
        Browser.Page page = browser.open(link(main, "Log Out"));

        assertEquals("Login.jsp", page.name(), page.toString());
        assertTrue(page.body.contains("<h1>Log In</h1>") && page.body.contains("name=\"username\""), page.body);
    }
}
