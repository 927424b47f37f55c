<%-- The refresh page of the portal pages: the same as Refresh.jsp. --%><%@ include file="/Refresh.jsp" %>
