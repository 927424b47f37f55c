package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.ui.vmmgmtejb.impl.ProvisionType;
import java.util.ResourceBundle;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * Task handlers that drive the add, delete, expand and create flows for datastores and virtual
 * machines, stepping through each wizard page and starting or finishing validation jobs.
 */
public class ViewController extends HttpServlet implements Servlet {



	private static final ResourceBundle resourceBundle;

	private String successMessage = "success";
	


	
	private String performTaskAddDatastoreNames(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException,com.hp.asi.core.api.common.NotAuthenticatedException {

		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// check if this is a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			if (provisionHelper.getStepNumber() == 1) provisionHelper.setStepNumber(2); else if (provisionHelper.getStepNumber() == 0) provisionHelper.setStepNumber(1);
		}

		// check for a direct copy or a new datastore
		String copySpace = request.getParameter("copySpace");
		if (copySpace != null)
		{
			provisionHelper.setCopySpace(copySpace.split("\\^")[0]);
		} else {
			provisionHelper.setQuantity(request.getParameter("dsQuantity"));
			provisionHelper.setCapacity(request.getParameter("dsCapacity"));
			provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
			provisionHelper.setSortOrder(request.getParameter("sort"));
			provisionHelper.setRaidLevel(request.getParameter("raid"));
			// format of the parameter is poolname^arrayname^arraytype
			String[] poolArray = request.getParameter("poolArray").split("\\^");
			String poolName = poolArray[0], arrayName = poolArray[1], ssp = poolArray[2];
			provisionHelper.setPool(poolName);
			provisionHelper.setArrayName(arrayName);	
			provisionHelper.setArrayType(ssp);
		}
		
		provisionHelper.initiateNewDatastores();
		return successMessage;
		
	}

	private String performTaskAddDatastoreValidation(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException,Exception {
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// check if this is a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			if (provisionHelper.getStepNumber() == 2) provisionHelper.setStepNumber(3); else if  (provisionHelper.getStepNumber() == 1) provisionHelper.setStepNumber(2);
		}

		// check for a forward action
		if ((request.getParameter("forward") != null) && !request.getParameter("forward").equals("")) {
			provisionHelper.setQuantity(request.getParameter("dsQuantity"));
			provisionHelper.setCapacity(request.getParameter("dsCapacity"));
			provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
			provisionHelper.setSortOrder(request.getParameter("sort"));
			provisionHelper.setRaidLevel(request.getParameter("raid"));
			// format of the parameter is poolname^arrayname^arraytype
			String[] poolArray = request.getParameter("poolArray").split("\\^");
			String poolName = poolArray[0], arrayName = poolArray[1], ssp = poolArray[2];
			provisionHelper.setPool(poolName);
			provisionHelper.setArrayName(arrayName);	
			provisionHelper.setArrayType(ssp);			
			provisionHelper.resetNewDSInfo();
		} else {
			// get the names for the new volumes
			if (((request.getParameter("state") != null) && request.getParameter("state").equals("processing")) || ((request.getParameter("state") != null) && request.getParameter("state").equals("back"))) {
				// do nothing
			} else {
				provisionHelper.setNewDSInfo("source0"+","+request.getParameter("dsName")+","+request.getParameter("dsNameStart")+";");
			}
		}
				
		if ((request.getParameter("state") != null) && request.getParameter("state").equals("processing")) {
			if (!provisionHelper.startValidationJob()) {
					return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
			}
		} else {
			// create the configuration
			if (!provisionHelper.createValidationConfiguration(request.getParameter("serviceUrl"))) {
					return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
			}
		
			// create the validation job
			if (!provisionHelper.createValidationJob()) {
					return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
			}	
		}

		return successMessage;		
	}

	private String performTaskAddDatastoreSummary(HttpServletRequest request, HttpServletResponse response)  throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException {		
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// delete the validation job
		provisionHelper.deleteValidationJob();
		return successMessage;			
	}

	private String performTaskAddDatastoreFinish(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException {		
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		provisionHelper.commit();
		return successMessage;			
	}	

	/* Delete Volume Tasks */

	private String performTaskDeleteVolumeValidation(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException, com.hp.asi.core.api.vm.VConnectionFailureException, com.hp.asi.core.api.vm.VInvalidParameterException,Exception {
		// create the provision helper if the session has none yet
		if (((ProvisionHelper)request.getSession().getAttribute("provisionBean")) == null) {
			initializeProvisionHelper(request);
		}

		ProvisionHelper provisionHelper = getProvisionHelper(request);

		String moref = request.getParameter("moref"), sourceType = "", sourceId ="";
		if (moref != null) {
			sourceType = moref.substring(0, moref.indexOf(":"));
			sourceId = moref.substring(moref.indexOf(":")+1);
		}
		String sessionId = request.getParameter("sessionId");
		String serviceUrl = request.getParameter("serviceUrl");

		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);

		// check that the user is authorized for the source
		if (!provisionHelper.isAuthorized(request.getParameter("serviceUrl"))) {
			return resourceBundle.getString("Exception.NotAuthorized") + ":"		+ resourceBundle.getString("Exception.NotAuthorizedText");
		}		

		provisionHelper.setProvisionType(ProvisionType.DELETE_VOLUME);
		
		// create the configuration
		if (!provisionHelper.createValidationConfiguration(serviceUrl)) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}

		// create the validation job
		if (!provisionHelper.createValidationJob()) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}

