<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Clone VM, step 5: what will be created.
    String wizard = "CloneVM";
    String titleKey = "Page.CloneVMSummary.title";
%><%@ include file="/WEB-INF/jspf/wizardSummary.jspf" %>