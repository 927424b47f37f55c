package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.mgmtjsp.util.ConfigHelper;
import com.hp.asi.ui.mgmtlogic.impl.GuiException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * "serial" is needed because HttpServlet is Serializable and this class declares no
 * serialVersionUID.
 */
@SuppressWarnings({ "serial", "unchecked" })
public class ViewController extends HttpServlet implements Servlet {

	private static final ResourceBundle resourceBundle;
	
	/*
	 *  This is the message returned with a successful completion of one of the
	 *  below actions.
	 */
	private String successMessage = "success";

	/**
	 * This method decides what operation will take place when data is submitted
	 * from JSP pages
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	private String performTask(HttpServletRequest request,
			HttpServletResponse response) {

		String pathInfo = request.getPathInfo();
		String mesg = null;
		boolean modify = false;

		// A null path returns null rather than a "Title:Text" message, so callers must handle null
		// separately from "success".
		if (pathInfo == null) {
			return mesg;
		}
		
		// Sets Modify to true for every action whose path contains Modify
		if (pathInfo.contains("Modify"))
			modify = true;

		// The checks run top to bottom and the first exact match returns. A path appears in only
		// one check, so reordering does not change the outcome, but a duplicate entry would be
		// unreachable. modify is true for any path containing "Modify", for example
		// "/ModifyXPArrayFinish.jsp", even where the target method ignores it.
		try {
			if (pathInfo.equals("/LoadingPortal.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/Loading.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/Version.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/VMSummary.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/DatastoreSummary.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/StorageSummaryHealth.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/StorageSummaryLinks.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/StorageOverview.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/VirtualMachinePerspective.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/DatastorePerspective.jsp")) {
				mesg = successMessage;
				return mesg;
			}
			
			if (pathInfo.equals("/HostPerspective.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/StorageTools.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/EndProvision.jsp")) {
				mesg = performTaskEndProvision(request);
				return mesg;
			}

			if (pathInfo.equals("/CloneVMSelection.jsp")) {
				mesg = performTaskCloneVMSelection(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CloneVMCopySpace.jsp")) {
				mesg = performTaskCloneVMCopySpace(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CloneVMSpecify.jsp")) {
				mesg = performTaskCloneVMSpecify(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CloneVMValidation.jsp")) {
				mesg = performTaskCloneVMValidation(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CloneVMSummary.jsp")) {
				mesg = performTaskCloneVMSummary(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CloneVMFinish.jsp")) {
				mesg = performTaskCloneVMFinish(request, response);
				return mesg;
			}

			if (pathInfo.equals("/AddDatastoreStorage.jsp")) {
				mesg = performTaskAddDatastoreStorage(request, response);
				return mesg;
			}

			if (pathInfo.equals("/AddDatastoreCopySpace.jsp")) {
				mesg = performTaskAddDatastoreCopySpace(request, response);
				return mesg;
			}

			if (pathInfo.equals("/AddDatastoreNames.jsp")) {
				mesg = performTaskAddDatastoreNames(request, response);
				return mesg;
			}

			if (pathInfo.equals("/AddDatastoreValidation.jsp")) {
				mesg = performTaskAddDatastoreValidation(request, response);
				return mesg;
			}

			if (pathInfo.equals("/AddDatastoreSummary.jsp")) {
				mesg = performTaskAddDatastoreSummary(request, response);
				return mesg;
			}

			if (pathInfo.equals("/AddDatastoreFinish.jsp")) {
				mesg = performTaskAddDatastoreFinish(request, response);
				return mesg;
			}

			if (pathInfo.equals("/DeleteVolume.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/DeleteVolumeValidation.jsp")) {
				mesg = performTaskDeleteVolumeValidation(request, response);
				return mesg;
			}

			if (pathInfo.equals("/DeleteVolumeFinish.jsp")) {
				mesg = performTaskDeleteVolumeFinish(request, response);
				return mesg;
			}

			if (pathInfo.equals("/DeleteDatastore.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/DeleteDatastoreValidation.jsp")) {
				mesg = performTaskDeleteDatastoreValidation(request, response);
				return mesg;
			}

			if (pathInfo.equals("/DeleteDatastoreFinish.jsp")) {
				mesg = performTaskDeleteDatastoreFinish(request, response);
				return mesg;
			}

			if (pathInfo.equals("/ExpandDatastore.jsp")) {
				mesg = performTaskExpandDatastore(request, response);
				return mesg;
			}

			if (pathInfo.equals("/ExpandDatastoreFinish.jsp")) {
				mesg = performTaskExpandDatastoreFinish(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CreateVMSpecify.jsp")) {
				mesg = performTaskCreateVMSpecify(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CreateVMStorage.jsp")) {
				mesg = performTaskCreateVMStorage(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CreateVMCopySpace.jsp")) {
				mesg = performTaskCreateVMCopySpace(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CreateVMNames.jsp")) {
				mesg = performTaskCreateVMNames(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CreateVMValidation.jsp")) {
				mesg = performTaskCreateVMValidation(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CreateVMSummary.jsp")) {
				mesg = performTaskCreateVMSummary(request, response);
				return mesg;
			}

			if (pathInfo.equals("/CreateVMFinish.jsp")) {
				mesg = performTaskCreateVMFinish(request, response);
				return mesg;
			}

			if (pathInfo.equals("/Login.jsp")) {
				mesg = performTaskLogin(request, response);
				return mesg;
			}

			if (pathInfo.equals("/Logout.jsp")) {
				mesg = performTaskLogout(request, response);
				return mesg;
			}

			if (pathInfo.equals("/PropertiesMain.jsp")) {
				mesg = performTaskPropertiesMain(request, response);
				return mesg;
			}
			
			if (pathInfo.equals("/SetupMain.jsp")) {
				// modify is always false here, because this path never contains "Modify". The same
				// applies to RemoveTypeTemp, SelectTypeNext, EVAArray, XPArray, P9000Array,
				// MSAArray and MSAArrayFinish below.
				mesg = performTaskSetupMain(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/Modify.jsp")) {
				// modify is always true here, because "/Modify.jsp" contains "Modify".
				mesg = performTaskModify(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/RemoveType.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/RemoveTypeTemp.jsp")) {
				mesg = performTaskRemoveEntity(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/SelectType.jsp")) {
				mesg = performTaskSelectType(request, response);
				return mesg;
			}

			// "Previous" navigation does no work and only reports success. The Modify variants in
			// the next group behave the same.
			if ((pathInfo.equals("/CVServerNextPrevious.jsp"))
					|| (pathInfo.equals("/CVServerFinishPrevious.jsp"))
					|| (pathInfo.equals("/EVAArrayFinishPrevious.jsp"))
					|| (pathInfo
							.equals("/LeftHandStorageSystemNextPrevious.jsp"))
					|| (pathInfo
							.equals("/LeftHandStorageSystemFinishPrevious.jsp"))
					|| (pathInfo
							.equals("/P10000StorageSystemNextPrevious.jsp"))
					|| (pathInfo
							.equals("/P10000StorageSystemFinishPrevious.jsp"))
					|| (pathInfo
							.equals("/MSAG3StorageSystemNextPrevious.jsp"))
					|| (pathInfo
							.equals("/MSAG3StorageSystemFinishPrevious.jsp"))
					|| (pathInfo.equals("/MSAArrayFinishPrevious.jsp"))
					|| (pathInfo.equals("/XPArrayFinishPrevious.jsp"))
					|| (pathInfo.equals("/P9000ArrayFinishPrevious.jsp"))
					|| (pathInfo.equals("/StoragePoolAccessPrevious.jsp"))) {
				mesg = successMessage;
				return mesg;
			}

			if ((pathInfo.equals("/ModifyCVServerNextPrevious.jsp"))
					|| (pathInfo.equals("/ModifyCVServerFinishPrevious.jsp"))
					|| (pathInfo
							.equals("/ModifyLeftHandStorageSystemNextPrevious.jsp"))
					|| (pathInfo
							.equals("/ModifyLeftHandStorageSystemFinishPrevious.jsp"))
					|| (pathInfo
							.equals("/ModifyP10000StorageSystemNextPrevious.jsp"))
					|| (pathInfo
							.equals("/ModifyP10000StorageSystemFinishPrevious.jsp"))
					|| (pathInfo
							.equals("/ModifyMSAG3StorageSystemNextPrevious.jsp"))
					|| (pathInfo
							.equals("/ModifyMSAG3StorageSystemFinishPrevious.jsp"))
					|| (pathInfo.equals("/ModifyXPArrayFinishPrevious.jsp"))
					|| (pathInfo.equals("/ModifyP9000ArrayFinishPrevious.jsp"))
					|| (pathInfo.equals("/ModifyEVAArrayFinishPrevious.jsp"))
					|| (pathInfo.equals("/ModifyStoragePoolAccessPrevious.jsp"))) {
				mesg = successMessage;
				return mesg;
			}
			
			if (pathInfo.equals("/SelectTypeNext.jsp")) {
				mesg = performTaskSelectTypeNext(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/CVServerNextTemp.jsp"))
					|| (pathInfo.equals("/ModifyCVServerNextTemp.jsp"))) {
				// modify is true only for the ModifyCVServerNextTemp path. The same pairing holds
				// for the other Next/Finish groups below.
				mesg = performTaskCVServerNext(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/CVServerFinish.jsp"))
					|| (pathInfo.equals("/ModifyCVServerFinish.jsp"))) {
				mesg = performTaskCVServerFinish(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/EVAArray.jsp")) {
				mesg = performTaskEVAArray(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/EVAArrayFinish.jsp"))
					|| (pathInfo.equals("/ModifyEVAArrayFinish.jsp"))) {
				mesg = performTaskEVAArrayFinish(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/LeftHandStorageSystemNextTemp.jsp"))
					|| (pathInfo
							.equals("/ModifyLeftHandStorageSystemNextTemp.jsp"))) {
				mesg = performTaskLefthandServerNext(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/LeftHandStorageSystemFinish.jsp"))
					|| (pathInfo.equals("/ModifyLeftHandStorageSystemFinish.jsp"))) {
				mesg = performTaskLefthandServerFinish(request, response,
						modify);
				return mesg;
			}

			if ((pathInfo.equals("/P10000StorageSystemNextTemp.jsp"))
					|| (pathInfo
							.equals("/ModifyP10000StorageSystemNextTemp.jsp"))) {
				mesg = performTaskP10000ServerNext(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/P10000StorageSystemFinish.jsp"))
					|| (pathInfo
							.equals("/ModifyP10000StorageSystemFinish.jsp"))) {
				mesg = performTaskP10000ServerFinish(request, response, modify);
				return mesg;
			}
			if ((pathInfo.equals("/MSAG3StorageSystemNextTemp.jsp"))
					|| (pathInfo
							.equals("/ModifyMSAG3StorageSystemNextTemp.jsp"))) {
				mesg = performTaskMSAG3Next(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/MSAG3StorageSystemFinish.jsp"))
					|| (pathInfo
							.equals("/ModifyMSAG3StorageSystemFinish.jsp"))) {
				mesg = performTaskMSAG3Finish(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/XPArray.jsp")) {
				mesg = performTaskXPArray(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/XPArrayFinish.jsp"))
					|| (pathInfo.equals("/ModifyXPArrayFinish.jsp"))) {
				mesg = performTaskXPArrayFinish(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/P9000Array.jsp")) {
				mesg = performTaskP9000Array(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/P9000ArrayFinish.jsp"))
					|| (pathInfo.equals("/ModifyP9000ArrayFinish.jsp"))) {
				mesg = performTaskP9000ArrayFinish(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/MSAArray.jsp")) {
				mesg = performTaskMSAArray(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/MSAArrayFinish.jsp")) {
				// Only the non-Modify path is routed here, so modify is always false.
				mesg = performTaskMSAArrayFinish(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/StoragePoolAccess.jsp"))
					|| (pathInfo.equals("/ModifyStoragePoolAccess.jsp"))) {
				// The SRM check is case-sensitive here ("hpvmwaresrm" only), while the
				// AddRemoteSiteDetails handlers use equalsIgnoreCase. A value such as
				// "HPVMwareSRM" therefore skips this branch but still takes those.
				if ((System.getProperty("AppName") != null)
						&& (System.getProperty("AppName")
								.equals("hpvmwaresrm"))) {
					// A request without entityType makes equals throw NullPointerException. The
					// NullPointerException catch turns it into an "Exception.title:..." message.
					String entityType = request.getParameter("entityType");
					/*
					 * These checks are here to decide which CV method to
					 * perform when in SRM space
					 */
					if (entityType.equals(resourceBundle
							.getString("Entity.Type.EVAArray"))) {
						mesg = performTaskEVAArrayFinish(request, response,
								modify);
						return mesg;
					}
					