		// start job
		if (!provisionHelper.startValidationJob()) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}
		// wait for the job to complete
		while ((provisionHelper.getJobStatus().equals("processing")) || (provisionHelper.getJobStatus().equals(""))) {
			java.lang.Thread.sleep(1000);
		}

		// delete the volume
		provisionHelper.initiateDeleteVolume(sessionId,serviceUrl, sourceType, sourceId);

		// delete the validation job
		provisionHelper.deleteValidationJob();
		return successMessage;
		
	}

	private String performTaskDeleteVolumeFinish(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException {		
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		provisionHelper.commit();
		return successMessage;			
	}


	/* Delete Datastore Tasks */

	private String performTaskDeleteDatastoreValidation(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException, com.hp.asi.core.api.vm.VConnectionFailureException, com.hp.asi.core.api.vm.VInvalidParameterException,Exception {
		// create the provision helper if the session has none yet
		if (((ProvisionHelper)request.getSession().getAttribute("provisionBean")) == null) {
			initializeProvisionHelper(request);
		}

		ProvisionHelper provisionHelper = getProvisionHelper(request);

		String moref = request.getParameter("moref"), sourceType = "", sourceId ="";
		if (moref != null) {
			sourceType = moref.substring(0, moref.indexOf(":"));
			sourceId = moref.substring(moref.indexOf(":")+1);
		}
		String sessionId = request.getParameter("sessionId");
		String serviceUrl = request.getParameter("serviceUrl");
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);

		// check that the user is authorized for the source
		if (!provisionHelper.isAuthorized(request.getParameter("serviceUrl"))) {
			return resourceBundle.getString("Exception.NotAuthorized") + ":"		+ resourceBundle.getString("Exception.NotAuthorizedText");
		}		

		provisionHelper.setProvisionType(ProvisionType.DELETE_DS);
		
		// create the configuration
		if (!provisionHelper.createValidationConfiguration(serviceUrl)) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}

		// create the validation job
		if (!provisionHelper.createValidationJob()) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}
	
		// start job
		if (!provisionHelper.startValidationJob()) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}
		// wait for the job to complete
		while ((provisionHelper.getJobStatus().equals("processing")) || (provisionHelper.getJobStatus().equals(""))) {
			java.lang.Thread.sleep(1000);
		}

		// delete the datastore
		provisionHelper.initiateDeleteDatastore(sessionId,serviceUrl, sourceType, sourceId);

		// delete the validation job
		provisionHelper.deleteValidationJob();

		return successMessage;
		
	}

	private String performTaskDeleteDatastoreFinish(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException {		
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		provisionHelper.commit();

		return successMessage;			
	}


	/* Expand Datastore Tasks*/
	private String performTaskExpandDatastore(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, Exception {
		// create the provision helper if the session has none yet
		if (((ProvisionHelper)request.getSession().getAttribute("provisionBean")) == null) {
			initializeProvisionHelper(request);
		}

		ProvisionHelper provisionHelper = getProvisionHelper(request);
			
		String moref = request.getParameter("moref"), sourceType = "", sourceId ="";
		if (moref != null) {
			sourceType = moref.substring(0, moref.indexOf(":"));
			sourceId = moref.substring(moref.indexOf(":")+1);
		}
		String serviceUrl = request.getParameter("serviceUrl");
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);

		// check that the user is authorized for the datastore
		if (!provisionHelper.isAuthorized(request.getParameter("serviceUrl"))) {
			return resourceBundle.getString("Exception.NotAuthorized") + ":"		+ resourceBundle.getString("Exception.NotAuthorizedText");
		}		

		provisionHelper.setProvisionType(ProvisionType.EXPAND_DS);

		provisionHelper.initiateExpandDatastore(serviceUrl);
		
		// create the configuration
		if (!provisionHelper.createValidationConfiguration(serviceUrl)) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}

		// create the validation job
		if (!provisionHelper.createValidationJob()) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}

		// start job
		if (!provisionHelper.startValidationJob()) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}
		// wait for the job to complete
		while ((provisionHelper.getJobStatus().equals("processing")) || (provisionHelper.getJobStatus().equals(""))) {
			java.lang.Thread.sleep(1000);
		}

		if (!provisionHelper.getJobStatus().equals("complete")) {
			throw new Exception(provisionHelper.getExpandDatastoreError());
		}
		// delete the validation job
		provisionHelper.deleteValidationJob();

		return successMessage;
		
	}

	private String performTaskExpandDatastoreFinish(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException,Exception {		
		ProvisionHelper provisionHelper = getProvisionHelper(request);

		// set the new required capacity value
		String serviceUrl = request.getParameter("serviceUrl");
		provisionHelper.setCapacity(request.getParameter("requestedCapacity"));
		provisionHelper.setCapacityUnit(request.getParameter("requestedUnit"));
	
		// create the configuration
		provisionHelper.createValidationConfiguration(serviceUrl);	
		provisionHelper.commit();		
		return successMessage;			
	}

	/* Create VM Tasks */

	private String performTaskCreateVMSpecify(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, Exception {
		// create the provision helper if the session has none yet
		if (((ProvisionHelper)request.getSession().getAttribute("provisionBean")) == null) {
			initializeProvisionHelper(request);
		}

		ProvisionHelper provisionHelper = getProvisionHelper(request);
		String moref = request.getParameter("moref"), sourceType = "", sourceId ="";
		if (moref != null) {
			sourceType = moref.substring(0, moref.indexOf(":"));
			sourceId = moref.substring(moref.indexOf(":")+1);
		}
		String serviceUrl = request.getParameter("serviceUrl");
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);
			
		// check that the user is authorized for the source
		if (!provisionHelper.isAuthorized(serviceUrl)) {
			return resourceBundle.getString("Exception.NotAuthorized") + ":"		+ resourceBundle.getString("Exception.NotAuthorizedText");
		}		

		/// do nothing on a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			if (provisionHelper.getStepNumber() < 0) provisionHelper.setStepNumber(0);

			provisionHelper.setProvisionType(ProvisionType.CREATE_VM);
			provisionHelper.initiateCreateVM(serviceUrl);	
			return successMessage;	
		}
	}

	private String performTaskCreateVMStorage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// check if this is a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			if (provisionHelper.getStepNumber() < 1) provisionHelper.setStepNumber(1);
		}
		String serviceUrl = request.getParameter("serviceUrl");
		provisionHelper.setVMQuantity(request.getParameter("vmQuantity"));
		provisionHelper.setVMInitialState(request.getParameter("initialState"));
		provisionHelper.setTargetOwner(request.getParameter("targetOwner"));
		provisionHelper.setCustomSpec( request.getParameter("customSpec"));
		provisionHelper.setTemplate(request.getParameter("vmTemplate"));
		provisionHelper.initiateNewVMs(serviceUrl);

		return successMessage;
	}


	private String performTaskCreateVMCopySpace(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, Exception {
		// create the provision helper if the session has none yet
		if (((ProvisionHelper)request.getSession().getAttribute("provisionBean")) == null) {
			initializeProvisionHelper(request);
		}

		ProvisionHelper provisionHelper = getProvisionHelper(request);
		String moref = request.getParameter("moref"), sourceType = "", sourceId ="";
		if (moref != null) {
			sourceType = moref.substring(0, moref.indexOf(":"));
			sourceId = moref.substring(moref.indexOf(":")+1);
		}
		String serviceUrl = request.getParameter("serviceUrl");
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);
			
		// check that the user is authorized for the source
		if (!provisionHelper.isAuthorized(serviceUrl)) {
			return resourceBundle.getString("Exception.NotAuthorized") + ":"		+ resourceBundle.getString("Exception.NotAuthorizedText");
		}		

		/// do nothing on a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			if (provisionHelper.getStepNumber() < 1) provisionHelper.setStepNumber(1);
			provisionHelper.setProvisionType(ProvisionType.CREATE_VM);
			
			provisionHelper.setQuantity(request.getParameter("dsQuantity"));
			provisionHelper.setCapacity(request.getParameter("dsCapacity"));
			provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
			provisionHelper.setSortOrder(request.getParameter("sort"));
			provisionHelper.setRaidLevel(request.getParameter("raid"));
			// format of the parameter is poolname^arrayname^arraytype
			String[] poolArray = request.getParameter("poolArray").split("\\^");
			String poolName = poolArray[0], arrayName = poolArray[1], ssp = poolArray[2];
			provisionHelper.setPool(poolName);
			provisionHelper.setArrayName(arrayName);	
			provisionHelper.setArrayType(ssp);

			provisionHelper.initiateNewDatastores();
			provisionHelper.initiateCreateVMCopySpace(serviceUrl,request.getParameter("arrayType"));	
			return successMessage;	
		}
	}

	private String performTaskCreateVMNames(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException {
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// check if this is a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			if (provisionHelper.getStepNumber() < 2) provisionHelper.setStepNumber(2);
		}
		// check for a direct copy or a new datastore
		String copySpace = request.getParameter("copySpace");
		if (copySpace != null)
		{
			provisionHelper.setCopySpace(copySpace.split("\\^")[0]);
		} else {
			
			if ((request.getParameter("forward") != null) && !request.getParameter("forward").equals("")) {
				provisionHelper.setVMQuantity(request.getParameter("vmQuantity"));
				provisionHelper.setVMInitialState(request.getParameter("initialState"));
				provisionHelper.setTargetOwner(request.getParameter("targetOwner"));
				provisionHelper.setCustomSpec( request.getParameter("customSpec"));
				provisionHelper.setTemplate(request.getParameter("vmTemplate"));
				provisionHelper.setNewVMNames();
			} else {
				provisionHelper.setQuantity(request.getParameter("dsQuantity"));
				provisionHelper.setCapacity(request.getParameter("dsCapacity"));
				provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
				provisionHelper.setSortOrder(request.getParameter("sort"));
				provisionHelper.setRaidLevel(request.getParameter("raid"));
				// format of the parameter is poolname^arrayname^arraytype
				String[] poolArray = request.getParameter("poolArray").split("\\^");
				String poolName = poolArray[0], arrayName = poolArray[1], ssp = poolArray[2];
				provisionHelper.setPool(poolName);
				provisionHelper.setArrayName(arrayName);	
				provisionHelper.setArrayType(ssp);
						
				provisionHelper.initiateNewDatastores();
			}
		}		
		return successMessage;
	}

	private String performTaskCreateVMValidation(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException, Exception {
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// check if this is a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			if (provisionHelper.getStepNumber() < 3) provisionHelper.setStepNumber(3);
		}
		// check for a fast forward action
		if ((request.getParameter("fastforward") != null) && !request.getParameter("fastforward").equals("")) {
			provisionHelper.setVMQuantity(request.getParameter("vmQuantity"));
			provisionHelper.setVMInitialState(request.getParameter("initialState"));
			provisionHelper.setTargetOwner(request.getParameter("targetOwner"));
			provisionHelper.setCustomSpec( request.getParameter("customSpec"));
			provisionHelper.setTemplate(request.getParameter("vmTemplate"));
			provisionHelper.setNewVMNames();
		} else {
			if ((request.getParameter("forward") != null) && !request.getParameter("forward").equals("")) {
				provisionHelper.setQuantity(request.getParameter("dsQuantity"));
				provisionHelper.setCapacity(request.getParameter("dsCapacity"));
				provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
				provisionHelper.setSortOrder(request.getParameter("sort"));
				provisionHelper.setRaidLevel(request.getParameter("raid"));
				// format of the parameter is poolname^arrayname^arraytype
				String[] poolArray = request.getParameter("poolArray").split("\\^");
				String poolName = poolArray[0], arrayName = poolArray[1], ssp = poolArray[2];
				provisionHelper.setPool(poolName);
				provisionHelper.setArrayName(arrayName);	
				provisionHelper.setArrayType(ssp);

				provisionHelper.resetNewDSInfo();
			} else {
				// get the names for the new VMs and datastores
				if (((request.getParameter("state") != null) && request.getParameter("state").equals("processing")) || ((request.getParameter("state") != null) && request.getParameter("state").equals("back"))) {
					// do nothing
				} else {
					provisionHelper.setNewVMName(request.getParameter("vmName"));
					provisionHelper.setNewVMNameStart(request.getParameter("vmNameStart"));
					provisionHelper.setNewVMNames();
					provisionHelper.setNewDSInfo(request.getParameter("dsInfo"));
				}
			}
		}

		if ((request.getParameter("state") != null) && request.getParameter("state").equals("processing")) {
			if (!provisionHelper.startValidationJob()) {
					return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
			}
		} else {
			// create the configuration
			if (!provisionHelper.createValidationConfiguration(request.getParameter("serviceUrl"))) {
					return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
			}
		
			// create the validation job
			if (!provisionHelper.createValidationJob()) {
					return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
			}
		}
		return successMessage;
	}

	private String performTaskCreateVMSummary(HttpServletRequest request, HttpServletResponse response)  throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException {		
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// delete the validation job
		provisionHelper.deleteValidationJob();
		return successMessage;			
	}

	private String performTaskCreateVMFinish(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException {		
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		provisionHelper.commit();
		return successMessage;			
	}
	
}
