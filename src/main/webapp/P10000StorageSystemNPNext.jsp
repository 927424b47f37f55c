<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Second page of adding or modifying a P10000 storage system when P10000 provisioning is off: what the manager
    // found; no pool access is offered, as the system's pools are not used for provisioning.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String servers = (setup == null) ? null : setup.getP10000Servers();
    String arrayName = (setup == null) ? null : setup.getP10000ArrayName();
    String typeKey = "Entity.Type.P10000Array";
    String system = "P10000StorageSystem";
    boolean poolAccess = false;
%><%@ include file="/WEB-INF/jspf/systemNext.jspf" %>