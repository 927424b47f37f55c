package com.hp.asi.ui.vmmgmtejb.api;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.ui.mgmtlogic.impl.Entity;
import com.hp.asi.ui.mgmtlogic.impl.GuiException;

import java.rmi.RemoteException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Local interface of the management server's setup session bean (stateful, one instance per
 * lookup). It authenticates the user, keeps the state of the add/modify storage system wizards
 * and manages the storage systems, their managers and pool access. Used by SetupHelper.
 */
public interface MgmtSetupLocal {

    // Session and user

    /** Hands the UI message bundle to the bean; called right after each lookup. */
    void initiate(ResourceBundle resourceBundle) throws RemoteException;

    void setSessionKey(String sessionKey) throws RemoteException;

    String getSessionKey() throws RemoteException;

    /** Checks the credentials and returns a new session key (null or blank when they fail). */
    String authenticate(String username, String password) throws RemoteException;

    void logout() throws NotAuthenticatedException, RemoteException;

    StorageAdministratorType getStorageAdministratorType()
            throws NotAuthenticatedException, RemoteException, CfgException;

    List<String> getStorageAdministratorUsers()
            throws NotAuthenticatedException, RemoteException, CfgException;

    Boolean validateStorageAdministratorUser()
            throws NotAuthenticatedException, RemoteException, CfgException;

    String getUsername() throws RemoteException, NotAuthenticatedException;

    String getUIMHelpRoot() throws RemoteException;

    // Managed storage systems (entities)

    /** One row per managed storage system: name, type, model, firmware, array id, managers, pools, pool access. */
    List<List<String>> getAllEntities() throws RemoteException, NotAuthenticatedException;

    List<Entity> refreshEntities(boolean doRefreshEntities)
            throws RemoteException, NotAuthenticatedException;

    String getAllEntityTypes() throws NotAuthenticatedException, RemoteException;

    void setEntityType(String entityType) throws RemoteException;

    String getEntityType() throws RemoteException;

    /** Loads an existing storage system into the wizard state (for Modify). */
    void setCurrentEntity(String storageId, String arrayId)
            throws RemoteException, CfgInvalidIdentifierException, NotAuthenticatedException,
                   InvalidKeyException, CfgArrayException, BadPaddingException,
                   IllegalBlockSizeException;

    /** Adds or updates the storage system assembled by the wizard. */
    void commitChanges(boolean flag)
            throws RemoteException, NotAuthenticatedException, CfgException, GuiException,
                   NotUniqueException;

    void removeEntity(String entityId) throws RemoteException, NotAuthenticatedException;

    // Manager host and credentials

    void setName(String name) throws RemoteException;

    String getName() throws RemoteException;

    String getHostName() throws RemoteException;

    String getLoginName() throws RemoteException;

    void setLoginNameAndPassword(String loginName, String password) throws RemoteException;

    // EVA arrays and their managers (CV servers)

    HashMap<String, ArrayList<String>> getArrayCVMap() throws RemoteException;

    void initiateSelectedAndAvailableEVAArrays()
            throws RemoteException, CfgArrayException, NotAuthenticatedException;

    String getAvailableEVAArrays() throws RemoteException;

    void setAvailableEVAArrays(String availableEVAArrays) throws RemoteException;

    String getSelectedEVAArrays() throws RemoteException;

    void setSelectedEVAArrays(String selectedEVAArrays) throws RemoteException;

    void initiateSelectedAndAvailableCVs(boolean userChangedEVASel, String arrayName)
            throws InvalidKeyException, RemoteException, BadPaddingException,
                   IllegalBlockSizeException, CfgArrayException, NotAuthenticatedException;

    String getEVAArrays() throws RemoteException;

    String getAvailableCVs() throws RemoteException;

    void setAvailableCVs(String availableCVs) throws RemoteException;

    String getSelectedCVs() throws RemoteException;

    void setSelectedCVs(String selectedCVs) throws RemoteException;

    String getEVAArrayName() throws RemoteException;

    // XP and P9000 arrays

    void initiateXPArrays(boolean isMultiArray)
            throws RemoteException, NotAuthenticatedException, CfgArrayException;

    void initiateXPArray(boolean userChangedPSV)
            throws RemoteException, NotAuthenticatedException, CfgArrayException;

    String getXPArrays() throws RemoteException;

    String getXPArrayName() throws RemoteException;

    void initiateP9000Arrays(boolean isMultiArray)
            throws RemoteException, NotAuthenticatedException, CfgArrayException;

    void initiateP9000Array(boolean userChangedPSV)
            throws RemoteException, NotAuthenticatedException, CfgArrayException;

    String getP9000Arrays() throws RemoteException;

    String getP9000ArrayName() throws RemoteException;

    // LeftHand, MSA G3, MSA and P10000 systems

    void initiateLeftHand(boolean doGetDetailedAvailableInfo)
            throws RemoteException, CfgArrayException, NotAuthenticatedException;

    String getLeftHandServers() throws RemoteException;

    String getLeftHandArrayName()
            throws RemoteException, CfgArrayException, NotAuthenticatedException;

    void initiateMSAG3(boolean doGetDetailedAvailableInfo)
            throws RemoteException, CfgArrayException, NotAuthenticatedException;

    String getMSAG3Servers() throws RemoteException;

    String getMSAG3ArrayName()
            throws RemoteException, CfgArrayException, NotAuthenticatedException;

    void initiateMSAArrays(boolean isMultiArray)
            throws RemoteException, NotAuthenticatedException, CfgArrayException;

    String getMSAArrays() throws RemoteException, NotAuthenticatedException;

    String getMSAArrayName() throws RemoteException;

    void initiateP10000(boolean doGetDetailedAvailableInfo)
            throws RemoteException, CfgArrayException, NotAuthenticatedException;

    String getP10000Servers() throws RemoteException;

    String getP10000ArrayName()
            throws RemoteException, CfgArrayException, NotAuthenticatedException;

    // Storage pools and pool access

    /** Pools of every managed array: key "arrayName(arrayId)" (or a bare array id), then pool name to access. */
    Map<String, Map<String, ArrayPoolAccess>> getAllStoragePools()
            throws RemoteException, NotAuthenticatedException, CfgException;

    /** Same shape as getAllStoragePools, for the arrays of the storage system being added or modified. */
    Map<String, Map<String, ArrayPoolAccess>> getSelectedStoragePools()
            throws RemoteException, NotAuthenticatedException, CfgException;

    /** Array id, then pool name to the pool's display name. */
    Map<String, Map<String, String>> getStoragePoolNames()
            throws RemoteException, NotAuthenticatedException, CfgException;

    void setPoolAccess(String arrayId, String poolName, ArrayPoolAccess access)
            throws RemoteException, CfgException, NotAuthenticatedException;
}
