<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // The links that start the provisioning wizards for the object in moref: each link asks for
    // the wizard's first task with the context parameters (sessionId, moref, serviceUrl, ...).
    TableHelper th = new TableHelper();
    String sessionId = request.getParameter("sessionId");
    String serviceUrl = request.getParameter("serviceUrl");
    String objType = morefType(request);
    String objId = morefId(request);
    String type = typeLabel(objType);

    // first task of the wizard, label key
    List<String[]> tools = new ArrayList<String[]>();
    if ("VirtualMachine".equals(objType)) {
        tools.add(new String[] { "CloneVMSelection", "Page.StorageTools.cloneVM" });
    } else if ("HostSystem".equals(objType) || "ClusterComputeResource".equals(objType)) {
        tools.add(new String[] { "AddDatastoreStorage", "Page.StorageTools.addDatastore" });
        tools.add(new String[] { "CreateVMSpecify", "Page.StorageTools.createVM" });
    } else if ("Datastore".equals(objType)) {
        tools.add(new String[] { "ExpandDatastore", "Page.StorageTools.expandDatastore" });
        tools.add(new String[] { "DeleteDatastore", "Page.StorageTools.deleteDatastore" });
        tools.add(new String[] { "DeleteVolume", "Page.StorageTools.deleteVolume" });
    }
%><!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title><%= esc(text("Page.StorageTools.title")) %></title>
<link rel="stylesheet" type="text/css" href=<%= th.getServerPluginCSS() %>>
</head>
<body>
<h1><%= esc(text("Page.StorageTools.title")) %>: <%= esc(type) %> <%= esc(th.getName(serviceUrl, sessionId, type, objId)) %></h1>
<% if (tools.isEmpty()) { %>
<p><%= esc(text("Page.StorageTools.none")) %></p>
<% } else { %>
<ul>
<%     for (String[] tool : tools) { %>
<li><a href="<%= esc(ctx + "/pages/" + tool[0] + ".jsp?" + ctxQuery(request)) %>"><%= esc(text(tool[1])) %></a></li>
<%     } %>
</ul>
<% } %>
</body>
</html>
