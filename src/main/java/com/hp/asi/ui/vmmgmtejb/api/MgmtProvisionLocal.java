/*
 * Declares the calls a caller uses to drive one provisioning wizard through the bean. Setter and
 * getter pairs hold the wizard's choices between calls, initiate methods prepare what a step
 * offers, a validation group builds and reports a check, and commit or dropProvision finish. Every
 * method declares RemoteException, even though the interface is local, so each call site must
 * handle it. Every method that takes a serviceUrl also declares NotAuthenticatedException, and
 * most of them CfgException. The methods follow the section comments: lifecycle and checks,
 * initiate, VM parameters, datastore parameters, storage pools, and validation and job.
 */
package com.hp.asi.ui.vmmgmtejb.api;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Progress;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.si.vm.CfgVRawDisk;
import com.hp.asi.core.api.invocation.AnotherJobInProgressException;
import com.hp.asi.core.api.vm.VConnectionFailureException;
import com.hp.asi.core.api.vm.VInvalidParameterException;
import com.hp.asi.core.api.vmmgmtdata.DSView;
import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import com.hp.asi.ui.vmmgmtejb.impl.ProvisionType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Local interface of the management server's provisioning session bean (stateful, one instance
 * per lookup). It keeps the state of one provisioning wizard (clone VM, create datastore, create
 * VM from template, expand datastore, delete datastore or volume), runs its validation job and
 * commits the change. Used by ProvisionHelper.
 */
public interface MgmtProvisionLocal {

    // Lifecycle and checks

    /** Hands the UI message bundle to the bean; called right after each lookup. */
    void initiate(ResourceBundle resourceBundle) throws RemoteException;

    /**
     * Only a setter is declared for the session key, so a caller that needs the key again must
     * keep its own copy.
     */
    void setSessionKey(String sessionKey) throws RemoteException;

    /**
     * The stored type is separate from the ProvisionType passed to initiateStoragePool, and
     * nothing in this interface makes the two agree.
     */
    void setProvisionType(ProvisionType provisionType) throws RemoteException;

    ProvisionType getProvisionType() throws RemoteException;

    /**
     * No setter is declared for the help root, so its value comes from the bean itself.
     */
    String getUIMHelpRoot() throws RemoteException;

    /** Carries out the prepared provisioning; true on success. */
    boolean commit()
            throws RemoteException, AnotherJobInProgressException, NotAuthenticatedException,
                   CfgException, InterruptedException;

    /** Discards the provisioning state. */
    void dropProvision()
            throws RemoteException, AnotherJobInProgressException, NotAuthenticatedException,
                   CfgException, InterruptedException;

    /**
     * Unlike the setters, these three checks take a serviceUrl and may also throw
     * VConnectionFailureException or VInvalidParameterException, so a false result and a thrown
     * exception are separate outcomes for callers.
     */
    boolean isAuthorized(String serviceUrl)
            throws VConnectionFailureException, RemoteException, NotAuthenticatedException,
                   CfgException, VInvalidParameterException;

    /**
     * The source id comes in as a parameter here, independent of the value given to setSourceId.
     */
    boolean isCloningAllowed(String serviceUrl, String sourceId)
            throws VConnectionFailureException, RemoteException, NotAuthenticatedException,
                   CfgException, VInvalidParameterException;

    boolean isProvisioningSupported(String serviceUrl)
            throws VConnectionFailureException, RemoteException, NotAuthenticatedException,
                   CfgException, VInvalidParameterException;

    /**
     * The step is a plain int that the caller sets and reads back, and no range is declared for
     * it.
     */
    void setStepNumber(int stepNumber) throws RemoteException;

    int getStepNumber() throws RemoteException;

    /**
     * Source id and source type can only be written through this interface, since neither has a
     * getter.
     */
    void setSourceId(String sourceId) throws RemoteException;

    void setSourceType(String sourceType) throws RemoteException;

    // Initiate

    /** Loads the candidate pools for the given provisioning type (pool map or pool list). */
    void initiateStoragePool(String serviceUrl, ProvisionType provisionType)
            throws RemoteException, NotAuthenticatedException, CfgException;

