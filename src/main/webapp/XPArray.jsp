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
    // Adding or modifying an XP array: the discovered arrays (xpArray) and the address and credentials that the
    // XPArrayFinish task reads (hostName, loginName, password).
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
<h2><%= esc(text("Entity.Type.XPArray")) %></h2>
<% if (setup == null) { %>
<p><%= esc(text("Common.noSetupSession")) %> <a href="<%= ctx %>/pages/Login.jsp"><%= esc(text("Page.Login.title")) %></a></p>
<% } else {
    String current = request.getParameter("xpArray");
    if (current == null || current.trim().isEmpty() || current.equals("null")) {
        current = setup.getXPArrayName();
    }
    current = (current == null) ? "" : current.trim();
    List<String> arrays = modify ? new ArrayList<String>() : items(setup.getXPArrays());
%>
<p><%= esc(text("Page.XPArray.instructions")) %></p>
<form method="get" action="<%= ctx %>/pages/<%= prefix %>XPArrayFinish.jsp">
<%= ctxFields(request) %>
<% if (pageAction != null) { %><input type="hidden" name="pageAction" value="<%= esc(pageAction.trim()) %>"><% } %>
<table>
<tr><td><label for="xpArray"><%= esc(text("Common.storageSystem")) %></label></td>
<td><% if (modify) { %><%= esc(current) %><input type="hidden" id="xpArray" name="xpArray" value="<%= esc(current) %>"><% } else { %>
<select id="xpArray" name="xpArray">
<%     for (String array : arrays) { %><option value="<%= esc(array) %>"<%= array.equals(current) ? " selected" : "" %>><%= esc(array) %></option>
<%     } %></select><% } %></td></tr>
<tr><td><label for="hostName"><%= esc(text("Common.hostName")) %></label></td>
<td><input type="text" id="hostName" name="hostName" value="<%= esc(setup.getHostName()) %>"></td></tr>
<tr><td><label for="loginName"><%= esc(text("Common.loginName")) %></label></td>
<td><input type="text" id="loginName" name="loginName" value="<%= esc(setup.getLoginName()) %>"></td></tr>
<tr><td><label for="password"><%= esc(text("Common.password")) %></label></td>
<td><input type="password" id="password" name="password"></td></tr>
</table>
<p>
<% if (!modify) { %><a href="<%= esc(ctx + "/pages/SelectType.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a><% } %>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
