<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Storage overview of one virtual machine (StorageOverview task, moref type VirtualMachine).
    // TableHelper's query methods take (server, session, id): serviceUrl, then sessionId.
    TableHelper th = new TableHelper();
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String objId = morefId(request);
    String type = text("Type.virtualMachine");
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

<h2><%= esc(text("Page.StorageOverview.virtualDisks")) %></h2>
<table><%= th.getVirtualDisksVM(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.storageDisks")) %></h2>
<table><%= th.getStorageDisksVM(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.hosts")) %></h2>
<table><%= th.getHostsVM(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.paths")) %></h2>
<table><%= th.getPathsVM(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.replicas")) %></h2>
<table><%= th.getReplicasVM(serviceUrl, sessionId, objId) %></table>

<h2><%= esc(text("Page.StorageOverview.storageArrays")) %></h2>
<table><%= th.getStorageArrays(serviceUrl, sessionId, objId, type) %></table>
</body>
</html>
