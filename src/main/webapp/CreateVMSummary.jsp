<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Create VM, step 6: what will be created.
    Finish: pages/CreateVMFinish.jsp. Back: pages/CreateVMValidation.jsp?state=back
    (validates again with the same names).
--%><%!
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
    String error = null;
    String summary = "";
    if (ph != null) {
        try {
            summary = ph.getSummarySteps(request.getParameter("sessionId"), request.getParameter("serviceUrl"),
                    typeLabel(morefPart(request, true)), morefPart(request, false));
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
    String back = ctx + "/pages/CreateVMValidation.jsp?state=back" + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.CreateVMSummary.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.CreateVMSummary.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<p><%= esc(text("Page.Provision.summaryIntro")) %></p>
<table class="prov-table"><%= summary %></table>
<form method="get" action="<%= ctx %>/pages/CreateVMFinish.jsp">
<%= ctxFields(request) %>
<p>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(back) %>"><%= esc(text("Common.back")) %></a>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
