<%-- First P10000 page when P10000 provisioning is off (-DEnable.P10000.Provisioning=false, the default): the
     same address and credentials form as P10000StorageSystem.jsp; the next step shows P10000StorageSystemNPNext.jsp. --%><%@ include file="/P10000StorageSystem.jsp" %>
