/*
 * Drives the storage provisioning wizards end to end through one Browser per test. start opens a
 * wizard's first page for an object reference plus the shared context parameters, submit sends a
 * page's form, and validate follows the validation page's meta refresh until the job ends. finish
 * then reaches EndProvision.jsp, and overview reads the object's StorageOverview.jsp to check the
 * change. createDatastores and datastoreNames chain the create-datastore steps that several tests
 * share; createDatastores returns the new datastores' ids so the expand and delete tests can start
 * on them. The wizard's values live in the browser's session, so each test's steps must run in the
 * order the pages expect.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static com.hp.asi.ui.mgmtjsp.impl.Browser.assertPage;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.below;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.form;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.link;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.section;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.text;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.unescape;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.ui.mgmtjsp.impl.Browser.Form;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/**
 * Jobs 12-18: the provisioning wizards (create datastores, clone a VM, create VMs from a template,
 * expand, delete a datastore, delete a volume), each driven through its steps as the pages' forms
 * send them, the validation page followed until its job ends, to EndProvision.jsp; then the
 * object's storage overview shows the change. All changes go to the standalone host esx4
 * (host-31) and pool EVA-B/DG-Default, which no other test's figures depend on, with names of
 * their own (PRV_...); expand and delete work on a datastore that the test creates first.
 */
class ProvisioningIT {

    /**
     * Query parameters appended after moref on every wizard and overview URL. The authorization
     * test swaps the admin session id here for the operator's to reach the not-authorized page.
     */
    private static final String CTX = "&serverGuid=g1&sessionId=vc-session-admin-1&locale=en_US"
            + "&serviceUrl=https://vc.example.test/sdk";
    /**
     * Object reference of the host the wizards change. It is passed as moref, and its overview
     * lists the host's disks and the mapping of virtual machines to volumes.
     */
    private static final String HOST = "HostSystem:host-31";
    /**
     * Value for the poolArray field, with pool, array and array type joined by ^. The same array
     * type is also set in the arrayType field beside it.
     */
    private static final String POOL = "DG-Default^EVA-B^HP_EVA";

    /** One browser (one session, so one wizard) per test. */
    private final Browser browser = new Browser();

    @Test
    void createDatastoreWizardAddsTheDatastoresToTheHost() throws Exception {
        // The name pattern PRV_NEW_# with quantity 2 yields PRV_NEW_1 and PRV_NEW_2, each 20 GB at
        // RAID 5. Both must then be listed as rows of the host's disk table.
        createDatastores("PRV_NEW_#", 2, "20");

        String disks = text(section(overview(HOST), "Storage disks"));
        assertTrue(disks.contains("PRV_NEW_1 EVA-B EVA Array PRV_NEW_1 VMFS"), disks);
        assertTrue(disks.contains("PRV_NEW_2 EVA-B EVA Array PRV_NEW_2 VMFS"), disks);
        // Checked once for both rows, since they carry the same capacity figures and contains
        // cannot tell which row matched.
        assertTrue(disks.contains("RAID 5 20.00 GB 20.00 GB"), disks);
    }

    @Test
    void cloneVmWizardPutsTheClonesOnTheTargetHost() throws Exception {
        // file01 (vm-204) has its disk on DS_MSA_01 (MSA-1, managed)
        Browser.Page page = start("CloneVMSelection.jsp", "VirtualMachine:vm-204");
        assertPage("CloneVMSelection.jsp", page);
        // A vmQuantity of 2 together with the # in vmName below yields prvclone1 and prvclone2.
        page = submit(form(page).set("vmQuantity", "2").set("targetOwner", "esx4.example.test"));
        assertPage("CloneVMCopySpace.jsp", page);
        page = submit(form(page));
        assertPage("CloneVMSpecify.jsp", page);
        // dsInfo starts with the source datastore, followed by the new datastore's name pattern,
        // and each entry ends with a semicolon.
        page = submit(form(page).set("vmName", "prvclone#").set("dsInfo", "DS_MSA_01,PRV_CLONE_DS#,1;"));
        page = validate(page, "CloneVMValidation.jsp", "complete");
        // The summary is reached through the validation page's Next link rather than through a
        // form.
        page = open(link(page, "Next"));
        assertPage("CloneVMSummary.jsp", page);
        finish(page);

        String vms = text(section(overview(HOST), "Virtual machines to volumes"));
        // Each clone and each new datastore must appear in the host's virtual machine to volume
        // table.
        for (String expected : new String[] {"prvclone1", "prvclone2", "PRV_CLONE_DS1", "PRV_CLONE_DS2"}) {
            assertTrue(vms.contains(expected), expected + " not in " + vms);
        }
    }

