package com.hp.asi.ui.mgmtjsp.impl;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.mgmtlogic.impl.GuiException;
import java.rmi.RemoteException;
import java.security.InvalidKeyException;
import java.util.ResourceBundle;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The ViewController class handles the Controller part of the MVC design pattern
 * when using JSP for UI. It handles actions from the user and translates
 * them to calls on the setup logic.
 */
public class ViewController extends HttpServlet implements Servlet {

	private static final ResourceBundle resourceBundle;
	
	private String successMessage = "success";
	
	private String performTaskLogin(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException, CfgException {
		
		// get the sessionId from the input form
		String sessionId = request.getParameter("sessionId");
		
		if (sessionId == null || sessionId == "" || sessionId.equals("null")) {
			request.setAttribute("storageSessionId", "");
			
			return successMessage;
		}
		
		// getting the SetupHelper object
		SetupHelper helper = new SetupHelper();		
		
		// setting the session key
		helper.setSessionKey(sessionId);
		
		// get which type of StorageAdmin users use vSRM
		StorageAdministratorType storageAdministratorType = helper.getStorageAdministratorType();
		
		if(storageAdministratorType == null){
			request.setAttribute("storageSessionId", "");
		}else{
			
			Boolean authenticatedUser = false;
			
			if (storageAdministratorType.equals(StorageAdministratorType.ALL_VSPHERE_USERS) || storageAdministratorType.equals(StorageAdministratorType.SINGLE_VSPHERE_USER)){
				
				authenticatedUser = helper.validateStorageAdministratorUser();
				if(!authenticatedUser){
					// simply pass empty session id
					request.setAttribute("storageSessionId", "");
				}else{
					request.setAttribute("storageSessionId", sessionId);
				}
			}else if (storageAdministratorType.equals(StorageAdministratorType.STORAGE_ADMINISTRATOR_USER)){
				request.setAttribute("storageSessionId", "");
			}
		}
		
		return successMessage;
	}
	                         
	private String performTaskLogout(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException, CfgException {
		
		SetupHelper helper = new SetupHelper();
		
		// get which type of StorageAdmin users use vSRM
		StorageAdministratorType storageAdministratorType = helper.getStorageAdministratorType();
		
		if (storageAdministratorType.equals(StorageAdministratorType.ALL_VSPHERE_USERS) || storageAdministratorType.equals(StorageAdministratorType.SINGLE_VSPHERE_USER)){
			// vSphere users are not logged out here
			return successMessage;
		}else{
			helper.logout();
			return successMessage;
		}
	}
	
	
	
	private String performTaskSetupMain(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException {
		
		// get the username and password from the input form
		String userName = request.getParameter("username");
		String password = request.getParameter("password");

		// get the sessionId from the input form
		String sessionId = request.getParameter("sessionId");

		// get the origin page where the link was clicked
		String origin = request.getParameter("from");

		// getting the setup manager object
		SetupHelper helper = new SetupHelper();

		if ((userName != null) && (userName.length() > 0)) {
			// if the user name parameter was passed, login to the server using the parameters

			// login to the manager 
			sessionId = helper.authenticate(userName, password);

			LoggingHelper.log(Severity.DEBUG, "SessionId after authentication in PerformTaskSetupMain() : ", sessionId, null);
			
			// If the sessionId is null, the user did not login properly.
			if ((sessionId == null) || (sessionId.equals("null") || (sessionId.trim().isEmpty() == true))) {
				return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle") + ":" 
						+ resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
			} 
		} else if ((origin != null) && (origin.length() > 0)) {
			// the user comes from a link on another page; validate the existing session

			// add the key in the SetupHelper and authenticate it
			helper.setSessionKey(sessionId);
			
			// get which type of StorageAdmin users use vSRM
			StorageAdministratorType storageAdministratorType = helper.getStorageAdministratorType();
			
			//flag which will be used at further validation
			Boolean authenticatedUser = false;
			
			if (storageAdministratorType.equals(StorageAdministratorType.ALL_VSPHERE_USERS) || storageAdministratorType.equals(StorageAdministratorType.SINGLE_VSPHERE_USER)){
				authenticatedUser = helper.validateStorageAdministratorUser();
			}
			
			if (authenticatedUser == false){
				return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle") + ":" 
				+ resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
			}
		}


		// enter the session key to the manager
		initializeSetupHelper(request, sessionId);

		// pass the session key to the next page
		request.setAttribute("storageSessionId", sessionId);
		return successMessage;
	}

	private String performTaskPropertiesMain(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException {
		
		// create input helper
		initializeSetupHelper(request, null);
		return successMessage;
	}
	
	private String performTaskSelectType(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException {
		
		// create input helper
		initializeSetupHelper(request, null);
		return successMessage;
	}

	private String performTaskSelectTypeNext(HttpServletRequest request, 
			HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, InvalidKeyException, 
			BadPaddingException, IllegalBlockSizeException, CfgArrayException, CfgInvalidIdentifierException {
		
		// get the manager object
		SetupHelper setupHelper = getSetupHelper(request);

		// get the type given via the form
		String entityType = request.getParameter("type");
		
		// set the type to the manager object
		setupHelper.setEntityType(entityType);

		String retVal = successMessage;
		
		if (entityType.equals(resourceBundle.getString("Entity.Type.CommandViewEVA"))) {
			return retVal;
		} else if (entityType.equals(resourceBundle.getString("Entity.Type.EVAArray"))) {
			return performTaskEVAArray(request, response, isStartWizard);
		} else if (entityType.equals(resourceBundle.getString("Entity.Type.XPArray"))) {
			return performTaskXPArray(request, response, isStartWizard);
		} else if (entityType.equals(resourceBundle.getString("Entity.Type.P9000Array"))) {
			return performTaskP9000Array(request, response, isStartWizard);
		} else if (entityType.equals(resourceBundle.getString("Entity.Type.LeftHandArray"))) {
			return retVal;
		} else if (entityType.equals(resourceBundle.getString("Entity.Type.MSAG3Array"))) {
			return retVal;
		} else if (entityType.equals(resourceBundle.getString("Entity.Type.MSAArray"))) {
			return performTaskMSAArray(request, response, isStartWizard);
		}
		
		return retVal;
	}

	
	private String performTaskModify(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, CfgInvalidIdentifierException, NotAuthenticatedException, 
			InvalidKeyException, CfgArrayException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);
		String entityType = request.getParameter("type");
		String entityName = request.getParameter("name");

		setupHelper.setCurrentEntity(entityName, entityType);
		return successMessage;
	}
	
	
	private String performTaskCVServerNext(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, CfgArrayException, NotAuthenticatedException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		String hostName = request.getParameter("hostName");
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");

		if ((hostName == null) || (hostName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
					+ resourceBundle.getString("Exception.InvalidHostNameText");
		}

		if ((loginName == null) || (loginName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
					+ resourceBundle.getString("Exception.InvalidLoginNameText");
		}

		if ((password == null) || (password.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
					+ resourceBundle.getString("Exception.InvalidLoginPasswordText");
		}

		setupHelper.setName(hostName);
		setupHelper.setLoginNameAndPassword(loginName, password);

		setupHelper.initiateSelectedAndAvailableEVAArrays();
		return successMessage;
	}

	private String performTaskCVServerFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		// vSphere plug-in specific handling
		if (System.getProperty("AppName")!=null){
			if (System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")){
				String currentEntityType = request.getParameter("entityType");
					
				if (currentEntityType.equals(resourceBundle.getString("Entity.Type.EVAArray"))) {
					//for EVA array
					String selectedEVAArray = request.getParameter("evaArray");
					String selectedCV = request.getParameter("allAvailCVServer");
					String unselectedCV = request.getParameter("selectedCVServer");
						
					if (!isStartWizard)
						setupHelper.setSelectedEVA(selectedEVAArray);
						
					setupHelper.setAvailableCVs(selectedCV);
					setupHelper.setSelectedCVs(unselectedCV);
				
					}
					else if (currentEntityType.equals(resourceBundle.getString("Entity.Type.CommandViewEVA"))) {
						//for CommandView server
						String selectedEVAArray = request.getParameter("allAvailArray");
						String unselectedEVAArray = request.getParameter("selectedArray");
							
						setupHelper.setAvailableEVAArrays(selectedEVAArray);
						setupHelper.setSelectedEVAArrays(unselectedEVAArray);
					}
									
					setupHelper.commitChanges(isStartWizard);
					
					//set the SRA 
					setupHelper.setAllPoolAccessSRA();
					setupHelper.refreshEntities(true);
					
					return successMessage;
			}
		}
		
		setupHelper.commitChanges(isStartWizard);
		
		// set pool access
		String stringed_poolAccess = request.getParameter("poolAccess");

		if ((stringed_poolAccess != null) && !stringed_poolAccess.isEmpty()) {  
			// split the setup string into its subfields and prepare to run again through it.
			String delimiter = ",";
			String[] splitArray;
			splitArray = stringed_poolAccess.split(delimiter);
			for (int i = 0; i < splitArray.length; i++) {
				String[] secondSplitArray = splitArray[i].split(":");

				String strPrefix = secondSplitArray[0];

				// strip down the poolname prefix
				int nOpenPar = strPrefix.lastIndexOf("(") + 1;
				int nLengthpar = strPrefix.lastIndexOf(")");
				String strOtherArray = strPrefix.substring(nOpenPar, nLengthpar);

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(strOtherArray, secondSplitArray[1],
						Boolean.valueOf(secondSplitArray[2]));
			}
		}
		
		// If the entity that was added created some new managed entities,
		// a refresh would bring them into the current collection.
		setupHelper.refreshEntities(true);
		return successMessage;
	}

	private String performTaskEVAArray(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws InvalidKeyException, RemoteException, BadPaddingException, IllegalBlockSizeException, CfgArrayException, NotAuthenticatedException {
		
		// get the manager and initialize the available and selected CVs
		getSetupHelper(request).initiateSelectedAndAvailableCVs(isStartWizard, null);
		return successMessage;
	}
	
	private String performTaskEVAArrayFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		// vSphere plug-in specific handling
		if (System.getProperty("AppName")!=null){
			if (System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")){
				
				String currentEntityType = request.getParameter("entityType");
					
				if (currentEntityType.equals(resourceBundle.getString("Entity.Type.EVAArray"))) {
					//for EVA array
					String selectedEVAArray = request.getParameter("evaArray");
					String selectedCV = request.getParameter("allAvailCVServer");
					String unselectedCV = request.getParameter("selectedCVServer");
						
					if (!isStartWizard)
						setupHelper.setSelectedEVA(selectedEVAArray);
						
					setupHelper.setAvailableCVs(selectedCV);
					setupHelper.setSelectedCVs(unselectedCV);
				
					}
					else if (currentEntityType.equals(resourceBundle.getString("Entity.Type.CommandViewEVA"))) {
						//for CommandView server
						String selectedEVAArray = request.getParameter("allAvailArray");
						String unselectedEVAArray = request.getParameter("selectedArray");
							
						setupHelper.setAvailableEVAArrays(selectedEVAArray);
						setupHelper.setSelectedEVAArrays(unselectedEVAArray);
					}
									
					setupHelper.commitChanges(isStartWizard);
					
					//set the SRA
					setupHelper.setAllPoolAccessSRA();
					setupHelper.refreshEntities(true);
					
					return successMessage;
			}
		}
		
		setupHelper.commitChanges(isStartWizard);
		
		// set pool access
		String stringed_poolAccess = request.getParameter("poolAccess");

		if ((stringed_poolAccess != null) && !stringed_poolAccess.isEmpty()) {  
			// split the setup string into its subfields and prepare to run again through it.
			String delimiter = ",";
			String[] splitArray;
			splitArray = stringed_poolAccess.split(delimiter);
			for (int i = 0; i < splitArray.length; i++) {
				String[] secondSplitArray = splitArray[i].split(":");

				String strPrefix = secondSplitArray[0];

				// strip down the poolname prefix
				int nOpenPar = strPrefix.lastIndexOf("(") + 1;
				int nLengthpar = strPrefix.lastIndexOf(")");
				String strOtherArray = strPrefix.substring(nOpenPar, nLengthpar);

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(strOtherArray, secondSplitArray[1],
						Boolean.valueOf(secondSplitArray[2]));

			}

		}

		// If the entity that was added created some new managed entities,
		// a refresh would bring them into the current collection.
		setupHelper.refreshEntities(true);
		return successMessage;
	}

	
	private String performTaskXPArray(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws InvalidKeyException, RemoteException, BadPaddingException, IllegalBlockSizeException, CfgArrayException, NotAuthenticatedException {
		
		SetupHelper setupHelper = getSetupHelper(request);
		
		// initiate the new xp arrays
		setupHelper.initiateXPArrays(isStartWizard);

		// get the available arrays
		String availableArrays = setupHelper.getXPArrays();

		// if the string that represents the available arrays is empty or null,
		// we need to notify the user there are no available xp arrays to manage.
		if ((availableArrays == null) || (availableArrays.trim().trim().isEmpty())) {
			return resourceBundle.getString("Exception.NoAvailableArraysTitle") + ":"
			+ resourceBundle.getString("Exception.NoAvailableArraysText");
		}

		return successMessage;
	}
	
	
	private String performTaskXPArrayFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		String hostName = request.getParameter("hostName");
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");

		if ((hostName == null) || (hostName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidHostNameText");
		}

		if ((loginName == null) || (loginName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginNameText");
		}

		if ((password == null) || (password.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginPasswordText");
		}

		setupHelper.setName(hostName);
		setupHelper.setLoginNameAndPassword(loginName, password);
		setupHelper.initiateXPArray(isStartWizard);
		setupHelper.commitChanges(isStartWizard);

		// If the entity that was added created some new managed entities,
		// a refresh would bring them into the current collection.
		setupHelper.refreshEntities(true);
		return successMessage;
	}
	
	
	private String performTaskP9000Array(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws InvalidKeyException, RemoteException, BadPaddingException, IllegalBlockSizeException, CfgArrayException, NotAuthenticatedException {
		
		SetupHelper setupHelper = getSetupHelper(request);
		setupHelper.initiateP9000Arrays(isStartWizard);

		String availableArrays = setupHelper.getP9000Arrays();

		// if the string that represents the available arrays is empty or null, we need to notify the user 
		// there are no available arrays to manage
		if ((availableArrays == null) || (availableArrays.trim().trim().isEmpty())) {
			return resourceBundle.getString("Exception.NoAvailableArraysTitle") + ":"
			+ resourceBundle.getString("Exception.NoAvailableArraysText");
		}

		return successMessage;
	}
	
	private String performTaskP9000ArrayFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		String hostName = request.getParameter("hostName");
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");

		if ((hostName == null) || (hostName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidHostNameText");
		}

		if ((loginName == null) || (loginName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginNameText");
		}

		if ((password == null) || (password.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginPasswordText");
		}

		setupHelper.setName(hostName);
		setupHelper.setLoginNameAndPassword(loginName, password);
		setupHelper.initiateP9000Array(isStartWizard);
		setupHelper.commitChanges(isStartWizard);

		// If the entity that was added created some new managed entities,
		// a refresh would bring them into the current collection.
		setupHelper.refreshEntities(true);
		return successMessage;
	}
	
	private String performTaskMSAArray(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws InvalidKeyException, RemoteException, BadPaddingException, IllegalBlockSizeException, CfgArrayException, NotAuthenticatedException {
		
		SetupHelper setupHelper = getSetupHelper(request);
		setupHelper.initiateMSAArrays(isStartWizard);

		String availableArrays = setupHelper.getMSAArrays();

		// if the string that represents the available arrays is empty or null, we need to notify the user
		// there are no available arrays to manage
		if ((availableArrays == null)
				|| (availableArrays.trim().trim().isEmpty())) {
			return resourceBundle.getString("Exception.NoAvailableArraysTitle") + ":"
			+ resourceBundle.getString("Exception.NoAvailableArraysText");
		}

		return successMessage;
	}

	private String performTaskMSAArrayFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		// setting up the name
		setupHelper.setName(request.getParameter("msaArray"));

		// committing the changes triggering the create procedure
		setupHelper.commitChanges(isStartWizard);

		return successMessage;
	}
	
	
	private String performTaskLefthandServerNext(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, CfgArrayException, NotAuthenticatedException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		String hostName = request.getParameter("hostName");
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");

		if ((hostName == null) || (hostName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidHostNameText");
		}

		if ((loginName == null) || (loginName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginNameText");
		}

		if ((password == null) || (password.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginPasswordText");
		}

		setupHelper.setName(hostName);
		setupHelper.setLoginNameAndPassword(loginName, password);
		setupHelper.initiateLeftHand(isStartWizard);
		return successMessage;
	}

	private String performTaskLefthandServerFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		// committing the changes triggering the create procedure
		setupHelper.commitChanges(isStartWizard);

		// get the pool access options selected by the user
		String stringed_poolAccess = request.getParameter("poolAccess");

		if ((stringed_poolAccess != null) && !stringed_poolAccess.isEmpty()) {
			// split the setup string into its subfields and prepare to run again through it.
			String delimiter = ",";
			String[] splitArray;
			splitArray = stringed_poolAccess.split(delimiter);
			for (int i = 0; i < splitArray.length; i++) {
				String[] secondSplitArray = splitArray[i].split(":");

				String strOtherArray = secondSplitArray[0];

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(strOtherArray, secondSplitArray[1],
						Boolean.valueOf(secondSplitArray[2]));
			}

		}

		// If the entity that was added created some new managed entities,
		// a refresh would bring them into the current collection.
		setupHelper.refreshEntities(true);

		return successMessage;
	}
	
	private String performTaskP10000ServerNext(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, CfgArrayException, NotAuthenticatedException {
		
		// get the manager
		SetupHelper setupHelper = getSetupHelper(request);

		// get the properties set over the wizard
		String hostName = request.getParameter("hostName");
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");

		if ((hostName == null) || (hostName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidHostNameText");
		}

		if ((loginName == null) || (loginName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginNameText");
		}

		if ((password == null) || (password.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginPasswordText");
		}

		setupHelper.setName(hostName);
		setupHelper.setLoginNameAndPassword(loginName, password);
		setupHelper.initiateP10000(isStartWizard);
		return successMessage;
	}

	private String performTaskP10000ServerFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		// committing the changes triggering the create procedure
		setupHelper.commitChanges(isStartWizard);

		// set pool access
		String stringed_poolAccess = request.getParameter("poolAccess");

		if ((stringed_poolAccess != null) && !stringed_poolAccess.isEmpty()) {  
			// split the setup string into its subfields and prepare to run again through it.
			String delimiter = ",";
			String[] splitArray;
			splitArray = stringed_poolAccess.split(delimiter);
			for (int i = 0; i < splitArray.length; i++) {
				String[] secondSplitArray = splitArray[i].split(":");

				String strOtherArray = secondSplitArray[0];

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(strOtherArray, secondSplitArray[1],
						Boolean.valueOf(secondSplitArray[2]));
			}
		}

		// If the entity that was added created some new managed entities,
		// a refresh would bring them into the current collection.
		setupHelper.refreshEntities(true);

		return successMessage;
	}

	private String performTaskMSAG3Next(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, CfgArrayException, NotAuthenticatedException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		String hostName = request.getParameter("hostName");
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");

		if ((hostName == null) || (hostName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidHostNameText");
		}

		if ((loginName == null) || (loginName.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginNameText");
		}

		if ((password == null) || (password.trim().isEmpty())) {
			return resourceBundle.getString("Exception.InvalidParameterTitle") + ":"
			+ resourceBundle.getString("Exception.InvalidLoginPasswordText");
		}

		setupHelper.setName(hostName);
		setupHelper.setLoginNameAndPassword(loginName, password);

		setupHelper.initiateMSAG3(isStartWizard);

		return successMessage;
	}
}
