package com.hp.asi.ui.mgmtjsp.impl;
import com.hp.asi.core.api.array.enums.ArrayHealth;
import com.hp.asi.core.api.array.enums.ArrayManagementType;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.core.util.TableDataComparator;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Builds table rows and storage array information for the management UI,
 * and handles exceptions.
 */
public class TableHelper {

    // Messages for the management UI
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    /**
     * Cached in a static field, so every TableHelper instance shares one bean. getQueryBean
     * replaces it when its connection test fails.
     */
    private static MgmtQueryLocal mgmtQuery = null;

    /**
     * Get the host table rows for the entity selected in the vCenter tree.
     *
     * @param managerURL vCenter server URL
     * @param sessionID vCenter session id
     * @param selectedEntityRef Id of entity that's selected in vCenter tree
     * @param selectedEntityType Type of entity selected in vCenter tree
     * @return the list of rows, each row is a list of strings
     * @throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException if anything goes
     * wrong with building the query
     */
    public List<List<String>> getHosts(String managerURL, String sessionID,
            String selectedEntityRef, String selectedEntityType)
            throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException
    {
        List<List<String>> toReturn = new ArrayList<List<String>>();
        List<HostView> hosts = new ArrayList<HostView>();

        // Both checks come before the bean lookup, so an empty selection never touches JNDI.
        if (selectedEntityType == null || selectedEntityType.isEmpty()) {
            // nothing selected
            return toReturn;
        }
        if (selectedEntityRef == null || selectedEntityRef.isEmpty()) {
            // nothing selected
            return toReturn;
        }

        // Entity types are matched against these bundle values, so callers must pass exactly the
        // strings in the messages bundle.
        String trsVirtualMachineEntityType = resourceBundle.getString("Type.virtualMachine");
        String trsDatastoreEntityType = resourceBundle.getString("Type.datastore");
        String trsHostEntityType = resourceBundle.getString("Type.host");
        String trsClusterEntityType = resourceBundle.getString("Type.cluster");
        String trsTemplateType = resourceBundle.getString("Type.template");

        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        if (mgmtQueryBean == null) {
            return toReturn;
        }

        // An entity type matching none of these branches leaves hosts empty, and an empty table is
        // returned.
        if (selectedEntityType.equals(trsHostEntityType)) { //If Host is selected
            HostView hostInfo = mgmtQueryBean.getHostInfo(managerURL, sessionID, selectedEntityRef, false);
            if (hosts != null) {
                hosts.add(hostInfo);
            }
        } else if (selectedEntityType.equals(trsVirtualMachineEntityType)
                || selectedEntityType.equals(trsTemplateType)) { //If VM or Template is selected
            hosts = mgmtQueryBean.getVMHosts(managerURL, sessionID, selectedEntityRef, false);
        } else if (selectedEntityType.equals(trsDatastoreEntityType)) { //If Datastore is selected
            hosts = mgmtQueryBean.getDSHosts(managerURL, sessionID, selectedEntityRef, false);
        } else if (selectedEntityType.equals(trsClusterEntityType)) { //If Cluster is selected
            hosts = getClusterHosts(managerURL, sessionID, selectedEntityRef);
        }

        // getVMHosts, getDSHosts and getClusterHosts may return null; that case also yields an
        // empty table.
        if (hosts != null) {
            for (HostView host : hosts) {
                ArrayList<String> rowToAdd = new ArrayList<String>();
                // First cell is the host name alone when there is no id. Otherwise it is
                // "id:rc:name", for example id "h1" and name "esx" give "h1:rc:esx".
                if (host.getHostId() == null) {
                    rowToAdd.add(host.getName());
                } else {
                    rowToAdd.add(host.getHostId() + ":rc:" + host.getName());
                }

                // Capacities arrive as strings. A non-numeric value makes Double.parseDouble throw
                // NumberFormatException, which is not caught here.
                String storageProvisionedCapacity = host.getStorageProvisionedCapacity();
                if (storageProvisionedCapacity != null
                        && !storageProvisionedCapacity.isEmpty()) {
                    rowToAdd.add(
                            CapacityConverter.convertCapacity(
                            Double.parseDouble(storageProvisionedCapacity)));
                } else {
                    // Keeps the column position; the null becomes "&nbsp;" below. Each row always
                    // has four cells: label, provisioned, allocated, host id.
                    rowToAdd.add(null);
                }

                String storageAllocatedCapacity =
                        host.getStorageAllocatedCapacity();
                if (storageAllocatedCapacity != null
                        && !storageAllocatedCapacity.isEmpty()) {
                    rowToAdd.add(
                            CapacityConverter.convertCapacity(
                            Double.parseDouble(storageAllocatedCapacity)));
                } else {
                    rowToAdd.add(null);
                }

                // Add in host id
                rowToAdd.add(host.getHostId());

                // Empty cells are filled with non-breaking space instead of null
                Collections.replaceAll(rowToAdd, null, "&nbsp;");
                toReturn.add(rowToAdd);
            }
        }

        // Sorting runs after every row is built, so the order does not depend on which query
        // produced the hosts.
        Collections.sort(toReturn, new TableDataComparator(new int[0]));
        return toReturn;
    }

