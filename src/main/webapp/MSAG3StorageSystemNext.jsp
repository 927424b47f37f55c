<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Second page of adding or modifying an MSA G3 storage system: what the manager found, and the pool access (poolAccess) for the finish step.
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
<h2><%= esc(text("Entity.Type.MSAG3Array")) %></h2>
<% if (setup == null) { %>
<p><%= esc(text("Common.noSetupSession")) %> <a href="<%= ctx %>/pages/Login.jsp"><%= esc(text("Page.Login.title")) %></a></p>
<% } else {
    String servers = setup.getMSAG3Servers();
%>
<table>
<tr><th align="left"><%= esc(text("Common.storageSystem")) %></th><td><%= esc(setup.getMSAG3ArrayName()) %></td></tr>
<tr><th align="left" valign="top"><%= esc(text("Common.managementServers")) %></th><td>
<% if (servers != null) {
       for (String server : servers.split("[,;\\n]")) {
           if (!server.trim().isEmpty()) { %><div><%= esc(server.trim()) %></div><% }
       }
   } %>
</td></tr>
</table>
<%
    String poolList = setup.getStoragePoolList("false");
%>
<h3><%= esc(text("Common.poolAccess")) %></h3>
<p><%= esc(text("Common.poolAccessInstructions")) %></p>
<% if (poolList.startsWith("<table")) { %><%= poolList %><% } else { %><p><%= esc(poolList) %></p><% } %>
<script>
// Writes "<array>:<pool>:<true|false>" for every pool box of the table into the form's poolAccess field.
function collectPoolAccess(form) {
    var boxes = document.querySelectorAll("input.poolCheckbox"), access = [];
    for (var i = 0; i < boxes.length; i++) {
        access.push(boxes[i].id + ":" + boxes[i].checked);
    }
    form.elements["poolAccess"].value = access.join(",");
}
</script>
<form method="get" action="<%= ctx %>/pages/<%= prefix %>MSAG3StorageSystemFinish.jsp" onsubmit="collectPoolAccess(this)">
<input type="hidden" name="poolAccess" value="">
<%= ctxFields(request) %>
<% if (pageAction != null) { %><input type="hidden" name="pageAction" value="<%= esc(pageAction.trim()) %>"><% } %>
<p>
<a href="<%= esc(ctx + "/pages/" + prefix + "MSAG3StorageSystemNextPrevious.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
