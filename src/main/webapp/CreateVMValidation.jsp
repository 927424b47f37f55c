<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create VM, step 5: the validation job.
    String wizard = "CreateVM";
    String titleKey = "Page.CreateVMValidation.title";
    String backStep = "CreateVMNames";
%><%@ include file="/WEB-INF/jspf/wizardValidation.jspf" %>