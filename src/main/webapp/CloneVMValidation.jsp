<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Clone VM, step 4: the validation job.
    String wizard = "CloneVM";
    String titleKey = "Page.CloneVMValidation.title";
    String backStep = "CloneVMSpecify";
%><%@ include file="/WEB-INF/jspf/wizardValidation.jspf" %>