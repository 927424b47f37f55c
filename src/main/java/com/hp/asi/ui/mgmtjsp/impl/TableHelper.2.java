package com.hp.asi.ui.mgmtjsp.impl;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

// Builds HTML table markup for virtual machine, datastore, host and cluster views.
public class TableHelper {

    /*
     * Resource bundles
     */
    private static final ResourceBundle resourceBundle = ResourceBundle
            .getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    private final static String TYPE_DS = resourceBundle.getString("Type.datastore");

    private final static String TYPE_HOST = resourceBundle.getString("Type.host");

    private final static String TYPE_CLUSTER = resourceBundle.getString("Type.cluster");

    /**
     * Encodes text for use as HTML element content or a quoted attribute value.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns allocated storage for datastore, cluster or host
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @param entityType
     * @return formatted allocated storage capacity
     */
    public String getStorageAllocated(String host, String sessionKey, String entityId,
            String entityType) {
        if (entityId == null || entityId.isEmpty()) {
            return "";
        }
        try {
            MgmtQueryLocal query = getQueryBean();
            if (TYPE_DS.equals(entityType)) {

                String storageCapacity = query.getDSInfo(host, sessionKey, entityId, false)
                        .getStorageAllocatedCapacity();

                return (storageCapacity == null || storageCapacity.isEmpty()) ? "&nbsp;"
                        : CapacityConverter
                                .convertCapacity(Double.parseDouble(storageCapacity));

            } else if (TYPE_HOST.equals(entityType)) {

                String storageCapacity = query.getHostInfo(host, sessionKey, entityId, false)
                        .getStorageAllocatedCapacity();

                return (storageCapacity == null || storageCapacity.isEmpty()) ? "&nbsp;"
                        : CapacityConverter
                                .convertCapacity(Double.parseDouble(storageCapacity));

            } else if (TYPE_CLUSTER.equals(entityType)) {

                String storageCapacity = query.getClusterInfo(host, sessionKey, entityId,
                        false).getStorageAllocatedCapacity();

                return (storageCapacity == null || storageCapacity.isEmpty()) ? "&nbsp;"
                        : CapacityConverter
                                .convertCapacity(Double.parseDouble(storageCapacity));

            } else {
                return "";
            }
        } catch (java.lang.Throwable e) {
            return handleException(e, "getStorageAllocated");
        }
    }

    /**
     * Returns storage available in pool for datastore, cluster or host
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @param entityType
     * @return formatted storage available in pool capacity
     */
    public String getStorageAvailableInPool(String host, String sessionKey, String entityId,
            String entityType) {
        if (entityId == null || entityId.isEmpty()) {
            return "";
        }
        try {
            MgmtQueryLocal query = getQueryBean();
            if (TYPE_DS.equals(entityType)) {

                String storageCapacity = query.getDSInfo(host, sessionKey, entityId, false)
                        .getStoragePoolCapacity();

                return (storageCapacity == null || storageCapacity.isEmpty()) ? "&nbsp;"
                        : CapacityConverter
                                .convertCapacity(Double.parseDouble(storageCapacity));

            } else if (TYPE_HOST.equals(entityType)) {

                String storageCapacity = query.getHostInfo(host, sessionKey, entityId, false)
                        .getStoragePoolCapacity();

                return (storageCapacity == null || storageCapacity.isEmpty()) ? "&nbsp;"
                        : CapacityConverter
                                .convertCapacity(Double.parseDouble(storageCapacity));

            } else if (TYPE_CLUSTER.equals(entityType)) {

                String storageCapacity = query.getClusterInfo(host, sessionKey, entityId,
                        false).getStoragePoolCapacity();

                return (storageCapacity == null || storageCapacity.isEmpty()) ? "&nbsp;"
                        : CapacityConverter
                                .convertCapacity(Double.parseDouble(storageCapacity));

            } else {
                return "";
            }
        } catch (java.lang.Throwable e) {
            return handleException(e, "getStorageAvailableInPool");
        }
    }

    /**
     * Return the list of <host:HostView> from a cluster
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return
     */
    public List<HostView> getClusterHosts(String host, String sessionKey, String entityId) {
        if (entityId == null || entityId.isEmpty()) {
            return new ArrayList<HostView>();
        }
        try {
            MgmtQueryLocal query = getQueryBean();
            return query.getClusterInfo(host, sessionKey, entityId, false).getClusterHosts();

        } catch (java.lang.Throwable e) {
            handleException(e, "getClusterHosts");
            return new ArrayList<HostView>();
        }
    }

