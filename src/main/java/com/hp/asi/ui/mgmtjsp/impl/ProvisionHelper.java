/*
 * Connects the provisioning web pages (cloning and creating VMs, adding, expanding and deleting
 * datastores, deleting volumes) to a MgmtProvisionLocal bean, and turns the bean's data into HTML
 * fragments and delimited strings for those pages. Each instance keeps one bean reference at a
 * time, looked up through JNDI on first use and reused by every later call through
 * getMgmtProvisionBean. Setters pass page input to the bean, the initiate methods load the data
 * for a chosen provision type, the validation methods create, start and delete a validation job,
 * and commit runs the work and then drops the bean's provisioning state. The helper also keeps a
 * little state of its own: the last storage pool map fetched for cloning, whether the last clone
 * or expand listing found any pool, and the last datastore info string, so some methods depend on
 * others having run first. Most display getters log a failure and return an empty or localized
 * message string instead of throwing.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.si.vm.CfgVRawDisk;
import com.hp.asi.core.api.invocation.AnotherJobInProgressException;
import com.hp.asi.core.api.vm.VConnectionFailureException;
import com.hp.asi.core.api.vm.VInvalidParameterException;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.mgmtlogic.impl.StoragePoolCapacityComparator;
import com.hp.asi.ui.mgmtlogic.impl.StoragePoolNameComparator;
import com.hp.asi.ui.vmmgmtejb.api.MgmtProvisionLocal;
import com.hp.asi.ui.vmmgmtejb.impl.ProvisionType;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.ejb.EJBException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ProvisionHelper {

    /**
     * Holds the string "true" or "false" rather than a boolean. It is written only by the two HTML
     * storage pool listings for clone and expand and read through isPoolPresent. It starts as
     * "false", so a page that asks before any listing has run is told that no pool is present.
     */
    private String foundPool = "false";

    /**
     * Package-private and filled only by the HTML variant of getCloneStoragePools. The no-argument
     * getCloneStoragePools reads it, so that variant needs the HTML one to have run first.
     * getExpandStoragePools uses a local map of the same name and leaves this field unchanged.
     */
    Map<StoragePoolView, List<DSView>> storagePoolMap;

    /**
     * The raw string last given to setNewDSInfo. It is kept so that resetNewDSInfo can regenerate
     * every cluster's datastore names from the same templates and start numbers, using the bean's
     * current quantity. It is null until setNewDSInfo is first called.
     */
    private String dsInfo;

    /**
     * Loaded once during class initialisation and shared by every instance. It is handed to the
     * bean in setBeanConnection and supplies every label and error text rendered here. If the
     * bundle can't be found, class initialisation fails with MissingResourceException, so no
     * helper can be created.
     */
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");
    /**
     * Null until the first getMgmtProvisionBean call. setBeanConnection replaces it, and
     * setSessionKey calls setBeanConnection again after an EJBException, so the reference can
     * change while the helper is alive.
     */
    private MgmtProvisionLocal mgmtProvision; // bean

    public ProvisionHelper() {

    }

    /**
     * Looks the bean up under its portable java:app JNDI name and hands it the shared message
     * bundle through initiate. A NamingException is logged, printed and rethrown wrapped in a
     * RemoteException, so callers only have to handle one checked type. A RemoteException from
     * initiate is logged and rethrown unchanged.
     */
    private void setBeanConnection() throws RemoteException {
        try {
            InitialContext context = new InitialContext();

            // The reference is stored before initiate runs. If initiate throws, the field already
            // holds this bean, and later calls use it without calling initiate again.
            mgmtProvision = (MgmtProvisionLocal)context.lookup("java:app/ui_vmmgmtejb/MgmtProvision!com.hp.asi.ui.vmmgmtejb.api.MgmtProvisionLocal");
            mgmtProvision.initiate(resourceBundle);
        } catch (NamingException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "NamingException: In ProvisionHelper.setBeanConnection()",
                    "NamingException: In ProvisionHelper.setBeanConnection() at naming.InitialContext() "
                            + "call or context.lookup() call. Cannot find bean class.", ex);
            ex.printStackTrace();
            throw new RemoteException(ex.getMessage(), ex);
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.setBeanConnection()",
                    "RemoteException: In ProvisionHelper.setBeanConnection() at mgmtProvision.initiate() call.",
                    re);
            throw re;
        }
    }

    /**
     * Connects lazily: the first call does the lookup and later calls return the cached reference,
     * so every delegate in this class talks to the same bean. If the JNDI lookup itself fails, the
     * field stays null and the next call tries the lookup again.
     */
    private MgmtProvisionLocal getMgmtProvisionBean() throws RemoteException {
        if (mgmtProvision == null) {
            setBeanConnection();
        }
        return mgmtProvision;
    }

    /**
     * Replaces &, <, > and double quotes with entities. The & goes first so that the ampersands of
     * entities added by the later replacements are not escaped a second time. Example: Tom &
     * "Jerry" <1> becomes Tom &amp; &quot;Jerry&quot; &lt;1&gt;. A null input comes back as null,
     * and string concatenation in the callers then prints it as the text null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return text;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Only an EJBException triggers recovery. It is logged, a fresh bean is looked up and
     * initiated, and the key is set once more on that bean. If the second attempt fails, its
     * exception reaches the caller. A RemoteException from the first attempt propagates at once
     * without a retry.
     */
    public void setSessionKey(String key) throws RemoteException {
        try {
            (getMgmtProvisionBean()).setSessionKey(key);
        } catch (EJBException ee) {
            LoggingHelper.logException(
                    Severity.ERROR,
                    "EJBException: In ProvisionHelper.setSessionKey(String)",
                    "EJBException: In ProvisionHelper.setSessionKey(String) at "
                            + "getMgmtProvisionBean().setSessionKey(String) call.", ee);
            ee.printStackTrace();
            // after the exception is caught, create a new bean and continue doing work
            setBeanConnection();
            (getMgmtProvisionBean()).setSessionKey(key);
        }
    }

    /**
     * Sets the provision type.
     *
     * @param type the type of provisioning that the new provision bean will be used for
     */
    public void setProvisionType(ProvisionType type) throws RemoteException {
        (getMgmtProvisionBean()).setProvisionType(type);
    }

    public String getUIMHelpRoot() {
        try {
            return (getMgmtProvisionBean()).getUIMHelpRoot();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getUIMHelpRoot()",
                    "RemoteException: In ProvisionHelper.getUIMHelpRoot()", re);
            // do not show any exceptions
            return "";
        }
    }

    /**
     * dropProvision is called after commit returns, whether the result is true or false. If commit
     * throws, the drop is not reached and the provisioning state stays in the bean until
     * dropProvision is called separately.
     */
    public boolean commit() throws RemoteException, AnotherJobInProgressException, NotAuthenticatedException,
            CfgException, InterruptedException {

        boolean isCommit = (getMgmtProvisionBean()).commit();

        // remove the bean as soon as action is complete
        (getMgmtProvisionBean()).dropProvision();

        return isCommit;
    }

    /**
     * A pure delegate. Every checked exception declared here comes straight from the bean, and
     * nothing is caught or logged. isCloningAllowed and isProvisioningSupported below follow the
     * same pattern.
     */
    public boolean isAuthorized(String serviceUrl) throws VConnectionFailureException, RemoteException,
            NotAuthenticatedException, CfgException, VInvalidParameterException {

        return (getMgmtProvisionBean()).isAuthorized(serviceUrl);
    }

    public boolean isCloningAllowed(String serviceUrl, String sourceId) throws VConnectionFailureException,
            RemoteException, NotAuthenticatedException, CfgException, VInvalidParameterException {

        return (getMgmtProvisionBean()).isCloningAllowed(serviceUrl, sourceId);
    }

    public boolean isProvisioningSupported(String serviceUrl) throws VConnectionFailureException, RemoteException, NotAuthenticatedException, CfgException, VInvalidParameterException {
    	return (getMgmtProvisionBean()).isProvisioningSupported(serviceUrl);
    }
    
    public void setStepNumber(int stepNumber) throws RemoteException {
        (getMgmtProvisionBean()).setStepNumber(stepNumber);
    }

    public int getStepNumber() throws RemoteException {
        return (getMgmtProvisionBean()).getStepNumber();
    }

    public void setSourceId(String sourceId) throws RemoteException {
        (getMgmtProvisionBean()).setSourceId(sourceId);
    }

    public void setSourceType(String sourceType) throws RemoteException {
        (getMgmtProvisionBean()).setSourceType(sourceType);
    }

    /**
     * Asks the bean to load storage pools for CLONE_VM. initiateAddDS, initiateExpandDatastore and
     * initiateNewVMs make the same bean call and differ only in the ProvisionType they pass.
     */
    public void initiateCloneVM(String serviceUrl) throws RemoteException, Exception {
        (getMgmtProvisionBean()).initiateStoragePool(serviceUrl, ProvisionType.CLONE_VM);
    }

    /**
     * Loads copy space pools for the given array type. initiateAddDSCopySpace and
     * initiateCreateVMCopySpace make the identical bean call, and getCopySpacePoolsOption renders
     * the result.
     */
    public void initiateCloneVMCopySpace(String serviceUrl, String arrayType) throws RemoteException, Exception {
        
        (getMgmtProvisionBean()).initiateCopySpaceStoragePool(serviceUrl, arrayType);
    }

    /**
     * Trims the input before parsing, so " 3 " is accepted. A null or non-numeric value throws a
     * NullPointerException or NumberFormatException before the bean is contacted. This copy
     * quantity sets how many names setNewDSInfo generates per cluster, and also sets the VM name
     * count in setNewVMNames for every type except CREATE_VM.
     */
    public void setQuantity(String quantity) throws RemoteException {
        (getMgmtProvisionBean()).setQuantity(Integer.parseInt(quantity.trim()));
    }

    public int getQuantity() {
        try {
            return (getMgmtProvisionBean()).getQuantity();
        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getQuantity()",
                    "RemoteException: In ProvisionHelper.getQuantity() at " + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            // A connection failure gives 0 rather than an exception, so callers reading this value
            // go on with a zero quantity.
            return 0;
        }
    }

    /**
     * The string reaches the bean without any check. The values the page offers come from
     * getVMInitialStates, namely POWEROFF and POWERON.
     */
    public void setVMInitialState(String VMState) throws RemoteException {
        // Allowed states are power on or power off
        (getMgmtProvisionBean()).setInitialPowerState(VMState);
    }

    public String getInitialPowerState() {
        try {
            return (getMgmtProvisionBean()).getInitialPowerState();
        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getInitialPowerState()",
                    "RemoteException: In ProvisionHelper.getInitialPowerState() at "
                            + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The owner is stored as the bean's target host name. It is read back by getTargetHostName and
     * shown in the clone and create VM summaries.
     */
    public void setTargetOwner(String ownerName) throws RemoteException {
        // set the owner name in the bean
        (getMgmtProvisionBean()).setTargetHostName(ownerName);
    }

    public String getTargetHostName() {
        try {
            return (getMgmtProvisionBean()).getTargetHostName();
        } catch (RemoteException ex) {
            LoggingHelper.logException(
                    Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getTargetHostName()",
                    "RemoteException: In ProvisionHelper.getTargetHostName() at "
                            + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            return "";
        }
    }

    public void setCloneType(String cloneType) throws RemoteException {
        // set the cloning type in the bean
        (getMgmtProvisionBean()).setCloneType(cloneType);
    }

    public String getCloneType() {
        try {
            return (getMgmtProvisionBean()).getCloneType();
        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getCloneType()",
                    "RemoteException: In ProvisionHelper.getCloneType() at " + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            return "";
        }
    }

    public void setNewVMName(String newVMName) throws RemoteException {
        (getMgmtProvisionBean()).setNewVMName(newVMName);
    }

    public void setNewVMNameStart(String newVMNameStart) throws RemoteException {
        (getMgmtProvisionBean()).setNewVMNameStart(newVMNameStart);
    }

    /**
     * Expands the VM name template into one concrete name per VM and stores the list in the bean.
     * setNewVMName and setNewVMNameStart must have given the bean a template and a numeric start
     * string first, or the parse below fails. For CREATE_VM the count comes from the VM quantity;
     * for every other type it comes from the copy quantity.
     */
    public void setNewVMNames() throws RemoteException {
        // new VM names are obtained from the new VM name template and name start

        int quantity = 0;

        // get the format of the new VM name
        String newVMName = (getMgmtProvisionBean()).getNewVMName();

        // get the start number
        String newVMNameStart = (getMgmtProvisionBean()).getNewVMNameStart();

        // getProvisionType must return a non-null type, because equals is called on it. The type
        // is set by setProvisionType.
        if (((getMgmtProvisionBean()).getProvisionType()).equals(ProvisionType.CREATE_VM)) {
            // if the provision type is create VM
            // get the VM quantity
            quantity = (getMgmtProvisionBean()).getVMQuantity();
        } else {
            // otherwise get the quantity (number of copies)
            quantity = (getMgmtProvisionBean()).getQuantity();
        }

        // calculate the number of digits to be added to the number
        int digits = newVMNameStart.length();

        // get the number at which the numbering starts
        int start = Integer.parseInt(newVMNameStart.trim());

        // loop and add new VMs to newVMnames
        int i;
        // The length of the start string, leading zeros included, sets the zero-padded width of
        // every number. Example: template "web#", start "007" and quantity 3 give digits 3, start
        // 7 and end 10, which yields web007, web008 and web009. Numbers wider than that are not
        // cut, so start "9" with quantity 3 yields web9, web10 and web11.
        int end = start + quantity;
        String newVMNames = "";

        for (i = start; i < end; i++) {
            String number = String.format(("%0" + digits + "d"), i);
            // Every # in the template gets the same number. The names are joined with ; and split
            // again afterwards, so the template must not contain ; or one name would split into
            // several. The list produced by Arrays.asList has a fixed size, so the bean receives a
            // list it cannot grow or shrink.
            newVMNames += (newVMName.replaceAll("#", number)) + ";";
        }

        // split the list
        List<String> list = java.util.Arrays.asList(newVMNames.split(";"));

        // set the new VM names in the bean
        (getMgmtProvisionBean()).setNewVMNames(list);
    }

    public void initiateCloneDatastores() throws RemoteException {

        (getMgmtProvisionBean()).initiateCloneDatastores();
    }

    /**
     * Parses the string last passed to setNewDSInfo again, so the datastore names follow the
     * bean's current quantity. setNewDSInfo must have run first, because a null dsInfo fails on
     * split.
     */
    public void resetNewDSInfo() throws RemoteException {
        setNewDSInfo(dsInfo);
    }

    /**
     * Parses cluster entries of the form name,template,start, separated by ;. Example:
     * "c1,ds#,01;c2,store#,5" with quantity 2 gives c1 the names ds01 and ds02, and gives c2 the
     * names store5 and store6. Entries are collected in three maps keyed by cluster name. A
     * repeated cluster name overwrites the earlier entry, and fields after the third are ignored.
     * getCloneDSInfo writes this same format back out from the bean.
     */
    public void setNewDSInfo(String dsInfo) throws RemoteException {
        this.dsInfo = dsInfo;

        HashMap<String, String> newDatastoreTemplates = new HashMap<String, String>();
        HashMap<String, String> newDatastoreStarts = new HashMap<String, String>();
        HashMap<String, List<String>> newDatastoreNames = new HashMap<String, List<String>>();

        List<String> clusterList = java.util.Arrays.asList(dsInfo.split(";"));

        for (int i = 0; i < clusterList.size(); i++) {
            // An entry with fewer than three comma-separated fields, or a start that isn't a
            // number, throws here or at the parse below. Because the bean is only updated after
            // the loop, such a failure leaves the bean's previous maps in place.
            List<String> list = java.util.Arrays.asList((clusterList.get(i)).split(","));
            String clusterName = list.get(0);
            String newDatastoreTemplate = list.get(1);
            String newDatastoreStart = list.get(2);

            // calculate the number of digits to be added to the number
            int digits = newDatastoreStart.length();

            // get the number at which the numbering starts
            int start = Integer.parseInt(newDatastoreStart.trim());

            // loop and add new datastore names
            int j;
            // The quantity is read from the bean again for each cluster, so every cluster gets the
            // same number of names. The padding and # replacement work exactly as in
            // setNewVMNames.
            int end = start + (getMgmtProvisionBean()).getQuantity();
            String newDatastoreNameString = "";

            for (j = start; j < end; j++) {
                String number = String.format(("%0" + digits + "d"), j);
                newDatastoreNameString += (newDatastoreTemplate.replaceAll("#", number)) + ";";
            }

            // split the list
            List<String> newDatastoreNameList = java.util.Arrays.asList(newDatastoreNameString.split(";"));

            // put data into maps
            newDatastoreTemplates.put(clusterName, newDatastoreTemplate);
            newDatastoreStarts.put(clusterName, newDatastoreStart);
            newDatastoreNames.put(clusterName, newDatastoreNameList);
        }
        // if there was no exception, set values in the bean
        (getMgmtProvisionBean()).setNewDatastoreTemplates(newDatastoreTemplates);
        (getMgmtProvisionBean()).setNewDatastoreStarts(newDatastoreStarts);
        (getMgmtProvisionBean()).setNewDatastoreNames(newDatastoreNames);
    }

    /**
     * Returns the bean's result unchanged: the early return on false and the final true give the
     * same value as returning it directly. Any failure reaches the caller as the generic Exception
     * this method declares.
     */
    public boolean createValidationConfiguration(String serviceUrl) throws Exception {

        boolean validationIsSuccess = false;

        validationIsSuccess = (getMgmtProvisionBean()).createValidationConfiguration(serviceUrl);
        if (!validationIsSuccess) {
            return validationIsSuccess;
        }

        return true;
    }

    /**
     * Like the other validation wrappers, this passes the bean's boolean through and lets every
     * declared exception propagate. It does not start the job; startValidationJob does that with a
     * separate call.
     */
    public boolean createValidationJob() throws RemoteException, NotAuthenticatedException, CfgException,
            AnotherJobInProgressException, InterruptedException {
        boolean validationJobStatus = false;

        validationJobStatus = (getMgmtProvisionBean()).createValidationJob();
        if (!validationJobStatus) {
            return validationJobStatus;
        }

        return true;
    }

    public boolean startValidationJob() throws RemoteException, AnotherJobInProgressException, NotAuthenticatedException {
        boolean validationJobStatus = false;

        validationJobStatus = (getMgmtProvisionBean()).startValidationJob();
        if (!validationJobStatus) {
            return validationJobStatus;
        }

        return true;
    }

    /**
     * Calls the bean's deleteConfiguration and returns its boolean as is. deleteValidationJob
     * below does the same for the validation job.
     */
    public boolean deleteValidationConfiguration() throws AnotherJobInProgressException, RemoteException,
            NotAuthenticatedException, CfgException {
        boolean deleteValidationConfig = false;
        deleteValidationConfig = (getMgmtProvisionBean()).deleteConfiguration();
        if (!deleteValidationConfig) {
            return deleteValidationConfig;
        }

        return true;
    }

    public boolean deleteValidationJob() throws AnotherJobInProgressException, RemoteException,
            NotAuthenticatedException, CfgException, InterruptedException {
        boolean deleteValidationJob = false;
        deleteValidationJob = (getMgmtProvisionBean()).deleteValidationJob();
        if (!deleteValidationJob) {
            return deleteValidationJob;
        }

        return true;
    }

    public void initiateAddDS(String serviceUrl) throws RemoteException, Exception {
        (getMgmtProvisionBean()).initiateStoragePool(serviceUrl, ProvisionType.CREATE_DS);
    }

    public void initiateNewDatastores() throws RemoteException {

        (getMgmtProvisionBean()).initiateNewDatastores();
    }

    public void setCapacity(String capacity) throws RemoteException {
        (getMgmtProvisionBean()).setCapacity(capacity);
    }

    public String getCapacity() throws RemoteException {
        return (getMgmtProvisionBean()).getCapacity();
    }

    public void setCapacityUnit(String capacityUnit) throws RemoteException {
        (getMgmtProvisionBean()).setCapacityUnit(capacityUnit);
    }

    public String getCapacityUnit() throws RemoteException {
        return (getMgmtProvisionBean()).getCapacityUnit();
    }

    public String getOriginalCapacity() throws RemoteException {
        return (getMgmtProvisionBean()).getOriginalCapacity();
    }

    public String getOriginalDiskCapacity() throws RemoteException {
        return (getMgmtProvisionBean()).getOriginalDiskCapacity();
    }

    public String getOriginalDiskCapacityUnit() throws RemoteException {
        return (getMgmtProvisionBean()).getOriginalDiskCapacityUnit();
    }

    public String getOriginalCapacityUnit() throws RemoteException {
        return (getMgmtProvisionBean()).getOriginalCapacityUnit();
    }

    public void setSortOrder(String sortOrder) throws RemoteException {
        (getMgmtProvisionBean()).setSortOrder(sortOrder);
    }

    public String getSortOrder() throws RemoteException {
        return (getMgmtProvisionBean()).getSortOrder();
    }

    public void setRaidLevel(String raidLevel) throws RemoteException {
        (getMgmtProvisionBean()).setRaidLevel(raidLevel);
    }

    public String getRaidLevel() throws RemoteException {
        return (getMgmtProvisionBean()).getRaidLevel();
    }

    /**
     * Values coming from the page carry backslashes as the text yyyy: getPool,
     * getStoragePoolsOption and getRaidOptions all encode them that way. This reverses the mapping
     * before storing, so "poolyyyyA" is stored with a backslash in place of yyyy.
     */
    public void setPool(String pool) throws RemoteException {
        (getMgmtProvisionBean()).setPool(pool.replace("yyyy", "\\"));
    }

    public String getPool() throws RemoteException {
        // Encodes backslashes as yyyy, the inverse of setPool, so the value matches the pool part
        // of the radio values that getStoragePoolsOption renders.
        return ((getMgmtProvisionBean()).getPool()).replace("\\", "yyyy");
    }

    public void setArrayName(String arrayName) throws RemoteException {
        (getMgmtProvisionBean()).setArrayName(arrayName);
    }

    public String getArrayName() throws RemoteException {
        return (getMgmtProvisionBean()).getArrayName();
    }

    public void setArrayType(String arrayType) throws RemoteException {
        (getMgmtProvisionBean()).setArrayType(arrayType);
    }

    public String getArrayType() throws RemoteException {
        return (getMgmtProvisionBean()).getArrayType();
    }

    /**
     * Returns the template of the cluster that comes first in the HashMap's iteration order, which
     * is unspecified. With a single cluster this is that cluster's template, and an empty map
     * gives "". getNewDSNameStart works the same way on the start strings.
     */
    public String getNewDSName() throws RemoteException {
        HashMap<String, String> newDatastoreTemplates = (getMgmtProvisionBean()).getNewDatastoreTemplates();
        Set<String> keys = newDatastoreTemplates.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        if (keyList.size() > 0) {
            return newDatastoreTemplates.get(keyList.get(0));
        } else {
            // if no key was found, return an empty value
            return "";
        }
    }

    public String getNewDSNameStart() throws RemoteException {
        HashMap<String, String> newDatastoreStarts = (getMgmtProvisionBean()).getNewDatastoreStarts();
        Set<String> keys = newDatastoreStarts.keySet();
        List<String> keyList = new ArrayList<String>(keys);
        if (keyList.size() > 0) {
            return newDatastoreStarts.get(keyList.get(0));
        } else {
            // if no key was found, return an empty value
            return "";
        }

    }

    public void initiateDeleteVolume(String sessionId, String serviceUrl, String sourceType,
            String sourceId) throws RemoteException, NotAuthenticatedException {
        // set the volume to be deleted
        (getMgmtProvisionBean()).initiateDeleteVolume(serviceUrl, sourceId);
    }

    public void initiateExpandDatastore(String serviceUrl) throws RemoteException, Exception {
        (getMgmtProvisionBean()).initiateStoragePool(serviceUrl, ProvisionType.EXPAND_DS);
    }

    /**
     * The source id is first turned into a display name through getName, which runs a TableHelper
     * lookup with all four arguments. The bean receives that name, not the id.
     */
    public void initiateDeleteDatastore(String sessionId, String serviceUrl, String sourceType, String sourceId) throws RemoteException, NotAuthenticatedException {
        (getMgmtProvisionBean()).initiateDeleteDatastore(serviceUrl, getName(sessionId, serviceUrl, sourceType, sourceId));
    }

    // create VM
    public void initiateCreateVM(String serviceUrl) throws RemoteException, Exception {
        (getMgmtProvisionBean()).initiateCreateVM(serviceUrl);
    }

    public void initiateNewVMs(String serviceUrl) throws RemoteException, Exception {
        (getMgmtProvisionBean()).initiateStoragePool(serviceUrl, ProvisionType.CREATE_VM);
    }

    /**
     * Parsed the same way as setQuantity, but stored as the VM count. setNewVMNames uses it for
     * CREATE_VM, and the create VM summary shows it in its VM label.
     */
    public void setVMQuantity(String quantity) throws RemoteException {
        // set the quantity in the bean
        (getMgmtProvisionBean()).setVMQuantity(Integer.parseInt(quantity.trim()));
    }

    public int getVMQuantity() {
        try {
            return (getMgmtProvisionBean()).getVMQuantity();
        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getQuantity()",
                    "RemoteException: In ProvisionHelper.getQuantity() at " + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            return 0;
        }
    }

    public String getExpandDatastoreError() throws RemoteException, NotAuthenticatedException {
        return (getMgmtProvisionBean()).getExpandDatastoreError();

    }

    /**
     * A new TableHelper is created for every lookup, and all four arguments are passed to it
     * unchanged. getValidationSteps, getSummarySteps and initiateDeleteDatastore resolve source
     * names through this method.
     */
    public String getName(String sessionId, String serviceUrl, String sourceType, String sourceId) {
        TableHelper table = new TableHelper();
        return table.getName(sessionId, serviceUrl, sourceType, sourceId);
    }

    /**
     * Builds one option per host, with the escaped host name as both value and text. If the bean
     * fails part way, the catch blocks set the result to "", so any options built before the
     * failure are discarded and the page gets an empty list.
     */
    public String getTargetOwnerDropdown(String sourceId, String serviceUrl) {
        List<String> hostNames;
        String dropdown = new String();

        try {
            hostNames = (getMgmtProvisionBean()).getAllHosts(serviceUrl);
            for (int i = 0; i < hostNames.size(); i++) {
                dropdown += "<option value=\"" + escapeHtml(hostNames.get(i)) + "\">" + escapeHtml(hostNames.get(i)) + "</option>";
            }
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In ProvisionHelper.getTargetOwnerDropdown()", "RemoteException: In ProvisionHelper.getTargetOwnerDropdown() "
                    + "at mgmtProvision.initiate() call.", re);
            re.printStackTrace();
            dropdown = "";
        } catch (NotAuthenticatedException e) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getTargetOwnerDropdown",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getTargetOwnerDropdown()", e);
            e.printStackTrace();
            dropdown = "";
        } catch (CfgException e) {
            LoggingHelper.logException(Severity.ERROR, "CfgException: In ProvisionHelper.getTargetOwnerDropdown",
                    "CfgException: In ProvisionHelper.getTargetOwnerDropdown", e);
            e.printStackTrace();
            dropdown = "";
        }
        return dropdown;

    }

    /**
     * POWEROFF is listed first, so a select without a selected attribute starts on powered off.
     * The option values are fixed tokens, and only the labels come from the bundle.
     */
    public String getVMInitialStates() {
        String powerOff = "<option value=POWEROFF>" + (resourceBundle.getString("Power.State.Off")) + "</option>";
        String powerOn = "<option value=POWERON>" + (resourceBundle.getString("Power.State.On")) + "</option>";
        return powerOff + powerOn;
    }

    /**
     * Builds options for customization specs the same way getTargetOwnerDropdown builds them for
     * hosts: escaped text as both value and label, and "" on any bean failure.
     */
    public String getCustomSpecs(String serviceUrl) {
        List<String> customSpecs;
        String value = "";
        try {
            customSpecs = (getMgmtProvisionBean()).getCustomSpecs(serviceUrl);
            for (int i = 0; i < customSpecs.size(); i++) {
                value += "<option value=\"" + escapeHtml(customSpecs.get(i)) + "\">" + escapeHtml(customSpecs.get(i)) + "</option>";
            }
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In ProvisionHelper.getCustomSpecs()", "RemoteException: In ProvisionHelper.getCustomSpecs() "
                    + "at mgmtProvision.initiate() call.", re);
            value = "";
        } catch (NotAuthenticatedException e) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getCustomSpecs",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getCustomSpecs()", e);
            e.printStackTrace();
            value = "";
        } catch (CfgException e) {
            LoggingHelper.logException(Severity.ERROR, "CfgException: In ProvisionHelper.getCustomSpecs",
                    "CfgException: In ProvisionHelper.getCustomSpecs", e);
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    public void setCustomSpec(String customSpec) throws RemoteException {
        (getMgmtProvisionBean()).setCustomSpec(customSpec);
    }

    public String getCustomSpec() {
        try {
            return (getMgmtProvisionBean()).getCustomSpec();
        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getCustomSpec()",
                    "RemoteException: In ProvisionHelper.getCustomSpec() at " + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Builds options from the clone types the bean lists for this session and service. A
     * RemoteException returns "" directly; the other failures clear the value, which also gives
     * "".
     */
    public String getCloneTypes(String sessionId, String serviceUrl) {
        List<String> cloneTypes;
        String value = "";

        try {
            cloneTypes = (getMgmtProvisionBean()).getCloneTypes(sessionId, serviceUrl);
            for (int i = 0; i < cloneTypes.size(); i++) {
                value += "<option value=\"" + escapeHtml(cloneTypes.get(i)) + "\">" + escapeHtml(cloneTypes.get(i)) + "</option>";
            }
        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getCloneTypes()",
                    "RemoteException: In ProvisionHelper.getCloneTypes() at " + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            return "";
        } catch (NotAuthenticatedException e) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getCloneTypes",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getCloneTypes()", e);
            e.printStackTrace();
            value = "";
        } catch (CfgException e) {
            LoggingHelper.logException(Severity.ERROR, "CfgException: In ProvisionHelper.getCloneTypes",
                    "CfgException: In ProvisionHelper.getCloneTypes", e);
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Returns the bean's pool info string unchanged, or "" if the bean can't be reached.
     * getCopySpaceInfo below does the same for copy space info.
     */
    public String getPoolsInfo() {

        try {
            return (getMgmtProvisionBean()).getPoolsInfo();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getPoolsInfo()",
                    "RemoteException: In ProvisionHelper.getPoolsInfo()", re);
            return "";
        }
    }

    public String getCopySpaceInfo() {

        try {
            return (getMgmtProvisionBean()).getCopySpaceInfo();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getCopySpaceInfo()",
                    "RemoteException: In ProvisionHelper.getCopySpaceInfo()", re);
            return "";
        }
    }

    /**
     * Renders the clone storage pool map as rows of a two-column table body. For each pool it
     * lists the datastores with their capacities, then every raw disk, the array name and type,
     * the pool name, and capacity figures before and after. The map is kept in storagePoolMap for
     * the no-argument variant, and foundPool records whether any pool exists. A RemoteException
     * gives "", while a raw disk failure gives a localized message instead of the table.
     */
    public String getCloneStoragePools(String sessionId, String serviceUrl, String sourceType, String sourceId) {

        // build HTML for the storage pools and return to the page
        String html = "";
        html += "<thead><tr>";
        html += "<th style=\"width:120px\"></th><th class=\"prov-table-right\"></th>";
        html += "</tr></thead>";
        html += "<tbody class=\"prov-body\">";

        List<DSView> datastores;
        try {
            storagePoolMap = (getMgmtProvisionBean()).getStoragePoolMap();
            Iterator<StoragePoolView> it = storagePoolMap.keySet().iterator();
            boolean notFirst = false;
            List<CfgVRawDisk> listRawDisks = new ArrayList<CfgVRawDisk>();
            // Raw disks are fetched once, and the same list is printed under every pool. A failure
            // here returns before foundPool is updated, so isPoolPresent keeps the value from the
            // previous listing.
            try {
                 listRawDisks = (getMgmtProvisionBean()).getAllRawDisks(serviceUrl);
            } catch (NotAuthenticatedException e) {
                LoggingHelper.logException(Severity.ERROR,
                        "NotAuthenticatedException: In ProvisionHelper.getCloneStoragePools()",
                        "NotAuthenticatedException: In ProvisionHelper.getCloneStoragePools() "
                        + "while getting the list of raw disks", e);
                html =  (resourceBundle.getString("CloneVMSelection.exceptionWhileFetchingRDM"));
                return html;
            } catch (CfgException e) {
                LoggingHelper.logException(Severity.ERROR,
                        "CfgException: In ProvisionHelper.getCloneStoragePools()",
                        "CfgException: In ProvisionHelper.getCloneStoragePools() "
                        + "while getting the list of raw disks", e);
                html =  (resourceBundle.getString("CloneVMSelection.exceptionWhileFetchingRDM"));
                return html;
            }
           
            // The empty check comes after the raw disk fetch, so when both fail, the raw disk
            // message is the one shown.
            if (!it.hasNext()) {
                // no pools were found. Show an error message
                foundPool = "false";
                html = resourceBundle.getString("AddDatastoreStorage.noStoragePool");
                return html;
            }
            foundPool = "true";
            while (it.hasNext()) {
                // notFirst adds a dotted separator row between pools but none before the first
                // pool.
                if (notFirst) {// draw line
                    String value = "<tr><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td></tr>";
                    html += value;
                }
                notFirst = true;
                StoragePoolView storagePool = it.next();
                // get all the datastores for this storage pool
                datastores = storagePoolMap.get(storagePool);

                List<String> raidLevelsList = storagePool.getSupportedRaidLevels();
                List<String> capacityOfRaid = storagePool.getRaidCapacities();

                html += "<tr>";

                // first put in the the datastores
                html += "<td>" + (resourceBundle.getString("CloneVMSelection.datastoresLabel")) + "</td>";
                html += "<td>";

                for (int n = 0; n < datastores.size(); n++) {
                    DSView datastore = datastores.get(n);
                    // Each datastore's total capacity must parse as a double. CapacityConverter
                    // formats the number for display, and a parse failure is not caught here, so
                    // it reaches the caller.
                    html += escapeHtml(datastore.getDSName()) + " (" + resourceBundle.getString("CloneVMSelection.capacity") + ": " + CapacityConverter.convertCapacity(Double.parseDouble(datastore.getDatastoreTotalCapacity())) + ")";
                    html += "<br>";
                }

                for (int n = 0; n < listRawDisks.size(); n++) {
                    CfgVRawDisk disk = listRawDisks.get(n);
                    html += escapeHtml(disk.getName());
                    html += "<br>";
                }
                // next check if the storage pool has over allocations
                html += "</td></tr>";
                Double totalCap = Double.parseDouble(storagePool.getTotalCapacity());
                Double provisionedCap = Double.parseDouble(storagePool.getProvisionedCapacity());
                // The pool counts as thin provisioned when more is provisioned than it holds. For
                // example, total 500 with provisioned 800 makes this true, and the dueToThinPro
                // note then follows the allocated figure in both the before and after sections.
                boolean thinPro = totalCap < provisionedCap;

                // now do the storage pools information
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CloneVMSelection.storageArrayLabel") + "</td>";
                html += "<td>" + storagePool.getArray().getArrayName() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CloneVMSelection.storageArrayTypeLabel") + "</td>";
                html += "<td id=\"arrayType\">" + storagePool.getArray().getArrayType() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CloneVMSelection.storagePoolLabel") + "</td>";
                // In the pool name cell, backslashes are shown as xxxx. In the used and allocated
                // div ids further down, they are removed entirely.
                html += "<td>" + storagePool.getPoolName().replace("\\", "xxxx") + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("CloneVMSelection.capacityBeforeLabel") + "</td>";
                html += "<td>";

                html += resourceBundle.getString("CloneVMSelection.totalCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getTotalCapacity())));
                html += "<br>";

                html += resourceBundle.getString("CloneVMSelection.usedCapacity");
                
                String availableCap = storagePool.getAvailableCapacity();
                // For HP_EVA arrays the used figure is derived as total minus available, so total
                // 1000 with available 250 shows 750. Other arrays show the pool's reported used
                // capacity. The after section below shows the reported used capacity for every
                // array type.
                if(storagePool.getArray().getArrayType().equals(ArrayType.HP_EVA.toString())){
                	html += (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getTotalCapacity()) - Double.parseDouble(availableCap)));
                }else{
                	html += (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getUsedCapacity())));
                }
                html += "<br>";

                html += resourceBundle.getString("CloneVMSelection.allocatedCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getProvisionedCapacity())));
                if (thinPro) {
                    html += "&nbsp;" + resourceBundle.getString("CloneVMSelection.dueToThinPro");
                }
                html += "<br>";
                // Calculate available capacities for RAIDs
                html += resourceBundle.getString("CloneVMSelection.availableCapacity");

                // raidLevelsList and capacityOfRaid are parallel lists read with the same index,
                // so the capacity list needs at least as many entries as the RAID level list.
                for (int j = 0; j < raidLevelsList.size(); j++) {
                    html += "<br>";
                    html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + raidLevelsList.get(j) + ": " + (CapacityConverter.convertCapacity(Double.parseDouble(capacityOfRaid.get(j))));
                }
                html += "</td>";
                html += "</tr>";

                // do information for capacity after
                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("CloneVMSelection.capacityAfterLabel") + "</td>";
                html += "<td>";

                html += resourceBundle.getString("CloneVMSelection.totalCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getTotalCapacity())));
                html += "<br>";

                html += resourceBundle.getString("CloneVMSelection.usedCapacity");
                // USED CAPACITY
                html += "<div style=\"display:inline;\" id=\"" + storagePool.getPoolName().replace("\\", "") + storagePool.getArray().getArrayName() + "used" + "\">" + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getUsedCapacity()))) + "</div>";
                html += "<br>";

                html += resourceBundle.getString("CloneVMSelection.allocatedCapacity");
                // ALLOCATED CAPACITY
                html += "<div style=\"display:inline;\" id=\"" + storagePool.getPoolName().replace("\\", "") + storagePool.getArray().getArrayName() + "allocated" + "\">" + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getProvisionedCapacity()))) + "</div>";
                if (thinPro) {
                    html += "&nbsp;" + resourceBundle.getString("CloneVMSelection.dueToThinPro");
                }
                html += "</td>";
                html += "</tr>";
            }// end while

        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getCloneStoragePools()",
                    "RemoteException: In ProvisionHelper.getCloneStoragePools()", ex);
            return "";
        }
        html += "</tbody>";

        return html;
    }
    
    /**
     * Returns the flag written by the last clone or expand HTML listing. It is "false" if neither
     * has run or the last one found no pool. getStoragePoolsOption does not change it.
     */
    public String isPoolPresent(){
                return this.foundPool;
    }

    public List<StoragePoolView> getCloneStoragePools() {
        // Copies the stored map's keys into a new list, so the caller can sort the result with
        // getStoragePoolsSorted without touching the map. This throws a NullPointerException if
        // the HTML variant has not stored a map yet.
        return new ArrayList<StoragePoolView>(storagePoolMap.keySet());
    }

    /**
     * Renders the expand listing the same way as the clone listing, but without datastores or raw
     * disks, and with the pool name printed without replacing backslashes. The map is a local
     * variable, so storagePoolMap is left as it was, though foundPool is still updated. After each
     * pool it adds the bean's disk name and RAID level, which are the same for every pool.
     */
    public String getExpandStoragePools(String sessionId, String serviceUrl, String sourceType, String sourceId) {
        // build HTML for the storage pools and return to the page
        String html = "";
        html = "<thead><tr>"
                + "<th style=\"width:120px\"></th><th class=\"prov-table-right\"></th>";
        html += "</tr></thead>";
        html += "<tbody class=\"prov-body\">";

        try {
            Map<StoragePoolView, List<DSView>> storagePoolMap = (getMgmtProvisionBean()).getStoragePoolMap();
            Iterator<StoragePoolView> it = storagePoolMap.keySet().iterator();
            boolean notFirst = false;
            if (!it.hasNext()) {
                // no pools were found. Show an error message
                foundPool = "false";
                html = resourceBundle.getString("AddDatastoreStorage.noStoragePool");
                return html;
            }
            foundPool = "true";

            while (it.hasNext()) {
                if (notFirst) {// draw line
                    String value = "<tr><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td></tr>";
                    html += value;
                }
                notFirst = true;
                StoragePoolView storagePool = it.next();
                // check if the storage pool has over allocations
                Double totalCap = Double.parseDouble(storagePool.getTotalCapacity());
                Double provisionedCap = Double.parseDouble(storagePool.getProvisionedCapacity());
                boolean thinPro = totalCap < provisionedCap;

                List<String> raidLevelsList = storagePool.getSupportedRaidLevels();
                List<String> capacityOfRaid = storagePool.getRaidCapacities();

                // now do the storage pools information
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("ExpandDatastore.storageArrayLabel") + "</td>";
                html += "<td>" + storagePool.getArray().getArrayName() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("ExpandDatastore.storageArrayTypeLabel") + "</td>";
                html += "<td>" + storagePool.getArray().getArrayType() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("ExpandDatastore.storagePoolLabel") + "</td>";
                html += "<td>" + storagePool.getPoolName() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("ExpandDatastore.capacityBeforeLabel") + "</td>";
                html += "<td>";

                html += resourceBundle.getString("ExpandDatastore.totalCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getTotalCapacity())));
                html += "<br>";

                html += resourceBundle.getString("ExpandDatastore.usedCapacity");
                
                String availableCap = storagePool.getAvailableCapacity();
                // Uses the same HP_EVA rule as the clone listing: used is total minus available in
                // the before section, while the after section shows the reported used capacity.
                if(storagePool.getArray().getArrayType().equals(ArrayType.HP_EVA.toString())){
                	html += (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getTotalCapacity()) - Double.parseDouble(availableCap)));
                }else{
                	html += (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getUsedCapacity())));
                }
                
                html += "<br>";

                html += resourceBundle.getString("ExpandDatastore.allocatedCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getProvisionedCapacity())));
                if (thinPro) {
                    html += "&nbsp;" + resourceBundle.getString("ExpandDatastore.dueToThinPro");
                }
                html += "<br>";
                // Calculate available capacities for RAIDs
                html += resourceBundle.getString("ExpandDatastore.availableCapacity");

                for (int j = 0; j < raidLevelsList.size(); j++) {
                    html += "<br>";
                    html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + raidLevelsList.get(j) + ": " + (CapacityConverter.convertCapacity(Double.parseDouble(capacityOfRaid.get(j))));
                }

                html += "</td>";
                html += "</tr>";

                // do information for capacity after
                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("ExpandDatastore.capacityAfterLabel") + "</td>";
                html += "<td>";

                html += resourceBundle.getString("ExpandDatastore.totalCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getTotalCapacity())));
                html += "<br>";

                html += resourceBundle.getString("ExpandDatastore.usedCapacity");
                // USED CAPACITY
                html += "<div style=\"display:inline;\" id=\"" + storagePool.getPoolName().replace("\\", "") + storagePool.getArray().getArrayName() + "used" + "\">" + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getUsedCapacity()))) + "</div>";
                html += "<br>";

                html += resourceBundle.getString("ExpandDatastore.allocatedCapacity");
                // ALLOCATED CAPACITY
                html += "<div style=\"display:inline;\" id=\"" + storagePool.getPoolName().replace("\\", "") + storagePool.getArray().getArrayName() + "allocated" + "\">" + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getProvisionedCapacity()))) + "</div>";
                if (thinPro) {
                    html += "&nbsp;" + resourceBundle.getString("ExpandDatastore.dueToThinPro");
                }
                html += "</td>";
                html += "</tr>";

                // separate first section and second section
                html += "<tr>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("ExpandDatastore.vDiskLabel") + "</td>";
                // These two rows call the bean on every loop pass. They print the disk and RAID
                // level chosen for the expansion without escaping them.
                html += "<td>" + getMgmtProvisionBean().getDiskName() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("ExpandDatastore.raidLabel") + "</td>";
                html += "<td>" + getMgmtProvisionBean().getRaidLevel() + "</td>";
                html += "</tr>";

            }// end while

        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getCloneStoragePools()",
                    "RemoteException: In ProvisionHelper.getCloneStoragePools()", ex);
            return "";
        }
        html += "</tbody>";

        return html;
    }

    /**
     * Unlike the option builders, failure here returns the localized remote exception text rather
     * than "", so the page shows a message where the warnings would appear.
     */
    public String getWarnings() {
        try {
            return (getMgmtProvisionBean()).getWarnings();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getWarnings()",
                    "RemoteException: In ProvisionHelper.getWarnings()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    public String getNewVMName() {
        try {
            return (getMgmtProvisionBean()).getNewVMName();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getNewVMName()",
                    "RemoteException: In ProvisionHelper.getNewVMName()", re);
            // On failure the localized error text is returned in place of the template, so that
            // text appears wherever the page shows the VM name. getNewVMNameStart behaves the same
            // way.
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    public String getNewVMNameStart() {
        try {
            return (getMgmtProvisionBean()).getNewVMNameStart();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getNewVMNameStart()",
                    "RemoteException: In ProvisionHelper.getNewVMNameStart()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    /**
     * Puts each escaped name on its own line, followed by <br>. An empty list gives "", and a
     * connection failure gives the localized error text.
     */
    public String getNewVMNames() {

        try {

            String newVMNamesHTML = "";

            // add the new VM names to the string. Treat each name as a new line
            List<String> newVMNamesList = (getMgmtProvisionBean()).getNewVMNames();
            for (int i = 0; i < newVMNamesList.size(); i++) {
                newVMNamesHTML += escapeHtml(newVMNamesList.get(i)) + "<br>";
            }

            return newVMNamesHTML;

        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getNewVMNames()",
                    "RemoteException: In ProvisionHelper.getNewVMNames()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    /**
     * Joins the cluster names from the datastore start map, each followed by ;, giving for example
     * "c1;c2;". Their order follows HashMap iteration and can differ from the order of the entries
     * given to setNewDSInfo.
     */
    public String getSourceDatastores() {

        try {

            String sourceNames = "";

            HashMap<String, String> newDatastoreStarts = (getMgmtProvisionBean()).getNewDatastoreStarts();
            Set<String> keys = newDatastoreStarts.keySet();
            List<String> keyList = new ArrayList<String>(keys);

            // add the source names to the string, separated by ';'
            for (int i = 0; i < keyList.size(); i++) {
                sourceNames += keyList.get(i) + ";";
            }
            return sourceNames;
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getSourceDatastores()",
                    "RemoteException: In ProvisionHelper.getSourceDatastores()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    /**
     * Rebuilds the name,template,start;... format that setNewDSInfo parses, for example
     * "c1,ds#,01;". Passing the result back to setNewDSInfo therefore reproduces the same maps for
     * the same quantity. Keys come from the start map, and each template is looked up under the
     * same key.
     */
    public String getCloneDSInfo() {

        try {

            String clusterInfo = "";

            HashMap<String, String> newDatastoreStarts = (getMgmtProvisionBean()).getNewDatastoreStarts();
            HashMap<String, String> newDatastoreTemplates = (getMgmtProvisionBean()).getNewDatastoreTemplates();
            Set<String> keys = newDatastoreStarts.keySet();
            List<String> keyList = new ArrayList<String>(keys);

            // add the cluster names with their template and start to the string
            for (int i = 0; i < keyList.size(); i++) {
                String clusterName = keyList.get(i);
                clusterInfo += clusterName + ",";
                clusterInfo += newDatastoreTemplates.get(clusterName) + ",";
                clusterInfo += newDatastoreStarts.get(clusterName) + ";";
            }
            return clusterInfo;
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getSourceDatastores()",
                    "RemoteException: In ProvisionHelper.getSourceDatastores()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    /**
     * Renders the validation steps for the named source as a one-column table. A step is a list
     * whose first item is the text and whose second is the type, and null or empty steps are
     * skipped. The header type closes the current cell and inserts an empty spacer row before its
     * text. The types empty, passed, failed and warning indent the text with non-breaking spaces,
     * and the last three also append a status icon. Any other type produces an empty row.
     */
    public String getValidationSteps(String sessionId, String serviceUrl, String sourceType, String sourceId) {
        try {
            List<List<String>> valList = new ArrayList<List<String>>();
            valList = (getMgmtProvisionBean()).getValidationSteps(getName(sessionId, serviceUrl, sourceType, sourceId));
            String html = "";
            html += "<table class=\"prov-table\">";
            html += "<thead><tr><th></th></tr></thead>";
            // loop through list and add each Action

            for (int i = 0; i < valList.size(); i++) {
                List<String> step = valList.get(i);
                if (step == null || step.isEmpty()) {
                    continue;
                }
                String info = step.get(0);
                String type = step.get(1);
                html += "<tr><td>";
                if (type.equals("header")) {
                    html += "</td></tr><tr><td></td></tr><tr><td>";
                    html += info;
                } else if (type.equals("empty")) {
                    html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + info;
                } else if (type.equals("passed")) {
                    html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + info + "<img src=\"passed.gif\">";
                } else if (type.equals("failed")) {
                    html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + info + "<img src=\"" + "failed.gif" + "\">";
                } else if (type.equals("warning")) {
                    html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + info + "<img src=\"warning.gif\">";
                }
                html += "</td></tr>";
            }
            html += "</table>";
            return html;
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getValidationSteps()",
                    "RemoteException: In ProvisionHelper.getValidationSteps()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        } catch (NotAuthenticatedException nae) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getValidationSteps",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getValidationSteps()", nae);
            nae.printStackTrace();
            return (resourceBundle.getString("Exception.NotAuthenticatedExceptionText"));
        } catch (CfgException cfge) {
            LoggingHelper.logException(Severity.ERROR, "CfgException: In ProvisionHelper.getTargetOwnerDropdown",
                    "CfgException: In ProvisionHelper.getTargetOwnerDropdown", cfge);
            cfge.printStackTrace();
            // A configuration failure shows the exception's own message. The other two failures
            // show localized texts from the bundle.
            return cfge.getMessage();
        }
    }

    public String getValidationResults() {
        try {
            return (getMgmtProvisionBean()).getValidationResults();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getValidationResults()",
                    "RemoteException: In ProvisionHelper.getValidationResults()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        } catch (NotAuthenticatedException nae) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getValidationResults",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getValidationResults()", nae);
            nae.printStackTrace();
            return (resourceBundle.getString("Exception.NotAuthenticatedExceptionText"));
        }
    }

    /**
     * Maps the job's Progress value to one of three tokens. COMPLETED gives complete and FAILED
     * gives failed; IN_PROGRESS, SCHEDULED, WAITING and MONITORING give processing. Null and any
     * other value give "". A connection or authentication failure returns a localized message,
     * which matches none of the tokens.
     */
    public String getJobStatus() {
        try {
            Progress status = (getMgmtProvisionBean()).getJobStatus();
            if (status == null) {
                return "";
            } else if (status.equals(Progress.COMPLETED)) {
                return "complete";
            } else if (status.equals(Progress.FAILED)) {
                return "failed";
            } else if (status.equals(Progress.IN_PROGRESS) || status.equals(Progress.SCHEDULED) || status.equals(Progress.WAITING) || status.equals(Progress.MONITORING)) {
                return "processing";
            }
            return "";
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getJobStatus()",
                    "RemoteException: In ProvisionHelper.getJobStatus()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        } catch (NotAuthenticatedException nae) {
            LoggingHelper.logException(Severity.ERROR,
                    "NotAuthenticatedException: In ProvisionHelper.getJobStatus",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getJobStatus() method", nae);
            nae.printStackTrace();
            return (resourceBundle.getString("Exception.NotAuthenticatedExceptionText"));
        }
    }

    /**
     * Builds the summary table for the current provision type. CLONE_VM, CREATE_DS and CREATE_VM
     * each have their own layout, and any other type returns "". A RemoteException gives the
     * localized error text. Other runtime failures, such as an unknown array type name, are not
     * caught here and reach the caller.
     */
    public String getSummarySteps(String sessionId, String serviceUrl, String sourceType, String sourceId) {
        String html = "";
        try {
            if (((getMgmtProvisionBean()).getProvisionType()).equals(ProvisionType.CLONE_VM)) {

                String sourceVM = getName(sessionId, serviceUrl, sourceType, sourceId);
                String targetHost = getMgmtProvisionBean().getTargetHostName();
                int quantity = getMgmtProvisionBean().getQuantity();
                List<String> newVMNamesList = (getMgmtProvisionBean()).getNewVMNames();
                HashMap<String, List<String>> newDSNames = (getMgmtProvisionBean()).getNewDatastoreNames();
                Set<String> keys = newDSNames.keySet();
                List<String> keyList = new ArrayList<String>(keys);
                html += "<thead><tr>";
                html += "<th style=\"width:120px\"></th><th class=\"prov-table-right\"></th>";
                html += "</tr></thead>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CloneVMSummary.sourceVMLabel") + "</td>";
                html += "<td>" + escapeHtml(sourceVM) + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CloneVMSummary.targetHostLabel") + "</td>";
                html += "<td>" + escapeHtml(targetHost) + "</td>";
                html += "</tr>";

                // MessageFormat fills the {0} argument of the bundle pattern with the quantity.
                // The number is formatted using the default locale, so 1200 may be rendered with
                // grouping, for example 1,200 in an English locale.
                MessageFormat formatter = new MessageFormat("");
                String pattern = resourceBundle.getString("CloneVMSummary.targetVMLabel");
                formatter.applyPattern(pattern);
                String targetVM = formatter.format(new Object[]{quantity});
                html += "<tr>";
                html += "<td>" + targetVM + "</td>";
                html += "<td>";
                for (int i = 0; i < newVMNamesList.size(); i++) {
                    html += escapeHtml(newVMNamesList.get(i)) + "<br>";
                }
                html += "</td>";
                html += "</tr>";

                formatter = new MessageFormat("");
                pattern = resourceBundle.getString("CloneVMSummary.targetDSLabel");

                formatter.applyPattern(pattern);
                String targetDS = formatter.format(new Object[]{quantity});
                // Each source datastore gets two rows: one with its escaped name and one with its
                // generated target names, one per line. The key order follows the HashMap, not the
                // order in which the clusters were entered.
                for (int i = 0; i < keyList.size(); i++) {
                    List<String> listDS = newDSNames.get(keyList.get(i));
                    html += "<tr>";
                    html += "<td>" + resourceBundle.getString("CloneVMSummary.sourceDSLabel") + "</td>";
                    html += "<td>" + escapeHtml(keyList.get(i)) + "</td>";
                    html += "</tr>";

                    html += "<tr>";
                    html += "<td>" + targetDS + "</td>";
                    html += "<td>";
                    for (int j = 0; j < listDS.size(); j++) {
                        html += escapeHtml(listDS.get(j)) + "<br>";
                    }
                    html += "</td>";
                    html += "</tr>";
                }
            } else if (((getMgmtProvisionBean()).getProvisionType()).equals(ProvisionType.CREATE_DS)) {
                // For adding datastores, the source resolved through getName is shown as the
                // owner. The target datastore label uses the copy quantity.
                String vmHostName = getName(sessionId, serviceUrl, sourceType, sourceId);
                int quantity = getMgmtProvisionBean().getQuantity();

                String targetDS;
                String pattern;

                HashMap<String, List<String>> newDSNames = (getMgmtProvisionBean()).getNewDatastoreNames();
                Set<String> keys = newDSNames.keySet();
                List<String> keyList = new ArrayList<String>(keys);

                html += "<thead><tr>";
                html += "<th style=\"width:160px\"></th><th class=\"prov-table-right\"></th>";
                html += "</tr></thead>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreSummary.ownerLabel") + "</td>";
                html += "<td>" + escapeHtml(vmHostName) + "</td>";
                html += "</tr>";

                MessageFormat formatter = new MessageFormat("");
                pattern = resourceBundle.getString("AddDatastoreSummary.targetDSLabel");
                formatter.applyPattern(pattern);
                targetDS = formatter.format(new Object[]{quantity});

                for (int i = 0; i < keyList.size(); i++) {
                    List<String> listDS = newDSNames.get(keyList.get(i));

                    html += "<tr>";
                    html += "<td>" + targetDS + "</td>";
                    html += "<td>";
                    for (int j = 0; j < listDS.size(); j++) {
                        html += escapeHtml(listDS.get(j)) + "<br>";
                    }
                    html += "</td>";
                    html += "</tr>";
                }

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreSummary.targetPropertiesLabel") + "</td>";
                html += "<td>";
                html += "</td>";
                html += "</tr>";

                // Shows capacity and unit exactly as stored by setCapacity and setCapacityUnit,
                // only escaped, followed by the localized per-datastore suffix.
                String property = escapeHtml(getMgmtProvisionBean().getCapacity()) + " " + escapeHtml(getMgmtProvisionBean().getCapacityUnit()) + " " + resourceBundle.getString("AddDatastoreSummary.capacityEach");
                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("AddDatastoreSummary.targetCapacityLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                property = escapeHtml(getMgmtProvisionBean().getRaidLevel());
                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("AddDatastoreSummary.targetRaidLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                property = escapeHtml(getMgmtProvisionBean().getArrayName());
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreSummary.arrayLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                property = getMgmtProvisionBean().getArrayType();
                // ArrayType.valueOf needs the stored string to be the exact name of a constant;
                // any other value throws IllegalArgumentException, which is not caught here. EVA,
                // LeftHand, MSA and XP get localized labels, and other valid types are shown as
                // the raw constant name.
                if (ArrayType.HP_EVA.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.EVAArray");
                } else if (ArrayType.HP_LEFTHAND.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.LeftHandArray");
                } else if (ArrayType.HP_MSA.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.MSAArray");
                } else if (ArrayType.HP_XP.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.XPArray");
                }
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreSummary.arrayTypeLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                // In the summary, backslashes in the pool name are shown as # rather than the yyyy
                // or xxxx used elsewhere.
                property = escapeHtml(getMgmtProvisionBean().getPool().replace("\\", "#"));
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreSummary.poolLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";
                
                // Only HP_P10000 arrays add a copy space row, with the same # replacement for
                // backslashes.
                if (ArrayType.HP_P10000.equals(ArrayType.valueOf(getMgmtProvisionBean().getArrayType()))) {
                	property =  escapeHtml(getMgmtProvisionBean().getCopySpace().replace("\\", "#"));
                	html += "<tr>";
                	html += "<td>" + resourceBundle.getString("AddDatastoreSummary.copyLabel") + "</td>";
                	html += "<td>" + property + "</td>";
                	html += "</tr>";
                }
            } else if (((getMgmtProvisionBean()).getProvisionType()).equals(ProvisionType.CREATE_VM)) {

                String targetHost = getMgmtProvisionBean().getTargetHostName();
                // The template name comes through getTemplate, which returns "" when the bean
                // can't be reached, so that row is left blank in that case.
                String templateName = this.getTemplate();
                int quantity = getMgmtProvisionBean().getQuantity();
                List<String> newVMNamesList = (getMgmtProvisionBean()).getNewVMNames();
                HashMap<String, List<String>> newDSNames = (getMgmtProvisionBean()).getNewDatastoreNames();
                Set<String> keys = newDSNames.keySet();
                List<String> keyList = new ArrayList<String>(keys);

                html += "<thead><tr>";
                html += "<th style=\"width:160px\"></th><th class=\"prov-table-right\"></th>";
                html += "</tr></thead>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CreateVMSummary.templateLabel") + "</td>";
                html += "<td>" + escapeHtml(templateName) + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CreateVMSummary.ownerLabel") + "</td>";
                html += "<td>" + escapeHtml(targetHost) + "</td>";
                html += "</tr>";

                MessageFormat formatter = new MessageFormat("");
                String pattern = resourceBundle.getString("CreateVMSummary.targetVMLabel");
                formatter.applyPattern(pattern);
                // Here the VM label uses the VM quantity, while the datastore label below uses the
                // copy quantity. The two counts can differ.
                String targetVM = formatter.format(new Object[]{getMgmtProvisionBean().getVMQuantity()});
                html += "<tr>";
                html += "<td>" + targetVM + "</td>";
                html += "<td>";
                for (int i = 0; i < newVMNamesList.size(); i++) {
                    html += escapeHtml(newVMNamesList.get(i)) + "<br>";
                }
                html += "</td>";
                html += "</tr>";

                formatter = new MessageFormat("");
                pattern = resourceBundle.getString("CreateVMSummary.targetDSLabel");
                formatter.applyPattern(pattern);
                String targetDS = formatter.format(new Object[]{quantity});
                for (int i = 0; i < keyList.size(); i++) {
                    List<String> listDS = newDSNames.get(keyList.get(i));
                    html += "<tr>";
                    html += "<td>" + targetDS + "</td>";
                    html += "<td>";
                    for (int j = 0; j < listDS.size(); j++) {
                        html += escapeHtml(listDS.get(j)) + "<br>";
                    }
                    html += "</td>";
                    html += "</tr>";
                }

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CreateVMSummary.targetPropertiesLabel") + "</td>";
                html += "<td>";
                html += "</td>";
                html += "</tr>";

                String property = escapeHtml(getMgmtProvisionBean().getCapacity()) + " " + escapeHtml(getMgmtProvisionBean().getCapacityUnit()) + " " + resourceBundle.getString("CreateVMSummary.capacityEach");
                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("CreateVMSummary.targetCapacityLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                property = escapeHtml(getMgmtProvisionBean().getRaidLevel());
                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("CreateVMSummary.targetRaidLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                property = escapeHtml(getMgmtProvisionBean().getArrayName());
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CreateVMSummary.arrayLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                property = getMgmtProvisionBean().getArrayType();
                if (ArrayType.HP_EVA.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.EVAArray");
                } else if (ArrayType.HP_LEFTHAND.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.LeftHandArray");
                } else if (ArrayType.HP_MSA.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.MSAArray");
                } else if (ArrayType.HP_XP.equals(ArrayType.valueOf(property))) {
                    property = resourceBundle.getString("Entity.Type.XPArray");
                }
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CreateVMSummary.arrayTypeLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";

                property = escapeHtml(getMgmtProvisionBean().getPool().replace("\\", "#"));
                html += "<tr>";
                html += "<td>" + resourceBundle.getString("CreateVMSummary.poolLabel") + "</td>";
                html += "<td>" + property + "</td>";
                html += "</tr>";
                
                if (ArrayType.HP_P10000.equals(ArrayType.valueOf(getMgmtProvisionBean().getArrayType()))) {
                	property = escapeHtml(getMgmtProvisionBean().getCopySpace().replace("\\", "#"));
                	html += "<tr>";
                	html += "<td>" + resourceBundle.getString("CreateVMSummary.copyLabel") + "</td>";
                	html += "<td>" + property + "</td>";
                	html += "</tr>";
                }
            }
            return html;
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getSummarySteps()",
                    "RemoteException: In ProvisionHelper.getSummarySteps()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    /**
     * Sorts the list of storage pools based on the selected drop down box option
     *
     * @param sortOrder "name" or "capacity"
     * @param storagePoolList the storage pools to sort
     * @return the sorted list, or an empty list if there are no storage pools
     */
    public List<StoragePoolView> getStoragePoolsSorted(String sortOrder, List<StoragePoolView> storagePoolList) {
        // A null or empty list returns a new empty list before sortOrder is read. A non-empty list
        // needs a non-null sortOrder, because equals is called on it.
        if (storagePoolList == null || storagePoolList.isEmpty()) {
            return new ArrayList<StoragePoolView>();
        }

        // decide how to sort the storage pools
        if (sortOrder.equals("name")) {
            // Collections.sort reorders the caller's list itself, and that same list object is
            // returned. A list that cannot be modified throws an exception here.
            Collections.sort(storagePoolList, new StoragePoolNameComparator());
        } else if (sortOrder.equals("capacity")) {
            Collections.sort(storagePoolList, new StoragePoolCapacityComparator(0));
        }
        // Any sortOrder other than name or capacity returns the list in the order it arrived.
        return storagePoolList;
    }

    /**
     * Renders the pools the bean lists, sorted by sortOrder, as selectable rows. Each row has a
     * radio whose value joins pool, array and type with ^, with backslashes encoded as yyyy, so
     * pool P\1 on array A of type T gives Pyyyy1^A^T. This is the encoding setPool reverses for
     * the pool part. An empty list shows the localized no-pool message.
     */
    public String getStoragePoolsOption(String sortOrder) {
        // build HTML for the storage pools and return to the page
        String html = "";
        html += "<thead><tr>";
        html += "<th style=\"width:20px\"></th><th class=\"prov-table-right\"></th>";
        html += "</tr></thead>";
        html += "<tbody class=\"prov-body\">";
        try {
            boolean notFirst = false;
            Iterator<StoragePoolView> it = getStoragePoolsSorted(sortOrder, (getMgmtProvisionBean()).getStoragePools()).iterator();
            if (!it.hasNext()) {
                // no pools were found. Show an error message
                html = resourceBundle.getString("AddDatastoreStorage.noStoragePool");
                return html;
            }
            while (it.hasNext()) {
                if (notFirst) {// draw line
                    html += "<tr><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td></tr>";
                }
                notFirst = true;

                StoragePoolView storagePool = it.next();

                String totalCapacity = storagePool.getTotalCapacity();
                Double totalCap = null;
                if(totalCapacity != null)
                	totalCap = Double.parseDouble(totalCapacity);
                
                String provisionedCapacity = storagePool.getProvisionedCapacity();
                Double provisionedCap = null;
                if(provisionedCapacity != null)
                	provisionedCap = Double.parseDouble(provisionedCapacity);
                
                boolean thinPro = totalCap < provisionedCap;

                List<String> raidLevelsList = storagePool.getSupportedRaidLevels();
                List<String> capacityOfRaid = storagePool.getRaidCapacities();

                String valLoad = storagePool.getPoolName().replace("\\", "yyyy") + "^" + storagePool.getArray().getArrayName().replace("\\", "yyyy") + "^" + storagePool.getArray().getArrayType().replace("\\", "yyyy");

                // The row id is the radio value plus "row". The same id is written between # marks
                // in the reloadPools handler.
                html += "<tr class=\"poolTR\" id=\"" + valLoad + "row" + "\" onClick=\"javascript:reloadPools(#" + valLoad + "row" + "#);\">";
                html += "<td>";
                html += "<input type=\"radio\" class=\"radio-background\" name=\"pools\" value=\"" + valLoad + "\">";
                html += "</td>";
                html += "<td>";

                html += "<table><thead><tr>";
                html += "<th style=\"width:120px\"></th><th></th>";
                html += "</tr></thead>";
                html += "<tbody>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreStorage.storageArrayLabel") + "</td>";
                html += "<td>" + storagePool.getArray().getArrayName() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreStorage.storageArrayTypeLabel") + "</td>";
                html += "<td id=\"arrayType\">" + storagePool.getArray().getArrayType() + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreStorage.storagePoolLabel") + "</td>";
                html += "<td>" + storagePool.getPoolName().replace("\\", "xxxx") + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("AddDatastoreStorage.capacityBeforeLabel") + "</td>";
                html += "<td>";

                html += resourceBundle.getString("AddDatastoreStorage.totalCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(totalCapacity)));
                html += "<br>";

                html += resourceBundle.getString("AddDatastoreStorage.usedCapacity");
                // USED CAPACITY
                String availableCap = storagePool.getAvailableCapacity();
                if(storagePool.getArray().getArrayType().equals(ArrayType.HP_EVA.toString())){
                	// Uses the same HP_EVA rule as the other listings, here on the capacity
                	// strings read above: used is total minus available. For example, total 1000
                	// and available 250 show 750.
                	html += (CapacityConverter.convertCapacity(Double.parseDouble(totalCapacity) - Double.parseDouble(availableCap)));
                }else{
                	html += (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getUsedCapacity())));
                }
                
                html += "<br>";
                
                html += resourceBundle.getString("AddDatastoreStorage.allocatedCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(provisionedCapacity)));
                if (thinPro) {
                    html += "&nbsp;" + resourceBundle.getString("AddDatastoreStorage.dueToThinPro");
                }
                html += "<br>";
                // Calculate available capacities for RAIDs
                html += resourceBundle.getString("AddDatastoreStorage.availableCapacity");

                for (int j = 0; j < raidLevelsList.size(); j++) {
                    html += "<br>";
                    html += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + raidLevelsList.get(j) + ": " + (CapacityConverter.convertCapacity(Double.parseDouble(capacityOfRaid.get(j))));
                }
                html += "</td>";
                html += "</tr>";

                // do information for capacity after
                html += "<tr>";
                html += "<td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + resourceBundle.getString("AddDatastoreStorage.capacityAfterLabel") + "</td>";
                html += "<td>";

                html += resourceBundle.getString("AddDatastoreStorage.totalCapacity") + (CapacityConverter.convertCapacity(Double.parseDouble(totalCapacity)));
                html += "<br>";

                html += resourceBundle.getString("AddDatastoreStorage.usedCapacity");
                // USED CAPACITY
                html += "<div style=\"display:inline;\" id=\"" + storagePool.getPoolName().replace("\\", "yyyy") + storagePool.getArray().getArrayName().replace("\\", "yyyy") + "used" + "\">" + (CapacityConverter.convertCapacity(Double.parseDouble(storagePool.getUsedCapacity()))) + "</div>";
                html += "<br>";

                html += resourceBundle.getString("AddDatastoreStorage.allocatedCapacity");
                // ALLOCATED CAPACITY
                html += "<div style=\"display:inline;\" id=\"" + storagePool.getPoolName().replace("\\", "yyyy") + storagePool.getArray().getArrayName().replace("\\", "yyyy") + "allocated" + "\">" + (CapacityConverter.convertCapacity(Double.parseDouble(provisionedCapacity))) + "</div>";
                if (thinPro) {
                    html += "&nbsp;" + resourceBundle.getString("AddDatastoreStorage.dueToThinPro");
                }

                html += "</td>";
                html += "</tr>";
                html += "</tbody></table>";

                html += "</td></tr>";

            }// end while

        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getStoragePoolsOption()",
                    "RemoteException: In ProvisionHelper.getStoragePoolsOption()", ex);
            return "";
        }
        html += "</tbody>";
        return html;
    }

    /**
     * Lists copy space pools from the bean, sorted like the storage pools, with radios encoded the
     * same way. Each entry shows only the pool name and the available capacity per RAID level. The
     * list is logged at debug level before sorting, and an empty result shows the copy space
     * variant of the no-pool message.
     */
    public String getCopySpacePoolsOption(String sortOrder) {
        // build HTML for the storage pools and return to the page
        String html = "";
        html += "<thead><tr>";
        html += "<th style=\"width:20px\"></th><th class=\"prov-table-right\"></th>";
        html += "</tr></thead>";
        html += "<tbody class=\"prov-body\">";
        
        try {
            boolean notFirst = false;
            List<StoragePoolView> copySpacePools = (getMgmtProvisionBean()).getCopySpacePools();
            LoggingHelper.log(Severity.DEBUG,
                    "---CopySpace Pools in ProvisionHelper", copySpacePools.toString(), null);
            Iterator<StoragePoolView> it = getStoragePoolsSorted(sortOrder, copySpacePools).iterator();
            if (!it.hasNext()) {
                // no pools were found. Show an error message
                html = resourceBundle.getString("AddDatastoreCopySpace.noStoragePool");
                return html;
            }
            while (it.hasNext()) {
                if (notFirst) {// draw line
                    html += "<tr><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td><td style=\"margin-bottom:3px;border-bottom: 1px dotted gray\"></td></tr>";
                }
                notFirst = true;
                StoragePoolView copySpacePool = it.next();

                List<String> raidLevelsList = copySpacePool.getSupportedRaidLevels();
                List<String> capacityOfRaid = copySpacePool.getRaidCapacities();

                String valLoad = copySpacePool.getPoolName().replace("\\", "yyyy") + "^" + copySpacePool.getArray().getArrayName().replace("\\", "yyyy") + "^" + copySpacePool.getArray().getArrayType().replace("\\", "yyyy");

                html += "<tr class=\"poolTR\" id=\"" + valLoad + "row" + "\" onClick=\"javascript:reloadPools(#" + valLoad + "row" + "#);\">";
                html += "<td>";
                html += "<input type=\"radio\" class=\"radio-background\" name=\"pools\" value=\"" + valLoad + "\">";
                html += "</td>";
                html += "<td>";

                html += "<table><thead><tr>";
                html += "<th style=\"width:120px\"></th><th></th>";
                html += "</tr></thead>";
                html += "<tbody>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreCopySpace.copySpacePoolLabel") + "</td>";
                html += "<td>" + copySpacePool.getPoolName().replace("\\", "xxxx") + "</td>";
                html += "</tr>";

                html += "<tr>";
                html += "<td>" + resourceBundle.getString("AddDatastoreCopySpace.availableCapacity") + "</td>";
                html += "<td>";

                for (int j = 0; j < raidLevelsList.size(); j++) {
                    html += raidLevelsList.get(j) + ": " + (CapacityConverter.convertCapacity(Double.parseDouble(capacityOfRaid.get(j))));
                    html += "<br>";
                }
                html += "</td>";
                html += "</tr>";

                html += "</tbody></table>";

                html += "</td></tr>";

            }// end while

        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getCopySpacePoolsOption()",
                    "RemoteException: In ProvisionHelper.getCopySpacePoolsOption()", ex);
            return "";
        }
        html += "</tbody>";
        return html;
    }
    /**
     * Builds one ;-terminated entry per pool: the encoded pool^array^type key, then level*max
     * pairs separated by commas. The maximum is the available capacity divided by that RAID
     * level's entry in the capacity list. Example: available 600 with entries RAID1 2.0 and RAID5
     * 0.0 gives key,RAID1*300.0,RAID5*600.0;.
     */
    public String getRaidOptions() {
        // build the RAID capacity string for each storage pool
        String raidCapString = "";
        try {
            for (Iterator<StoragePoolView> it = (getMgmtProvisionBean()).getStoragePools().iterator(); it.hasNext();) {
                StoragePoolView storagePool = it.next();
                String valLoad = storagePool.getPoolName().replace("\\", "yyyy") + "^" + storagePool.getArray().getArrayName().replace("\\", "yyyy") + "^" + storagePool.getArray().getArrayType().replace("\\", "yyyy");
                raidCapString += valLoad + ",";

                List<String> raidLevelsList = storagePool.getSupportedRaidLevels();
                List<String> capacityOfRaid = storagePool.getRaidCapacities();
                String availCap = storagePool.getAvailableCapacity();

                for (int i = 0; i < raidLevelsList.size(); i++) {
                    double raidFactor = Double.parseDouble(capacityOfRaid.get(i));
                    double maxCap;
                    // A zero divisor falls back to the full available capacity instead of dividing
                    // by zero.
                    if (raidFactor == 0.0) {
                        maxCap = Double.parseDouble(availCap);
                    } else {
                        maxCap = (Double.parseDouble(availCap) / raidFactor);
                    }

                    raidCapString += raidLevelsList.get(i) + "*" + maxCap + ",";
                }

                // remove the last ','
                raidCapString = raidCapString.substring(0, (raidCapString.length() - 1));
                raidCapString += ";";
            }

        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getStoragePoolsOption()",
                    "RemoteException: In ProvisionHelper.getStoragePoolsOption()", ex);
            return "";
        } catch (Exception ex) {
            LoggingHelper.logException("Exception: In ProvisionHelper.getStoragePoolsOption()", ex);
            return "";
        }
        return raidCapString;
    }

    public String getDeleteInstructions() {
        try {
            // Delete instructions are the bean's validation results text; this is the same call
            // getValidationResults makes.
            return (getMgmtProvisionBean()).getValidationResults();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getDeleteInstructions()",
                    "RemoteException: In ProvisionHelper.getDeleteInstructions()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        } catch (NotAuthenticatedException nae) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getDeleteInstructions",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getDeleteInstructions() method", nae);
            nae.printStackTrace();
            return (resourceBundle.getString("Exception.NotAuthenticatedExceptionText"));
        }

    }

    public String getDeleteIcon() {

        try {
            String html = "";
            // The bean's warnings icon value is placed unescaped in the src attribute of an img
            // tag.
            html += "<img src=\"" + (getMgmtProvisionBean()).getWarningsIcon() + "\">";
            return html;
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getDeleteIcon()",
                    "RemoteException: In ProvisionHelper.getDeleteIcon()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    public String getDeleteMessage() {
        try {
            // The delete message is the bean's warnings text, as in getWarnings. Failure gives the
            // localized remote exception text.
            return (getMgmtProvisionBean()).getWarnings();
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getDeleteMessage()",
                    "RemoteException: In ProvisionHelper.getDeleteMessage()", re);
            return (resourceBundle.getString("Exception.RemoteExceptionText"));
        }
    }

    // create VM
    public String getTemplates(String serviceUrl) {
        // Builds template options the same way getTargetOwnerDropdown builds host options. Any
        // bean failure discards the partial list and returns "".
        List<String> templates;
        String value = "";
        try {
            templates = (getMgmtProvisionBean()).getTemplates(serviceUrl);
            for (int i = 0; i < templates.size(); i++) {
                value += "<option value=\"" + escapeHtml(templates.get(i)) + "\">" + escapeHtml(templates.get(i)) + "</option>";

            }
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In ProvisionHelper.getTemplates()", "RemoteException: In ProvisionHelper.getTemplates() "
                    + "at mgmtProvision.initiate() call.", re);
            value = "";
        } catch (NotAuthenticatedException e) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getTemplates",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getTemplates()", e);
            e.printStackTrace();
            value = "";
        } catch (CfgException e) {
            LoggingHelper.logException(Severity.ERROR, "CfgException: In ProvisionHelper.getTemplates",
                    "CfgException: In ProvisionHelper.getTemplates", e);
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    public void setTemplate(String entityName) throws RemoteException {
        (getMgmtProvisionBean()).setTemplate(entityName);
    }

    public String getTemplate() {
        try {
            // Returns the template chosen through setTemplate, or "" if the bean can't be reached.
            // The create VM summary shows this value.
            return (getMgmtProvisionBean()).getTemplate();
        } catch (RemoteException ex) {
            LoggingHelper.logException(Severity.ERROR,
                    "RemoteException: In ProvisionHelper.getTemplate()",
                    "RemoteException: In ProvisionHelper.getTemplate() at "
                            + "getMgmtProvisionBean() call.", ex);
            // if the exception has occurred, print its stack trace
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Flattens the bean's nested capacity lists. Each item is followed by a comma and each inner
     * list ends with ;, so [["a","b"],["c"]] becomes a,b,;c,;. An empty inner list contributes
     * just ;.
     */
    public String getTemplateCapacities() {
        List<String> capsStrings;
        String value = "";
        try {
            List<List<String>> caps = (getMgmtProvisionBean()).getTemplatesCapacities();
            Iterator<List<String>> it = caps.iterator();
            while (it.hasNext()) {
                capsStrings = it.next();
                for (String s : capsStrings) {
                    value += s + ",";
                }
                value += ";";
            }
        } catch (RemoteException re) {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In ProvisionHelper.getTemplateCapacities()", "RemoteException: In ProvisionHelper.getTemplateCapacities() "
                    + "at mgmtProvision.initiate() call.", re);
            value = "";
        } catch (NotAuthenticatedException e) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ProvisionHelper.getTemplateCapacities",
                    "NotAuthenticatedException: Invalid session key in ProvisionHelper.getTemplateCapacities()", e);
            e.printStackTrace();
            value = "";
        } catch (CfgException e) {
            LoggingHelper.logException(Severity.ERROR, "CfgException: In ProvisionHelper.getTemplateCapacities",
                    "CfgException: In ProvisionHelper.getTemplateCapacities", e);
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    /**
     * Drops the bean's provisioning state directly, without committing. commit makes the same call
     * after the bean's commit returns.
     */
    public void dropProvision() throws RemoteException, AnotherJobInProgressException,
            NotAuthenticatedException, CfgException, InterruptedException {
        (getMgmtProvisionBean()).dropProvision();
    }

    public void initiateAddDSCopySpace(String serviceUrl, String arrayType) throws RemoteException, Exception {
        (getMgmtProvisionBean()).initiateCopySpaceStoragePool(serviceUrl, arrayType);
    }
    
    public String getCopySpace() throws RemoteException {
    	// The copy space value is stored and read without any backslash encoding. The HP_P10000
    	// summaries show it with backslashes replaced by #.
    	return (getMgmtProvisionBean()).getCopySpace();
    }

    public void setCopySpace(String copySpace) throws RemoteException {
    	(getMgmtProvisionBean()).setCopySpace(copySpace);
    }
    
    public void initiateCreateVMCopySpace(String serviceUrl, String arrayType) throws RemoteException, Exception {
        (getMgmtProvisionBean()).initiateCopySpaceStoragePool(serviceUrl, arrayType);
    }
}
