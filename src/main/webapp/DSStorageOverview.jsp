<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Storage overview of one datastore (StorageOverview task, moref type Datastore).
    // TableHelper's query methods take (session, server, id): sessionId, then serviceUrl.
    TableHelper th = new TableHelper();
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String moref = request.getParameter("moref");
    String objId = (moref == null) ? "" : moref.substring(moref.indexOf(':') + 1);
    String type = text("Type.datastore");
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
<h1><%= esc(text("Page.StorageOverview.title")) %>: <%= esc(type) %> <%= esc(th.getName(sessionId, serviceUrl, type, objId)) %></h1>
<%= th.getRefreshBox(sessionId) %>
<p><%= esc(th.getLastRefreshTime(sessionId)) %> <a href="<%= esc(refreshLink) %>"><%= esc(text("Common.refreshData")) %></a></p>

<h2><%= esc(text("Page.StorageOverview.virtualDisks")) %></h2>
<table><%= th.getVirtualDisksDS(sessionId, serviceUrl, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.storageDisks")) %></h2>
<table><%= th.getStorageDisksDS(sessionId, serviceUrl, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.hosts")) %></h2>
<table><%= th.getHostsDS(sessionId, serviceUrl, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.paths")) %></h2>
<table><%= th.getPathsDS(sessionId, serviceUrl, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.replicas")) %></h2>
<table><%= th.getReplicasDS(sessionId, serviceUrl, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.vmToVolumes")) %></h2>
<table><%= th.getVMToVolumesDatastore(sessionId, serviceUrl, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.storageArrays")) %></h2>
<table><%= th.getStorageArrays(sessionId, serviceUrl, objId, type) %></table>
</body>
</html>
