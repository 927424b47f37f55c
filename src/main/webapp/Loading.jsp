<%@ include file="/WEB-INF/jspf/common.jspf" %><%
    // The servlet sends the first pass of a page here as Loading.jsp?!endPage=pages/X.jsp?<query>&redirected=true.
    // The !endPage value holds its own '?' and '&', so it is taken from the raw query string (everything after
    // "!endPage="), not from getParameter, which would cut it at the first '&'.
    String endPage = null;
    String query = request.getQueryString();
    if (query != null) {
        int at = query.indexOf("!endPage=");
        int length = "!endPage=".length();
        if (at < 0) {
            at = query.indexOf("%21endPage=");
            length = "%21endPage=".length();
        }
        if (at >= 0) {
            endPage = query.substring(at + length);
            while (endPage.startsWith("/")) {
                endPage = endPage.substring(1);
            }
        }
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
