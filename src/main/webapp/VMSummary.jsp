<%@ include file="/WEB-INF/jspf/common.jspf" %><%!
    /** TableHelper's type label for a moref type of the virtualization manager, or "" for another type. */
    static String typeLabel(String morefType) {
        if ("VirtualMachine".equals(morefType)) {
            return text("Type.virtualMachine");
        } else if ("Datastore".equals(morefType)) {
            return text("Type.datastore");
        } else if ("HostSystem".equals(morefType)) {
            return text("Type.host");
        } else if ("ClusterComputeResource".equals(morefType)) {
            return text("Type.cluster");
        }
        return "";
    }
%><%
    // Capacity figures of the object in moref (a virtual machine). A figure that does not apply
    // to the object's type comes back empty and is left out. TableHelper's query methods take
    // (server, session, ...): serviceUrl, then sessionId.
    TableHelper th = new TableHelper();
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String moref = request.getParameter("moref");
    String objType = "";
    String objId = "";
    if (moref != null) {
        objType = moref.substring(0, Math.max(moref.indexOf(':'), 0));
        objId = moref.substring(moref.indexOf(':') + 1);
    }
    String type = typeLabel(objType);
    String refreshLink = ctx + "/pages/VMSummary.jsp?" + ctxQuery(request) + "&refresh=true";

    // label key, value (capacity text or "&nbsp;" from the helper, printed as it is)
    String[][] figures = {
        { "Page.Summary.vmwareProvisioned", th.getVMWareProvisioned(serviceUrl, sessionId, objId, type) },
        { "Page.Summary.vmwareAllocated", th.getVMWareAllocated(serviceUrl, sessionId, objId, type) },
        { "Page.Summary.free", th.getFree(serviceUrl, sessionId, objId, type) },
        { "Page.Summary.used", th.getUsed(serviceUrl, sessionId, objId, type) },
        { "Page.Summary.total", th.getTotal(serviceUrl, sessionId, objId, type) },
        { "Page.Summary.storageProvisioned", th.getStorageProvisioned(serviceUrl, sessionId, objId, type) },
        { "Page.Summary.storageAllocated", th.getStorageAllocated(serviceUrl, sessionId, objId, type) },
        { "Page.Summary.storageAvailableInPool", th.getStorageAvailableInPool(serviceUrl, sessionId, objId, type) },
    };
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= esc(text("Page.VMSummary.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
<script>function reloadPage() { window.location.reload(); }</script>
</head>
<body>
<h1><%= esc(text("Page.VMSummary.title")) %></h1>
<%= th.getRefreshBox(sessionId) %>
<p><%= esc(th.getLastRefreshTime(sessionId)) %> <a href="<%= esc(refreshLink) %>"><%= esc(text("Common.refreshData")) %></a></p>
<table>
<tr><th><%= esc(text("Page.Summary.name")) %></th><td><%= esc(th.getName(serviceUrl, sessionId, type, objId)) %></td></tr>
<% for (String[] figure : figures) {
       if (!figure[1].isEmpty()) { %>
<tr><th><%= esc(text(figure[0])) %></th><td><%= figure[1] %></td></tr>
<%     }
   } %>
</table>
</body>
</html>
