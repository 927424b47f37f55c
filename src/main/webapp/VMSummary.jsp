<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Capacity figures of a virtual machine (moref).
    String summaryPage = "VMSummary";
    String titleKey = "Page.VMSummary.title";
%><%@ include file="/WEB-INF/jspf/capacitySummary.jspf" %>