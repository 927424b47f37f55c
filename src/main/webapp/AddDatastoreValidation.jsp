<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create datastore, step 4: the validation job.
    String wizard = "AddDatastore";
    String titleKey = "Page.AddDatastoreValidation.title";
    String backStep = "AddDatastoreNames";
%><%@ include file="/WEB-INF/jspf/wizardValidation.jspf" %>