<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Delete volume, step 1: confirm.
    String wizard = "DeleteVolume";
    String titleKey = "Page.DeleteVolume.title";
    String confirmKey = "Page.DeleteVolume.confirm";
%><%@ include file="/WEB-INF/jspf/deleteConfirm.jspf" %>