<%@ include file="/WEB-INF/jspf/common.jspf" %><%--
    Create datastore, step 1: quantity, capacity, RAID level and the storage pool.
    Next: pages/AddDatastoreCopySpace.jsp (dsQuantity, dsCapacity, dsCapacityUnit, sort, raid,
    poolArray = pool^array^type, arrayType); with forward=true straight to
    pages/AddDatastoreValidation.jsp once the wizard has been validated before.
--%><%!
    static final String[] UNITS = { "MB", "GB", "TB" };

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

    /** The third field of a pool^array^type value. */
    static String typeOf(String poolArray) {
        String[] parts = poolArray == null ? new String[0] : poolArray.split("\\^");
        return parts.length > 2 ? parts[2] : "";
    }

    /** The RAID level names of every pool in a getRaidOptions string (pool^array^type,LEVEL*max,...;...). */
    static List<String> raidLevels(String raidOptions) {
        Set<String> levels = new LinkedHashSet<String>();
        if (raidOptions != null) {
            for (String pool : raidOptions.split(";")) {
                String[] parts = pool.split(",");
                for (int i = 1; i < parts.length; i++) {
                    int star = parts[i].lastIndexOf('*');
                    levels.add(star < 0 ? parts[i] : parts[i].substring(0, star));
                }
            }
        }
        return new ArrayList<String>(levels);
    }

    static String options(Collection<String> values, String selected) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            sb.append("<option value=\"").append(esc(value)).append("\"").append(value.equals(selected) ? " selected" : "")
                    .append(">").append(esc(value)).append("</option>");
        }
        return sb.toString();
    }
%><%
    ProvisionHelper ph = (ProvisionHelper) session.getAttribute("provisionBean");
    String sort = param(request, "sort", "name");
    if (!sort.equals("capacity")) {
        sort = "name";
    }
    String error = null;
    String pools = "";
    String chosen = null;
    List<String> raids = new ArrayList<String>();
    boolean validated = false;
    if (ph != null) {
        try {
            // the helper's radio buttons are called "pools"; the next task reads "poolArray"
            pools = ph.getStoragePoolsOption(sort).replace("name=\"pools\"", "name=\"poolArray\"");
            chosen = param(request, "poolArray", null);
            if (chosen == null || !pools.contains("name=\"poolArray\" value=\"" + chosen + "\"")) {
                chosen = firstValue(pools, "poolArray");
            }
            if (chosen != null) {
                String tag = "name=\"poolArray\" value=\"" + chosen + "\"";
                pools = pools.replace(tag, tag + " checked");
            }
            raids = raidLevels(ph.getRaidOptions());
            validated = ph.getStepNumber() >= 3;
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
<title><%= esc(text("Page.AddDatastoreStorage.title")) %></title>
</head>
<body>
<h1><%= esc(text("Page.AddDatastoreStorage.title")) %></h1>
<% if (ph == null || error != null) { %>
<p><%= esc(ph == null ? text("Page.Provision.noWizard") : text("Page.Provision.error") + " " + error) %></p>
<p><a href="<%= esc(cancel) %>"><%= esc(text("Common.close")) %></a></p>
<% } else { %>
<p><%= esc(text("Page.AddDatastoreStorage.intro")) %></p>
<form method="get" action="<%= ctx %>/pages/AddDatastoreCopySpace.jsp"
      onsubmit="if (this.poolArray &amp;&amp; this.poolArray.value) { this.arrayType.value = this.poolArray.value.split('^')[2]; }">
<%= ctxFields(request) %>
<input type="hidden" name="sort" value="<%= esc(sort) %>">
<input type="hidden" name="arrayType" value="<%= esc(typeOf(chosen)) %>">
<h2><%= esc(text("Page.Provision.poolHeading")) %></h2>
<p><%= esc(text("Page.Provision.sortLabel")) %>
<a href="<%= esc(ctx + "/AddDatastoreStorage.jsp?sort=name" + ctxQuery(request)) %>"><%= esc(text("Page.Provision.sortName")) %></a> |
<a href="<%= esc(ctx + "/AddDatastoreStorage.jsp?sort=capacity" + ctxQuery(request)) %>"><%= esc(text("Page.Provision.sortCapacity")) %></a></p>
<% if (chosen != null) { %>
<table class="prov-table"><%= pools %></table>
<% } else { %>
<p><%= pools %></p>
<% } %>
<h2><%= esc(text("Page.Provision.datastoreHeading")) %></h2>
<table>
<tr><td><label for="dsQuantity"><%= esc(text("Page.Provision.dsQuantity")) %></label></td>
<td><input type="text" id="dsQuantity" name="dsQuantity" size="4" required value="<%= esc(param(request, "dsQuantity", "1")) %>"></td></tr>
<tr><td><label for="dsCapacity"><%= esc(text("Page.Provision.dsCapacity")) %></label></td>
<td><input type="text" id="dsCapacity" name="dsCapacity" size="8" required value="<%= esc(param(request, "dsCapacity", "")) %>">
<select name="dsCapacityUnit"><%= options(Arrays.asList(UNITS), param(request, "dsCapacityUnit", "GB")) %></select></td></tr>
<tr><td><label for="raid"><%= esc(text("Page.Provision.raid")) %></label></td>
<td><select id="raid" name="raid"><%= options(raids, param(request, "raid", "")) %></select></td></tr>
</table>
<p>
<% if (chosen != null) { %>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<% if (validated) { %>
<button type="submit" name="forward" value="true" formaction="<%= ctx %>/pages/AddDatastoreValidation.jsp"><%= esc(text("Page.Provision.forward")) %></button>
<% } %>
<% } %>
<a href="<%= esc(cancel) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
