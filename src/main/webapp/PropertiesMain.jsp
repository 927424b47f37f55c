<%@ include file="/WEB-INF/jspf/common.jspf" %><%@ page import="com.hp.asi.core.api.common.StorageAdministratorType" %><%
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Page.PropertiesMain.title")) %></title></head>
<body>
<h1><%= esc(text("Page.PropertiesMain.title")) %></h1>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    String adminType;
    String adminUsers;
    try {
        StorageAdministratorType type = setup.getStorageAdministratorType();
        adminType = (type == null) ? "" : text("StorageAdministratorType." + type.name());
    } catch (Exception e) {
        adminType = text("Exception.title") + ":" + e.getMessage();
    }
    try {
        List<String> users = setup.getStorageAdministratorUsers();
        adminUsers = (users == null) ? "" : String.join(", ", users);
    } catch (Exception e) {
        adminUsers = text("Exception.title") + ":" + e.getMessage();
    }
%>
<table>
<tr><th align="left"><%= esc(text("Page.PropertiesMain.user")) %></th><td><%= esc(setup.getUsername()) %></td></tr>
<tr><th align="left"><%= esc(text("Page.PropertiesMain.vasaProviderUrl")) %></th><td><%= esc(setup.getVASAProviderURL()) %></td></tr>
<tr><th align="left"><%= esc(text("Page.PropertiesMain.adminType")) %></th><td><%= esc(adminType) %></td></tr>
<tr><th align="left"><%= esc(text("Page.PropertiesMain.adminUsers")) %></th><td><%= esc(adminUsers) %></td></tr>
</table>
<% } %>
<p><a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a></p>
</body>
</html>
