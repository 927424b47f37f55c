<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Shown by checkRefreshStatus while the management server prepopulates (for portal pages as
    // InitializingPortal.jsp, which includes this page). Parameters: elapsedTime (may be empty),
    // remainingTime (ready texts) and, last, !originalURL: the page's path after "pages" with its
    // own unencoded '?' and '&', so it is taken as the raw tail of the query string. The page goes
    // back there every 15 seconds.
    TableHelper th = new TableHelper();
    String originalURL = rawTail(request, "originalURL");
    String back = (originalURL == null) ? null : ctx + "/pages" + originalURL;
    String elapsedTime = request.getParameter("elapsedTime");
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<% if (back != null) { %><meta http-equiv="refresh" content="15;url=<%= esc(back) %>">
<% } %><title><%= esc(text("InitializeBox.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
</head>
<body>
<h1><%= esc(text("InitializeBox.title")) %></h1>
<p><%= esc(text("InitializeBox.details")) %></p>
<% if (elapsedTime != null && !elapsedTime.isEmpty()) { %>
<p><%= esc(elapsedTime) %></p>
<% } %>
<p><%= esc(request.getParameter("remainingTime")) %></p>
<% if (back != null) { %>
<p><a href="<%= esc(back) %>"><%= esc(text("InitializeBox.reloadLink")) %></a></p>
<% } %>
</body>
</html>
