<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create datastore, step 5: what will be created.
    String wizard = "AddDatastore";
    String titleKey = "Page.AddDatastoreSummary.title";
%><%@ include file="/WEB-INF/jspf/wizardSummary.jspf" %>