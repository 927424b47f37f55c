<%@ include file="/WEB-INF/jspf/common.jspf" %><%!
    /** The entries of a list string from the setup bean: separated by ',' (';' and line breaks work too). */
    static List<String> items(String list) {
        List<String> items = new ArrayList<String>();
        if (list != null) {
            for (String item : list.split("[,;\\n]")) {
                if (!item.trim().isEmpty() && !items.contains(item.trim())) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }
%><%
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
<p><%= esc(text("Common.noSetupSession")) %> <a href="<%= ctx %>/pages/Login.jsp"><%= esc(text("Page.Login.title")) %></a></p>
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
