<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create VM, step 6: what will be created.
    String wizard = "CreateVM";
    String titleKey = "Page.CreateVMSummary.title";
%><%@ include file="/WEB-INF/jspf/wizardSummary.jspf" %>