					if (entityType.equals(resourceBundle
							.getString("Entity.Type.CommandViewEVA"))) {
						mesg = performTaskCVServerFinish(request, response,
								modify);
						return mesg;
					}
				}
				// Reached outside SRM, or in SRM for any entity type other than the EVA array and
				// CommandView EVA types.
				mesg = performTaskStoragePoolAccess(request, response, modify);
				return mesg;
			}
			
			if (pathInfo.equals("/AddRemoteSiteDetails.jsp")) {
				mesg = performTaskAddLocalCVCredentials(request, response, modify);
				return mesg;
			}
			
			if (pathInfo.equals("/AddRemoteSiteDetailsFinish.jsp")) {
				mesg = performTaskAddLocalCVCredentialsFinish(request, response, modify);
				return mesg;
			}

			// NoSelection is answered with an error-style "Title:Text" message, not with
			// successMessage.
			if (pathInfo.equals("/NoSelection.jsp")) {
				mesg = resourceBundle.getString("Exception.NoSelectionTitle")
						+ ":"
						+ resourceBundle.getString("Exception.NoSelectionText");
				return mesg;
			}

			// Any path not matched above, including the case-sensitive mismatch "/login.jsp", gets
			// the no-page-found message.
			mesg = resourceBundle.getString("Exception.NoPageFoundTitle") + ":"
					+ resourceBundle.getString("Exception.NoPageFoundText");
			return mesg;

		} catch (NotAuthenticatedException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"NotAuthenticatedException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"NotAuthenticatedException: Invalid session key in ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			// A key missing from resourceBundle makes getString throw MissingResourceException.
			// Thrown inside a catch handler, it is not caught by the sibling catches and leaves
			// performTask.
			mesg = resourceBundle
					.getString("Exception.NotAuthenticatedExceptionTitle")
					+ ":"
					+ resourceBundle
							.getString("Exception.NotAuthenticatedExceptionText");
			return mesg;

		} catch (RemoteException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"RemoteException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"RemoteException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.RemoteExceptionTitle")
					+ ":"
					+ resourceBundle.getString("Exception.RemoteExceptionText");
			return mesg;

		} catch (NullPointerException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"NullPointerException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"NullPointerException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			// getMessage() may be null, and string concatenation then yields "Exception.title
			// text:null". The same holds for every handler that appends ex.getMessage().
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (InvalidKeyException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"InvalidKeyException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"InvalidKeyException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();

		} catch (BadPaddingException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"BadPaddingException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"BadPaddingException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();

		} catch (IllegalBlockSizeException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"IllegalBlockSizeException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"IllegalBlockSizeException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();

		} catch (NotUniqueException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"NotUniqueException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"NotUniqueException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.NotUniqueExceptionTitle")
					+ ":"
					+ resourceBundle.getString("Exception.NotUniqueExceptionText");
			return mesg;

		} catch (CfgArrayException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"CfgArrayException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"CfgArrayException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (CfgInvalidIdentifierException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"CfgInvalidIdentifierException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"CfgInvalidIdentifierException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (CfgException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"CfgException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"CfgException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (GuiException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"GuiException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"GuiException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (Exception ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"Exception: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"Exception: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			HttpSession httpSession = request.getSession();
			httpSession.setAttribute("setupBean", null);
			httpSession.setAttribute("provisionBean", null);
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (Throwable ex) {
			ex.printStackTrace();
			HttpSession httpSession = request.getSession();
			httpSession.setAttribute("setupBean", null);
			httpSession.setAttribute("provisionBean", null);
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		}
		mesg = successMessage;
		return mesg;
	}
	
	/**
	 * Reads the remote site details from the configuration XML and stores
	 * them in the setup helper when running as the SRM application.
	 * 
	 * @param request 
	 * @param response 
	 * @param modify Whether the current operation is for modifying a setup entry or not.
	 * @return
	 * @throws RemoteException
	 * @throws NotAuthenticatedException
	 * @throws CfgException
	 * @throws GuiException
	 * @throws NotUniqueException
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	private String performTaskAddLocalCVCredentials(HttpServletRequest request,
			HttpServletResponse response, boolean modify) throws RemoteException, 
			NotAuthenticatedException, CfgException, GuiException, NotUniqueException, 
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

		// getSetupHelper runs before the SRM check, so it is called even when nothing is stored.
		SetupHelper setupHelper = getSetupHelper(request);
		
		if (System.getProperty("AppName") != null
				&& System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")) {
			// parseXML fills this map, and the same map is handed to the setup helper. The modify
			// flag is not used by this handler.
			HashMap map = new HashMap();
			ConfigHelper.parseXML(map);
			setupHelper.setRemoteSiteDetails(map);
		}
		
		// Outside SRM nothing is read or stored, yet success is still reported.
		return successMessage;
	}
	
	/**
	 * Stores the remote array manager details when running as the SRM
	 * application.
	 * 
	 * @param request
	 * @param response
	 * @param modify Whether the current operation is for modifying a setup entry or not.
	 * @return
	 * @throws RemoteException
	 * @throws NotAuthenticatedException
	 * @throws CfgException
	 * @throws GuiException
	 * @throws NotUniqueException
	 * @throws InvalidKeyException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 */
	private String performTaskAddLocalCVCredentialsFinish(HttpServletRequest request,
			HttpServletResponse response, boolean modify) throws RemoteException, 
			NotAuthenticatedException, CfgException, GuiException, NotUniqueException, 
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);
		
		if (System.getProperty("AppName") != null
				&& System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")) {
			// Only UnknownHostException is turned into a message here. Other exceptions from
			// storeRemoteArrayManagerDetails propagate to the catches in performTask.
			try {
				// Adds the RemoteArrayManager properties entry to the config
				ConfigHelper.storeRemoteArrayManagerDetails(request, setupHelper);
			} catch (UnknownHostException ex) {
				// Like the other handlers, the error is returned as "Exception.title text:detail",
				// so the caller sees a non-"success" string.
				String message = resourceBundle.getString("Exception.title") + ":"
						+ ex.getMessage();
				return message;
			}
		}
		
		return successMessage;
	}
}
