package com.hp.asi.ui.mgmtjsp.impl;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgException;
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
import javax.servlet.http.HttpSession;

/**
 * This class drives all aspects of the workflow in the setup helper.
 */
public class ViewController extends HttpServlet implements Servlet
{
    private static final ResourceBundle resourceBundle;
    private String successMessage = "success";

    private String performTaskMSAG3Finish(HttpServletRequest request,
            HttpServletResponse response, boolean skipSelection)
                    throws RemoteException, NotAuthenticatedException,
                    CfgException, GuiException, NotUniqueException
            {
                SetupHelper setupHelper = getSetupHelper(request);
                setupHelper.commitChanges(skipSelection);

                // set pool access on the created san appliance
                String poolAccess = request.getParameter("poolAccess");
                if (poolAccess != null && !poolAccess.isEmpty())
                {
                    String[] parsedPoolAccess = poolAccess.split(",");
                    String[] access;
                    for (int i=0; i<parsedPoolAccess.length; i++)
                    {
                        access = parsedPoolAccess[i].split(":");
                        setupHelper.setPoolAccess(access[0].substring(access[0].lastIndexOf("(")+1, access[0].lastIndexOf(")")), access[1], Boolean.valueOf(access[2]));
                    }
                }
                setupHelper.refreshEntities(true);
                return successMessage;
            }

    private String performTaskStoragePoolAccess(HttpServletRequest request,
            HttpServletResponse response, boolean skipSelection)
            throws RemoteException, NotAuthenticatedException,
            InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, CfgArrayException
    {
                SetupHelper setupHelper = getSetupHelper(request);
                // get the type of the entity
                String entityType = request.getParameter("entityType");
                if (entityType.equals(resourceBundle
                        .getString("Entity.Type.EVAArray")))
                {
                    String entityName = request.getParameter("evaArray");
                    String allAvailCVs = request.getParameter("allAvailCVServer");
                    String selCVs = request.getParameter("selectedCVServer");
                    if (!skipSelection)
                    {
                        setupHelper.setSelectedEVA(entityName);
                    }
                    setupHelper.setAvailableCVs(allAvailCVs);
                    setupHelper.setSelectedCVs(selCVs);
                }
                else if (entityType.equals(resourceBundle
                        .getString("Entity.Type.CommandViewEVA")))
                {
                    String allAvailArrays = request
                            .getParameter("allAvailArray");
                    String selectedArrays = request
                            .getParameter("selectedArray");
                    setupHelper.setAvailableEVAArrays(allAvailArrays);
                    setupHelper.setSelectedEVAArrays(selectedArrays);
                }
                else if (entityType
                        .equals(resourceBundle.getString("Entity.Type.LeftHandArray")))
                {
                }
                else if (entityType
                        .equals(resourceBundle.getString("Entity.Type.MSAG3Array")))
                {
                }
                else if (entityType
                        .equals(resourceBundle.getString("Entity.Type.XPArray"))
                        || entityType
                        .equals(resourceBundle.getString("Entity.Type.P9000Array")))
                {
                }
                return successMessage;
    }

    private String performTaskRemoveEntity(HttpServletRequest request,
            HttpServletResponse response, boolean skipSelection)
                    throws RemoteException, NotAuthenticatedException
    {
        SetupHelper setupHelper = getSetupHelper(request);
        // retrieve the selected entity name from the request object
        String entityName = request.getParameter("entityname");
        // send the selected entity name to the setup helper to be removed
        setupHelper.removeEntity(entityName);
        return successMessage;
    }

