<%@ include file="/WEB-INF/jspf/common.jspf" %><%@ page import="com.hp.asi.core.api.array.enums.ArrayType" %><%--
    Create VM from a template, step 3: the copy space pool, which only P10000 arrays need.
    Next: pages/CreateVMNames.jsp with copySpace = pool^array^type (P10000), or else with the
    datastore values of step 2 again (dsQuantity, dsCapacity, dsCapacityUnit, sort, raid, poolArray).
    Back: pages/CreateVMStorage.jsp?back=true.
--%><%!
    /** A request parameter, or dflt when it is missing, empty or the text "null". */
    static String param(javax.servlet.http.HttpServletRequest request, String name, String dflt) {
        String value = request.getParameter(name);
        return (value == null || value.isEmpty() || value.equals("null")) ? dflt : value;
    }

    /** The value of the first radio button called name in html, or null. */
    static String firstValue(String html, String name) {
        String marker = "name=\"" + name + "\" value=\"";
        int i = html.indexOf(marker);
        if (i < 0) {
            return null;
        }
        i += marker.length();
        return html.substring(i, html.indexOf('"', i));
    }

    static String hidden(String name, Object value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value == null ? "" : String.valueOf(value)) + "\">";
    }
%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String error = null;
    boolean copySpace = false;
    String pools = "";
    String chosen = null;
    String fields = "";
    if (ph != null) {
        try {
            copySpace = ArrayType.HP_P10000.toString().equals(ph.getArrayType());
            if (copySpace) {
                String sort = param(request, "sort", ph.getSortOrder());
                if (!"capacity".equals(sort)) {
                    sort = "name";
                }
                // the helper's radio buttons are called "pools"; the next task reads "copySpace"
                pools = ph.getCopySpacePoolsOption(sort).replace("name=\"pools\"", "name=\"copySpace\"");
                chosen = param(request, "copySpace", null);
                if (chosen == null || !pools.contains("name=\"copySpace\" value=\"" + chosen + "\"")) {
                    chosen = firstValue(pools, "copySpace");
                }
                if (chosen != null) {
                    String tag = "name=\"copySpace\" value=\"" + chosen + "\"";
                    pools = pools.replace(tag, tag + " checked");
                }
            } else {
                fields = hidden("dsQuantity", ph.getQuantity()) + hidden("dsCapacity", ph.getCapacity())
                        + hidden("dsCapacityUnit", ph.getCapacityUnit()) + hidden("sort", ph.getSortOrder())
                        + hidden("raid", ph.getRaidLevel())
                        + hidden("poolArray", ph.getPool() + "^" + ph.getArrayName() + "^" + ph.getArrayType());
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }
    }
    String cancel = ctx + "/pages/EndProvision.jsp?" + ctxQuery(request);
    String back = ctx + "/pages/CreateVMStorage.jsp?back=true" + ctxQuery(request);
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<link rel="stylesheet" type="text/css" href=<%= new TableHelper().getServerPluginCSS() %>>
<title><%= esc(text("Page.CreateVMCopySpace.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.CreateVMCopySpace.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<form method="get" action="<%= ctx %>/pages/CreateVMNames.jsp">
<%= ctxFields(request) %>
<% if (copySpace) { %>
<p><%= esc(text("Page.Provision.copySpaceIntro")) %></p>
<% if (chosen != null) { %>
<table class="prov-table"><%= pools %></table>
<% } else { %>
<p><%= pools %></p>
<% } %>
<% } else { %>
<%= fields %>
<p><%= esc(text("Page.Provision.noCopySpace")) %></p>
<% } %>
<p>
<% if (!copySpace || chosen != null) { %>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<% } %>
<a href="<%= esc(back) %>"><%= esc(text("Common.back")) %></a>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
