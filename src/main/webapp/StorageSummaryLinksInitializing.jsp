<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Shown instead of StorageSummaryLinks.jsp while the management server prepopulates.
    String titleKey = "Page.StorageSummaryLinks.title";
%><%@ include file="/WEB-INF/jspf/summaryInitializing.jspf" %>