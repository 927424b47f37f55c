<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Confirms removing a managed storage system; the RemoveTypeTemp task removes entityname.
    String entityName = request.getParameter("entityname");
    String entityType = request.getParameter("entitytype");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Page.RemoveType.title")) %></title></head>
<body>
<h1><%= esc(text("Page.RemoveType.title")) %></h1>
<p><%= esc(text("Page.RemoveType.confirm")) %></p>
<table>
<tr><th align="left"><%= esc(text("Entities.name")) %></th><td><%= esc(entityName) %></td></tr>
<tr><th align="left"><%= esc(text("Entities.type")) %></th><td><%= esc(entityType) %></td></tr>
</table>
<form method="get" action="<%= ctx %>/pages/RemoveTypeTemp.jsp">
<%= ctxFields(request) %>
<input type="hidden" name="entityname" value="<%= esc(entityName) %>">
<input type="hidden" name="entitytype" value="<%= esc(entityType) %>">
<p>
<input type="submit" value="<%= esc(text("Page.RemoveType.remove")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
</body>
</html>