    /** Loads the copy-space pools for the given array type. */
    void initiateCopySpaceStoragePool(String serviceUrl, String arrayType)
            throws RemoteException, NotAuthenticatedException, CfgException;

    /**
     * These two take no serviceUrl and declare only RemoteException, unlike the other initiate
     * methods.
     */
    void initiateCloneDatastores() throws RemoteException;

    void initiateNewDatastores() throws RemoteException;

    /**
     * The delete initiators take a serviceUrl and their target, a volume's source id or a
     * datastore's name, and declare no CfgException.
     */
    void initiateDeleteVolume(String serviceUrl, String sourceId)
            throws RemoteException, NotAuthenticatedException;

    void initiateDeleteDatastore(String serviceUrl, String datastoreName)
            throws RemoteException, NotAuthenticatedException;

    /**
     * Takes only the serviceUrl, so the create-VM choices come from the setters below.
     */
    void initiateCreateVM(String serviceUrl)
            throws RemoteException, NotAuthenticatedException, CfgException;

    // VM parameters

    void setQuantity(int quantity) throws RemoteException;

    /**
     * Quantity and VM quantity are two separate int properties, each with its own getter.
     */
    int getQuantity() throws RemoteException;

    void setVMQuantity(int vmQuantity) throws RemoteException;

    int getVMQuantity() throws RemoteException;

    void setInitialPowerState(String initialPowerState) throws RemoteException;

    String getInitialPowerState() throws RemoteException;

    void setTargetHostName(String targetHostName) throws RemoteException;

    String getTargetHostName() throws RemoteException;

    void setCloneType(String cloneType) throws RemoteException;

    String getCloneType() throws RemoteException;

    void setCustomSpec(String customSpec) throws RemoteException;

    String getCustomSpec() throws RemoteException;

    void setTemplate(String template) throws RemoteException;

    String getTemplate() throws RemoteException;

    void setNewVMName(String newVMName) throws RemoteException;

    String getNewVMName() throws RemoteException;

    void setNewVMNameStart(String newVMNameStart) throws RemoteException;

    String getNewVMNameStart() throws RemoteException;

    /**
     * The full name list is held apart from the single name and the start text, and no size rule
     * ties it to the quantities.
     */
    void setNewVMNames(List<String> newVMNames) throws RemoteException;

    List<String> getNewVMNames() throws RemoteException;

    /**
     * getAllHosts, getCustomSpecs and getTemplates are keyed by a dscName, getCloneTypes by a
     * datastore and a VM host, and getAllRawDisks by a VM host alone.
     */
    List<String> getAllHosts(String dscName)
            throws RemoteException, NotAuthenticatedException, CfgException;

    List<String> getCustomSpecs(String dscName)
            throws RemoteException, NotAuthenticatedException, CfgException;

    List<String> getCloneTypes(String datastore, String vmHost)
            throws RemoteException, NotAuthenticatedException, CfgException;

    List<CfgVRawDisk> getAllRawDisks(String vmHost)
            throws RemoteException, NotAuthenticatedException, CfgException;

    List<String> getTemplates(String dscName)
            throws RemoteException, NotAuthenticatedException, CfgException;

    /**
     * Returns rows of text, the List of String lists that TableDataComparator can order.
     */
    List<List<String>> getTemplatesCapacities()
            throws RemoteException, NotAuthenticatedException, CfgException;

    // Datastore parameters

    /** Source key (cluster or source datastore) to new-name template. */
    void setNewDatastoreTemplates(HashMap<String, String> newDatastoreTemplates)
            throws RemoteException;

    /**
     * Uses the concrete HashMap type, as the matching setter's parameter does.
     */
    HashMap<String, String> getNewDatastoreTemplates() throws RemoteException;

    /** Source key to the first number of the new names. */
    void setNewDatastoreStarts(HashMap<String, String> newDatastoreStarts) throws RemoteException;

    HashMap<String, String> getNewDatastoreStarts() throws RemoteException;

    /** Source key to the generated new datastore names. */
    void setNewDatastoreNames(HashMap<String, List<String>> newDatastoreNames)
            throws RemoteException;

    /**
     * The three datastore maps share source keys, so the names for a source are found under the
     * same key that holds its template and start.
     */
    HashMap<String, List<String>> getNewDatastoreNames() throws RemoteException;

