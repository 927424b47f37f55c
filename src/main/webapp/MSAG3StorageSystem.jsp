<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // First page of adding or modifying an MSA G3 storage system: its address and credentials (MSAG3StorageSystemNextTemp task).
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String pageAction = request.getParameter("pageAction");
    boolean modify = pageAction != null && pageAction.trim().equals("Modify");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
    String title = text(modify ? "Common.modifyTitle" : "Common.addTitle");
%><!DOCTYPE html>
<html>
<head><title><%= esc(title) %></title></head>
<body>
<h1><%= esc(title) %></h1>
<h2><%= esc(text("Entity.Type.MSAG3Array")) %></h2>
<% if (setup == null) { %>
<p><%= esc(text("Common.noSetupSession")) %> <a href="<%= ctx %>/pages/Login.jsp"><%= esc(text("Page.Login.title")) %></a></p>
<% } else { %>
<p><%= esc(text("Page.MSAG3StorageSystem.instructions")) %></p>
<form method="get" action="<%= ctx %>/pages/<%= modify ? "Modify" : "" %>MSAG3StorageSystemNextTemp.jsp">
<%= ctxFields(request) %>
<% if (pageAction != null) { %><input type="hidden" name="pageAction" value="<%= esc(pageAction.trim()) %>"><% } %>
<table>
<tr><td><label for="hostName"><%= esc(text("Common.hostName")) %></label></td>
<td><input type="text" id="hostName" name="hostName" value="<%= esc(setup.getHostName()) %>"></td></tr>
<tr><td><label for="loginName"><%= esc(text("Common.loginName")) %></label></td>
<td><input type="text" id="loginName" name="loginName" value="<%= esc(setup.getLoginName()) %>"></td></tr>
<tr><td><label for="password"><%= esc(text("Common.password")) %></label></td>
<td><input type="password" id="password" name="password"></td></tr>
</table>
<p>
<% if (!modify) { %><a href="<%= esc(ctx + "/pages/SelectType.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a><% } %>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
