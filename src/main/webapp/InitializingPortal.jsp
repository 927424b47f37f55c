<%-- The initializing page of the portal pages: the same as Initializing.jsp. --%><%@ include file="/Initializing.jsp" %>
