<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Delete volume, step 2: the validation's warnings and results.
    String wizard = "DeleteVolume";
    String titleKey = "Page.DeleteVolumeValidation.title";
    String confirmKey = "Page.DeleteVolumeValidation.confirm";
%><%@ include file="/WEB-INF/jspf/deleteValidation.jspf" %>