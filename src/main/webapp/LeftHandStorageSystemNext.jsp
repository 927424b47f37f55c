<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Second page of adding or modifying a LeftHand storage system: what the manager found.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String servers = (setup == null) ? null : setup.getLeftHandServers();
    String arrayName = (setup == null) ? null : setup.getLeftHandArrayName();
    String typeKey = "Entity.Type.LeftHandArray";
    String system = "LeftHandStorageSystem";
    boolean poolAccess = true;
%><%@ include file="/WEB-INF/jspf/systemNext.jspf" %>