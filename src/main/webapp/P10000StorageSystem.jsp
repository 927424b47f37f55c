<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // First page of adding or modifying a P10000 storage system: its address and credentials.
    String typeKey = "Entity.Type.P10000Array";
    String instructionsKey = "Page.P10000StorageSystem.instructions";
    String nextTask = "P10000StorageSystemNextTemp";
%><%@ include file="/WEB-INF/jspf/managerLogin.jspf" %>