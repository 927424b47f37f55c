<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Expand datastore: the task has already validated the request. The page shows the storage pool
    of the datastore and its current size and asks for the new size.
    Finish: pages/ExpandDatastoreFinish.jsp (requestedCapacity, requestedUnit).
--%><%!
    static final String[] UNITS = { "MB", "GB", "TB" };

    static String str(String s) {
        return s == null ? "" : s;
    }
%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String type = typeLabel(morefType(request));
    String id = morefId(request);
    String error = null;
    String name = "";
    String pools = "";
    String capacity = "";
    String unit = "";
    String diskCapacity = "";
    String diskUnit = "";
    if (ph != null) {
        try {
            name = ph.getName(sessionId, serviceUrl, type, id);
            pools = ph.getExpandStoragePools(sessionId, serviceUrl, type, id);
            capacity = str(ph.getOriginalCapacity());
            unit = str(ph.getOriginalCapacityUnit());
            diskCapacity = str(ph.getOriginalDiskCapacity());
            diskUnit = str(ph.getOriginalDiskCapacityUnit());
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
<title><%= esc(text("Page.ExpandDatastore.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.ExpandDatastore.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<p><%= esc(java.text.MessageFormat.format(text("Page.ExpandDatastore.intro"), name)) %></p>
<% if (pools.startsWith("<thead")) { %>
<table class="prov-table"><%= pools %></table>
<% } else { %>
<p><%= pools %></p>
<% } %>
<table>
<tr><td><%= esc(text("Page.ExpandDatastore.currentCapacity")) %></td><td><%= esc(capacity + " " + unit) %></td></tr>
<tr><td><%= esc(text("Page.ExpandDatastore.diskCapacity")) %></td><td><%= esc(diskCapacity + " " + diskUnit) %></td></tr>
</table>
<form method="get" action="<%= ctx %>/pages/ExpandDatastoreFinish.jsp">
<%= ctxFields(request) %>
<p><label for="requestedCapacity"><%= esc(text("Page.ExpandDatastore.newCapacity")) %></label>
<input type="text" id="requestedCapacity" name="requestedCapacity" size="8" required value="<%= esc(capacity) %>">
<select name="requestedUnit">
<% boolean known = unit.isEmpty(); %>
<% for (String u : UNITS) { known = known || u.equalsIgnoreCase(unit); %>
<option value="<%= u %>"<%= u.equalsIgnoreCase(unit) || (unit.isEmpty() && u.equals("GB")) ? " selected" : "" %>><%= u %></option>
<% } %>
<% if (!known) { %>
<option value="<%= esc(unit) %>" selected><%= esc(unit) %></option>
<% } %>
</select></p>
<p>
<input type="submit" value="<%= esc(text("Common.finish")) %>">
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