    /**
     * The capacity and its unit are two separate strings, and this interface parses or converts
     * neither.
     */
    void setCapacity(String capacity) throws RemoteException;

    String getCapacity() throws RemoteException;

    void setCapacityUnit(String capacityUnit) throws RemoteException;

    String getCapacityUnit() throws RemoteException;

    /**
     * The original capacity, the original disk capacity, the disk name and their units have
     * getters only, so callers cannot change them here.
     */
    String getOriginalCapacity() throws RemoteException;

    String getOriginalCapacityUnit() throws RemoteException;

    String getOriginalDiskCapacity() throws RemoteException;

    String getOriginalDiskCapacityUnit() throws RemoteException;

    String getDiskName() throws RemoteException;

    void setSortOrder(String sortOrder) throws RemoteException;

    String getSortOrder() throws RemoteException;

    void setRaidLevel(String raidLevel) throws RemoteException;

    String getRaidLevel() throws RemoteException;

    /**
     * The pool is chosen by a String, while the candidate lists hold StoragePoolView objects.
     */
    void setPool(String pool) throws RemoteException;

    String getPool() throws RemoteException;

    void setArrayName(String arrayName) throws RemoteException;

    String getArrayName() throws RemoteException;

    /** An ArrayType constant name. */
    void setArrayType(String arrayType) throws RemoteException;

    /**
     * initiateCopySpaceStoragePool takes its own arrayType parameter apart from this stored value.
     */
    String getArrayType() throws RemoteException;

    void setCopySpace(String copySpace) throws RemoteException;

    String getCopySpace() throws RemoteException;

    // Storage pools

    /** Candidate pool to the datastores on it (clone VM, expand datastore). */
    Map<StoragePoolView, List<DSView>> getStoragePoolMap() throws RemoteException;

    /** Candidate pools (create datastore, create VM). */
    List<StoragePoolView> getStoragePools() throws RemoteException;

    /**
     * The copy-space pools form their own list, separate from getStoragePools and
     * getStoragePoolMap.
     */
    List<StoragePoolView> getCopySpacePools() throws RemoteException;

    /**
     * The pool and copy-space summaries come back as single strings, not as lists.
     */
    String getPoolsInfo() throws RemoteException;

    String getCopySpaceInfo() throws RemoteException;

    // Validation and job

    boolean createValidationConfiguration(String serviceUrl)
            throws RemoteException, NotAuthenticatedException, CfgException;

    /**
     * Unlike createValidationConfiguration, this may also throw AnotherJobInProgressException and
     * InterruptedException.
     */
    boolean createValidationJob()
            throws RemoteException, NotAuthenticatedException, CfgException,
                   AnotherJobInProgressException, InterruptedException;

    /**
     * Declares no CfgException, unlike the create and delete calls around it.
     */
    boolean startValidationJob()
            throws RemoteException, AnotherJobInProgressException, NotAuthenticatedException;

    /**
     * Reports the job state as a Progress object.
     */
    Progress getJobStatus() throws RemoteException, NotAuthenticatedException;

    boolean deleteConfiguration()
            throws AnotherJobInProgressException, RemoteException, NotAuthenticatedException,
                   CfgException;

    /**
     * Like commit and dropProvision, this may throw InterruptedException as well as
     * AnotherJobInProgressException.
     */
    boolean deleteValidationJob()
            throws AnotherJobInProgressException, RemoteException, NotAuthenticatedException,
                   CfgException, InterruptedException;

    /** Each step is [text, kind], kind one of header, empty, passed, failed, warning. */
    List<List<String>> getValidationSteps(String name)
            throws RemoteException, NotAuthenticatedException, CfgException;

    /**
     * Returns one string, unlike the per-step lists of getValidationSteps.
     */
    String getValidationResults() throws RemoteException, NotAuthenticatedException;

    /**
     * Declares only RemoteException, so reading warnings cannot fail on authentication.
     */
    String getWarnings() throws RemoteException;

    /** URL of the warning image. */
    String getWarningsIcon() throws RemoteException;

    /**
     * The expand-datastore error comes back as text and may throw NotAuthenticatedException.
     */
    String getExpandDatastoreError() throws RemoteException, NotAuthenticatedException;
}
