/*
 * Opens storage pages for chosen inventory objects and checks which page each ends on and what it
 * shows. The parameterized tests take their cases from overviews() and perspectives(), which pair
 * an object reference with the expected view and a list of expectations. assertShows reads each
 * expectation as a section heading plus a run of text, and looks for the text in that section.
 * Every open uses a fresh Browser, except where a test follows a link, which needs the same
 * browser for both requests.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static com.hp.asi.ui.mgmtjsp.impl.Browser.CONTEXT;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.link;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.section;
import static com.hp.asi.ui.mgmtjsp.impl.Browser.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import java.util.stream.Stream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Jobs 8-11 (storage overview, perspectives, summaries, storage tools) and the version page, for
 * objects of every type of the stand-in's inventory (stubs/inventory.json), opened as the client
 * opens them: {@code pages/X.jsp?moref=<Type>:<id>&...} through the Loading round trip. Read only;
 * the figures are those of the inventory file with the initially managed systems (EVA-A/B, XP-1,
 * MSA-1), so tests that change web01, DS_EVA_01, DS_XP_01, Cluster-A or its hosts must restore them.
 */
class ObjectViewsIT {

    /**
     * Begins with & because it follows the moref value. The extra argument of open is appended
     * after it, so it must begin with & too, as in &rowName=web01.
     */
    private static final String CTX =
            "&serverGuid=g1&sessionId=vc-session-admin-1&locale=en_US&serviceUrl=https://vc.example.test/sdk";

    /**
     * A new Browser on each call, so separate opens share no browser state.
     */
    private static Browser.Page open(String page, String moref, String extra) throws Exception {
        return new Browser().open("pages/" + page + "?moref=" + moref + CTX + extra);
    }

    /** Each "Section|text" expectation: the text is in that section ("|text": anywhere on the page). */
    private static void assertShows(Browser.Page page, String... expectations) {
        for (String expected : expectations) {
            // The limit of 2 keeps any later bar inside the text. An expectation that starts with
            // a bar leaves the section name empty, so "|Version 1.0.0" is searched in the whole
            // page, while "Hosts|esx1..." is searched only in the section headed Hosts.
            String[] parts = expected.split("\\|", 2);
            // Expectations are matched against Browser.text of the markup, never the raw HTML, and
            // are written as cell values joined by single spaces.
            String where = parts[0].isEmpty() ? text(page.body) : text(section(page, parts[0]));
            // On failure the message names the missing text, the section and the page, and prints
            // the text that was searched.
            assertTrue(where.contains(parts[1]), "'" + parts[1] + "' not in " + parts[0] + " of " + page + ": " + where);
        }
    }