    @Test
    void createVmWizardCreatesTheVmFromTheTemplateOnItsNewDatastore() throws Exception {
        Browser.Page page = start("CreateVMSpecify.jsp", HOST);
        assertPage("CreateVMSpecify.jsp", page);
        // The specification list must offer these two options next to each other in this order;
        // the next step picks the second one.
        assertTrue(page.body.contains("<option value=\"Linux-DHCP\">Linux-DHCP</option><option value=\"Windows-Domain\">"),
                page.body);
        page = submit(form(page).set("vmTemplate", "tmpl-linux").set("targetOwner", "esx4.example.test")
                .set("customSpec", "Windows-Domain"));
        assertPage("CreateVMStorage.jsp", page);
        page = submit(form(page).set("poolArray", POOL).set("arrayType", "HP_EVA").set("dsCapacity", "20")
                .set("raid", "RAID5"));
        assertPage("CreateVMCopySpace.jsp", page);
        page = submit(form(page));
        assertPage("CreateVMNames.jsp", page);
        // The # in vmName and in dsInfo's datastore pattern both become 1. That gives the disk
        // path [PRV_VMDS_1] prvnew1/prvnew1.vmdk checked at the end.
        page = submit(form(page).set("vmName", "prvnew#").set("dsInfo", "source0,PRV_VMDS_#,1;"));
        page = validate(page, "CreateVMValidation.jsp", "complete");
        // The specification chosen on the first page is carried through the steps and shown on the
        // validation page.
        assertTrue(page.body.contains("Customization specification: Windows-Domain"), page.body);
        page = open(link(page, "Next"));
        assertPage("CreateVMSummary.jsp", page);
        finish(page);

        String vms = text(section(overview(HOST), "Virtual machines to volumes"));
        assertTrue(vms.contains("prvnew1") && vms.contains("[PRV_VMDS_1] prvnew1/prvnew1.vmdk"), vms);
    }

    @Test
    void validationLeftInOneWizardOffersNoValidateAgainInAnother() throws Exception {
        // Leaves a completed validation in the session without pressing Next or Finish. The other
        // wizard, opened next in the same browser, must not offer a fastforward back to it.
        validate(datastoreNames("PRV_LEFT_#", 1, "10", "GB"), "AddDatastoreValidation.jsp", "complete");

        Browser.Page page = start("CreateVMSpecify.jsp", HOST);
        assertPage("CreateVMSpecify.jsp", page);
        assertFalse(page.body.contains("fastforward"), page.body);
    }

    @Test
    void expandDatastoreWizardGrowsTheDatastoreAndItsVolume() throws Exception {
        // createDatastores returns the ids found on the host overview; the Datastore: prefix turns
        // the first one into a moref for the expand wizard.
        String ds = "Datastore:" + createDatastores("PRV_EXP_#", 1, "10").get(0);

        Browser.Page page = start("ExpandDatastore.jsp", ds);
        assertPage("ExpandDatastore.jsp", page);
        assertTrue(text(page.body).contains("Current capacity of the datastore 10 GB"), page.body);
        // The expand wizard has a single form step: submitting 15 GB goes straight to the closed
        // page, with no validation page in between.
        assertClosed(submit(form(page).set("requestedCapacity", "15").set("requestedUnit", "GB")));

        String disks = text(section(overview(ds), "Storage disks"));
        // The datastore's own overview must report its volume at 15.00 GB in both capacity
        // columns.
        assertTrue(disks.contains("PRV_EXP_1 EVA-B EVA Array Normal 15.00 GB 15.00 GB"), disks);
    }

    @Test
    void deleteDatastoreWizardRemovesTheDatastore() throws Exception {
        String ds = "Datastore:" + createDatastores("PRV_DELDS_#", 1, "10").get(0);

        Browser.Page page = start("DeleteDatastore.jsp", ds);
        assertPage("DeleteDatastore.jsp", page);
        assertTrue(page.body.contains("The datastore PRV_DELDS_1 and"), page.body);
        // Delete goes from its confirmation form to a validation page. That page's form, not a
        // Next link, finishes the wizard.
        page = submit(form(page));
        assertPage("DeleteDatastoreValidation.jsp", page);
        finish(page);

        // The name must be gone from the whole host overview page, not just from one section.
        assertFalse(overview(HOST).body.contains("PRV_DELDS_1"));
    }

    @Test
    void deleteVolumeWizardRemovesTheVolumeAndItsDatastore() throws Exception {
        String ds = "Datastore:" + createDatastores("PRV_DELVOL_#", 1, "10").get(0);

        Browser.Page page = start("DeleteVolume.jsp", ds);
        assertPage("DeleteVolume.jsp", page);
        page = submit(form(page));
        assertPage("DeleteVolumeValidation.jsp", page);
        finish(page);

        assertFalse(overview(HOST).body.contains("PRV_DELVOL_1"));
    }

