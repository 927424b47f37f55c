<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create VM from a template, step 3: the copy space pool.
    String titleKey = "Page.CreateVMCopySpace.title";
    String nextStep = "CreateVMNames";
    String backStep = "CreateVMStorage";
    boolean clone = false;
%><%@ include file="/WEB-INF/jspf/wizardCopySpace.jspf" %>