/*
 * Front controller for a set of JSP pages: every GET and POST goes through process, which picks a
 * loading page, then a refresh, initializing or exception page, and only if neither applies runs
 * the task for the requested path and maps its status to the next page, which the browser is
 * redirected to. Task handlers keep wizard state in two session attributes, "setupBean" holding a
 * SetupHelper and "provisionBean" holding a ProvisionHelper, so one wizard's pages must run in
 * order within one HTTP session. Each handler returns the successMessage field itself or a
 * "title:text" string that displayExceptionPage splits at the first colon. Unhandled throwables
 * forward to an exception page and clear both session beans.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.api.invocation.AnotherJobInProgressException;
import com.hp.asi.core.api.populate.PopulateInfo;
import com.hp.asi.core.util.HTMLHelper;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.mgmtjsp.util.ConfigHelper;
import com.hp.asi.ui.mgmtlogic.impl.GuiException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.impl.ProvisionType;
import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.security.InvalidKeyException;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.naming.NamingException;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Holds no per-request values in fields: the one instance field is never reassigned and the static
 * flag is written only while the class loads, so concurrent requests share only read-only values
 * through this object, while all changing wizard state lives in the HTTP session.
 */
public class ViewController extends HttpServlet implements Servlet
{
  private static final long serialVersionUID = 1L;

    /**
     * getView reads this flag to choose between the P10000StorageSystem pages and their NP forms
     * on several routes: the add and modify entry, the Next step and the add-mode NextPrevious
     * step.
     */
    static private boolean enable3ParProvision = false; // enable 3Par provision support when system property set to true.
    
  /**
   * Source of every page title, message and entity-type name used below. Entity types arriving in
   * requests are matched against values from this bundle, so editing a bundle value changes which
   * parameter values are recognised. It is loaded during class initialization, so a missing bundle
   * stops the class from loading, and getString throws MissingResourceException for an absent key.
   */
  static private final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

  /**
   * Status sentinel that every handler returns on success. getView tests it with status !=
   * successMessage, a reference comparison, so a handler must return this field itself; a string
   * with the same text built at run time would be handled as a title:text error.
   */
  private String successMessage = "success";

  /**
   * Boolean.valueOf yields true only for "true" in any letter case; any other value, or the
   * default "false" when the property is unset, keeps the NP pages. The property is read once per
   * class load, so changing it later has no effect until the class is loaded again.
   */
  static
  {
    enable3ParProvision = Boolean.valueOf(System
        .getProperty("Enable.P10000.Provisioning", "false"));
  }

  /**
   * Adds nothing to the inherited initialization; the helpers are created per session by the task
   * handlers, not here.
   */
  @Override
  public void init() throws ServletException
  {
    super.init();
  }

  /**
   * GET and POST share one path, so a link and a form submission to the same page run the same
   * task and the same view logic.
   */
  protected void doGet(final HttpServletRequest request,
      final HttpServletResponse response) throws ServletException, IOException
  {
    process(request, response);
  }

  /**
   * Posted forms take exactly the same route as GET requests through process.
   */
  protected void doPost(final HttpServletRequest request,
      final HttpServletResponse response) throws ServletException, IOException
  {
    process(request, response);
  }

  /**
   * Chooses the next page in a fixed order: a loading page first, then a refresh, initializing or
   * exception page from checkRefreshStatus, and only when both are null the task for the path
   * followed by its view. The result is turned into an absolute URL and sent as a redirect. Any
   * throwable, including one from getView or from the redirect itself, ends in the catch block,
   * which forwards on the server to a generic exception page.
   */
  protected void process(final HttpServletRequest request,
      final HttpServletResponse response) throws ServletException, IOException
  {
    try
    {
      // Set before any branch runs so the exception page forwarded from the catch block is also
      // served as HTML.
      response.setContentType("text/html");

      System.out
          .println("View Controller's process method called " + request.getPathInfo());

      // Runs first: a request for most pages that lacks the redirected parameter is answered with
      // the loading page, and no task runs on that request. A null path info raises
      // NullPointerException inside displayLoadingPage, which lands in the catch block below.
      String nextPage = displayLoadingPage(request);

      if (nextPage == null)
      {
        // Reached only for a request that already carries redirected, or for a page excluded from
        // the loading step; a non-null result is an initializing, refresh or exception page and
        // again means the task is skipped.
        nextPage = displayRefreshPage(request);

        if (nextPage == null)
        {
          // The task runs only when neither check picked a page, so helper state changes happen on
          // the redirected request and never on the one answered with a loading page.
          final String task = performTask(request, response);

          // getView needs the status from this same request, and for Login and SetupMain also the
          // storageSessionId request attribute the task has just set; that attribute does not
          // survive the redirect.
          nextPage = getView(request, task);
        }
      }
      
      // Send no-cache headers for the storage summary pages.
      if(request.getPathInfo().equals("/StorageSummaryHealth.jsp") ||
    		  request.getPathInfo().equals("/StorageSummaryLinks.jsp") ||
    		  request.getPathInfo().equals("/StorageSummaryHealthInitializing.jsp") ||
    		  request.getPathInfo().equals("/StorageSummaryLinksInitializing.jsp"))
      {
    		  response.addHeader("Cache-Control", "no-cache");
    		  response.addDateHeader("Expires", new Date().getTime());
    		  response.addHeader("Pragma","no-cache");
      }
      
      // A null or blank page sends no redirect; the response then carries only the content type
      // and any headers added above.
      if (nextPage != null && !nextPage.trim().isEmpty())
      {

        // getRequestURL holds scheme, host, port and path but not the query string, so the query
        // of the new page comes only from nextPage.
        final String url = request.getRequestURL().toString();

        // Strip the last two path segments of the request URL and append the next page.
        String forwardPath = url.substring(0, url.lastIndexOf("/"));
        final String outerPage = forwardPath.substring(0,forwardPath.length() - 1);

         // Every non-empty view built in this class starts with a slash, so the page name joins
         // the directory cleanly.
         forwardPath = outerPage.substring(0,outerPage.lastIndexOf("/")) + nextPage;

         // Loading pages and non-JSP targets skip compileJSP; every other JSP target is first
         // included through the servlet context and then redirected to.
         if ( !forwardPath.contains("LoadingPortal.jsp") && !forwardPath.contains("Loading.jsp") && forwardPath.contains(".jsp")  )
         {
            // Any failure inside compileJSP is swallowed there, so the redirect below still
            // happens.
            compileJSP(request, response, forwardPath);
          }

        // The browser fetches the target from the directory above the controller segment; only
        // loading pages, whose endPage keeps that segment, lead a later request back to this
        // controller's path.
        response.sendRedirect(forwardPath);
      }
    }
    catch (final Throwable ex)
    {
      // Logged at ERROR with the full throwable; the page chosen below never shows this message,
      // only the generic unknown-exception title and text from the bundle.
      LoggingHelper
          .logThrowable(
              Severity.ERROR,
              "Exception: In ViewController.process(HttpServletRequest, HttpServletResponse",
              "Exception: In ViewController.process(HttpServletRequest, HttpServletResponse) when reading or writing the request object.",
              ex);
      ex.printStackTrace();
      System.out.println("Exception the when reading or writing the request object");
      final String forwardPage;
      // Stays empty except for the provisioning wizard pages, where returnPage=close is appended
      // after the message.
      String closePage = "";

      // The null check matters because a null path info is one way to reach this block; without it
      // the equals calls would throw again inside the catch.
      if ( request.getPathInfo() != null && ( request.getPathInfo().equals("/CloneVMSelection.jsp")
           || request.getPathInfo().equals("/CloneVMCopySpace.jsp")
           || request.getPathInfo().equals("/CloneVMSpecify.jsp")
           || request.getPathInfo().equals("/CloneVMValidation.jsp")
           || request.getPathInfo().equals("/CloneVMSummary.jsp")
           || request.getPathInfo().equals("/AddDatastoreStorage.jsp")
           || request.getPathInfo().equals("/AddDatastoreCopySpace.jsp")
           || request.getPathInfo().equals("/AddDatastoreNames.jsp")
           || request.getPathInfo().equals("/AddDatastoreValidation.jsp")
           || request.getPathInfo().equals("/AddDatastoreSummary.jsp")
           || request.getPathInfo().equals("/DeleteDatastoreValidation.jsp")
           || request.getPathInfo().equals("/DeleteDatastore.jsp")
           || request.getPathInfo().equals("/DeleteVolumeValidation.jsp")
           || request.getPathInfo().equals("/DeleteVolume.jsp")
           || request.getPathInfo().equals("/CreateVMSpecify.jsp")
           || request.getPathInfo().equals("/CreateVMCopySpace.jsp")
           || request.getPathInfo().equals("/CreateVMNames.jsp")
           || request.getPathInfo().equals("/CreateVMStorage.jsp")
           || request.getPathInfo().equals("/CreateVMValidation.jsp")
           || request.getPathInfo().equals("/CreateVMSummary.jsp")
           || request.getPathInfo().equals("/ExpandDatastore.jsp")
           || request.getPathInfo().equals("/CloneVMFinish.jsp")
           || request.getPathInfo().equals("/CreateVMFinish.jsp")
           || request.getPathInfo().equals("/DeleteDatastoreFinish.jsp")
           || request.getPathInfo().equals("/DeleteVolumeFinish.jsp")
           || request.getPathInfo().equals("/AddDatastoreFinish.jsp")
           || request.getPathInfo().equals("/ExpandDatastoreFinish.jsp") ) )
      {
        // This is the same set of wizard pages that displayExceptionPage maps to returnPage=close,
        // so both error routes give a wizard page the same way out.
        closePage = "&returnPage=close";
      }

      //Check for portal page.
      if (isPortalPage(request))
      {
        // Portal pages, as isPortalPage judges them from the path, get the portal variant of the
        // exception page; title and message are the same bundle strings in both cases.
        forwardPage = "/ExceptionPortal.jsp?title="
                      + resourceBundle.getString("Exception.UnknownExceptionTitle")
                      + "&message="
                      + resourceBundle.getString("Exception.UnknownExceptionText")
                      + closePage;
      }
      else
      {
        // Every other page, including a request with null path info, which isPortalPage reports as
        // non-portal, gets the plain exception page.
        forwardPage = "/Exception.jsp?title="
                      + resourceBundle.getString("Exception.UnknownExceptionTitle")
                      + "&message="
                      + resourceBundle.getString("Exception.UnknownExceptionText")
                      + closePage;
      }

      // getSession creates a session when none exists, so the attribute calls below always have a
      // session to act on.
      final HttpSession session = request.getSession();
      // Clearing both beans abandons any setup or provisioning wizard in progress: getSetupHelper
      // then throws until SetupMain, SelectType or PropertiesMain creates a new helper, while
      // getProvisionHelper builds an empty one on demand.
      session.setAttribute("setupBean", null);
      session.setAttribute("provisionBean", null);
      // Forwarded on the server rather than redirected, so the exception page sees the failing
      // request's parameters and attributes; the path is relative to the web application.
      getServletContext().getRequestDispatcher(forwardPage).forward(request, response);
    }
  }

