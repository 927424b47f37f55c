<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Adding or modifying an XP array: the discovered arrays (xpArray) and the manager's address and credentials.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String typeKey = "Entity.Type.XPArray";
    String system = "XPArray";
    String arrayParam = "xpArray";
    String instructionsKey = "Page.XPArray.instructions";
    String beanArrayName = (setup == null) ? null : setup.getXPArrayName();
    String discovered = (setup == null) ? null : setup.getXPArrays();
%><%@ include file="/WEB-INF/jspf/discoveredArray.jspf" %>