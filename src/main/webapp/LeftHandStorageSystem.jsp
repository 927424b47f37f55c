<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // First page of adding or modifying a LeftHand storage system: its address and credentials.
    String typeKey = "Entity.Type.LeftHandArray";
    String instructionsKey = "Page.LeftHandStorageSystem.instructions";
    String nextTask = "LeftHandStorageSystemNextTemp";
%><%@ include file="/WEB-INF/jspf/managerLogin.jspf" %>