  /**
   * Includes the target through the servlet context before process redirects to it. The target is
   * the absolute URL built in process, and whatever the dispatcher lookup or the include throws is
   * caught and ignored, so this step never stops the redirect.
   */
  private void compileJSP(final HttpServletRequest request,
      final HttpServletResponse response, final String forwardPath) throws IOException,
      ServletException
  {
    try
    {
     
      // getRequestDispatcher returns null when the context cannot resolve the path, and the
      // include is then simply skipped.
      final RequestDispatcher dispatch = getServletContext().getRequestDispatcher(forwardPath);
      if (dispatch != null)
      {
          dispatch.include(request, response);
        }

    }
    catch (Exception e)
    {
    }

  }

  /**
   * Checks for refresh operations.
   * 
   * @param request - the servlet request
   * @return the jsp page name to display.
   */
  private String displayRefreshPage(final HttpServletRequest request)
  {
    // Only delegates: a null result lets the request go on to performTask, anything else is the
    // page to show instead.
    return checkRefreshStatus(request);
  }

  /**
   * Checks for the display of the loading page. The storage summary pages, the setup main page and the end provision
   * page are not shown through the loading page. All other pages go first to the loading page, which then redirects
   * to the requested page.
   * 
   * @param request - the servlet request
   * @return the jsp page name to display.
   */
  private String displayLoadingPage(final HttpServletRequest request)
  {
    // Returns a loading page URL that wraps the requested page, or null when the request should be
    // handled now. Null comes back for the two storage summary pages, SetupMain and EndProvision,
    // and for any request that already carries a redirected parameter.
    String forwardPage = null;
    StringBuffer requestUrl = null;
    // The storage summary pages and SetupMain skip the loading step entirely, so forwardPage stays
    // null for them.
    if (!request.getPathInfo().equals("/StorageSummaryHealth.jsp")
        && !request.getPathInfo().equals("/StorageSummaryLinks.jsp")
        && !request.getPathInfo().equals("/SetupMain.jsp"))
    {
      // EndProvision also skips loading; it returns at once instead of reaching the redirected
      // test.
      if (request.getPathInfo().equals("/EndProvision.jsp"))
      {
        return null;
      }
      
      // Only presence matters: redirected=false or an empty value still counts as already
      // redirected.
      if (request.getParameter("redirected") == null)
      {
        // Not redirected yet, so display the loading jsp
        requestUrl = request.getRequestURL();

        String queryString = "";

        // Get any Query String parameters
        if (request.getQueryString() != null)
        {
          // Without a query string the end page still ends with "?", so the tag below follows it
          // directly as ?&redirected=true.
          queryString = request.getQueryString();
        }

        final String endPage = requestUrl.substring(requestUrl.indexOf("pages")) + "?"
                               + queryString;

        // Appended after the end page's own query, so it is a parameter of the loading page URL
        // itself; if /Loading.jsp is requested through this controller with that query it carries
        // redirected and is not wrapped a second time.
        final String redirectTag = "&redirected=true";

        if (isPortalPage(request))
        {
          // Example result for a portal page:
          // /LoadingPortal.jsp?!endPage=pages/ctl/SelectType.jsp?sessionId=abc&redirected=true;
          // the "!endPage=" key is written as it stands.
          forwardPage = "/LoadingPortal.jsp?!endPage=" + endPage + redirectTag;
        }
        else
        {
          // Example result for a non-portal page with no query string:
          // /Loading.jsp?!endPage=pages/ctl/VMSummary.jsp?&redirected=true.
          forwardPage = "/Loading.jsp?!endPage=" + endPage + redirectTag;
        }
      }
    }

    return forwardPage;

  }

