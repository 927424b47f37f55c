<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // The servlet sends the first pass of a page here as Loading.jsp?!endPage=pages/X.jsp?<query>&redirected=true.
    // The !endPage value holds its own '?' and '&', so it is taken from the raw query string.
    String endPage = rawTail(request, "endPage");
    while (endPage != null && endPage.startsWith("/")) {
        endPage = endPage.substring(1);
    }
    if (endPage != null && !endPage.isEmpty()) {
        response.sendRedirect(ctx + "/" + endPage);
        return;
    }
%><!DOCTYPE html>
<html>
<head><title><%= esc(text("Page.Loading.title")) %></title></head>
<body>
<p><%= esc(text("Page.Loading.text")) %></p>
</body>
</html>
