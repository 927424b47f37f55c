<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Clone VM, step 3: the names of the clones and of the datastores copied for them.
    Next: pages/CloneVMValidation.jsp (vmName, vmNameStart, dsInfo = "source,template,start;" per
    source datastore, as getCloneDSInfo gives it). Back: pages/CloneVMCopySpace.jsp?back=true.
--%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String error = null;
    int quantity = 0;
    String sources = "";
    String dsInfo = "";
    if (ph != null) {
        try {
            quantity = ph.getQuantity();
            sources = ph.getSourceDatastores();
            dsInfo = ph.getCloneDSInfo();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
    String back = ctx + "/pages/CloneVMCopySpace.jsp?back=true" + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.CloneVMSpecify.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.CloneVMSpecify.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<p><%= esc(java.text.MessageFormat.format(text("Page.CloneVMSpecify.intro"), quantity)) %></p>
<p><%= esc(text("Page.Provision.nameHint")) %></p>
<form method="get" action="<%= ctx %>/pages/CloneVMValidation.jsp">
<%= ctxFields(request) %>
<table>
<tr><td><label for="vmName"><%= esc(text("Page.Provision.vmName")) %></label></td>
<td><input type="text" id="vmName" name="vmName" required value="<%= esc(param(request, "newVMName", "")) %>"></td></tr>
<tr><td><label for="vmNameStart"><%= esc(text("Page.Provision.nameStart")) %></label></td>
<td><input type="text" id="vmNameStart" name="vmNameStart" size="6" required pattern="[0-9]+" value="<%= esc(param(request, "newVMNameStart", "1")) %>"></td></tr>
<tr><td><%= esc(text("Page.CloneVMSpecify.sourceDatastores")) %></td>
<td><% for (String source : sources.split(";")) { %><%= esc(source) %><br><% } %></td></tr>
<tr><td><label for="dsInfo"><%= esc(text("Page.Provision.dsInfo")) %></label></td>
<td><input type="text" id="dsInfo" name="dsInfo" size="60" required value="<%= esc(dsInfo) %>"></td></tr>
</table>
<p><%= esc(text("Page.Provision.dsInfoHint")) %></p>
<p>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<a href="<%= esc(back) %>"><%= esc(text("Common.back")) %></a>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