  /**
   * Checks if the page being displayed is a portal page. If a new page is added to the portal that needs to use loading
   * page then this function must be updated.
   * 
   * @param request - the servlet request
   * @return true if the page is a portal page
   */
  private Boolean isPortalPage(final HttpServletRequest request)
  {
    // Matching is by substring, not by exact name, so every variant such as
    // /ModifyCVServerFinish.jsp, /CVServerNextTemp.jsp or /RemoveTypeTemp.jsp counts as portal
    // through its shared fragment.
    final String pageRequested = request.getPathInfo();

    if (pageRequested == null)
    {
      // A missing path is treated as non-portal, so callers fall back to the plain Loading,
      // Refresh, Initializing or Exception page.
      return false;
    }
    else
    {
      // Modify, Remove, Login, Logout and SetupMain are tested one at a time and the first hit
      // returns true; the order of the tests does not change the result.
      if (pageRequested.contains("Modify"))
      {
        return true;
      }

      if (pageRequested.contains("Remove"))
      {
        return true;
      }

      if (pageRequested.contains("Login"))
      {
        return true;
      }

      if (pageRequested.contains("Logout"))
      {
        return true;
      }

      if (pageRequested.contains("SetupMain"))
      {
        return true;
      }

      // These fragments cover every setup wizard page family, including their Next, Finish, Temp
      // and Previous variants; a new page whose name contains none of the fragments is treated as
      // non-portal.
      if (pageRequested.contains("CVServer") || pageRequested.contains("EVAArray")
          || pageRequested.contains("LeftHandStorageSystem")
          || pageRequested.contains("P10000StorageSystem")
          || pageRequested.contains("MSAG3StorageSystem")
          || pageRequested.contains("MSAArray") || pageRequested.contains("XPArray")
          || pageRequested.contains("P9000Array")
          || pageRequested.contains("StoragePoolAccess")
          || pageRequested.contains("SelectType")
          || pageRequested.contains("AddRemoteSiteDetails"))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Checks if the page being displayed is an exception page or the first page of a provisioning flow.
   * 
   * @param request - the servlet request
   * @return true if the page is a provisioning page
   */
  @SuppressWarnings("unused")
  private Boolean isProvisioningPage(final HttpServletRequest request)
  {
    // Called by displayExceptionPage to decide how a not-authenticated error is shown on
    // non-portal pages. Any path containing Exception.jsp counts, though /ExceptionPortal.jsp does
    // not contain that text, as do exactly the six first pages of the provisioning wizards; later
    // wizard steps such as /CloneVMSpecify.jsp return false.
    final String pageRequested = request.getPathInfo();
    if (pageRequested == null)
    {
      return false;
    }
    else if (pageRequested.contains("Exception.jsp"))
    {
      return true;
    }

    else if (pageRequested.equals("/AddDatastoreStorage.jsp")
        || pageRequested.equals("/CloneVMSelection.jsp")
        || pageRequested.equals("/CreateVMSpecify.jsp")
        || pageRequested.equals("/DeleteDatastore.jsp")
        || pageRequested.equals("/DeleteVolume.jsp")
        || pageRequested.equals("/ExpandDatastore.jsp"))
    {
      return true;
    }

    return false;
  }


	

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

		// Runs the state change for one page and reports its outcome as a string: the
		// successMessage field itself on success, or "title:text" built from the bundle or from an
		// exception message. Paths are matched by exact equality and the first match returns, so
		// the order only matters where an add path and its Modify path share a handler. Nothing
		// thrown inside the try escapes, because the last clause catches Throwable.
		String pathInfo = request.getPathInfo();
		String mesg = null;
		boolean modify = false;

		// A null path returns null; getView then also sees the null path and returns an empty
		// view, so process sends no redirect.
		if (pathInfo == null) {
			return mesg;
		}
		
		// Sets Modify to true for every action whose path contains Modify
		if (pathInfo.contains("Modify"))
			modify = true;

		try {
			// Pages from here down to StorageTools only display data: they need no helper and
			// succeed at once, leaving getView to add the moref and session parameters.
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

			// EndProvision always reports success, even when dropping the provision fails, so the
			// end page is always shown.
			if (pathInfo.equals("/EndProvision.jsp")) {
				mesg = performTaskEndProvision(request);
				return mesg;
			}

			// The provisioning wizards follow. Their first pages create a ProvisionHelper when the
			// session lacks one; later steps rely on getProvisionHelper, which also creates one on
			// demand, but such a new helper holds none of the earlier steps' values.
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

			// DeleteVolume and DeleteDatastore only display; the validation pages after them do
			// the work, including waiting for the validation job to finish.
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

			// Login, Logout and the setup pages follow; SetupMain, PropertiesMain and SelectType
			// are the handlers that create the session's SetupHelper, which every later setup step
			// needs.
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
			
			// modify is true only when the path contains "Modify", so for /SetupMain.jsp it is
			// always false.
			if (pathInfo.equals("/SetupMain.jsp")) {
				mesg = performTaskSetupMain(request, response, modify);
				return mesg;
			}

			// For /Modify.jsp the flag is always true, though performTaskModify does not read it.
			if (pathInfo.equals("/Modify.jsp")) {
				mesg = performTaskModify(request, response, modify);
				return mesg;
			}

			// RemoveType itself only displays; the entity is removed on /RemoveTypeTemp.jsp.
			if (pathInfo.equals("/RemoveType.jsp")) {
				mesg = successMessage;
				return mesg;
			}

			if (pathInfo.equals("/RemoveTypeTemp.jsp")) {
				// modify is false here since the path has no "Modify"; performTaskRemoveEntity
				// ignores it anyway.
				mesg = performTaskRemoveEntity(request, response, modify);
				return mesg;
			}

			if (pathInfo.equals("/SelectType.jsp")) {
				mesg = performTaskSelectType(request, response);
				return mesg;
			}

			// Previous routes only navigate: they succeed without touching the helpers and getView
			// maps each back to its form page, leaving the values already stored in SetupHelper in
			// place. displayExceptionPage uses these route names as returnPage values.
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

			// Modify counterparts of the Previous routes; getView adds pageAction=Modify to the
			// form page it returns to.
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
			
			// SelectTypeNext is matched exactly, so the flag passed on to the array handlers it
			// calls is always false.
			if (pathInfo.equals("/SelectTypeNext.jsp")) {
				mesg = performTaskSelectTypeNext(request, response, modify);
				return mesg;
			}

			// Each handler below serves both an add path and its Modify path; the flag computed
			// from the path is what tells them apart.
			if ((pathInfo.equals("/CVServerNextTemp.jsp"))
					|| (pathInfo.equals("/ModifyCVServerNextTemp.jsp"))) {
				mesg = performTaskCVServerNext(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/CVServerFinish.jsp"))
					|| (pathInfo.equals("/ModifyCVServerFinish.jsp"))) {
				mesg = performTaskCVServerFinish(request, response, modify);
				return mesg;
			}

			// Only the add path reaches performTaskEVAArray here; the modify form is reached
			// through /Modify.jsp and getView instead.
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

			// MSAArrayFinish has no Modify variant in this dispatch, and getView's modify routing
			// has no MSA array case either.
			if (pathInfo.equals("/MSAArrayFinish.jsp")) {
				mesg = performTaskMSAArrayFinish(request, response, modify);
				return mesg;
			}

			if ((pathInfo.equals("/StoragePoolAccess.jsp"))
					|| (pathInfo.equals("/ModifyStoragePoolAccess.jsp"))) {
				// When AppName is "hpvmwaresrm", compared case-sensitively here, the EVA and
				// CommandView entity types finish directly from the pool access page; every other
				// type, and every other AppName, falls through to performTaskStoragePoolAccess,
				// which only records selections.
				if ((System.getProperty("AppName") != null)
						&& (System.getProperty("AppName")
								.equals("hpvmwaresrm"))) {
					// entityType must be present in this mode: a missing parameter throws
					// NullPointerException at the comparison, which the matching clause below
					// turns into an error status.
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
				mesg = performTaskStoragePoolAccess(request, response, modify);
				return mesg;
			}
			
			// The two remote site steps change state only when AppName is "hpvmwaresrm"; otherwise
			// each just fetches the SetupHelper and returns success.
			if (pathInfo.equals("/AddRemoteSiteDetails.jsp")) {
				mesg = performTaskAddLocalCVCredentials(request, response, modify);
				return mesg;
			}
			
			if (pathInfo.equals("/AddRemoteSiteDetailsFinish.jsp")) {
				mesg = performTaskAddLocalCVCredentialsFinish(request, response, modify);
				return mesg;
			}

			// NoSelection always yields an error status, so getView sends it to an exception page
			// with the no-selection title and text.
			if (pathInfo.equals("/NoSelection.jsp")) {
				mesg = resourceBundle.getString("Exception.NoSelectionTitle")
						+ ":"
						+ resourceBundle.getString("Exception.NoSelectionText");
				return mesg;
			}

			// Any path not listed above ends here; the no-page-found status makes getView build an
			// exception page instead of a view.
			mesg = resourceBundle.getString("Exception.NoPageFoundTitle") + ":"
					+ resourceBundle.getString("Exception.NoPageFoundText");
			return mesg;

		} catch (NotAuthenticatedException ex) {
			// The clauses below differ in log text and in the title chosen; all but the last two
			// leave the session beans in place, so the wizard state survives a failed step and the
			// user can go back and try again.
			LoggingHelper
					.logException(
							Severity.ERROR,
							"NotAuthenticatedException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"NotAuthenticatedException: Invalid session key in ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			// Uses the not-authenticated title, which displayExceptionPage recognises by substring
			// and turns into a login redirect for portal pages.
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
			// The raw exception message becomes the text after the colon: a null message appears
			// as the word null, and a message that itself contains colons is still split at the
			// first colon, the one that follows the title.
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
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (BadPaddingException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"BadPaddingException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"BadPaddingException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (IllegalBlockSizeException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"IllegalBlockSizeException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"IllegalBlockSizeException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (NotUniqueException ex) {
			LoggingHelper
					.logException(
							Severity.ERROR,
							"NotUniqueException: In ViewController.performTask(HttpServletRequest, HttpServletResponse",
							"NotUniqueException: In ViewController.performTask(HttpServletRequest, HttpServletResponse) at performTask*(HttpServletRequest, HttpServletResponse, boolean) calls.",
							ex);
			ex.printStackTrace();
			// NotUniqueException shows fixed bundle text, not the exception message.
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
			// CfgArrayException and CfgInvalidIdentifierException are caught ahead of CfgException
			// and each gets its own log text; the resulting status uses the same generic title and
			// the exception message.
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
			// The GuiException message is shown to the user as the text part of the status.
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
			// Only this clause and the Throwable clause clear the beans. This one also receives
			// the RuntimeException from getSetupHelper when the session has no setup helper, and
			// the index or null failures from parsing request parameters in the handlers, so all
			// of these abandon the wizard.
			HttpSession httpSession = request.getSession();
			httpSession.setAttribute("setupBean", null);
			httpSession.setAttribute("provisionBean", null);
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		} catch (Throwable ex) {
			// Reached for Errors, which are not Exceptions; unlike the other clauses it is not
			// logged through LoggingHelper, only printed.
			ex.printStackTrace();
			HttpSession httpSession = request.getSession();
			httpSession.setAttribute("setupBean", null);
			httpSession.setAttribute("provisionBean", null);
			mesg = resourceBundle.getString("Exception.title") + ":"
					+ ex.getMessage();
			return mesg;

		}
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

		// Fetched before the AppName test, so a session without a SetupHelper fails with
		// RuntimeException even when this step would do nothing else.
		SetupHelper setupHelper = getSetupHelper(request);
		
		// Unlike the StoragePoolAccess dispatch in performTask, AppName is compared ignoring
		// letter case here.
		if (System.getProperty("AppName") != null
				&& System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")) {
			// ConfigHelper.parseXML fills this raw map, and the filled map is then handed to
			// setRemoteSiteDetails.
			HashMap map = new HashMap();
			ConfigHelper.parseXML(map);
			setupHelper.setRemoteSiteDetails(map);
		}
		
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
		
		// As in the first remote site step, a missing SetupHelper throws before the AppName test.
		SetupHelper setupHelper = getSetupHelper(request);
		
		if (System.getProperty("AppName") != null
				&& System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")) {
			// Only UnknownHostException is turned into a status here, using its message; other
			// exceptions from storing the details reach performTask's clauses.
			try {
				// Adds the RemoteArrayManager properties entry to the config
				ConfigHelper.storeRemoteArrayManagerDetails(request, setupHelper);
			} catch (UnknownHostException ex) {
				// A title:message status sends getView to displayExceptionPage, which returns the
				// user to AddRemoteSiteDetails.
				String message = resourceBundle.getString("Exception.title") + ":"
						+ ex.getMessage();
				return message;
			}
		}
		
		return successMessage;
	}




	// Works out the page path to forward to from the request path, the status and the request parameters.
	private String getView(HttpServletRequest request, String status)
			throws RemoteException, NotAuthenticatedException {

		// Maps the requested path and the task status to the page the browser is redirected to. A
		// status that is not the successMessage reference goes to displayExceptionPage; otherwise
		// each known path gets a page name plus the parameters that page reads, copied from the
		// request. Exceptions here are not caught, so they reach process, which forwards to the
		// generic exception page.
		String pathInfo = request.getPathInfo();
		String view = "";
		if (pathInfo == null) {
			// An empty view makes process skip the redirect.
			return "";
		}
		// Example: a status such as "Invalid parameter:Enter a host name" is not the sentinel, so
		// displayExceptionPage builds an exception page with the part before the first colon as
		// title and the rest as message.
		if (status != successMessage) {

			view = displayExceptionPage(pathInfo, status, request);
			return view;

		} else {

			// moref has the form type:id; example VirtualMachine:vm-42 gives objectType
			// VirtualMachine and objectId vm-42. A moref without a colon makes indexOf return -1
			// and substring throw, which reaches process. Without moref both parts stay empty and
			// the URLs below carry moref=: .
			String moref = request.getParameter("moref");
			String objectType = "";
			String objectId = "";
			if (moref != null) {
				objectType = moref.substring(0, moref.indexOf(":"));
				objectId = moref.substring((moref.indexOf(":") + 1));
			}
			// A missing parameter appears in the built URL as the text null, because string
			// concatenation turns a null reference into "null".
			String serverGuid = request.getParameter("serverGuid");
			String sessionId = request.getParameter("sessionId");
			String locale = request.getParameter("locale");
			String serviceUrl = request.getParameter("serviceUrl");
			String relaunch = request.getParameter("relaunch");
			String arrayType = request.getParameter("arrayType");

			// The overview page is chosen by the moref type; an unlisted type leaves view empty,
			// and the fallback at the end then redirects to /StorageOverview.jsp without any
			// query.
			if (pathInfo.equals("/StorageOverview.jsp")) {
				if (objectType.equals("VirtualMachine")) {
					// Query strings in this method start with "?&", which only adds an empty
					// parameter; each of these overview pages receives moref, serverGuid,
					// sessionId, locale and serviceUrl.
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
				// rowName is forwarded only when non-blank, otherwise the value initial is sent,
				// so the perspective page always receives a rowName; the datastore and host
				// perspectives below follow the same rule.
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
				// StorageTools gets the common parameters but no rowName.
				view = "/StorageTools.jsp?" + "&moref=" + objectType + ":"
						+ objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl;
			} else if (pathInfo.equals("/EndProvision.jsp")) {
				// EndProvision carries no query; by now performTaskEndProvision has dropped the
				// provision.
				view = "/EndProvision.jsp";

			} else if (pathInfo.equals("/CloneVMSelection.jsp")) {
				// On a back request the form fields are filled from the ProvisionHelper; otherwise
				// only the common parameters and relaunch are passed. getProvisionHelper creates a
				// helper if the session has lost it, and the filled values then come from that new
				// helper.
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& !request.getParameter("back").equals("")) {
					// back is tested for a non-empty value, the same test the task handlers use to
					// skip their state changes, so the values read here are those stored by the
					// earlier forward steps.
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
				// Back on the clone copy space page fills in the same five values as the selection
				// page.
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& !request.getParameter("back").equals("")) {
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
						&& !request.getParameter("back").equals("")) {
					// replaceAll turns each # into %23 so the name stays one query value; a raw #
					// would begin the URL fragment and cut off everything after it. Example: VM#1
					// becomes VM%231.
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
				// state is passed through unchanged when present; the validation handlers treat
				// processing and back specially.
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
				// Every finish route lands on EndProvision, whose task drops the provision.
				view = "/EndProvision.jsp";
			} else if (pathInfo.equals("/AddDatastoreStorage.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& !request.getParameter("back").equals("")) {
					// poolArray is rebuilt as pool^arrayName^arrayType, the caret format that the
					// copy space and names handlers split again. Example: pool pA on array arr1 of
					// type T gives poolArray=pA^arr1^T.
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
						&& !request.getParameter("back").equals("")) {
					// copySpace is rebuilt as copySpace^arrayName^arrayType; the names handler
					// keeps only its first caret field.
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
				// arrayType is copied from the request in addition to the filled-in values.
				view = "/AddDatastoreCopySpace.jsp?" + "&moref=" + objectType
						+ ":" + objectId + "&serverGuid=" + serverGuid
						+ "&sessionId=" + sessionId + "&locale=" + locale
						+ "&serviceUrl=" + serviceUrl + "&relaunch="
						+ relaunch + "&arrayType=" + arrayType + extraParams;
			} else if (pathInfo.equals("/AddDatastoreNames.jsp")) {
				String extraParams = "";
				ProvisionHelper provisionHelper = getProvisionHelper(request);
				if (request.getParameter("back") != null
						&& !request.getParameter("back").equals("")) {
					// Same # escaping as the VM names; example ds#01 becomes ds%2301.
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
						&& !request.getParameter("back").equals("")) {
					// The create VM back values use getVMQuantity, a quantity kept apart from the
					// datastore quantity behind getQuantity.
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
						&& !request.getParameter("back").equals("")) {
					// Same poolArray format as the add datastore storage page.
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
						&& !request.getParameter("back").equals("")) {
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
						&& !request.getParameter("back").equals("")) {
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
				// storageSessionId is the request attribute set by performTaskLogin in this same
				// request; it is empty when the check failed and null if no branch there set it.
				String storageSessionId = (String) request
						.getAttribute("storageSessionId");
				// the session id itself is not written to the log
				LoggingHelper.log(Severity.DEBUG,
						"Session Id in View Controller : getView :",
						storageSessionId == null ? null : "****",
						null);
				// Only a real key adds skip=true; empty, blank or the text null leads to the plain
				// login page.
				if (storageSessionId != null && !storageSessionId.equals("null")
						&& !storageSessionId.trim().isEmpty()) {
					view = "/Login.jsp?" + "&sessionId=" + storageSessionId + "&skip="
							+ "true";
				} else {
					view = "/Login.jsp";
				}
			} else if (pathInfo.equals("/Logout.jsp")) {
				// Logout always returns to the plain login page.
				view = "/Login.jsp";
			} else if (pathInfo.equals("/SetupMain.jsp")) {
				// Set by performTaskSetupMain just before; that handler sets it on every
				// successful return, and its error returns send getView down the exception branch
				// instead.
				String storageSessionId = (String) request
						.getAttribute("storageSessionId");
				// Unlike most views the query here has no leading &.
				view = "/SetupMain.jsp?" + "sessionId=" + storageSessionId;
			} else if (pathInfo.equals("/PropertiesMain.jsp")) {
				view = "/PropertiesMain.jsp?" + "sessionId=" + sessionId;
			} else if (pathInfo.equals("/Modify.jsp")) {
				// type selects the form to reopen in modify mode; a missing type throws
				// NullPointerException at the first comparison, which getView does not catch, so
				// process shows the generic exception page.
				String type = request.getParameter("type");
				// Throws RuntimeException when the session has no SetupHelper; the EVA array name
				// is read before type is examined, so this holds for every type.
				SetupHelper setupHelper = getSetupHelper(request);
				String evaArrayName = setupHelper.getEVAArrayName();
				System.out.println("typeValue=" + type + " in /Modify.jsp");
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
					// With the flag off the NP form of the P10000 page is used; the flag is the
					// static value read when the class loaded.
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
					// An unrecognised type gets a no-page-found exception page that returns to
					// SetupMain.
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
				// Same type names as the modify routing above, plus MSAArray, which has no modify
				// route there.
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
				// evaArray is forwarded only when non-blank.
				String evaArray = request.getParameter("evaArray");
				String extraParams = "";
				if ((evaArray != null) && (!evaArray.trim().isEmpty())) {
					extraParams = "&evaArray=" + evaArray;
				}
				// When AppName is "hpvmwaresrm", the request returns to SetupMain. Otherwise (AppName
				// unset or any other value) the pool access page opens, with all=false.
				if ((System.getProperty("AppName") != null)
						&& (System.getProperty("AppName").equals("hpvmwaresrm"))) {
					view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
				} else {
					view = "/StoragePoolAccess.jsp?" + "&sessionId="
							+ sessionId + "&entityType="
							+ request.getParameter("entityType") + "&all="
							+ false + extraParams;
				}
			} else if (pathInfo.equals("/ModifyStoragePoolAccess.jsp")) {
				String evaArray = request.getParameter("evaArray");
				String extraParams = "";
				if ((evaArray != null) && (!evaArray.trim().isEmpty())) {
					extraParams = "&evaArray=" + evaArray;
				}
				if ((System.getProperty("AppName") != null)
						&& (System.getProperty("AppName").equals("hpvmwaresrm"))) {
					view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
				} else {
					view = "/StoragePoolAccess.jsp?" + "&pageAction=Modify"
							+ "&sessionId=" + sessionId + "&entityType="
							+ request.getParameter("entityType") + "&all="
							+ false + extraParams;
				}
			} else if (pathInfo.equals("/StoragePoolAccessPrevious.jsp")) {
				// A missing entityType throws NullPointerException out of getView to process.
				String entityType = request.getParameter("entityType");
				if (entityType.equals(resourceBundle
						.getString("Entity.Type.EVAArray"))) {
					view = "/EVAArray.jsp?" + "&sessionId=" + sessionId
							+ "&evaArray=" + request.getParameter("evaArray");
				} else if (entityType.equals(resourceBundle
						.getString("Entity.Type.CommandViewEVA"))) {
					// For CommandView and the storage systems the Previous route returns to their
					// Next page; EVA, XP and P9000 return to their first form with the array name
					// from the request.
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
				// The EVA form is reopened with the array named in the request.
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
				// The P10000 Next page also follows the flag; the add-mode FinishPrevious route
				// below always uses P10000StorageSystem.jsp.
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
				// This modify route returns to the MSAG3 Next page, while the add-mode MSAG3
				// FinishPrevious route returns to the first form.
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
				// After a successful finish the setup main page is shown with the sessionId
				// parameter.
				view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ModifyEVAArrayFinish.jsp")
					|| pathInfo.equals("/ModifyCVServerFinish.jsp")
					|| pathInfo.equals("/ModifyLeftHandStorageSystemFinish.jsp")
					|| pathInfo.equals("/ModifyMSAG3StorageSystemFinish.jsp")
					|| pathInfo.equals("/ModifyXPArrayFinish.jsp")
					|| pathInfo.equals("/ModifyP9000ArrayFinish.jsp")
					|| pathInfo.equals("/ModifyP10000StorageSystemFinish.jsp")
					|| pathInfo.equals("/AddRemoteSiteDetailsFinish.jsp")) {
				view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/RemoveType.jsp")) {
				// entityname is the one request value in this method passed through
				// HTMLHelper.toURLReadyString before it is placed in the query; entitytype is
				// copied as it is.
				view = "/RemoveType.jsp?" + "&sessionId=" + sessionId
						+ "&entityname="
						+ HTMLHelper.toURLReadyString(request.getParameter("entityname")) + "&entitytype="
						+ request.getParameter("entitytype");
			} else if (pathInfo.equals("/RemoveTypeTemp.jsp")) {
				view = "/SetupMain.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/ExceptionTemp.jsp")) {
				view = "/Exception.jsp?" + "&sessionId=" + sessionId;
			} else if (pathInfo.equals("/AddRemoteSiteDetails.jsp")) {
				// The remote site step shows the page named AddRemoteManagerDetails rather than a
				// page of its own name.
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
				// A path that succeeds in performTask but has no branch above gets this
				// no-page-found exception page with returnPage=close.
				view = "/Exception.jsp?" + "&sessionId=" + sessionId + "&title="
						+ resourceBundle.getString("Exception.NoPageFoundTitle")
						+ "&returnPage=close" + "&message="
						+ resourceBundle.getString("Exception.NoPageFoundText");
			}
		}
		// A branch that chose no page falls back to the requested path itself. This covers an
		// unmatched overview type and an unmatched entityType.
		if (view == null || view.trim().isEmpty()) {
			view = pathInfo;
		}
		return view;
	}

		
	private String checkRefreshStatus(HttpServletRequest request){		
		// Decides whether a background population should be shown instead of the requested page:
		// an initializing page while the first population runs, a refresh progress page when
		// refresh=true asks for one, or null to let the task run. stopRefresh and restartRefresh
		// act on the population and then return null. Errors inside the try are turned into an
		// exception page URL instead of being thrown.
		String returnValue=null;
		// Kept for the catch clauses, which pass it to displayExceptionPage as the target page.
		String pageName=request.getPathInfo();
		
		// scenarios:
		// 1) start from Loading page 
		if (request.getPathInfo().contains("LoadingPortal.jsp")){
			// The early exits below return null for pages that work without a population session:
			// the loading pages, version, end of provisioning, login and logout. contains is used
			// for the loading and version names, equals for the rest.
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
		
		// SetupMain is let through only when sessionId is missing or empty; with a sessionId it is
		// checked like any data page.
		if (request.getPathInfo().equals("/SetupMain.jsp")){
			if ((request.getParameter("sessionId")==null) || (request.getParameter("sessionId").length()==0)){
				System.out.println("Found setup page...");
				return returnValue;
			}
		}
		
		System.out.println("Not setup page...");
		
		// 3) session not yet established 
		try{
			String sessionId=request.getParameter("sessionId");
			// Only a null sessionId is rejected here; an empty one goes on to getPopulateInfo.
			if (sessionId==null){
				throw new NotAuthenticatedException();
			}
			
			String refresh=request.getParameter("refresh");
			String stopRefresh=request.getParameter("stopRefresh");
			String restartRefresh=request.getParameter("restartRefresh");
			// A new TableHelper for each request; the population state is queried from it by
			// sessionId.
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
			// The control parameters are removed so that originalURL does not carry them; a
			// request for originalURL through the controller would otherwise repeat the action.
			// Each pattern includes its leading &, so a control parameter that is first in the
			// query stays. Example: moref=Datastore:ds-1&sessionId=s1&refresh=true becomes
			// moref=Datastore:ds-1&sessionId=s1.
			queryString=queryString.replace("&refresh=true", "");
			queryString=queryString.replace("&stopRefresh=true", "");
			queryString=queryString.replace("&restartRefresh=true", "");
			queryString=queryString.replace("&redirected=true", "");
			String originalURL=url.substring(url.indexOf("pages")+5)+"?"+queryString;	
			String currentRefresh="false";
			String instructions=resourceBundle.getString("Refresh.instructionsNoRefreshRunning");
			// currentRefresh and instructions describe whether a repopulation was already running
			// when the request arrived; they are not updated after this method starts one.
			if (repopulateInfoIsRepopulating){
				currentRefresh="true";
				instructions=resourceBundle.getString("Refresh.instructionsRefreshRunning");
			}
						
			// The first population takes precedence: while it runs, refresh, stopRefresh and
			// restartRefresh are not looked at.
			if (repopulateInfoIsPrepopulating){				
				if (request.getPathInfo().equals("/StorageSummaryHealth.jsp")){
					// The summary pages get their own initializing variants, which process also
					// serves with no-cache headers.
					returnValue="/StorageSummaryHealthInitializing.jsp";
				}
				else if (request.getPathInfo().equals("/StorageSummaryLinks.jsp")){
					returnValue="/StorageSummaryLinksInitializing.jsp";
				}
				else{
					String initializingRemainingTimeString=null, initializingElapsedTimeString=null;				
					// findRefreshTimes fills timeMap with the four keys read below, with -1 for an
					// unknown value. A missing key gives null, and unboxing it in the comparisons
					// throws NullPointerException, which the Throwable clause turns into an
					// exception page.
					tableHelper.findRefreshTimes(populateInfo,timeMap);							
					
					elapsedMinutes=timeMap.get("elapsedMinutes");			
					elapsedSeconds=timeMap.get("elapsedSeconds");
					remainingMinutes=timeMap.get("remainingMinutes");
					remainingSeconds=timeMap.get("remainingSeconds");
					
					// Both parts must be known to show a time. Example: 3 minutes and 20 seconds
					// remaining gives the Initializing.remainingTimeKnown text followed by 3, the
					// minutes word, a comma, 20, the seconds word and a full stop.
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
						// An unknown elapsed time is sent as an empty value rather than as a
						// placeholder text.
						initializingElapsedTimeString="";
					}
					
					if (isPortalPage(request)){						
						// SetupMain stays usable during the first population: null lets its task
						// run instead of showing the initializing page.
						if (request.getPathInfo().contains("SetupMain")){
							// the setup page stays shown instead of the initialization progress
							returnValue=null;
						}
						else{
							// The page to come back to travels in the "!originalURL" parameter,
							// placed last, after the two time strings.
							returnValue="/InitializingPortal.jsp?&elapsedTime="+initializingElapsedTimeString+"&remainingTime="+initializingRemainingTimeString+"&!originalURL="+originalURL;	
						}
					}
					else{
						returnValue="/Initializing.jsp?&elapsedTime="+initializingElapsedTimeString+"&remainingTime="+initializingRemainingTimeString+"&!originalURL="+originalURL;	
					}	
				}
			}
			
			else{
				// Only refresh=true exactly starts the refresh path; stopRefresh and
				// restartRefresh are considered only when refresh is absent or has another value.
				if ((refresh!=null) && refresh.equals("true")) {
					// A refresh request for the summary pages does nothing here and returns null,
					// so the summary is shown directly.
					if ((request.getPathInfo().equals("/StorageSummaryHealth.jsp")) || (request.getPathInfo().equals("/StorageSummaryLinks.jsp"))){
						// summary pages are not redirected to the refresh page
					}
					else{
						// if repopulation is not running, start it
						if (!populateInfo.isRepopulating() && tableHelper.repopulate(sessionId)==false){
							// A repopulation that is already running is not started again;
							// repopulate returning false ends in the Throwable clause as an
							// exception page with the unable-to-repopulate text.
							throw new Exception(resourceBundle.getString("Refresh.unableToRepopulate"));
						}		
						// Read again after starting so the times describe the repopulation just
						// begun.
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
												
						// Elapsed time is shown only when a repopulation was already running
						// before this request; a refresh started by this request sends an empty
						// elapsed time.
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
							// The refresh page receives the times, whether a refresh was already
							// running, the matching instruction text and the page to return to.
							returnValue="/RefreshPortal.jsp?&elapsedTime="+elapsedTimeString+"&remainingTime="+remainingTimeString+"&currentRefresh="+currentRefresh+"&instructions="+instructions+"&!originalURL="+originalURL;
						}
						else{
							returnValue="/Refresh.jsp?&elapsedTime="+elapsedTimeString+"&remainingTime="+remainingTimeString+"&currentRefresh="+currentRefresh+"&instructions="+instructions+"&!originalURL="+originalURL;
						}	
					}
				}
				else if ((stopRefresh!=null) && stopRefresh.equals("true")){
					// Cancels the population and lets the requested page load normally.
					tableHelper.cancelPopulate(sessionId);		
					return returnValue;
				}
				else if ((restartRefresh!=null) && restartRefresh.equals("true")){
					// A successful restart falls through to return null, so the requested page is
					// shown at once; a failed one becomes an exception page.
					if (tableHelper.restartRepopulate(sessionId)==false){
						throw new Exception(resourceBundle.getString("Refresh.unableToRepopulate"));
					}			
				}
				}
			}
		
		catch (NotAuthenticatedException e){
			// Each clause maps its failure to an exception page for the requested page; the
			// not-authenticated title makes displayExceptionPage send portal pages to the login
			// page with sessionTimeOut=true.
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
			// MgmtQueryException shows its own message after the title.
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.MgmtQueryExceptionTitle")+":"+e.getMessage(), request);
		}
		catch (NamingException e){
			LoggingHelper.logException(Severity.ERROR, "NamingException: In ViewController.checkRefreshStatus()", "NamingException: In ViewController.checkRefreshStatus() at checkRefreshStatus() call.", e);
			// NamingException is logged without a stack trace and shown with the generic
			// unknown-exception text.
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.UnknownExceptionTitle")+":"+resourceBundle.getString("Exception.UnknownExceptionText"), request);
		}
		catch(Throwable e){	
			LoggingHelper.logThrowable(Severity.ERROR, "Throwable exception: In ViewController.checkRefreshStatus()", "Throwable exception: In ViewController.checkRefreshStatus() at checkRefreshStatus() call.", e);
			e.printStackTrace();
			returnValue=displayExceptionPage(pageName, resourceBundle.getString("Exception.title")+":"+e.getMessage(), request);
		}
		
		// null means go on to the task; any other value, including an empty string from
		// displayExceptionPage, stops process from running the task.
		return returnValue;
	}
	
	private String performTaskEndProvision(HttpServletRequest request) {
		
		try {
			ProvisionHelper provisionHelper;
			// getProvisionHelper creates a helper when the session has none, so dropProvision may
			// run on a new one; a missing sessionId parameter makes that creation throw
			// NotAuthenticatedException.
			provisionHelper=getProvisionHelper(request);
			provisionHelper.dropProvision();
		
		} 
		
		catch (RemoteException e) {
			// Every failure only removes the bean so the next wizard starts with a new helper; the
			// method still reports success.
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
		
	private String performTaskCloneVMSelection(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, Exception {

		// First page of the clone wizard: a helper is created only when the session has none, so a
		// wizard started again in the same session keeps the step number and values of the earlier
		// run.
		if ((ProvisionHelper)request.getSession().getAttribute("provisionBean")==null){
			initializeProvisionHelper(request);
		}
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);
		
		String sourceType=new String(""), sourceId=new String("");	
		// Same type:id split as in getView; a moref without a colon throws
		// StringIndexOutOfBoundsException, which performTask reports and which clears both session
		// beans.
		String moref=request.getParameter("moref");
		if (moref!=null){
			sourceType=moref.substring(0, moref.indexOf(":"));
			sourceId=moref.substring(moref.indexOf(":")+1);						
		}				
		String dataCenterStorageServiceUrl=request.getParameter("serviceUrl");	
		// Source id and type are stored before the checks run and stay stored even when a check
		// fails.
		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);
		
		// The three checks run in order and the first failure returns its bundle title and text:
		// not authorized, provisioning not supported, cloning not allowed for this source. They
		// come before the back test, so going back re-runs them too.
		if (provisionHelper.isAuthorized(dataCenterStorageServiceUrl)==false){
			return resourceBundle.getString("Exception.NotAuthorized")+":"+resourceBundle.getString("Exception.NotAuthorizedText");			
		}
				
		if (!provisionHelper.isProvisioningSupported(dataCenterStorageServiceUrl)){
			return resourceBundle.getString("Exception.ProvisioningNotSupported")+":"+resourceBundle.getString("Exception.ProvisioningNotSupportedForCloneVMText");		
		}
		
		if (!provisionHelper.isCloningAllowed(dataCenterStorageServiceUrl, sourceId)){
			return resourceBundle.getString("Exception.CloningNotAllowed")+":"+resourceBundle.getString("Exception.CloningNotAllowedText");
		}

		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		// Step numbers only move forward here: a helper already past step 0 keeps its step.
		if (provisionHelper.getStepNumber()<0){
			provisionHelper.setStepNumber(0);
		}
		provisionHelper.setProvisionType(ProvisionType.CLONE_VM);			
		// initiateCloneVM runs only on a forward visit; a back visit keeps whatever the helper
		// already holds.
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
		
		// Step 1 is the copy space step; as on the first page, a higher step is kept.
		if (provisionHelper.getStepNumber()<1){
			provisionHelper.setStepNumber(1);
		}
		// Values from the selection form are stored before initiateCloneDatastores, and the pool
		// choice is parsed and stored after it.
		provisionHelper.setQuantity(request.getParameter("vmQuantity"));
		provisionHelper.setVMInitialState(request.getParameter("initialState"));
		provisionHelper.setTargetOwner(request.getParameter("targetOwner"));				
		provisionHelper.setCustomSpec(request.getParameter("customSpec"));
		provisionHelper.setCloneType(request.getParameter("cloneType"));
		provisionHelper.initiateCloneDatastores();			
		
		
		String poolArray=request.getParameter("poolArray");
		// poolArray has the form pool^arrayName^arrayType; example pA^arr1^T gives pool pA, array
		// arr1, type T. Fewer than three fields throw ArrayIndexOutOfBoundsException and a missing
		// poolArray throws NullPointerException; both end in performTask's generic clause, which
		// clears the beans.
		String[] poolArrayInfo=poolArray.split("\\^");
		
		String selectedPool=poolArrayInfo[0];
		String selectedArrayName=poolArrayInfo[1];
		String selectedArrayType=poolArrayInfo[2];
		
		provisionHelper.setPool(selectedPool);
		provisionHelper.setArrayName(selectedArrayName);
		provisionHelper.setArrayType(selectedArrayType);
		
		// The arrayType request parameter then replaces the type taken from poolArray, so it is
		// the value the helper keeps; a missing arrayType throws NullPointerException at the
		// equals call below.
		String arrayType=request.getParameter("arrayType");		
		provisionHelper.setArrayType(arrayType);
		
		// copy space is only configured here for HP P10000 arrays
		if (arrayType.equals(ArrayType.HP_P10000.toString())){
			provisionHelper.initiateCloneVMCopySpace(dataCenterStorageServiceUrl, arrayType);
		}
		
		return successMessage;
	}
	
	private String performTaskCloneVMSpecify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		ProvisionHelper provisionHelper;
		// No helper is created here beyond what getProvisionHelper does on demand, so this step
		// expects the earlier clone steps to have run in this session.
		provisionHelper=getProvisionHelper(request);
		
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		
		// Step 1 or less becomes 2, anything higher becomes 3. Example: step 0 or 1 gives 2, step
		// 2 gives 3, and step 3 stays 3.
		if (provisionHelper.getStepNumber()<=1){
			provisionHelper.setStepNumber(2);
		}
		else{
			provisionHelper.setStepNumber(3);
		}
		
		String copySpace;
		copySpace=request.getParameter("copySpace");
		// When copySpace is present only its first caret field, the space id, is stored; example
		// sp9^arr1^T stores sp9. Without it the selection form values are stored and
		// initiateCloneDatastores runs, as on the copy space page.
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
		
		// Step 2 is the floor here; a later step is kept.
		if (provisionHelper.getStepNumber()<2){
			provisionHelper.setStepNumber(2);
		}
		
		// forward carries the earlier form values again, so the helper is refilled, setNewVMNames
		// runs with them and the datastore info is reset.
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
		
		// Processing starts the job created on an earlier visit; any other visit builds the
		// configuration and creates the job without starting it. A false result from any of these
		// gives the generic unknown-exception status.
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

		// Reaching the summary deletes the validation job; commit happens only on the finish page.
		provisionHelper.deleteValidationJob();
		
		return successMessage;
	}
	
	private String performTaskCloneVMFinish(HttpServletRequest request, HttpServletResponse response) throws RemoteException, NotAuthenticatedException, AnotherJobInProgressException, CfgException, InterruptedException {
	
		ProvisionHelper provisionHelper;
		provisionHelper=getProvisionHelper(request);

		// commit uses whatever the helper gathered over the wizard; the next request, for
		// EndProvision, drops it.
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
			
		if (provisionHelper.isAuthorized(request.getParameter("serviceUrl"))==false){
			return resourceBundle.getString("Exception.NotAuthorized")+":"+resourceBundle.getString("Exception.NotAuthorizedText");			
		}
				
		if ((request.getParameter("back")!=null) && (!request.getParameter("back").equals(""))){
			return successMessage;
		}
		
		if (provisionHelper.getStepNumber()<0){
			provisionHelper.setStepNumber(0);
		}
		// CREATE_DS is set on each forward visit of the first page, before initiateAddDS runs.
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
		
		// Unlike the clone copy space step, initiateAddDSCopySpace below runs for every array
		// type, using the arrayType request parameter rather than the type split from poolArray.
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
		
		provisionHelper.initiateAddDSCopySpace(dataCenterStorageServiceUrl, request.getParameter("arrayType"));
		
		return successMessage;
	}
		




	


	
	private String performTaskAddDatastoreNames(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException,com.hp.asi.core.api.common.NotAuthenticatedException {

		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// check if this is a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			// Only exact steps move: 1 becomes 2, 0 becomes 1, and any other step is left
			// unchanged, so a revisit does not advance it.
			if (provisionHelper.getStepNumber() == 1) provisionHelper.setStepNumber(2); else if (provisionHelper.getStepNumber() == 0) provisionHelper.setStepNumber(1);
		}

		// check for a direct copy or a new datastore
		String copySpace = request.getParameter("copySpace");
		if (copySpace != null)
		{
			// Only the first caret field is kept; example sp9^arr1^T stores sp9.
			provisionHelper.setCopySpace(copySpace.split("\\^")[0]);
		} else {
			provisionHelper.setQuantity(request.getParameter("dsQuantity"));
			provisionHelper.setCapacity(request.getParameter("dsCapacity"));
			provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
			provisionHelper.setSortOrder(request.getParameter("sort"));
			provisionHelper.setRaidLevel(request.getParameter("raid"));
			// format of the parameter is poolname^arrayname^arraytype
			String[] poolArray = request.getParameter("poolArray").split("\\^");
			// A missing poolArray or fewer than three fields throws and is reported by
			// performTask's generic clause, which clears the beans.
			String poolName = poolArray[0], arrayName = poolArray[1], arrayType = poolArray[2];
			provisionHelper.setPool(poolName);
			provisionHelper.setArrayName(arrayName);	
			provisionHelper.setArrayType(arrayType);
		}
		
		// Runs in both cases, after either the copy space or the storage values are stored.
		provisionHelper.initiateNewDatastores();
		return successMessage;
		
	}

	private String performTaskAddDatastoreValidation(HttpServletRequest request, HttpServletResponse response) throws java.rmi.RemoteException, com.hp.asi.core.api.common.NotAuthenticatedException, com.hp.asi.core.api.invocation.AnotherJobInProgressException, com.hp.asi.core.api.config.CfgException, java.lang.InterruptedException,Exception {
		ProvisionHelper provisionHelper = getProvisionHelper(request);
		// check if this is a back action
		if ((request.getParameter("back") != null) && !request.getParameter("back").equals("")) {
			return successMessage;
		} else {
			// 2 becomes 3 and 1 becomes 2; other steps are left unchanged.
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
			String poolName = poolArray[0], arrayName = poolArray[1], arrayType = poolArray[2];
			provisionHelper.setPool(poolName);
			provisionHelper.setArrayName(arrayName);	
			provisionHelper.setArrayType(arrayType);			
			provisionHelper.resetNewDSInfo();
		} else {
			// get the names for the new volumes
			if (((request.getParameter("state") != null) && request.getParameter("state").equals("processing")) || ((request.getParameter("state") != null) && request.getParameter("state").equals("back"))) {
				// do nothing
			} else {
				// Builds a single entry of the form source0,name,start; example dsName ds and
				// dsNameStart 1 give source0,ds,1; and a missing parameter appears as null inside
				// the entry.
				provisionHelper.setNewDSInfo("source0"+","+request.getParameter("dsName")+","+request.getParameter("dsNameStart")+";");
			}
		}
				
		// Same split as the clone validation: processing starts the job, anything else rebuilds
		// the configuration and creates the job.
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
		// sessionId is passed to initiateDeleteVolume together with serviceUrl and the source type
		// and id.
		String sessionId = request.getParameter("sessionId");
		String serviceUrl = request.getParameter("serviceUrl");

		provisionHelper.setSourceId(sourceId);
		provisionHelper.setSourceType(sourceType);

		// check that the user is authorized for the source
		if (!provisionHelper.isAuthorized(request.getParameter("serviceUrl"))) {
			return resourceBundle.getString("Exception.NotAuthorized") + ":"		+ resourceBundle.getString("Exception.NotAuthorizedText");
		}		

		// Unlike the wizards, delete validation runs all three job steps in one request:
		// configuration, job creation and start.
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
			// Polls once a second while the status is processing or empty; there is no time limit,
			// so the request thread waits until the job reports any other status.
			java.lang.Thread.sleep(1000);
		}

		// Any final status other than complete throws with the helper's delete instructions as the
		// message; performTask shows it as the text and clears the beans, and deleteValidationJob
		// below is not reached.
		if (!provisionHelper.getJobStatus().equals("complete")) {
			throw new Exception(provisionHelper.getDeleteInstructions());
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

		// Same sequence as the volume deletion, with DELETE_DS and initiateDeleteDatastore after a
		// complete job.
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

		if (!provisionHelper.getJobStatus().equals("complete")) {
			throw new Exception(provisionHelper.getDeleteInstructions());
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

		// initiateExpandDatastore runs before the validation configuration is built.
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
			// A status other than complete reports the helper's expand error text instead of
			// delete instructions.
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
		// The requested capacity and unit replace the stored ones, the configuration is rebuilt
		// from them, and commit runs only when that succeeds.
		provisionHelper.setCapacity(request.getParameter("requestedCapacity"));
		provisionHelper.setCapacityUnit(request.getParameter("requestedUnit"));
	
		// create the configuration
		if (!provisionHelper.createValidationConfiguration(serviceUrl)) {
				return resourceBundle.getString("Exception.UnknownExceptionTitle") + ":"		+ resourceBundle.getString("Exception.UnknownExceptionText");
		}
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
		// VM settings use setVMQuantity, kept apart from the datastore quantity that setQuantity
		// stores on the later pages.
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
			// As in the add datastore copy space step, initiateCreateVMCopySpace below runs for
			// any array type with the arrayType parameter, after initiateNewDatastores.
			if (provisionHelper.getStepNumber() < 1) provisionHelper.setStepNumber(1);
			provisionHelper.setProvisionType(ProvisionType.CREATE_VM);
			
			provisionHelper.setQuantity(request.getParameter("dsQuantity"));
			provisionHelper.setCapacity(request.getParameter("dsCapacity"));
			provisionHelper.setCapacityUnit(request.getParameter("dsCapacityUnit"));
			provisionHelper.setSortOrder(request.getParameter("sort"));
			provisionHelper.setRaidLevel(request.getParameter("raid"));
			// format of the parameter is poolname^arrayname^arraytype
			String[] poolArray = request.getParameter("poolArray").split("\\^");
			String poolName = poolArray[0], arrayName = poolArray[1], arrayType = poolArray[2];
			provisionHelper.setPool(poolName);
			provisionHelper.setArrayName(arrayName);	
			provisionHelper.setArrayType(arrayType);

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
		// Three cases: a copySpace value keeps its first caret field; otherwise forward stores the
		// VM settings and runs setNewVMNames; otherwise the datastore form is stored and
		// initiateNewDatastores runs.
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
				String poolName = poolArray[0], arrayName = poolArray[1], arrayType = poolArray[2];
				provisionHelper.setPool(poolName);
				provisionHelper.setArrayName(arrayName);	
				provisionHelper.setArrayType(arrayType);
						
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
				String poolName = poolArray[0], arrayName = poolArray[1], arrayType = poolArray[2];
				provisionHelper.setPool(poolName);
				provisionHelper.setArrayName(arrayName);	
				provisionHelper.setArrayType(arrayType);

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
	

	
	
	private String performTaskLogin(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException, CfgException {
		
		// get the sessionId from the input form
		String sessionId = request.getParameter("sessionId");
		
		// A missing, empty or "null" sessionId succeeds with an empty storageSessionId, so getView
		// shows the plain login page.
		if (sessionId == null || sessionId.equals("") || sessionId.equals("null")) {
			request.setAttribute("storageSessionId", "");
			
			return successMessage;
		}
		
		// getting the SetupHelper object
		SetupHelper helper = new SetupHelper();		
		
		// setting the session key
		helper.setSessionKey(sessionId);
		
		// get which type of StorageAdmin users use vSRM
		StorageAdministratorType storageAdministratorType = helper.getStorageAdministratorType();
		
		// The helper built above is local to this request and never stored in the session. A null
		// administrator type yields an empty storageSessionId.
		if(storageAdministratorType == null){
			request.setAttribute("storageSessionId", "");
		}else{
			
			Boolean authenticatedUser = false;
			
			// Only ALL_VSPHERE_USERS and SINGLE_VSPHERE_USER validate the key; for them a failed
			// validation gives an empty key and a passed one forwards the key itself.
			if (storageAdministratorType.equals(StorageAdministratorType.ALL_VSPHERE_USERS) || storageAdministratorType.equals(StorageAdministratorType.SINGLE_VSPHERE_USER)){
				
				authenticatedUser = helper.validateStorageAdministratorUser();
				if(!authenticatedUser){
					// simply pass empty session id
					request.setAttribute("storageSessionId", "");
				}else{
					request.setAttribute("storageSessionId", sessionId);
				}
			}else if (storageAdministratorType.equals(StorageAdministratorType.STORAGE_ADMINISTRATOR_USER)){
				// STORAGE_ADMINISTRATOR_USER always gets an empty key; any other enum value leaves
				// the attribute unset, which getView reads as null and also answers with the plain
				// login page.
				request.setAttribute("storageSessionId", "");
			}
		}
		
		// Failures show up only in the attribute; the status is success in every case, so this
		// handler never leads to an exception page.
		return successMessage;
	}
	                         
	private String performTaskLogout(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException, CfgException {
		
		SetupHelper helper = new SetupHelper();
		
		// get which type of StorageAdmin users use vSRM
		StorageAdministratorType storageAdministratorType = helper.getStorageAdministratorType();
		
		// Calling equals on the constant keeps a null type on the logout branch; ALL_VSPHERE_USERS
		// and SINGLE_VSPHERE_USER return without calling logout.
		if (StorageAdministratorType.ALL_VSPHERE_USERS.equals(storageAdministratorType) || StorageAdministratorType.SINGLE_VSPHERE_USER.equals(storageAdministratorType)){
			// vSphere users are not logged out here
			return successMessage;
		}else{
			// logout runs on a helper created for this call; no session key is set on it here.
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

		// Three entry modes: a username means a new login; otherwise a from parameter means an
		// existing session key to revalidate; with neither, the sessionId parameter is used as it
		// is.
		if ((userName != null) && (userName.length() > 0)) {
			// if the user name parameter was passed, login to the server using the parameters

			// login to the manager 
			sessionId = helper.authenticate(userName, password);

			LoggingHelper.log(Severity.DEBUG, "SessionId after authentication in PerformTaskSetupMain() : ", sessionId, null);
			
			// If the sessionId is null, the user did not login properly.
			if ((sessionId == null) || (sessionId.equals("null") || sessionId.trim().isEmpty())) {
				// authenticate may give null, the text null or a blank key for a failed login;
				// each yields the not-authenticated status, which displayExceptionPage turns into
				// a login redirect since SetupMain is a portal page.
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
			
			// Only ALL_VSPHERE_USERS and SINGLE_VSPHERE_USER can pass; a null or
			// STORAGE_ADMINISTRATOR_USER type leaves authenticatedUser false and the request is
			// refused.
			if (StorageAdministratorType.ALL_VSPHERE_USERS.equals(storageAdministratorType) || StorageAdministratorType.SINGLE_VSPHERE_USER.equals(storageAdministratorType)){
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
		// Reached only after initializeSetupHelper succeeded; it throws NotAuthenticatedException
		// for a null key and replaces any SetupHelper already in the session, dropping setup in
		// progress.
		return successMessage;
	}

	private String performTaskPropertiesMain(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException {
		
		// create input helper
		initializeSetupHelper(request, null);
		// A null key makes initializeSetupHelper take sessionId from the request; the helper it
		// stores replaces any earlier one.
		return successMessage;
	}
	
	private String performTaskSelectType(HttpServletRequest request, HttpServletResponse response)
			throws RemoteException, NotAuthenticatedException {
		
		// create input helper
		initializeSetupHelper(request, null);
		// The add wizard always begins here with a new SetupHelper, so values left from an
		// earlier, unfinished wizard are dropped.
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

		// The type is stored before it is compared, so a missing type is stored as null and then
		// throws NullPointerException at the first comparison.
		String retVal = successMessage;
		
		// CommandView, LeftHand and MSAG3 only record the type here and collect host and login on
		// their Next step; EVA, XP, P9000 and MSA arrays load their lists at once, and an empty
		// XP, P9000 or MSA list comes back as an error status.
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
		
		// An unknown type still succeeds here; getView then builds its no-page-found exception
		// page.
		return retVal;
	}

	
	private String performTaskModify(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, CfgInvalidIdentifierException, NotAuthenticatedException, 
			InvalidKeyException, CfgArrayException, BadPaddingException, IllegalBlockSizeException {
		
		SetupHelper setupHelper = getSetupHelper(request);
		String entityType = request.getParameter("type");
		String entityName = request.getParameter("name");

		// Selects the existing entity by name and type for the modify forms; getView then picks
		// the form from the same type parameter.
		setupHelper.setCurrentEntity(entityName, entityType);
		return successMessage;
	}
	
	
	private String performTaskCVServerNext(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, CfgArrayException, NotAuthenticatedException {
		
		SetupHelper setupHelper = getSetupHelper(request);

		String hostName = request.getParameter("hostName");
		String loginName = request.getParameter("loginName");
		String password = request.getParameter("password");

		// The three checks run in order and only the first missing or blank value is reported;
		// displayExceptionPage then returns the user to CVServerNextPrevious.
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
				// entityType must be present in this mode; a missing value throws
				// NullPointerException.
				String currentEntityType = request.getParameter("entityType");
					
				if (currentEntityType.equals(resourceBundle.getString("Entity.Type.EVAArray"))) {
					//for EVA array
					String selectedEVAArray = request.getParameter("evaArray");
					String availableCVs = request.getParameter("allAvailCVServer");
					String selectedCVs = request.getParameter("selectedCVServer");
						
					// The flag is true on Modify paths, so the selected EVA is set only when
					// adding.
					if (!isStartWizard)
						setupHelper.setSelectedEVA(selectedEVAArray);
						
					setupHelper.setAvailableCVs(availableCVs);
					setupHelper.setSelectedCVs(selectedCVs);
				
					}
					else if (currentEntityType.equals(resourceBundle.getString("Entity.Type.CommandViewEVA"))) {
						//for CommandView server
						String availableEVAArrays = request.getParameter("allAvailArray");
						String selectedEVAArrays = request.getParameter("selectedArray");
							
						setupHelper.setAvailableEVAArrays(availableEVAArrays);
						setupHelper.setSelectedEVAArrays(selectedEVAArrays);
					}
									
					// commitChanges runs after the selections are stored and before pool access
					// and the refresh.
					setupHelper.commitChanges(isStartWizard);
					
					//set the SRA 
					setupHelper.setAllPoolAccessSRA();
					setupHelper.refreshEntities(true);
					
					return successMessage;
			}
		}
		
		// Outside that mode commit comes first, so a parse failure in poolAccess below leaves the
		// entity committed without pool access and without the refresh.
		setupHelper.commitChanges(isStartWizard);
		
		// set pool access
		String stringed_poolAccess = request.getParameter("poolAccess");

		if ((stringed_poolAccess != null) && !stringed_poolAccess.isEmpty()) {  
			// split the setup string into its subfields and prepare to run again through it.
			String delimiter = ",";
			String[] splitArray;
			// poolAccess is a comma-separated list of prefix:pool:flag entries, the array id being
			// the text inside the last parentheses of the prefix. Example: Array One (A1):p7:true
			// gives arrayId A1, pool p7, access true; Boolean.valueOf treats anything but true, in
			// any case, as false.
			splitArray = stringed_poolAccess.split(delimiter);
			for (int i = 0; i < splitArray.length; i++) {
				String[] secondSplitArray = splitArray[i].split(":");

				String strPrefix = secondSplitArray[0];

				// strip down the poolname prefix
				int nOpenPar = strPrefix.lastIndexOf("(") + 1;
				int nClosePar = strPrefix.lastIndexOf(")");
				// A prefix without parentheses makes this substring(0, -1) throw, and an entry
				// with fewer than three fields throws ArrayIndexOutOfBoundsException.
				String arrayId = strPrefix.substring(nOpenPar, nClosePar);

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(arrayId, secondSplitArray[1],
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
		// The flag passed on is the Modify flag, or false when reached from SelectTypeNext; the
		// second argument is always null here.
		return successMessage;
	}
	
	private String performTaskEVAArrayFinish(HttpServletRequest request, HttpServletResponse response, boolean isStartWizard)
			throws RemoteException, NotAuthenticatedException, CfgException, GuiException, NotUniqueException,
			InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
		
		// Same two modes and the same poolAccess format as the CommandView finish; in the AppName
		// mode the request's entityType, not the page, decides which lists are read.
		SetupHelper setupHelper = getSetupHelper(request);

		// vSphere plug-in specific handling
		if (System.getProperty("AppName")!=null){
			if (System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")){
				
				String currentEntityType = request.getParameter("entityType");
					
				if (currentEntityType.equals(resourceBundle.getString("Entity.Type.EVAArray"))) {
					//for EVA array
					String selectedEVAArray = request.getParameter("evaArray");
					String availableCVs = request.getParameter("allAvailCVServer");
					String selectedCVs = request.getParameter("selectedCVServer");
						
					if (!isStartWizard)
						setupHelper.setSelectedEVA(selectedEVAArray);
						
					setupHelper.setAvailableCVs(availableCVs);
					setupHelper.setSelectedCVs(selectedCVs);
				
					}
					else if (currentEntityType.equals(resourceBundle.getString("Entity.Type.CommandViewEVA"))) {
						//for CommandView server
						String availableEVAArrays = request.getParameter("allAvailArray");
						String selectedEVAArrays = request.getParameter("selectedArray");
							
						setupHelper.setAvailableEVAArrays(availableEVAArrays);
						setupHelper.setSelectedEVAArrays(selectedEVAArrays);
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
				int nClosePar = strPrefix.lastIndexOf(")");
				String arrayId = strPrefix.substring(nOpenPar, nClosePar);

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(arrayId, secondSplitArray[1],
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
		if ((availableArrays == null) || (availableArrays.trim().isEmpty())) {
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

		// For XP arrays host and credentials are validated at finish; the first missing value is
		// reported and the user returns to XPArrayFinishPrevious.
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
		// initiateXPArray runs with the stored credentials before commit, and the refresh follows
		// commit.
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
		if ((availableArrays == null) || (availableArrays.trim().isEmpty())) {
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
		// Same order as the XP finish: validate, store, initiate, commit, refresh.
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
				|| (availableArrays.trim().isEmpty())) {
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

		// No credentials, pool access or refresh here: only the array name from msaArray is stored
		// and committed.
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
		// initiateLeftHand receives the Modify flag.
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

				// Here the whole first field is the array id, with no parentheses; example
				// A1:p7:false gives arrayId A1, pool p7, access false.
				String arrayId = secondSplitArray[0];

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(arrayId, secondSplitArray[1],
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

				// Same parenthesis-free format as the LeftHand finish.
				String arrayId = secondSplitArray[0];

				// add the pool to the setuphelper queue
				setupHelper.setPoolAccess(arrayId, secondSplitArray[1],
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

    private String performTaskMSAG3Finish(HttpServletRequest request,
            HttpServletResponse response, boolean skipSelection)
                    throws RemoteException, NotAuthenticatedException,
                    CfgException, GuiException, NotUniqueException
            {
                SetupHelper setupHelper = getSetupHelper(request);
                // The flag is the Modify flag from performTask under another name.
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
                        // Same parenthesised prefix format as the EVA and CommandView finishes;
                        // example Box (M3):p2:true gives array M3, pool p2, access true.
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
                // Nothing is committed here; the selections are only stored in the session's
                // SetupHelper. A missing entityType throws NullPointerException.
                if (entityType.equals(resourceBundle
                        .getString("Entity.Type.EVAArray")))
                {
                    String entityName = request.getParameter("evaArray");
                    String allAvailCVs = request.getParameter("allAvailCVServer");
                    String selCVs = request.getParameter("selectedCVServer");
                    // The EVA name is stored only on add paths, as in the finish handlers.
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
                // LeftHand, MSAG3, XP, P9000 and unknown types store nothing and still succeed.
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
        // A missing entityname is passed to removeEntity as null.
        return successMessage;
    }

    /*
     * This function redirects the error messages to the exception page
     */
    private String displayExceptionPage(String targetPage, String exceptionMessage,
            HttpServletRequest request)
    {
        // Turns a title:text status into an exception page URL whose returnPage names where the
        // user goes next; a not-authenticated title leads portal pages to the login page instead.
        // The page name is chosen first, then the target page picks the return route, with a
        // catch-all that returns to the failing page itself.
        String forwardURL = "";
        // sessionId is copied from the request into most return links; the not-authenticated
        // branch uses the storageSessionId attribute instead.
        String sessionId = request.getParameter("sessionId");
        String exceptionPageName = "/Exception.jsp";
        // portal requests use the portal exception page
        if (isPortalPage(request))
        {
            exceptionPageName = "/ExceptionPortal.jsp";
        }
        // A null target or message gives the no-page-found page whatever the original error was.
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
        // A blank message becomes two spaces, so after the title is added below the text part is
        // still non-empty.
        if (exceptionMessage.trim().isEmpty())
        {
            exceptionMessage = "  ";
        }
        // Example: "Invalid parameter:Host name missing" splits at index 17 into title and text;
        // "disk full" has no colon, becomes the Exception.title value followed by ":disk full",
        // and splits after that title.
        int colonIndex = exceptionMessage.indexOf(":");
        if (colonIndex < 0)
        {
            exceptionMessage = resourceBundle.getString("Exception.title") + ":" + exceptionMessage;
            colonIndex = exceptionMessage.indexOf(":");
        }
        // Matched with contains on the title part, so any title that includes the bundle's
        // not-authenticated title counts.
        if (exceptionMessage
                .substring(0, colonIndex)
                .contains(
                        resourceBundle
                        .getString("Exception.NotAuthenticatedExceptionTitle")))
        {
            String storageSessionId = (String)request.getAttribute("storageSessionId");
            LoggingHelper.log(Severity.DEBUG,
                    "Session Id in View Controller : getView :",
                    storageSessionId, null);
            // Portal pages go to the login page marked with sessionTimeOut=true, adding skip=true
            // only when a real storage session key is in the request attribute.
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
                // A provisioning first page or an exception page gets the not-authenticated title
                // with a close return and the session-key-invalid text. Any other page leaves
                // forwardURL empty, so getView falls back to the requested path and
                // checkRefreshStatus returns the empty string.
                forwardURL = exceptionPageName
                        + "?"
                        + "&title=" + exceptionMessage.substring(0, colonIndex)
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
            // Each setup wizard step returns to its matching Previous route, which performTask
            // accepts without work and getView maps back to the form, so the values already in
            // SetupHelper are kept.
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage
                    .substring(0, colonIndex)
                    + "&returnPage=" + "CVServerNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/CVServerFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title=" + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "CVServerFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception on EVAArrayFinish page
        else if (targetPage.equals("/EVAArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "EVAArrayFinishPrevious"
                    + "&evaArray=" + request.getParameter("evaArray")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception on XPArrayFinish page
        else if (targetPage.equals("/XPArrayFinish.jsp"))
        {
            // The array name is passed on, and the XPArrayFinishPrevious view copies it back into
            // the form URL; the P9000 branch below does the same.
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "XPArrayFinishPrevious"
                    + "&xpArray=" + request.getParameter("xpArray")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception on P9000ArrayFinish page
        else if (targetPage.equals("/P9000ArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "P9000ArrayFinishPrevious"
                    + "&p9000Array=" + request.getParameter("p9000Array")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception occurs on LH SAN setup wizard page
        else if (targetPage.equals("/LeftHandStorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "LeftHandStorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/LeftHandStorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "LeftHandStorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/P10000StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "P10000StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/P10000StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "P10000StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/MSAG3StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "MSAG3StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/MSAG3StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "MSAG3StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception on MSAArrayFinish page
        else if (targetPage.equals("/MSAArrayFinish.jsp"))
        {
            // MSA array errors return to SetupMain rather than to a Previous route.
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "SetupMain"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Add "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // Modify operation pages
        else if (targetPage.equals("/ModifyCVServerNextTemp.jsp"))
        {
            // Modify pages return to the same Previous names as the add pages; only pageAction
            // differs.
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage
                    .substring(0, colonIndex)
                    + "&returnPage=" + "CVServerNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/ModifyCVServerFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title=" + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "CVServerFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception on ModifyEVAArrayFinish page
        else if (targetPage.equals("/ModifyEVAArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "EVAArrayFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception on ModifyXPArrayFinish page
        else if (targetPage.equals("/ModifyXPArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "XPArrayFinishPrevious"
                    + "&xpArray=" + request.getParameter("xpArray")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // if exception on ModifyP9000ArrayFinish page
        else if (targetPage.equals("/ModifyP9000ArrayFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "P9000ArrayFinishPrevious"
                    + "&p9000Array=" + request.getParameter("p9000Array")
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/ModifyLeftHandStorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title=" + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "LeftHandStorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/ModifyLeftHandStorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "LeftHandStorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/ModifyP10000StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName
                    + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "P10000StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/ModifyP10000StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "P10000StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/ModifyMSAG3StorageSystemNextTemp.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "MSAG3StorageSystemNextPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/ModifyMSAG3StorageSystemFinish.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage="
                    + "MSAG3StorageSystemFinishPrevious"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Modify "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/RemoveType.jsp"))
        {
            // Removal errors return to SetupMain.
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "SetupMain"
                    + "&sessionId=" + sessionId
                    + "&pageAction=Remove "
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/SelectTypeNext.jsp"))
        {
            // A type selection error returns to the type list.
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "SelectType"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/Login.jsp"))
        {
            // Login and SetupMain errors return to the login page with back as the cancel route;
            // Logout errors return to SetupMain.
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "Login"
                    + "&cancelPage=" + "back"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/Logout.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "SetupMain"
                    + "&cancelPage=" + "back"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if (targetPage.equals("/SetupMain.jsp"))
        {
            forwardURL = exceptionPageName + "?"
                    + "&title="
                    + exceptionMessage.substring(0, colonIndex)
                    + "&returnPage=" + "Login"
                    + "&cancelPage=" + "back"
                    + "&sessionId=" + sessionId
                    + "&message=" + exceptionMessage.substring(colonIndex + 1);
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
                // Provisioning wizard errors use returnPage=close, the same page set for which
                // process appends returnPage=close, and the request's raw query string is
                // appended.
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,colonIndex)
                        + "&returnPage=" + "close"
                        + request.getQueryString()
                        + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        else if(targetPage.equals("/AddRemoteSiteDetailsFinish.jsp"))
        {
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,colonIndex)
                        + "&returnPage=" + "AddRemoteSiteDetails"
                        + "&sessionId=" + sessionId
                        + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // SRM adapter
        else if(System.getProperty("AppName")!=null && System.getProperty("AppName").equals("hpvmwaresrm") && targetPage.equals("/StoragePoolAccess.jsp"))
        {
                // Both AppName branches compare case-sensitively and are tested after every
                // page-specific branch, so they apply only to these two targets.
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,colonIndex)
                        + "&returnPage=" + "SetupMain"
                        + "&sessionId=" + sessionId
                        + "&message=" + exceptionMessage.substring(colonIndex + 1);
        }
        // SRM adapter
        else if(System.getProperty("AppName")!=null && System.getProperty("AppName").equals("hpvmwaresrm") && targetPage.equals("/RemoveTypeTemp.jsp"))
        {
                // The removal error shows a fixed English sentence, and the error text itself is
                // not shown.
                forwardURL = exceptionPageName + "?"
                        + "&title=" + exceptionMessage.substring(0,colonIndex)
                        + "&returnPage=" + "SetupMain"
                        + "&sessionId=" + sessionId
                        + "&message=" + "There was a problem while removing this entity. Please try again";
        }
        else
        {
            {
                // Catch-all: returns to the failing page itself, named by the path without .jsp,
                // with back as the cancel route and the raw query string appended.
                forwardURL =
                        exceptionPageName + "?"
                                + "&title=" + exceptionMessage.substring(0,colonIndex)
                                + "&returnPage=" + request.getPathInfo().replace(".jsp", "")
                                + "&cancelPage=" + "back"
                                + request.getQueryString()
                                + "&message=" + exceptionMessage.substring(colonIndex + 1);
            }
        }

        return forwardURL;

    }

    public void initializeSetupHelper(HttpServletRequest request,
            String sessionKey) throws NotAuthenticatedException,
            RemoteException
            {
                // Always replaces any SetupHelper already in the session; the new helper is stored
                // before setSessionKey runs, so a failing setSessionKey leaves an unkeyed helper
                // in the session. getSession creates a session when none exists.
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
                    // A null or blank argument falls back to the sessionId parameter; only a null
                    // result is rejected, so an empty parameter is accepted as a key.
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
        // Never creates a helper: setup steps depend on SetupMain, PropertiesMain or SelectType
        // having run in this session, and after a generic failure cleared the bean every setup
        // step fails until one of those runs again.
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
            // This unchecked exception passes through handlers that declare only checked
            // exceptions; performTask's Exception clause turns it into an error status, while from
            // getView it reaches process.
            RuntimeException exception = new RuntimeException(exceptionMessage);
            LoggingHelper.logThrowable(Severity.INFORMATION, exceptionMessage, exceptionDetails, exception);
            throw exception;
        }

        return setupHelper;
    }

    public void initializeProvisionHelper(HttpServletRequest request)
            throws NotAuthenticatedException, RemoteException
            {
                // Same pattern as the setup helper, except the key comes only from the sessionId
                // parameter; it always replaces the existing provision helper.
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

                // Unlike getSetupHelper this creates a helper when the session has none, so a
                // wizard step reached after the bean was cleared continues with an empty helper
                // instead of failing.
                if (session != null)
                    provisionHelper = (ProvisionHelper) session.getAttribute("provisionBean");
                // create the provision helper if the session has none yet
                if (provisionHelper == null)
                {
                    initializeProvisionHelper(request);
                    // Read back from the session because initializeProvisionHelper stores the
                    // helper there instead of returning it.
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
        // Releases nothing of its own; the helpers live in the HTTP sessions.
        super.destroy();
    }
}
