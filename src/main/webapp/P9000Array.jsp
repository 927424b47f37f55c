<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Adding or modifying a P9000 array: the discovered arrays (p9000Array) and the manager's address and credentials.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String typeKey = "Entity.Type.P9000Array";
    String system = "P9000Array";
    String arrayParam = "p9000Array";
    String instructionsKey = "Page.P9000Array.instructions";
    String beanArrayName = (setup == null) ? null : setup.getP9000ArrayName();
    String discovered = (setup == null) ? null : setup.getP9000Arrays();
%><%@ include file="/WEB-INF/jspf/discoveredArray.jspf" %>