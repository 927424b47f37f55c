<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Second page of adding or modifying a P10000 storage system when P10000 provisioning is off: what the manager found; no pool access is offered, as the system's pools are not used for provisioning.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String pageAction = request.getParameter("pageAction");
    boolean modify = pageAction != null && pageAction.trim().equals("Modify");
    String prefix = modify ? "Modify" : "";
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
    String title = text(modify ? "Common.modifyTitle" : "Common.addTitle");
%><!DOCTYPE html>
<html>
<head><title><%= esc(title) %></title></head>
<body>
<h1><%= esc(title) %></h1>
<h2><%= esc(text("Entity.Type.P10000Array")) %></h2>
<% if (setup == null) { %>
<p><%= esc(text("Common.noSetupSession")) %> <a href="<%= ctx %>/pages/Login.jsp"><%= esc(text("Page.Login.title")) %></a></p>
<% } else {
    String servers = setup.getP10000Servers();
%>
<table>
<tr><th align="left"><%= esc(text("Common.storageSystem")) %></th><td><%= esc(setup.getP10000ArrayName()) %></td></tr>
<tr><th align="left" valign="top"><%= esc(text("Common.managementServers")) %></th><td>
<% if (servers != null) {
       for (String server : servers.split("[,;\\n]")) {
           if (!server.trim().isEmpty()) { %><div><%= esc(server.trim()) %></div><% }
       }
   } %>
</td></tr>
</table>
<form method="get" action="<%= ctx %>/pages/<%= prefix %>P10000StorageSystemFinish.jsp">
<%= ctxFields(request) %>
<% if (pageAction != null) { %><input type="hidden" name="pageAction" value="<%= esc(pageAction.trim()) %>"><% } %>
<p>
<a href="<%= esc(ctx + "/pages/" + prefix + "P10000StorageSystemNextPrevious.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
