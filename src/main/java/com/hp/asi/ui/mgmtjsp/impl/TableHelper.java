package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.core.util.VersionInfo;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.naming.NamingException;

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

}
