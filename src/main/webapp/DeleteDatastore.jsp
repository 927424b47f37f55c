<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Delete datastore, step 1: confirm.
    String wizard = "DeleteDatastore";
    String titleKey = "Page.DeleteDatastore.title";
    String confirmKey = "Page.DeleteDatastore.confirm";
%><%@ include file="/WEB-INF/jspf/deleteConfirm.jspf" %>