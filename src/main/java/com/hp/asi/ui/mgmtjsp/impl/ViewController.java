package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;

import java.io.IOException;
import java.util.Date;
import java.util.ResourceBundle;
import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ViewController extends HttpServlet implements Servlet
{
  private static final long serialVersionUID = 1L;

    static private boolean enable3ParProvision = false; // enable 3Par provision support when system property set to true.
    
  /**
   * Loaded when the class loads. If the bundle is missing, class initialisation fails.
   */
  static private final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

  private String successMessage = "success";

  static
  {
    // Read once when the class loads, so later changes to the property are not seen. Only "true",
    // in any case, turns support on.
    enable3ParProvision = Boolean.valueOf(System
        .getProperty("Enable.P10000.Provisioning", "false"));
  }

  @Override
  public void init() throws ServletException
  {
    super.init();
  }

  protected void doGet(final HttpServletRequest request,
      final HttpServletResponse response) throws ServletException, IOException
  {
    process(request, response);
  }

  protected void doPost(final HttpServletRequest request,
      final HttpServletResponse response) throws ServletException, IOException
  {
    process(request, response);
  }

  protected void process(final HttpServletRequest request,
      final HttpServletResponse response) throws ServletException, IOException
  {
    try
    {
      response.setContentType("text/html");

      System.out
          .println("View Controller's process method called " + request.getPathInfo());

      // The order matters: the loading page wins, then a refresh page, and the task runs only when
      // neither applies. So performTask never runs on the first pass of a page that goes through
      // the loading page.
      String nextPage = displayLoadingPage(request);

      if (nextPage == null)
      {
        nextPage = displayRefreshPage(request);

        if (nextPage == null)
        {
          final String task = performTask(request, response);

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
    		  // Expires is set to the current time so the page counts as stale at once.
    		  response.addDateHeader("Expires", new Date().getTime());
    		  response.addHeader("Pragma","no-cache");
      }
      
      // For a null or blank page no redirect is sent, and the response is left as the task wrote
      // it.
      if (nextPage != null && !nextPage.trim().isEmpty())
      {

        final String url = request.getRequestURL().toString();

        // Strip the last two path segments of the request URL and append the next page.
        String forwardPath = url.substring(0, url.lastIndexOf("/"));
        final String outerPage = forwardPath.substring(0,forwardPath.length() - 1);

         forwardPath = outerPage.substring(0,outerPage.lastIndexOf("/")) + nextPage;

         if ( !forwardPath.contains("LoadingPortal.jsp") && forwardPath.contains(".jsp") || !forwardPath.contains("Loading.jsp") && forwardPath.contains(".jsp")  )
         {
            compileJSP(request, response, forwardPath);
          }

        response.sendRedirect(forwardPath);
      }
    }
    catch (final Throwable ex)
    {
      LoggingHelper
          .logThrowable(
              Severity.ERROR,
              "Exception: In ViewController.process(HttpServletRequest, HttpServletResponse",
              "Exception: In ViewController.process(HttpServletRequest, HttpServletResponse) when reading or writing the request object.",
              ex);
      ex.printStackTrace();
      System.out.println("Exception the when reading or writing the request object");
      final String forwardPage;
      String closePage = "";

      if ( request.getPathInfo().equals("/CloneVMSelection.jsp")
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
           || request.getPathInfo().equals("/CreateStorage.jsp")
           || request.getPathInfo().equals("/CreateVMValidation.jsp")
           || request.getPathInfo().equals("/CreateVMSummary.jsp")
           || request.getPathInfo().equals("/ExpandDatastore.jsp")
           || request.getPathInfo().equals("/CloneVMFinish.jsp")
           || request.getPathInfo().equals("/CreateVMFinish.jsp")
           || request.getPathInfo().equals("/DeleteDatastoreFinish.jsp")
           || request.getPathInfo().equals("/DeleteVolumeFinish.jsp")
           || request.getPathInfo().equals("/AddDatastoreFinish.jsp")
           || request.getPathInfo().equals("/ExpandDatastoreFinish.jsp") )
      {
        // Wizard pages add returnPage=close to the exception page's query.
        closePage = "&returnPage=close";
      }

      String errorMessage = "";

      //Check for portal page.
      if (isPortalPage(request))
      {
        forwardPage = "/ExceptionPortal.jsp?title="
                      + resourceBundle.getString("Exception.UnknownExceptionTitle")
                      + "&message="
                      + resourceBundle.getString("Exception.UnknownExceptionText")
                      + closePage;
      }
      else
      {
        forwardPage = "/Exception.jsp?title="
                      + resourceBundle.getString("Exception.UnknownExceptionTitle")
                      + "&message="
                      + resourceBundle.getString("Exception.UnknownExceptionText")
                      + closePage;
      }

      final HttpSession session = request.getSession();
      // Setting a session attribute to null removes it, so the next flow starts without these
      // beans. getSession creates a session if none exists.
      session.setAttribute("setupBean", null);
      session.setAttribute("provisionBean", null);
      // Forwards on the server rather than redirecting. A failure here escapes process.
      getServletContext().getRequestDispatcher(forwardPage).forward(request, response);
    }
  }

  private void compileJSP(final HttpServletRequest request,
      final HttpServletResponse response, final String forwardPath) throws IOException,
      ServletException
  {
    try
    {
     
      final RequestDispatcher dispatch = getServletContext().getRequestDispatcher(forwardPath);
      if (dispatch != null)
      {
          // Output from the included page goes into this response before the redirect below.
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
    String refreshPage = null;

    refreshPage = checkRefreshStatus(request);

    return refreshPage;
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
    String forwardPage = null;
    StringBuffer page = null;
    if (!request.getPathInfo().equals("/StorageSummaryHealth.jsp")
        && !request.getPathInfo().equals("/StorageSummaryLinks.jsp")
        && !request.getPathInfo().equals("/SetupMain.jsp"))
    {
      // EndProvision never goes through the loading page. It also returns null without looking at
      // "redirected".
      if (request.getPathInfo().equals("/EndProvision.jsp"))
      {
        return null;
      }
      
      // The loading page returns with redirected=true, so this second pass skips the loading page
      // and the task runs.
      if (request.getParameter("redirected") == null)
      {
        // Not redirected yet, so display the loading jsp
        page = request.getRequestURL();

        String queryString = "";

        // Get any Query String parameters
        if (request.getQueryString() != null)
        {
          queryString = request.getQueryString();
        }

        // Keeps the URL from "pages" onward plus the query. Example: ".../ui/pages/Foo.jsp" with
        // query "a=1" gives "pages/Foo.jsp?a=1", and with no query "pages/Foo.jsp?". A URL without
        // "pages" makes substring throw, which process handles as an error.
        final String endPage = page.substring(page.indexOf("pages")) + "?"
                               + queryString;

        final String redirectTag = "&redirected=true";

        if (isPortalPage(request))
        {
          // Portal pages use their own loading page. The target page and the redirect marker
          // travel in its query string.
          forwardPage = "/LoadingPortal.jsp?!endPage=" + endPage + redirectTag;
        }
        else
        {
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
    final String pageRequested = request.getPathInfo();

    // A null path never counts as a portal page.
    if (pageRequested == null)
    {
      return false;
    }
    else
    {
      // Matching is by substring anywhere in the path, so any page whose name contains one of
      // these words counts as a portal page.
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

}
