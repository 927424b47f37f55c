<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Site-recovery mode (-DAppName=hpvmwaresrm): the remote site's array manager. The AddRemoteSiteDetails task
    // has read the stored details into the setup helper; the AddRemoteSiteDetailsFinish task stores the form's
    // hostName, loginName and password (ConfigHelper.storeRemoteArrayManagerDetails).
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Page.AddRemoteManagerDetails.title")) %></title></head>
<body>
<h1><%= esc(text("Page.AddRemoteManagerDetails.title")) %></h1>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    Map<String, String> details = setup.getRemoteSiteDetails();
    String hostName = (details == null) ? null : details.get("hostName");
    String loginName = (details == null) ? null : details.get("loginName");
%>
<p><%= esc(text("Page.AddRemoteManagerDetails.instructions")) %></p>
<form method="get" action="<%= ctx %>/pages/AddRemoteSiteDetailsFinish.jsp">
<%= ctxFields(request) %>
<table>
<tr><td><label for="hostName"><%= esc(text("Common.hostName")) %></label></td>
<td><input type="text" id="hostName" name="hostName" value="<%= esc(hostName) %>"></td></tr>
<tr><td><label for="loginName"><%= esc(text("Common.loginName")) %></label></td>
<td><input type="text" id="loginName" name="loginName" value="<%= esc(loginName) %>"></td></tr>
<tr><td><label for="password"><%= esc(text("Common.password")) %></label></td>
<td><input type="password" id="password" name="password"></td></tr>
</table>
<p>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
