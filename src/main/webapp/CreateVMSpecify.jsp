<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Create VM from a template, step 1: template, number of VMs, target host, power state and
    customization.
    Next: pages/CreateVMStorage.jsp (vmTemplate, vmQuantity, targetOwner, initialState, customSpec);
    with fastforward=true straight to pages/CreateVMValidation.jsp once the wizard has been
    validated before.
--%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String serviceUrl = request.getParameter("serviceUrl");
    String error = null;
    String templates = "";
    String owners = "";
    String states = "";
    String specs = "";
    boolean validated = false;
    if (ph != null) {
        try {
            templates = select(ph.getTemplates(serviceUrl), param(request, "vmTemplate", null));
            owners = select(ph.getTargetOwnerDropdown(morefId(request), serviceUrl), param(request, "targetOwner", null));
            states = select(ph.getVMInitialStates(), param(request, "initialState", null));
            specs = select(ph.getCustomSpecs(serviceUrl), param(request, "customSpec", null));
            validated = validatedBefore(ph, true);
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.CreateVMSpecify.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.CreateVMSpecify.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else if (templates.isEmpty()) { %>
<p><%= esc(text("Page.CreateVMSpecify.noTemplate")) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a></p>
<% } else { %>
<form method="get" action="<%= ctx %>/pages/CreateVMStorage.jsp">
<%= ctxFields(request) %>
<table>
<tr><td><label for="vmTemplate"><%= esc(text("Page.CreateVMSpecify.template")) %></label></td>
<td><select id="vmTemplate" name="vmTemplate"><%= templates %></select></td></tr>
<tr><td><label for="vmQuantity"><%= esc(text("Page.CreateVMSpecify.vmQuantity")) %></label></td>
<td><input type="text" id="vmQuantity" name="vmQuantity" size="4" required value="<%= esc(param(request, "vmQuantity", "1")) %>"></td></tr>
<tr><td><label for="targetOwner"><%= esc(text("Page.Provision.targetOwner")) %></label></td>
<td><select id="targetOwner" name="targetOwner"><%= owners %></select></td></tr>
<tr><td><label for="initialState"><%= esc(text("Page.Provision.initialState")) %></label></td>
<td><select id="initialState" name="initialState"><%= states %></select></td></tr>
<tr><td><label for="customSpec"><%= esc(text("Page.Provision.customSpec")) %></label></td>
<td><select id="customSpec" name="customSpec"><option value=""><%= esc(text("Page.Provision.noCustomSpec")) %></option><%= specs %></select></td></tr>
</table>
<p>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<% if (validated) { %>
<button type="submit" name="fastforward" value="true" formaction="<%= ctx %>/pages/CreateVMValidation.jsp"><%= esc(text("Page.Provision.forward")) %></button>
<% } %>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
