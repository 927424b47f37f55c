<%@ include file="/WEB-INF/jspf/common.jspf" %><!DOCTYPE html>
<html>
<head><title><%= esc(text("Version.link")) %></title></head>
<body>
<h1><%= esc(text("Version.link")) %></h1>
<p><%= esc(new TableHelper().getVersion()) %></p>
<p><a href="javascript:history.back()"><%= esc(text("Common.back")) %></a></p>
</body>
</html>
