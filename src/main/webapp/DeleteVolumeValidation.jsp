<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Delete volume, step 2: the task has run the validation to its end and marked the volume
    for deletion. The page shows the warnings and results of the validation.
    Finish: pages/DeleteVolumeFinish.jsp. Back: pages/DeleteVolume.jsp.
--%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String error = null;
    String message = "";
    String icon = "";
    String instructions = "";
    if (ph != null) {
        try {
            message = ph.getDeleteMessage();
            if (message != null && !message.isEmpty()) {
                icon = ph.getDeleteIcon();
            }
            instructions = ph.getDeleteInstructions();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
    String back = ctx + "/pages/DeleteVolume.jsp?" + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.DeleteVolumeValidation.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.DeleteVolumeValidation.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<% if (message != null && !message.isEmpty()) { %>
<p><%= icon %> <%= message %></p>
<% } %>
<% if (instructions != null && !instructions.isEmpty()) { %>
<p><%= instructions %></p>
<% } %>
<p><%= esc(text("Page.DeleteVolumeValidation.confirm")) %></p>
<form method="get" action="<%= ctx %>/pages/DeleteVolumeFinish.jsp">
<%= ctxFields(request) %>
<p>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(back) %>"><%= esc(text("Common.back")) %></a>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
