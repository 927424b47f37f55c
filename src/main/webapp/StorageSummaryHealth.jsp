<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Health of the storage arrays behind the object in moref (summary panel). TableHelper's query
    // methods take (server, session, ...): serviceUrl, then sessionId.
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
<title><%= esc(text("Page.StorageSummaryHealth.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
</head>
<body>
<h1><%= esc(text("Page.StorageSummaryHealth.title")) %></h1>
<% if (error != null) { %>
<p><%= esc(error) %></p>
<% } else if (arrays.isEmpty()) { %>
<p><%= esc(text("Page.StorageSummary.noArrays")) %></p>
<% } else { %>
<table>
<tr><th><%= esc(text("Page.StorageSummaryHealth.health")) %></th><th><%= esc(text("Entities.name")) %></th><th><%= esc(text("Entities.type")) %></th></tr>
<%     for (TableHelper.StorageArrayInfo array : arrays) { %>
<tr>
<td><img src="<%= esc(array.getHealthImageURL()) %>" alt="<%= esc(array.getHealth()) %>" title="<%= esc(array.getHealth()) %>"> <%= esc(array.getHealth()) %></td>
<td><%= esc(array.getName()) %></td>
<td><%= esc(array.getType()) %></td>
</tr>
<%     } %>
</table>
<% } %>
</body>
</html>
