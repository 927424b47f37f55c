<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Create VM, step 5: the validation job.
    Without state=processing the job has been created but not started: the page goes on to
    pages/CreateVMValidation.jsp?state=processing, which starts it. With state=processing the
    page reloads itself (this view, not the task, so the job is started only once) while the job
    runs, then shows the steps and results.
    Next (job complete): pages/CreateVMSummary.jsp. Back: pages/CreateVMNames.jsp?back=true.
--%><%!
    static final String PAGE = "CreateVMValidation";

    static String morefPart(javax.servlet.http.HttpServletRequest request, boolean type) {
        String moref = request.getParameter("moref");
        if (moref == null || moref.indexOf(':') < 0) {
            return "";
        }
        return type ? moref.substring(0, moref.indexOf(':')) : moref.substring(moref.indexOf(':') + 1);
    }

    /** The bundle's type label that TableHelper.getName expects for a moref type. */
    static String typeLabel(String type) {
        if ("VirtualMachine".equals(type)) {
            return text("Type.virtualMachine");
        } else if ("Datastore".equals(type)) {
            return text("Type.datastore");
        } else if ("HostSystem".equals(type)) {
            return text("Type.host");
        } else if ("ClusterComputeResource".equals(type)) {
            return text("Type.cluster");
        }
        return type;
    }
%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    boolean started = "processing".equals(request.getParameter("state"));
    String error = null;
    String status = "";
    String steps = "";
    String results = "";
    String warnings = "";
    if (ph != null && started) {
        try {
            status = ph.getJobStatus();
            if (!status.equals("processing") && !status.equals("")) {
                steps = ph.getValidationSteps(request.getParameter("sessionId"), request.getParameter("serviceUrl"),
                        typeLabel(morefPart(request, true)), morefPart(request, false));
                results = ph.getValidationResults();
                warnings = ph.getWarnings();
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    boolean running = started && (status.equals("processing") || status.equals(""));
    String refresh = null;
    if (ph != null && error == null) {
        if (!started) {
            refresh = ctx + "/pages/" + PAGE + ".jsp?state=processing" + ctxQuery(request);
        } else if (running) {
            refresh = ctx + "/" + PAGE + ".jsp?state=processing" + ctxQuery(request);
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
    String back = ctx + "/pages/CreateVMNames.jsp?back=true" + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<% if (refresh != null) { %>
<meta http-equiv="refresh" content="2;url=<%= esc(refresh) %>">
<% } %>
<title><%= esc(text("Page.CreateVMValidation.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.CreateVMValidation.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else if (refresh != null) { %>
<p><%= esc(text(started ? "Page.Provision.validationRunning" : "Page.Provision.validationStarting")) %></p>
<p><a href="<%= esc(refresh) %>"><%= esc(text("Page.Provision.refreshNow")) %></a>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a></p>
<% } else { %>
<p><%= esc(status.equals("complete") ? text("Page.Provision.validationComplete")
        : status.equals("failed") ? text("Page.Provision.validationFailed") : status) %></p>
<%= steps %>
<% if (results != null && !results.isEmpty()) { %>
<p><%= results %></p>
<% } %>
<% if (warnings != null && !warnings.isEmpty()) { %>
<p><%= warnings %></p>
<% } %>
<p>
<% if (status.equals("complete")) { %>
<a href="<%= esc(ctx + "/pages/CreateVMSummary.jsp?" + ctxQuery(request)) %>"><%= esc(text("Common.next")) %></a>
<% } %>
<a href="<%= esc(back) %>"><%= esc(text("Common.back")) %></a>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
<% } %>
</body>
</html>
