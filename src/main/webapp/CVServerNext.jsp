<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // Second page of adding or modifying a Command View EVA server: the EVA arrays it manages. The checked
    // arrays go to the StoragePoolAccess task as selectedArray, the others as allAvailArray.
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
<h2><%= esc(text("Entity.Type.CommandViewEVA")) %></h2>
<% if (setup == null) { %>
<%= noSetupSession(ctx) %>
<% } else {
    String available = setup.getAvailableEVAArrays();
    String selected = setup.getSelectedEVAArrays();
    List<String> selectedArrays = items(selected);
    List<String> arrays = items(available);
    for (String array : selectedArrays) {
        if (!arrays.contains(array)) {
            arrays.add(array);
        }
    }
%>
<p><%= esc(text("Page.CVServerNext.instructions")) %> (<%= esc(setup.getHostName()) %>)</p>
<script>
// Writes the checked boxes of the given class into the "selected" field and the others into the "available" field.
function splitSelection(form, boxClass, availableField, selectedField) {
    var boxes = document.querySelectorAll("input." + boxClass), available = [], selected = [];
    for (var i = 0; i < boxes.length; i++) {
        (boxes[i].checked ? selected : available).push(boxes[i].value);
    }
    form.elements[availableField].value = available.join(",");
    form.elements[selectedField].value = selected.join(",");
}
</script>
<form method="get" action="<%= ctx %>/pages/<%= prefix %>StoragePoolAccess.jsp"
      onsubmit="splitSelection(this, 'evaArray', 'allAvailArray', 'selectedArray')">
<%= ctxFields(request) %>
<% if (pageAction != null) { %><input type="hidden" name="pageAction" value="<%= esc(pageAction.trim()) %>"><% } %>
<input type="hidden" name="entityType" value="<%= esc(text("Entity.Type.CommandViewEVA")) %>">
<input type="hidden" name="allAvailArray" value="<%= esc(available) %>">
<input type="hidden" name="selectedArray" value="<%= esc(selected) %>">
<h3><%= esc(text("Page.CVServerNext.arrays")) %></h3>
<% if (arrays.isEmpty()) { %>
<p><%= esc(text("Page.CVServerNext.noArrays")) %></p>
<% }
   for (int i = 0; i < arrays.size(); i++) { %>
<div><input type="checkbox" class="evaArray" id="array<%= i %>" value="<%= esc(arrays.get(i)) %>"<%= selectedArrays.contains(arrays.get(i)) ? " checked" : "" %>>
<label for="array<%= i %>"><%= esc(arrays.get(i)) %></label></div>
<% } %>
<p>
<a href="<%= esc(ctx + "/pages/" + prefix + "CVServerNextPrevious.jsp?" + sessionQuery) %>"><%= esc(text("Common.back")) %></a>
<input type="submit" value="<%= esc(text("Common.next")) %>">
<a href="<%= esc(ctx + "/pages/SetupMain.jsp?" + sessionQuery) %>"><%= esc(text("Common.cancel")) %></a>
</p>
</form>
<% } %>
</body>
</html>
