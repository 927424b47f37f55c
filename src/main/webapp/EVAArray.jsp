<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // First page of adding or modifying an EVA array: the array (evaArray) and the Command View servers that
    // manage it. For the chosen array the checked servers go to the StoragePoolAccess task as selectedCVServer,
    // the others as allAvailCVServer. Servers of the array the bean holds come from its available/selected
    // lists; those of the other arrays from getArrayCVMap, all checked.
    SetupHelper setup = (SetupHelper) session.getAttribute("setupBean");
    String pageAction = request.getParameter("pageAction");
    boolean modify = pageAction != null && pageAction.trim().equals("Modify");
    String prefix = modify ? "Modify" : "";
    String sessionQuery = "sessionId=" + enc(request.getParameter("sessionId"));
    String title = text(modify ? "Common.modifyTitle" : "Common.addTitle");
%><!DOCTYPE html>
<html>
<head><title><%= esc(title) %></title></head>
<body>
<h1><%= esc(title) %></h1>
<h2><%= esc(text("Entity.Type.EVAArray")) %></h2>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    String current = request.getParameter("evaArray");
    if (current == null || current.trim().isEmpty() || current.equals("null")) {
        current = setup.getEVAArrayName();
    }
    current = (current == null) ? "" : current.trim();
    String availableCVs = setup.getAvailableCVs();
    String selectedCVs = setup.getSelectedCVs();
    List<String> selectedServers = items(selectedCVs);
    List<String> currentServers = items(availableCVs);
    for (String server : selectedServers) {
        if (!currentServers.contains(server)) {
            currentServers.add(server);
        }
    }
    List<String> arrays = new ArrayList<String>();
    Map<String, ArrayList<String>> arrayServers = null;
    if (modify) {
        arrays.add(current);
    } else {
        arrays = items(setup.getEVAArrays());
        arrayServers = setup.getArrayCVMap();
    }
    boolean currentListed = arrays.contains(current);
%>
<p><%= esc(text("Page.EVAArray.instructions")) %></p>
<script>
// Writes the checked servers of the chosen array into selectedCVServer and its other servers into allAvailCVServer.
function splitServers(form) {
    var chosen = form.querySelector("input[name=evaArray]:checked") || form.querySelector("input[name=evaArray]");
    var array = chosen ? chosen.value : "";
    var boxes = form.querySelectorAll("input.cvServer"), available = [], selected = [];
    for (var i = 0; i < boxes.length; i++) {
        if (boxes[i].getAttribute("data-array") === array) {
            (boxes[i].checked ? selected : available).push(boxes[i].value);
        }
    }
    form.elements["allAvailCVServer"].value = available.join(",");
    form.elements["selectedCVServer"].value = selected.join(",");
}
</script>
<form method="get" action="<%= ctx %>/pages/<%= prefix %>StoragePoolAccess.jsp" onsubmit="splitServers(this)">
<%= ctxFields(request) %>
<% if (pageAction != null) { %><input type="hidden" name="pageAction" value="<%= esc(pageAction.trim()) %>"><% } %>
<input type="hidden" name="entityType" value="<%= esc(text("Entity.Type.EVAArray")) %>">
<input type="hidden" name="allAvailCVServer" value="<%= esc(availableCVs) %>">
<input type="hidden" name="selectedCVServer" value="<%= esc(selectedCVs) %>">
<% if (modify) { %><input type="hidden" name="evaArray" value="<%= esc(current) %>"><% } %>
<% if (arrays.isEmpty()) { %>
<p><%= esc(text("Page.EVAArray.noArrays")) %></p>
<% }
   for (int i = 0; i < arrays.size(); i++) {
       String array = arrays.get(i);
       boolean chosen = array.equals(current) || (!currentListed && i == 0);
       List<String> servers;
       if (array.equals(current)) {
           servers = currentServers;
       } else if (arrayServers != null && arrayServers.get(array) != null) {
           servers = arrayServers.get(array);
       } else {
           servers = new ArrayList<String>();
       }
%>
<fieldset>
<legend><% if (modify) { %><%= esc(text("Page.EVAArray.array")) %> <%= esc(array) %><% } else { %><input type="radio" name="evaArray" id="array<%= i %>" value="<%= esc(array) %>"<%= chosen ? " checked" : "" %>>
<label for="array<%= i %>"><%= esc(text("Page.EVAArray.array")) %> <%= esc(array) %></label><% } %></legend>
<%= esc(text("Page.EVAArray.servers")) %>
<%     for (int k = 0; k < servers.size(); k++) {
           String server = servers.get(k);
           boolean checked = array.equals(current) ? selectedServers.contains(server) : true;
%>
<div><input type="checkbox" class="cvServer" data-array="<%= esc(array) %>" id="server<%= i %>_<%= k %>" value="<%= esc(server) %>"<%= checked ? " checked" : "" %>>
<label for="server<%= i %>_<%= k %>"><%= esc(server) %></label></div>
<%     } %>
</fieldset>
<% } %>
<p>
<% if (!modify) { %><a href="<%= esc(ctx + "/pages/SelectType.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a><% } %>
<% if (!arrays.isEmpty()) { %><input type="submit" value="<%= esc(text("Common.next")) %>"><% } %>
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