    /**
     * Creates a new context on every call; nothing is cached.
     */
    public static Context getInitialContext()
            throws NamingException {
        return new InitialContext();
    }

    /**
     * Encapsulates the information displayed for a single storage array.
     */
    public class StorageArrayInfo implements Comparable<StorageArrayInfo> {

        /**
         * The name of the storage array.
         */
        private String name = "";
        /**
         * The storage array health display text.
         */
        private String health = "";
        /**
         * The storage array health display image URL.
         */
        private String healthImageURL = "";
        /**
         * The storage array type.
         */
        private String type = "";
        /**
         * The managers of the storage array.
         */
        private ArrayList<StorageArrayManager> managers =
                new ArrayList<StorageArrayManager>();

        public String getName() {
            return name;
        }

        public String getHealth() {
            return health;
        }

        public String getHealthImageURL() {
            return healthImageURL;
        }

        public String getType() {
            return type;
        }

        public ArrayList<StorageArrayManager> getManagers() {
            return managers;
        }

        public StorageArrayInfo(StorageArrayView storageArrayView) {
            this.name = storageArrayView.getArrayName();
            // valueOf throws IllegalArgumentException for a name that is not an ArrayType
            // constant. The default branch only covers constants not listed.
            ArrayType storageArrayType = ArrayType.valueOf(storageArrayView.getArrayType());

            // Calculate the type display text.
            switch (storageArrayType) {
                case HP_EVA:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.EVAArray");
                    break;
                case HP_LEFTHAND:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.LeftHandArray");
                    break;
                case HP_MSA:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.MSAArray");
                    break;
                case HP_P9000:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.P9000Array");
                    break;
                case HP_XP:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.XPArray");
                    break;
                case HP_P2000:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.MSAG3Array");
                    break;
                case HP_P10000:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.P10000Array");
                    break;
                default:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.Unknown");
                    break;
            }

            // Calculate the health display text and image URL.
            ArrayHealth health = ArrayHealth.valueOf(
                    storageArrayView.getArrayHealth()).getCategory();
            String rootURL = ApplicationConfiguration.getProperty("ServerPlugin.RootURL");
            // Drops one trailing slash because the image paths below start with "/". A root of
            // "/asi/" gives "/asi/static/images/healthGreen.png".
            if (rootURL.endsWith("/")) {
                rootURL = rootURL.substring(0, rootURL.length() - 1);
            }
            switch (health) {
                case GOOD:
                    this.health = resourceBundle.getString("Health.Good");
                    this.healthImageURL =
                            rootURL + "/static/images/healthGreen.png";
                    break;
                case WARNING:
                    this.health = resourceBundle.getString("Health.Warning");
                    this.healthImageURL =
                            rootURL + "/static/images/healthYellow.png";
                    break;
                case FAILED:
                    this.health = resourceBundle.getString("Health.Bad");
                    this.healthImageURL =
                            rootURL + "/static/images/healthRed.png";
                    break;
                default:
                    this.health = resourceBundle.getString("Health.Unknown");
                    this.healthImageURL =
                            rootURL + "/static/images/healthUnknown.png";
                    break;
            }

            // Populate the managers.
            this.managers = new ArrayList<StorageArrayManager>();
            List<ManagementServerView> managementServerViews = storageArrayView.getManagementServers();
            // A null list from getManagementServers throws NullPointerException here.
            for (ManagementServerView serverView : managementServerViews) {
                this.managers.add(new StorageArrayManager(storageArrayType, serverView));
            }
            // Managers are kept in name order; see StorageArrayManager.compareTo.
            Collections.sort(managers);
        }

        @Override
        public int compareTo(StorageArrayInfo other) {
            // Case-sensitive string order by array name. A null name throws NullPointerException.
            return this.name.compareTo(other.name);
        }
    }

