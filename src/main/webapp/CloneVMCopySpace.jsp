<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Clone VM, step 2: the copy space pool.
    String titleKey = "Page.CloneVMCopySpace.title";
    String nextStep = "CloneVMSpecify";
    String backStep = "CloneVMSelection";
    boolean clone = true;
%><%@ include file="/WEB-INF/jspf/wizardCopySpace.jspf" %>