    @Test
    void deleteWizardsStopWhenTheValidationFails() throws Exception {
        // DS_EVA_01 (datastore-101) holds virtual disks of web01, db01 and tmpl-linux
        for (String wizard : new String[] {"DeleteDatastore", "DeleteVolume"}) {
            // datastore-101 is DS_EVA_01, and the same failing check runs for both delete wizards.
            Browser.Page page = start(wizard + ".jsp", "Datastore:datastore-101");
            assertPage(wizard + ".jsp", page);
            page = submit(form(page));

            // A datastore that still holds virtual disks fails as soon as the form is submitted.
            // The wizard lands on Exception.jsp instead of the validation page, and that page's
            // Close link still ends the wizard.
            assertPage("Exception.jsp", page);
            assertTrue(text(page.body).contains("The validation failed: Datastore DS_EVA_01 holds virtual disks of web01"),
                    page.body);
            assertPage("EndProvision.jsp", open(link(page, "Close")));
        }
    }

    @Test
    void capacityBeyondThePoolFailsTheValidationWithoutNext() throws Exception {
        // EVA-B/DG-Default holds 1 TB raw: 2 TB at RAID 5 cannot fit
        Browser.Page page = datastoreNames("PRV_BIG_#", 1, "2", "TB");
        // validate also accepts the failed status, following refreshes until none is left.
        page = validate(page, "AddDatastoreValidation.jsp", "failed");

        assertTrue(page.body.contains("The validation failed."), page.body);
        // The free figure is matched with [^<]* because it depends on what else the pool holds.
        // The requested part is 1 datastore x 2.00 TB, and the failed icon must follow the message
        // directly.
        assertTrue(Pattern.compile("Pool DG-Default of EVA-B has only [^<]* free at RAID5, but 1 x 2.00 TB = 2.00 TB"
                + " were requested\\.<img src=\"failed.gif\">").matcher(page.body).find(), page.body);
        // With no Next link, the wizard can only be left by Cancel, which must still reach
        // EndProvision.jsp.
        assertFalse(page.body.contains(">Next</a>"), page.body);
        assertPage("EndProvision.jsp", open(link(page, "Cancel")));
    }

    @Test
    void operatorIsNotAuthorizedAndTheErrorPageClosesTheWizard() throws Exception {
        // Opened directly rather than through start, so that the admin session id in CTX can be
        // replaced by the operator's.
        Browser.Page page = browser.open("pages/AddDatastoreStorage.jsp?moref=" + HOST
                + CTX.replace("vc-session-admin-1", "vc-session-operator-1"));

        assertPage("Exception.jsp", page);
        assertTrue(page.body.contains("<h1>Not Authorized</h1>")
                && page.body.contains("You are not authorized to perform this operation on the selected object."), page.body);
        String close = link(page, "Close");
        // The Close link keeps the operator's session and carries the moref URL-encoded, so the
        // colon appears as %3A.
        assertTrue(close.startsWith("pages/EndProvision.jsp?sessionId=vc-session-operator-1&moref=HostSystem%3Ahost-31"), close);
        assertPage("EndProvision.jsp", open(close));
    }

    @Test
    void endProvisionDropsTheWizardState() throws Exception {
        Browser.Page page = start("AddDatastoreStorage.jsp", HOST);
        // Only the first step is submitted. The copy-space page then echoes dsCapacity 33 from the
        // wizard's values.
        page = submit(form(page).set("poolArray", POOL).set("arrayType", "HP_EVA").set("dsCapacity", "33"));
        assertPage("AddDatastoreCopySpace.jsp", page);
        assertTrue(page.body.contains("name=\"dsCapacity\" value=\"33\""), page.body);

        assertPage("EndProvision.jsp", open(link(page, "Cancel")));

        // the step's view again, without its task: the wizard's values are gone
        page = open(page.url.substring(1));
        assertPage("AddDatastoreCopySpace.jsp", page);
        assertTrue(page.body.contains("name=\"dsCapacity\" value=\"\""), page.body);
    }

    // ---- the wizards' shared sequences ----

