<%@ include file="/WEB-INF/jspf/common.jspf" %><%!
    // Parameters of the failed request that a return link passes on again.
    static final String[] CARRIED = { "sessionId", "evaArray", "xpArray", "p9000Array", "entityType" };

    /** Splits a raw query part ("a=1&b=2") into its decoded name/value pairs; the first value of a name wins. */
    static Map<String, String> parseQuery(String query) {
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = (eq < 0) ? pair : pair.substring(0, eq);
            String value = (eq < 0) ? "" : pair.substring(eq + 1);
            try {
                name = java.net.URLDecoder.decode(name, "UTF-8");
                value = java.net.URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // a malformed escape: keep the text as it came
            }
            if (!pairs.containsKey(name)) {
                pairs.put(name, value);
            }
        }
        return pairs;
    }

    /** The part of the raw query after marker and before the last "&message=" (the servlet appends message last). */
    static String after(String query, String marker) {
        int start = query.indexOf(marker);
        if (start < 0) {
            return "";
        }
        start += marker.length();
        int end = query.lastIndexOf("&message=");
        if (end < start) {
            end = query.length();
        }
        return query.substring(start, end);
    }

    static String toQuery(Map<String, String> pairs) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(enc(pair.getKey())).append('=').append(enc(pair.getValue()));
        }
        return sb.toString();
    }
%><%
    String title = request.getParameter("title");
    String message = request.getParameter("message");
    String returnPage = request.getParameter("returnPage");
    String cancelPage = request.getParameter("cancelPage");
    String pageAction = request.getParameter("pageAction");
    String query = (request.getQueryString() == null) ? "" : request.getQueryString();

    boolean close = returnPage != null && returnPage.startsWith("close");
    boolean back = cancelPage != null && cancelPage.startsWith("back");

    // The servlet appends the failed request's own query straight after "returnPage=close" (wizard steps) or
    // "cancelPage=back" (other pages) with no '&' in between, so its first parameter is glued to that value.
    // Those parameters are taken back from the raw query here.
    Map<String, String> carried = new LinkedHashMap<String, String>();
    if (close) {
        carried.putAll(parseQuery(after(query, "returnPage=close")));
    } else if (back) {
        carried.putAll(parseQuery(after(query, "cancelPage=back")));
    }
    for (String name : new String[] { "title", "message", "returnPage", "cancelPage", "redirected", "null", "" }) {
        carried.remove(name);
    }
    for (String name : (close ? CTX : CARRIED)) {
        if (!carried.containsKey(name) && request.getParameter(name) != null) {
            carried.put(name, request.getParameter(name));
        }
    }
    // The servlet writes a missing value as the text "null".
    carried.values().removeAll(Collections.singleton("null"));

    String returnHref = null;
    if (close) {
        // A wizard step failed: the wizard is closed by ending the provisioning (EndProvision drops its state).
        Map<String, String> ctxPairs = new LinkedHashMap<String, String>();
        for (String name : CTX) {
            if (carried.containsKey(name)) {
                ctxPairs.put(name, carried.get(name));
            }
        }
        returnHref = ctx + "/pages/EndProvision.jsp?" + toQuery(ctxPairs);
    } else if (returnPage != null && !returnPage.trim().isEmpty()) {
        String target = returnPage.trim();
        while (target.startsWith("/")) {
            target = target.substring(1);
        }
        // The modify steps name the add flow's back step as returnPage and say "Modify" only in pageAction.
        if (pageAction != null && pageAction.trim().equals("Modify") && target.endsWith("Previous")
                && !target.startsWith("Modify")) {
            target = "Modify" + target;
        }
        returnHref = ctx + "/pages/" + target + ".jsp?" + toQuery(carried);
    }

    if (title == null || title.trim().isEmpty()) {
        title = text("Exception.title");
    }
%><!DOCTYPE html>
<html>
<head><title><%= esc(title) %></title></head>
<body>
<h1><%= esc(title) %></h1>
<p><%= esc(message) %></p>
<p>
<% if (returnHref != null) { %>
<a href="<%= esc(returnHref) %>"><%= esc(text(close ? "Common.close" : "Common.ok")) %></a>
<% } %>
<% if (back || returnHref == null) { %>
<a href="javascript:history.back()"><%= esc(text("Common.back")) %></a>
<% } %>
</p>
</body>
</html>
