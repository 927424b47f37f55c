<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Create datastore, step 1: quantity, capacity, RAID level and the storage pool.
    String wizard = "AddDatastore";
    String titleKey = "Page.AddDatastoreStorage.title";
    String introKey = "Page.AddDatastoreStorage.intro";
    String backStep = null;
%><%@ include file="/WEB-INF/jspf/wizardStorage.jspf" %>