    /**
     * Encapsulates the manager information displayed for a single storage array.
     */
    public class StorageArrayManager
            implements Comparable<StorageArrayManager> {

        /**
         * The manager's name.
         */
        private final String name;
        /**
         * The manager's type.
         */
        private final String type;
        /**
         * The manager's URL.
         */
        private final String url;
        /**
         * The manager's status.
         */
        private final String status;

        public StorageArrayManager(ArrayType storageArrayType, ManagementServerView managementServerView) {
            this.name = managementServerView.getServerName();
            this.url = managementServerView.getServerURL();

            // The manager type follows the array's type, not anything reported by the server
            // itself.
            switch (storageArrayType) {
                case HP_EVA:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.CommandViewEVA");
                    break;
                case HP_LEFTHAND:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.LeftHandServer");
                    break;
                case HP_MSA:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.MSAServer");
                    break;
                case HP_P9000:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.P9000ArrayServer");
                    break;
                case HP_XP:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.XPArrayServer");
                    break;
                case HP_P2000:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.MSAG3Server");
                    break;
                case HP_P10000:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.P10000ArrayServer");
                    break;
                default:
                    this.type = resourceBundle.getString(
                            "Entity.Type.ShortName.Unknown");
                    break;
            }

            // valueOf throws for a status string that is not an ArrayManagementType name, just as
            // ArrayType does in StorageArrayInfo.
            ArrayManagementType managementServerStatus = ArrayManagementType.valueOf(managementServerView.getServerStatus());
            switch (managementServerStatus) {
                case ACTIVE:
                    this.status = resourceBundle.getString(
                            "ManagementServer.Active");
                    break;
                case PASSIVE:
                    this.status = resourceBundle.getString(
                            "ManagementServer.Passive");
                    break;
                case NA:
                    this.status = resourceBundle.getString(
                            "ManagementServer.NA");
                    break;
                default:
                    this.status = resourceBundle.getString(
                            "ManagementServer.Unknown");
                    break;
            }

        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public int compareTo(StorageArrayManager otherManager) {
            // Case-sensitive order by server name. A null name throws NullPointerException.
            return this.name.compareTo(otherManager.name);
        }
    }

    /**
     * Get list of <i>StorageArrayInfos</i> for the specified entity.
     *
     * @param managerURL vCenter server URL
     * @param sessionID vCenter session id
     * @param selectedEntityRef MoRef of entity that's selected in vCenter tree
     * @param selectedEntityType Type of entity selected in vCenter tree
     * @return the list of <i>StorageArrayInfos</i>
     * @throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException
     * if anything goes wrong with building the query
     */
    public List<StorageArrayInfo> getStorageArrayInfos(String managerURL,
            String sessionID, String selectedEntityRef,
            String selectedEntityType)
            throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {

        String typeVirtualMachine =
                resourceBundle.getString("Type.virtualMachine");
        String typeDatastore = resourceBundle.getString("Type.datastore");
        String typeHost = resourceBundle.getString("Type.host");
        String typeCluster = resourceBundle.getString("Type.cluster");
        String typeTemplate = resourceBundle.getString("Type.template");

        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        List<StorageArrayView> storageArrays = null;
        List<StorageArrayInfo> result = new ArrayList<StorageArrayInfo>();
        if (mgmtQueryBean == null) {
            return result;
        }

        // equals is called on the bundle string, so a null selectedEntityType reaches the else
        // branch and throws an Error rather than a NullPointerException. This differs from
        // getHosts, which returns an empty list for an unknown type.
        if (typeVirtualMachine.equals(selectedEntityType)
                || typeTemplate.equals(selectedEntityType)) {
            // If VM or Template is selected
            VMView vmView = mgmtQueryBean.getVMInfo(managerURL, sessionID,
                    selectedEntityRef, false);
            if (vmView != null) {
                // Copies the VM's arrays into a new list before they are converted.
                storageArrays = new ArrayList<StorageArrayView>(
                        vmView.getAllStorageArrays());
            }
        } else if (typeDatastore.equals(selectedEntityType)) {
            // If datastore is selected
            DSView dsView = mgmtQueryBean.getDSInfo(managerURL, sessionID,
                    selectedEntityRef, false);
            if (dsView != null) {
                storageArrays = dsView.getStorageArrays();
            }
        } else if (typeHost.equals(selectedEntityType)) {
            // If Host is selected
            HostView hostView = mgmtQueryBean.getHostInfo(managerURL, sessionID,
                    selectedEntityRef, false);
            if (hostView != null) {
                storageArrays = hostView.getStorageArrays();
            }
        } else if (typeCluster.equals(selectedEntityType)) {
            // If cluster is selected
            List<HostView> hosts = getClusterHosts(managerURL, sessionID,
                    selectedEntityRef);
            // A set, so an array reached through several hosts of the cluster is listed once. This
            // depends on StorageArrayView equality. The resulting order follows the set's
            // iteration and is not sorted afterwards.
            Set<StorageArrayView> storageArrayViews =
                    new HashSet<StorageArrayView>();
            for (HostView hostView : hosts) {
                storageArrayViews.addAll(hostView.getStorageArrays());
            }
            storageArrays = new ArrayList<StorageArrayView>(storageArrayViews);
        } else {
            String message = "Unexpected object type specified by VMware: "
                    + selectedEntityType;
            throw new Error(message);
        }

        if (storageArrays != null) {
            for (StorageArrayView storageArrayView : storageArrays) {
                result.add(new StorageArrayInfo(storageArrayView));
            }
        }

        return result;
    }

    /**
     * Returns a stateless bean proxy for connecting to a viewMgmtEJB query bean
     *
     * @return the MgmtQueryLocal bean
     * @throws NamingException If there's problem getting a bean context
     */
    private MgmtQueryLocal getQueryBean() throws NamingException {
        // The cached bean is reused only if testBeanConnection succeeds. A RemoteException leads
        // to a fresh JNDI lookup below. Any other exception from the test is passed to the caller.
        if (mgmtQuery != null) {
            try {
                mgmtQuery.testBeanConnection();
                return mgmtQuery;
            } catch (RemoteException ex) {
                // Just fall through, get a new bean
            }
        }

        Context ctx = new InitialContext();
        // Overwrites the shared cache, so later calls reuse this bean. A failed lookup throws
        // NamingException and leaves the old value in place.
        mgmtQuery = (MgmtQueryLocal) ctx.lookup(
                "java:app/ui_vmmgmtejb/MgmtQuery!com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal");
        return mgmtQuery;
    }

    /**
     * Returns the quoted URL of vsphere.css under ServerPlugin.RootURL, for
     * use in the tab page.
     *
     * @return the path to the CSS file
     */
    public String getServerPluginCSS() {
        // Builds a quoted URL, such as root "/asi" giving "\"/asi/static/css/vsphere.css\"".
        String rootURL = ApplicationConfiguration.getProperty("ServerPlugin.RootURL");
        StringBuilder result = new StringBuilder();
        result.append("\"");
        result.append(rootURL);
        // The opening quote is already in the builder, so an empty root makes the last character a
        // quote. A slash is then added, giving "\"/static/css/vsphere.css\"".
        if (result.charAt(result.length() - 1) != '/') {
            result.append("/");
        }
        result.append("static/css/vsphere.css");
        result.append("\"");
        return result.toString();
    }

    /**
     * Turns a failure from getHosts or getStorageArrayInfos into one display string of the form
     * "title:text", after logging it through LoggingHelper and printing its stack trace. The
     * instanceof checks are disjoint types, so their order only matters if one of these types ever
     * extends another. The Error thrown for an unexpected entity type falls through to the last
     * branch.
     */
    public String handleException(Throwable t, String methodName) {
        if (t instanceof RemoteException) {
            String message = "RemoteException: In TableHelper."
                    + methodName;
            LoggingHelper.logThrowable(Severity.ERROR, message, message, t);
            t.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle") + ":" + resourceBundle.getString("Exception.RemoteExceptionText");

        } else if (t instanceof MgmtQueryException) {
            String message = "MgmtQueryException: In TableHelper."
                    + methodName;
            LoggingHelper.logThrowable(Severity.ERROR, message, message, t);
            t.printStackTrace();
            // Shows the exception's own message. If that message is null, the result reads
            // "title:null".
            return resourceBundle.getString("Exception.MgmtQueryExceptionTitle") + ":" + t.getMessage();

        } else if (t instanceof NamingException) {
            String message = "NamingException: In TableHelper."
                    + methodName;
            LoggingHelper.logThrowable(Severity.ERROR, message, message, t);
            t.printStackTrace();
            return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":" + resourceBundle.getString("Exception.UnknownExceptionText");

        } else if (t instanceof NotAuthenticatedException) {
            String message = "NotAuthenticatedException: In TableHelper."
                    + methodName;
            LoggingHelper.logThrowable(Severity.ERROR, message, message, t);
            t.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle") + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");

        } else if (t instanceof NullPointerException) {
            String message = "NullPointerException: In TableHelper."
                    + methodName;
            LoggingHelper.logThrowable(Severity.ERROR, message, message, t);
            t.printStackTrace();
            // Gives the same output as the generic branch, so this branch changes only the log
            // text.
            return resourceBundle.getString("Exception.title") + ":" + t.getMessage();

        } else {
            String message = "Throwable exception: In TableHelper."
                    + methodName;
            LoggingHelper.logThrowable(Severity.ERROR, message, message, t);
            t.printStackTrace();
            return resourceBundle.getString("Exception.title") + ":" + t.getMessage();
        }
    }
}
