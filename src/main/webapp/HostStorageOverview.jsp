<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Storage overview of one host (StorageOverview task, moref type HostSystem).
    // TableHelper's query methods take (server, session, id): serviceUrl, then sessionId.
    TableHelper th = new TableHelper();
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String objId = morefId(request);
    String type = text("Type.host");
    String refreshLink = ctx + "/pages/StorageOverview.jsp?" + ctxQuery(request) + "&refresh=true";
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= esc(text("Page.StorageOverview.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
<script>function reloadPage() { window.location.reload(); }</script>
</head>
<body>
<h1><%= esc(text("Page.StorageOverview.title")) %>: <%= esc(type) %> <%= esc(th.getName(serviceUrl, sessionId, type, objId)) %></h1>
<%= th.getRefreshBox(sessionId) %>
<p><%= esc(th.getLastRefreshTime(sessionId)) %> <a href="<%= esc(refreshLink) %>"><%= esc(text("Common.refreshData")) %></a></p>

<h2><%= esc(text("Page.StorageOverview.storageDisks")) %></h2>
<table><%= th.getStorageDisksHost(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.hbas")) %></h2>
<table><%= th.getHbasHost(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.paths")) %></h2>
<table><%= th.getPathsHost(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.replicas")) %></h2>
<table><%= th.getReplicasHost(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.vmToVolumes")) %></h2>
<table><%= th.getVMToVolumesHost(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.storageArrays")) %></h2>
<table><%= th.getStorageArrays(serviceUrl, sessionId, objId, type) %></table>
</body>
</html>
