<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Delete datastore, step 2: the validation's warnings and results.
    String wizard = "DeleteDatastore";
    String titleKey = "Page.DeleteDatastoreValidation.title";
    String confirmKey = "Page.DeleteDatastoreValidation.confirm";
%><%@ include file="/WEB-INF/jspf/deleteValidation.jspf" %>