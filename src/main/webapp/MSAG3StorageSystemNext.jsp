<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Second page of adding or modifying an MSA G3 storage system: what the manager found.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String servers = (setup == null) ? null : setup.getMSAG3Servers();
    String arrayName = (setup == null) ? null : setup.getMSAG3ArrayName();
    String typeKey = "Entity.Type.MSAG3Array";
    String system = "MSAG3StorageSystem";
    boolean poolAccess = true;
%><%@ include file="/WEB-INF/jspf/systemNext.jspf" %>