    /**
     * Each case holds the object reference, the type-specific view that StorageOverview.jsp must
     * end on for it, and the expectations for that view. The figures come from the inventory, so a
     * change there must be mirrored here.
     */
    static Stream<Arguments> overviews() {
        return Stream.of(
                arguments("VirtualMachine:vm-201", "VMStorageOverview.jsp", new String[] {
                    "|Storage overview: Virtual Machine web01",
                    "Virtual disks|Hard disk 1 VMDK [DS_EVA_01] web01/web01.vmdk DS_EVA_01 40.00 GB 40.00 GB Thick",
                    "Virtual disks|Hard disk 2 VMDK [DS_XP_01] web01/web01_1.vmdk DS_XP_01 20.00 GB 8.00 GB Thin",
                    "Virtual disks|Hard disk 3 RDM /vmfs/devices/disks/naa.600000e00d0000000000000000000106 50.00 GB 50.00 GB Thick",
                    "Storage disks|eva-vd-101 EVA-A EVA Array DS_EVA_01 VMFS 200.00 GB 200.00 GB Normal",
                    "Storage disks|xp-ldev-00:02 XP-1 XP Array DS_XP_01 VMFS 100.00 GB 100.00 GB Normal",
                    "Hosts|esx1.example.test Yes Yes esx2.example.test Yes No",
                    "Paths|naa.600000e00d0000000000000000000102 XP-1 esx1.example.test 10:00:00:00:c9:00:11:02"
                            + " 50:06:0e:80:05:00:00:11 XP Array CHA-2 CL2-A CL2-A-ESX Read/Write Not connected VMware No preference Dead",
                    "Replicas|naa.600000e00d0000000000000000000101 EVA-A Remote copy eva-vd-101-rc EVA-B Copying DRG-DS_EVA_01 DS_EVA_01 VMFS",
                    "Storage arrays|EVA Array EVA-A Command View EVA XP Array XP-1"}),
                arguments("Datastore:datastore-101", "DSStorageOverview.jsp", new String[] {
                    "|Storage overview: Datastore DS_EVA_01",
                    "Virtual disks|Hard disk 1 [DS_EVA_01] db01/db01.vmdk db01 60.00 GB 60.00 GB Thick",
                    "Virtual disks|Hard disk 1 [DS_EVA_01] tmpl-linux/tmpl-linux.vmdk tmpl-linux 16.00 GB 4.00 GB Thin",
                    "Storage disks|eva-vd-101 EVA-A EVA Array Normal 200.00 GB 200.00 GB 1.76 TB",
                    "Hosts|esx1.example.test Yes esx2.example.test Yes",
                    "Paths|naa.600000e00d0000000000000000000101 EVA-A esx2.example.test 10:00:00:00:c9:00:12:02"
                            + " 50:00:1f:e1:50:0a:00:0c EVA Array Controller B FP1 esx-cluster-a Read/Write 8 Gbps VMware No Standby",
                    "Replicas|eva-vd-101-snap1 EVA-A Normal DS_EVA_01 VMFS",
                    "Virtual machines to volumes|web01 110.00 GB 98.00 GB [DS_EVA_01] web01/web01.vmdk VMDK DS_EVA_01",
                    "Storage arrays|EVA Array EVA-A Command View EVA"}),
                arguments("HostSystem:host-11", "HostStorageOverview.jsp", new String[] {
                    "|Storage overview: Host esx1.example.test",
                    // the host's own paths to the disk (two of the four) and its active one
                    "Storage disks|eva-vd-101 EVA-A EVA Array DS_EVA_01 VMFS 2 naa.600000e00d0000000000000000000101"
                            + " vmhba1:FP1:L1 RAID 5 200.00 GB 200.00 GB Normal Fibre Channel DG-Default 1.76 TB",
                    "Storage disks|eva-vd-108 EVA-A EVA Array 1 naa.600000e00d0000000000000000000108",
                    "Host bus adapters|vmhba1 Fibre Channel 10:00:00:00:c9:00:11:01 vmhba2 Fibre Channel 10:00:00:00:c9:00:11:02"
                            + " vmhba33 iSCSI iqn.1998-01.test.example:esx1",
                    "Paths|naa.600000e00d0000000000000000000102 XP-1 10:00:00:00:c9:00:11:02 50:06:0e:80:05:00:00:11 2"
                            + " XP Array CHA-2 CL2-A CL2-A-ESX Read/Write Not connected VMware No preference Dead vmhba2:CL2-A:L2",
                    "Replicas|xp-ldev-00:82 XP-1 Suspended BC-GRP-01 DS_XP_01 VMFS",
                    "Virtual machines to volumes|web01 110.00 GB 98.00 GB /vmfs/devices/disks/naa.600000e00d0000000000000000000106 RDM",
                    "Storage arrays|EVA Array EVA-A Command View EVA XP Array XP-1"}),
                arguments("ClusterComputeResource:domain-c1", "ClusterStorageOverview.jsp", new String[] {
                    "|Storage overview: Cluster Cluster-A",
                    "Storage disks|xp-ldev-00:02 XP-1 XP Array DS_XP_01 VMFS",
                    "Host bus adapters|esx1.example.test vmhba33 iSCSI iqn.1998-01.test.example:esx1",
                    "Host bus adapters|esx2.example.test vmhba2 Fibre Channel 10:00:00:00:c9:00:12:02",
                    "Paths|naa.600000e00d0000000000000000000108 EVA-A 10:00:00:00:c9:00:12:01 50:00:1f:e1:50:0a:00:08 8",
                    "Replicas|eva-vd-101-rc EVA-B Copying",
                    "Virtual machines to volumes|db01 100.00 GB 100.00 GB [DS_XP_01] db01/db01_1.vmdk VMDK DS_XP_01 40.00 GB 40.00 GB"
                            + " Thick Hard disk 2 xp-ldev-00:02 XP-1 XP Array SAS esx2.example.test Yes",
                    "Storage arrays|EVA Array EVA-A Command View EVA XP Array XP-1"}));
    }

    /**
     * Cases are named like "VMStorageOverview.jsp for VirtualMachine:vm-201".
     */
    @ParameterizedTest(name = "{1} for {0}")
    @MethodSource("overviews")
    void storageOverviewShowsTheObjectsTables(String moref, String view, String[] expectations) throws Exception {
        // Always opens the generic StorageOverview.jsp; only page.name() shows which view it was
        // sent to.
        Browser.Page page = open("StorageOverview.jsp", moref, "");

        assertEquals(view, page.name(), page.toString());
        // A 200 status rules out an error answer that still carries the expected page name.
        assertEquals(200, page.status, page.toString());
        assertShows(page, expectations);
        // each storage disk links to its volume by the storage disk ID
        assertTrue(page.body.contains("id=\"type:Volume,id:vol-10"), page.body);
        // This negative check applies to every object type: a disk linked by its naa. device name
        // instead of its vol- ID fails here.
        assertFalse(page.body.contains("id=\"type:Volume,id:naa."), page.body);
    }

