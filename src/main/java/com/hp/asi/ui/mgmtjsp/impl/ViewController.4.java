package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.invocation.AnotherJobInProgressException;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.impl.ProvisionType;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.naming.NamingException;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that puts refresh and initialization pages in front of requested pages and runs the
 * provisioning wizard steps. Wizard state is kept in the session attribute "provisionBean".
 */
public class ViewController
	extends HttpServlet
	implements Servlet
	{
	/**
	 * Source of every message text. The wizard tasks return a "title:text" pair from it in place
	 * of successMessage when a step is refused or fails.
	 */
	private static final ResourceBundle resourceBundle;
	private String successMessage="success";
		
	/**
	 * Decides whether a page request must be sent elsewhere first. Returns null to show the
	 * requested page, otherwise the path of the page to show instead, such as an initializing,
	 * refresh or exception page. The page path is read before the try block so every catch can
	 * pass it to displayExceptionPage.
	 */
	private String checkRefreshStatus(HttpServletRequest request){		
		String returnValue=null;
		String pageName=request.getPathInfo();
		
		// scenarios:
		// 1) start from Loading page 
		if (request.getPathInfo().contains("LoadingPortal.jsp")){
			return returnValue;
		}
		
		if (request.getPathInfo().contains("Loading.jsp")){
			return returnValue;
		}
		
		// 2) setup page
		if (request.getPathInfo().contains("Version.jsp")){
			return returnValue;
		}
		
		if (request.getPathInfo().equals("/EndProvision.jsp")){
			return returnValue;
		}
		
		if (request.getPathInfo().equals("/Login.jsp")){
			return returnValue;
		}
		
		if (request.getPathInfo().equals("/Logout.jsp")){
			return returnValue;
		}
		
		System.out.println("Checking setup page...");
		
		if (request.getPathInfo().equals("/SetupMain.jsp")){
			// The setup page is let through only when it has no sessionId. With a sessionId it
			// goes through the same checks as any other page.
			if ((request.getParameter("sessionId")==null) || (request.getParameter("sessionId").length()==0)){
				System.out.println("Found setup page...");
				return returnValue;
			}
		}
		
		System.out.println("Not setup page...");
		
		// 3) session not yet established 
		try{
			String sessionId=request.getParameter("sessionId");
			// A request with no sessionId ends on the not-authenticated exception page. An empty
			// sessionId is not caught here.
			if (sessionId==null){
				throw new NotAuthenticatedException();
			}
			
			String refresh=request.getParameter("refresh");
			String stopRefresh=request.getParameter("stopRefresh");
			String restartRefresh=request.getParameter("restartRefresh");
			TableHelper tableHelper=new TableHelper();				
			PopulateInfo populateInfo=tableHelper.getPopulateInfo(sessionId);			
			// 4) initiate re-population or redirect to initializing screen					

			boolean repopulateInfoIsRepopulating=populateInfo.isRepopulating();
			boolean repopulateInfoIsPrepopulating=populateInfo.isPrepopulating();
			
			Integer elapsedMinutes=0, elapsedSeconds=0, remainingMinutes=0, remainingSeconds=0;		
			HashMap<String,Integer> timeMap=new HashMap<String,Integer>();
			StringBuffer url=request.getRequestURL();	
			String queryString="";
			if (request.getQueryString()!=null){
				queryString=request.getQueryString();
			}
			// Removing the refresh, stop, restart and redirected flags keeps originalURL from
			// starting the same action again when the progress page returns to it. Only flags with
			// a leading '&' are removed, so a flag that comes first in the query stays.
			queryString=queryString.replace("&refresh=true", "");
			queryString=queryString.replace("&stopRefresh=true", "");
			queryString=queryString.replace("&restartRefresh=true", "");
			queryString=queryString.replace("&redirected=true", "");
			// The part of the URL after "pages" (5 characters) plus the cleaned query string, so
			// the progress page can return to the same view. For example, ".../pages/Foo.jsp" with
			// query "sessionId=s1&refresh=true" gives "/Foo.jsp?sessionId=s1".
			String originalURL=url.substring(url.indexOf("pages")+5)+"?"+queryString;	
			// Captured before any repopulation is started below. An elapsed time is then shown
			// only if a refresh was already running when this request arrived.
			String currentRefresh="false";
			String instructions=resourceBundle.getString("Refresh.instructionsNoRefreshRunning");
			if (repopulateInfoIsRepopulating){
				currentRefresh="true";
				instructions=resourceBundle.getString("Refresh.instructionsRefreshRunning");
			}
						
			// Prepopulation takes precedence, so the refresh, stopRefresh and restartRefresh
			// parameters are ignored until it ends.
			if (repopulateInfoIsPrepopulating){				
				if (request.getPathInfo().equals("/StorageSummaryHealth.jsp")){
					returnValue="/StorageSummaryHealthInitializing.jsp";
				}
				else if (request.getPathInfo().equals("/StorageSummaryLinks.jsp")){
					returnValue="/StorageSummaryLinksInitializing.jsp";
				}
				else{
					String initializingRemainingTimeString=null, initializingElapsedTimeString=null;				
					tableHelper.findRefreshTimes(populateInfo,timeMap);							
					
					elapsedMinutes=timeMap.get("elapsedMinutes");			
					elapsedSeconds=timeMap.get("elapsedSeconds");
					remainingMinutes=timeMap.get("remainingMinutes");
					remainingSeconds=timeMap.get("remainingSeconds");
					
					// findRefreshTimes stores -1 for a time it cannot determine. The "unknown"
					// text is then used instead of the minutes and seconds.
					if ((remainingMinutes!=-1) && (remainingSeconds!=-1)){
						initializingRemainingTimeString=resourceBundle.getString("Initializing.remainingTimeKnown")+remainingMinutes+" "+resourceBundle.getString("RefreshCommon.minutes")+", "+remainingSeconds+" "+resourceBundle.getString("RefreshCommon.seconds")+".";
					}
					else{
						initializingRemainingTimeString=resourceBundle.getString("Initializing.remainingTimeUnknown");
					}
					
					if ((elapsedMinutes!=-1) && (elapsedSeconds!=-1)){
						initializingElapsedTimeString=resourceBundle.getString("Initializing.elapsedTime")+elapsedMinutes+" "+resourceBundle.getString("RefreshCommon.minutes")+", "+elapsedSeconds+" "+resourceBundle.getString("RefreshCommon.seconds")+".";
					}
					else{
						initializingElapsedTimeString="";
					}
					
					if (isPortalPage(request)){						
						if (request.getPathInfo().contains("SetupMain")){
							// the setup page stays shown instead of the initialization progress
							returnValue=null;
						}
						else{
							// originalURL goes last because it carries its own unencoded '?' and
							// '&' separators.
							returnValue="/InitializingPortal.jsp?&elapsedTime="+initializingElapsedTimeString+"&remainingTime="+initializingRemainingTimeString+"&!originalURL="+originalURL;	
						}
					}
					else{
						returnValue="/Initializing.jsp?&elapsedTime="+initializingElapsedTimeString+"&remainingTime="+initializingRemainingTimeString+"&!originalURL="+originalURL;	
					}	
				}
			}
			
			else{
				if ((refresh!=null) && refresh.equals("true")) {
					if ((request.getPathInfo().equals("/StorageSummaryHealth.jsp")) || (request.getPathInfo().equals("/StorageSummaryLinks.jsp"))){
						// summary pages are not redirected to the refresh page
					}
					else{
						// if repopulation is not running, start it
						if (!populateInfo.isRepopulating() && tableHelper.repopulate(sessionId)==false){
							throw new Exception(resourceBundle.getString("Refresh.unableToRepopulate"));
						}		
						// Read again after starting repopulation so the times shown belong to the
						// run that is now active.
						populateInfo=tableHelper.getPopulateInfo(sessionId);
						tableHelper.findRefreshTimes(populateInfo,timeMap);					
						String remainingTimeString=null, elapsedTimeString=null;				
					
						elapsedMinutes=timeMap.get("elapsedMinutes");			
						elapsedSeconds=timeMap.get("elapsedSeconds");
						remainingMinutes=timeMap.get("remainingMinutes");
						remainingSeconds=timeMap.get("remainingSeconds");
					
						if ((remainingMinutes!=-1) && (remainingSeconds!=-1)){
							remainingTimeString=resourceBundle.getString("Refresh.remainingTimeKnown")+remainingMinutes+" "+resourceBundle.getString("RefreshCommon.minutes")+", "+remainingSeconds+" "+resourceBundle.getString("RefreshCommon.seconds")+".";
						}
						else{
							remainingTimeString=resourceBundle.getString("Refresh.remainingTimeUnknown");
						}
												
						if (!currentRefresh.equals("false")){
							if ((elapsedMinutes!=-1) && (elapsedSeconds!=-1)){
								elapsedTimeString=resourceBundle.getString("Refresh.elapsedTime")+elapsedMinutes+" "+resourceBundle.getString("RefreshCommon.minutes")+", "+elapsedSeconds+" "+resourceBundle.getString("RefreshCommon.seconds")+".";
							}
							else{
								elapsedTimeString="";
							}
								
						}
						else{
							elapsedTimeString="";
						}
					
						if (isPortalPage(request)){
							returnValue="/RefreshPortal.jsp?&elapsedTime="+elapsedTimeString+"&remainingTime="+remainingTimeString+"&currentRefresh="+currentRefresh+"&instructions="+instructions+"&!originalURL="+originalURL;
						}
						else{
							returnValue="/Refresh.jsp?&elapsedTime="+elapsedTimeString+"&remainingTime="+remainingTimeString+"&currentRefresh="+currentRefresh+"&instructions="+instructions+"&!originalURL="+originalURL;
						}	
					}
				}
				else if ((stopRefresh!=null) && stopRefresh.equals("true")){
					// Returns null after cancelling, so the requested page is shown as it is.
					tableHelper.cancelPopulate(sessionId);		
					return returnValue;
				}
				else if ((restartRefresh!=null) && restartRefresh.equals("true")){
					// On success returnValue stays null and the requested page is shown.
					if (tableHelper.restartRepopulate(sessionId)==false){
						throw new Exception(resourceBundle.getString("Refresh.unableToRepopulate"));
					}			
				}
				}
			}
		
		catch (NotAuthenticatedException e){
			LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In ViewController.checkRefreshStatus(HttpServletRequest, HttpServletResponse", "NotAuthenticatedException: Invalid session key in ViewController.checkRefreshStatus(HttpServletRequest, HttpServletResponse) at checkRefreshStatus*(HttpServletRequest, HttpServletResponse, boolean) calls.", e);					
			e.printStackTrace();
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")+":"+resourceBundle.getString("Exception.NotAuthenticatedExceptionText"), request);
		}

		catch (RemoteException e){
			LoggingHelper.logException(Severity.ERROR, "RemoteException: In ViewController.checkRefreshStatus(HttpServletRequest, HttpServletResponse", "RemoteException: In ViewController.checkRefreshStatus(HttpServletRequest, HttpServletResponse) at checkRefreshStatus*(HttpServletRequest, HttpServletResponse, boolean) calls.", e);
			e.printStackTrace();
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.RemoteExceptionTitle")+":"+resourceBundle.getString("Exception.RemoteExceptionText"), request);
		}
				
		catch (MgmtQueryException e){
			LoggingHelper.logException(Severity.ERROR, "MgmtQueryException: In ViewController.checkRefreshStatus()", "MgmtQueryException: In ViewController.checkRefreshStatus() at checkRefreshStatus() call.", e);
			e.printStackTrace();
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.MgmtQueryExceptionTitle")+":"+e.getMessage(), request);
		}
		catch (NamingException e){
			LoggingHelper.logException(Severity.ERROR, "NamingException: In ViewController.checkRefreshStatus()", "NamingException: In ViewController.checkRefreshStatus() at checkRefreshStatus() call.", e);
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.UnknownExceptionTitle")+":"+resourceBundle.getString("Exception.UnknownExceptionText"), request);
		}
		catch(Throwable e){	
			LoggingHelper.logThrowable(Severity.ERROR, "Throwable exception: In ViewController.checkRefreshStatus()", "Throwable exception: In ViewController.checkRefreshStatus() at checkRefreshStatus() call.", e);
			e.printStackTrace();
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.title")+":"+e.getMessage(), request);
		}
		
		return returnValue;
	}
	
	/**
	 * Always reports success. If dropProvision fails for any reason, the session's provisionBean
	 * is cleared so the next wizard task starts with a new one.
	 */
	private String performTaskEndProvision(HttpServletRequest request) {
		
		try {
			ProvisionHelper provisionHelper;
			provisionHelper=getProvisionHelper(request);
			provisionHelper.dropProvision();
		
		} 
		
		catch (RemoteException e) {
			request.getSession().setAttribute("provisionBean", null);
		}
		
		catch (NotAuthenticatedException e) {			
			request.getSession().setAttribute("provisionBean", null);
		}
		catch (Exception e) {			
			request.getSession().setAttribute("provisionBean", null);
		}
		
		return successMessage;
	}
		
	/**
	 * First clone step. The checks run in this order: authorization, provisioning support, then
	 * cloning. Each one returns its message pair before any step or type is set.
	 */
	private String performTaskCloneVMSelection(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, Exception {

		if ((ProvisionHelper)request.getSession().getAttribute("provisionBean")==null){
			initializeProvisionHelper(request);
		}
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);
		
		String sourceType=new String(""), sourceId=new String("");	
		String moref=request.getParameter("moref");
		if (moref!=null){
			// moref has the form "type:id" and is split at the first ':'. For example,
			// "VirtualMachine:vm-42" gives type "VirtualMachine" and id "vm-42". A moref without
			// ':' makes substring throw. A missing moref leaves both values empty.
			sourceType=moref.substring(0, moref.indexOf(":"));
			sourceId=moref.substring(moref.indexOf(":")+1);						
		}				
		String dataCenterStorageServiceUrl=request.getParameter("serviceUrl");	
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);
		
		if (provisionHelper.isAuthorized(dataCenterStorageServiceUrl)==false){
			return resourceBundle.getString("Exception.NotAuthorized")+":"+resourceBundle.getString("Exception.NotAuthorizedText");			
		}
				
		if (!provisionHelper.isProvisioningSupported(dataCenterStorageServiceUrl)){
			return resourceBundle.getString("Exception.ProvisioningNotSupported")+":"+resourceBundle.getString("Exception.ProvisioningNotSupportedForCloneVMText");		
		}
		
		if (!provisionHelper.isCloningAllowed(dataCenterStorageServiceUrl, sourceId)){
			return resourceBundle.getString("Exception.CloningNotAllowed")+":"+resourceBundle.getString("Exception.CloningNotAllowedText");
		}

		// A non-empty "back" returns before the step number or any field is changed.
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		// The step number is only raised to the minimum for this page, never lowered, so going
		// back does not lose later progress.
		if (provisionHelper.getStepNumber()<0){
			provisionHelper.setStepNumber(0);
		}
		provisionHelper.setProvisionType(ProvisionType.CLONE_VM);			
		provisionHelper.initiateCloneVM(dataCenterStorageServiceUrl);
		
		return successMessage;
	}
	
	private String performTaskCloneVMCopySpace(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, Exception {
		
		if ((ProvisionHelper)request.getSession().getAttribute("provisionBean")==null){
			initializeProvisionHelper(request);			
		}
		
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);
		
		String sourceType=new String(""), sourceId=new String("");	
		String moref=request.getParameter("moref");
		if (moref!=null){
			sourceType=moref.substring(0, moref.indexOf(":"));
			sourceId=moref.substring(moref.indexOf(":")+1);						
		}	
		String dataCenterStorageServiceUrl=request.getParameter("serviceUrl");	
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);
		
		if (provisionHelper.isAuthorized(dataCenterStorageServiceUrl)==false){
			return resourceBundle.getString("Exception.NotAuthorized")+":"+resourceBundle.getString("Exception.NotAuthorizedText");			
		}
		
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		
		if (provisionHelper.getStepNumber()<1){
			provisionHelper.setStepNumber(1);
		}
		provisionHelper.setQuantity(request.getParameter("vmQuantity"));
		provisionHelper.setVMInitialState(request.getParameter("initialState"));
		provisionHelper.setTargetOwner(request.getParameter("targetOwner"));				
		provisionHelper.setCustomSpec(request.getParameter("customSpec"));
		provisionHelper.setCloneType(request.getParameter("cloneType"));
		provisionHelper.initiateCloneDatastores();			
		
		
		String poolArray=request.getParameter("poolArray");
		// poolArray holds "pool^arrayName^arrayType". '^' is escaped because split takes a regular
		// expression. Fewer than three fields makes the indexing below throw.
		String[] poolArrayInfo=poolArray.split("\\^");
		
		String selectedPool=poolArrayInfo[0];
		String selectedArrayName=poolArrayInfo[1];
		String selectedArrayType=poolArrayInfo[2];
		
		provisionHelper.setPool(selectedPool);
		provisionHelper.setArrayName(selectedArrayName);
		provisionHelper.setArrayType(selectedArrayType);
		
		// The arrayType request parameter replaces the one taken from poolArray and decides
		// whether copy space is set up.
		String arrayType=request.getParameter("arrayType");		
		provisionHelper.setArrayType(arrayType);
		
		// copy space is only configured here for HP P10000 arrays
		if (arrayType.equals(ArrayType.HP_P10000.toString())){
			provisionHelper.initiateCloneVMCopySpace(dataCenterStorageServiceUrl, arrayType);
		}
		
		return successMessage;
	}
	
	/**
	 * Uses the existing session helper and does not create one.
	 */
	private String performTaskCloneVMSpecify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);
		
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		
		// Coming from step 1 or earlier makes this step 2. Any later step number becomes 3.
		if (provisionHelper.getStepNumber()<=1){
			provisionHelper.setStepNumber(2);
		}
		else{
			provisionHelper.setStepNumber(3);
		}
		
		String copySpace;
		copySpace=request.getParameter("copySpace");
		// copySpace is present only when the copy space page was used. Only its first '^' field,
		// the space id, is kept. Without it, the clone fields are taken from this request instead.
		if (copySpace!=null){
			String[] copySpaceArray=copySpace.split("\\^");	
				
			String selectedSpaceId=copySpaceArray[0];
				
			provisionHelper.setCopySpace(selectedSpaceId);
		}
		else{
			provisionHelper.setQuantity(request.getParameter("vmQuantity"));
			provisionHelper.setVMInitialState(request.getParameter("initialState"));
			provisionHelper.setTargetOwner(request.getParameter("targetOwner"));				
			provisionHelper.setCustomSpec(request.getParameter("customSpec"));
			provisionHelper.setCloneType(request.getParameter("cloneType"));
			provisionHelper.setArrayType(request.getParameter("arrayType"));
			provisionHelper.initiateCloneDatastores();
		}
		return successMessage;
	}
	
	private String performTaskCloneVMValidation(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, AnotherJobInProgressException, CfgException, InterruptedException, Exception {
		
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);
		
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		
		// Ensures a step number of at least 2.
		if (provisionHelper.getStepNumber()<2){
			provisionHelper.setStepNumber(2);
		}
		
		// "forward" sets the clone fields again, rebuilds the VM names and resets the datastore
		// info instead of reading them from the form.
		if ((request.getParameter("forward")!=null) && (!request.getParameter("forward").equals(""))){
			provisionHelper.setQuantity(request.getParameter("vmQuantity"));
			provisionHelper.setVMInitialState(request.getParameter("initialState"));
			provisionHelper.setTargetOwner(request.getParameter("targetOwner"));				
			provisionHelper.setCustomSpec(request.getParameter("customSpec"));
			provisionHelper.setCloneType(request.getParameter("cloneType"));
			provisionHelper.setArrayType(request.getParameter("arrayType"));
			
			provisionHelper.setNewVMNames();
			provisionHelper.resetNewDSInfo();					
			
		}
		else{ // the new VM names and datastore info are taken unless the state is processing or back

			// Names and datastore info from the form are used only when state is neither
			// "processing" nor "back".
			if (((request.getParameter("state")==null))||(!request.getParameter("state").equals("processing")))
			{
				if (((request.getParameter("state")==null))||(!request.getParameter("state").equals("back")))
				{
					provisionHelper.setNewVMName(request.getParameter("vmName"));
					provisionHelper.setNewVMNameStart(request.getParameter("vmNameStart"));
					provisionHelper.setNewVMNames();
					provisionHelper.setNewDSInfo(request.getParameter("dsInfo"));
				}
			}
		}
		
		// With state "processing" the prepared validation job is started. Otherwise the
		// configuration is created before the job, and the job needs it. Any false result returns
		// the unknown-error message pair.
		if ((request.getParameter("state")!=null) && (request.getParameter("state").equals("processing")))
		{
			if (provisionHelper.startValidationJob()!=true){
				return resourceBundle.getString("Exception.UnknownExceptionTitle")+":"+resourceBundle.getString("Exception.UnknownExceptionText");
			}
		}
		else{
			if (provisionHelper.createValidationConfiguration(request.getParameter("serviceUrl"))!=true){
				return resourceBundle.getString("Exception.UnknownExceptionTitle")+":"+resourceBundle.getString("Exception.UnknownExceptionText");
			}
			
			if (provisionHelper.createValidationJob()!=true){
				return resourceBundle.getString("Exception.UnknownExceptionTitle")+":"+resourceBundle.getString("Exception.UnknownExceptionText");
			}
		}
		
		return successMessage;
	}
	
	private String performTaskCloneVMSummary(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, AnotherJobInProgressException, CfgException, InterruptedException {
	
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);

		// Moving to the summary removes the validation job.
		provisionHelper.deleteValidationJob();
		
		return successMessage;
	}
	
	private String performTaskCloneVMFinish(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, AnotherJobInProgressException, CfgException, InterruptedException {
	
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);

		// Commits the provisioning as set up in the session helper.
		provisionHelper.commit();
		
		return successMessage;
	}
	
	private String performTaskAddDatastoreStorage(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, Exception {

		if ((ProvisionHelper)request.getSession().getAttribute("provisionBean")==null){
			initializeProvisionHelper(request);
		}
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);
		
		String sourceType=new String(""), sourceId=new String("");	
		String moref=request.getParameter("moref");
		if (moref!=null){
			sourceType=moref.substring(0, moref.indexOf(":"));
			sourceId=moref.substring(moref.indexOf(":")+1);						
		}				
		String dataCenterStorageServiceUrl=request.getParameter("serviceUrl");	
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);
			
		// Only authorization is checked here. Neither provisioning support nor cloning is checked,
		// unlike the clone selection step.
		if (provisionHelper.isAuthorized(request.getParameter("serviceUrl"))==false){
			return resourceBundle.getString("Exception.NotAuthorized")+":"+resourceBundle.getString("Exception.NotAuthorizedText");			
		}
				
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		
		if (provisionHelper.getStepNumber()<0){
			provisionHelper.setStepNumber(0);
		}
		provisionHelper.setProvisionType(ProvisionType.CREATE_DS);
		provisionHelper.initiateAddDS(dataCenterStorageServiceUrl);
		
		return successMessage;
	}


	private String performTaskAddDatastoreCopySpace(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, Exception {

		if ((ProvisionHelper)request.getSession().getAttribute("provisionBean")==null){
			initializeProvisionHelper(request);
		}
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);
		
		String sourceType=new String(""), sourceId=new String("");	
		String moref=request.getParameter("moref");
		if (moref!=null){
			sourceType=moref.substring(0, moref.indexOf(":"));
			sourceId=moref.substring(moref.indexOf(":")+1);						
		}				
		String dataCenterStorageServiceUrl=request.getParameter("serviceUrl");	
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);
		
		if (provisionHelper.isAuthorized(dataCenterStorageServiceUrl)==false){
			return resourceBundle.getString("Exception.NotAuthorized")+":"+resourceBundle.getString("Exception.NotAuthorizedText");			
		}		
		
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		
		if (provisionHelper.getStepNumber()<1){
			provisionHelper.setStepNumber(1);
		}
		
		// The provision type is set again here, so this step works even if the storage step did
		// not set it on this helper.
		provisionHelper.setProvisionType(ProvisionType.CREATE_DS);
		provisionHelper.setQuantity(request.getParameter("dsQuantity"));
		provisionHelper.setCapacity(request.getParameter("dsCapacity"));
		provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
		provisionHelper.setSortOrder(request.getParameter("sort"));
		provisionHelper.setRaidLevel(request.getParameter("raid"));
		
		String poolArray=request.getParameter("poolArray");
		String[] poolArrayInfo=poolArray.split("\\^");
		
		String selectedPool=poolArrayInfo[0];
		String selectedArrayName=poolArrayInfo[1];
		String selectedArrayType=poolArrayInfo[2];
		
		provisionHelper.setPool(selectedPool);
		provisionHelper.setArrayName(selectedArrayName);
		provisionHelper.setArrayType(selectedArrayType);
		
		// Receives the arrayType request parameter, not the array type just taken from poolArray.
		provisionHelper.initiateAddDSCopySpace(dataCenterStorageServiceUrl, request.getParameter("arrayType"));
		
		return successMessage;
	}
		
}
