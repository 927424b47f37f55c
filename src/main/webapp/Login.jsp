<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Login.jsp?&sessionId=<id>&skip=true: the client's session was accepted by the Login task, so the form is
    // skipped and the browser goes on to the setup main page, which checks that session again ("from").
    // With sessionTimeOut=true the form is shown instead, so that a failing session cannot loop.
    String sessionId = request.getParameter("sessionId");
    boolean timedOut = "true".equals(request.getParameter("sessionTimeOut"));
    if ("true".equals(request.getParameter("skip")) && !timedOut && sessionId != null
            && !sessionId.trim().isEmpty() && !sessionId.equals("null")) {
        response.sendRedirect(ctx + "/pages/SetupMain.jsp?sessionId=" + enc(sessionId) + "&from=Login");
        return;
    }
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Page.Login.title")) %></title></head>
<body>
<h1><%= esc(text("Page.Login.title")) %></h1>
<% if (timedOut) { %>
<p><strong><%= esc(text("Exception.NotAuthenticatedExceptionTitle")) %></strong>:
<%= esc(text("Exception.NotAuthenticatedExceptionText")) %></p>
<% } %>
<form method="post" action="<%= ctx %>/pages/SetupMain.jsp">
<table>
<tr><td><label for="username"><%= esc(text("Common.loginName")) %></label></td>
<td><input type="text" id="username" name="username"></td></tr>
<tr><td><label for="password"><%= esc(text("Common.password")) %></label></td>
<td><input type="password" id="password" name="password"></td></tr>
</table>
<p><input type="submit" value="<%= esc(text("Page.Login.title")) %>"></p>
</form>
</body>
</html>
