package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayDiskPreferredPath;
import com.hp.asi.core.api.array.enums.ArrayDiskType;
import com.hp.asi.core.api.array.enums.ArrayHealth;
import com.hp.asi.core.api.array.enums.ArrayManagementType;
import com.hp.asi.core.api.array.enums.ArrayPortSpeed;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostAccess;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostMode;
import com.hp.asi.core.api.array.enums.ArrayRAIDLevel;
import com.hp.asi.core.api.array.enums.ArrayReplicationStatus;
import com.hp.asi.core.api.array.enums.ArrayReplicationType;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.host.enums.HostMultipathStatus;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.api.vm.enums.VHostBusAdapterType;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.HBAView;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.ManagementServerView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.ReplicationView;
import com.hp.asi.core.api.vmmgmtdata.StorageArrayView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
import com.hp.asi.core.api.vmmgmtdata.VMToVolumeView;
import com.hp.asi.core.api.vmmgmtdata.VMView;
import com.hp.asi.core.api.vmmgmtdata.VirtualDiskView;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.core.util.TableDataComparator;
import com.hp.asi.core.util.VersionInfo;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

/**
 * Helper object that can be called on from various JSP pages.
 */
public class TableHelper
{   
    /**
     * Loaded once, when the class initializes. If the bundle cannot be found, the class fails to
     * load, so every JSP that uses it fails, not just one call.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    /**
     * The type constants hold localized display labels, not fixed codes. Callers must pass the
     * same label text from this bundle as the type argument, or the name and capacity lookups fall
     * through to an empty result.
     */
    private static final String TYPE_VOLUME =
            resourceBundle.getString("Type.volume");
   
    private static final String TYPE_VM = 
            resourceBundle.getString("Type.virtualMachine");

    private static final String TYPE_DS = 
            resourceBundle.getString("Type.datastore");

    private static final String TYPE_HOST =
            resourceBundle.getString("Type.host");
   
    private static final String TYPE_CLUSTER =
            resourceBundle.getString("Type.cluster");
    
    private static final String TYPE_TEMPLATE =
            resourceBundle.getString("Type.template");

    private static MgmtQueryLocal mgmtQuery = null;

    /**
     * Method used to get the PopulateInfo
     * 
     * @param connectionID
     *            -- ID for connection through which we get the datacenter
     *            information
     * @return -- the PopulateInfo, or null if no query bean is available
     * @throws MgmtQueryException
     *             -- occurs if something goes wrong with the manager query
     * @throws NotAuthenticatedException
     *             -- occurs if the session entered is not authorized
     * @throws RemoteException
     *             -- Connection exception
     * @throws NamingException
     *             if we cannot find ref to EJB.
     */
    public PopulateInfo getPopulateInfo(String connectionID)
            throws NamingException, RemoteException,
            NotAuthenticatedException, MgmtQueryException
    {
        // This local shadows the static field of the same name, and only the local is used here.
        MgmtQueryLocal mgmtQuery = getQueryBean();
        if (mgmtQuery == null)
        {
            // A missing bean is reported as null rather than as an exception. getRefreshBox and
            // getLastRefreshTime then render an empty string.
            return null;
        }
        return mgmtQuery.getPopulateInfo(connectionID);
    }

    /**
     * Method used to ask the manager to repopulate its data.
     * 
     * @param securityToken
     *            the security token
     * @return true if a repopulate was started false otherwise.
     * @throws MgmtQueryException
     *             if there is a problem with the MgmtQuery session bean
     * @throws NotAuthenticatedException
     *             if the security token is not recognized
     * @throws RemoteException
     *             connection exception
     * @throws NamingException
     *             if we cannot find ref to EJB.
     */
    public boolean repopulate(String securityToken)
            throws NamingException, RemoteException,
            NotAuthenticatedException, MgmtQueryException
    {
        MgmtQueryLocal mgmtQuery = getQueryBean();
        if (mgmtQuery == null)
        {
            // Without a bean no repopulate can be started, so false is returned.
            return false;
        }
        return mgmtQuery.repopulate(securityToken);
    }

    /**
     * Method used to force the manager to restart repopulating cached data.
     * 
     * @param securityToken
     *            the security token
     * @return true if a repopulate was started false otherwise.
     * @throws MgmtQueryException
     *             if there is a problem with the MgmtQuery session bean
     * @throws NotAuthenticatedException
     *             if the security token is not recognized
     * @throws RemoteException
     *             connection exception
     * @throws NamingException
     *             if we cannot find ref to EJB.
     */
    public boolean restartRepopulate(String securityToken)
            throws NamingException, RemoteException,
            NotAuthenticatedException, MgmtQueryException
    {
        return getQueryBean().restartRepopulate(securityToken);
    }

    /**
     * Method used to force the manager to cancel a populate.
     * 
     * @param securityToken
     *            the security token
     * @throws RemoteException
     *             connection exception
     * @throws MgmtQueryException
     *             if there is a problem with the MgmtQuery session bean
     * @throws NotAuthenticatedException
     *             if the security token is not recognized
     * @throws NamingException
     *             if we cannot find ref to EJB.
     */
    public void cancelPopulate(String securityToken)
            throws NamingException, RemoteException,
            NotAuthenticatedException, MgmtQueryException
    {
        getQueryBean().cancelPopulate(securityToken);
    }

    /**
     * Method used to find the elapsed and remaining time in the populate
     * 
     * @param populateInfo
     *            the populateInfo object which has information about populate
     * @param timeMap
     *            receives the minutes and seconds, or -1 where unknown
     */
    public void findRefreshTimes(PopulateInfo populateInfo,
            HashMap<String, Integer> timeMap)
    {
        // Precondition: populateInfo and timeMap are non-null. Times are treated as milliseconds.
        // All four keys are always written, replacing any existing entries, so callers can unbox
        // them without a null check.
        long elapsedTime;
        long remainingTime;
        elapsedTime = populateInfo.getElapsedTime();
        remainingTime = populateInfo.getRemainingTime();

        // Zero or a negative time means unknown. Minutes and seconds then both become -1, and
        // getRefreshBox tests for that value.
        if (elapsedTime <= 0)
        {
            timeMap.put("elapsedSeconds", -1);
            timeMap.put("elapsedMinutes", -1);
        } else
        {
            timeMap.put("elapsedSeconds", (int) elapsedTime / 1000 % 60);
            // Minutes are a running total, not wrapped at 60: whole hours times 60 plus the minute
            // remainder. For 3,725,000 ms that is 3725 s, giving seconds 5, hours 1 and remainder
            // 2, so 62 minutes.
            timeMap.put("elapsedMinutes", (int) (elapsedTime / 1000 / 60 / 60)
                    * 60 + (int) elapsedTime / 1000 / 60 % 60);
        }
        // Remaining time follows the same rule independently, so elapsed time can be known while
        // remaining time is -1.
        if (remainingTime <= 0)
        {
            timeMap.put("remainingSeconds", -1);
            timeMap.put("remainingMinutes", -1);
        } else
        {
            timeMap.put("remainingSeconds", (int) remainingTime / 1000 % 60);
            timeMap.put("remainingMinutes", (int) (remainingTime / 1000 / 60
                    / 60) * 60 + (int) remainingTime / 1000 / 60 % 60);
        }
    }

    /**
     * Method called to print the refresh box, if necessary.
     * 
     * @param securityToken
     *            the security token
     * @return a string containing HTML description of refresh box
     */
    public String getRefreshBox(String securityToken)
    {
        // Any Throwable is turned into markup by handleException, including failures from the
        // query bean and a missing bundle key. The page therefore always gets a string back.
        try
        {
            String returnValue = "";
            PopulateInfo populateInfo = getPopulateInfo(securityToken);
            // With no populate information, nothing is rendered at all, not even an empty box.
            if (populateInfo == null)
            {           
                return returnValue;
            }
            boolean prePopulating = populateInfo.isPrepopulating();
            // The box appears only while a prepopulate or repopulate is running.
            if (!populateInfo.isRepopulating() && !prePopulating)
            {
                return returnValue;
            }

            // Prepopulating is checked first. When both flags are set, the initialize box with the
            // InitializeBox texts is shown instead of the refresh box.
            if (prePopulating)
            {
                Integer refreshElapsedMinutes = 0;
                Integer refreshElapsedSeconds = 0;
                Integer refreshRemainingMinutes = 0;
                Integer refreshRemainingSeconds = 0;
                HashMap<String, Integer> timeMap = new HashMap<String, Integer>();

                findRefreshTimes(populateInfo, timeMap);
                refreshElapsedMinutes = timeMap.get("elapsedMinutes");
                refreshElapsedSeconds = timeMap.get("elapsedSeconds");
                refreshRemainingMinutes = timeMap.get("remainingMinutes");
                refreshRemainingSeconds = timeMap.get("remainingSeconds");

                returnValue += "<div class=refreshBox>";
                returnValue += "<b>"
                        + resourceBundle.getString("InitializeBox.title") + "</b>";
                returnValue += "<br><br>";
                returnValue += resourceBundle.getString("InitializeBox.details");
                returnValue += "<br>";

                // findRefreshTimes sets minutes and seconds to -1 together, so testing the pair
                // behaves like testing either one. An unknown elapsed time leaves its line out
                // entirely, while an unknown remaining time prints a label instead.
                if (refreshElapsedMinutes != -1 && refreshElapsedSeconds != -1)
                {
                    returnValue += "<b>"
                            + resourceBundle.getString("Refresh.elapsedTime") + "</b>";
                    returnValue += refreshElapsedMinutes;
                    returnValue += " " + resourceBundle.getString("RefreshCommon.minutes")
                            + " ";
                    returnValue += refreshElapsedSeconds;
                    returnValue += " " + resourceBundle.getString("RefreshCommon.seconds")
                            + ".";
                    // Normal HTML flow collapses this run of spaces, like the tabs in the refresh
                    // box, into a single space.
                    returnValue += "     ";
                }
                if (refreshRemainingMinutes != -1
                        && refreshRemainingSeconds != -1)
                {
                    returnValue += "<b>"
                            + resourceBundle.getString("Refresh.remainingTimeKnown") + "</b>";
                    returnValue += refreshRemainingMinutes;
                    returnValue += " " + resourceBundle.getString("RefreshCommon.minutes")
                            + " ";

                    returnValue += refreshRemainingSeconds;
                    returnValue += " " + resourceBundle.getString("RefreshCommon.seconds")
                            + ".";
                } else
                {
                    // The initialize box uses InitializeBox.remainingTimeUnknown, while the
                    // refresh box uses Refresh.remainingTimeUnknown.
                    returnValue += "<b>"
                            + resourceBundle.getString("InitializeBox.remainingTimeUnknown") + "</b>";
                }
                returnValue += "<br><br>";
                // reloadPage must be defined by the script of the page that includes this box.
                returnValue += "<a href=javascript:reloadPage();>"
                        + resourceBundle.getString("InitializeBox.reloadLink") + "</a>";
                returnValue += "</div>";
                return returnValue;

            }

            // Reached only for a repopulate without a prepopulate. The layout matches the
            // initialize box but uses the RefreshBox texts.
            Integer refreshElapsedMinutes = 0;
            Integer refreshElapsedSeconds = 0;
            Integer refreshRemainingMinutes = 0;
            Integer refreshRemainingSeconds = 0;
            HashMap<String, Integer> timeMap = new HashMap<String, Integer>();

            findRefreshTimes(populateInfo, timeMap);
            refreshElapsedMinutes = timeMap.get("elapsedMinutes");
            refreshElapsedSeconds = timeMap.get("elapsedSeconds");
            refreshRemainingMinutes = timeMap.get("remainingMinutes");
            refreshRemainingSeconds = timeMap.get("remainingSeconds");

            returnValue += "<div class=refreshBox>";
            returnValue += "<b>"
                    + resourceBundle.getString("RefreshBox.title") + "</b>";
            returnValue += "<br><br>";
            returnValue += resourceBundle.getString("RefreshBox.details");
            returnValue += "<br>";

            if (refreshElapsedMinutes != -1 && refreshElapsedSeconds != -1)
            {
                returnValue += "<b>"
                        + resourceBundle.getString("Refresh.elapsedTime") + "</b>";
                returnValue += refreshElapsedMinutes;
                returnValue += " " + resourceBundle.getString("RefreshCommon.minutes")
                        + " ";
                returnValue += refreshElapsedSeconds;
                returnValue += " " + resourceBundle.getString("RefreshCommon.seconds")
                        + ".";
                returnValue += "\t\t";
            }
            if (refreshRemainingMinutes != -1 && refreshRemainingSeconds != -1)
            {
                returnValue += "<b>"
                        + resourceBundle.getString("Refresh.remainingTimeKnown") + "</b>";
                returnValue += refreshRemainingMinutes;
                returnValue += " " + resourceBundle.getString("RefreshCommon.minutes")
                        + " ";

                returnValue += refreshRemainingSeconds;
                returnValue += " " + resourceBundle.getString("RefreshCommon.seconds")
                        + ".";
            } else
            {
                returnValue += "<b>"
                        + resourceBundle.getString("Refresh.remainingTimeUnknown") + "</b>";
            }
            returnValue += "<br><br>";
            returnValue += "<a href=javascript:reloadPage();>"
                    + resourceBundle.getString("RefreshBox.reloadLink") + "</a>";
            returnValue += "</div>";
            return returnValue;
        } catch (Throwable e)
        {
            // Whatever handleException returns becomes the page content in place of the box.
            return handleException(e, "getRefreshBox");
        }
    }

    /**
     * Method used to print out "last refresh time"
     * 
     * @param securityToken
     *            the security token
     * @return a string containing HTML description of the last refresh time
     */
    public String getLastRefreshTime(String securityToken)
    {
        try
        {
            String to_return = "";
            PopulateInfo populateInfo = getPopulateInfo(securityToken);
            if (populateInfo == null)
            {
                return to_return;
            }
            // If no populate has completed yet, nothing is printed.
            Date end_time = populateInfo.getLastPopulateCompletionTime();
            if (end_time == null)
            {
                return to_return;
            }           
            Date date = new Date();
            // Milliseconds since the last completed populate, measured against this server's
            // clock.
            long timeDiff = date.getTime() - end_time.getTime();
            Integer minutes = 0;
            Integer hours = 0;
            // Minutes wrap at 60, while hours are a total: whole days times 24 plus the hour
            // remainder. For 90,000,000 ms that is 25 hours, 0 minutes.
            minutes = (int) (timeDiff / 1000 / 60) % 60;
            hours = (int) (timeDiff / 1000 / 60 / 60 / 24)
                    * 24 + (int) (timeDiff / 1000 / 60 / 60 % 24);
            // For a completion time in the past, neither value can be negative. -1 appears only
            // when the completion time lies ahead of the clock; for example, one minute ahead
            // gives minutes -1, and the text is left out.
            if (minutes != -1 && hours != -1)
            {
                to_return += "("
                        + resourceBundle.getString("RefreshBox.lastUpdated");
                to_return += hours;
                to_return += " "
                        + resourceBundle.getString("RefreshCommon.hours") + ", ";
                to_return += minutes;
                to_return += " "
                        + resourceBundle.getString("RefreshCommon.minutes");
                to_return += " "
                        + resourceBundle.getString("RefreshBox.prior") + ")";
            }
           
            return to_return;
        } catch (Throwable e)
        {
            return handleException(e, "getLastRefreshTime");
        }
    }

    /**
     * Method used to build the version message. The request is logged first.
     * 
     * @return the version of releases
     */
    public String getVersion()
    {
        // Every call writes an INFORMATION log entry before the message is built, so each version
        // request shows up in the log.
        String methodName = "INFORMATION: in MainFrame." +
        "helpVersion_ActionPerformed()";
        String messageString = "INFORMATION: in MainFrame." +
        "helpVersion_ActionPerformed(): User selected \"" +
        resourceBundle.getString("Version.link") + "\" MenuItem.";
        String residualAttributes = resourceBundle.getString(
                "Version.link");
        LoggingHelper.log(Severity.INFORMATION, methodName, messageString,
                residualAttributes);

        String messageFormatString =
            resourceBundle.getString("Version.message");

        // Version.message is a MessageFormat pattern in which {0} receives the simple version
        // string. Single quotes in the pattern act as escapes, so a literal apostrophe in a
        // translation must be written as two.
        final MessageFormat messageFormat =
            new MessageFormat("");
        messageFormat.applyPattern(messageFormatString);
        final Object[] objects =
                new Object[] { VersionInfo.getSimpleVersion() };

        return messageFormat.format(objects);
    }

    /**
     * Method used to find the name of a virtual machine, template,
     * datastore, host or cluster
     * 
     * @return a string containing the name
     */
    public String getName(String connectionID, String datacenter, String type,
            String nativeid)
    {
        // A null or empty id returns an empty string without contacting the bean.
        if (nativeid != null && !nativeid.isEmpty())
        {
            String name = "";
            try
            {
                // A null bean, or a null info object from a lookup, raises an exception. The catch
                // below then returns handleException's output instead of an empty name.
                MgmtQueryLocal mgmtQuery = getQueryBean();
                // Virtual machines and templates are both read through getVMInfo. The branches are
                // tested in order, so if two Type labels in the bundle were equal, the earlier
                // branch would always win.
                if (TYPE_VM.equals(type)
                        || TYPE_TEMPLATE.equals(type))
                {
                    name = mgmtQuery.getVMInfo(connectionID,
                            datacenter, nativeid, false).getName();
                    // Null and empty names are both returned as an empty string.
                    if (name == null || name.isEmpty()) { return ""; }
                    return name;
                }
                if (TYPE_DS.equals(type))
                {
                    name = mgmtQuery.getDSInfo(connectionID,
                            datacenter, nativeid, false).getDSName();
                    if (name == null || name.isEmpty()) { return ""; }
                    return name;
                }
                if (TYPE_HOST.equals(type))
                {
                    name = mgmtQuery.getHostInfo(connectionID,
                            datacenter, nativeid, false).getName();
                    if (name == null || name.isEmpty()) { return ""; }
                    return name;
                }
                if (TYPE_CLUSTER.equals(type))
                {
                    name = mgmtQuery.getClusterInfo(
                            connectionID, datacenter, nativeid, false).getName();
                    if (name == null || name.isEmpty()) { return ""; }
                    return name;
                } else
                {
                    // Any other type label, including null, yields an empty string.
                    return "";
                }
            } catch (Throwable e)
            {
                return handleException(e, "getName");
            }
        } else
        {
            return "";
        }
    }

    /**
     * Method used to find the VMDK provisioned Capacity.
     * 
     * @return a string containing the VMDK provisioned Capacity
     */
    public String getVMWareProvisioned(String connectionID, String datacenter,
            String nativeId, String type)
    {
        // A missing id or an unrecognized type yields "", while a missing capacity value yields
        // "&nbsp;". The non-breaking space keeps an empty table cell from collapsing.
        if (nativeId != null && !nativeId.isEmpty())
        {
            String value;
            String vmwareProvisioned = "";
            try
            {
                MgmtQueryLocal mgmtQuery = getQueryBean();
                if (TYPE_VM.equals(type)
                        || TYPE_TEMPLATE.equals(type))
                {
                    value = mgmtQuery.getVMInfo(connectionID,
                            datacenter, nativeId, false).getVMDK_RDMProvisionedCapacity();
                    // The capacity arrives as a numeric string, and CapacityConverter formats the
                    // parsed number. A non-numeric value makes parseDouble throw
                    // NumberFormatException, which the catch below passes to handleException.
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareProvisioned = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareProvisioned;
                }
                if (TYPE_DS.equals(type))
                {
                    value = mgmtQuery.getDSInfo(connectionID,
                            datacenter, nativeId, false).getVmdkProvisionedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareProvisioned = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareProvisioned;
                }
                if (TYPE_HOST.equals(type))
                {
                    value = mgmtQuery.getHostInfo(connectionID,
                            datacenter, nativeId, false).getVmdk_rdm_provisioned();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareProvisioned = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareProvisioned;
                }
                if (TYPE_CLUSTER.equals(type))
                {
                    value = mgmtQuery.getClusterInfo(
                            connectionID, datacenter, nativeId, false).getVmdk_rdm_provisioned();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareProvisioned = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareProvisioned;
                } else
                {
                    // An unrecognized type returns "" rather than "&nbsp;", unlike a missing
                    // value.
                    return "";
                }
            } catch (Throwable e)
            {
                return handleException(e, "getVMWareProvisioned");
            }
        } else
        {
            return "";
        }
    }

    /**
     * Method used to find the VMDK RDM Used Capacity for virtual machines,
     * templates, datastores, hosts and clusters
     * 
     * @return a string containing the VMDK RDM Used Capacity
     */
    public String getVMWareAllocated(String connectionID, String datacenter,
            String nativeId, String type)
    {
        if (nativeId != null && !nativeId.isEmpty())
        {
            String value;
            String vmwareAllocated = "";
            try
            {
                // The fallbacks match getVMWareProvisioned: "" for a missing id or unknown type,
                // "&nbsp;" for a missing value, and handleException for bad numbers.
                MgmtQueryLocal mgmtQuery = getQueryBean();
                if (TYPE_VM.equals(type)
                        || TYPE_TEMPLATE.equals(type))
                {
                    value = mgmtQuery.getVMInfo(connectionID,
                            datacenter, nativeId, false).getVMDK_RDMUsedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareAllocated = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareAllocated;
                }
                if (TYPE_DS.equals(type))
                {
                    value = mgmtQuery.getDSInfo(connectionID,
                            datacenter, nativeId, false).getVmdkUsedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareAllocated = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareAllocated;
                }
                if (TYPE_HOST.equals(type))
                {
                    value = mgmtQuery.getHostInfo(connectionID,
                            datacenter, nativeId, false).getVmdk_rdm_used();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareAllocated = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareAllocated;
                }
                if (TYPE_CLUSTER.equals(type))
                {
                    value = mgmtQuery.getClusterInfo(
                            connectionID, datacenter, nativeId, false).getVmdk_rdm_used();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    vmwareAllocated = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return vmwareAllocated;
                } else
                {
                    return "";
                }
            } catch (Throwable e)
            {
                return handleException(e, "getVMWareAllocated");
            }
        } else
        {
            return "";
        }
    }

    /**
     * Method used to find the free Capacity of a datastore, host or cluster
     * 
     * @return a string containing the free Capacity
     */
    public String getFree(String connectionID, String datacenter,
            String nativeId, String type)
    {
        if (nativeId != null && !nativeId.isEmpty())
        {
            String value;
            String free = "";
            try
            {
                // Only datastores, hosts and clusters are looked up here. Virtual machine and
                // template labels fall through to the empty-string branch.
                MgmtQueryLocal mgmtQuery = getQueryBean();
                if (TYPE_DS.equals(type))
                {
                    value = mgmtQuery.getDSInfo(connectionID,
                            datacenter, nativeId, false).getDatastoreFreeCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    free = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return free;
                }
                if (TYPE_HOST.equals(type))
                {
                    value = mgmtQuery.getHostInfo(connectionID,
                            datacenter, nativeId, false).getHostFreeCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    free = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return free;
                }
                if (TYPE_CLUSTER.equals(type))
                {
                    value = mgmtQuery.getClusterInfo(
                            connectionID, datacenter, nativeId, false).getClusterFreeCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    free = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return free;
                } else
                {
                    return "";
                }
            } catch (Throwable e)
            {
                return handleException(e, "getFree");
            }
        } else
        {
            return "";
        }
    }

    /**
     * Method used to find the used Capacity of a virtual machine, template,
     * datastore, host or cluster
     * 
     * @return a string containing the used Capacity
     */
    public String getUsed(String connectionID, String datacenter,
            String nativeId, String type)
    {
        if (nativeId != null && !nativeId.isEmpty())
        {
            String value;
            String used = "";
            try
            {
                // Unlike getFree and getTotal, this method also accepts virtual machines and
                // templates, both read through getVMInfo.
                MgmtQueryLocal mgmtQuery = getQueryBean();
                if (TYPE_VM.equals(type)
                        || TYPE_TEMPLATE.equals(type))
                {
                    value = mgmtQuery.getVMInfo(connectionID,
                            datacenter, nativeId, false).getVMUsedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    used = CapacityConverter
                            .convertCapacity(Double.parseDouble(value));
                    return used;
                }
                if (TYPE_DS.equals(type))
                {
                    value = mgmtQuery.getDSInfo(connectionID,
                            datacenter, nativeId, false).getDatastoreUsedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    used = CapacityConverter
                            .convertCapacity(Double.parseDouble(value));
                    return used;
                }
                if (TYPE_HOST.equals(type))
                {
                    value = mgmtQuery.getHostInfo(connectionID,
                            datacenter, nativeId, false).getHostUsedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    used = CapacityConverter
                            .convertCapacity(Double.parseDouble(value));
                    return used;
                }
                if (TYPE_CLUSTER.equals(type))
                {
                    value = mgmtQuery.getClusterInfo(
                            connectionID, datacenter, nativeId, false).getClusterUsedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    used = CapacityConverter
                            .convertCapacity(Double.parseDouble(value));
                    return used;
                } else
                {
                    return "";
                }
            } catch (Throwable e)
            {
                return handleException(e, "getUsed");
            }
        } else
        {
            return "";
        }
    }

