package com.hp.asi.ui.mgmtjsp.impl;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.HTMLHelper;
import com.hp.asi.core.util.LoggingHelper;
import java.rmi.RemoteException;
import java.util.ResourceBundle;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet that turns the extra path of a request into the JSP path, with its query string, that
 * the request is sent on to. Each page name is matched exactly, and most routes copy the context
 * parameters through as they came.
 */
public class ViewController extends HttpServlet implements Servlet {

	/**
	 * Chooses between the full and the "NP" P10000 pages. The choice applies to the Modify,
	 * SelectTypeNext and NextTemp routes, and to the plain and Modify NextTemp routes. While this
	 * is false, those routes go to the "NP" variants.
	 */
	private static boolean enable3ParProvision = false;

	/**
	 * Supplies the entity type labels that the "type" and "entityType" parameters must equal
	 * exactly. It also supplies the title and text of the no-page-found exception page. getString
	 * throws MissingResourceException when a key is absent, so every key used below must exist in
	 * the bundle.
	 */
	private static final ResourceBundle resourceBundle;

        /**
         * The status value that selects normal routing. Any other status sends the request to the
         * exception page instead.
         */
        private String successMessage = "success";

	// Works out the page path to forward to from the request path, the status and the request parameters.
	private String getView(HttpServletRequest request, String status)
			throws RemoteException, NotAuthenticatedException {

		String pathInfo = request.getPathInfo();
		String view = "";
		// With no extra path there is nothing to route. An empty string is returned, and the
		// fallback to pathInfo at the end is never reached.
		if (pathInfo == null) {
			return "";
		}
		// For a non-success status, displayExceptionPage builds the view from the path and the
		// status, and none of the routing below runs.
		if (status != successMessage) {

			view = displayExceptionPage(pathInfo, status, request);
			return view;

		} else {

			// moref has the form type:id. When it is absent, objectType and objectId stay empty,
			// and the built links carry "&moref=:".
			String moref = request.getParameter("moref");
			String objectType = "";
			String objectId = "";
			if (moref != null) {
				// Only the first colon splits the value, so "a:b:c" gives the type "a" and the id
				// "b:c". A moref with no colon makes indexOf return -1, and substring(0, -1) then
				// throws StringIndexOutOfBoundsException.
				objectType = moref.substring(0, moref.indexOf(":"));
				objectId = moref.substring((moref.indexOf(":") + 1));
			}
			// These values are concatenated into the query strings as they stand, with no
			// encoding. A missing parameter therefore appears as the text "null", for example
			// "&locale=null".
			String serverGuid = request.getParameter("serverGuid");
			String sessionId = request.getParameter("sessionId");
			String locale = request.getParameter("locale");
			String serviceUrl = request.getParameter("serviceUrl");
			String relaunch = request.getParameter("relaunch");
			String arrayType = request.getParameter("arrayType");

			// The overview page depends on the object type. An unmatched type, an empty one
			// included, leaves view empty, and the fallback at the end then returns pathInfo
			// unchanged.
			if (pathInfo.equals("/StorageOverview.jsp")) {
				if (objectType.equals("VirtualMachine")) {
					// Every query here begins with "?&", which leaves an empty pair in front of
					// moref. The pages reading these links see the same parameters either way.
					view = "/VMStorageOverview.jsp?"
							+ "&moref="
							+ objectType
							+ ":"
							+ objectId
							+ "&serverGuid="
							+ serverGuid
							+ "&sessionId="
							+ sessionId
							+ "&locale="
							+ locale
							+ "&serviceUrl="
							+ serviceUrl;
				} else if (objectType.equals("Datastore")) {
					view = "/DSStorageOverview.jsp?"
							+ "&moref="
							+ objectType
							+ ":"
							+ objectId
							+ "&serverGuid="
							+ serverGuid
							+ "&sessionId="
							+ sessionId
							+ "&locale="
							+ locale
							+ "&serviceUrl="
							+ serviceUrl;
				} else if (objectType.equals("HostSystem")) {
					view = "/HostStorageOverview.jsp?"
							+ "&moref="
							+ objectType
							+ ":"
							+ objectId
							+ "&serverGuid="
							+ serverGuid
							+ "&sessionId="
							+ sessionId
							+ "&locale="
							+ locale
							+ "&serviceUrl="
							+ serviceUrl;
				} else if (objectType.equals("ClusterComputeResource")) {
					view = "/ClusterStorageOverview.jsp?"
							+ "&moref="
							+ objectType
							+ ":"
							+ objectId
							+ "&serverGuid="
							+ serverGuid
							+ "&sessionId="
							+ sessionId
							+ "&locale="
							+ locale
							+ "&serviceUrl="
							+ serviceUrl;
				}

			} else if (pathInfo.equals("/VirtualMachinePerspective.jsp")) {
				view = "/VirtualMachinePerspective.jsp?" + "&moref="
						+ objectType + ":" + objectId + "&serverGuid="
						+ serverGuid + "&sessionId=" + sessionId + "&locale="
						+ locale + "&serviceUrl=" + serviceUrl;
				// A missing or blank rowName is replaced by the literal "initial", so the
				// perspective page always receives a rowName.
				String rowName = request.getParameter("rowName");
				if ((rowName != null) && (!rowName.trim().isEmpty())) {
					view = view + "&rowName=" + rowName;
				} else {
					view = view + "&rowName=initial";
				}
			} else if (pathInfo.equals("/DatastorePerspective.jsp")) {
				view = "/DatastorePerspective.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
				String rowName = request.getParameter("rowName");
				if ((rowName != null) && (!rowName.trim().isEmpty())) {
					view = view + "&rowName=" + rowName;
				} else {
					view = view + "&rowName=initial";
				}
			} else if (pathInfo.equals("/HostPerspective.jsp")) {
				view = "/HostPerspective.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
				String rowName = request.getParameter("rowName");
				if ((rowName != null) && (!rowName.trim().isEmpty())) {
					view = view + "&rowName=" + rowName;
				} else {
					view = view + "&rowName=initial";
				}
			}

			else if (pathInfo.equals("/StorageTools.jsp")) {
				view = "/StorageTools.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/EndProvision.jsp")) {
				// Every *Finish provisioning page routes here with no query string. The context
				// parameters are not passed on.
				view = "/EndProvision.jsp";

			} else if (pathInfo.equals("/CloneVMSelection.jsp")) {
				String extraParams = "";
				// The ProvisionHelper is fetched whether or not the back parameter is present.
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				// When the request carries a back parameter, the values held by the
				// ProvisionHelper are appended. The target page then receives the earlier choices
				// as parameters.
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					extraParams = "&targetOwner="
							+ provisionHelper.getTargetHostName()
							+ "&vmQuantity="
							+ provisionHelper.getQuantity()
							+ "&initialState="
							+ provisionHelper.getInitialPowerState()
							+ "&customSpec="
							+ provisionHelper.getCustomSpec()
							+ "&cloneType="
							+ provisionHelper.getCloneType();
				}
				view = "/CloneVMSelection.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch + extraParams;
			} else if (pathInfo.equals("/CloneVMCopySpace.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					extraParams = "&targetOwner="
							+ provisionHelper.getTargetHostName()
							+ "&vmQuantity="
							+ provisionHelper.getQuantity()
							+ "&initialState="
							+ provisionHelper.getInitialPowerState()
							+ "&customSpec="
							+ provisionHelper.getCustomSpec()
							+ "&cloneType="
							+ provisionHelper.getCloneType();
				}
				view = "/CloneVMCopySpace.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch + extraParams;
			} else if (pathInfo.equals("/CloneVMSpecify.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					// A '#' in the name is rewritten as %23, because a raw '#' would start a URL
					// fragment and cut off everything after it. For example, "vm#" becomes
					// "vm%23". No other character is encoded.
					extraParams = "&newVMName="
							+ provisionHelper.getNewVMName().replaceAll("#",
									"%23") + "&newVMNameStart="
							+ provisionHelper.getNewVMNameStart();
				}
				view = "/CloneVMSpecify.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + extraParams;
			} else if (pathInfo.equals("/CloneVMValidation.jsp")) {
				String extraParams = "";
				// The state parameter is passed on only when present, and unencoded.
				if (request.getParameter("state") != null) {
					extraParams = "&state=" + request.getParameter("state");
				}
				view = "/CloneVMValidation.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + extraParams;
			} else if (pathInfo.equals("/CloneVMSummary.jsp")) {
				view = "/CloneVMSummary.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/CloneVMFinish.jsp")) {
				view = "/EndProvision.jsp";
			} else if (pathInfo.equals("/AddDatastoreStorage.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					// poolArray packs three values joined by '^': pool, array name and array type.
					// For example, pool "p1", array "arr1" and type "EVA" give "p1^arr1^EVA". The
					// receiving page has to split on the same separator.
					extraParams = "&dsQuantity="
							+ provisionHelper.getQuantity() + "&dsCapacity="
							+ provisionHelper.getCapacity() + "&dsCapacityUnit="
							+ provisionHelper.getCapacityUnit() + "&sort="
							+ provisionHelper.getSortOrder() + "&raid="
							+ provisionHelper.getRaidLevel() + "&poolArray="
							+ provisionHelper.getPool() + "^"
							+ provisionHelper.getArrayName() + "^"
							+ provisionHelper.getArrayType();
				}
				view = "/AddDatastoreStorage.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch + extraParams;
			} else if (pathInfo.equals("/AddDatastoreCopySpace.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					// copySpace uses the same three-part '^' format, reusing the array name and
					// type of poolArray. For example, "cs1^arr1^EVA".
					extraParams = "&dsQuantity="
							+ provisionHelper.getQuantity() + "&dsCapacity="
							+ provisionHelper.getCapacity() + "&dsCapacityUnit="
							+ provisionHelper.getCapacityUnit() + "&sort="
							+ provisionHelper.getSortOrder() + "&raid="
							+ provisionHelper.getRaidLevel() + "&poolArray="
							+ provisionHelper.getPool() + "^"
							+ provisionHelper.getArrayName() + "^"
							+ provisionHelper.getArrayType() + "&copySpace="
							+ provisionHelper.getCopySpace() + "^"
							+ provisionHelper.getArrayName() + "^"
							+ provisionHelper.getArrayType();
				}
				// arrayType comes straight from the request, not from the ProvisionHelper, and is
				// placed ahead of extraParams.
				view = "/AddDatastoreCopySpace.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch + "&arrayType=" + arrayType + extraParams;
			} else if (pathInfo.equals("/AddDatastoreNames.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					// As with the VM names, only '#' is rewritten, to %23, so the name survives in
					// the query string.
					extraParams = "&newDSName="
							+ provisionHelper.getNewDSName().replaceAll("#",
									"%23") + "&newDSNameStart="
							+ provisionHelper.getNewDSNameStart();
				}
				view = "/AddDatastoreNames.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + extraParams;
			} else if (pathInfo.equals("/AddDatastoreValidation.jsp")) {
				String extraParams = "";
				if (request.getParameter("state") != null) {
					extraParams = "&state=" + request.getParameter("state");
				}
				view = "/AddDatastoreValidation.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + extraParams;
			} else if (pathInfo.equals("/AddDatastoreSummary.jsp")) {
				view = "/AddDatastoreSummary.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/AddDatastoreFinish.jsp")) {
				view = "/EndProvision.jsp";
			} else if (pathInfo.equals("/DeleteVolume.jsp")) {
				view = "/DeleteVolume.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch;
			} else if (pathInfo.equals("/DeleteVolumeValidation.jsp")) {
				view = "/DeleteVolumeValidation.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/DeleteVolumeFinish.jsp")) {
				view = "/EndProvision.jsp";
			} else if (pathInfo.equals("/DeleteDatastore.jsp")) {
				view = "/DeleteDatastore.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch;
			} else if (pathInfo.equals("/DeleteDatastoreValidation.jsp")) {
				view = "/DeleteDatastoreValidation.jsp?" + "&moref="
						+ objectType + ":" + objectId + "&serverGuid="
						+ serverGuid + "&sessionId=" + sessionId + "&locale="
						+ locale + "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/DeleteDatastoreFinish.jsp")) {
				view = "/EndProvision.jsp";
			} else if (pathInfo.equals("/ExpandDatastore.jsp")) {
				view = "/ExpandDatastore.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch;
			} else if (pathInfo.equals("/ExpandDatastoreFinish.jsp")) {
				view = "/EndProvision.jsp";
			} else if (pathInfo.equals("/CreateVMSpecify.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					extraParams = "&targetOwner="
							+ provisionHelper.getTargetHostName()
							+ "&vmTemplate="
							+ provisionHelper.getTemplate() + "&vmQuantity="
							+ provisionHelper.getVMQuantity()
							+ "&initialState="
							+ provisionHelper.getInitialPowerState()
							+ "&customSpec="
							+ provisionHelper.getCustomSpec();
				}
				view = "/CreateVMSpecify.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch + extraParams;
			} else if (pathInfo.equals("/CreateVMStorage.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					extraParams = "&dsQuantity="
							+ provisionHelper.getQuantity() + "&dsCapacity="
							+ provisionHelper.getCapacity() + "&dsCapacityUnit="
							+ provisionHelper.getCapacityUnit() + "&sort="
							+ provisionHelper.getSortOrder() + "&raid="
							+ provisionHelper.getRaidLevel() + "&poolArray="
							+ provisionHelper.getPool() + "^"
							+ provisionHelper.getArrayName() + "^"
							+ provisionHelper.getArrayType();
				}
				view = "/CreateVMStorage.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + extraParams;
			} else if (pathInfo.equals("/CreateVMCopySpace.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					extraParams = "&dsQuantity="
							+ provisionHelper.getQuantity() + "&dsCapacity="
							+ provisionHelper.getCapacity() + "&dsCapacityUnit="
							+ provisionHelper.getCapacityUnit() + "&sort="
							+ provisionHelper.getSortOrder() + "&raid="
							+ provisionHelper.getRaidLevel() + "&poolArray="
							+ provisionHelper.getPool() + "^"
							+ provisionHelper.getArrayName() + "^"
							+ provisionHelper.getArrayType() + "&copySpace="
							+ provisionHelper.getCopySpace() + "^"
							+ provisionHelper.getArrayName() + "^"
							+ provisionHelper.getArrayType();
				}
				view = "/CreateVMCopySpace.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch + "&arrayType=" + arrayType + extraParams;
			} else if (pathInfo.equals("/CreateVMNames.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& request.getParameter("back") != "") {
					extraParams = "&newVMName="
							+ provisionHelper.getNewVMName().replaceAll("#",
									"%23") + "&newVMNameStart="
							+ provisionHelper.getNewVMNameStart();
				}
				view = "/CreateVMNames.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + extraParams;
			} else if (pathInfo.equals("/CreateVMValidation.jsp")) {
				String extraParams = "";
				if (request.getParameter("state") != null) {
					extraParams = "&state=" + request.getParameter("state");
				}
				view = "/CreateVMValidation.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + extraParams;
			} else if (pathInfo.equals("/CreateVMSummary.jsp")) {
				view = "/CreateVMSummary.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/CreateVMFinish.jsp")) {
				view = "/EndProvision.jsp";
			} else if (pathInfo.equals("/Version.jsp")) {
				view = "/Version.jsp";
			} else if (pathInfo.equals("/Login.jsp")) {
				// The login route reads the session id from a request attribute, not from the
				// sessionId parameter used by the other routes.
				String sessionID = (String) request
						.getAttribute("storageSessionId");
				// the session id itself is not written to the log
				LoggingHelper.log(Severity.DEBUG,
						"Session Id in View Controller : getView :",
						sessionID == null ? null : "****",
						null);
				// The text "null" and blank values count as no session. Only a usable id yields
				// skip=true. Otherwise the login page opens with no parameters.
				if (sessionID != null && !sessionID.equals("null")
						&& !sessionID.trim().isEmpty()) {
					view = "/Login.jsp?" + "&sessionId=" + sessionID + "&skip="
							+ "true";
				} else {
					view = "/Login.jsp";
				}
			} else if (pathInfo.equals("/Logout.jsp")) {
				// Logout routes to the login page with no session id, so no session is carried
				// forward.
				view = "/Login.jsp";
			} else if (pathInfo.equals("/SetupMain.jsp")) {
				String sessionId1 = (String) request
						.getAttribute("storageSessionId");
				// Like the login route, this one takes the session id from the request attribute.
				// A missing attribute is appended as "null".
				view = "/SetupMain.jsp?" + "sessionId=" + sessionId1;
			} else if (pathInfo.equals("/PropertiesMain.jsp")) {
				// The session id follows "?" directly here, with no leading '&'.
				view = "/PropertiesMain.jsp?" + "sessionId=" + sessionId;
			} else if (pathInfo.equals("/Modify.jsp")) {
				// type must be present. A missing type parameter makes type.equals throw
				// NullPointerException before any route is chosen.
				String type = request.getParameter("type");
				// The helper is fetched, and the EVA array name is read, before the type is known,
				// whatever type is requested.
				SetupHelper setupHelper = getSetupHelper(request);
				String evaArrayName = setupHelper.getEVAArrayName();
				System.out.println("typeValue=" + type + " in /Modify.jsp");
				// Each branch compares against a localized label from the bundle, not a fixed
				// string. The parameter must therefore equal the bundle text exactly, including
				// case.
				if (type.equals(resourceBundle
						.getString("Entity.Type.CommandViewEVA"))) {
					view = "/CVServer.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.EVAArray"))) {
					view = "/EVAArray.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId + "&evaArray="
							+ evaArrayName;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.LeftHandArray"))) {
					view = "/LeftHandStorageSystem.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.MSAG3Array"))) {
					view = "/MSAG3StorageSystem.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.XPArray"))) {
					view = "/XPArray.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId + "&xpArray="
							+ setupHelper.getXPArrayName();
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.P9000Array"))) {
					view = "/P9000Array.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId + "&p9000Array="
							+ setupHelper.getP9000ArrayName();
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.P10000Array"))) {
					// Modifying a P10000 goes to the full page only when enable3ParProvision is
					// set. Otherwise it goes to the NP page.
					if (enable3ParProvision) {
						view = "/P10000StorageSystem.jsp?"
								+ "&pageAction=Modify" + "&sessionId="
								+ sessionId;
					} else {
						view = "/P10000StorageSystemNP.jsp?"
								+ "&pageAction=Modify" + "&sessionId="
								+ sessionId;
					}
				} else {
					// An unknown type produces the no-page-found exception page, with a return
					// link to SetupMain.
					view = "/Exception.jsp?"
							+ "&title="
							+ resourceBundle
									.getString("Exception.NoPageFoundTitle")
							+ "&returnPage=SetupMain" + "&sessionId="
							+ sessionId + "&message="
							+ resourceBundle.getString("Exception.NoPageFoundText");
				}
			} else if (pathInfo.equals("/SelectType.jsp")) {
				view = "/SelectType.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/SelectTypeNext.jsp")) {
				// As in the Modify route, a missing type throws NullPointerException. MSAArray is
				// offered here but not in the Modify route above.
				String type = request.getParameter("type");
				if (type.equals(resourceBundle
						.getString("Entity.Type.CommandViewEVA"))) {
					view = "/CVServer.jsp?" + "&sessionId=" + sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.EVAArray"))) {
					view = "/EVAArray.jsp?" + "&sessionId=" + sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.XPArray"))) {
					view = "/XPArray.jsp?" + "&sessionId=" + sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.P9000Array"))) {
					view = "/P9000Array.jsp?" + "&sessionId=" + sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.LeftHandArray"))) {
					view = "/LeftHandStorageSystem.jsp?" + "&sessionId="
							+ sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.P10000Array"))) {
					if (enable3ParProvision) {
						view = "/P10000StorageSystem.jsp?" + "&sessionId="
								+ sessionId;
					} else {
						view = "/P10000StorageSystemNP.jsp?" + "&sessionId="
								+ sessionId;
					}
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.MSAG3Array"))) {
					view = "/MSAG3StorageSystem.jsp?" + "&sessionId="
							+ sessionId;
				} else if (type.equals(resourceBundle
						.getString("Entity.Type.MSAArray"))) {
					view = "/MSAArray.jsp?" + "&sessionId=" + sessionId;
				} else {
					view = "/Exception.jsp?"
							+ "&title="
							+ resourceBundle
									.getString("Exception.NoPageFoundTitle")
							+ "&returnPage=SetupMain" + "&sessionId="
							+ sessionId + "&message="
							+ resourceBundle.getString("Exception.NoPageFoundText");
				}
			} else if (pathInfo.equals("/StoragePoolAccess.jsp")) {
				String evaArray = request.getParameter("evaArray");
				String extraParams = "";
				if ((evaArray != null) && (!evaArray.trim().trim().isEmpty())) {
					extraParams = "&evaArray=" + evaArray;
				}
				// When AppName is "hpvmwaresrm", the request returns to SetupMain. When AppName is
				// set to any other value, view stays empty and the fallback returns pathInfo. Only
				// an unset AppName opens the pool access page, with all=false.
				if (System.getProperty("AppName") != null) {
					if (System.getProperty("AppName").equals("hpvmwaresrm")) {
						view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
					}
				} else {
					// entityType is forwarded raw. evaArray is added only when it is non-blank.
					view = "/StoragePoolAccess.jsp?" + "&sessionId="
							+ sessionId + "&entityType="
							+ request.getParameter("entityType") + "&all="
							+ false + extraParams;
				}
			} else if (pathInfo.equals("/ModifyStoragePoolAccess.jsp")) {
				String evaArray = request.getParameter("evaArray");
				String extraParams = "";
				if ((evaArray != null) && (!evaArray.trim().trim().isEmpty())) {
					extraParams = "&evaArray=" + evaArray;
				}
				if (System.getProperty("AppName") != null) {
					if (System.getProperty("AppName").equals("hpvmwaresrm")) {
						view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
					}
				} else {
					// This is the same rule as the previous route. The only difference is that
					// pageAction=Modify marks the page as being in modify mode.
					view = "/StoragePoolAccess.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId + "&entityType="
							+ request.getParameter("entityType") + "&all="
							+ false + extraParams;
				}
			} else if (pathInfo.equals("/StoragePoolAccessPrevious.jsp")) {
				// A missing entityType throws NullPointerException. A value matching none of the
				// labels leaves view empty, and the fallback returns pathInfo.
				String entityType = request.getParameter("entityType");
				if (entityType.equals(resourceBundle
						.getString("Entity.Type.EVAArray"))) {
					// EVA, XP and P9000 routes also pass on their array name parameter. The other
					// types send only the session id.
					view = "/EVAArray.jsp?" + "&sessionId=" + sessionId
							+ "&evaArray=" + request.getParameter("evaArray");
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.CommandViewEVA"))) {
					view = "/CVServerNext.jsp?" + "&sessionId=" + sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.LeftHandArray"))) {
					view = "/LeftHandStorageSystemNext.jsp?" + "&sessionId="
							+ sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.P10000Array"))) {
					view = "/P10000StorageSystemNext.jsp?" + "&sessionId="
							+ sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.MSAG3Array"))) {
					view = "/MSAG3StorageSystemNext.jsp?" + "&sessionId="
							+ sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.XPArray"))) {
					view = "/XPArray.jsp?" + "&sessionId=" + sessionId
							+ "&xpArray=" + request.getParameter("xpArray");
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.P9000Array"))) {
					view = "/P9000Array.jsp?"
							+ "&sessionId=" + sessionId
							+ "&p9000Array="
							+ request.getParameter("p9000Array");
				}
			} else if (pathInfo.equals("/ModifyStoragePoolAccessPrevious.jsp")) {
				// This mirrors the previous route with pageAction=Modify added to each target. The
				// null and no-match behaviour is the same.
				String entityType = request.getParameter("entityType");
				if (entityType.equals(resourceBundle
						.getString("Entity.Type.EVAArray"))) {
					view = "/EVAArray.jsp?" + "&sessionId=" + sessionId
							+ "&pageAction=Modify" + "&evaArray="
							+ request.getParameter("evaArray");
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.CommandViewEVA"))) {
					view = "/CVServerNext.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.LeftHandArray"))) {
					view = "/LeftHandStorageSystemNext.jsp?"
							+ "&pageAction=Modify" + "&sessionId=" + sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.P10000Array"))) {
					view = "/P10000StorageSystemNext.jsp?"
							+ "&pageAction=Modify" + "&sessionId=" + sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.MSAG3Array"))) {
					view = "/MSAG3StorageSystemNext.jsp?"
							+ "&pageAction=Modify" + "&sessionId=" + sessionId;
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.XPArray"))) {
					view = "/XPArray.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId + "&xpArray="
							+ request.getParameter("xpArray");
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.P9000Array"))) {
					view = "/P9000Array.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId + "&p9000Array="
							+ request.getParameter("p9000Array");
				}
			} else if (pathInfo.equals("/EVAArray.jsp")) {
				view = "/EVAArray.jsp?" + "&sessionId=" + sessionId
						+ "&evaArray=" + request.getParameter("evaArray");
			} else if (pathInfo.equals("/CVServerNextTemp.jsp")) {
				view = "/CVServerNext.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/CVServerNextPrevious.jsp")) {
				view = "/CVServer.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/CVServerFinishPrevious.jsp")) {
				view = "/CVServer.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/EVAArrayFinishPrevious.jsp")) {
				view = "/EVAArray.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/XPArrayFinishPrevious.jsp")) {
				view = "/XPArray.jsp?" + "&sessionId=" + sessionId
						+ "&xpArray=" + request.getParameter("xpArray");
			} else if (pathInfo.equals("/P9000ArrayFinishPrevious.jsp")) {
				view = "/P9000Array.jsp?"
						+ "&sessionId=" + sessionId
						+ "&p9000Array="
						+ request.getParameter("p9000Array");
			} else if (pathInfo.equals("/LeftHandStorageSystemNextTemp.jsp")) {
				view = "/LeftHandStorageSystemNext.jsp?" + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/LeftHandStorageSystemNextPrevious.jsp")) {
				view = "/LeftHandStorageSystem.jsp?" + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/LeftHandStorageSystemFinishPrevious.jsp")) {
				view = "/LeftHandStorageSystem.jsp?" + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/P10000StorageSystemNextTemp.jsp")) {
				// The NextTemp pages for P10000 follow the same enable3ParProvision switch between
				// the full and NP pages.
				if (enable3ParProvision) {
					view = "/P10000StorageSystemNext.jsp?" + "&sessionId="
							+ sessionId;
				} else {
					view = "/P10000StorageSystemNPNext.jsp?" + "&sessionId="
							+ sessionId;
				}
			} else if (pathInfo.equals("/P10000StorageSystemNextPrevious.jsp")) {
				if (enable3ParProvision) {
					view = "/P10000StorageSystem.jsp?" + "&sessionId="
							+ sessionId;
				} else {
					view = "/P10000StorageSystemNP.jsp?" + "&sessionId="
							+ sessionId;
				}
			} else if (pathInfo.equals("/P10000StorageSystemFinishPrevious.jsp")) {
				view = "/P10000StorageSystem.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/MSAG3StorageSystemNextTemp.jsp")) {
				view = "/MSAG3StorageSystemNext.jsp?" + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/MSAG3StorageSystemNextPrevious.jsp")) {
				view = "/MSAG3StorageSystem.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/MSAG3StorageSystemFinishPrevious.jsp")) {
				view = "/MSAG3StorageSystem.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/MSAArrayFinishPrevious.jsp")) {
				view = "/MSAArray.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyCVServerNextTemp.jsp")) {
				view = "/CVServerNext.jsp?" + "&sessionId=" + sessionId
						+ "&pageAction=Modify";
			} else if (pathInfo.equals("/ModifyCVServerNextPrevious.jsp")) {
				view = "/CVServer.jsp?" + "&pageAction=Modify" + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/ModifyCVServerFinishPrevious.jsp")) {
				view = "/CVServer.jsp?" + "&pageAction=Modify" + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/ModifyEVAArrayFinishPrevious.jsp")) {
				view = "/EVAArray.jsp?" + "&sessionId=" + sessionId
						+ "&evaArray=" + request.getParameter("evaArray")
						+ "&pageAction=Modify";
			} else if (pathInfo.equals("/ModifyXPArrayFinishPrevious.jsp")) {
				view = "/XPArray.jsp?" + "&pageAction=Modify" + "&xpArray="
						+ request.getParameter("xpArray") + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/ModifyP9000ArrayFinishPrevious.jsp")) {
				view = "/P9000Array.jsp?"
						+ "&pageAction=Modify" + "&p9000Array="
						+ request.getParameter("p9000Array") + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/ModifyLeftHandStorageSystemTemp.jsp")) {
				view = "/LeftHandStorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyLeftHandStorageSystemNextTemp.jsp")) {
				view = "/LeftHandStorageSystemNext.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyLeftHandStorageSystemNextPrevious.jsp")) {
				view = "/LeftHandStorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyLeftHandStorageSystemFinishPrevious.jsp")) {
				view = "/LeftHandStorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyP10000StorageSystemTemp.jsp")) {
				view = "/P10000StorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyP10000StorageSystemNextTemp.jsp")) {
				if (enable3ParProvision) {
					view = "/P10000StorageSystemNext.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId;
				} else {
					view = "/P10000StorageSystemNPNext.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId;
				}
			} else if (pathInfo.equals("/ModifyP10000StorageSystemNextPrevious.jsp")) {
				view = "/P10000StorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyP10000StorageSystemFinishPrevious.jsp")) {
				view = "/P10000StorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyMSAG3StorageSystemTemp.jsp")) {
				view = "/MSAG3StorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyMSAG3StorageSystemNextTemp.jsp")) {
				view = "/MSAG3StorageSystemNext.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyMSAG3StorageSystemNextPrevious.jsp")) {
				view = "/MSAG3StorageSystem.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyMSAG3StorageSystemFinishPrevious.jsp")) {
				view = "/MSAG3StorageSystemNext.jsp?" + "&pageAction=Modify"
						+ "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/EVAArrayFinish.jsp")
					|| pathInfo.equals("/CVServerFinish.jsp")
					|| pathInfo.equals("/XPArrayFinish.jsp")
					|| pathInfo.equals("/LeftHandStorageSystemFinish.jsp")
					|| pathInfo.equals("/MSAArrayFinish.jsp")
					|| pathInfo.equals("/MSAG3StorageSystemFinish.jsp")
					|| pathInfo.equals("/P9000ArrayFinish.jsp")
					|| pathInfo.equals("/P10000StorageSystemFinish.jsp")) {
				// Completing any add wizard returns to the setup main page with the session id.
				view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyEVAArrayFinish.jsp")
					|| pathInfo.equals("/ModifyCVServerFinish.jsp")
					|| pathInfo.equals("/ModifyLeftHandStorageSystemFinish.jsp")
					|| pathInfo.equals("/ModifyMSAG3StorageSystemFinish.jsp")
					|| pathInfo.equals("/ModifyXPArrayFinish.jsp")
					|| pathInfo.equals("/ModifyP9000ArrayFinish.jsp")
					|| pathInfo.equals("/ModifyP10000StorageSystemFinish.jsp")
					|| pathInfo.equals("/AddRemoteSiteDetailsFinish.jsp")) {
				// Completing any modify wizard, or the remote site details, also returns to the
				// setup main page.
				view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/RemoveType.jsp")) {
				// Only entityname passes through HTMLHelper.toURLReadyString. entitytype is
				// appended unencoded.
				view = "/RemoveType.jsp?" + "&sessionId=" + sessionId
						+ "&entityname="
						+ HTMLHelper.toURLReadyString(request.getParameter("entityname")) + "&entitytype="
						+ request.getParameter("entitytype");
			} else if (pathInfo.equals("/RemoveTypeTemp.jsp")) {
				view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ExceptionTemp.jsp")) {
				view = "/Exception.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/AddRemoteSiteDetails.jsp")) {
				// The requested page name differs from the target here. AddRemoteSiteDetails is
				// served by AddRemoteManagerDetails.
				view = "/AddRemoteManagerDetails.jsp?" + "&sessionId="
						+ sessionId;
			} else if (pathInfo.equals("/VMSummary.jsp")) {
				view = "/VMSummary.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/DatastoreSummary.jsp")) {
				view = "/DatastoreSummary.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			}

			else if (pathInfo.equals("/StorageSummaryHealth.jsp")) {
				view = "/StorageSummaryHealth.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/StorageSummaryLinks.jsp")) {
				view = "/StorageSummaryLinks.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else {
				// Any other path produces the no-page-found exception page. Here returnPage is
				// "close", not SetupMain as on the setup type errors.
				view = "/Exception.jsp?" + "&sessionId=" + sessionId + "&title="
						+ resourceBundle.getString("Exception.NoPageFoundTitle")
						+ "&returnPage=close" + "&message="
						+ resourceBundle.getString("Exception.NoPageFoundText");
			}
		}
		// A branch that chose no page falls back to the requested path itself. This covers an
		// unmatched overview type, an unmatched entityType and an AppName other than
		// "hpvmwaresrm".
		if (view == null || view.trim().isEmpty()) {
			view = pathInfo;
		}
		return view;
	}

}
