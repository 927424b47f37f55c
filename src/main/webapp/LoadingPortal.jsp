<%-- The loading page of the setup portal pages: the same as Loading.jsp. --%><%@ include file="/Loading.jsp" %>
