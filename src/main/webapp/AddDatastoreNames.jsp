<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Create datastore, step 3: the names of the new datastores.
    Next: pages/AddDatastoreValidation.jsp (dsName, dsNameStart).
    Back: pages/AddDatastoreCopySpace.jsp?back=true&arrayType=...
--%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String error = null;
    int quantity = 0;
    String arrayType = "";
    if (ph != null) {
        try {
            quantity = ph.getQuantity();
            arrayType = ph.getArrayType();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
    String back = ctx + "/pages/AddDatastoreCopySpace.jsp?back=true&arrayType=" + enc(arrayType) + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.AddDatastoreNames.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.AddDatastoreNames.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<p><%= esc(java.text.MessageFormat.format(text("Page.AddDatastoreNames.intro"), quantity)) %></p>
<p><%= esc(text("Page.Provision.nameHint")) %></p>
<form method="get" action="<%= ctx %>/pages/AddDatastoreValidation.jsp">
<%= ctxFields(request) %>
<table>
<tr><td><label for="dsName"><%= esc(text("Page.Provision.dsName")) %></label></td>
<td><input type="text" id="dsName" name="dsName" required value="<%= esc(param(request, "newDSName", "")) %>"></td></tr>
<tr><td><label for="dsNameStart"><%= esc(text("Page.Provision.nameStart")) %></label></td>
<td><input type="text" id="dsNameStart" name="dsNameStart" size="6" required pattern="[0-9]+" value="<%= esc(param(request, "newDSNameStart", "1")) %>"></td></tr>
</table>
<p>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<a href="<%= esc(back) %>"><%= esc(text("Common.back")) %></a>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
