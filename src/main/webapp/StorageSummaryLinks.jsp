<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // The storage arrays behind the object in moref with their managers and links (summary
    // panel). TableHelper's query methods take (server, session, ...): serviceUrl, then sessionId.
    TableHelper th = new TableHelper();
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String objId = morefId(request);
    List<TableHelper.StorageArrayInfo> arrays = new ArrayList<TableHelper.StorageArrayInfo>();
    String error = null;
    try {
        arrays = th.getStorageArrayInfos(serviceUrl, sessionId, objId, typeLabel(morefType(request)));
        Collections.sort(arrays);
    } catch (Throwable e) {
        error = th.handleException(e, "getStorageArrayInfos");
    }
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= esc(text("Page.StorageSummaryLinks.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
</head>
<body>
<h1><%= esc(text("Page.StorageSummaryLinks.title")) %></h1>
<% if (error != null) { %>
<p><%= esc(error) %></p>
<% } else if (arrays.isEmpty()) { %>
<p><%= esc(text("Page.StorageSummary.noArrays")) %></p>
<% } else { %>
<table>
<tr><th><%= esc(text("Entities.name")) %></th><th><%= esc(text("Entities.type")) %></th><th><%= esc(text("Entities.managers")) %></th><th><%= esc(text("Page.StorageSummaryLinks.managerType")) %></th><th><%= esc(text("Page.StorageSummaryLinks.managerStatus")) %></th></tr>
<%     for (TableHelper.StorageArrayInfo array : arrays) {
           List<TableHelper.StorageArrayManager> managers = array.getManagers();
           int rows = Math.max(managers.size(), 1); %>
<tr>
<td rowspan="<%= rows %>"><%= esc(array.getName()) %></td>
<td rowspan="<%= rows %>"><%= esc(array.getType()) %></td>
<%         if (managers.isEmpty()) { %>
<td></td><td></td><td></td>
</tr>
<%         }
           for (int i = 0; i < managers.size(); i++) {
               TableHelper.StorageArrayManager manager = managers.get(i);
               if (i > 0) { %>
<tr>
<%             } %>
<td><% if (manager.getUrl() != null && !manager.getUrl().isEmpty()) { %><a href="<%= esc(manager.getUrl()) %>" target="_blank"><%= esc(manager.getName()) %></a><% } else { %><%= esc(manager.getName()) %><% } %></td>
<td><%= esc(manager.getType()) %></td>
<td><%= esc(manager.getStatus()) %></td>
</tr>
<%         }
       } %>
</table>
<% } %>
</body>
</html>
