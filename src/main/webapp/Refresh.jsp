<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Shown by checkRefreshStatus after refresh=true started (or found) a repopulate (for portal
    // pages as RefreshPortal.jsp, which includes this page). Parameters: elapsedTime, remainingTime
    // (ready texts; elapsedTime may be empty), currentRefresh, instructions and, last, !originalURL:
    // the page's path after "pages" with its own unencoded '?' and '&', so it is taken as the raw
    // tail of the query string. The page goes back there after 15 seconds; the stop and restart
    // links add stopRefresh / restartRefresh to it.
    TableHelper th = new TableHelper();
    String originalURL = rawTail(request, "originalURL");
    String back = (originalURL == null) ? null : ctx + "/pages" + originalURL;
    String elapsedTime = request.getParameter("elapsedTime");
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<% if (back != null) { %><meta http-equiv="refresh" content="15;url=<%= esc(back) %>">
<% } %><title><%= esc(text("RefreshBox.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
</head>
<body>
<h1><%= esc(text("RefreshBox.title")) %></h1>
<p><%= esc(request.getParameter("instructions")) %></p>
<% if (elapsedTime != null && !elapsedTime.isEmpty()) { %>
<p><%= esc(elapsedTime) %></p>
<% } %>
<p><%= esc(request.getParameter("remainingTime")) %></p>
<% if (back != null) { %>
<ul>
<li><a href="<%= esc(back) %>"><%= esc(text("RefreshBox.reloadLink")) %></a></li>
<li><a href="<%= esc(back + "&stopRefresh=true") %>"><%= esc(text("Page.Refresh.stopLink")) %></a></li>
<li><a href="<%= esc(back + "&restartRefresh=true") %>"><%= esc(text("Page.Refresh.restartLink")) %></a></li>
</ul>
<% } %>
</body>
</html>
