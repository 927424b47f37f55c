<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Common.addTitle")) %></title></head>
<body>
<h1><%= esc(text("Common.addTitle")) %></h1>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    // getAllEntityTypes: the type labels (Entity.Type.* texts) separated by ',' (';' and line breaks work too).
    List<String> types = items(setup.getAllEntityTypes());
%>
<p><%= esc(text("Page.SelectType.instructions")) %></p>
<form method="get" action="<%= ctx %>/pages/SelectTypeNext.jsp">
<%= ctxFields(request) %>
<% for (int i = 0; i < types.size(); i++) { %>
<div><input type="radio" name="type" id="type<%= i %>" value="<%= esc(types.get(i)) %>"<%= (i == 0) ? " checked" : "" %>>
<label for="type<%= i %>"><%= esc(types.get(i)) %></label></div>
<% } %>
<p><input type="submit" value="<%= esc(text("Common.next")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a></p>
</form>
<% } %>
</body>
</html>
