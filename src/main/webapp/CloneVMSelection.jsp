<%@ include file="/WEB-INF/jspf/common.jspf" %><%@ page import="com.hp.asi.core.api.vmmgmtdata.StoragePoolView" %><%--
    Clone VM, step 1: the storage of the virtual machine and the clone settings.
    Next: pages/CloneVMCopySpace.jsp (vmQuantity, initialState, targetOwner, customSpec, cloneType,
    poolArray = pool^array^type of the VM's storage pool, arrayType).
--%><%!
    /** pool^array^type as the servlet reads it (a backslash written as yyyy, as the helper does). */
    static String poolArray(StoragePoolView pool) {
        return pool.getPoolName().replace("\\", "yyyy") + "^" + pool.getArray().getArrayName().replace("\\", "yyyy")
                + "^" + pool.getArray().getArrayType();
    }
%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String sourceId = morefId(request);
    String error = null;
    String storage = "";
    List<String> poolValues = new ArrayList<String>();
    String owners = "";
    String states = "";
    String specs = "";
    String cloneTypes = "";
    if (ph != null) {
        try {
            storage = ph.getCloneStoragePools(sessionId, serviceUrl, typeLabel(morefType(request)), sourceId);
            if ("true".equals(ph.isPoolPresent())) {
                for (StoragePoolView pool : ph.getCloneStoragePools()) {
                    poolValues.add(poolArray(pool));
                }
            }
            owners = select(ph.getTargetOwnerDropdown(sourceId, serviceUrl), param(request, "targetOwner", null));
            states = select(ph.getVMInitialStates(), param(request, "initialState", null));
            specs = select(ph.getCustomSpecs(serviceUrl), param(request, "customSpec", null));
            cloneTypes = select(ph.getCloneTypes(sessionId, serviceUrl), param(request, "cloneType", null));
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
<title><%= esc(text("Page.CloneVMSelection.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.CloneVMSelection.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<h2><%= esc(text("Page.CloneVMSelection.storageHeading")) %></h2>
<% if (storage.startsWith("<thead")) { %>
<table class="prov-table"><%= storage %></table>
<% } else { %>
<p><%= storage %></p>
<% } %>
<% if (poolValues.isEmpty()) { %>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a></p>
<% } else { %>
<form method="get" action="<%= ctx %>/pages/CloneVMCopySpace.jsp"
      onsubmit="if (this.poolArray.value) { this.arrayType.value = this.poolArray.value.split('^')[2]; }">
<%= ctxFields(request) %>
<input type="hidden" name="arrayType" value="<%= esc(typeOf(poolValues.get(0))) %>">
<h2><%= esc(text("Page.CloneVMSelection.settingsHeading")) %></h2>
<% if (poolValues.size() == 1) { %>
<input type="hidden" name="poolArray" value="<%= esc(poolValues.get(0)) %>">
<% } %>
<table>
<% if (poolValues.size() > 1) { %>
<tr><td><label for="poolArray"><%= esc(text("Page.Provision.poolHeading")) %></label></td>
<td><select id="poolArray" name="poolArray">
<% for (String value : poolValues) { %>
<option value="<%= esc(value) %>"><%= esc(value.replace("yyyy", "\\").replace("^", " / ")) %></option>
<% } %>
</select></td></tr>
<% } %>
<tr><td><label for="vmQuantity"><%= esc(text("Page.CloneVMSelection.vmQuantity")) %></label></td>
<td><input type="text" id="vmQuantity" name="vmQuantity" size="4" required value="<%= esc(param(request, "vmQuantity", "1")) %>"></td></tr>
<tr><td><label for="targetOwner"><%= esc(text("Page.Provision.targetOwner")) %></label></td>
<td><select id="targetOwner" name="targetOwner"><%= owners %></select></td></tr>
<tr><td><label for="initialState"><%= esc(text("Page.Provision.initialState")) %></label></td>
<td><select id="initialState" name="initialState"><%= states %></select></td></tr>
<tr><td><label for="customSpec"><%= esc(text("Page.Provision.customSpec")) %></label></td>
<td><select id="customSpec" name="customSpec"><option value=""><%= esc(text("Page.Provision.noCustomSpec")) %></option><%= specs %></select></td></tr>
<tr><td><label for="cloneType"><%= esc(text("Page.CloneVMSelection.cloneType")) %></label></td>
<td><select id="cloneType" name="cloneType"><%= cloneTypes %></select></td></tr>
</table>
<p>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
<% } %>
</body>
</html>
