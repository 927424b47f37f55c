<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create datastore, step 2: the copy space pool.
    String titleKey = "Page.AddDatastoreCopySpace.title";
    String nextStep = "AddDatastoreNames";
    String backStep = "AddDatastoreStorage";
    boolean clone = false;
%><%@ include file="/WEB-INF/jspf/wizardCopySpace.jspf" %>