<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Shown instead of StorageSummaryLinks.jsp while the management server prepopulates
    // (checkRefreshStatus sends it without parameters).
    TableHelper th = new TableHelper();
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= esc(text("Page.StorageSummaryLinks.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
</head>
<body>
<h1><%= esc(text("Page.StorageSummaryLinks.title")) %></h1>
<div class="refreshBox"><b><%= esc(text("InitializeBox.title")) %></b><br><br><%= esc(text("InitializeBox.details")) %></div>
</body>
</html>
