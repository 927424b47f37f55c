<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Shown instead of StorageSummaryHealth.jsp while the management server prepopulates.
    String titleKey = "Page.StorageSummaryHealth.title";
%><%@ include file="/WEB-INF/jspf/summaryInitializing.jspf" %>