<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Delete datastore, step 1: confirm. The task does nothing here, so the page asks TableHelper
    for the datastore's name.
    Next: pages/DeleteDatastoreValidation.jsp (the context parameters only).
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
    String id = morefPart(request, false);
    String name = new TableHelper().getName(request.getParameter("sessionId"), request.getParameter("serviceUrl"),
            typeLabel(morefPart(request, true)), id);
    if (name == null || name.isEmpty()) {
        name = id;
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.DeleteDatastore.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.DeleteDatastore.title")) %></h1>
<p><%= esc(java.text.MessageFormat.format(text("Page.DeleteDatastore.confirm"), name)) %></p>
<form method="get" action="<%= ctx %>/pages/DeleteDatastoreValidation.jsp">
<%= ctxFields(request) %>
<p>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
</body>
</html>
