<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
    String appName = System.getProperty("AppName");
    boolean siteRecovery = appName != null && appName.equalsIgnoreCase("hpvmwaresrm");
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Page.SetupMain.title")) %></title></head>
<body>
<h1><%= esc(text("Page.SetupMain.title")) %></h1>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    String entities = setup.getEntities();
%>
<p><%= esc(text("Page.SetupMain.user")) %> <%= esc(setup.getUsername()) %></p>
<% if (entities.startsWith("<colgroup>")) { %>
<table class="entities" border="1"><%= entities %></table>
<% } else { %>
<p class="error"><%= esc(entities) %></p>
<% }
    // The modify and remove links per storage system: name and type of each row (the table's first two columns).
    List<List<String>> rows = null;
    try {
        rows = setup.getAllEntities();
    } catch (Exception e) {
        rows = null;
    }
    if (rows != null && !rows.isEmpty()) {
%>
<h2><%= esc(text("Page.SetupMain.actions")) %></h2>
<table class="actions" border="1">
<thead><tr><th><%= esc(text("Entities.name")) %></th><th><%= esc(text("Entities.type")) %></th><th></th><th></th></tr></thead>
<tbody>
<%      for (List<String> row : rows) {
            if (row == null || row.size() < 2) {
                continue;
            }
            String name = row.get(0);
            String type = row.get(1);
%>
<tr><td><%= esc(name) %></td><td><%= esc(type) %></td>
<td><% if (!text("Entity.Type.MSAArray").equals(type)) { %><a href="<%= esc(ctx + "/pages/Modify.jsp?" + sessionQuery + "&type=" + enc(type) + "&name=" + enc(name)) %>"><%= esc(text("Page.SetupMain.modify")) %></a><% } %></td>
<td><a href="<%= esc(ctx + "/pages/RemoveType.jsp?" + sessionQuery + "&entityname=" + enc(name) + "&entitytype=" + enc(type)) %>"><%= esc(text("Page.RemoveType.remove")) %></a></td></tr>
<%      } %>
</tbody>
</table>
<%  } %>
<p>
<a href="<%= esc(ctx + "/pages/SelectType.jsp?" + sessionQuery) %>"><%= esc(text("Common.addTitle")) %></a> |
<a href="<%= esc(ctx + "/pages/PropertiesMain.jsp?" + sessionQuery) %>"><%= esc(text("Page.PropertiesMain.title")) %></a> |
<% if (siteRecovery) { %>
<a href="<%= esc(ctx + "/pages/AddRemoteSiteDetails.jsp?" + sessionQuery) %>"><%= esc(text("Page.AddRemoteManagerDetails.title")) %></a> |
<% } %>
<a href="<%= esc(ctx + "/pages/Version.jsp") %>"><%= esc(text("Version.link")) %></a> |
<a href="<%= esc(ctx + "/pages/Logout.jsp?" + sessionQuery) %>"><%= esc(text("Page.SetupMain.logout")) %></a>
</p>
<% } %>
</body>
</html>
