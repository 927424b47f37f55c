<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // First page of adding or modifying a Command View EVA server: its address and credentials.
    String typeKey = "Entity.Type.CommandViewEVA";
    String instructionsKey = "Page.CVServer.instructions";
    String nextTask = "CVServerNextTemp";
%><%@ include file="/WEB-INF/jspf/managerLogin.jspf" %>