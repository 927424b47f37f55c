<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // The virtual machines of the object in moref, with the row rowName selected ("initial" = the first
    // row) and the selected virtual machine's tables. TableHelper's query methods take (server, session,
    // id): serviceUrl, then sessionId.
    TableHelper th = new TableHelper();
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String objId = morefId(request);
    String viewType = typeLabel(morefType(request));
    String rowName = request.getParameter("rowName");
    if (rowName == null || rowName.trim().isEmpty()) {
        rowName = "initial";
    }
    String self = "/pages/VirtualMachinePerspective.jsp?" + ctxQuery(request);
    String refreshLink = ctx + self + "&rowName=" + enc(rowName) + "&refresh=true";

    // getAllVMs marks the selected row and puts its name and id in the request attributes.
    String listHtml = th.getAllVMs(serviceUrl, sessionId, objId, rowName, viewType, request);
    String selectedName = (String) request.getAttribute("rowName");
    String selectedId = (String) request.getAttribute("rowID");

    // The row names, for the links that select another row. A row's first cell is
    // "isTemplate:rc:id:rc:name", or the plain name for a row without an id (not selectable).
    List<String> names = new ArrayList<String>();
    try {
        for (List<String> row : th.getAllVirtualMachines(serviceUrl, sessionId, objId, viewType)) {
            if (row.get(0).contains(":rc:")) {
                names.add(row.get(0).split(":rc:")[2]);
            }
        }
    } catch (Exception e) {
        th.handleException(e, "getAllVirtualMachines");
    }
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= esc(text("Page.VirtualMachinePerspective.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
<script>function reloadPage() { window.location.reload(); }</script>
</head>
<body>
<h1><%= esc(text("Page.VirtualMachinePerspective.title")) %>: <%= esc(viewType) %> <%= esc(th.getName(serviceUrl, sessionId, viewType, objId)) %></h1>
<%= th.getRefreshBox(sessionId) %>
<p><%= esc(th.getLastRefreshTime(sessionId)) %> <a href="<%= esc(refreshLink) %>"><%= esc(text("Common.refreshData")) %></a></p>

<table><%= listHtml %></table>

<p><%= esc(text("Page.Perspective.select")) %>
<% for (String name : names) {
       if (name.equals(selectedName)) { %>
 <b><%= esc(name) %></b>
<%     } else { %>
 <a href="<%= esc(ctx + self + "&rowName=" + enc(name)) %>"><%= esc(name) %></a>
<%     }
   } %>
</p>

<% if (selectedId != null && !selectedId.isEmpty()) { %>
<h2><%= esc(text("Page.Perspective.details")) %> <%= esc(selectedName) %></h2>

<h3><%= esc(text("Page.StorageOverview.virtualDisks")) %></h3>
<table><%= th.getVirtualDisksVM(serviceUrl, sessionId, selectedId) %></table>

<h3><%= esc(text("Page.StorageOverview.storageDisks")) %></h3>
<table><%= th.getStorageDisksVM(serviceUrl, sessionId, selectedId) %></table>

<h3><%= esc(text("Page.StorageOverview.hosts")) %></h3>
<table><%= th.getHostsVM(serviceUrl, sessionId, selectedId) %></table>

<h3><%= esc(text("Page.StorageOverview.paths")) %></h3>
<table><%= th.getPathsVM(serviceUrl, sessionId, selectedId) %></table>

<h3><%= esc(text("Page.StorageOverview.replicas")) %></h3>
<table><%= th.getReplicasVM(serviceUrl, sessionId, selectedId) %></table>

<h3><%= esc(text("Page.StorageOverview.storageArrays")) %></h3>
<table><%= th.getStorageArrays(serviceUrl, sessionId, selectedId, text("Type.virtualMachine")) %></table>
<% } else { %>
<p><%= esc(text("Page.Perspective.noSelection")) %></p>
<% } %>
</body>
</html>
