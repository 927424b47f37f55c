<%-- The error page of the setup portal pages: the same as Exception.jsp. --%><%@ include file="/Exception.jsp" %>