    /**
     * Each case holds the perspective page, the object whose members it lists, the row to select
     * and the expectations. An entry with nothing after the bar, such as "Details of web01|",
     * searches for the empty string, so its assertion holds whenever Browser.section returns for
     * that heading.
     */
    static Stream<Arguments> perspectives() {
        return Stream.of(
                arguments("VirtualMachinePerspective.jsp", "HostSystem:host-11", "web01", new String[] {
                    "|Virtual machines: Host esx1.example.test",
                    "|tmpl-linux 16.00 GB 4.00 GB web01 110.00 GB 98.00 GB",
                    "Details of web01|",
                    "Virtual disks|Hard disk 2 VMDK [DS_XP_01] web01/web01_1.vmdk DS_XP_01 20.00 GB 8.00 GB Thin"}),
                arguments("DatastorePerspective.jsp", "ClusterComputeResource:domain-c1", "DS_XP_01", new String[] {
                    "|Datastores: Cluster Cluster-A",
                    "|DS_EVA_01 116.00 GB 104.00 GB DS_XP_01 60.00 GB 48.00 GB",
                    "Details of DS_XP_01|",
                    "Virtual disks|Hard disk 2 [DS_XP_01] db01/db01_1.vmdk db01 40.00 GB 40.00 GB Thick",
                    "Replicas|naa.600000e00d0000000000000000000102 XP-1 Mirrorclone xp-ldev-00:82 XP-1 Suspended"}),
                arguments("HostPerspective.jsp", "Datastore:datastore-101", "esx2.example.test", new String[] {
                    "|Hosts: Datastore DS_EVA_01",
                    "|esx1.example.test 330.00 GB 330.00 GB esx2.example.test 330.00 GB 330.00 GB",
                    "Details of esx2.example.test|",
                    "Host bus adapters|vmhba2 Fibre Channel 10:00:00:00:c9:00:12:02 vmhba33 iSCSI iqn.1998-01.test.example:esx2"}));
    }

    /**
     * Cases are named like "HostPerspective.jsp of Datastore:datastore-101, row
     * esx2.example.test".
     */
    @ParameterizedTest(name = "{0} of {1}, row {2}")
    @MethodSource("perspectives")
    void perspectiveListsTheRowsAndDetailsTheSelectedOne(String view, String moref, String rowName, String[] expectations)
            throws Exception {
        // The selection travels as the rowName parameter, appended after the context.
        Browser.Page page = open(view, moref, "&rowName=" + rowName);

        assertEquals(view, page.name(), page.toString());
        // rowName must still be the last parameter of the final URL after the round trip.
        assertTrue(page.url.endsWith("&rowName=" + rowName), page.url);
        // The named row must carry class selected, written before entId in its tag.
        assertTrue(page.body.contains("<tr class=\"selected\" entId=\"" + rowName + "\">"), page.body);
        assertShows(page, expectations);
    }

    @Test
    void summariesShowTheFiguresOfTheInventory() throws Exception {
        // web01: 40 + 20 GB of VMDKs and the 50 GB RDM, of which 40 + 8 + 50 are allocated
        Browser.Page vm = open("VMSummary.jsp", "VirtualMachine:vm-201", "");
        assertEquals("VMSummary.jsp", vm.name(), vm.toString());
        assertShows(vm, "|Name web01 Provisioned (virtual disks) 110.00 GB Allocated (virtual disks) 98.00 GB Used 98.00 GB");
        // A VM summary must not show the datastore figures that the datastore summary below shows.
        assertFalse(vm.body.contains("Total capacity"), "no datastore figures for a VM");

        // DS_EVA_01 is its 200 GB volume; its VMDKs 60 + 16 + 40 GB provisioned, 60 + 4 + 40 GB used
        Browser.Page ds = open("DatastoreSummary.jsp", "Datastore:datastore-101", "");
        assertEquals("DatastoreSummary.jsp", ds.name(), ds.toString());
        // Free is total minus used: 200 - 104 = 96 GB. The two array figures equal the single 200
        // GB volume.
        assertShows(ds, "|Name DS_EVA_01 Provisioned (virtual disks) 116.00 GB Allocated (virtual disks) 104.00 GB"
                + " Free 96.00 GB Used 104.00 GB Total capacity 200.00 GB Provisioned on the storage arrays 200.00 GB"
                + " Allocated on the storage arrays 200.00 GB Available in the storage pools 1.76 TB");

        // Cluster-A's hosts see volumes on EVA-A and XP-1 (the LeftHand RDM's array is not managed)
        Browser.Page health = open("StorageSummaryHealth.jsp", "ClusterComputeResource:domain-c1", "");
        assertEquals("StorageSummaryHealth.jsp", health.name(), health.toString());
        // Each managed array is listed as Good with its name and family, and the green health
        // image is on the page.
        assertShows(health, "|Good EVA-A EVA Good XP-1 XP");
        assertTrue(health.body.contains("/static/images/healthGreen.png"), health.body);
        // The unmanaged array's name must be absent from the page text. Because only the text is
        // checked, the name may still appear in the markup.
        assertFalse(text(health.body).contains("LH-1"), health.body);
        // Cluster-B's volumes are all on unmanaged arrays
        assertShows(open("StorageSummaryHealth.jsp", "ClusterComputeResource:domain-c2", ""),
                "|No storage arrays are connected to this object.");

        Browser.Page links = open("StorageSummaryLinks.jsp", "Datastore:datastore-101", "");
        assertEquals("StorageSummaryLinks.jsp", links.name(), links.toString());
        // EVA-A's management server is shown as a link to its own address that opens in a new
        // window (target _blank).
        assertTrue(links.body.contains("<a href=\"https://cv1.example.test:2374/SPoG\" target=\"_blank\">cv1.example.test</a>"),
                links.body);
        // Both servers for the array are listed, with the roles Active and Passive.
        assertShows(links, "|EVA-A EVA cv1.example.test Command View EVA Active cv2.example.test Command View EVA Passive");
    }

