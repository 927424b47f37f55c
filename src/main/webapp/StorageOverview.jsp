<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // getView's fallback for a StorageOverview task whose moref type has no overview page (only
    // VirtualMachine, Datastore, HostSystem and ClusterComputeResource have one): the servlet sends
    // the bare path, without parameters.
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= esc(text("Page.StorageOverview.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
</head>
<body>
<h1><%= esc(text("Page.StorageOverview.title")) %></h1>
<p><b><%= esc(text("Exception.NoPageFoundTitle")) %></b></p>
<p><%= esc(text("Exception.NoPageFoundText")) %></p>
</body>
</html>
