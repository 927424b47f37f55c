<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Where every provisioning wizard ends (Finish, Cancel, and "close" on a wizard's error page).
    The task has already dropped the wizard's state. With the context parameters present the page
    links to the storage overview of the object (pages/StorageOverview.jsp).
--%><%
    boolean hasContext = request.getParameter("moref") != null && request.getParameter("sessionId") != null;
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.EndProvision.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.EndProvision.title")) %></h1>
<p><%= esc(text("Page.EndProvision.text")) %></p>
<% if (hasContext) { %>
<p><a href="<%= esc(ctx + "/pages/StorageOverview.jsp?" + ctxQuery(request).substring(1)) %>"><%= esc(text("Page.EndProvision.overview")) %></a></p>
<% } %>
</body>
</html>