    /** The create-datastore wizard on esx4 in EVA-B/DG-Default at RAID 5, to EndProvision: the new datastores' ids. */
    private List<String> createDatastores(String name, int quantity, String gigabytes) throws Exception {
        // Runs the wizard through validation, Next and Finish, then collects the ids from the host
        // overview. For name PRV_NEW_# and quantity 2, it looks up PRV_NEW_1 and then PRV_NEW_2.
        Browser.Page page = validate(datastoreNames(name, quantity, gigabytes, "GB"), "AddDatastoreValidation.jsp", "complete");
        page = open(link(page, "Next"));
        assertPage("AddDatastoreSummary.jsp", page);
        finish(page);

        Browser.Page host = overview(HOST);
        List<String> ids = new ArrayList<>();
        for (int i = 1; i <= quantity; i++) {
            String dsName = name.replace("#", Integer.toString(i));
            // Each id is taken from an element id of the form type:Datastore,id:<id> whose element
            // text is exactly the datastore name followed by <.
            Matcher m = Pattern.compile("id=\"type:Datastore,id:([^\"]*)\"[^>]*>" + dsName + "<").matcher(host.body);
            // If a created datastore is missing from the host, the test fails and reports the
            // whole page body.
            assertTrue(m.find(), dsName + " not on " + host + "\n" + host.body);
            ids.add(m.group(1));
        }
        return ids;
    }

    /** The create-datastore wizard's first three steps: the names page submitted (the validation page). */
    private Browser.Page datastoreNames(String name, int quantity, String capacity, String unit) throws Exception {
        Browser.Page page = start("AddDatastoreStorage.jsp", HOST);
        assertPage("AddDatastoreStorage.jsp", page);
        page = submit(form(page).set("poolArray", POOL).set("arrayType", "HP_EVA").set("dsQuantity", Integer.toString(quantity))
                .set("dsCapacity", capacity).set("dsCapacityUnit", unit).set("raid", "RAID5"));
        assertPage("AddDatastoreCopySpace.jsp", page);
        page = submit(form(page));
        assertPage("AddDatastoreNames.jsp", page);
        // dsName with a # and dsNameStart 1 number the datastores from 1. The returned validation
        // page is not checked here; callers pass it to validate, which asserts its view first.
        return submit(form(page).set("dsName", name).set("dsNameStart", "1"));
    }

    /**
     * A validation page: follows its self-refresh (first to the task that starts the job, then to the view)
     * until the job has ended, and checks the job's status.
     */
    private Browser.Page validate(Browser.Page page, String view, String status) throws Exception {
        assertPage(view, page);
        // Allows at most 100 rounds, each re-reading the refresh target of the current page. A
        // processing page waits 100 ms before the next request, while other targets, such as the
        // task that starts the job, are followed at once.
        for (int i = 0; i < 100 && refresh(page) != null; i++) {
            if (page.url.contains("state=processing")) {
                Thread.sleep(100);
            }
            page = open(refresh(page));
            assertPage(view, page);
        }
        // The loop ends either when no refresh is left or after 100 rounds; only the first case
        // passes this check.
        assertNull(refresh(page), "the validation did not end: " + page.body);
        // Any status other than complete is checked against the failed text.
        assertTrue(page.body.contains(status.equals("complete") ? "The validation has completed." : "The validation failed."),
                page.body);
        return page;
    }

    /** A wizard's last page: its Finish form, which ends on EndProvision.jsp. */
    private void finish(Browser.Page page) throws Exception {
        // submit must land on EndProvision.jsp, and assertClosed also requires its Wizard Closed
        // heading.
        assertClosed(submit(form(page)));
    }

    private static void assertClosed(Browser.Page page) {
        assertPage("EndProvision.jsp", page);
        assertTrue(page.body.contains("<h1>Wizard Closed</h1>"), page.body);
    }

    private Browser.Page start(String wizard, String moref) throws Exception {
        // Opens the wizard page with moref and CTX; from this point the browser's session holds
        // the wizard's values.
        return browser.open("pages/" + wizard + "?moref=" + moref + CTX);
    }

    private Browser.Page overview(String moref) throws Exception {
        Browser.Page page = browser.open("pages/StorageOverview.jsp?moref=" + moref + CTX);
        // Only a 200 status is accepted, so a missing page fails here rather than in the callers'
        // text checks.
        assertEquals(200, page.status, page.toString());
        return page;
    }

    private Browser.Page open(String path) throws Exception {
        return browser.open(path);
    }

    private Browser.Page submit(Form form) throws Exception {
        // The form is sent by opening the URL that Form builds from its fields.
        return browser.open(form.url());
    }

    // ---- reading pages ----

    /** The target of the page's meta refresh (below the context), or null. */
    private static String refresh(Browser.Page page) {
        // Matches a meta refresh with any delay in seconds. The url is unescaped and cut below the
        // context so it can go straight to open; null means no refresh, which validate treats as
        // the end of the job.
        Matcher m = Pattern.compile("<meta http-equiv=\"refresh\" content=\"\\d+;url=([^\"]*)\">").matcher(page.body);
        return m.find() ? below(unescape(m.group(1))) : null;
    }
}
