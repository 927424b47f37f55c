package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayManagementType;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.api.vmmgmtdata.VirtualDiskView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.core.util.TableDataComparator;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds the management pages' tables: datastore and host lists as HTML fragments, storage arrays
 * as string rows, and virtual disks as a Table.
 */
public class TableHelper
{
    /**
     * Loaded once when the class is initialised. A missing bundle or key makes class
     * initialisation fail.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    /**
     * These labels serve both as display text and as the entity-type keys matched in
     * getStorageArrayList, so callers must pass the same localized strings.
     */
    private static final String TYPE_VM = resourceBundle.getString("Type.virtualMachine");
    private static final String TYPE_DS = resourceBundle.getString("Type.datastore");
    private static final String TYPE_HOST = resourceBundle.getString("Type.host");
    private static final String TYPE_CLUSTER = resourceBundle.getString("Type.cluster");
    private static final String TYPE_TEMPLATE = resourceBundle.getString("Type.template");

    /**
     * <p>Get list of all datastores in given datacenter table in HTML table source
     * format. Function uses to pull up some detail attributes about the datastore</p>
     *
     * @param sessionKey Session identifier
     * @param serverName Management server name
     * @param datacenterId Identifier of parent resource
     * @param selectedId Selected resource Id
     * @param datacenterName Name of parent resource
     * @param request Request that receives the selected row's name and ID
     * @return List of all datastores in given datacenter in HTML table source format
     */
    public String getAllDatastores(String sessionKey, String serverName, String datacenterId,
            String selectedId, String datacenterName, HttpServletRequest request)
    {
        String title = "";

        
            // defining table header
            title += "<colgroup><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /></colgroup>";
            title += "<thead><tr id=\"datastoresHeader\">";
            title += "<th width=100px><div" + " class=\"ellipsis\">" + resourceBundle.getString("DS.name") + "</div></th>";
            title += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Datastore.VMDKProvisionedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("DS.provisioned") + "</div></th>";
            title += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Datastore.VMDKUsedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("DS.allocated") + "</div></th>";
            title += "</tr></thead>";
            title += "<tbody>";
        // Declared outside the try so it can be used after the catches. Every catch returns, so
        // list is assigned past this point.
        List<List<String>> list;
        try
        {
            list = getDatastores(sessionKey, serverName, datacenterId, datacenterName);
        }
        catch (RemoteException e)
        {
            String logMsg = "TableHelper.getAllDatastores(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "RemoteException: In " + logMsg + " at getDatastores(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            // On any failure the method returns a "title:text" message instead of table markup.
            // The header built above is discarded and the request attributes are left unset.
            return resourceBundle.getString("Exception.RemoteExceptionTitle") + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (MgmtQueryException e)
        {
            String logMsg = "TableHelper.getAllDatastores(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "MgmtQueryException: In " + logMsg + " at getDatastores(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "MgmtQueryException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.MgmtQueryExceptionTitle") + ":" + e.getMessage();
        }
        catch (NamingException e)
        {
            String logMsg = "TableHelper.getAllDatastores(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "NamingException: In " + logMsg + " at getDatastores(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "NamingException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":" + resourceBundle.getString("Exception.UnknownExceptionText");
        }
        catch (NotAuthenticatedException e)
        {
            String logMsg = "TableHelper.getAllDatastores(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "NotAuthenticatedException: Invalid session key in " + logMsg + " at getDatastores(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle") + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (NullPointerException e)
        {
            String logMsg = "TableHelper.getAllDatastores(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "NullPointerException: In " + logMsg + " at getDatastores(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "NullPointerException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            // getMessage() may be null, which gives "...:null" in the returned text.
            return resourceBundle.getString("Exception.title") + ":" + e.getMessage();
        }
        catch (Throwable e)
        {
            String logMsg = "TableHelper.getAllDatastores(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "Throwable exception: In " + logMsg + " at getDatastores(String,String, String, String) call.";
            LoggingHelper.logThrowable(Severity.ERROR, "Throwable exception: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") + ":" + e.getMessage();
        }

            // Both attributes start empty, so they are always present on the request, even when
            // the list is null or empty or no row matches.
            request.setAttribute("rowName", "");
            request.setAttribute("rowID", "");
            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    List<String> datastoreInfo = list.get(i);
                    String rowname = "";
                    String row_id="";
                    if (datastoreInfo != null && datastoreInfo.size() > 1)
                    {
                        if (datastoreInfo.get(0).contains(":rc:"))
                        {
                            // For a first entry "abc:rc:xyz" the row name becomes "xyz". Rows
                            // without the separator keep an empty name.
                            rowname = datastoreInfo.get(0).split(":rc:")[1];

                            // The last entry of each row holds the row ID. It is never rendered,
                            // because the cell loop stops one entry short of it.
                            row_id=datastoreInfo.get(datastoreInfo.size()-1);
                        }
                    }
                    // The value "initial" selects the first row. Otherwise a row is selected when
                    // its name, not its ID, equals selectedId, so selectedId must not be null.
                    if (selectedId.equals("initial") && i == 0)
                    {
                        request.setAttribute("rowName", rowname);
                        request.setAttribute("rowID",row_id);
                        // The entId attribute carries the row name, the same value that is
                        // compared with selectedId.
                        title += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else if (rowname.equals(selectedId))
                    {
                        request.setAttribute("rowName", rowname);
                         request.setAttribute("rowID",row_id);
                        title += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else
                    {
                        title += "<tr entId=\"" + escapeHtml(rowname) + "\">";
                    }

                    // Visible cells are entries 0 to size-2. For a row of [name, provisioned,
                    // allocated, id], three cells are written.
                    for (int j = 0; j < datastoreInfo.size() - 1; j++)
                    {
                        String data = "";
                        // The second-to-last entry is the final visible cell. It gets the
                        // last-child class instead of the ellipsis div.
                        if (j == datastoreInfo.size() - 2)
                        {
                            data = "<td class=\"last-child\">";
                        }
                        else if (j == 0 && datastoreInfo.get(j).contains(":rc:"))
                        {
                            String temp[] = datastoreInfo.get(j).split(":rc:");
                            if (temp.length < 2)
                            {
                                // no name part after the ID, so the cell gets no context menu
                                data = "<td><div" + " class=\"ellipsis\">";
                            }
                            else
                            {
                                String id = temp[0];
                                // The entry is overwritten with the bare name, so the cell below
                                // shows the name and not the full "id:rc:name" value. This changes
                                // the row inside list as well.
                                datastoreInfo.set(j, temp[1]);
                                data = "<td><div" + " class=\"ellipsis\" id=\"type:" + TYPE_DS + "," + "id:" + escapeHtml(id) + "\" " + "onContextMenu=\"showContextMenu();return false;\">";
                            }
                        }
                        else
                        {
                            data = "<td><div" + " class=\"ellipsis\">";
                        }
                        // Only the first column is HTML-escaped. Every other cell value goes into
                        // the markup as given.
                        data += (j == 0) ? escapeHtml(datastoreInfo.get(j)) : datastoreInfo.get(j);
                        data += "</div></td>";
                        title += data;
                    }
                    title += "</tr>";
                }
            }

        // The body is closed even when the list is null, giving an empty table body.
        title += "</tbody>";

        return title;
    }
    
    /**
     * <p>Get list of all hosts in given datacenter table in HTML table source
     * format. Function uses to pull up some detail attributes about the host</p>
     *
     * @param sessionKey Session identifier
     * @param serverName Management server name
     * @param datacenterId Identifier of parent resource
     * @param selectedId Selected resource Id
     * @param datacenterName Name of parent resource
     * @param request Request that receives the selected row's name and ID
     * @return List of all hosts in given datacenter in HTML table source format
     */
    public String getAllHosts(String sessionKey, String serverName, String datacenterId, String selectedId, String datacenterName, HttpServletRequest request)
    {
        String title = "";

            // defining table header
            title += "<colgroup><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /></colgroup>";
            title += "<thead><tr id=\"hostsHeader\">";
            title += "<th width=100px><div" + " class=\"ellipsis\">" + resourceBundle.getString("ESX.name") + "</div></th>";
            title += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Host.ProvisionedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("ESX.provisioned") + "</div></th>";
            title += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Host.UsedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("ESX.allocated") + "</div></th>";
            title += "</tr></thead>";
            title += "<tbody>";

        List<List<String>> list;
        try
        {
            list = getHosts(sessionKey, serverName, datacenterId, datacenterName);
        }
        catch (RemoteException e)
        {
            String logMsg = "TableHelper.getAllHosts(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "RemoteException: In " + logMsg + " at getHosts(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            // Any failure returns a "title:text" message in place of table markup.
            return resourceBundle.getString("Exception.RemoteExceptionTitle") + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (MgmtQueryException e)
        {
            String logMsg = "TableHelper.getAllHosts(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "MgmtQueryException: In " + logMsg + " at getHosts(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "MgmtQueryException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.MgmtQueryExceptionTitle") + ":" + e.getMessage();
        }
        catch (NamingException e)
        {
            String logMsg = "TableHelper.getAllHosts(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "NamingException: In " + logMsg + " at getHosts(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "NamingException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":" + resourceBundle.getString("Exception.UnknownExceptionText");
        }
        catch (NotAuthenticatedException e)
        {
            String logMsg = "TableHelper.getAllHosts(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "NotAuthenticatedException: Invalid session key in " + logMsg + " at getHosts(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle") + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (NullPointerException e)
        {
            String logMsg = "TableHelper.getAllHosts(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "NullPointerException: In " + logMsg + " at getHosts(String,String, String, String) call.";
            LoggingHelper.logException(Severity.ERROR, "NullPointerException: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") + ":" + e.getMessage();
        }
        catch (Throwable e)
        {
            String logMsg = "TableHelper.getAllHosts(String, String, String, String, String, HttpServletRequest)";
            String logDetail = "Throwable exception: In " + logMsg + " at getHosts(String,String, String, String) call.";
            LoggingHelper.logThrowable(Severity.ERROR, "Throwable exception: In " + logMsg, logDetail, e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") + ":" + e.getMessage();
        }

            request.setAttribute("rowName", "");
            request.setAttribute("rowID", "");
            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    List<String> hostInfo = list.get(i);
                    String rowname = "";
                    String row_id="";
                    if (hostInfo != null && hostInfo.size() > 1)
                    {
                        // Host rows have the same layout as datastore rows: the first entry is
                        // "id:rc:name" and the last entry is the row ID.
                        if (hostInfo.get(0).contains(":rc:"))
                        {
                            rowname = hostInfo.get(0).split(":rc:")[1];
                            row_id=hostInfo.get(hostInfo.size()-1);
                            
                        }
                    }
                    // Selection follows the same rule as getAllDatastores: "initial" picks the
                    // first row, and otherwise the name is compared with selectedId.
                    if (selectedId.equals("initial") && i == 0)
                    {
                        request.setAttribute("rowName", rowname);
                        request.setAttribute("rowID",row_id);
                        title += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else if (rowname.equals(selectedId))
                    {
                        request.setAttribute("rowName", rowname);
                        request.setAttribute("rowID",row_id);
                        title += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else
                    {
                        title += "<tr entId=\"" + escapeHtml(rowname) + "\">";
                    }

                    // Entries 0 to size-2 become cells. The final entry, the row ID, is not
                    // rendered.
                    for (int j = 0; j < hostInfo.size() - 1; j++)
                    {
                        String data = "";
                        if (j == hostInfo.size() - 2)
                        {
                            data = "<td class=\"last-child\">";
                        }
                        else if (j == 0 && hostInfo.get(j).contains(":rc:"))
                        {
                            // The text before ":rc:" is the host ID used for the context menu. The
                            // text after it replaces the entry as the display name.
                            String tmp[] = hostInfo.get(j).split(":rc:");
                            String id = tmp[0];
                            hostInfo.set(j, tmp[1]);
                            data = "<td><div" + " class=\"ellipsis\" id=\"type:" + TYPE_HOST + "," + "id:" + escapeHtml(id) + "\" " + "onContextMenu=\"showContextMenu();return false;\">";
                        }
                        else
                        {
                            data = "<td><div" + " class=\"ellipsis\">";
                        }
                        // Only the host name column is escaped.
                        data += (j == 0) ? escapeHtml(hostInfo.get(j)) : hostInfo.get(j);
                        data += "</div></td>";
                        title += data;
                    }
                    title += "</tr>";
                }
            }

        title += "</tbody>";

        return title;
    }
    
    /**
     * <p>Get list of storage arrays for the given entity, which can be a virtual machine, a datastore, a host, or a cluster</p>
     *
     * @param sessionKey Session identifier
     * @param serverName Management server name
     * @param entityId Identifier of resource to be retrieved
     * @param entityType Entity type
     * @return one row of display strings per storage array
     */
    public List<List<String>> getStorageArrayList(String sessionKey, String serverName, String entityId, String entityType) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException
    {
        
        List<List<String>> arrayList = new ArrayList<List<String>>();

        // A null or empty ID returns an empty list without querying.
        if (entityId == null || entityId.isEmpty())
        {
            return arrayList;
        }

        List<StorageArrayView> storageArrays = new ArrayList<StorageArrayView>();

        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        // A missing query bean also yields an empty list instead of an exception.
        if (mgmtQueryBean == null)
        {
            return arrayList;
        }

        if (TYPE_VM.equals(entityType) || TYPE_TEMPLATE.equals(entityType))
        {
            VMView info = mgmtQueryBean.getVMInfo(sessionKey, serverName, entityId, false);
            if (info != null)
            {
                // VM arrays are copied into a new list. The datastore and host branches below use
                // the returned list directly.
                storageArrays = new ArrayList<StorageArrayView>(info.getAllStorageArrays());
            }
        }

        else if (TYPE_DS.equals(entityType))
        {
            DSView info = mgmtQueryBean.getDSInfo(sessionKey, serverName, entityId, false);
            if (info != null)
            {
                storageArrays = info.getStorageArrays();
            }
        }

        else if (TYPE_HOST.equals(entityType))
        {
            HostView info = mgmtQueryBean.getHostInfo(sessionKey, serverName, entityId, false);
            if (info != null)
            {
                storageArrays = info.getStorageArrays();
            }
        }

        else if (TYPE_CLUSTER.equals(entityType) && mgmtQueryBean.getClusterInfo(sessionKey, serverName, entityId, false) != null)
        {
            List<HostView> clusterHosts = getClusterHosts(sessionKey , serverName, entityId);
            storageArrays = new ArrayList<StorageArrayView>();
            Iterator<HostView> hostIterator = clusterHosts.iterator();
            while (hostIterator.hasNext())
            {
                HostView info = hostIterator.next();

                for (StorageArrayView StorageArray : info.getStorageArrays())
                {
                    // Arrays shared by several hosts appear only once. Matching relies on
                    // StorageArrayView.equals, and first-seen order is kept until the final sort.
                    if (!storageArrays.contains(StorageArray))
                    {
                        storageArrays.add(StorageArray);
                    }
                }
            }
        }
        for (StorageArrayView StorageArray : storageArrays)
        {           
            List<String> row = new ArrayList<String>();
            String arrayModel = StorageArray.getArrayType();
            String mgmtServerModel = "";
            String storageArrayModel = "";
            try
            {
                // valueOf throws IllegalArgumentException for a name with no constant, which the
                // catch below handles. A name that matches a constant but none of these branches
                // keeps both labels empty.
                if (ArrayType.HP_EVA.equals(ArrayType.valueOf(arrayModel)))
                {
                    mgmtServerModel = resourceBundle.getString("Entity.Type.CommandViewEVA");
                    storageArrayModel = resourceBundle.getString("Entity.Type.EVAArray");
                }
                else if (ArrayType.HP_LEFTHAND.equals(ArrayType.valueOf(arrayModel)))
                {
                    mgmtServerModel = resourceBundle.getString("Entity.Type.LeftHandServer");
                    storageArrayModel = resourceBundle.getString("Entity.Type.LeftHandArray");
                }
                else if (ArrayType.HP_MSA.equals(ArrayType.valueOf(arrayModel)))
                {
                    mgmtServerModel = resourceBundle.getString("Entity.Type.MSAServer");
                    storageArrayModel = resourceBundle.getString("Entity.Type.MSAArray");
                }
                else if (ArrayType.HP_P2000.equals(ArrayType.valueOf(arrayModel)))
                {
                    mgmtServerModel = resourceBundle.getString("Entity.Type.MSAG3Server");
                    storageArrayModel = resourceBundle.getString("Entity.Type.MSAG3Array");
                }
                else if (ArrayType.HP_XP.equals(ArrayType.valueOf(arrayModel)))
                {
                    // XP and P9000 arrays have no management server label.
                    storageArrayModel = resourceBundle.getString("Entity.Type.XPArray");
                    mgmtServerModel = "";
                }
                else if (ArrayType.HP_P9000.equals(ArrayType.valueOf(arrayModel)))
                {
                    storageArrayModel = resourceBundle.getString("Entity.Type.P9000Array");
                    mgmtServerModel = "";
                }
                else if (ArrayType.HP_P10000.equals(ArrayType.valueOf(arrayModel)))
                {
                    mgmtServerModel = resourceBundle.getString("Entity.Type.P10000Server");
                    storageArrayModel = resourceBundle.getString("Entity.Type.P10000Array");
                }
            }
            // an unknown array type is shown by its raw type name
            catch(IllegalArgumentException iae)
            {
                storageArrayModel = arrayModel;
                mgmtServerModel = "";
                String message = "ArrayType enum type has no constant with the specified name " + arrayModel;
                LoggingHelper.log(Severity.DEBUG, message, message, null);
            }

            // Column order is array model, array name, management server model, then the server
            // URL.
            row.add(storageArrayModel);
            row.add(StorageArray.getArrayName());
            row.add(mgmtServerModel);

            boolean isActiveMgmtServerAvailable = false;
            // The URL is the first ACTIVE server that has a URL, or else the first server's URL
            // when that is non-null. If neither applies, the row has only three entries.
            if (StorageArray.getManagementServers().size() > 0)
            {
                List<ManagementServerView> managementServers = new ArrayList<ManagementServerView>(StorageArray.getManagementServers());
                for (ManagementServerView mgmtServer : managementServers)
                {
                    if (ArrayManagementType.ACTIVE.toString().equals(mgmtServer.getServerStatus())
                            && mgmtServer.getServerURL() != null)
                    {
                        row.add(mgmtServer.getServerURL());
                        isActiveMgmtServerAvailable = true;
                        break;
                    }
                }
                if (!isActiveMgmtServerAvailable)
                {
                    if (managementServers.size() > 0 && managementServers.get(0).getServerURL() != null)
                    {
                        row.add(managementServers.get(0).getServerURL());
                    }
                }
            }
            else
            {
                // An array with no management servers gets an empty URL column.
                row.add("");
            }
            // Null values, such as a missing array name, become &nbsp; so the cell still renders.
            Collections.replaceAll(row, null, "&nbsp;");
            arrayList.add(row);

        }
        // Rows are sorted only after all of them are built, in the order given by
        // TableDataComparator.
        Collections.sort(arrayList, new TableDataComparator());
        return arrayList;
    }
    
     /**
     * Gets vm's Virtual Disks Information
     *
     * @param sessionKey Session identifier
     * @param serverName Management server name
     * @param vmId Virtual Machine ID
     * @return Virtual Disks information
     */

    public Table getAllVMVMDKStrings(String sessionKey,String serverName, String vmId) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException
    {
        String id = "virtualDisksHeader";
        List<Column> header = new ArrayList<Column>();
        // Each Record below must add its fields in the same order as these seven columns.
        header.add(new Column(resourceBundle.getString("VirtualDisks.name"), 100, String.class, ""));
        header.add(new Column(resourceBundle.getString("VirtualDisks.type"), 80, String.class, ""));
        header.add(new Column(resourceBundle.getString("VirtualDisks.path"), 200, String.class, ""));
        header.add(new Column(resourceBundle.getString("VirtualDisks.datastore"), 100, String.class, ""));
        header.add(new Column(resourceBundle.getString("VirtualDisks.totalSize"), 200, String.class, resourceBundle.getString("Tooltip.VirtualDisks.VirtualDiskProvisionedCapacity")));
        header.add(new Column(resourceBundle.getString("VirtualDisks.allocatedSize"), 200, String.class, resourceBundle.getString("Tooltip.VirtualDisks.VirtualDiskAllocatedCapacity")));
        header.add(new Column(resourceBundle.getString("VirtualDisks.vmThin"), 150, String.class, resourceBundle.getString("Tooltip.VirtualDisks.VMwareProvisioned")));

        List<Record> virtualDiskList = new ArrayList<Record>();

        // A null or empty VM ID, or a missing query bean, gives a table with headers and no rows.
        if (vmId == null || vmId.isEmpty())
        {
            return new Table(id, header, virtualDiskList);
        }
        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        if (mgmtQueryBean == null)
        {
            return new Table(id, header, virtualDiskList);
        }

        List<VirtualDiskView> vmVMDKInfo = mgmtQueryBean.getVMVirtualDisks(sessionKey, serverName, vmId, false);

        if (vmVMDKInfo != null)
        {
            for (VirtualDiskView virtualDisk : vmVMDKInfo)
            {
                // The disk name is the record's key, and the record is sized to the column count.
                Record record = new Record(virtualDisk.getName(), header.size());
                record.addField(virtualDisk.getName());
                record.addField(virtualDisk.getType());
                record.addField(virtualDisk.getPath());

                if (virtualDisk.getDatastoreID() == null)
                {
                    record.addField(virtualDisk.getDatastoreName());
                }
                else
                {
                    // With a datastore ID, the field is tied to that ID and the datastore type.
                    // Without one, only the name is shown.
                    record.addField(virtualDisk.getDatastoreID(), TYPE_DS, virtualDisk.getDatastoreName());
                }

                String totalSize = virtualDisk.getTotalSize();
                if (totalSize == null || totalSize.isEmpty())
                {
                    // A missing size adds a null field so that the later columns stay aligned.
                    record.addField(null);
                }
                else
                {
                    // Sizes arrive as text. Non-numeric text makes parseDouble throw
                    // NumberFormatException, which propagates out of this method.
                    record.addField(CapacityConverter.convertCapacity(Double.valueOf(Double.parseDouble(totalSize))));
                }

                String allocatedSize = virtualDisk.getAllocatedSize();
                if (allocatedSize == null || allocatedSize.isEmpty())
                {
                    record.addField(null);
                }
                else
                {
                    record.addField(CapacityConverter.convertCapacity(Double.valueOf(Double.parseDouble(allocatedSize))));
                }

                record.addField(virtualDisk.getVMThPStatus());
                virtualDiskList.add(record);
            }
        }

        Table table = new Table(id, header, virtualDiskList);
        // The Table sorts its rows itself before being returned.
        table.sort();

        return table;
    }

    /**
     * Escapes the five characters that are special in HTML text and quoted attributes, and returns
     * null for null. For example, a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeHtml(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int k = 0; k < value.length(); k++)
        {
            char c = value.charAt(k);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Single quotes are escaped as well, so the value also fits inside single-quoted
                // attributes.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