    @Test
    void storageToolsLinkToTheWizardsOfTheObject() throws Exception {
        Browser.Page ds = open("StorageTools.jsp", "Datastore:datastore-101", "");
        assertEquals("StorageTools.jsp", ds.name(), ds.toString());
        assertShows(ds, "|Storage tools: Datastore DS_EVA_01 Expand the datastore Delete the datastore Delete the volume");
        for (String wizard : new String[] {"ExpandDatastore", "DeleteDatastore", "DeleteVolume"}) {
            // Each wizard link carries the context HTML-escaped (&amp;) and the moref URL-encoded
            // (Datastore%3Adatastore-101), and its query begins with an empty parameter (?&amp;).
            // Only the start of serviceUrl is matched.
            assertTrue(ds.body.contains(CONTEXT + "/pages/" + wizard + ".jsp?&amp;sessionId=vc-session-admin-1"
                    + "&amp;moref=Datastore%3Adatastore-101&amp;serviceUrl="), wizard + ": " + ds.body);
        }

        Browser.Page host = open("StorageTools.jsp", "HostSystem:host-31", "");
        // host-31 is a host, so its tools are the create actions instead of the datastore ones.
        assertShows(host, "|Storage tools: Host esx4.example.test Create datastores Create virtual machines from a template");

        // the VM's tool starts the clone wizard for it
        Browser browser = new Browser();
        // Both opens use one browser because the wizard is reached by following a link found on
        // the first page.
        Browser.Page vm = browser.open("pages/StorageTools.jsp?moref=VirtualMachine:vm-201" + CTX);
        Browser.Page wizard = browser.open(link(vm, "Clone the virtual machine"));
        assertEquals("CloneVMSelection.jsp", wizard.name(), wizard.toString());
        // The wizard keeps the VM's reference unencoded in its final URL.
        assertTrue(wizard.url.contains("moref=VirtualMachine:vm-201"), wizard.url);
        // The test ends by opening EndProvision.jsp in the same browser; its result is not
        // checked.
        browser.open("pages/EndProvision.jsp");
    }

    @Test
    void versionPageShowsTheApplicationVersion() throws Exception {
        // Opened with no object reference or context parameters.
        Browser.Page page = new Browser().open("pages/Version.jsp");

        assertEquals("Version.jsp", page.name(), page.toString());
        assertShows(page, "|Version 1.0.0");
    }

    @Test
    void unknownMorefTypeEndsOnTheBareStorageOverviewPage() throws Exception {
        // getView has no overview for a resource pool and falls back to the task's own path, without parameters
        Browser.Page page = open("StorageOverview.jsp", "ResourcePool:resgroup-1", "");

        // The final URL is the bare path, with no host and no query. The status is 200 even though
        // the body is the not-found page.
        assertEquals("/StorageOverview.jsp", page.url);
        assertEquals(200, page.status);
        // Checked on the page text, which holds the task title followed by the not-found message.
        assertShows(page, "|Storage overview Page Not Found The requested page could not be found.");

        // the no-selection task always answers with its error page
        assertShows(open("NoSelection.jsp", "VirtualMachine:vm-201", ""), "|No Selection Select an object in the inventory");
    }
}
