<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Pool access of the storage system being added or modified (reached from CVServerNext.jsp and EVAArray.jsp
    // through the StoragePoolAccess task): the pool table of getStoragePoolList(all) and the finish step of the
    // entityType, which reads poolAccess as "<array>:<pool>:<true|false>,...".
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String pageAction = request.getParameter("pageAction");
    boolean modify = pageAction != null && pageAction.trim().equals("Modify");
    String prefix = modify ? "Modify" : "";
    String entityType = request.getParameter("entityType");
    String evaArray = request.getParameter("evaArray");
    if (evaArray != null && (evaArray.trim().isEmpty() || evaArray.equals("null"))) {
        evaArray = null;
    }
    String all = request.getParameter("all");
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
    String title = text(modify ? "Common.modifyTitle" : "Common.addTitle");

    String finish = null;
    if (text("Entity.Type.CommandViewEVA").equals(entityType)) {
        finish = "CVServerFinish";
    } else if (text("Entity.Type.EVAArray").equals(entityType)) {
        finish = "EVAArrayFinish";
    } else if (text("Entity.Type.LeftHandArray").equals(entityType)) {
        finish = "LeftHandStorageSystemFinish";
    } else if (text("Entity.Type.P10000Array").equals(entityType)) {
        finish = "P10000StorageSystemFinish";
    } else if (text("Entity.Type.MSAG3Array").equals(entityType)) {
        finish = "MSAG3StorageSystemFinish";
    }
    String backQuery = sessionQuery + "&entityType=" + enc(entityType)
            + ((evaArray == null) ? "" : "&evaArray=" + enc(evaArray));
%><!DOCTYPE html>
<html>
<head><title><%= esc(title) %></title></head>
<body>
<h1><%= esc(title) %></h1>
<h2><%= esc(entityType) %></h2>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    String poolList = setup.getStoragePoolList((all == null) ? "false" : all);
%>
<%@ include file="/WEB-INF/jspf/poolAccess.jspf" %>
<form method="get" action="<%= ctx %>/pages/<%= (finish == null) ? "SetupMain" : prefix + finish %>.jsp" onsubmit="collectPoolAccess(this)">
<input type="hidden" name="poolAccess" value="">
<%= ctxFields(request) %>
<% if (pageAction != null) { %><input type="hidden" name="pageAction" value="<%= esc(pageAction.trim()) %>"><% } %>
<input type="hidden" name="entityType" value="<%= esc(entityType) %>">
<% if (evaArray != null) { %><input type="hidden" name="evaArray" value="<%= esc(evaArray) %>"><% } %>
<p>
<a href="<%= esc(ctx + "/pages/" + prefix + "StoragePoolAccessPrevious.jsp?" + backQuery) %>"><%= esc(text("Common.back")) %></a>
<% if (finish != null) { %><input type="submit" value="<%= esc(text("Common.finish")) %>"><% } %>
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
