<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create VM from a template, step 2: the new datastores for the VMs.
    String wizard = "CreateVM";
    String titleKey = "Page.CreateVMStorage.title";
    String introKey = "Page.CreateVMStorage.intro";
    String backStep = "CreateVMSpecify";
%><%@ include file="/WEB-INF/jspf/wizardStorage.jspf" %>