<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Adding an MSA array (there is no modify flow for this type): one of the discovered arrays, sent to the
    // MSAArrayFinish task as msaArray.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Common.addTitle")) %></title></head>
<body>
<h1><%= esc(text("Common.addTitle")) %></h1>
<h2><%= esc(text("Entity.Type.MSAArray")) %></h2>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    List<String> arrays = items(setup.getMSAArrays());
    String current = setup.getMSAArrayName();
%>
<p><%= esc(text("Page.MSAArray.instructions")) %></p>
<form method="get" action="<%= ctx %>/pages/MSAArrayFinish.jsp">
<%= ctxFields(request) %>
<% for (int i = 0; i < arrays.size(); i++) {
       boolean chosen = arrays.get(i).equals(current) || (!arrays.contains(current) && i == 0);
%>
<div><input type="radio" name="msaArray" id="array<%= i %>" value="<%= esc(arrays.get(i)) %>"<%= chosen ? " checked" : "" %>>
<label for="array<%= i %>"><%= esc(arrays.get(i)) %></label></div>
<% } %>
<p>
<a href="<%= esc(ctx + "/pages/SelectType.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
