<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // First page of adding or modifying an MSA G3 storage system: its address and credentials.
    String typeKey = "Entity.Type.MSAG3Array";
    String instructionsKey = "Page.MSAG3StorageSystem.instructions";
    String nextTask = "MSAG3StorageSystemNextTemp";
%><%@ include file="/WEB-INF/jspf/managerLogin.jspf" %>