    /*
     * This function redirects the error messages to the exception page
     */
    private String displayExceptionPage(String targetPage, String exceptionMessage,
            HttpServletRequest request)
    {
        String forwardURL = "";
        String sessionId = (String) request.getParameter("sessionId");
        String exceptionPageName = "/Exception.jsp";
        // portal requests use the portal exception page
        if (isPortalPage(request))
        {
            exceptionPageName = "/ExceptionPortal.jsp";
        }
        if (targetPage == null || exceptionMessage == null)
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "&title="
                    + resourceBundle.getString("Exception.NoPageFoundTitle")
                    + "&returnPage="
                    + request.getPathInfo().replace(".jsp", "")
                    + request.getQueryString()
                    + "&message="
                    + resourceBundle.getString("Exception.NoPageFoundText");
            return forwardURL;
        }
        if (exceptionMessage.trim().isEmpty())
        {
            exceptionMessage = "  ";
        }
        int val = exceptionMessage.indexOf(":");
        if (val < 0)
        {
            val = 0;
        }
        if (exceptionMessage
                .substring(0, val)
                .contains(
                        resourceBundle
                        .getString("Exception.NotAuthenticatedExceptionTitle")))
        {
            String storageSessionId = (String)request.getAttribute("storageSessionId");
            LoggingHelper.log(Severity.DEBUG,
                    "Session Id in View Controller : getView :",
                    storageSessionId, null);
            if (isPortalPage(request))
            {
                if (storageSessionId != null && !storageSessionId.equals("null") &&
                        !storageSessionId.trim().isEmpty())
                {
                    forwardURL = "/Login.jsp?&sessionId=" + storageSessionId + "&skip=true" +
                            "&sessionTimeOut=true";
                }
                else
                {
                    forwardURL = "/Login.jsp?&sessionTimeOut=true";
                }
            }
            else if(isProvisioningPage(request))
            {
                forwardURL = exceptionPageName
                        + "?"
                        + "&title=" + exceptionMessage.substring(0, val)
                        + "&returnPage="
                        + "close"
                        + "&cancelPage="
                        + "back"
                        + "&sessionId="
                        + storageSessionId
                        + "&message="
                        + resourceBundle
                        .getString("Exception.SessionKeyInvalidText");
            }
        }
        else if (targetPage.equals("/CVServerNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage
                    .substring(0, val)
                    + "&returnPage=" + "CVServerNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/CVServerFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title=" + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "CVServerFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception on EVAArrayFinish page
        else if (targetPage.equals("/EVAArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "EVAArrayFinishPrevious"
                    + "&evaArray=" + request.getParameter("evaArray")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception on XPArrayFinish page
        else if (targetPage.equals("/XPArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "XPArrayFinishPrevious"
                    + "&xpArray=" + request.getParameter("xpArray")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception on P9000ArrayFinish page
        else if (targetPage.equals("/P9000ArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "P9000ArrayFinishPrevious"
                    + "&p9000Array=" + request.getParameter("p9000Array")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception occurs on LH SAN setup wizard page
        else if (targetPage.equals("/LeftHandStorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "LeftHandStorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/LeftHandStorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "LeftHandStorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/P10000StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "P10000StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/P10000StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "P10000StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/MSAG3StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "MSAG3StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/MSAG3StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "MSAG3StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception on MSAArrayFinish page
        else if (targetPage.equals("/MSAArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "SetupMain"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // Modify operation pages
        else if (targetPage.equals("/ModifyCVServerNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage
                    .substring(0, val)
                    + "&returnPage=" + "CVServerNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/ModifyCVServerFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title=" + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "CVServerFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception on ModifyEVAArrayFinish page
        else if (targetPage.equals("/ModifyEVAArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "EVAArrayFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception on ModifyXPArrayFinish page
        else if (targetPage.equals("/ModifyXPArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "XPArrayFinishPrevious"
                    + "&xpArray=" + request.getParameter("xpArray")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // if exception on ModifyP9000ArrayFinish page
        else if (targetPage.equals("/ModifyP9000ArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "P9000ArrayFinishPrevious"
                    + "&p9000Array=" + request.getParameter("p9000Array")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/ModifyLeftHandStorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title=" + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "LeftHandStorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/ModifyLeftHandStorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "LeftHandStorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/ModifyP10000StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "P10000StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/ModifyP10000StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "P10000StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/ModifyMSAG3StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "MSAG3StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/ModifyMSAG3StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage="
                    + "MSAG3StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/RemoveType.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "SetupMain"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Remove "
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/SelectTypeNext.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "SelectType"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/Login.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "Login"
                    + "&cancelPage=" + "back"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/Logout.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "SetupMain"
                    + "&cancelPage=" + "back"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if (targetPage.equals("/SetupMain.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, val)
                    + "&returnPage=" + "Login"
                    + "&cancelPage=" + "back"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(val + 1);
        }
        // provisioning wizard pages
        else if(targetPage.equals("/CloneVMSelection.jsp") || targetPage.equals("/CloneVMCopySpace.jsp")
                || targetPage.equals("/CloneVMSpecify.jsp") || targetPage.equals("/CloneVMValidation.jsp")
                || targetPage.equals("/CloneVMSummary.jsp") || targetPage.equals("/AddDatastoreStorage.jsp")
                || targetPage.equals("/AddDatastoreCopySpace.jsp") || targetPage.equals("/AddDatastoreNames.jsp")
                || targetPage.equals("/AddDatastoreValidation.jsp") || targetPage.equals("/AddDatastoreSummary.jsp")
                || targetPage.equals("/DeleteDatastoreValidation.jsp") || targetPage.equals("/DeleteDatastore.jsp")
                || targetPage.equals("/DeleteVolumeValidation.jsp") || targetPage.equals("/DeleteVolume.jsp")
                || targetPage.equals("/CreateVMStorage.jsp") || targetPage.equals("/CreateVMCopySpace.jsp")
                || targetPage.equals("/CreateVMSpecify.jsp") || targetPage.equals("/CreateVMNames.jsp")
                || targetPage.equals("/CreateVMValidation.jsp") || targetPage.equals("/CreateVMSummary.jsp")
                || targetPage.equals("/ExpandDatastore.jsp") || targetPage.equals("/CloneVMFinish.jsp")
                || targetPage.equals("/CreateVMFinish.jsp") || targetPage.equals("/DeleteDatastoreFinish.jsp")
                || targetPage.equals("/DeleteVolumeFinish.jsp") || targetPage.equals("/AddDatastoreFinish.jsp")
                || targetPage.equals("/ExpandDatastoreFinish.jsp"))
        {
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,val)
                        + "&returnPage=" + "close"
                        + request.getQueryString()
                        + "&message=" + exceptionMessage.substring(val + 1);
        }
        else if(targetPage.equals("/AddRemoteSiteDetailsFinish.jsp"))
        {
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,val)
                        + "&returnPage=" + "AddRemoteSiteDetails"
                        + "&sessionId=" + sessionId
                        + "&message=" + exceptionMessage.substring(val + 1);
        }
        // SRM adapter
        else if(System.getProperty("AppName")!=null && System.getProperty("AppName").equals("hpvmwaresrm") && targetPage.equals("/StoragePoolAccess.jsp"))
        {
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,val)
                        + "&returnPage=" + "SetupMain"
                        + "&sessionId=" + sessionId
                        + "&message=" + exceptionMessage.substring(val + 1);
        }
        // SRM adapter
        else if(System.getProperty("AppName")!=null && System.getProperty("AppName").equals("hpvmwaresrm") && targetPage.equals("/RemoveTypeTemp.jsp"))
        {
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,val)
                        + "&returnPage=" + "SetupMain"
                        + "&sessionId=" + sessionId
                        + "&message=" + "There was a problem while removing this entity. Please try again";
        }
        else
        {
            {
                forwardURL =
                        exceptionPageName + "?"
                                + "&title=" + exceptionMessage.substring(0,val)
                                + "&returnPage=" + request.getPathInfo().replace(".jsp", "")
                                + "&cancelPage=" + "back"
                                + request.getQueryString()
                                + "&message=" + exceptionMessage.substring(val + 1);
            }
        }

        return forwardURL;

    }

    public void initializeSetupHelper(HttpServletRequest request,
            String sessionKey) throws NotAuthenticatedException,
            RemoteException
            {
                HttpSession session = request.getSession();
                System.out.println("Initializing setup helper...");
                if(session != null)
                {
                    System.out.println("    J2EE session: " + session.getId());
                    System.out.println("    Existing setup helper: "
                            + (session.getAttribute("setupBean") != null ? "Not null" : "null"));
                }
                else
                {
                    System.out.println("    J2EE Session is null");
                }

                // fall back to the session key from the request
                if(sessionKey == null || sessionKey.trim().isEmpty())
                {
                    sessionKey = request.getParameter("sessionId");
                }
                // if the key was not given, then the user was not authenticated
                if (sessionKey == null)
                {
                    throw new NotAuthenticatedException();
                }
                // create a new setup helper
                SetupHelper setupHelper = new SetupHelper();
                // add the setup helper to the session
                session.setAttribute("setupBean", setupHelper);
                // set the session key on the setup helper
                setupHelper.setSessionKey(sessionKey);
                System.out.println("Setup helper initialized.");
            }

    public SetupHelper getSetupHelper(HttpServletRequest request)
    {
        HttpSession session = request.getSession();
        SetupHelper setupHelper = null;

        if (session != null)
            setupHelper = (SetupHelper) session.getAttribute("setupBean");

        if (setupHelper == null)
        {
            System.out.println("Error: Setup Helper was not initialized.");

            if(session != null)
            {
                System.out.println("    J2EE session: " + session.getId());
            }
            else
            {
                System.out.println("    J2EE Session is null");
            }

            String exceptionMessage = "Unexpected state: The setup helper has not been created";
            String exceptionDetails = "The setup helper was not resolved.  This can because "
                    + "the setup helper is no longer "
                    + "active (i.e. more than 60 minutes has elapsed since its creation) "
                    + "or setup main was not accessed.";
            RuntimeException exception = new RuntimeException(exceptionMessage);
            LoggingHelper.logThrowable(Severity.INFORMATION, exceptionMessage, exceptionDetails, exception);
            throw exception;
        }

        return setupHelper;
    }

    public void initializeProvisionHelper(HttpServletRequest request)
            throws NotAuthenticatedException, RemoteException
            {
                HttpSession session = request.getSession();
                System.out.println("Initializing provision helper...");
                if(session != null)
                {
                    System.out.println("    J2EE session: " + session.getId());
                    System.out.println("    Existing provision helper: "
                            + (session.getAttribute("provisionBean") != null ? "Not null" : "null"));
                }
                else
                {
                    System.out.println("    J2EE Session is null");
                }

                // obtain the session key from the request
                String sessionKey = request.getParameter("sessionId");
                // if the key was not given, then the user was not authenticated
                if (sessionKey == null)
                {
                    throw new NotAuthenticatedException();
                }
                // create a new provision helper
                ProvisionHelper provisionHelper = new ProvisionHelper();
                // add the provision helper to the session
                session.setAttribute("provisionBean", provisionHelper);
                // set the session key on the provision helper
                provisionHelper.setSessionKey(sessionKey);
                System.out.println("Provision helper initialized.");
            }

    public ProvisionHelper getProvisionHelper(HttpServletRequest request)
            throws RemoteException, NotAuthenticatedException
            {
                HttpSession session = request.getSession();
                ProvisionHelper provisionHelper = null;

                if (session != null)
                    provisionHelper = (ProvisionHelper) session.getAttribute("provisionBean");
                // create the provision helper if the session has none yet
                if (provisionHelper == null)
                {
                    initializeProvisionHelper(request);
                    provisionHelper = (ProvisionHelper)session.getAttribute("provisionBean");
                }
                return provisionHelper;
            }

    /**
     * Cleans up the view controller object.
     */
    @Override
    public void destroy()
    {
        super.destroy();
    }
}