    /**
     * Method used to find the total Capacity of a datastore, host or cluster
     * 
     * @return a string containing the total Capacity
     */
    public String getTotal(String connectionID, String datacenter,
            String nativeId, String type)
    {
        if (nativeId != null && !nativeId.isEmpty())
        {
            String value;
            String total = "";
            try
            {
                // As in getFree, virtual machine and template labels yield "" here rather than a
                // capacity.
                MgmtQueryLocal mgmtQuery = getQueryBean();
                if (TYPE_DS.equals(type))
                {
                    value = mgmtQuery.getDSInfo(connectionID,
                            datacenter, nativeId, false).getDatastoreTotalCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    total = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return total;
                }
                if (TYPE_HOST.equals(type))
                {
                    value = mgmtQuery.getHostInfo(connectionID,
                            datacenter, nativeId, false).getHostTotalCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    total = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return total;
                }
                if (TYPE_CLUSTER.equals(type))
                {
                    value = mgmtQuery.getClusterInfo(
                            connectionID, datacenter, nativeId, false).getClusterTotalCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    total = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return total;
                } else
                {
                    return "";
                }
            } catch (Throwable e)
            {
                return handleException(e, "getTotal");
            }
        } else
        {
            return "";
        }
    }

    /**
     * Method used to find the storage provisioned Capacity of a datastore,
     * host or cluster
     * 
     * @return a string containing the storage provisioned Capacity
     */
    public String getStorageProvisioned(String connectionID,
            String datacenter, String nativeId, String type)
    {
        if (nativeId != null && !nativeId.isEmpty())
        {
            String value;
            String storageProvisioned = "";
            try
            {
                // Datastores, hosts and clusters each expose the same
                // getStorageProvisionedCapacity accessor, but each goes through its own lookup
                // call.
                MgmtQueryLocal mgmtQuery = getQueryBean();
                if (TYPE_DS.equals(type))
                {
                    value = mgmtQuery.getDSInfo(connectionID,
                            datacenter, nativeId, false).getStorageProvisionedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    storageProvisioned = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return storageProvisioned;
                }
                if (TYPE_HOST.equals(type))
                {
                    value = mgmtQuery.getHostInfo(connectionID,
                            datacenter, nativeId, false).getStorageProvisionedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    storageProvisioned = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return storageProvisioned;
                }
                if (TYPE_CLUSTER.equals(type))
                {
                    value = mgmtQuery.getClusterInfo(
                            connectionID, datacenter, nativeId, false).getStorageProvisionedCapacity();
                    if (value == null || value.isEmpty()) { return "&nbsp;"; }
                    storageProvisioned = CapacityConverter.convertCapacity(Double
                            .parseDouble(value));
                    return storageProvisioned;
                } else
                {
                    return "";
                }
            } catch (Throwable e)
            {
                return handleException(e, "getStorageProvisioned");
            }
        } else
        {
            return "";
        }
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
                    htmlResult += "&nbsp;".equals(cells.get(j)) ? cells.get(j) : escapeHtml(cells.get(j));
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
            return handleException(e, "getVMToVolumesDatastore");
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
                    vmEntId = cells.get(0).split(":rc:", -1)[2];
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
                        htmlResult += "<td class=\"last-child\"><div class=\"ellipsis\">";
                    } else if (j == 0
                            && (cells.get(j)).toString().contains(":rc:")) {
                        // extract id type and name
                        String splitString[] = (cells.get(j)).toString().split(
                                ":rc:", -1);
                        String idType = splitString[0];
                        String typeString = resourceBundle
                                .getString("Type.virtualMachine");

                        // templates are labelled as such
                        if ("true".equalsIgnoreCase(idType)) {
                            typeString = resourceBundle.getString("Type.template");
                        }
                        String idValue = splitString[1];
                        // keep only the name in the cell
                        cells.set(j, splitString[2]);

                        // create the cell
                        htmlResult += "<td><div class=\"ellipsis\" id=\"type:"
                                + escapeHtml(typeString) + "," + "id:" + escapeHtml(idValue)
                                + "\""
                                + " onContextMenu=\"showContextMenu();return false;\">";
                    } else {
                        htmlResult += "<td><div class=\"ellipsis\">";
                    }
                    htmlResult += (j == 0) ? escapeHtml(cells.get(j)) : cells.get(j);
                    htmlResult += "</div></td>";
                }
                htmlResult += "</tr>";
            }

        }

        htmlResult += "</tbody>";
        return htmlResult;
    }


    /**
     * <p>Get list of all datastores in given datacenter table in HTML table source
     * format. Function uses to pull up some detail attributes about the datastore</p>
     *
     * @param serverUrl Management server URL
     * @param sessionId Session identifier
     * @param datacenterId Identifier of parent resource
     * @param selectedId Selected resource Id
     * @param datacenterName Name of parent resource
     * @param request Request that receives the selected row's name and ID
     * @return List of all datastores in given datacenter in HTML table source format
     */
    public String getAllDatastores(String serverUrl, String sessionId, String datacenterId,
            String selectedId, String datacenterName, HttpServletRequest request)
    {
        String htmlResult = "";

        
            // defining table header
            htmlResult += "<colgroup><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /></colgroup>";
            htmlResult += "<thead><tr id=\"datastoresHeader\">";
            htmlResult += "<th width=100px><div" + " class=\"ellipsis\">" + resourceBundle.getString("DS.name") + "</div></th>";
            htmlResult += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Datastore.VMDKProvisionedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("DS.provisioned") + "</div></th>";
            htmlResult += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Datastore.VMDKUsedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("DS.allocated") + "</div></th>";
            htmlResult += "</tr></thead>";
            htmlResult += "<tbody>";
        // Declared outside the try so it can be used after the catches. Every catch returns, so
        // list is assigned past this point.
        List<List<String>> list;
        try
        {
            list = getDatastores(serverUrl, sessionId, datacenterId, datacenterName);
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
                            rowname = datastoreInfo.get(0).split(":rc:", -1)[1];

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
                        htmlResult += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else if (rowname.equals(selectedId))
                    {
                        request.setAttribute("rowName", rowname);
                         request.setAttribute("rowID",row_id);
                        htmlResult += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else
                    {
                        htmlResult += "<tr entId=\"" + escapeHtml(rowname) + "\">";
                    }

                    // Visible cells are entries 0 to size-2. For a row of [name, provisioned,
                    // allocated, id], three cells are written.
                    for (int j = 0; j < datastoreInfo.size() - 1; j++)
                    {
                        String data = "";
                        // The second-to-last entry is the final visible cell. It gets the
                        // last-child class as well as the ellipsis div.
                        if (j == datastoreInfo.size() - 2)
                        {
                            data = "<td class=\"last-child\"><div class=\"ellipsis\">";
                        }
                        else if (j == 0 && datastoreInfo.get(j).contains(":rc:"))
                        {
                            String idAndName[] = datastoreInfo.get(j).split(":rc:");
                            if (idAndName.length < 2)
                            {
                                // no name part after the ID, so the cell gets no context menu
                                data = "<td><div" + " class=\"ellipsis\">";
                            }
                            else
                            {
                                String id = idAndName[0];
                                // The entry is overwritten with the bare name, so the cell below
                                // shows the name and not the full "id:rc:name" value. This changes
                                // the row inside list as well.
                                datastoreInfo.set(j, idAndName[1]);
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
                        htmlResult += data;
                    }
                    htmlResult += "</tr>";
                }
            }

        // The body is closed even when the list is null, giving an empty table body.
        htmlResult += "</tbody>";

        return htmlResult;
    }
    
    /**
     * <p>Get list of all hosts in given datacenter table in HTML table source
     * format. Function uses to pull up some detail attributes about the host</p>
     *
     * @param serverUrl Management server URL
     * @param sessionId Session identifier
     * @param datacenterId Identifier of parent resource
     * @param selectedId Selected resource Id
     * @param datacenterName Name of parent resource
     * @param request Request that receives the selected row's name and ID
     * @return List of all hosts in given datacenter in HTML table source format
     */
    public String getAllHosts(String serverUrl, String sessionId, String datacenterId, String selectedId, String datacenterName, HttpServletRequest request)
    {
        String htmlResult = "";

            // defining table header
            htmlResult += "<colgroup><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /><col class=\"col\" /></colgroup>";
            htmlResult += "<thead><tr id=\"hostsHeader\">";
            htmlResult += "<th width=100px><div" + " class=\"ellipsis\">" + resourceBundle.getString("ESX.name") + "</div></th>";
            htmlResult += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Host.ProvisionedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("ESX.provisioned") + "</div></th>";
            htmlResult += "<th width=200px><div title=\"" + resourceBundle.getString("Tooltip.Host.UsedCapacity") + "\" class=\"ellipsis\">" + resourceBundle.getString("ESX.allocated") + "</div></th>";
            htmlResult += "</tr></thead>";
            htmlResult += "<tbody>";

        List<List<String>> list;
        try
        {
            list = getHosts(serverUrl, sessionId, datacenterId, datacenterName);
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
                            rowname = hostInfo.get(0).split(":rc:", -1)[1];
                            row_id=hostInfo.get(hostInfo.size()-1);
                            
                        }
                    }
                    // Selection follows the same rule as getAllDatastores: "initial" picks the
                    // first row, and otherwise the name is compared with selectedId.
                    if (selectedId.equals("initial") && i == 0)
                    {
                        request.setAttribute("rowName", rowname);
                        request.setAttribute("rowID",row_id);
                        htmlResult += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else if (rowname.equals(selectedId))
                    {
                        request.setAttribute("rowName", rowname);
                        request.setAttribute("rowID",row_id);
                        htmlResult += "<tr class=\"selected\" entId=\"" + escapeHtml(rowname) + "\">";
                    }
                    else
                    {
                        htmlResult += "<tr entId=\"" + escapeHtml(rowname) + "\">";
                    }

                    // Entries 0 to size-2 become cells. The final entry, the row ID, is not
                    // rendered.
                    for (int j = 0; j < hostInfo.size() - 1; j++)
                    {
                        String data = "";
                        if (j == hostInfo.size() - 2)
                        {
                            data = "<td class=\"last-child\"><div class=\"ellipsis\">";
                        }
                        else if (j == 0 && hostInfo.get(j).contains(":rc:"))
                        {
                            // The text before ":rc:" is the host ID used for the context menu. The
                            // text after it replaces the entry as the display name.
                            String idAndName[] = hostInfo.get(j).split(":rc:", -1);
                            String id = idAndName[0];
                            hostInfo.set(j, idAndName[1]);
                            data = "<td><div" + " class=\"ellipsis\" id=\"type:" + TYPE_HOST + "," + "id:" + escapeHtml(id) + "\" " + "onContextMenu=\"showContextMenu();return false;\">";
                        }
                        else
                        {
                            data = "<td><div" + " class=\"ellipsis\">";
                        }
                        // Only the host name column is escaped.
                        data += (j == 0) ? escapeHtml(hostInfo.get(j)) : hostInfo.get(j);
                        data += "</div></td>";
                        htmlResult += data;
                    }
                    htmlResult += "</tr>";
                }
            }

        htmlResult += "</tbody>";

        return htmlResult;
    }
    
    /**
     * <p>Get list of storage arrays for the given entity, which can be a virtual machine, a datastore, a host, or a cluster</p>
     *
     * @param serverUrl Management server URL
     * @param sessionId Session identifier
     * @param entityId Identifier of resource to be retrieved
     * @param entityType Entity type
     * @return one row of display strings per storage array
     */
    public List<List<String>> getStorageArrayList(String serverUrl, String sessionId, String entityId, String entityType) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException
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
            VMView info = mgmtQueryBean.getVMInfo(serverUrl, sessionId, entityId, false);
            if (info != null)
            {
                // VM arrays are copied into a new list. The datastore and host branches below use
                // the returned list directly.
                storageArrays = new ArrayList<StorageArrayView>(info.getAllStorageArrays());
            }
        }

        else if (TYPE_DS.equals(entityType))
        {
            DSView info = mgmtQueryBean.getDSInfo(serverUrl, sessionId, entityId, false);
            if (info != null)
            {
                storageArrays = info.getStorageArrays();
            }
        }

        else if (TYPE_HOST.equals(entityType))
        {
            HostView info = mgmtQueryBean.getHostInfo(serverUrl, sessionId, entityId, false);
            if (info != null)
            {
                storageArrays = info.getStorageArrays();
            }
        }

        else if (TYPE_CLUSTER.equals(entityType) && mgmtQueryBean.getClusterInfo(serverUrl, sessionId, entityId, false) != null)
        {
            List<HostView> clusterHosts = getClusterHosts(serverUrl , sessionId, entityId);
            storageArrays = new ArrayList<StorageArrayView>();
            Iterator<HostView> hostIterator = clusterHosts.iterator();
            while (hostIterator.hasNext())
            {
                HostView info = hostIterator.next();

                for (StorageArrayView storageArray : info.getStorageArrays())
                {
                    // Arrays shared by several hosts appear only once. Matching relies on
                    // StorageArrayView.equals, and first-seen order is kept until the final sort.
                    if (!storageArrays.contains(storageArray))
                    {
                        storageArrays.add(storageArray);
                    }
                }
            }
        }
        for (StorageArrayView storageArray : storageArrays)
        {           
            List<String> row = new ArrayList<String>();
            String arrayModel = storageArray.getArrayType();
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
            row.add(storageArray.getArrayName());
            row.add(mgmtServerModel);

            boolean isActiveMgmtServerAvailable = false;
            // The URL is the first ACTIVE server that has a URL, or else the first server's URL
            // when that is non-null. If neither applies, the URL is empty.
            if (storageArray.getManagementServers().size() > 0)
            {
                List<ManagementServerView> managementServers = new ArrayList<ManagementServerView>(storageArray.getManagementServers());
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
                    else
                    {
                        row.add("");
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
     * @param serverUrl Management server URL
     * @param sessionId Session identifier
     * @param vmId Virtual Machine ID
     * @return Virtual Disks information
     */

    public Table getAllVMVMDKStrings(String serverUrl,String sessionId, String vmId) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException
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

        List<VirtualDiskView> vmVMDKInfo = mgmtQueryBean.getVMVirtualDisks(serverUrl, sessionId, vmId, false);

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
                    record.addField(CapacityConverter.convertCapacity(Double.parseDouble(totalSize)));
                }

                String allocatedSize = virtualDisk.getAllocatedSize();
                if (allocatedSize == null || allocatedSize.isEmpty())
                {
                    record.addField(null);
                }
                else
                {
                    record.addField(CapacityConverter.convertCapacity(Double.parseDouble(allocatedSize)));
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






	/**
	 * Returns all the storage disk of the VM
	 * @param serverUrl server URL
	 * @param sessionId
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException 
	 * @throws RemoteException 
	 * @throws NamingException
	 * @throws NotAuthenticatedException 
	 */
	public Table getAllVMStorageDisksStrings(String serverUrl, String sessionId, String vmID) throws RemoteException, MgmtQueryException, NamingException,
	 NotAuthenticatedException {
		String headerKey = "storageDisksHeader";
		// Columns are added in display order, and every row below must add exactly one field per
		// column in this same order.
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("StorageDisks.identifier"), 200,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));
		columns.add(new Column(resourceBundle.getString("StorageDisks.array"), 100,
				String.class,resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));
		columns.add(new Column(resourceBundle.getString("StorageDisks.arrayType"), 150, String.class, ""));
		columns.add(new Column(resourceBundle.getString("StorageDisks.datastoreOrRdm"), 100,
				String.class, ""));
		columns.add(new Column(resourceBundle.getString("StorageDisks.type"), 100,
				String.class, ""));
		columns.add(new Column(resourceBundle.getString("StorageDisks.totalSize"), 200,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
		columns.add(new Column(resourceBundle.getString("StorageDisks.allocatedSize"), 200,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
		columns.add(new Column(resourceBundle
				.getString("StorageDisks.thin"), 150,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));


		List<Record> rows = new ArrayList<Record>();
		// A null or empty VM ID still yields a table with all headers and no rows.
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		// A null query bean likewise yields the header-only table instead of an exception.
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<StorageDiskView> list = mgmtQueryLocal.getVMStorageDisks(serverUrl, sessionId,
				vmID, false);
		StorageDiskView storageDisk;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				storageDisk = (StorageDiskView) iterator.next();
				// The record is sized to the column count, so each branch below adds exactly one
				// field even when a value is absent.
				Record record = new Record(storageDisk.getStorageDiskName(), columns.size());
				// With no storage disk ID the cell holds the plain name; otherwise it carries the
				// storage disk ID, the volume type and the storage disk name.
				if (storageDisk.getStorageDiskID() == null) {
					record.addField(storageDisk.getStorageDiskName());
				} else {
					record.addField(storageDisk.getStorageDiskID(), TYPE_VOLUME,
							storageDisk.getStorageDiskName());
				}
				record.addField(storageDisk.getStorageArrayName());
				// Exactly one field is added on every path through this block: the display string
				// for a known type, the raw string for an unknown one, or an empty string for a
				// null type.
				if (storageDisk.getStorageArrayType()!=null){
					ArrayType type=null;
					try{
							// An unknown name throws IllegalArgumentException, which is logged at
							// debug level rather than failing the whole table.
							type = ArrayType.valueOf(storageDisk.getStorageArrayType());
					} catch (IllegalArgumentException e) {
							record.addField(storageDisk.getStorageArrayType());
							String auditMsg = "ArrayType enum type has no constant with the specified name "+storageDisk.getStorageArrayType();
							LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					// the raw value was already added for an unknown type
					if (type != null) {
						record.addField(getArrayTypeString(type));
					}
				}
				else {
					record.addField("");
				}
	
				// A null datastore ID falls back to the plain datastore name in the same column.
				if (storageDisk.getDatastoreID() == null) {
					record.addField(storageDisk.getDatastoreName());
				} else {
					record.addField(storageDisk.getDatastoreID(), TYPE_DS,
							storageDisk.getDatastoreName());
				}
				record
						.addField(storageDisk.getVMStoreType());				
				String reqCapacity = storageDisk.getStorageRequestedCapacity();
				// Capacity strings must be numeric, because parseDouble throws
				// NumberFormatException otherwise; null or empty becomes a null field so the
				// column count stays the same.
				if (reqCapacity!=null && !reqCapacity.isEmpty()){
					record.addField(CapacityConverter.convertCapacity(Double.parseDouble(reqCapacity)));
				}
				else {
					record.addField(null);
				}
				String allocCapacity = storageDisk.getStorageAllocatedCapacity();
				if (allocCapacity!=null && !allocCapacity.isEmpty()){
					record.addField(CapacityConverter.convertCapacity(Double.parseDouble(allocCapacity)));
				}
				else {
					record.addField(null);
				}	
				// Thin provisioning is a boolean, so this column always receives one of the two
				// localized constants.
				if(storageDisk.isThinProvisioned()) {
					record
							.addField(resourceBundle.getString("Constant.thin"));
				}
				else
					record.addField(resourceBundle.getString("Constant.normal"));
				rows.add(record);
			}
		}
		// Rows are sorted only once, after every record has been added.
		Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		return table;
	}

	/**
	 * Returns all the hosts of the VM
	 * @param serverUrl	server URL
	 * @param sessionId
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException
	 * @throws RemoteException
	 * @throws NamingException
	 * @throws NotAuthenticatedException
	 */
	public Table getAllVMHostsStrings(String serverUrl, String sessionId, String vmID) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {
		String headerKey = "hostsHeader";
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("Hosts.name"), 80, String.class, ""));
		columns.add(new Column(resourceBundle.getString("Hosts.multiPath"), 100,
				String.class, resourceBundle.getString("Tooltip.Hosts.MultiplePaths")));
		columns.add(new Column(resourceBundle.getString("Hosts.owner"), 100,
				String.class, ""));
		List<Record> rows = new ArrayList<Record>();
		// Same empty-input rule as the storage disk table: headers only, no rows.
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<HostView> list = mgmtQueryLocal.getVMHosts(serverUrl,sessionId, vmID, false);
		HostView host;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				host = (HostView) iterator.next();
				// Three columns, so every host adds exactly three fields: name, multipath status
				// and owner.
				Record record = new Record(host.getName(), columns.size());
				if (host.getHostId() == null) {
					record.addField(host.getName());
				} else {
					record.addField(host.getHostId(), TYPE_HOST,
							host.getName());
				}
				try{
					// A null status, or one that parses to a constant other than YES or NO, still
					// adds a null field, keeping the column aligned.
					if(host.getMultiPathStatus() == null)
						record.addField(null);
					else if(HostMultipathStatus.YES.equals(HostMultipathStatus.valueOf(host.getMultiPathStatus())))
						record.addField(resourceBundle.getString("Constant.yes"));
					else if(HostMultipathStatus.NO.equals(HostMultipathStatus.valueOf(host.getMultiPathStatus())))
						record.addField(resourceBundle.getString("Constant.no"));
					else
						record.addField(null);
				} catch (IllegalArgumentException e) {
					// An unrecognized status is shown raw rather than dropped, so the row keeps
					// its field count.
					record.addField(host.getMultiPathStatus());	
					String auditMsg = "HostMultipathStatus enum type has no constant with the specified name "+host.getMultiPathStatus();
					LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
				}
				
				// The owner flag is a boolean, so it always maps to the localized yes or no.
				if(host.isCurrentOwner())
					record.addField( resourceBundle.getString("Constant.yes"));
				else
					record.addField( resourceBundle.getString("Constant.no"));
				rows.add(record);
			}
		}
		Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		return table;
	}

	/**
	 * Returns the paths of the VM
	 * @param serverUrl	server URL	
	 * @param sessionId
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException
	 * @throws RemoteException
	 * @throws NamingException
	 * @throws NotAuthenticatedException
	 */
	public Table getAllVMPathsStrings(String serverUrl, String sessionId, String vmID) throws RemoteException, MgmtQueryException,	NamingException, 
	NotAuthenticatedException {
		String headerKey = "pathsHeader";
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("Paths.diskIdentifier"), 200, String.class,
				resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
		columns.add(new Column(resourceBundle.getString("Paths.storageArray"), 100,
				String.class, resourceBundle.getString("Tooltip.Paths.ArrayName")));
		columns.add(new Column(resourceBundle.getString("Paths.host"), 100,
				String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.hostWWN"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayWWN"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayType"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayController"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayController")));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayPort"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayPort")));
		columns.add(new Column(resourceBundle
				.getString("Paths.hostGroup"), 100, String.class, resourceBundle.getString("Tooltip.Paths.Hostgroup")));
		columns.add(new Column(resourceBundle
				.getString("Paths.access"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostAccess")));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayPortSpeed"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.hostMode"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostMode")));
		columns.add(new Column(resourceBundle
				.getString("Paths.preferredPath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.PreferredPath")));
		columns.add(new Column(resourceBundle
				.getString("Paths.isActivePath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ActivePath")));

		List<Record> rows = new ArrayList<Record>();
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<PathView> list = mgmtQueryLocal.getVMPaths(serverUrl,sessionId, vmID, false);
		PathView pathView;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				pathView = (PathView) iterator.next();
				// The disk ID is both the record key and the first field.
				Record record = new Record(pathView.getDiskID(), columns.size());
				// The fourteen fields below must follow the column order exactly, from disk
				// identifier through active path.
				record.addField(pathView.getDiskID());
				record.addField(pathView.getArrayName());
				if (pathView.getHostID() == null) {
					record.addField(pathView.getHostName());
				} else {
					record.addField(pathView.getHostID(), TYPE_HOST,
							pathView.getHostName());
				}
				record.addField(pathView.getHostPortWWN());
				record.addField(pathView.getArrayPortWWN());
				record.addField(getArrayTypeString(pathView.getArrayType()));
				record.addField(pathView.getArrayControllerName());
				record.addField(pathView.getArrayPortName());
				record.addField(pathView.getHostGroupName());
				// A null access mode adds a null field; it is not converted to an empty string.
				String access = pathView.getAccessMode();
				if (access == null) {
					record.addField(access);
				} else {
					ArrayPresentationHostAccess hostAccess = null;
					// An unknown access name leaves hostAccess null, so the raw string is shown
					// below.
					try {
						hostAccess = ArrayPresentationHostAccess.valueOf(access
								);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayPresentationHostAccess enum type has no constant with the specified name "+access;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					// The raw value is the fallback both for an unknown constant and for a
					// constant with no bundle key "ArrayPresentationHostAccess.<name>".
					String val = access;
					if (hostAccess != null) {
						try {
							val = resourceBundle
									.getString("ArrayPresentationHostAccess."+hostAccess);
						} catch (MissingResourceException e) {
							val = access;
						}

					}
					record.addField(val);
				}
				String portSpeed = pathView.getArrayPortSpeed();
				if (portSpeed == null || portSpeed.isEmpty()){
					record.addField(null);
				}
				else {
					// AUTO and NOT_CONNECTED are matched on their toString form before numeric
					// parsing, because they would not parse as a long.
					if(ArrayPortSpeed.AUTO.toString().equals(portSpeed))
						record.addField(resourceBundle.getString("Constant.auto"));
					else if(ArrayPortSpeed.NOT_CONNECTED.toString().equals(portSpeed))
						record.addField(resourceBundle.getString("Constant.notConnected"));
					else {
						// Any other speed must be a whole number; a non-numeric string throws
						// NumberFormatException from parseLong.
						String capacity = CapacityConverter.convertSpeed(Long.parseLong(portSpeed));
						record.addField(capacity);
					}
				}

				String hostMode = pathView.getHostMode();
				if (hostMode == null) {
					record.addField(hostMode);
				} else {
					// Same lookup pattern as access mode: an unknown constant or a missing
					// "ArrayPresentationHostMode.<name>" key shows the raw host mode.
					ArrayPresentationHostMode mode = null;
					try {
						mode = ArrayPresentationHostMode
								.valueOf(hostMode);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayPresentationHostMode enum type has no constant with the specified name "+hostMode;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					String val = hostMode;
					if (mode != null) {
						try {
							val = resourceBundle
									.getString("ArrayPresentationHostMode."+mode);
						} catch (MissingResourceException e) {
							val = hostMode;
						}

					}
					record.addField(val);
				}
				try{
					// Null is checked first because Enum.valueOf throws NullPointerException on a
					// null name, which the IllegalArgumentException handler would not catch.
					if (pathView.getPreferredPath() == null ) {
						record.addField(null);
					} else if(ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(pathView.getPreferredPath())))
						record.addField(resourceBundle.getString("Constant.yes"));
					else if(ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(pathView.getPreferredPath())))
						record.addField(resourceBundle.getString("Constant.no"));
					else if(ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(pathView.getPreferredPath())))
						record.addField(resourceBundle.getString("Constant.noPreference"));
					else
						record.addField(null);
				} catch (IllegalArgumentException e) {
					// An unrecognized preferred-path name is shown raw and logged at debug level.
					record.addField(pathView.getPreferredPath());
					String auditMsg = "ArrayDiskPreferredPath enum type has no constant with the specified name "+pathView.getPreferredPath();
					LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
				}


				try{
					// Null is tested before valueOf for the same reason as the preferred path;
					// each of the five known states maps to its own localized constant.
					if (pathView.getActivePath() == null) {
						record.addField(null);
					} else if(VPathState.ACTIVE.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.active"));
					else if(VPathState.STANDBY.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.standby"));
					else if(VPathState.DEAD.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.dead"));
					else if(VPathState.DISABLED.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.disabled"));
					else if(VPathState.UNKNOWN.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.unknown"));
					else
						record.addField(null);
				} catch (IllegalArgumentException e) {
					// An unrecognized path state is shown raw so the last column is still filled.
					record.addField(pathView.getActivePath());
					String auditMsg = "VPathState enum type has no constant with the specified name "+pathView.getActivePath();
					LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
				}
				rows.add(record);
			}
		}
		Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		return table;
	}

	/**
	 * Returns the replication of the VM
	 * @param serverUrl server URL
	 * @param sessionId
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException
	 * @throws RemoteException
	 * @throws NamingException
	 * @throws NotAuthenticatedException
	 */
	public Table getAllVMReplicasStrings(String serverUrl, String sessionId, String vmID) throws RemoteException, MgmtQueryException,	NamingException, 
	NotAuthenticatedException {
		String headerKey = "replicasHeader";
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("Replications.diskIdentifier"), 150, String.class, resourceBundle.getString("Tooltip.Replications.SourceDiskName")));
		columns.add(new Column(resourceBundle.getString("Replications.storageArray"), 100,
				String.class, resourceBundle.getString("Tooltip.Replications.SourceArray")));
		columns.add(new Column(resourceBundle.getString("Replications.replicaType"), 100,
				String.class, resourceBundle.getString("Tooltip.Replications.ReplicaType")));
		columns.add(new Column(resourceBundle
				.getString("Replications.replicaName"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Replications.replicaArray"), 100, String.class, resourceBundle.getString("Tooltip.Replications.ReplicaArray")));
		columns.add(new Column(resourceBundle
				.getString("Replications.status"), 100, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Replications.group"), 150, String.class, resourceBundle.getString("Tooltip.Replications.ReplicationGroup")));
		columns.add(new Column(resourceBundle
				.getString("Replications.datastoreName"), 100, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Replications.datastoreType"), 100, String.class, ""));
		List<Record> rows = new ArrayList<Record>();
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<ReplicationView> list = mgmtQueryLocal
				.getVMReplications(serverUrl, sessionId,vmID, false);
		ReplicationView replication;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				replication = (ReplicationView) iterator.next();
				// The source disk ID serves as the record key and as the first of nine fields.
				Record record = new Record(replication.getDiskID(), columns
						.size());
				record.addField(replication.getDiskID());
				record.addField(replication.getArrayName());
				String repType = replication.getReplicaType();
				// A null replica type becomes an empty string rather than a null field.
				if (repType == null) {
					record.addField("");
				} else {
					ArrayReplicationType type = null;
					try {
						type = ArrayReplicationType.valueOf(repType);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayReplicationType enum type has no constant with the specified name "+repType;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					// The raw type is kept when the name is not a constant or when
					// "ArrayReplicationType.<name>" has no bundle entry.
					String val = repType;
					if (type != null) {
						try {
							val = resourceBundle.getString("ArrayReplicationType."+type);
						} catch (MissingResourceException e) {
							val = repType;
						}

					}
					record.addField(val);

				}
				record.addField(replication.getReplicaName());
				record.addField(replication.getReplicaArray());
				String repStatus = replication.getReplicaStatus();
				// A null replica status also becomes an empty string; unknown names and missing
				// "ArrayReplicationStatus.<name>" keys fall back to the raw status.
				if (repStatus == null) {
					record.addField("");
				} else {
					ArrayReplicationStatus type = null;
					try {
						type = ArrayReplicationStatus.valueOf(repStatus);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayReplicationStatus enum type has no constant with the specified name "+repStatus;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					String val = repStatus;
					if (type != null) {
						try {
							val = resourceBundle.getString("ArrayReplicationStatus."+type);
						} catch (MissingResourceException e) {
							val = repStatus;
						}

					}
					record.addField(val);
				}
				record.addField(replication.getReplicationGroup());
				// A null store ID falls back to the plain store name, otherwise the cell carries
				// the store ID, the datastore type and the store name.
				if (replication.getStoreID() == null) {
					record.addField(replication.getStoreName());
				} else {
					record.addField(replication.getStoreID(), TYPE_DS,
							replication.getStoreName());
				}
				record.addField(replication.getStoreType());
				rows.add(record);
			}
		}
		 Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		 return table;
	}









    /**
     * The columns are declared first and each record fills them in the same order: name, path, VM,
     * total size, allocated size and the VM thin status. Every branch inside the loop adds exactly
     * one field, so a record holds columns.size() fields.
     */
    public Table getAllDSVMDKStrings(String serverUrl, String sessionId,
            String dsID) throws RemoteException, MgmtQueryException, 
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "virtualDisksHeader";
        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("VirtualDisks.name"),
                100, String.class, ""));
        columns.add(new Column(resourceBundle.getString("VirtualDisks.path"),
                200, String.class, ""));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.virtualMachine"), 100,
                String.class, ""));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.totalSize"), 200,
                String.class,
                resourceBundle.getString(
                        "Tooltip.VirtualDisks.VirtualDiskProvisionedCapacity")));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.allocatedSize"), 200,
                String.class,
                resourceBundle.getString(
                        "Tooltip.VirtualDisks.VirtualDiskAllocatedCapacity")));
        columns.add(new Column(
                resourceBundle.getString("VirtualDisks.vmThin"), 150,
                String.class, resourceBundle
                        .getString("Tooltip.VirtualDisks.VMwareProvisioned")));
        List<Record> rows = new ArrayList<Record>();

        // A null or empty dsID skips the query and returns the header and columns with no rows.
        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<VirtualDiskView> vmdks = mgmtQueryBean.getDSVirtualDisks(
                    serverUrl, sessionId, dsID, false);
            // A null list from the query is treated like an empty one: the table is built and
            // sorted with no rows.
            if (vmdks != null) {
                Iterator<VirtualDiskView> vmdkIt = vmdks.iterator();
                while (vmdkIt.hasNext()) {
                    VirtualDiskView vmdkView = vmdkIt.next();
                    // The record is keyed by the disk name, which is also its first field.
                    Record record = new Record(vmdkView.getName(),
                            columns.size());
                    record.addField(vmdkView.getName());
                    record.addField(vmdkView.getPath());

                    // Without a VM ID only the VM name is added. With one, the ID and a type go
                    // with the name. The type is the template label when the disk belongs to a
                    // template and the VM label otherwise.
                    if (vmdkView.getVMID() == null) {
                        record.addField(vmdkView.getVMName());
                    } else {
                        record.addField(vmdkView.getVMID(),
                                vmdkView.isTemplate() ? TYPE_TEMPLATE : TYPE_VM,
                                vmdkView.getVMName());
                    }

                    // A null or empty size string gives a null field rather than a converted
                    // value. Non-numeric text makes parseDouble throw NumberFormatException, which
                    // is not caught here and ends the whole call.
                    String totalSizeStr = vmdkView.getTotalSize();
                    if (totalSizeStr != null && !totalSizeStr.isEmpty()) {
                        Double totalSizeDbl = Double
                                .parseDouble(totalSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(totalSizeDbl));
                    } else {
                        record.addField(null);
                    }
                    // Same rule as the total size: null or empty gives null, non-numeric text
                    // throws out of the method.
                    String allocatedSizeStr = vmdkView.getAllocatedSize();
                    if (allocatedSizeStr != null
                            && !allocatedSizeStr.isEmpty()) {
                        Double allocatedSizeDbl = Double
                                .parseDouble(allocatedSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(allocatedSizeDbl));
                    } else {
                        record.addField(null);
                    }
                    record.addField(vmdkView.getVMThPStatus());

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            // Only a table built from a query is sorted. The empty tables in the other branches
            // have nothing to order.
            table.sort();

        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }

    /**
     * Builds the storage disk table for a dsID with seven columns. The sizes follow the same rules
     * as the virtual disk table: a null or empty string gives a null field, and non-numeric text
     * throws NumberFormatException out of the method.
     */
    public Table getAllDSStorageDisksStrings(String serverUrl, String sessionId,
            String dsID) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "storageDisksHeader";
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.identifier"), 200,
                String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.array"),
                100, String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayName")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.arrayType"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.thin"),
                150, String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.totalSize"), 200,
                String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.allocatedSize"), 200,
                String.class, resourceBundle
                        .getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
        columns.add(new Column(
                resourceBundle.getString("StorageDisks.availableStoragePool"),
                200, String.class, ""));
        List<Record> rows = new ArrayList<Record>();

        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<StorageDiskView> sDisks = mgmtQueryBean.getDSStorageDisks(
                    serverUrl, sessionId, dsID, false);
            if (sDisks != null) {
                Iterator<StorageDiskView> sDisksIt = sDisks.iterator();
                while (sDisksIt.hasNext()) {
                    StorageDiskView sDiskView = sDisksIt.next();
                    // Records are keyed by the VM disk name, not the storage disk name shown in
                    // the first column.
                    Record record = new Record(sDiskView.getVMDiskName(),
                            columns.size());
                    if (sDiskView.getStorageDiskID() == null) {
                        record.addField(sDiskView.getStorageDiskName());
                    } else {
                        record.addField(sDiskView.getStorageDiskID(), TYPE_VOLUME,
                                sDiskView.getStorageDiskName());
                    }

                    record.addField(sDiskView.getStorageArrayName());

                    // A missing array type gives an empty string, not null. The name is resolved
                    // through the ArrayType enum. An unmatched name is logged at debug level
                    // together with the raw value.
                    if (sDiskView.getStorageArrayType() != null) {
                        ArrayType aType = null;
                        try {
                            aType = ArrayType.valueOf(sDiskView
                                    .getStorageArrayType());
                        } catch (IllegalArgumentException iae) {
                            record.addField(sDiskView.getStorageArrayType());
                            String message = "ArrayType enum type has no constant with the specified name "
                                    + sDiskView.getStorageArrayType();
                            LoggingHelper.log(Severity.DEBUG,
                                    message, message, null);
                        }
                        if (aType != null) {
                            record.addField(this.getArrayTypeString(aType));
                        }
                    } else {
                        record.addField("");
                    }

                    // Thin and normal come from the bundle. They depend only on the boolean flag,
                    // so this column is never null.
                    if (sDiskView.isThinProvisioned()) {
                        record.addField(resourceBundle
                                .getString("Constant.thin"));
                    } else {
                        record.addField(resourceBundle
                                .getString("Constant.normal"));
                    }
                    // The total size column shows the requested capacity of the storage disk.
                    String requestedSizeStr = sDiskView
                            .getStorageRequestedCapacity();
                    if (requestedSizeStr != null
                            && !requestedSizeStr.isEmpty()) {
                        Double requestedSizeDbl = Double
                                .parseDouble(requestedSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(requestedSizeDbl));
                    } else {
                        record.addField(null);
                    }
                    String allocatedSizeStr = sDiskView
                            .getStorageAllocatedCapacity();
                    if (allocatedSizeStr != null
                            && !allocatedSizeStr.isEmpty()) {
                        Double allocatedSizeDbl = Double
                                .parseDouble(allocatedSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(allocatedSizeDbl));
                    } else {
                        record.addField(null);
                    }

                    // The available storage pool column is filled from the pool capacity.
                    String poolSizeStr = sDiskView.getStoragePoolCapacity();
                    if (poolSizeStr != null && !poolSizeStr.isEmpty()) {
                        Double poolSizeDbl = Double.parseDouble(poolSizeStr);
                        record.addField(CapacityConverter
                                .convertCapacity(poolSizeDbl));
                    } else {
                        record.addField(null);
                    }

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            table.sort();
        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }

    /**
     * Builds the host table for a dsID with two columns: the host and whether it uses multiple
     * paths.
     */
    public Table getAllDSHostsStrings(String serverUrl, String sessionId,
            String dsID) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "hostsHeader";
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(resourceBundle.getString("Hosts.name"), 80,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Hosts.multiPath"), 100,
                String.class, 
                resourceBundle.getString("Tooltip.Hosts.MultiplePaths")));

        List<Record> rows = new ArrayList<Record>();

        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<HostView> hosts = mgmtQueryBean.getDSHosts(serverUrl, sessionId,
                    dsID, false);
            if (hosts != null) {
                Iterator<HostView> hostsIt = hosts.iterator();
                while (hostsIt.hasNext()) {
                    HostView hostView = hostsIt.next();
                    Record record = new Record(hostView.getName(),
                            columns.size());
                    // Hosts without an ID are shown by name only. Otherwise the ID and the host
                    // type go with the name.
                    if (hostView.getHostId() == null) {
                        record.addField(hostView.getName());
                    } else {
                        record.addField(hostView.getHostId(), TYPE_HOST,
                                hostView.getName());
                    }

                    // The status string is matched against HostMultipathStatus. YES and NO map to
                    // the bundle's yes and no labels, and a null status or any other constant gives a
                    // null field. A string that names no constant is shown as it is and logged at
                    // debug level.
                    try {
                        if (hostView.getMultiPathStatus() == null) {
                            record.addField(null);
                        } else if (HostMultipathStatus.YES.equals(HostMultipathStatus
                                .valueOf(hostView.getMultiPathStatus()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.yes"));
                        } else if (HostMultipathStatus.NO
                                .equals(HostMultipathStatus.valueOf(hostView
                                        .getMultiPathStatus()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.no"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException iae) {
                        record.addField(hostView.getMultiPathStatus());
                        String message = "HostMultipathStatus enum type has no constant with the specified name "
                                + hostView.getMultiPathStatus();
                        LoggingHelper.log(Severity.DEBUG,
                                message, message, null);
                    }

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            table.sort();
        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }

    /**
     * Builds the path table for a dsID with fourteen columns, one record per path. Records are
     * keyed by the disk ID, which is also the first field. Every branch below adds exactly one
     * field, in column order.
     */
    public Table getAllDSPathsStrings(String serverUrl, String sessionId,
            String dsID) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        Table table;
        String headerKey = "pathsHeader";

        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("Paths.diskIdentifier"),
                200, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("Paths.storageArray"),
                100, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayName")));
        columns.add(new Column(resourceBundle.getString("Paths.host"), 100,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.hostWWN"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayWWN"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayType"), 150,
                String.class, ""));
        columns.add(new Column(
                resourceBundle.getString("Paths.arrayController"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayController")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPort"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        columns.add(new Column(resourceBundle.getString("Paths.hostGroup"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.Hostgroup")));
        columns.add(new Column(resourceBundle.getString("Paths.access"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.HostAccess")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPortSpeed"),
                150, String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.hostMode"), 100,
                String.class,
                resourceBundle.getString("Tooltip.Paths.HostMode")));
        columns.add(new Column(resourceBundle.getString("Paths.preferredPath"),
                100, String.class,
                resourceBundle.getString("Tooltip.Paths.PreferredPath")));
        columns.add(new Column(resourceBundle.getString("Paths.isActivePath"),
                100, String.class,
                resourceBundle.getString("Tooltip.Paths.ActivePath")));

        List<Record> rows = new ArrayList<Record>();
        if (dsID != null && !dsID.isEmpty()) {
            MgmtQueryLocal mgmtQueryBean = getQueryBean();
            if (mgmtQueryBean == null) {
                // no query bean available, return empty
                return new Table(headerKey, columns, rows);
            }

            List<PathView> paths = mgmtQueryBean.getDSPaths(serverUrl, sessionId,
                    dsID, false);
            if (paths != null) {
                Iterator<PathView> pathsIt = paths.iterator();
                while (pathsIt.hasNext()) {
                    PathView pathView = pathsIt.next();
                    Record record = new Record(pathView.getDiskID(),
                            columns.size());
                    record.addField(pathView.getDiskID());
                    record.addField(pathView.getArrayName());
                    // Same rule as the host table: with a host ID the field carries the ID and the
                    // host type as well as the name.
                    if (pathView.getHostID() == null) {
                        record.addField(pathView.getHostName());
                    } else {
                        record.addField(pathView.getHostID(), TYPE_HOST,
                                pathView.getHostName());
                    }
                    record.addField(pathView.getHostPortWWN());
                    record.addField(pathView.getArrayPortWWN());
                    record.addField(this.getArrayTypeString(pathView
                            .getArrayType()));
                    record.addField(pathView.getArrayControllerName());
                    record.addField(pathView.getArrayPortName());
                    record.addField(pathView.getHostGroupName());
                    // A null access mode gives an empty string. A value is first matched against
                    // ArrayPresentationHostAccess. An unknown name is logged at debug level and
                    // shown as it is. A known constant is looked up as
                    // "ArrayPresentationHostAccess." plus the constant, and the raw value is kept
                    // if the bundle has no such key. For example, a constant READ_WRITE would be
                    // looked up under "ArrayPresentationHostAccess.READ_WRITE".
                    String access = pathView.getAccessMode();
                    if (access != null) {
                        ArrayPresentationHostAccess accessMode = null;
                        try {
                            accessMode = ArrayPresentationHostAccess
                                    .valueOf(access);
                        } catch (IllegalArgumentException iae) {
                            String message = "ArrayPresentationHostAccess enum type has no constant with the specified name "
                                    + access;
                            LoggingHelper.log(Severity.DEBUG,
                                    message, message, null);
                        }
                        String accessLabel = access;
                        if (accessMode != null) {
                            try {
                                accessLabel = resourceBundle
                                        .getString("ArrayPresentationHostAccess."
                                                + accessMode);
                            } catch (MissingResourceException mre) {
                                // no label, keep the raw value
                            }
                        }
                        record.addField(accessLabel);
                    } else {
                        record.addField("");
                    }
                    // A null or empty port speed gives null. The AUTO and NOT_CONNECTED constants
                    // are compared by their string form and shown as bundle labels. Any other
                    // value must be a whole number for Long.parseLong. Otherwise
                    // NumberFormatException leaves the method uncaught.
                    String portSpeed = pathView.getArrayPortSpeed();
                    if (portSpeed != null && !portSpeed.isEmpty()) {
                        if (ArrayPortSpeed.AUTO.toString().equals(portSpeed)) {
                            record.addField(resourceBundle
                                    .getString("Constant.auto"));
                        } else if (ArrayPortSpeed.NOT_CONNECTED.toString()
                                .equals(portSpeed)) {
                            record.addField(resourceBundle
                                    .getString("Constant.notConnected"));
                        } else {
                            record.addField(CapacityConverter
                                    .convertSpeed(Long.parseLong(portSpeed)));
                        }
                    } else {
                        record.addField(null);
                    }
                    // The host mode follows the access mode rules: null gives an empty string, an
                    // unknown name is logged and shown raw, and a known constant is looked up as
                    // "ArrayPresentationHostMode." plus the constant, keeping the raw value when
                    // the key is missing.
                    String hostMode = pathView.getHostMode();
                    if (hostMode != null) {
                        ArrayPresentationHostMode hMode = null;
                        try {
                            hMode = ArrayPresentationHostMode.valueOf(hostMode);
                        } catch (IllegalArgumentException iae) {
                            String message = "ArrayPresentationHostMode " +
                                    "enum type has no constant with the " +
                                    "specified name " + hostMode;
                            LoggingHelper.log(Severity.DEBUG,
                                    message, message, null);
                        }
                        String hostModeLabel = hostMode;
                        if (hMode != null) {
                            try {
                                hostModeLabel = resourceBundle
                                        .getString("ArrayPresentationHostMode."
                                                + hMode);
                            } catch (MissingResourceException mre) {
                                // no label, keep the raw value
                            }
                        }
                        record.addField(hostModeLabel);
                    } else {
                        record.addField("");
                    }
                    // A null preferred path is checked before valueOf and gives a null field. YES,
                    // NO and NO_PREFERENCE map to bundle labels. A name that matches no constant
                    // is shown raw and logged at debug level.
                    try {
                        if (pathView.getPreferredPath() == null) {
                            record.addField(null);
                        } else if (ArrayDiskPreferredPath.YES
                                .equals(ArrayDiskPreferredPath.valueOf(pathView
                                        .getPreferredPath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.yes"));
                        } else if (ArrayDiskPreferredPath.NO
                                .equals(ArrayDiskPreferredPath.valueOf(pathView
                                        .getPreferredPath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.no"));
                        } else if (ArrayDiskPreferredPath.NO_PREFERENCE
                                .equals(ArrayDiskPreferredPath.valueOf(pathView
                                        .getPreferredPath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.noPreference"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException iae) {
                        record.addField(pathView.getPreferredPath());
                        String message = "ArrayDiskPreferredPath" +
                                " enum type has no constant with the " +
                                "specified name " + pathView.getPreferredPath();
                        LoggingHelper.log(Severity.DEBUG,
                                message, message, null);
                    }

                    // The active path column is handled the same way: null gives null. ACTIVE,
                    // STANDBY, DEAD, DISABLED and UNKNOWN each map to their own bundle label. A
                    // name outside VPathState is shown raw and logged.
                    try {
                        if (pathView.getActivePath() == null) {
                            record.addField(null);
                        } else if (VPathState.ACTIVE.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.active"));
                        } else if (VPathState.STANDBY.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.standby"));
                        } else if (VPathState.DEAD.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.dead"));
                        } else if (VPathState.DISABLED.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.disabled"));
                        } else if (VPathState.UNKNOWN.equals(VPathState
                                .valueOf(pathView.getActivePath()))) {
                            record.addField(resourceBundle
                                    .getString("Constant.unknown"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException iae) {
                        record.addField(pathView.getActivePath());
                        String message = "VPathState enum type has no constant" +
                                " with the specified name "
                                + pathView.getActivePath();
                        LoggingHelper.log(Severity.DEBUG, message,
                                message, null);
                    }

                    rows.add(record);
                }
            }

            table = new Table(headerKey, columns, rows);
            table.sort();
        } else {// ds id not valid, return empty
            table = new Table(headerKey, columns, rows);
        }

        return table;
    }






    /*
     * --------------------------------------------------------
     * DATASTORE TABS BEGIN
     * --------------------------------------------------------
     */
    public Table getAllDSReplicasStrings(String serverUrl, String sessionId,
            String datastoreName) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {
        String header = "replicasHeader";

        // ------ build column headers ------
        List<Column> cols = new ArrayList<Column>();
        // col 0 == Disk Name
        cols.add(new Column(resourceBundle.getString(
                "Replications.diskIdentifier"), 200, String.class,
                resourceBundle.
                getString("Tooltip.Replications.SourceDiskName")));
        // col 1 == Array Name
        cols.add(new Column(resourceBundle.getString(
                "Replications.storageArray"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Replications.SourceArray")));
        // col 2 == Replica Type
        cols.add(new Column(resourceBundle.getString(
                "Replications.replicaType"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Replications.ReplicaType")));
        // col 3 == Replica Name
        cols.add(new Column(resourceBundle.getString(
                "Replications.replicaName"), 150, String.class, ""));
        // col 4 == Replica Array (ie. destination array)
        cols.add(new Column(resourceBundle.getString(
                "Replications.replicaArray"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Replications.ReplicaArray")));
        // col 5 == Status
        cols.add(new Column(resourceBundle.
                getString("Replications.status"), 100, String.class, ""));
        // col 6 == Replication Group
        cols.add(new Column(resourceBundle.
                getString("Replications.group"), 150, String.class,
                resourceBundle.
                getString("Tooltip.Replications.ReplicationGroup")));
        // col 7 == Datastore Name (ie. Source Datastore)
        cols.add(new Column(resourceBundle.
                getString("Replications.datastoreName"), 100, String.class,
                ""));
        // col 8 == Datastore Type (ie. Source Datastore type)
        cols.add(new Column(resourceBundle.
                getString("Replications.datastoreType"), 100, String.class,
                ""));

        // ------ build records ------
        List<Record> records = new ArrayList<Record>();

        // A null or empty datastore name returns an empty table and never reaches the query bean.
        if (datastoreName == null || datastoreName.isEmpty()) {
            return new Table(header, cols, records);
        }

        // get reference for MgmtQueryBean
        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        // If no query bean is available, the result is the same empty table rather than an
        // exception.
        if (mgmtQueryBean == null) {
            return new Table(header, cols, records);
        }

        // get replication info
        List<ReplicationView> replications = mgmtQueryBean.getDSReplications(
                serverUrl, sessionId, datastoreName, false);

        // A null result from the bean is treated like an empty list, and an empty, sorted table is
        // returned.
        if (replications != null) {
            StringBuilder enumMsg;

            for (ReplicationView repView : replications) {
                // The record is keyed by disk ID and sized to the column count. Fields must be
                // added in exactly the column order declared above, because position is the only
                // link between a field and its column.
                Record rec = new Record(repView.getDiskID(), cols.size());
                rec.addField(repView.getDiskID());
                rec.addField(repView.getArrayName());

                // translate the replica type through the resource bundle,
                // falling back to the raw string if no translation exists
                String replicaType = repView.getReplicaType();
                // A null replica type becomes an empty string rather than a null field.
                if (replicaType != null) {
                    ArrayReplicationType artRepType = null;

                    // valueOf needs the exact, case-sensitive constant name. A name that does not
                    // match leaves artRepType null and is only logged at DEBUG, so the row is
                    // still built.
                    try {
                        artRepType =
                                ArrayReplicationType.valueOf(replicaType);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayReplicationType enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(replicaType);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    // The bundle key is "ArrayReplicationType." plus the constant's string form. A
                    // raw value that is not a constant, or a constant with no bundle entry, falls
                    // back to the raw string. A missing translation never drops the cell.
                    try {
                        replicaType = (artRepType == null) ? replicaType
                                : resourceBundle.getString(
                                        "ArrayReplicationType."
                                        + artRepType);
                    } catch (MissingResourceException mre) { // use
                                                             // replicaType
                                                             // string
                    }

                    rec.addField(replicaType);
                } else {
                    rec.addField("");
                }

                rec.addField(repView.getReplicaName());
                rec.addField(repView.getReplicaArray());

                // translate the replica status through the resource bundle,
                // falling back to the raw string if no translation exists
                String replicaStatus = repView.getReplicaStatus();
                // Same translate-or-fall-back pattern as the replica type, with keys prefixed
                // "ArrayReplicationStatus.".
                if (replicaStatus != null) {
                    ArrayReplicationStatus artRepStatus = null;
                    try {
                        artRepStatus =
                                ArrayReplicationStatus.valueOf(replicaStatus);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayReplicationStatus enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(replicaStatus);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // A missing "ArrayReplicationStatus." entry leaves the raw status text in
                        // the cell.
                        replicaStatus = (artRepStatus == null) ? replicaStatus
                                : resourceBundle.getString(
                                        "ArrayReplicationStatus."
                                        + artRepStatus);
                    } catch (MissingResourceException mre) { // use
                                                             // replicaStatus
                                                             // string
                    }

                    rec.addField(replicaStatus);
                } else {
                    rec.addField("");
                }

                rec.addField(repView.getReplicationGroup());

                // link the datastore
                if (repView.getStoreID() == null) {
                    // Without a store ID, the datastore is shown as plain text with no link.
                    rec.addField(repView.getStoreName());
                } else {
                    // With a store ID, the field becomes a link of type TYPE_DS that shows the
                    // store name.
                    rec.addField(repView.getStoreID(), TYPE_DS,
                            repView.getStoreName());
                }

                rec.addField(repView.getStoreType());
                records.add(rec);
            } // end processing valid replications
        }

        // Rows are sorted once, after all of them are built. The early returns above skip the
        // sort, but their tables are empty.
        Table table = new Table(header, cols, records);
        table.sort();
        return table;
    }

    /**
     * Lists each virtual disk path on the datastore, one record per VMToVolumeView. The datastore
     * name is first resolved to an ID through getDSInfo, and that ID drives getDSVMToVolumes. Name
     * lookup and row lookup are therefore two separate bean calls.
     */
    public Table getAllDSVMToVolumesStrings(String serverUrl, String sessionId,
            String datastoreName) throws NamingException, RemoteException,
            NotAuthenticatedException, MgmtQueryException {

        String header = "vmToVolumesHeader";

        // ------ build column headers ------
        List<Column> cols = new ArrayList<Column>();
        // col 0 == Virtual Machine Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.vmName"), 200, String.class, ""));
        // col 1 == Provisioned Capacity
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.provisionedCapacity"), 100, String.class,
                resourceBundle.
                getString("Tooltip.VirtualMachine.VMDKProvisionedCapacity")));
        // col 2 == Allocated Capacity
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.allocatedCapacity"), 100, String.class,
                resourceBundle.
                getString("Tooltip.VirtualMachine.VMDKUsedCapacity")));
        // col 3 == VMDK/RDM Path
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.pathName"), 100, String.class, ""));
        // col 4 == Disk Type
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.vDiskType"), 100, String.class, ""));
        // col 5 == Datastore Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.datastoreName"), 150, String.class, ""));
        // col 6 == VMFS Total Size
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.totalSize"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Datastore.VMDKProvisionedCapacity")));
        // col 7 == VMFS Allocated Size
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.allocatedSize"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Datastore.VMDKUsedCapacity")));
        // col 8 == Thin Provisioned
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.thin"), 100, String.class, resourceBundle.
                getString("Tooltip.VirtualDisks.VMwareProvisioned")));
        // col 9 == Virtual Disk Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.vDiskName"), 150, String.class, ""));
        // col 10 == VMFS Disk Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.diskName"), 100, String.class, resourceBundle.
                getString("Tooltip.StorageDisks.ArrayDiskName")));

        // col 11 == Array Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.arrayName"), 100, String.class, resourceBundle.
                getString("Tooltip.StorageDisks.ArrayName")));
        // col 12 == Array Type
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.arrayType"), 100, String.class, ""));

        // col 13 == StorageDiskType
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.diskType"), 100, String.class, ""));
        // col 14 == Host Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.hostName"), 100, String.class, ""));
        // col 15 == Current Owner
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.currentOwner"), 100, String.class,
                ""));
        // col 16 == HostPortWWN
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.hostPortWWN"), 100, String.class, ""));
        // col 17 == ArrayPortWWN
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.arrayPortWWN"), 100, String.class, ""));
        // col 18 == LUN Number
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.lun"), 100, String.class, ""));
        // col 19 == Controller Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.controller"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.ArrayController")));
        // col 20 == Array Port Name
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.arrayPortName"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        // col 21 == Host Group Name
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.hostGroup"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.Hostgroup")));
        // col 22 == Access Mode
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.access"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.HostAccess")));
        // col 23 == Host Mode
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.hostMode"), 100, String.class, resourceBundle.
                getString("Tooltip.Paths.HostMode")));

        // col 24 == Preferred Path
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.preferredPath"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.PreferredPath")));
        // col 25 == Is Active Path
        cols.add(new Column(resourceBundle.getString(
                "VMToVolumes.isActivePath"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.ActivePath")));
        // col 26 == Path ID
        cols.add(new Column(resourceBundle.
                getString("VMToVolumes.pathID"), 100, String.class,
                resourceBundle.
                getString("Tooltip.Paths.PathId")));

        // ------ build records ------
        List<Record> records = new ArrayList<Record>();

        // A null or empty datastore name returns an empty table before any bean call, including
        // the getDSInfo lookup.
        if (datastoreName == null || datastoreName.isEmpty()) {
            return new Table(header, cols, records);
        }

        // get reference for MgmtQueryBean
        MgmtQueryLocal mgmtQueryBean = getQueryBean();
        // A missing query bean gives an empty table with all 27 columns.
        if (mgmtQueryBean == null) {
            return new Table(header, cols, records);
        }

        // get vm to volume info for the datastore's id
        List<VMToVolumeView> vmToVolumes = mgmtQueryBean.getDSVMToVolumes(serverUrl,
                sessionId, mgmtQueryBean.getDSInfo(serverUrl, sessionId,
                        datastoreName, false).getDatastoreId(), false);

        // A null list from the bean yields an empty, sorted table.
        if (vmToVolumes != null) {
            StringBuilder enumMsg;

            for (VMToVolumeView vmToVolume : vmToVolumes) {
                // The record key is the VM name. Several paths of one VM produce several records
                // with the same key.
                Record rec = new Record(vmToVolume.getVMName(), cols.size());

                // col 0: link the vm
                if (vmToVolume.getVMId() == null) {
                    // Without a VM ID, the name is plain text with no link.
                    rec.addField(vmToVolume.getVMName());
                } else {
                    // Templates link with TYPE_TEMPLATE and ordinary VMs with TYPE_VM. Both show
                    // the VM name.
                    String type = (vmToVolume.isTemplate()) ? TYPE_TEMPLATE
                            : TYPE_VM;
                    rec.addField(vmToVolume.getVMId(), type,
                            vmToVolume.getVMName());
                }

                // col 1: provisioned capacity
                String provisionedCapacity =
                        vmToVolume.getVMDK_RDMProvisionedCapacity();
                // The capacity columns use null for "no value". The translated enum columns use an
                // empty string instead, so sorting and rendering see two different kinds of blank.
                if (provisionedCapacity == null
                        || provisionedCapacity.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Double.parseDouble throws NumberFormatException for text that is not a
                    // number. Nothing here catches it, so one bad capacity string aborts the whole
                    // table rather than blanking one cell. Null or empty input is handled above
                    // and gives a null field.
                    rec.addField(CapacityConverter.convertCapacity(
                            Double.parseDouble(provisionedCapacity)));
                }

                // col 2: allocated capacity
                String allocatedCapacity =
                        vmToVolume.getVMDK_RDMUsedCapacity();
                if (allocatedCapacity == null || allocatedCapacity.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Same parse rule as the provisioned capacity. A value that does not parse
                    // fails the whole call.
                    rec.addField(CapacityConverter.convertCapacity(
                            Double.parseDouble(allocatedCapacity)));
                }

                // col 3: vmdk path
                rec.addField(vmToVolume.getVDiskPath());

                // col 4: vdisk type
                rec.addField(vmToVolume.getVDiskType());

                // col 5: link the datastore
                if (vmToVolume.getDatastoreID() == null) {
                    // Without a datastore ID, the datastore name is plain text with no link.
                    rec.addField(vmToVolume.getDatastoreName());
                } else {
                    // With an ID, the datastore cell links with TYPE_DS, as in the replicas table.
                    rec.addField(vmToVolume.getDatastoreID(), TYPE_DS,
                            vmToVolume.getDatastoreName());
                }

                // col 6: vmfs total size
                String vMFSTotalSize =
                        vmToVolume.getVDiskTotalSize();
                if (vMFSTotalSize == null || vMFSTotalSize.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Same parse rule. The total size shares CapacityConverter formatting with the
                    // other three capacity columns.
                    rec.addField(CapacityConverter.convertCapacity(
                            Double.parseDouble(vMFSTotalSize)));
                }

                // col 7: vmfs allocated size
                String vMFSAllocatedSize =
                        vmToVolume.getAllocatedSize();
                if (vMFSAllocatedSize == null
                        || vMFSAllocatedSize.isEmpty()) {
                    rec.addField(null);
                } else {
                    // Same parse rule as the other capacity columns.
                    rec.addField(CapacityConverter.convertCapacity(
                            Double.parseDouble(vMFSAllocatedSize)));
                }

                // col 8: thin prov status
                rec.addField(vmToVolume.getVMThPStatus());

                // col 9: vdisk name
                rec.addField(vmToVolume.getVDiskName());

                // col 10: storage disk name
                rec.addField(vmToVolume.getStorageDiskName());

                // col 11: array name
                rec.addField(vmToVolume.getStorageArrayName());

                // col 12: array type, translated via getArrayTypeString
                if (vmToVolume.getStorageArrayType() != null) {
                    ArrayType type = null;
                    try {
                        type = ArrayType.valueOf(
                                vmToVolume.getStorageArrayType());
                    } catch (IllegalArgumentException iae) {
                        rec.addField(vmToVolume.getStorageArrayType());
                        enumMsg = new StringBuilder(
                                "ArrayType enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").
                                append(vmToVolume.getStorageArrayType());
                        LoggingHelper.log(Severity.DEBUG,
                                enumMsg.toString(),
                                enumMsg.toString(), null);
                    }
                    if (type != null) {
                        rec.addField(getArrayTypeString(type));
                    }
                } else {
                    rec.addField("");
                }

                // col 13: storage disk type, translated through the resource
                // bundle, falling back to the raw string if no translation
                // exists
                String storageDiskType =
                        vmToVolume.getStorageDiskType();
                // The disk type follows the same translate-or-fall-back rule, using the
                // "ArrayDiskType." key prefix. A null disk type becomes an empty string.
                if (storageDiskType != null) {
                    ArrayDiskType arrayDiskType = null;
                    try {
                        arrayDiskType =
                                ArrayDiskType.valueOf(storageDiskType);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayDiskType enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(
                                        storageDiskType);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // An unknown constant name or a missing bundle key leaves the raw disk
                        // type text in the cell.
                        storageDiskType =
                                (arrayDiskType == null) ? storageDiskType
                                : resourceBundle.getString(
                                        "ArrayDiskType."
                                        + arrayDiskType);
                    } catch (MissingResourceException mre) { // use
                                                             // storageDiskType
                                                             // string
                    }

                    rec.addField(storageDiskType);
                } else {
                    rec.addField("");
                }

                // col 14: link the host
                if (vmToVolume.getHostID() == null) {
                    // Without a host ID, the host name is plain text with no link.
                    rec.addField(vmToVolume.getHostName());
                } else {
                    // With a host ID, the host cell links with TYPE_HOST.
                    rec.addField(vmToVolume.getHostID(),
                            TYPE_HOST, vmToVolume.getHostName());
                }

                // col 15: Is Host Current Owner
                if (vmToVolume.isCurrentOwner()) {
                    // The owner flag is a primitive boolean check, so this column is always a
                    // localized yes or no, never blank.
                    rec.addField(resourceBundle.
                            getString("Constant.yes"));
                } else {
                    rec.addField(resourceBundle.
                            getString("Constant.no"));
                }

                // col 16: Host Port WWN
                rec.addField(vmToVolume.getHostPortWWN());

                // col 17: Array Port WWN
                rec.addField(vmToVolume.getArrayPortWWN());

                // col 18: LUN Number
                rec.addField(vmToVolume.getLunNumber());

                // col 19: Controller Name
                rec.addField(vmToVolume.getArrayControllerName());

                // col 20: Port Name
                rec.addField(vmToVolume.getArrayPortName());

                // col 21: Hostgroup Name
                rec.addField(vmToVolume.getHostGroupName());

                // col 22: Access
                String access = vmToVolume.getAccessMode();
                // Access mode is translated with keys prefixed "ArrayPresentationHostAccess.". A
                // null access mode becomes an empty string.
                if (access != null) {
                    ArrayPresentationHostAccess accessType = null;

                    try {
                        accessType = ArrayPresentationHostAccess.
                                valueOf(access);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayPresentationHostAccess enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(
                                        access);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // Unknown names and missing translations both keep the raw access text.
                        access = (accessType == null) ? access
                                : resourceBundle.getString(
                                        "ArrayPresentationHostAccess."
                                        + accessType);
                    } catch (MissingResourceException mre) { // use
                                                             // access
                                                             // string
                    }

                    rec.addField(access);
                } else {
                    rec.addField("");
                }

                // col 23: Host Mode
                String hostMode =
                        vmToVolume.getHostMode();
                // Host mode is translated with keys prefixed "ArrayPresentationHostMode.". A null
                // host mode becomes an empty string.
                if (hostMode != null) {
                    ArrayPresentationHostMode hostModeType = null;

                    try {
                        hostModeType =
                                ArrayPresentationHostMode.
                                valueOf(hostMode);
                    } catch (IllegalArgumentException iae) {
                        enumMsg = new StringBuilder(
                                "ArrayPresentationHostMode enum type has no constant ");
                        enumMsg.append(
                                "with the specified name ").append(
                                        hostMode);
                        LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                                enumMsg.toString(), null);
                    }

                    try {
                        // Unknown names and missing translations both keep the raw host mode text.
                        hostMode =
                                (hostModeType == null) ? hostMode
                                : resourceBundle.getString(
                                        "ArrayPresentationHostMode."
                                        + hostModeType);
                    } catch (MissingResourceException mre) { // use
                                                             // hostMode
                                                             // string
                    }


                    rec.addField(hostMode);
                } else {
                    rec.addField("");
                }

                // col 24: Is Preferred Path ?
                try {
                    // ArrayDiskPreferredPath.valueOf runs again in each branch. An unknown name
                    // therefore throws in the first comparison, before any field is added, and the
                    // catch adds this column's only field: the raw string, logged at DEBUG. A null
                    // path takes the first branch and yields a null field, not an empty string.
                    if (vmToVolume.getPreferredPath() == null) {
                        rec.addField(null);
                    } else if (ArrayDiskPreferredPath.YES.equals(
                            ArrayDiskPreferredPath.valueOf(vmToVolume.getPreferredPath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.yes"));
                    } else if (ArrayDiskPreferredPath.NO.equals(
                            ArrayDiskPreferredPath.valueOf(vmToVolume.getPreferredPath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.no"));
                    } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(
                            ArrayDiskPreferredPath.valueOf(vmToVolume.getPreferredPath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.noPreference"));
                    } else {
                        // Reached only for a valid ArrayDiskPreferredPath constant other than YES,
                        // NO and NO_PREFERENCE. That constant gets a null field, not its raw name,
                        // so a new constant needs its own branch here.
                        rec.addField(null);
                    }
                } catch (IllegalArgumentException iae) {
                    rec.addField(vmToVolume.getPreferredPath());
                    enumMsg = new StringBuilder(
                            "ArrayDiskPreferredPath enum type has no constant ");
                    enumMsg.append(
                            "with the specified name ").
                            append(vmToVolume.getPreferredPath());
                    LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                            enumMsg.toString(), null);
                }

                // col 25: Is Active Path ?
                try {
                    // Same scheme as the preferred path column. VPathState.valueOf throws in the
                    // first comparison for an unknown name, so the catch adds the single
                    // raw-string field. A null state yields a null field.
                    if (vmToVolume.getActivePath() == null) {
                        rec.addField(null);
                    } else if (VPathState.ACTIVE.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.active"));
                    } else if (VPathState.STANDBY.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.standby"));
                    } else if (VPathState.DEAD.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.dead"));
                    } else if (VPathState.DISABLED.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.disabled"));
                    } else if (VPathState.UNKNOWN.equals(
                            VPathState.valueOf(vmToVolume.getActivePath()))) {
                        rec.addField(resourceBundle.
                                getString("Constant.unknown"));
                    } else {
                        // Only a VPathState constant missing from the five branches above lands
                        // here, and it is shown as null.
                        rec.addField(null);
                    }
                } catch (IllegalArgumentException iae) {
                    rec.addField(vmToVolume.getActivePath());
                    enumMsg = new StringBuilder(
                            "VPathState enum type has no constant ");
                    enumMsg.append(
                            "with the specified name ").
                            append(vmToVolume.getActivePath());
                    LoggingHelper.log(Severity.DEBUG, enumMsg.toString(),
                            enumMsg.toString(), null);
                }

                // col 26: Path ID
                rec.addField(vmToVolume.getPathID());

                // One record is added per VMToVolumeView, with no merging of rows that share a VM
                // or a disk.
                records.add(rec);
            }
        }

        // Sorting happens only after every record is built. An empty table is still sorted here
        // when the bean returned no rows.
        Table table = new Table(header, cols, records);
        table.sort();
        return table;
    }





    /**
     * Creates a table for the storage disks of all hosts of a cluster.
     * 
     * @param clusterName The name of the cluster.
     * @return The table of storage disks.
     */

    public Table getAllClusterStorageDisksStrings(String serverUrl,
            String sessionId,
            String clusterName)
        throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        // Builds the storage-disk table for the hosts of a cluster. Headers are built before any
        // early return, so an empty table still carries the full column set.
        String tableId = "storageDisksHeader";
        String columnStorage = resourceBundle.getString("StorageDisks.identifier");
        String columnArray = resourceBundle.getString("StorageDisks.array");
        String columnArrayType = resourceBundle.getString("StorageDisks.arrayType");
        String columnDsOrRdm = resourceBundle.getString("StorageDisks.datastoreOrRdm");
        String columnType = resourceBundle.getString("StorageDisks.type");
        String columnVmwareIdentifier = resourceBundle.getString("StorageDisks.vmWareDiskIdentifier");
        String columnPaths = resourceBundle.getString("StorageDisks.paths");
        String columnPathID = resourceBundle.getString("StorageDisks.pathID");
        String columnRaid = resourceBundle.getString("StorageDisks.raidLevel");
        String columnSizetotal = resourceBundle.getString("StorageDisks.totalSize");
        String columnSizeallocated = resourceBundle.getString("StorageDisks.allocatedSize");
        String columnThin = resourceBundle.getString("StorageDisks.thin");
        String columnDisktype = resourceBundle.getString("StorageDisks.diskType");
        String columnPool = resourceBundle.getString("StorageDisks.pool");
        String columnAvailable = resourceBundle.getString("StorageDisks.availableStoragePool");
        String columnEmulation = resourceBundle.getString("StorageDisks.emulationType");
        String columnReplication = resourceBundle.getString("StorageDisks.isReplicated");

        // Column order is the contract for every record. Each record below adds exactly one field
        // per column, in this same order (17 in all). Adding or moving a column means changing the
        // record code to match.
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(columnStorage, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));
        columns.add(new Column(columnArray, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));
        // An empty string means the column has no tooltip.
        columns.add(new Column(columnArrayType, 150, java.lang.String.class, ""));
        columns.add(new Column(columnDsOrRdm, 100, java.lang.String.class, ""));
        columns.add(new Column(columnType, 100, java.lang.String.class, ""));
        columns.add(new Column(columnPaths, 80, java.lang.String.class, ""));
        columns.add(new Column(columnVmwareIdentifier, 150, java.lang.String.class, ""));
        columns.add(new Column(columnPathID, 100,
                java.lang.String.class, resourceBundle.getString("Tooltip.StorageDisks.PathId")));
        columns.add(new Column(columnRaid, 120, java.lang.String.class, ""));
        columns
                .add(new Column(columnSizetotal, 200, java.lang.String.class,
                    resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
        columns.add(new Column(columnSizeallocated, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
        columns.add(new Column(columnThin, 150, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));
        columns.add(new Column(columnDisktype, 100, java.lang.String.class, ""));
        columns.add(new Column(columnPool, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.StoragePool")));
        columns.add(new Column(columnAvailable, 200, java.lang.String.class, ""));
        columns.add(new Column(columnEmulation, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskEmulationType")));
        columns.add(new Column(columnReplication, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.StorageDisks.Replicated")));

      

        List<Record> records = new ArrayList<Record>();
        // A null or empty cluster name returns the empty table without querying anything.
        if (clusterName == null || clusterName.isEmpty()) {
            return new Table(tableId, columns, records);
        }

        MgmtQueryLocal queryBean = getQueryBean();

        // When no query bean is available, the result is an empty table rather than an exception.
        if (queryBean == null) {
            return new Table(tableId, columns, records);
        }

        List<HostView> hostList = queryBean.getClusterInfo(serverUrl, sessionId, clusterName, false)
                .getClusterHosts();

        List<StorageDiskView> storageDiskViews = new ArrayList<StorageDiskView>();
        // A disk seen by several hosts in the cluster is listed once. The contains() check relies
        // on StorageDiskView.equals and scans the list for each candidate.
        for (HostView h : hostList) {
            List<StorageDiskView> hostStorageDisks = queryBean.getHostStorageDisks(serverUrl,
                    sessionId, h.getHostId(), false);
            for (StorageDiskView s : hostStorageDisks) {
                if (!storageDiskViews.contains(s)) {
                    storageDiskViews.add(s);
                }
            }

        }

        if (storageDiskViews != null) {
            for (StorageDiskView storageDisk : storageDiskViews) {
                // Create a new record.
                Record record = new Record(storageDisk.getStorageDiskName(),
                        columns.size());

                // Without a storage disk ID, the cell is the plain disk name. With an ID, the
                // three-argument form adds the storage disk ID tagged as TYPE_VOLUME, along with the
                // storage disk name.
                if (storageDisk.getStorageDiskID() == null) {
                    record.addField(storageDisk.getStorageDiskName());
                } else {
                    record.addField(storageDisk.getStorageDiskID(),
                            TYPE_VOLUME, storageDisk.getStorageDiskName());
                }
                record.addField(storageDisk
                        .getStorageArrayName());
                String ctype = storageDisk
                .getStorageArrayType();

                // Each branch must add exactly one field. When the name is not an ArrayType
                // constant, the raw text is added in the catch and arraytype stays null, so the
                // second add is skipped. valueOf is case-sensitive.
                if (ctype != null) {

                	ArrayType arraytype = null;
                	try{
                		arraytype = ArrayType.valueOf(ctype);
                	}catch(IllegalArgumentException i){
                		record.addField(ctype);
                		String errorMessage = "ArrayType enum type has no constant with the specified name " + ctype;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                    
                	if (arraytype != null) {
                    	record.addField(getArrayTypeString(arraytype));
                	}
                } else {
                    // A missing array type still takes its column as an empty string, so the
                    // following columns do not shift.
                    record.addField("");
                }

                // Same pattern as the disk name: the three-argument form with TYPE_DS is used only
                // when a datastore ID exists.
                if (storageDisk.getDatastoreID() == null) {
                    record.addField(storageDisk.getDatastoreName());
                } else {
                    record.addField(storageDisk.getDatastoreID(),
                            TYPE_DS, storageDisk.getDatastoreName());
                }
                record.addField(storageDisk.getVMStoreType());
                record.addField(storageDisk.getVMNumberOfPaths());
                record.addField(storageDisk.getVMDiskName());

                record.addField(storageDisk.getPathID());

                // Array Raid-level

                String raidLevel = storageDisk.getStorageRaidLevel();

                // The RAID level falls back in stages: null gives "". A name that is not an
                // ArrayRAIDLevel constant shows as the raw text. A known constant is looked up as
                // "ArrayRAIDLevel." plus its toString(), and if that key is missing the raw text
                // is shown. For example, a constant RAID5 would use the key
                // "ArrayRAIDLevel.RAID5".
                if (raidLevel == null) {
                    record.addField("");
                } else {
                	ArrayRAIDLevel raidlevel = null;
                	try{
                		raidlevel = ArrayRAIDLevel.valueOf(raidLevel);
                	}catch(IllegalArgumentException i){
                		String errorMessage =  "ArrayRAIDLevel enum type has no constant with the specified name " +raidLevel;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                    String raidLevelValue = null;
                    if(raidlevel != null){
                    	try {
                            raidLevelValue = resourceBundle.getString("ArrayRAIDLevel." + raidlevel);
                        } catch (MissingResourceException e) {
                            raidLevelValue = raidLevel;
                        }
                    }else{
                    	raidLevelValue = raidLevel;
                    }
                    
                    record.addField(raidLevelValue);
                }
                // Array Size Total
                String requestedCapacityStr = storageDisk.getStorageRequestedCapacity();
                // The capacity must be a numeric string. A NumberFormatException from parseDouble
                // is not caught here and ends the whole method. Null or empty gives a null field,
                // not "" as in the text columns.
                if (requestedCapacityStr != null && !requestedCapacityStr.isEmpty()) {
                    Double requestedcapacity = Double.parseDouble(requestedCapacityStr);

                    String requestedCapacityConverted = CapacityConverter
                            .convertCapacity(requestedcapacity);
                    record.addField(requestedCapacityConverted);
                } else {
                    record.addField(null);
                }
                // Array size allocated
                String allocatedCapacityStr = storageDisk.getStorageAllocatedCapacity();
                // The allocated capacity follows the same rules as the total size: it must be
                // numeric, and null or empty gives a null field.
                if (allocatedCapacityStr != null && !allocatedCapacityStr.isEmpty()) {
                    Double allocatedcapacity = Double.parseDouble(allocatedCapacityStr);

                    String allocatedCapacityConverted = CapacityConverter
                            .convertCapacity(allocatedcapacity);
                    record.addField(allocatedCapacityConverted);
                } else {
                    record.addField(null);
                }

                // Thin Provisioned
                if (storageDisk.isThinProvisioned()) {
                    // This column always gets a text value, either thin or normal, and is never
                    // left empty.
                    record.addField(resourceBundle.getString("Constant.thin"));
                } else {
                    record.addField(resourceBundle.getString("Constant.normal"));
                }

                // DiskType
                String diskType = storageDisk.getStorageDiskType();
                // The disk type uses the same fallback as the RAID level, with keys of the form
                // "ArrayDiskType." plus the constant name.
                if (diskType == null) {
                    record.addField("");
                } else {
                	ArrayDiskType disktype = null;
                	try{
                		disktype = ArrayDiskType.valueOf(diskType);
                	}catch(IllegalArgumentException i){
                		String errorMessage =  "ArrayDiskType enum type has no constant with the specified name " +diskType;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                	String diskTypeValue = null;
                    if(disktype != null){
                    	try {
                        	diskTypeValue = resourceBundle.getString("ArrayDiskType." + disktype);
                        } catch (MissingResourceException e) {
                        	diskTypeValue = diskType;
                        }
                    }else{
                    	diskTypeValue = diskType;
                    }
                    
                    record.addField(diskTypeValue);
                }

                // Array pool
                record.addField(storageDisk
                        .getStoragePoolName());

                // Array available
                String storagePoolAvailString = storageDisk.getStoragePoolCapacity();
                // The available pool capacity follows the same rules: a numeric string is
                // required, and null or empty gives a null field.
                if (storagePoolAvailString != null && !storagePoolAvailString.isEmpty()) {
                    Double poolAvailable = Double.parseDouble(storagePoolAvailString);

                    String poolAvailableConverted = CapacityConverter
                            .convertCapacity(poolAvailable);
                    record.addField(poolAvailableConverted);
                } else {
                    record.addField(null);
                }

                // EmulationType
                record.addField(storageDisk
                        .getStorageEmulationType());

                // isReplicated
                if (storageDisk.isReplicated()) {
                    // The replication column is always filled with a yes or no text.
                    record.addField(resourceBundle.getString("Constant.yes"));
                } else {
                    record.addField(resourceBundle.getString("Constant.no"));
                }

                // Add the record to the table.
                records.add(record);

            }

        }
        // Records are sorted only here. The early-return tables have no records, so they need no
        // sort.
        Table retVal = new Table(tableId, columns, records);
        retVal.sort();
        return retVal;
    }

    /**
     * Builds the HBA table for the hosts of a cluster. The empty-input and no-bean rules are the
     * same as for the storage-disk table, and it has four columns in the order hostname,
     * identifier, type, WWN.
     */
    public Table getAllClusterHBAsStrings(String serverUrl,
            String sessionId,
            String clusterName)
        throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        String tableId = "hbasHeader";
        String columnHostname = resourceBundle.getString("HBA.hostname");
        String columnIdentifier = resourceBundle.getString("HBA.deviceIdentifier");
        String columnType = resourceBundle.getString("HBA.type");
        String columnWWN = resourceBundle.getString("HBA.wwn");

        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(columnHostname, 100, java.lang.String.class, ""));
        columns.add(new Column(columnIdentifier, 150, java.lang.String.class,
                resourceBundle.getString("Tooltip.HBAS.VMwareDeviceIdentifier")));
        columns.add(new Column(columnType, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.HBAS.Type")));
        columns.add(new Column(columnWWN, 100, java.lang.String.class, ""));

        List<Record> records = new ArrayList<Record>();
        if (clusterName == null || clusterName.isEmpty()) {
            return new Table(tableId, columns, records);
        }

        MgmtQueryLocal queryBean = getQueryBean();

        if (queryBean == null) {
            return new Table(tableId, columns, records);
        }

        List<HostView> hostList = queryBean.getClusterInfo(serverUrl, sessionId, clusterName, false)
                .getClusterHosts();

        // An HBA reported by more than one host is listed once. The check relies on
        // HBAView.equals.
        List<HBAView> hbaViews = new ArrayList<HBAView>();
        for (HostView h : hostList) {
            List<HBAView> hostHbas = queryBean.getHostHBAs(serverUrl, sessionId,
                    h.getHostId(), false);
            for (HBAView b : hostHbas) {
                if (!hbaViews.contains(b)) {
                    hbaViews.add(b);
                }
            }

        }

        if (hbaViews != null) {
            for (HBAView hba : hbaViews) {

                // Create a new record.
                Record record = new Record(hba.getDeviceName(), columns.size());

                record.addField(hba.getHostName());

                // Identifier
                record.addField(hba.getDeviceName());

                // Type
                String type = hba.getDeviceType();
                // Null gives "". A name that is not a VHostBusAdapterType constant shows as the
                // raw text. A known constant is looked up as "VHostBusAdapterType." plus the
                // constant, with the raw text as the fallback when the key is missing.
                if (type != null) {
                	VHostBusAdapterType vhosttype = null;
                	try{
                		vhosttype = VHostBusAdapterType.valueOf(type);
                	}catch(IllegalArgumentException i){
                		String errorMessage ="VHostBusAdapterType enum type has no constant with the specified name " +type;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                	}
                    String typeValue = null;
                    if(vhosttype != null){
                    	try{
                    	typeValue = resourceBundle.getString("VHostBusAdapterType." + vhosttype);
                    	}catch (MissingResourceException e) {
                    		typeValue = type;
                        }
                    }else{
                    	typeValue =type;
                    }
                    
                    record.addField(typeValue);
                } else {
                    record.addField("");
                }

                // wwn
                record.addField(hba.getDeviceWWN());
                // Add the record to the table.
                records.add(record);
            }

        }

        Table retVal = new Table(tableId, columns, records);
        retVal.sort();
        return retVal;
    }

    /**
     * Builds the path table for the hosts of a cluster, with 15 columns. The empty-input and
     * no-bean rules are the same as for the other tables.
     */
    public Table getAllClusterPathsStrings(String serverUrl,
            String sessionId,
            String clusterName)
        throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        String tableId = "pathsHeader";
        String columnDiskId = resourceBundle.getString("Paths.diskIdentifier");
        String columnStorageArrayName = resourceBundle.getString("Paths.storageArray");
        String columnHostWwn = resourceBundle.getString("Paths.hostWWN");
        String columnArrayWWN = resourceBundle.getString("Paths.arrayWWN");
        String columnLun = resourceBundle.getString("Paths.lun");
        String columnArrayType = resourceBundle.getString("Paths.arrayType");
        String columnArrayController = resourceBundle.getString("Paths.arrayController");
        String columnArrayPort = resourceBundle.getString("Paths.arrayPort");
        String columnHostGroup = resourceBundle.getString("Paths.hostGroup");
        String columnAccess = resourceBundle.getString("Paths.access");
        String columnArrayPortSpeed = resourceBundle.getString("Paths.arrayPortSpeed");
        String columnHostMode = resourceBundle.getString("Paths.hostMode");
        String columnPreferredPath = resourceBundle.getString("Paths.preferredPath");
        String columnActivePath = resourceBundle.getString("Paths.isActivePath");
        String columnPathId = resourceBundle.getString("Paths.pathID");

        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column(columnDiskId, 200, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
        columns.add(new Column(columnStorageArrayName, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayName")));
        columns.add(new Column(columnHostWwn, 150, java.lang.String.class, ""));
        columns.add(new Column(columnArrayWWN, 150, java.lang.String.class, ""));
        columns.add(new Column(columnLun, 80, java.lang.String.class, ""));
        columns.add(new Column(columnArrayType, 150, java.lang.String.class, ""));
        columns.add(new Column(columnArrayController, 120, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayController")));
        columns.add(new Column(columnArrayPort, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        columns.add(new Column(columnHostGroup, 150, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.Hostgroup")));
        columns.add(new Column(columnAccess, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.HostAccess")));
        columns.add(new Column(columnArrayPortSpeed, 150, java.lang.String.class, ""));
        columns.add(new Column(columnHostMode, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.HostMode")));
        columns.add(new Column(columnPreferredPath, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.PreferredPath")));
        columns.add(new Column(columnActivePath, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.ActivePath")));
        columns.add(new Column(columnPathId, 100, java.lang.String.class,
                resourceBundle.getString("Tooltip.Paths.PathId")));

       

        List<Record> records = new ArrayList<Record>();
        if (clusterName == null || clusterName.isEmpty()) {
            return new Table(tableId, columns, records);
        }

        MgmtQueryLocal queryBean = getQueryBean();

        if (queryBean == null) {
            return new Table(tableId, columns, records);
        }

        List<HostView> hostList = queryBean.getClusterInfo(serverUrl, sessionId, clusterName, false)
                .getClusterHosts();

        // Paths repeated across hosts are listed once. The check relies on PathView.equals.
        List<PathView> pathViews = new ArrayList<PathView>();
        for (HostView h : hostList) {
            List<PathView> hostPaths = queryBean.getHostPaths(serverUrl, sessionId,
                    h.getHostId(), false);
            for (PathView p : hostPaths) {
                if (!pathViews.contains(p)) {
                    pathViews.add(p);
                }
            }

        }

        if (pathViews != null) {
            for (PathView path : pathViews) {

                // The disk ID serves both as the record key and as the first field.
                Record record = new Record(path.getDiskID(), columns.size());
                record.addField(path.getDiskID()); // Disk Identifier
                record.addField(path.getArrayName()); // Array

                record.addField(path.getHostPortWWN()); // Host WWN
                record.addField(path.getArrayPortWWN()); // Array WWN
                record.addField(path.getLunNumber()); // Lun
                
                // Unlike the storage-disk table, the array type is passed here without parsing or
                // a fallback field.
                record.addField(getArrayTypeString(path.getArrayType())); // Array Type

                record.addField(path
                        .getArrayControllerName()); // Array Controller

                record.addField(path.getArrayPortName()); // Array Port
                record.addField(path
                        .getHostGroupName());

                // Host Access
                String ctlDeviceAccessMode = path.getAccessMode();
                // Null gives "". An unknown name shows as the raw text. A known constant uses the
                // "ArrayPresentationHostAccess." key, with the raw text as the fallback when the
                // key is missing.
                if (ctlDeviceAccessMode != null) {
                    String devAccessMode = null;
                    ArrayPresentationHostAccess devAccess = null;
                    try{
                    	devAccess = ArrayPresentationHostAccess.valueOf(ctlDeviceAccessMode);
                    }catch(IllegalArgumentException i){
                    	devAccessMode = ctlDeviceAccessMode;
                    	String errorMessage ="ArrayPresentationHostAccess enum type has no constant with the specified name " +ctlDeviceAccessMode;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                    }
                    
                    if(devAccess!=null){
                    try {
                    	devAccessMode = resourceBundle.getString("ArrayPresentationHostAccess." + devAccess);
                    } catch (MissingResourceException e) {
                    	devAccessMode = ctlDeviceAccessMode;
                    }
                    }else{
                    	devAccessMode = ctlDeviceAccessMode;
                    }
                    record.addField(devAccessMode); // Access
                } else {
                    record.addField(""); // Access
                }

                // Port speed
                String portSpeed = path.getArrayPortSpeed();
                // AUTO and NOT_CONNECTED are matched by their toString() text. Any other value
                // must parse as a long, otherwise a NumberFormatException ends the method. Null or
                // empty gives a null field.
                if (portSpeed != null && !portSpeed.isEmpty()) {
                    if (ArrayPortSpeed.AUTO.toString().equals(portSpeed)) {
                        // convert speed for auto
                        record.addField(resourceBundle.getString("Constant.auto"));
                    } else if (ArrayPortSpeed.NOT_CONNECTED.toString().equals(portSpeed)) {
                        // convert speed for not connected
                        record.addField(resourceBundle.getString("Constant.notConnected"));
                    } else {
                        String portSpeedConverted = CapacityConverter.convertSpeed(Long
                                .parseLong(portSpeed));
                        // convert speed for other case
                        record.addField(portSpeedConverted);
                    }
                } else {
                    record.addField(null);
                }

                // Host mode
                String hostMode = path.getHostMode();
                // The host mode follows the same fallback as the access mode, with keys of the
                // form "ArrayPresentationHostMode." plus the constant.
                if (hostMode != null) {
                	ArrayPresentationHostMode hostModeType = null;
                    String hostModeValue  = null;
                    try{
                    	hostModeType = ArrayPresentationHostMode.valueOf(hostMode);
                    }catch(IllegalArgumentException i){
                    	hostModeValue = hostMode;
                    	String errorMessage ="ArrayPresentationHostMode enum type has no constant with the specified name " +hostMode;
                    	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                    }
                    if(hostModeType != null){
                    	try {
                    		hostModeValue = resourceBundle.getString("ArrayPresentationHostMode." + hostModeType);
                    	} catch (MissingResourceException e) {
                    		hostModeValue = hostMode;
                    	}
                    }else{
                    	hostModeValue = hostMode;
                    }
                    record.addField(hostModeValue);
                } else {
                    record.addField("");
                }
                // valueOf runs before any field is added in a branch. An unknown name therefore
                // throws before adding anything, and the catch adds the raw text, so exactly one
                // field is added either way. A constant other than YES, NO or NO_PREFERENCE gives
                // null.
                try{
                // Preferred Path
                if (path.getPreferredPath() == null) {
                    record.addField(null);
                } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(path.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.yes"));
                } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(path.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.no"));
                } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(path.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.noPreference"));
                } else {
                    record.addField(null);
                }
                }catch(IllegalArgumentException i){
                	record.addField(path.getPreferredPath());
                	String errorMessage ="ArrayDiskPreferredPath enum type has no constant with the specified name " +path.getPreferredPath();
                	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                }
                // The same one-field guarantee applies here. ACTIVE, STANDBY, DEAD, DISABLED and
                // UNKNOWN map to labels, and any other constant gives null.
                try{

                // Active Path
                if (path.getActivePath() == null) {
                    record.addField(null);
                } else if (VPathState.ACTIVE.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.active"));
                } else if (VPathState.STANDBY.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.standby"));
                } else if (VPathState.DEAD.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.dead"));
                } else if (VPathState.DISABLED.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.disabled"));
                } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(path.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.unknown"));
                } else {
                    record.addField(null);
                }
                }catch(IllegalArgumentException i){
                	record.addField(path.getActivePath());
                    String errorMessage ="VPathState enum type has no constant with the specified name " +path.getActivePath();
                	LoggingHelper.log(Severity.DEBUG, errorMessage, errorMessage, null);
                }

                // The path ID is the last field and must stay aligned with the last column.
                record.addField(path.getPathID()); // Path ID

                // Add the record to the table.
                records.add(record);
            }// for list of pathview

        }

        Table retVal = new Table(tableId, columns, records);
        retVal.sort();
        return retVal;
    }

   





    /**
     * Create a table containing all the replication strings 
     * for the given cluster
     * @param serverUrl
     *            The server URL
     * @param sessionId
     *            The session Id
     * @param clusterId
     *            The cluster Id
     * @return The table with the replication information
     * @throws NamingException
     * @throws RemoteException
     * @throws NotAuthenticatedException
     */
    public Table getAllClusterReplicationsStrings( String serverUrl,
            String sessionId,
            String clusterId ) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException
    {
        String replicasHeader = "replicasHeader";

        // Column order here is the field order of every Record built below. Each branch in the row
        // loop adds exactly one field per column, so moving or inserting a column needs the
        // matching addField moved. Label and tooltip keys are resolved now and throw
        // MissingResourceException if absent, before any query runs.
        List<Column> columnList = new ArrayList<Column>();

        // Toolip values should match the ones in the properties files

        columnList.add( new Column(
                resourceBundle.getString( "Replications.diskIdentifier" ),
                200, String.class,
                resourceBundle
                        .getString( "Tooltip.Replications.SourceDiskName" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.storageArray" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Replications.SourceArray" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.replicaType" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.Replications.ReplicaType" ) ) );

        // An empty string stands where other columns pass a tooltip key, so this column has no
        // tooltip text.
        columnList.add( new Column(
                resourceBundle.getString( "Replications.replicaName" ),
                150, String.class, "" ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.replicaArray" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Replications.ReplicaArray" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.status" ),
                100, String.class, "" ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.group" ),
                150, String.class,
                resourceBundle.getString( "Tooltip.Replications.ReplicationGroup" ) ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.datastoreName" ),
                100, String.class, "" ) );

        columnList.add( new Column(
                resourceBundle.getString( "Replications.datastoreType" ),
                100, String.class, "" ) );

        List<Record> recordList = new ArrayList<Record>();

        // A null or empty cluster id skips every query and falls through to the header-only table
        // at the end.
        if( clusterId != null && !clusterId.isEmpty() )
        {
            MgmtQueryLocal queryBean = getQueryBean();

            // Without a query bean the same columns are returned with no rows rather than an
            // exception.
            if( queryBean == null )
            {
                return new Table( replicasHeader, columnList, recordList );
            }

            // Each host of the cluster is queried separately, so the number of remote calls grows
            // with the host count. Exceptions from these calls propagate to the caller.
            List<HostView> hostList =
                    queryBean.getClusterInfo( serverUrl, sessionId, clusterId,
                            false ).getClusterHosts();

            List<ReplicationView> replications =
                    new ArrayList<ReplicationView>();

            for( HostView host : hostList )
            {
                List<ReplicationView> hostReplications =
                        queryBean.getHostReplications( serverUrl, sessionId,
                                host.getHostId(), false );

                for( ReplicationView replicationView : hostReplications )
                {
                    // A replication returned for more than one host is kept once. contains relies
                    // on ReplicationView.equals, and the linear scan makes the merge quadratic in
                    // the number of replications.
                    if( !replications.contains( replicationView ) )
                    {
                        replications.add( replicationView );
                    }
                }
            }

            if( replications != null )
            {
                for( ReplicationView replication : replications )
                {
                    // The disk id serves as the record key and is also the first field.
                    Record rec =
                            new Record( replication.getDiskID(), columnList
                                    .size() );

                    //Set disk Name
                    rec.addField( replication.getDiskID() );

                    //Set array
                    rec.addField( replication.getArrayName() );

                    //Set replica type
                    String replicaType = replication.getReplicaType();
                    // A null type gives an empty cell. Otherwise the name must match an
                    // ArrayReplicationType constant exactly, since valueOf is case-sensitive and
                    // does not trim. A non-matching name is logged at debug level and shown as
                    // received.
                    if( replicaType != null )
                    {
                        ArrayReplicationType replicationType = null;
                        try
                        {
                            replicationType =
                                    ArrayReplicationType
                                            .valueOf( replicaType );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the
                            //ArrayReplicationType enum type
                            String msg =
                                    "ArrayReplicationType enum type has no constant "
                                            + "with the specified name "
                                            + replicaType;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        // The cell starts as the raw string. It is replaced by the bundle text
                        // under "ArrayReplicationType." plus the constant's toString only when
                        // both the enum and the key lookup succeed. A missing key is swallowed
                        // here, unlike the column labels.
                        String localizedReplicationType = replicaType;
                        if( replicationType != null )
                        {
                            try
                            {
                                localizedReplicationType =
                                        resourceBundle
                                                .getString(
                                                        "ArrayReplicationType."
                                                                + replicationType );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Paramter not found in properties file
                            }
                        }
                        rec.addField( localizedReplicationType );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    //Set replica name
                    rec.addField( replication.getReplicaName() );

                    //Set replica array
                    rec.addField( replication.getReplicaArray() );

                    //Set status
                    String status = replication.getReplicaStatus();
                    // Same handling as the replica type. Null gives "", and an unknown name or a
                    // missing "ArrayReplicationStatus." key leaves the raw status.
                    if( status != null )
                    {
                        ArrayReplicationStatus replicationStatus = null;
                        try
                        {
                            replicationStatus =
                                    ArrayReplicationStatus.valueOf( status );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the
                            //ArrayReplicationStatus enum type
                            String msg =
                                    "ArrayReplicationStatus enum type has no constant "
                                            + "with the specified name "
                                            + status;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedStatus = status;
                        if( replicationStatus != null )
                        {
                            try
                            {
                                localizedStatus =
                                        resourceBundle.getString(
                                                "ArrayReplicationStatus."
                                                        + replicationStatus );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Parameter not found in properties file
                            }
                        }
                        rec.addField( localizedStatus );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    //Set group
                    rec.addField( replication.getReplicationGroup() );

                    // set datastore name and id link
                    if( replication.getStoreID() == null )
                    {
                        // Without a store id the name goes in as plain text. With one, the
                        // three-argument form pairs id, TYPE_DS and name.
                        rec.addField( replication.getStoreName() );
                    }
                    else
                    {
                        rec.addField( replication.getStoreID(), TYPE_DS,
                                replication.getStoreName() );
                    }

                    //Set datastore type
                    rec.addField( replication.getStoreType() );

                    recordList.add( rec );
                }
            }

            // Sorting happens only on this path. The other two returns carry no rows.
            Table retVal = new Table( replicasHeader, columnList, recordList );
            retVal.sort();

            return retVal;
        }

        return new Table( replicasHeader, columnList, recordList );
    }

    /**
     * Create a table containing all the VM to Volumes strings 
     * for the given cluster
     * @param serverUrl
     *            The server URL
     * @param sessionId
     *            The session Id
     * @param clusterId
     *            The cluster Id
     * @return The table with the VM to Volumes information
     * @throws NamingException
     * @throws RemoteException
     * @throws NotAuthenticatedException
     */
    public Table getAllClusterVMToVolumesStrings( String serverUrl,
            String sessionId,
            String clusterId ) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException
    {
        String vmToVolumesHeader = "vmToVolumesHeader";

        // These 27 columns pair by position with the addField calls in the row loop below. The two
        // groups marked vdisk columns are separate here, and the field sequence below follows the
        // same split, so moving a column means moving its addField too. Every label and tooltip
        // key is resolved now, before any query, and throws if absent.
        List<Column> columnList = new ArrayList<Column>();

        // Toolip values should match the ones in the properties files

        //virtual machine columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.vmName" ),
                200, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.provisionedCapacity" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.VirtualMachine.VMDKProvisionedCapacity" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.allocatedCapacity" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.VirtualMachine.VMDKUsedCapacity" ) ) );

        //vdisk columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.pathName" ),
                100, String.class, "" ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.vDiskType" ),
                100, String.class, "" ) );

        //datastore columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.datastoreName" ),
                150, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.totalSize" ),
                100, String.class,
                resourceBundle
                        .getString( "Tooltip.Datastore.VMDKProvisionedCapacity" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.allocatedSize" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.Datastore.VMDKUsedCapacity" ) ) );

        //vdisk columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.thin" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.VirtualDisks.VMwareProvisioned" ) ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.vDiskName" ),
                150, String.class, "" ) );

        //storage disk columns
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.diskName" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.StorageDisks.ArrayDiskName" ) ) );

        //array columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayName" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.StorageDisks.ArrayName" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayType" ),
                100, String.class, "" ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.diskType" ),
                100, String.class, "" ) );

        //host columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostName" ),
                100, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.currentOwner" ),
                100, String.class, "" ) );

        //path columns
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostPortWWN" ),
                100, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayPortWWN" ),
                100, String.class, "" ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.lun" ),
                100, String.class, "" ) );
        columnList.add( new Column( resourceBundle.getString( "VMToVolumes.controller" ),
                100, String.class, resourceBundle
                        .getString( "Tooltip.Paths.ArrayController" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.arrayPortName" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.ArrayPort" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostGroup" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.Hostgroup" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.access" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.HostAccess" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.hostMode" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.HostMode" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.preferredPath" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.PreferredPath" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.isActivePath" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.ActivePath" ) ) );
        columnList.add( new Column(
                resourceBundle.getString( "VMToVolumes.pathID" ),
                100, String.class,
                resourceBundle.getString( "Tooltip.Paths.PathId" ) ) );

        List<Record> recordList = new ArrayList<Record>();

        // A null or empty cluster id skips every query and falls through to the header-only table
        // at the end.
        if( clusterId != null && !clusterId.isEmpty() )
        {
            MgmtQueryLocal queryBean = getQueryBean();

            // Without a query bean the same 27 columns are returned with no rows.
            if( queryBean == null )
            {
                return new Table( vmToVolumesHeader, columnList, recordList );
            }

            // Hosts are queried one by one; any RemoteException, MgmtQueryException or
            // NotAuthenticatedException from these calls propagates.
            List<HostView> hostList =
                    queryBean.getClusterInfo( serverUrl, sessionId, clusterId,
                            false ).getClusterHosts();

            List<VMToVolumeView> volumes = new ArrayList<VMToVolumeView>();

            for( HostView host : hostList )
            {
                List<VMToVolumeView> hostVolumes =
                        queryBean.getHostVMToVolumes( serverUrl, sessionId,
                                host.getHostId(), false );

                for( VMToVolumeView vmToVolume : hostVolumes )
                {
                    // Same merge as for replications: a view returned by several hosts is kept
                    // once, using VMToVolumeView.equals and a linear scan.
                    if( !volumes.contains( vmToVolume ) )
                    {
                        volumes.add( vmToVolume );
                    }
                }
            }

            if( volumes != null )
            {
                for( VMToVolumeView volume : volumes )
                {
                    // The VM name, not the VM id, is the record key.
                    Record rec =
                            new Record( volume.getVMName(), columnList
                                    .size() );

                    //Set name and id link
                    if( volume.getVMId() == null )
                    {
                        rec.addField( volume.getVMName() );
                    }
                    else
                    {
                        String linkType;
                        // A template links with TYPE_TEMPLATE and any other VM with TYPE_VM.
                        // Without a VM id the name is added as plain text with no link.
                        if( volume.isTemplate() )
                        {
                            linkType = TYPE_TEMPLATE;
                        }
                        else
                        {
                            linkType = TYPE_VM;
                        }
                        rec.addField( volume.getVMId(), linkType,
                                volume.getVMName() );
                    }

                    //Set virtual machine columns
                    String rdmProvisionedCapacity =
                            volume.getVMDK_RDMProvisionedCapacity();
                    // Capacity strings are parsed as doubles and formatted by CapacityConverter.
                    // Null or empty gives a null field, not the empty string used for the
                    // enum-backed columns. A non-numeric value makes Double.parseDouble throw
                    // NumberFormatException, which nothing here catches, so one bad value aborts
                    // the whole table. Surrounding whitespace and exponent forms such as "1e3"
                    // parse fine.
                    if( rdmProvisionedCapacity != null
                            && !rdmProvisionedCapacity.isEmpty() )
                    {
                        rec
                                .addField( CapacityConverter
                                        .convertCapacity( Double
                                                .parseDouble( rdmProvisionedCapacity ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }
                    String rdmUsedCapacity =
                            volume.getVMDK_RDMUsedCapacity();
                    if( rdmUsedCapacity != null && !rdmUsedCapacity.isEmpty() )
                    {
                        rec.addField( CapacityConverter
                                .convertCapacity( Double
                                        .parseDouble( rdmUsedCapacity ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }

                    //Set vdisk columns
                    rec.addField( volume.getVDiskPath() );
                    rec.addField( volume.getVDiskType() );

                    //Set datastore columns
                    // set datastore name and id link
                    if( volume.getDatastoreID() == null )
                    {
                        rec.addField( volume.getDatastoreName() );
                    }
                    else
                    {
                        // Without a datastore id the name goes in as plain text. With one, it is
                        // paired with TYPE_DS like the replication table.
                        rec.addField( volume.getDatastoreID(), TYPE_DS,
                                volume.getDatastoreName() );
                    }

                    //vDiskTotalSize
                    String vDiskTotalSize =
                            volume.getVDiskTotalSize();
                    // Holds the vdisk total size shown in the totalSize column. It uses the same
                    // parse rule as the VM capacities, so a non-numeric value throws.
                    if( vDiskTotalSize != null && !vDiskTotalSize.isEmpty() )
                    {
                        rec.addField( CapacityConverter
                                .convertCapacity( Double
                                        .parseDouble( vDiskTotalSize ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }

                    //allocatedSize
                    String allocatedSize = volume.getAllocatedSize();
                    // Same parse rule: null or empty gives a null field, and a non-numeric value
                    // throws NumberFormatException.
                    if( allocatedSize != null && !allocatedSize.isEmpty() )
                    {
                        rec.addField( CapacityConverter
                                .convertCapacity( Double
                                        .parseDouble( allocatedSize ) ) );
                    }
                    else
                    {
                        rec.addField( null );
                    }

                    //Set vdisk columns
                    rec.addField( volume.getVMThPStatus() );
                    rec.addField( volume.getVDiskName() );

                    //Set storage disk columns
                    rec.addField( volume.getStorageDiskName() );

                    //Set array columns
                    rec.addField( volume.getStorageArrayName() );

                    if( (volume.getStorageArrayType() != null) )
                    {
                        ArrayType arrayType = null;
                        try
                        {
                            arrayType =
                                    ArrayType.valueOf( volume
                                            .getStorageArrayType() );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            rec.addField( volume.getStorageArrayType() );
                            //The argument did not match any defined values in the  
                            //ArrayType enum type
                            String msg =
                                    "ArrayType enum type has no constant "
                                            + "with the specified name "
                                            + volume.getStorageArrayType();
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        if( arrayType != null )
                        {
                            rec.addField( getArrayTypeString( arrayType ) );
                        }
                    }
                    else
                    {
                        // A null array type gives an empty cell.
                        rec.addField( "" );
                    }

                    //Set disk type
                    String diskType_string = volume.getStorageDiskType();

                    // Same enum-then-bundle fallback, using "ArrayDiskType." keys. Null gives "",
                    // and an unknown name or missing key shows the raw disk type.
                    if( diskType_string != null )
                    {
                        ArrayDiskType arrayDiskType = null;
                        try
                        {
                            arrayDiskType =
                                    ArrayDiskType.valueOf( diskType_string );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the  
                            //ArrayDiskType enum type
                            String msg =
                                    "ArrayDiskType enum type has no constant "
                                            + "with the specified name "
                                            + diskType_string;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedArrayDiskType = diskType_string;
                        if( arrayDiskType != null )
                        {
                            try
                            {
                                localizedArrayDiskType =
                                        resourceBundle.getString(
                                                "ArrayDiskType."
                                                        + arrayDiskType );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Paramater not found in properties file
                            }
                        }
                        rec.addField( localizedArrayDiskType );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    //Set host columns and id link
                    if( volume.getHostID() == null )
                    {
                        // Without a host id the host name is plain text. With one, it is paired
                        // with TYPE_HOST.
                        rec.addField( volume.getHostName() );
                    }
                    else
                    {
                        rec.addField( volume.getHostID(), TYPE_HOST,
                                volume.getHostName() );
                    }

                    // Constant.yes and Constant.no are looked up per row outside any try, so a
                    // missing key throws MissingResourceException out of the method.
                    if( volume.isCurrentOwner() )
                    {
                        rec.addField( resourceBundle.getString( "Constant.yes" ) );
                    }
                    else
                    {
                        rec.addField( resourceBundle.getString( "Constant.no" ) );
                    }

                    //Set path columns
                    rec.addField( volume.getHostPortWWN() );
                    rec.addField( volume.getArrayPortWWN() );
                    rec.addField( volume.getLunNumber() );
                    rec.addField( volume.getArrayControllerName() );
                    rec.addField( volume.getArrayPortName() );
                    rec.addField( volume.getHostGroupName() );

                    String accessMode = volume.getAccessMode();
                    // Same fallback with "ArrayPresentationHostAccess." keys. Null gives "", and
                    // otherwise the raw mode stays unless both lookups succeed.
                    if( accessMode != null )
                    {
                        ArrayPresentationHostAccess arrayPresentationHostAccess =
                                null;
                        try
                        {
                            arrayPresentationHostAccess =
                                    ArrayPresentationHostAccess
                                            .valueOf( accessMode );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the  
                            //ArrayPresentationHostAccess enum type
                            String msg =
                                    "ArrayPresentationHostAccess enum type has no constant "
                                            + "with the specified name "
                                            + accessMode;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedAccessMode = accessMode;
                        if( arrayPresentationHostAccess != null )
                        {
                            try
                            {
                                localizedAccessMode =
                                        resourceBundle
                                                .getString(
                                                        "ArrayPresentationHostAccess."
                                                                + arrayPresentationHostAccess );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Parameter not found in properties file
                            }
                        }
                        rec.addField( localizedAccessMode );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    String hostMode = volume.getHostMode();
                    // Same fallback with "ArrayPresentationHostMode." keys. Null gives "", and
                    // otherwise the raw mode stays unless both lookups succeed.
                    if( hostMode != null )
                    {
                        ArrayPresentationHostMode arrayPresentationHostMode =
                                null;
                        try
                        {
                            arrayPresentationHostMode =
                                    ArrayPresentationHostMode
                                            .valueOf( hostMode );
                        }
                        catch (IllegalArgumentException ex)
                        {
                            //The argument did not match any defined values in the  
                            //ArrayPresentationHostMode enum type
                            String msg =
                                    "ArrayPresentationHostMode enum type has no constant "
                                            + "with the specified name "
                                            + hostMode;
                            LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                        }
                        String localizedHostMode = hostMode;
                        if( arrayPresentationHostMode != null )
                        {
                            try
                            {
                                localizedHostMode =
                                        resourceBundle
                                                .getString(
                                                        "ArrayPresentationHostMode."
                                                                + arrayPresentationHostMode );
                            }
                            catch (MissingResourceException ex)
                            {
                                // Parameter not found in properties file
                            }
                        }
                        rec.addField( localizedHostMode );
                    }
                    else
                    {
                        rec.addField( "" );
                    }

                    // Preferred path is mapped by enum constant to fixed Constant.* labels, not to
                    // "ArrayDiskPreferredPath." keys. A null value gives a null field. A name that
                    // matches no constant makes the first valueOf throw IllegalArgumentException,
                    // and the catch adds the raw string instead, so the row still gets exactly one
                    // field here. A constant other than YES, NO or NO_PREFERENCE also gives a null
                    // field. A missing Constant.* key throws MissingResourceException, which is
                    // not caught here and ends the whole call.
                    try
                    {
                        if( volume.getPreferredPath() == null )
                        {
                            rec.addField( null );
                        }
                        else if( ArrayDiskPreferredPath.YES == ArrayDiskPreferredPath
                                .valueOf( volume.getPreferredPath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.yes" ) );
                        }
                        else if( ArrayDiskPreferredPath.NO == ArrayDiskPreferredPath
                                .valueOf( volume.getPreferredPath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.no" ) );
                        }
                        else if( ArrayDiskPreferredPath.NO_PREFERENCE == ArrayDiskPreferredPath
                                .valueOf( volume.getPreferredPath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.noPreference" ) );
                        }
                        else
                        // Parameter not defined
                        {
                            rec.addField( null );
                        }
                    }
                    catch (IllegalArgumentException ex)
                    {
                        rec.addField( volume.getPreferredPath() );
                        //The argument did not match any defined values in the  
                        //ArrayDiskPreferredPath enum type
                        String msg =
                                "ArrayDiskPreferredPath enum type has no constant "
                                        + "with the specified name "
                                        + volume.getPreferredPath();
                        LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                    }

                    // Active path follows the same pattern with VPathState and five Constant.*
                    // labels. Null or an untested constant gives a null field, and an unknown name
                    // shows the raw string after a debug log. A missing label key is not caught.
                    try
                    {
                        if( volume.getActivePath() == null )
                        {
                            rec.addField( null );
                        }
                        else if( VPathState.ACTIVE == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.active" ) );
                        }
                        else if( VPathState.STANDBY == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.standby" ) );
                        }
                        else if( VPathState.DEAD == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.dead" ) );

                        }
                        else if( VPathState.DISABLED == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.disabled" ) );

                        }
                        else if( VPathState.UNKNOWN == VPathState.valueOf( volume
                                .getActivePath() ) )
                        {
                            rec.addField( resourceBundle
                                    .getString( "Constant.unknown" ) );
                        }
                        else
                        // Parameter not defined
                        {
                            rec.addField( null );
                        }

                    }
                    catch (IllegalArgumentException ex)
                    {
                        rec.addField( volume.getActivePath() );
                        //The argument did not match any defined values in the  
                        //VPathState enum type
                        String msg =
                                "VPathState enum type has no constant "
                                        + "with the specified name "
                                        + volume.getActivePath();
                        LoggingHelper.log( Severity.DEBUG, msg, msg, null );
                    }

                    //Set path ID
                    rec.addField( volume.getPathID() );

                    recordList.add( rec );
                }
            }

            // Sorting happens only on this path. The other returns carry no rows.
            Table retVal =
                    new Table( vmToVolumesHeader, columnList, recordList );
            retVal.sort();

            return retVal;
        }

        return new Table( vmToVolumesHeader, columnList, recordList );
    }


    /**
     * Returns the storage disk table for one host. With a null or empty hostID, or no query bean,
     * it returns the column headers with no rows, and that empty table is not sorted. Exceptions
     * from the query bean and NumberFormatException from the capacity columns pass to the caller.
     */
    public Table getAllHostStorageDisksStrings(String serverUrl,
            String sessionId, String hostID) throws RemoteException,
            MgmtQueryException, NamingException, NotAuthenticatedException {
        String headerId = "storageDisksHeader";
        List<Column> columns = new ArrayList<Column>();

        // add the columns for the storage disk table
        columns.add(new Column(resourceBundle.getString("StorageDisks.identifier"), 200, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.array"), 100, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.arrayType"), 150, String.class,
                ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.datastoreOrRdm"), 100,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.type"), 100, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.paths"), 80, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.vmWareDiskIdentifier"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.pathID"), 100, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.PathId")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.raidLevel"), 120, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.totalSize"), 200, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.allocatedSize"), 200, String.class,
                resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.thin"), 150,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.diskType"), 100, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.pool"), 100,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.StoragePool")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.availableStoragePool"), 200, String.class, ""));
        columns.add(new Column(resourceBundle.getString("StorageDisks.emulationType"), 200,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskEmulationType")));
        columns.add(new Column(resourceBundle.getString("StorageDisks.isReplicated"), 100,
                String.class, resourceBundle.getString("Tooltip.StorageDisks.Replicated")));

        // create the storage disk table rows
        List<Record> rows = new ArrayList<Record>();
        // An empty hostID is treated like null, so the query bean is never asked about it.
        if (hostID != null && !hostID.isEmpty()) {
            MgmtQueryLocal queryBean = getQueryBean();
            if (queryBean == null) {
                return new Table(headerId, columns, rows);
            }
            // A null result is treated like an empty list and still gives a sorted, empty table.
            List<StorageDiskView> storages = queryBean.getHostStorageDisks(serverUrl, sessionId, hostID, false);

            if (storages != null) {
                for (StorageDiskView storage : storages) {
                    // The storage disk name is the record's identifier, and the column count sizes
                    // its field list.
                    Record record = new Record(storage.getStorageDiskName(), columns.size());
                    // Without a storage disk ID only the plain name is shown. Otherwise the
                    // three-argument form also carries the storage disk ID and the volume type label.
                    if (storage.getStorageDiskID() == null) {
                        record.addField(storage.getStorageDiskName());
                    } else {
                        record.addField(storage.getStorageDiskID(), resourceBundle.getString("Type.volume"), storage.getStorageDiskName());
                    }
                    record.addField(storage.getStorageArrayName());

                    // The enum lookup runs only on a non-null value, because Enum.valueOf throws
                    // NullPointerException for a null name rather than IllegalArgumentException.
                    if (storage.getStorageArrayType() != null) {
                        ArrayType arrayType = null;
                        try {
                            arrayType = ArrayType.valueOf(storage.getStorageArrayType());
                        } catch (IllegalArgumentException e) {
                            record.addField(storage.getStorageArrayType());
                            String message = "ArrayType enum type has no constant with the specified name " + storage.getStorageArrayType();
                            LoggingHelper.log(Severity.DEBUG, message , message, null);
                        }
                        if (arrayType != null) {
                            record.addField(getArrayTypeString(arrayType));
                        }
                    } else {
                        record.addField("");
                    }

                    // Same pattern as the disk name: the plain datastore name when there is no ID,
                    // otherwise the ID with the datastore type label.
                    if (storage.getDatastoreID() == null) {
                        record.addField(storage.getDatastoreName());
                    } else {
                        record.addField(storage.getDatastoreID(),resourceBundle.getString("Type.datastore"), storage.getDatastoreName());
                    }
                    record.addField(storage.getVMStoreType());
                    record.addField(storage.getVMNumberOfPaths());
                    record.addField(storage.getVMDiskName());
                    record.addField(storage.getPathID());
                    // A null RAID level is added as a null field, not the empty string the array
                    // type column uses.
                    if (storage.getStorageRaidLevel() == null) {
                        record.addField(storage.getStorageRaidLevel());
                    } else {
                        // Unknown RAID level names are logged at debug level and shown as
                        // received. Known ones are shown as the bundle text under
                        // "ArrayRAIDLevel." plus the constant name, or as received if that key is
                        // missing.
                        ArrayRAIDLevel arrayRaid = null;
                        try {
                            arrayRaid = ArrayRAIDLevel.valueOf(storage.getStorageRaidLevel());
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayRAIDLevel enum type has no constant with the specified name " + storage.getStorageRaidLevel();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);
                        }
                        String sArrayRaid = null;
                        if (arrayRaid != null) {
                            try {
                                sArrayRaid = resourceBundle.getString("ArrayRAIDLevel." + arrayRaid);
                            } catch (MissingResourceException e) {
                                sArrayRaid = storage.getStorageRaidLevel();
                            }
                        } else {
                            sArrayRaid = storage.getStorageRaidLevel();
                        }
                        record.addField(sArrayRaid);
                    }

                    // This variable is reused for the three capacity columns: requested, allocated
                    // and pool capacity.
                    String CapacityString = storage.getStorageRequestedCapacity();
                    if (CapacityString != null && !CapacityString.isEmpty()) {
                        // The value must parse as a double. A non-numeric string throws
                        // NumberFormatException, which is not caught here and aborts the whole
                        // table. Null or empty gives a null field.
                        record.addField((CapacityConverter.convertCapacity(Double.parseDouble(CapacityString))));
                    } else {
                        record.addField(null);
                    }

                    CapacityString = storage.getStorageAllocatedCapacity();
                    if (CapacityString != null && !CapacityString.isEmpty()) {
                        record.addField((CapacityConverter.convertCapacity(Double.parseDouble(CapacityString))));
                    } else {
                        record.addField(null);
                    }

                    // Exactly one of the two labels is always added, so this column is never
                    // empty.
                    if (storage.isThinProvisioned()) {
                        record.addField(resourceBundle.getString("Constant.thin"));
                    } else {
                        record.addField(resourceBundle.getString("Constant.normal"));
                    }

                    // Same lookup as the RAID level. A null type stays null, an unknown name is
                    // shown as received, and a missing "ArrayDiskType." key falls back to the raw
                    // string.
                    if (storage.getStorageDiskType() == null) {
                        record.addField(storage.getStorageDiskType());
                    } else {
                        ArrayDiskType arrayDiskType = null;
                        try {
                            arrayDiskType = ArrayDiskType.valueOf(storage.getStorageDiskType());
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayDiskType enum type has no constant with the specified name " + storage.getStorageDiskType();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);
                        }
                        String sArrayDiskType = null;
                        if (arrayDiskType != null) {
                            try {
                                sArrayDiskType = resourceBundle.getString("ArrayDiskType." + arrayDiskType);
                            } catch (MissingResourceException e) {
                                sArrayDiskType = storage.getStorageDiskType();
                            }
                        } else {
                            sArrayDiskType = storage.getStorageDiskType();
                        }
                        record.addField(sArrayDiskType);
                    }

                    record.addField(storage.getStoragePoolName());

                    CapacityString = storage.getStoragePoolCapacity();
                    if (CapacityString != null && !CapacityString.isEmpty()) {
                        record.addField((CapacityConverter.convertCapacity(Double.parseDouble(CapacityString))));
                    } else {
                        record.addField(null);
                    }

                    record.addField(storage.getStorageEmulationType());
                    // Like the thin column, this always gets a yes or no label.
                    if (storage.isReplicated()) {
                        record.addField(resourceBundle.getString("Constant.yes"));
                    } else {
                        record.addField(resourceBundle.getString("Constant.no"));
                    }

                    rows.add(record);
                }
            }
            // Rows are sorted only when the host query ran; the early returns give unsorted
            // tables.
            Table table = new Table(headerId, columns, rows);
            table.sort();
            return table;
        } else {
            return new Table(headerId, columns, rows);
        }
    }


    /**
     * Returns the HBA table for one host, with three columns: device name, adapter type and WWN.
     * It follows the same rules as the storage disk table for a null or empty hostID, a missing
     * query bean and a null result.
     */
    public Table getAllHostHBAsStrings(String serverUrl, String sessionId, String hostID)
            throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        String headerId = "hbasHeader";
        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("HBA.deviceIdentifier"), 150, String.class,
                resourceBundle.getString("Tooltip.HBAS.VMwareDeviceIdentifier")));
        columns.add(new Column(resourceBundle.getString("HBA.type"), 100,
                String.class, resourceBundle.getString("Tooltip.HBAS.Type")));
        columns.add(new Column(resourceBundle.getString("HBA.wwn"), 100,
                String.class, ""));

        List<Record> rows = new ArrayList<Record>();
        if (hostID != null && !hostID.isEmpty()) {
            MgmtQueryLocal queryBean = getQueryBean();
            if (queryBean == null) {
                return new Table(headerId, columns, rows);
            }
            List<HBAView> hbas = queryBean.getHostHBAs(serverUrl, sessionId, hostID, false);

            if (hbas != null) {
                for (HBAView hba : hbas) {
                    // The device name is both the record identifier and the first field.
                    Record record = new Record(hba.getDeviceName(),
                            columns.size());
                    record.addField(hba.getDeviceName());
                    // A null adapter type gives an empty string. Unknown names and missing
                    // "VHostBusAdapterType." keys fall back to the raw device type string.
                    if (hba.getDeviceType() != null) {
                        VHostBusAdapterType deviceType = null;
                        try {
                            deviceType = VHostBusAdapterType.valueOf(hba.getDeviceType());
                        } catch (IllegalArgumentException e) {
                            String message = "VHostBusAdapterType enum type has no constant with the specified name " + hba.getDeviceType();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);
                        }
                        String sDeviceType = null;
                        if (deviceType != null) {
                            try {
                                sDeviceType = resourceBundle.getString("VHostBusAdapterType." + deviceType);
                            } catch (MissingResourceException e) {
                                sDeviceType = hba.getDeviceType();

                            }
                        } else {
                            sDeviceType = hba.getDeviceType();
                        }
                        record.addField(sDeviceType);
                    } else {
                        record.addField("");

                    }
                    record.addField(hba.getDeviceWWN());

                    rows.add(record);
                }
            }

            Table table = new Table(headerId, columns, rows);
            table.sort();
            return table;
        } else {
            return new Table(headerId, columns, rows);
        }
    }


    /**
     * Returns the path table for one host, with fifteen columns and one row per path. It follows
     * the same empty-table rules as the other two methods. A non-numeric port speed throws
     * NumberFormatException to the caller.
     */
    public Table getAllHostPathsStrings(String serverUrl, String sessionId, String hostID)
            throws RemoteException, MgmtQueryException, NamingException,
            NotAuthenticatedException {
        List<Record> rows = new ArrayList<Record>(0);
        String headerId = "pathsHeader";
        List<Column> columns = new ArrayList<Column>();

        columns.add(new Column(resourceBundle.getString("Paths.diskIdentifier"), 200, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
        columns.add(new Column(resourceBundle.getString("Paths.storageArray"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.ArrayName")));
        columns.add(new Column(resourceBundle.getString("Paths.hostWWN"), 150, String.class,
                ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayWWN"), 150, String.class,
                ""));
        columns.add(new Column(resourceBundle.getString("Paths.lun"), 80, String.class,
                ""));

        columns.add(new Column(resourceBundle.getString("Paths.arrayType"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.arrayController"), 120,
                String.class, resourceBundle.getString("Tooltip.Paths.ArrayController")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPort"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.ArrayPort")));
        columns.add(new Column(resourceBundle.getString("Paths.hostGroup"), 150,
                String.class, resourceBundle.getString("Tooltip.Paths.Hostgroup")));
        columns.add(new Column(resourceBundle.getString("Paths.access"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.HostAccess")));
        columns.add(new Column(resourceBundle.getString("Paths.arrayPortSpeed"), 150,
                String.class, ""));
        columns.add(new Column(resourceBundle.getString("Paths.hostMode"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.HostMode")));
        columns.add(new Column(resourceBundle.getString("Paths.preferredPath"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.PreferredPath")));
        columns.add(new Column(resourceBundle.getString("Paths.isActivePath"), 100,
                String.class, resourceBundle.getString("Tooltip.Paths.ActivePath")));
        columns.add(new Column(resourceBundle.getString("Paths.pathID"), 100, String.class,
                resourceBundle.getString("Tooltip.Paths.PathId")));

        if (hostID != null && !hostID.isEmpty()) {
            MgmtQueryLocal queryBean = getQueryBean();
            if (queryBean == null) {
                return new Table(headerId, columns, rows);
            }
            List<PathView> paths = queryBean.getHostPaths(serverUrl, sessionId,
                    hostID, false);
            if (paths != null) {
                for (PathView pathview : paths) {
                    // The disk ID is both the record identifier and the first field.
                    Record record = new Record(pathview.getDiskID(), columns.size());
                    record.addField(pathview.getDiskID());
                    record.addField(pathview.getArrayName());
                    record.addField(pathview.getHostPortWWN());
                    record.addField(pathview.getArrayPortWWN());
                    record.addField(pathview.getLunNumber());

                    record.addField(getArrayTypeString(pathview.getArrayType()));
                    record.addField(pathview.getArrayControllerName());
                    record.addField(pathview.getArrayPortName());
                    record.addField(pathview.getHostGroupName());
                    // A null access mode gives an empty string. Otherwise it follows the same
                    // lookup with a raw-string fallback as the other enum columns.
                    if (pathview.getAccessMode() != null) {
                        String sHostAccessMode = null;
                        ArrayPresentationHostAccess hostAccessMode = null;
                        try {
                            hostAccessMode = ArrayPresentationHostAccess.valueOf(pathview.getAccessMode());;
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayPresentationHostAccess enum type has no constant with the specified name " + pathview.getAccessMode();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);;
                        }
                        if (hostAccessMode != null) {
                            try {
                                sHostAccessMode = resourceBundle.getString("ArrayPresentationHostAccess." + hostAccessMode);
                            } catch (MissingResourceException e) {
                                sHostAccessMode = pathview.getAccessMode();
                            }
                        } else {
                            sHostAccessMode = pathview.getAccessMode();
                        }

                        record.addField(sHostAccessMode);
                    } else {
                        record.addField("");
                    }

                    // AUTO and NOT_CONNECTED are checked first because they are not numbers. Any
                    // other non-empty value must parse as a long or Long.parseLong throws.
                    String portSpeed = pathview.getArrayPortSpeed();
                    if (portSpeed != null && !portSpeed.isEmpty()) {
                        if (ArrayPortSpeed.AUTO.toString().equals(portSpeed)) {
                            record.addField(resourceBundle.getString("Constant.auto"));
                        } else if (ArrayPortSpeed.NOT_CONNECTED.toString().equals(portSpeed)) {
                            record.addField(resourceBundle.getString("Constant.notConnected"));
                        } else {
                            record.addField(CapacityConverter.convertSpeed(Long.parseLong(portSpeed)));
                        }
                    } else {
                        record.addField(null);
                    }

                    // A null host mode gives an empty string. Unknown names and missing
                    // "ArrayPresentationHostMode." keys fall back to the raw value.
                    if (pathview.getHostMode() != null) {
                        String sHostMode = null;
                        ArrayPresentationHostMode hostMode = null;
                        try {
                            hostMode = ArrayPresentationHostMode.valueOf(pathview.getHostMode());
                        } catch (IllegalArgumentException e) {
                            String message = "ArrayPresentationHostMode enum type has no constant with the specified name " + pathview.getHostMode();
                            LoggingHelper.log(Severity.DEBUG, message, message, null);;
                        }
                        if (hostMode != null) {
                            try {
                                sHostMode = resourceBundle.getString("ArrayPresentationHostMode." + hostMode);
                            } catch (MissingResourceException e) {
                                sHostMode = pathview.getHostMode();
                            }
                        } else {
                            sHostMode = pathview.getHostMode();
                        }

                        record.addField(sHostMode);
                    } else {
                        record.addField("");
                    }

                    // All valueOf calls for this column share one catch. An unknown name throws
                    // before any addField in the try block runs, so the catch adds the single
                    // field for this column: the raw preferred path string. A null value gives a
                    // null field and skips valueOf.
                    try {
                        if (pathview.getPreferredPath() == null) {
                            record.addField(null);
                        } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(pathview.getPreferredPath()))) {
                            record.addField(resourceBundle.getString("Constant.yes"));
                        } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(pathview.getPreferredPath()))) {
                            record.addField(resourceBundle.getString("Constant.no"));
                        } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(pathview.getPreferredPath()))) {
                            record.addField(resourceBundle.getString("Constant.noPreference"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException e) {
                        record.addField(pathview.getPreferredPath());
                        String message = "ArrayDiskPreferredPath enum type has no constant with the specified name " + pathview.getPreferredPath();
                        LoggingHelper.log(Severity.DEBUG, message, message, null);;
                    }

                    // Same scheme as the preferred path column. The five known path states map to
                    // bundle labels, any other constant gives null, and an unknown name adds the
                    // raw string once through the catch.
                    try {
                        if (pathview.getActivePath() == null) {
                            record.addField(null);
                        } else if (VPathState.ACTIVE.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.active"));
                        } else if (VPathState.STANDBY.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.standby"));
                        } else if (VPathState.DEAD.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.dead"));
                        } else if (VPathState.DISABLED.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.disabled"));
                        } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(pathview.getActivePath()))) {
                            record.addField(resourceBundle.getString("Constant.unknown"));
                        } else {
                            record.addField(null);
                        }
                    } catch (IllegalArgumentException e) {
                        record.addField(pathview.getActivePath());
                        String message = "VPathState enum type has no constant with the specified name " + pathview.getActivePath();
                        LoggingHelper.log(Severity.DEBUG, message, message, null);;
                    }

                    record.addField(pathview.getPathID());

                    rows.add(record);
                }
            }
            Table table = new Table(headerId, columns, rows);
            table.sort();
            return table;
        } else {
            return new Table(headerId, columns, rows);
        }
    }




    /**
     * Builds one row of 15 display strings per host path. The column order is fixed by the add
     * calls below and must stay in step with whatever renders the rows. A null or empty host
     * ID, or no query bean, yields an empty list rather than an error.
     */
    public List<List<String>> OLD_getAllHostPathsStrings(String serverUrl, String sessionId, String hostId) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {

        List<List<String>> data = new ArrayList<List<String>>();

        if ((hostId == null) || hostId.isEmpty()) {
            return data;
        }

        MgmtQueryLocal queryBean = getQueryBean();
        if (queryBean == null) {
            return data;
        }

        List<PathView> hps = queryBean.getHostPaths(serverUrl, sessionId, hostId, false);
        if (hps != null) {
            for (PathView hp : hps) {
                List<String> rowVals = new ArrayList<String>();

                rowVals.add(hp.getDiskID());
                rowVals.add(hp.getArrayName());
                rowVals.add(hp.getHostPortWWN());
                rowVals.add(hp.getArrayPortWWN());
                rowVals.add(hp.getLunNumber());
                rowVals.add(getArrayTypeString(hp.getArrayType()));
                rowVals.add(hp.getArrayControllerName());
                rowVals.add(hp.getArrayPortName());
                rowVals.add(hp.getHostGroupName());

                // A null access mode gives "" rather than null, so this cell is not turned into
                // "&nbsp;" below. A name with no enum constant, or a constant with no bundle key,
                // falls back to the raw value. That value is shown as-is rather than failing the
                // row.
                String access = hp.getAccessMode();
                if (access != null) {
                    String accessStr = null;
                    ArrayPresentationHostAccess apha = null;
                    try {
                        apha = ArrayPresentationHostAccess.valueOf(access);
                    } catch (IllegalArgumentException e) {
                        accessStr = access;
                        String message = "ArrayPresentationHostAccess enum type has no constant with the specified name " + access;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (apha != null) {
                        try {
                            accessStr = resourceBundle.getString("ArrayPresentationHostAccess." + apha);
                        } catch (MissingResourceException e) {
                            accessStr = access;
                        }
                    }

                    rowVals.add(accessStr);
                } else {
                    rowVals.add("");
                }


                // A null or empty speed gives null, which later becomes "&nbsp;". Any value other
                // than the AUTO or NOT_CONNECTED names must parse as a long before it is
                // converted.
                String speed = hp.getArrayPortSpeed();
                if ((speed != null) && !speed.isEmpty()) {
                    if (ArrayPortSpeed.AUTO.toString().equals(speed)) {
                        rowVals.add(resourceBundle.getString("Constant.auto"));
                    } else if (ArrayPortSpeed.NOT_CONNECTED.toString().equals(speed)) {
                        rowVals.add(resourceBundle.getString("Constant.notConnected"));
                    } else {
                        speed = CapacityConverter.convertSpeed(Long.parseLong(speed));
                        rowVals.add(speed);
                    }
                } else {
                    rowVals.add(null);
                }

                // Same fallback rules as the access mode: null gives "", and an unknown name or a
                // missing bundle key shows the raw value.
                String mode = hp.getHostMode();
                if (mode != null) {
                    String modeStr = null;
                    ArrayPresentationHostMode aphm = null;
                    try {
                        aphm = ArrayPresentationHostMode.valueOf(mode);
                    } catch (IllegalArgumentException e) {
                        modeStr = mode;
                        String message = "ArrayPresentationHostMode enum type has no constant with the specified name " + mode;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (aphm != null) {
                        try {
                            modeStr = resourceBundle.getString("ArrayPresentationHostMode." + aphm);
                        } catch (MissingResourceException e) {
                            modeStr = mode;
                        }
                    }

                    rowVals.add(modeStr);
                } else {
                    rowVals.add("");
                }

                // Null gives a null cell. A name that is not an ArrayDiskPreferredPath constant
                // makes valueOf throw. The catch then shows the raw value and logs it at debug
                // level, so the row is still built.
                try {
                    if (hp.getPreferredPath() == null) {
                        rowVals.add(null);
                    } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(hp.getPreferredPath()))) {
                        rowVals.add(resourceBundle.getString("Constant.yes"));
                    } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(hp.getPreferredPath()))) {
                        rowVals.add(resourceBundle.getString("Constant.no"));
                    } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(hp.getPreferredPath()))) {
                        rowVals.add(resourceBundle.getString("Constant.noPreference"));
                    } else {
                        rowVals.add(null);
                    }
                } catch (IllegalArgumentException e) {
                    rowVals.add(hp.getPreferredPath());
                    String message = "ArrayDiskPreferredPath enum type has no constant with the specified name " + hp.getPreferredPath();
                    LoggingHelper.log(Severity.DEBUG, message, message, null);
                }

                // Same handling as the preferred path. Null gives a null cell, and a name outside
                // VPathState is shown raw and logged.
                try {
                    if (hp.getActivePath() == null) {
                        rowVals.add(null);
                    } else if (VPathState.ACTIVE.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.active"));
                    } else if (VPathState.STANDBY.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.standby"));
                    } else if (VPathState.DEAD.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.dead"));
                    } else if (VPathState.DISABLED.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.disabled"));
                    } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.unknown"));
                    } else {
                        rowVals.add(null);
                    }
                } catch (IllegalArgumentException e) {
                    rowVals.add(hp.getActivePath());
                    String message = "VPathState enum type has no constant with the specified name " + hp.getActivePath();
                    LoggingHelper.log(Severity.DEBUG, message, message, null);
                }
                rowVals.add(hp.getPathID());

                // Only null cells are replaced, so they render as a non-breaking space in HTML.
                // Cells that are already "" stay empty.
                java.util.Collections.replaceAll(rowVals, null, "&nbsp;");
                data.add(rowVals);
            }
        }

        // Sorting happens after every row is built, so the order comes from TableDataComparator
        // and not from the order the query returned.
        Collections.sort(data, new TableDataComparator());
        return data;
    }

    /**
     * Get the replications data for a host.
     *
     * @return Table table header and record data for the host replications
     */
    public Table getAllHostReplicationsStrings(String serverUrl, String sessionId, String hostId)
            throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {
        // There are nine header columns. The addField calls for each record must follow this exact
        // order, because each record is sized from hrHeader.size().
        List<Column> hrHeader = new ArrayList<Column>();
        hrHeader.add(new Column(resourceBundle.getString("Replications.diskIdentifier"), 200, String.class, resourceBundle.getString("Tooltip.Replications.SourceDiskName")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.storageArray"), 100, String.class, resourceBundle.getString("Tooltip.Replications.SourceArray")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.replicaType"), 100, String.class, resourceBundle.getString("Tooltip.Replications.ReplicaType")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.replicaName"), 150, String.class, ""));
        hrHeader.add(new Column(resourceBundle.getString("Replications.replicaArray"), 100, String.class, resourceBundle.getString("Tooltip.Replications.ReplicaArray")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.status"), 100, String.class, ""));
        hrHeader.add(new Column(resourceBundle.getString("Replications.group"), 150, String.class, resourceBundle.getString("Tooltip.Replications.ReplicationGroup")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.datastoreName"), 100, String.class, ""));
        hrHeader.add(new Column(resourceBundle.getString("Replications.datastoreType"), 100, String.class, ""));

        List<Record> hrData = new ArrayList<Record>();

        // Even with no data, the table keeps its header, so the columns still appear.
        if ((hostId == null) || hostId.isEmpty()) {
            return new Table("replicasHeader", hrHeader, hrData);
        }

        MgmtQueryLocal queryBean = getQueryBean();
        if (queryBean == null) {
            return new Table("replicasHeader", hrHeader, hrData);
        }

        List<ReplicationView> hrs = queryBean.getHostReplications(serverUrl, sessionId, hostId, false);
        if (hrs != null) {
            for (ReplicationView hr : hrs) {
                // The disk ID keys the record and is also its first field.
                Record rec = new Record(hr.getDiskID(), hrHeader.size());
                rec.addField(hr.getDiskID());
                rec.addField(hr.getArrayName());

                // A null replica type gives "". An unknown type name, or a known type with no
                // bundle key, shows the raw value.
                String type = hr.getReplicaType();
                if (type != null) {
                    String typeStr = null;
                    ArrayReplicationType art = null;
                    try {
                        art = ArrayReplicationType.valueOf(type);
                    } catch (IllegalArgumentException e) {
                        typeStr = type;
                        String message = "ArrayReplicationType enum type has no constant with the specified name " + type;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (art != null) {
                        try {
                            typeStr = resourceBundle.getString("ArrayReplicationType." + art);
                        } catch (MissingResourceException e) {
                            typeStr = type;
                        }
                    }

                    rec.addField(typeStr);
                } else {
                    rec.addField("");
                }

                rec.addField(hr.getReplicaName());
                rec.addField(hr.getReplicaArray());

                // Status uses the same rules: null gives "", and an unknown name or a missing
                // bundle key keeps the raw status.
                String status = hr.getReplicaStatus();
                if (status != null) {
                    String statusStr = null;
                    ArrayReplicationStatus ars = null;
                    try {
                        ars = ArrayReplicationStatus.valueOf(status);
                    } catch (IllegalArgumentException e) {
                        statusStr = status;
                        String message = "ArrayReplicationStatus enum type has no constant with the specified name " + status;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (ars != null) {
                        try {
                            statusStr = resourceBundle.getString("ArrayReplicationStatus." + ars);
                        } catch (MissingResourceException e) {
                            statusStr = status;
                        }
                    }

                    rec.addField(statusStr);
                } else {
                    rec.addField("");
                }
                rec.addField(hr.getReplicationGroup());
                // Without a store ID, only the store name is added. With one, the field also
                // carries the ID and the datastore type label next to the name.
                if (hr.getStoreID() == null) {
                    rec.addField(hr.getStoreName());
                } else {
                    rec.addField(hr.getStoreID(), TYPE_DS, hr.getStoreName());
                }
                rec.addField(hr.getStoreType());

                hrData.add(rec);
            }
        }

        // The table is sorted once, after all records have been added.
        Table allReplicas = new Table("replicasHeader", hrHeader, hrData);
        allReplicas.sort();
        return allReplicas;

    }




    /**
     * Returns all host to volume data for a given host id as a table.
     *
     * @throws RemoteException
     * @throws MgmtQueryException
     * @throws NotAuthenticatedException
     * @throws NamingException
     */
    private Table getAllHostVMToVolumesStrings(String serverUrl, String sessionId, String hostId) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {

        // The list starts at zero capacity because the early returns below reuse it for an empty
        // table that still carries all 27 headers. ensureCapacity sizes it once the row count is
        // known.
        final ArrayList<Record> tableData = new ArrayList<>(0);

        final String headerId = "vmToVolumesHeader";

        final List<Column> headerNames = new ArrayList<>();

        // 0 - VMToVolumes.vmName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.vmName"), 200, String.class, ""));

        // 1 - VMToVolumes.provisionedCapacity
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.provisionedCapacity"), 100, String.class, resourceBundle.getString("Tooltip.VirtualMachine.VMDKProvisionedCapacity")));

        // 2 - VMToVolumes.allocatedCapacity
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.allocatedCapacity"), 100, String.class, resourceBundle.getString("Tooltip.VirtualMachine.VMDKUsedCapacity")));

        // 3 - VMToVolumes.pathName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.pathName"), 100, String.class, ""));

        // 4 - VMToVolumes.vDiskType
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.vDiskType"), 100, String.class, ""));

        // 5 - VMToVolumes.datastoreName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.datastoreName"), 150, String.class, ""));

        // 6 - VMToVolumes.totalSize
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.totalSize"), 100, String.class, resourceBundle.getString("Tooltip.Datastore.VMDKProvisionedCapacity")));

        // 7 - VMToVolumes.allocatedSize
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.allocatedSize"), 100, String.class, resourceBundle.getString("Tooltip.Datastore.VMDKUsedCapacity")));

        // 8 - VMToVolumes.thin
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.thin"), 100, String.class, resourceBundle.getString("Tooltip.VirtualDisks.VMwareProvisioned")));

        // 9 - VMToVolumes.vDiskName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.vDiskName"), 150, String.class, ""));

        // 10 - VMToVolumes.diskName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.diskName"), 100, String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));

        // 11 - VMToVolumes.arrayName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayName"), 100, String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));

        // 12 - VMToVolumes.arrayType
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayType"), 100, String.class, ""));

        // 13 - VMToVolumes.diskType
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.diskType"), 100, String.class, ""));

        // 14 - VMToVolumes.hostName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostName"), 100, String.class, ""));

        // 15 - VMToVolumes.currentOwner
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.currentOwner"), 100, String.class, ""));

        // 16 - VMToVolumes.hostPortWWN
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostPortWWN"), 100, String.class, ""));

        // 17 - VMToVolumes.arrayPortWWN
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayPortWWN"), 100, String.class, ""));

        // 18 - VMToVolumes.lun
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.lun"), 100, String.class, ""));

        // 19 - VMToVolumes.controller
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.controller"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayController")));

        // 20 - VMToVolumes.arrayPortName
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.arrayPortName"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayPort")));

        // 21 - VMToVolumes.hostGroup
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostGroup"), 100, String.class, resourceBundle.getString("Tooltip.Paths.Hostgroup")));

        // 22 - VMToVolumes.access
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.access"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostAccess")));

        // 23 - VMToVolumes.hostMode
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.hostMode"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostMode")));

        // 24 - VMToVolumes.preferredPath
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.preferredPath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.PreferredPath")));

        // 25 - VMToVolumes.isActivePath
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.isActivePath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ActivePath")));

        // 26 - VMToVolumes.pathID
        headerNames.add(new Column(resourceBundle.getString("VMToVolumes.pathID"), 100, String.class, resourceBundle.getString("Tooltip.Paths.PathId")));

        // if no host is specified return empty table
        if (hostId == null || hostId.isEmpty()) {
            // Without a host id no query is made, and the header-only table is returned unsorted.
            return new Table(headerId, headerNames, tableData);
        }

        final MgmtQueryLocal mgmtQuery = getQueryBean();
        
        if (mgmtQuery == null) {
            // A null query bean also yields the header-only table instead of an exception.
            return new Table(headerId, headerNames, tableData);
        }

        final List<VMToVolumeView> vmToVolumeViews = mgmtQuery.getHostVMToVolumes(serverUrl, sessionId, hostId, false);

        // A null result is treated as no rows. Unlike the two earlier returns, this empty table is
        // sorted before it is returned.
        if (vmToVolumeViews == null) {
            final Table table = new Table(headerId, headerNames, tableData);
            table.sort();
            return table;
        }

        // This is only a capacity hint; the rows are still added one by one below.
        tableData.ensureCapacity(vmToVolumeViews.size());

        for (VMToVolumeView vmToVolumeView : vmToVolumeViews) {

            // Every row must receive exactly one addField per column, in header order 0 to 26.
            // Each branch below adds a single field, using null or "" as a placeholder where
            // needed. A missing or doubled field shifts every later value under the wrong header.
            final Record record = new Record(vmToVolumeView.getVMName(), headerNames.size());

            // 0 - VM name
            if (vmToVolumeView.getVMId() == null) {
                // no vm id, so the name is shown without a link
                record.addField(vmToVolumeView.getVMName());
            } else {
                // vm name and id are filled out, so link to an item

                // set type
                final String type;
                if (vmToVolumeView.isTemplate()) {
                    type = TYPE_TEMPLATE;
                } else {
                    type = TYPE_VM;
                }

                // The three-argument form builds a link field from id, type label and display
                // name. Templates get TYPE_TEMPLATE instead of TYPE_VM, so the two are linked with
                // different types.
                record.addField(vmToVolumeView.getVMId(), type, vmToVolumeView.getVMName());
            }

            // 1 - Provisioned capacity
            {
                String vmdkProvisionCapacity = vmToVolumeView.getVMDK_RDMProvisionedCapacity();
                if (vmdkProvisionCapacity != null && !vmdkProvisionCapacity.isEmpty()) {
                    // The capacity text must parse as a double. A NumberFormatException is not
                    // caught here and ends the whole table build. A null or empty value gives a
                    // null field, not zero.
                    vmdkProvisionCapacity = CapacityConverter.convertCapacity(Double.parseDouble(vmdkProvisionCapacity));
                    record.addField(vmdkProvisionCapacity);
                } else {
                    record.addField(null);
                }
            }

            // 2 - Allocated capacity
            {
                String vmdkUsedCapacity = vmToVolumeView.getVMDK_RDMUsedCapacity();
                if (vmdkUsedCapacity != null && !vmdkUsedCapacity.isEmpty()) {
                    vmdkUsedCapacity = CapacityConverter.convertCapacity(Double.parseDouble(vmdkUsedCapacity));
                    record.addField(vmdkUsedCapacity);
                } else {
                    record.addField(null);
                }
            }

            // Columns 3 and 4 are copied from the view unchanged.
            record.addField(vmToVolumeView.getVDiskPath());
            record.addField(vmToVolumeView.getVDiskType());

            // 5 - Datastore Name and Type
            if (vmToVolumeView.getDatastoreID() == null) {
                // no datastore id for link
                record.addField(vmToVolumeView.getDatastoreName());
            } else {
                final String type = TYPE_DS;
                // Datastore links always use the datastore type label. The plain name is used only
                // when the id is null.
                record.addField(vmToVolumeView.getDatastoreID(), type, vmToVolumeView.getDatastoreName());
            }

            // 6 - Total size
            {
                String totalSize = vmToVolumeView.getVDiskTotalSize();
                if (totalSize != null && !totalSize.isEmpty()) {
                    totalSize = CapacityConverter.convertCapacity(Double.parseDouble(totalSize));
                    record.addField(totalSize);
                } else {
                    record.addField(null);
                }
            }

            // 7 - Allocated size
            {
                String allocatedSize = vmToVolumeView.getAllocatedSize();
                if (allocatedSize != null && !allocatedSize.isEmpty()) {
                    allocatedSize = CapacityConverter.convertCapacity(Double.parseDouble(allocatedSize));
                    record.addField(allocatedSize);
                } else {
                    record.addField(null);
                }
            }

            // Columns 8 to 11 are copied as received, with no enum or capacity conversion.
            record.addField(vmToVolumeView.getVMThPStatus());
            record.addField(vmToVolumeView.getVDiskName());
            record.addField(vmToVolumeView.getStorageDiskName());
            record.addField(vmToVolumeView.getStorageArrayName());

            // 12 - Array Type
            if (vmToVolumeView.getStorageArrayType() != null) {
                // convert enum to localized string
                ArrayType arrayType = null;
                try {
                    // When valueOf throws, the catch adds the raw text and arrayType stays null,
                    // so nothing more is added below. When it succeeds, the field is added only at
                    // the getArrayTypeString call. Either way the row gains exactly one field for
                    // column 12.
                    arrayType = ArrayType.valueOf(vmToVolumeView.getStorageArrayType());
                } catch (IllegalArgumentException ex) {
                    record.addField(vmToVolumeView.getStorageArrayType());
                    LoggingHelper.log(Severity.DEBUG, "ArrayType enum type has no constant with the specified name " + vmToVolumeView.getStorageArrayType(), "ArrayType enum type has no constant with the specified name " + vmToVolumeView.getStorageArrayType(), null);

                }
                if (arrayType != null) {
                    record.addField(getArrayTypeString(arrayType));
                }

            } else {
                // A null array type shows "". A null host id or null preferred path shows null
                // instead.
                record.addField("");
            }

            // 13 - ArrayDiskType
            String arrayDiskTypeString = vmToVolumeView.getStorageDiskType();
            if (arrayDiskTypeString != null) {
                // convert enum to localized string
                ArrayDiskType arrayDiskType = null;

                // enum throws IllegalArgumentException if name isnt found
                try {
                    arrayDiskType = ArrayDiskType.valueOf(arrayDiskTypeString);
                } catch (IllegalArgumentException ex) {
                    // in case the api returns unsupported value just display the value as received from api
                    LoggingHelper.log(Severity.DEBUG, "ArrayDiskType enum type has no constant with the specified name " + arrayDiskTypeString, "ArrayDiskType enum type has no constant with the specified name " + arrayDiskTypeString, null);
                }

                // if no enum was found then use string instead of error
                if (arrayDiskType != null) {
                    try {
                        // The key is "ArrayDiskType." followed by the constant's string form. If
                        // the bundle has no such key, MissingResourceException is swallowed and
                        // the raw API text is shown unchanged.
                        arrayDiskTypeString = resourceBundle.getString("ArrayDiskType." + arrayDiskType);
                    } catch (MissingResourceException e) {
                        // no string for this enum was found, keep the value as received from api
                    }
                }

                record.addField(arrayDiskTypeString);

            } else {
                record.addField("");
            }


            // 14 - Host Name and Type
            if (vmToVolumeView.getHostID() == null) {
                // no host id for link
                record.addField(null);
            } else {
                // A missing host id puts null in the column rather than the host name. This
                // differs from the VM and datastore columns, which fall back to the plain name.
                final String name = vmToVolumeView.getHostName();
                final String type = TYPE_HOST;
                record.addField(vmToVolumeView.getHostID(), type, name);
            }

            // 15 - Current Owner
            if (vmToVolumeView.isCurrentOwner()) {
                // isCurrentOwner gives a primitive boolean, so this column always shows the
                // localized yes or no and is never blank.
                record.addField(resourceBundle.getString("Constant.yes"));
            } else {
                record.addField(resourceBundle.getString("Constant.no"));
            }

            // Columns 16 to 21 are copied as received. The order here must match the header
            // entries 16 to 21.
            record.addField(vmToVolumeView.getHostPortWWN());
            record.addField(vmToVolumeView.getArrayPortWWN());
            record.addField(vmToVolumeView.getLunNumber());
            record.addField(vmToVolumeView.getArrayControllerName());
            record.addField(vmToVolumeView.getArrayPortName());
            record.addField(vmToVolumeView.getHostGroupName());

            // 22 - Access
            if (vmToVolumeView.getAccessMode() != null) {
                String hostAccessString = vmToVolumeView.getAccessMode();

                ArrayPresentationHostAccess hostAccess = null;

                // enum throws IllegalArgumentException if name isn't found
                try {
                    hostAccess = ArrayPresentationHostAccess.valueOf(vmToVolumeView.getAccessMode());
                } catch (IllegalArgumentException e) {
                    // in case the api returns unsupported value just display the value as received from api
                    LoggingHelper.log(Severity.DEBUG, "ArrayPresentationHostAccess enum type has no constant with the specified name " + vmToVolumeView.getAccessMode(), "ArrayPresentationHostAccess enum type has no constant with the specified name " + vmToVolumeView.getAccessMode(), null);
                }

                // if no enum was found then use string instead of error
                if (hostAccess != null) {
                    try {
                        // The key is built from the constant's string form. If no entry exists,
                        // the raw access mode text from the view is kept.
                        hostAccessString = resourceBundle.getString("ArrayPresentationHostAccess." + hostAccess);
                    } catch (MissingResourceException e) {
                        // no string for this enum was found, keep the value as received from api
                    }
                }

                record.addField(hostAccessString);

            } else {
                record.addField("");
            }

            // 23 - HostMode
            if (vmToVolumeView.getHostMode() != null) {
                String hostModeString = vmToVolumeView.getHostMode();

                ArrayPresentationHostMode hostMode = null;

                // enum throws IllegalArgumentException if name isn't found
                try {
                    hostMode = ArrayPresentationHostMode.valueOf(vmToVolumeView.getHostMode());
                } catch (IllegalArgumentException e) {
                    // in case the api returns unsupported value just display the value as received from api
                    LoggingHelper.log(Severity.DEBUG, "ArrayPresentationHostMode enum type has no constant with the specified name " + vmToVolumeView.getHostMode(), "ArrayPresentationHostMode enum type has no constant with the specified name " + vmToVolumeView.getHostMode(), null);
                }

                // if no enum was found then use string instead of error
                if (hostMode != null) {
                    try {
                        // The key is built from the constant's string form. If no entry exists,
                        // the raw host mode text from the view is kept.
                        hostModeString = resourceBundle.getString("ArrayPresentationHostMode." + hostMode);
                    } catch (MissingResourceException e) {
                        // no string for this enum was found, keep the value as received from api
                    }
                }

                record.addField(hostModeString);

            } else {
                record.addField("");
            }

            // 24 - Preferred Path
            try {
                // A null check comes first because valueOf(null) throws NullPointerException,
                // which the catch below does not handle. An unknown name throws
                // IllegalArgumentException at the first comparison, before any field is added. The
                // catch then adds the raw text, so the column count stays intact.
                if (vmToVolumeView.getPreferredPath() == null) {
                    record.addField(null);
                } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(vmToVolumeView.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.yes"));
                } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(vmToVolumeView.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.no"));
                } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(vmToVolumeView.getPreferredPath()))) {
                    record.addField(resourceBundle.getString("Constant.noPreference"));
                } else {
                    // If it is not yes no or noPref then add null.
                    record.addField(null);
                }
            } catch (IllegalArgumentException ex) {
                // unknown value, display it as received from api
                record.addField(vmToVolumeView.getPreferredPath());
                LoggingHelper.log(Severity.DEBUG, "ArrayDiskPreferredPath enum type has no constant with the specified name " + vmToVolumeView.getPreferredPath(), "ArrayDiskPreferredPath enum type has no constant with the specified name " + vmToVolumeView.getPreferredPath(), null);

            }

            // 25 - Active Path
            try {
                // This follows the same pattern as the preferred path column. valueOf is
                // re-evaluated in each comparison but always gives the same constant. A constant
                // outside the five listed falls to the else branch and shows null, while an
                // unknown name shows the raw API text.
                if (vmToVolumeView.getActivePath() == null) {
                    record.addField(null);
                } else if (VPathState.ACTIVE.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.active"));
                } else if (VPathState.STANDBY.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.standby"));
                } else if (VPathState.DEAD.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.dead"));
                } else if (VPathState.DISABLED.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.disabled"));
                } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(vmToVolumeView.getActivePath()))) {
                    record.addField(resourceBundle.getString("Constant.unknown"));
                } else {
                    // any other state adds null
                    record.addField(null);
                }
            } catch (IllegalArgumentException ex) {
                // unknown value, display it as received from api
                record.addField(vmToVolumeView.getActivePath());
                LoggingHelper.log(Severity.DEBUG, "VPathState enum type has no constant with the specified name " + vmToVolumeView.getActivePath(), "VPathState enum type has no constant with the specified name " + vmToVolumeView.getActivePath(), null);

            }

            // 26 - PathID
            record.addField(vmToVolumeView.getPathID());

            // add row
            tableData.add(record);
        }

        final Table table = new Table(headerId, headerNames, tableData);
        // sort
        table.sort();

        return table;
    }

    /**
     * Gets the virtual machine rows for the given view.
     *
     * @param serverUrl
     * @param sessionId
     * @param viewId the id to be used to retrieve the virtual machine data
     * @param viewType
     * @return one row of strings per virtual machine
     * @throws RemoteException
     * @throws MgmtQueryException
     * @throws NamingException
     * @throws NotAuthenticatedException
     */
    public List<List<String>> getAllVirtualMachines(String serverUrl, String sessionId, String viewId, String viewType) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {
        // Create a new arraylist of strings to hold the table.
        final List<List<String>> tableData = new ArrayList<List<String>>();
        // The list starts empty, so a matched single-VM lookup can add to it. The list-returning
        // queries replace it outright and may return null, which the null check below treats as no
        // rows.
        List<VMView> allHostVMViews = new ArrayList<>();

        // Both the id and the type are required. Without them the method returns an empty list
        // before any bundle lookup or query.
        if (viewType == null || viewType.isEmpty() || viewId == null || viewId.isEmpty()) {
            return tableData;
        }

        // Record metadata.
        final String vmTypeType = resourceBundle.getString("Type.virtualMachine");
        // These repeat the keys of the static constants and add the cluster label, which has no
        // constant.
        final String dsTypeType = resourceBundle.getString("Type.datastore");
        final String hostTypeType = resourceBundle.getString("Type.host");
        final String clusterTypeType = resourceBundle.getString("Type.cluster");
        final String tempTypeType = resourceBundle.getString("Type.template");

        final MgmtQueryLocal mgmtQuery = getQueryBean();
        if (mgmtQuery == null) {
            return tableData;
        }

        // viewType is matched against the localized type labels from the bundle, not against fixed
        // keys. Callers must pass the same strings, such as TYPE_VM or TYPE_TEMPLATE. Any other
        // value leaves the list empty, and an empty table is returned.
        if (viewType.equals(vmTypeType) || viewType.equals(tempTypeType)) {
            // If the type matches machine, then get the machine info.
            final VMView vmView = mgmtQuery.getVMInfo(serverUrl, sessionId, viewId, false);
            if (vmView != null) {
                allHostVMViews.add(vmView);
            }
        } else if (viewType.equals(dsTypeType)) {
            allHostVMViews = mgmtQuery.getDatastoreVMs(serverUrl, sessionId, viewId, false);
        } else if (viewType.equals(hostTypeType)) {
            allHostVMViews = mgmtQuery.getHostVMs(serverUrl, sessionId, viewId, false);
        } else if (viewType.equals(clusterTypeType)) {
            allHostVMViews = mgmtQuery.getClusterVMs(serverUrl, sessionId, viewId, false);
        }

        // process result only if it is not null
        if (allHostVMViews != null) {
            for (final VMView vmView : allHostVMViews) {
                // Create a new list, and add all of the required information into
                // it.
                final List<String> vmInfo = new ArrayList<String>();

                // The first column holds the plain name when there is no id. Otherwise it holds
                // "isTemplate:rc:id:name", for example "false:rc:vm-42:rc:web01". After all four
                // columns are added, nulls, including a null id in column 3, are replaced by
                // "&nbsp;" before the row is stored.
                if (vmView.getVMId() == null) {
                    vmInfo.add(vmView.getName());
                } else {
                    // For include links and thumbnails, use a string to represent
                    // all of them.
                    vmInfo.add(vmView.isTemplate() + ":rc:" + vmView.getVMId() + ":rc:" + vmView.getName());
                }

                // 1 - Total size
                {
                    // This has the same numeric-text rule as the host table. A non-numeric value
                    // aborts the whole list, and a null or empty value becomes "&nbsp;".
                    String totalSize = vmView.getVMDK_RDMProvisionedCapacity();
                    if (totalSize != null && !totalSize.isEmpty()) {
                        totalSize = CapacityConverter.convertCapacity(Double.parseDouble(totalSize));
                        vmInfo.add(totalSize);
                    } else {
                        vmInfo.add(null);
                    }
                }

                // 2 - Allocated size
                {
                    String allocatedSize = vmView.getVMDK_RDMUsedCapacity();
                    if (allocatedSize != null && !allocatedSize.isEmpty()) {
                        allocatedSize = CapacityConverter.convertCapacity(Double.parseDouble(allocatedSize));
                        vmInfo.add(allocatedSize);
                    } else {
                        vmInfo.add(null);
                    }
                }

                // 3 - VM id
                vmInfo.add(vmView.getVMId());

                // Changes any of the "null" values to "&nbsp;".
                Collections.replaceAll(vmInfo, null, "&nbsp;");

                // Adds the data to the main list.
                tableData.add(vmInfo);
            }
        }

        // Sort data
        Collections.sort(tableData, new TableDataComparator(new int[0]));

        // Return the strings.
        return tableData;
    }

    /**
     * Returns the datastore rows for the given view.
     *
     * @param serverUrl
     * @param sessionId
     * @param viewId it will have different value based on viewType
     * @param viewType it will have value datastores, vm, template, cluster, host.
     * @return one row of strings per datastore
     * @throws RemoteException
     * @throws MgmtQueryException
     * @throws NamingException
     * @throws NotAuthenticatedException
     */
    public List<List<String>> getDatastores(String serverUrl, String sessionId, String viewId, String viewType) throws RemoteException, MgmtQueryException,
            NamingException, NotAuthenticatedException {

        // Create a new arraylist of strings to hold the table.
        final List<List<String>> tableData = new ArrayList<List<String>>();
        // The list starts empty for the single-datastore lookup. The other queries replace it and
        // may return null, which is then treated as no rows.
        List<DSView> dsList = new ArrayList<>();

        // Both the id and the type are required. Without them the method returns an empty list
        // before any query.
        if (viewType == null || viewType.isEmpty() || viewId == null || viewId.isEmpty()) {
            return tableData;
        }

        // Record metadata.
        final String vmTypeType = resourceBundle.getString("Type.virtualMachine");
        final String dsTypeType = resourceBundle.getString("Type.datastore");
        final String hostTypeType = resourceBundle.getString("Type.host");
        final String clusterTypeType = resourceBundle.getString("Type.cluster");
        final String tempTypeType = resourceBundle.getString("Type.template");

        final MgmtQueryLocal mgmtQuery = getQueryBean();
        if (mgmtQuery == null) {
            return tableData;
        }

        // As in getAllVirtualMachines, viewType must equal one of the localized labels. A
        // datastore view fetches that single datastore, and any unmatched type yields no rows.
        if (viewType.equals(dsTypeType)) {
            // If the type matches datastore, then get the datastore info.

            final DSView dsInfo = mgmtQuery.getDSInfo(serverUrl, sessionId, viewId, false);
            if (dsInfo != null) {
                dsList.add(dsInfo);
            }
        } else if (viewType.equals(vmTypeType) || viewType.equals(tempTypeType)) {
            // A VM view and a template view both list that VM's datastores.
            dsList = mgmtQuery.getVMDatastores(serverUrl, sessionId, viewId, false);
        } else if (viewType.equals(hostTypeType)) {
            dsList = mgmtQuery.getHostDatastores(serverUrl, sessionId, viewId, false);
        } else if (viewType.equals(clusterTypeType)) {
            dsList = mgmtQuery.getClusterDatastores(serverUrl, sessionId, viewId, false);
        }

        if (dsList != null) {
            for (final DSView datastoreInfo : dsList) {

                // Create a new list, and add all of the required information into
                // it.
                final List<String> dsInfo = new ArrayList<String>();

                // Datastore rows carry no template flag, so the composite is "id:rc:name", for
                // example "ds-7:rc:datastore1". A null id gives the plain name, and column 3 then
                // becomes "&nbsp;".
                if (datastoreInfo.getDatastoreId() == null) {
                    // no datastore id, so the name is shown without a link
                    dsInfo.add(datastoreInfo.getDSName());
                } else {
                    // For include links and thumbnails, use a string to represent
                    // all of them.
                    dsInfo.add(datastoreInfo.getDatastoreId() + ":rc:" + datastoreInfo.getDSName());
                }

                // 1 - Total size
                {
                    // A non-numeric capacity throws NumberFormatException out of the method. A
                    // null or empty value becomes "&nbsp;" in the final row.
                    String totalSize = datastoreInfo.getVmdkProvisionedCapacity();
                    if (totalSize != null && !totalSize.isEmpty()) {
                        totalSize = CapacityConverter.convertCapacity(Double.parseDouble(totalSize));
                        dsInfo.add(totalSize);
                    } else {
                        dsInfo.add(null);
                    }
                }

                // 2 - Allocated size
                {
                    String allocatedSize = datastoreInfo.getVmdkUsedCapacity();
                    if (allocatedSize != null && !allocatedSize.isEmpty()) {
                        allocatedSize = CapacityConverter.convertCapacity(Double.parseDouble(allocatedSize));
                        dsInfo.add(allocatedSize);
                    } else {
                        dsInfo.add(null);
                    }
                }

                // 3 - Datastore ID
                dsInfo.add(datastoreInfo.getDatastoreId());

                // Changes any of the "null" values to "&nbsp;".
                Collections.replaceAll(dsInfo, null, "&nbsp;");

                // Adds the data to the main list.
                tableData.add(dsInfo);
            }
        }

        // Sort data
        Collections.sort(tableData, new TableDataComparator(new int[0]));

        // Return the strings.
        return tableData;
    }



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
            if (hostInfo != null) {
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