    public String getStorageArrays(String host, String sessionKey, String entityId,
            String entityType) {
        String htmlResult = "";
        htmlResult += "<colgroup><col class=\"col\" /><col class=\"col\" /></colgroup>";
        htmlResult += "<thead></thead>";
        htmlResult += "<tbody>";

        List<List<String>> rows = null;
        try {
            rows = getStorageArrayList(host, sessionKey, entityId, entityType);
        } catch (java.lang.Throwable e) {
            return handleException(e, "getStorageArrays");
        }
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                List<String> cells = rows.get(i);
                htmlResult += "<tr entId=\"" + escapeHtml(cells.get(0)) + "\">";
                for (int j = 0; j < cells.size() - 1; j++) {
                    htmlResult += "<td><div class=\"ellipsis\">";
                    // The third cell links to the URL held in the cell after it
                    if (j == 2) {
                        htmlResult += "<a href=\"" + escapeHtml(cells.get(j + 1))
                                + "\" target=\"_blank\" class=link>";
                    }
                    htmlResult += escapeHtml(cells.get(j));
                    if (j == 2) {
                        htmlResult += "</a>";
                    }
                    htmlResult += "</div></td>";
                }
                htmlResult += "</tr>";
            }
        }
        htmlResult += "</tbody>";
        return htmlResult;
    }

    public String isTemplate(String host, String sessionKey, String entityId) {
        String isTemplate = "";
        try {
            MgmtQueryLocal query = getQueryBean();
            VMView vmView = query.getVMInfo(host, sessionKey, entityId, false);
            isTemplate = isTemplate + vmView.isTemplate();
        } catch (java.lang.Throwable e) {
            return handleException(e, "isTemplate");
        }
        return isTemplate;
    }

    public String getArrayTypeString(ArrayType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
        case HP_EVA:
            return resourceBundle.getString("Entity.Type.EVAArray");
        case HP_LEFTHAND:
            return resourceBundle.getString("Entity.Type.LeftHandArray");
        case HP_MSA:
            return resourceBundle.getString("Entity.Type.MSAArray");
        case HP_P2000:
            return resourceBundle.getString("Entity.Type.MSAG3Array");
        case HP_P9000:
            return resourceBundle.getString("Entity.Type.P9000Array");
        case HP_XP:
            return resourceBundle.getString("Entity.Type.XPArray");
        case HP_P10000:
            return resourceBundle.getString("Entity.Type.P10000Array");
        default:
            return "";
        }
    }

    /*************************
     * Virtual Machine Views *
     *************************/

    /**
     * Returns the result table for virtual disks on virtual machine.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return html code for table
     */
    public String getVirtualDisksVM(String host, String sessionKey, String entityId) {

        try {
            return HTMLTableRenderer.renderTable(
                    getAllVMVMDKStrings(host, sessionKey, entityId), "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getVirtualDisksVM");
        }

    }

    public String getStorageDisksVM(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllVMStorageDisksStrings(host, sessionKey, entityId);

            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getStorageDisksVM");
        }
    }

    public String getHostsVM(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllVMHostsStrings(host, sessionKey, entityId);

            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getHostsVM");
        }
    }

    public String getPathsVM(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllVMPathsStrings(host, sessionKey, entityId);

            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getPathsVM");
        }
    }

    public String getReplicasVM(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllVMReplicasStrings(host, sessionKey, entityId);

            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getReplicasVM");
        }
    }

    /***********************
     * Datastores Views *
     ***********************/

    /**
     * Returns the result table for virtual machine disks on datastores.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return html code for table
     */
    public String getVirtualDisksDS(String host, String sessionKey, String entityId) {
        try {
            return HTMLTableRenderer.renderTable(
                    getAllDSVMDKStrings(host, sessionKey, entityId), "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getVirtualDisksDS");
        }
    }

    /**
     * Returns the result table for storage disks on datastore.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return html code for table
     */
    public String getStorageDisksDS(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllDSStorageDisksStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getStorageDisksDS");
        }
    }

    /**
     * Returns the result table for hosts on datastore.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return html code for table
     */
    public String getHostsDS(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllDSHostsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getHostsDS");
        }
    }

    /**
     * Returns the result table for paths on datastore.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return html code for table
     */
    public String getPathsDS(String host, String sessionKey, String entityId) {

        try {
            Table table = getAllDSPathsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getPathsDS");
        }

    }

    /**
     * Returns the result table for replicas on datastore.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return html code for table
     */
    public String getReplicasDS(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllDSReplicasStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getReplicasDS");
        }
    }

    /**
     * Returns the result table for VM to volumes on datastore.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @return html code for table
     */
    public String getVMToVolumesDatastore(String host, String sessionKey, String entityId) {
        Table table = null;
        try {
            table = getAllDSVMToVolumesStrings(host, sessionKey, entityId);
        } catch (java.lang.Throwable e) {
            return handleException(e, "getVMToVolumesHost");
        }
        return HTMLTableRenderer.renderTable(table, "&nbsp;");
    }

    /**************************
     * Cluster views *
     **************************/

    public String getStorageDisksClusters(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllClusterStorageDisksStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getStorageDisksClusters");
        }
    }

    public String getHbasCluster(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllClusterHBAsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getHbasCluster");
        }
    }

    public String getPathsCluster(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllClusterPathsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getPathsCluster");
        }
    }

    public String getReplicasCluster(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllClusterReplicationsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getReplicasCluster");
        }
    }

    public String getVMToVolumesCluster(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllClusterVMToVolumesStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderViewAllTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getVMToVolumesCluster");
        }
    }

    /**************************
     * Host views *
     **************************/

    public String getStorageDisksHost(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllHostStorageDisksStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getStorageDisksHost");
        }
    }

    public String getHbasHost(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllHostHBAsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getHbasHost");
        }
    }

    public String getPathsHost(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllHostPathsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getPathsHost");
        }
    }

    public String getReplicasHost(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllHostReplicationsStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderTable(table, "&nbsp;");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getReplicasHost");
        }
    }

    public String getVMToVolumesHost(String host, String sessionKey, String entityId) {
        try {
            Table table = getAllHostVMToVolumesStrings(host, sessionKey, entityId);
            return HTMLTableRenderer.renderViewAllTable(table, "--");
        } catch (java.lang.Throwable e) {
            return handleException(e, "getVMToVolumesHost");
        }
    }

    /**
     * Returns the result table for all virtualMachines on selected hosts, clusters, datastores.
     * 
     * @param host
     * @param sessionKey
     * @param entityId
     * @param selectedRowID
     *            entity id of the row to mark as selected, or "initial" for the first row
     * @param viewType
     *            passed on to getAllVirtualMachines
     * @param request
     *            receives the selected row's name and id
     * @return html code for table
     */
    public String getAllVMs(String host, String sessionKey, String entityId,
            String selectedRowID, String viewType, HttpServletRequest request) {
        String htmlResult = "";
        htmlResult += "<colgroup><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /></colgroup>";
        htmlResult += "<thead><tr id=\"vmsHeader\">";
        htmlResult += "<th width=100px><div class=\"ellipsis\">"
                + resourceBundle.getString("VM.name") + "</div></th>";
        htmlResult += "<th width=200px><div title=\""
                + resourceBundle.getString("Tooltip.VirtualMachine.VMDKProvisionedCapacity")
                + "\" class=\"ellipsis\">" + resourceBundle.getString("VM.provisioned")
                + "</div></th>";
        htmlResult += "<th width=200px><div title=\""
                + resourceBundle.getString("Tooltip.VirtualMachine.VMDKUsedCapacity")
                + "\" class=\"ellipsis\">" + resourceBundle.getString("VM.allocated")
                + "</div></th>";
        htmlResult += "</tr></thead>";

        htmlResult += "<tbody>";
        List<List<String>> rows = null;

        try {
            rows = getAllVirtualMachines(host, sessionKey, entityId, viewType);
        } catch (RemoteException e) {
            LoggingHelper
                    .logException(
                            Severity.ERROR,
                            "RemoteException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest)",
                            "RemoteException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest) at getAllVirtualMachines(String,String, String, String) call.",
                            e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle") + ":"
                    + resourceBundle.getString("Exception.RemoteExceptionText");

        } catch (MgmtQueryException e) {
            LoggingHelper
                    .logException(
                            Severity.ERROR,
                            "MgmtQueryException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest)",
                            "MgmtQueryException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest) at getAllVirtualMachines(String,String, String, String) call.",
                            e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.MgmtQueryExceptionTitle") + ":"
                    + e.getMessage();
        } catch (NamingException e) {
            LoggingHelper.logException(Severity.ERROR,
                    "NamingException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest)",
                    "NamingException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest) at getAllVirtualMachines(String,String, String, String) call.", e);

            e.printStackTrace();
            return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"
                    + resourceBundle.getString("Exception.UnknownExceptionText");
        } catch (NotAuthenticatedException e) {
            LoggingHelper
                    .logException(
                            Severity.ERROR,
                            "NotAuthenticatedException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest)",
                            "NotAuthenticatedException: Invalid session key in TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest) at getAllVirtualMachines(String,String, String, String) call.",
                            e);

            e.printStackTrace();
            return resourceBundle
                    .getString("Exception.NotAuthenticatedExceptionTitle")
                    + ":"
                    + resourceBundle
                            .getString("Exception.NotAuthenticatedExceptionText");
        } catch (java.lang.NullPointerException e) {
            LoggingHelper
                    .logException(
                            Severity.ERROR,
                            "NullPointerException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest)",
                            "NullPointerException: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest) at getAllVirtualMachines(String,String, String, String) call.",
                            e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") + ":"
                    + e.getMessage();
        } catch (java.lang.Throwable e) {
            LoggingHelper.logThrowable(Severity.ERROR,
                    "Throwable exception: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest)",
                    "Throwable exception: In TableHelper.getAllVMs(String, String, String, String, String, HttpServletRequest) at getAllVirtualMachines(String,String, String, String) call.",
                    e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") + ":"
                    + e.getMessage();
        }

        request.setAttribute("rowName", "");
        request.setAttribute("rowID", "");
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                List<String> cells = rows.get(i);
                // cells.get(0) contains 3 values: template(boolean .toString), id and name
                String id = "";
                String vmEntId = "";
                if (cells != null
                        && cells.size() > 1
                        && (cells.get(0)).toString().contains(":rc:")) {
                    vmEntId = cells.get(0).split(":rc:")[2];
                    id = cells.get(cells.size() - 1);
                }
                if (selectedRowID.equals("initial") && i == 0) {
                    request.setAttribute("rowName", vmEntId);
                    request.setAttribute("rowID", id);
                    htmlResult += "<tr class=\"selected\" entId=\"" + escapeHtml(vmEntId)
                            + "\">";
                } else if (vmEntId.equals(selectedRowID)) {
                    // the row which is represented by the entityId = selectedRowID will be
                    // represented as the selected row
                    request.setAttribute("rowName", vmEntId);
                    request.setAttribute("rowID", id);
                    htmlResult += "<tr class=\"selected\" entId=\"" + escapeHtml(vmEntId)
                            + "\">";
                } else {
                    htmlResult += "<tr entId=\"" + escapeHtml(vmEntId) + "\">";
                }
                for (int j = 0; j < cells.size() - 1; j++) {
                    if (j == cells.size() - 2) {
                        htmlResult += "<td class=\"last-child\">";
                    } else if (j == 0
                            && (cells.get(j)).toString().contains(":rc:")) {
                        // extract id type and name
                        String splitString[] = (cells.get(j)).toString().split(
                                ":rc:");
                        String idType = splitString[0];
                        String typeString = resourceBundle
                                .getString("Type.virtualMachine");

                        // templates are labelled as such
                        if ("true".equalsIgnoreCase(idType)) {
                            typeString = resourceBundle.getString("Type.template");
                        }
                        String idValue = splitString[1];
                        // keep only the name in the cell
                        cells.set(j, escapeHtml(splitString[2]));

                        // create the cell
                        htmlResult += "<td><div class=\"ellipsis\" id=\"type:"
                                + escapeHtml(typeString) + "," + "id:" + escapeHtml(idValue)
                                + "\""
                                + " onContextMenu=\"showContextMenu();return false;\">";
                    } else {
                        htmlResult += "<td><div class=\"ellipsis\">";
                    }
                    htmlResult += cells.get(j);
                    htmlResult += "</div></td>";
                }
                htmlResult += "</tr>";
            }

        }

        htmlResult += "</tbody>";
        return htmlResult;
    }
}
