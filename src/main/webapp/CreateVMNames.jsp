<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Create VM from a template, step 4: the names of the new VMs and of the new datastores.
    Next: pages/CreateVMValidation.jsp (vmName, vmNameStart, dsInfo = "source,template,start;" per
    new datastore group, as getCloneDSInfo gives it; "source0" when the helper has none yet).
    Back: pages/CreateVMCopySpace.jsp?back=true&arrayType=...
--%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String error = null;
    int vmQuantity = 0;
    int dsQuantity = 0;
    String dsInfo = "";
    String arrayType = "";
    if (ph != null) {
        try {
            vmQuantity = ph.getVMQuantity();
            dsQuantity = ph.getQuantity();
            dsInfo = ph.getCloneDSInfo();
            if (dsInfo == null || dsInfo.isEmpty()) {
                dsInfo = "source0,,1;";
            }
            arrayType = ph.getArrayType();
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
    String back = ctx + "/pages/CreateVMCopySpace.jsp?back=true&arrayType=" + enc(arrayType) + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.CreateVMNames.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.CreateVMNames.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<p><%= esc(java.text.MessageFormat.format(text("Page.CreateVMNames.intro"), vmQuantity, dsQuantity)) %></p>
<p><%= esc(text("Page.Provision.nameHint")) %></p>
<form method="get" action="<%= ctx %>/pages/CreateVMValidation.jsp">
<%= ctxFields(request) %>
<table>
<tr><td><label for="vmName"><%= esc(text("Page.Provision.vmName")) %></label></td>
<td><input type="text" id="vmName" name="vmName" required value="<%= esc(param(request, "newVMName", "")) %>"></td></tr>
<tr><td><label for="vmNameStart"><%= esc(text("Page.Provision.nameStart")) %></label></td>
<td><input type="text" id="vmNameStart" name="vmNameStart" size="6" required pattern="[0-9]+" value="<%= esc(param(request, "newVMNameStart", "1")) %>"></td></tr>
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
