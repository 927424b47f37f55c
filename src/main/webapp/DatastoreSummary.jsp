<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Capacity figures of a datastore (moref).
    String summaryPage = "DatastoreSummary";
    String titleKey = "Page.DatastoreSummary.title";
%><%@ include file="/WEB-INF/jspf/capacitySummary.jspf" %>