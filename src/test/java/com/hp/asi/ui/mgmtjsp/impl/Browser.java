package com.hp.asi.ui.mgmtjsp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the running web app as a browser does: one cookie jar, and redirects followed by hand,
 * because the servlet writes raw spaces and other characters into its Location headers. Also reads
 * pages as the integration tests need: links, forms, sections and text.
 */
public class Browser {

    /** Where the integration run started the web app (set by the failsafe configuration). */
    public static final String BASE = System.getProperty("it.base", "http://localhost:18080/mgmt");

    /** The web app's context path, e.g. "/mgmt". */
    public static final String CONTEXT = URI.create(BASE).getPath();

    private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
            .followRedirects(HttpClient.Redirect.NEVER).connectTimeout(Duration.ofSeconds(10)).build();

    /** The page a request ended on: its address (without the base) and its body. */
    public static class Page {
        public final String url;
        public final int status;
        public final String body;

        Page(String url, int status, String body) {
            this.url = url;
            this.status = status;
            this.body = body;
        }

        /** The page's file name, e.g. "SetupMain.jsp". */
        public String name() {
            String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
            return path.substring(path.lastIndexOf('/') + 1);
        }

        @Override
        public String toString() {
            return status + " " + url;
        }
    }

    /** Opens a path below the context (e.g. "pages/Login.jsp?x=1") and follows every redirect. */
    public Page open(String path) throws Exception {
        String url = BASE + "/" + path;
        for (int i = 0; i < 20; i++) {
            HttpRequest request = HttpRequest.newBuilder(URI.create(clean(url))).timeout(Duration.ofSeconds(60)).GET().build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            String location = response.headers().firstValue("Location").orElse(null);
            if (response.statusCode() / 100 != 3 || location == null) {
                return new Page(url.substring(BASE.length()), response.statusCode(), response.body());
            }
            url = location.startsWith("/") ? BASE.substring(0, BASE.indexOf('/', 8)) + location : location;
        }
        throw new IllegalStateException("too many redirects at " + url);
    }

    /** Percent-encodes the characters that a URI may not hold but the servlet writes as they are. */
    static String clean(String url) {
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c <= ' ' || c >= 127 || "\"<>\\^`{|}".indexOf(c) >= 0) {
                for (byte b : String.valueOf(c).getBytes(StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---- reading pages ----

    /** Checks that the request ended, without error, on the page with this file name. */
    public static void assertPage(String name, Page page) {
        assertEquals(200, page.status, page.toString());
        assertEquals(name, page.name(), page + "\n" + page.body);
    }

    /** The target (below the context) of the first link with this text. */
    public static String link(Page page, String text) {
        return link(page, text, null);
    }

    /** The target (below the context) of the first link with this text whose address holds the fragment (if not null). */
    public static String link(Page page, String text, String fragment) {
        Matcher m = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(page.body);
        while (m.find()) {
            String href = unescape(m.group(1));
            if (fragment == null || href.contains(fragment)) {
                return below(href);
            }
        }
        throw new AssertionError("no link " + text + " (" + fragment + ") on " + page + "\n" + page.body);
    }

    /** An address of the web app as a path below the context. */
    public static String below(String href) {
        assertTrue(href.startsWith(CONTEXT + "/"), href);
        return href.substring(CONTEXT.length() + 1);
    }

    /** The visible text of some markup, tags and &amp;nbsp; as single spaces. */
    public static String text(String html) {
        return unescape(html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ")).replaceAll("\\s+", " ");
    }

    /** The markup from a heading (h1-h3) with this text up to the next heading. */
    public static String section(Page page, String heading) {
        Matcher m = Pattern.compile("<h[123]>" + Pattern.quote(heading) + "</h[123]>").matcher(page.body);
        assertTrue(m.find(), "no section " + heading + " on " + page);
        int end = page.body.indexOf("<h", m.end());
        return page.body.substring(m.end(), end < 0 ? page.body.length() : end);
    }

    public static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    public static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A form as the browser sends it: its action and its fields with the values the page gave them. */
    public static final class Form {
        public final String action;
        public final Map<String, String> fields = new LinkedHashMap<>();

        Form(String action) {
            this.action = action;
        }

        /** Gives a field of the form (one the page has) a value, as the user or the page's script does. */
        public Form set(String name, String value) {
            assertTrue(fields.containsKey(name), "the form to " + action + " has no field " + name + ": " + fields);
            fields.put(name, value);
            return this;
        }

        /** The address the form sends, below the context. */
        public String url() {
            List<String> pairs = new ArrayList<>();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                pairs.add(enc(field.getKey()) + "=" + enc(field.getValue()));
            }
            return action + "?" + String.join("&", pairs);
        }
    }

    /**
     * The page's (first) form: hidden, text and password fields, checked radio buttons and selected (else first)
     * options. Check boxes are left out: the pages' scripts send them in other fields.
     */
    public static Form form(Page page) {
        Matcher f = Pattern.compile("<form [^>]*action=\"([^\"]*)\"[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(page.body);
        assertTrue(f.find(), "no form on " + page + "\n" + page.body);
        Form form = new Form(below(unescape(f.group(1))));
        Matcher input = Pattern.compile("<input\\b([^>]*)>").matcher(f.group(2));
        while (input.find()) {
            String attributes = input.group(1);
            String type = attribute(attributes, "type");
            String name = attribute(attributes, "name");
            if (name == null || "checkbox".equals(type) || "submit".equals(type)
                    || ("radio".equals(type) && !attributes.contains(" checked"))) {
                continue;
            }
            String value = attribute(attributes, "value");
            form.fields.put(name, value == null ? "" : value);
        }
        Matcher select = Pattern.compile("<select[^>]*name=\"([^\"]*)\"[^>]*>(.*?)</select>", Pattern.DOTALL).matcher(f.group(2));
        while (select.find()) {
            Matcher option = Pattern.compile("<option value=(?:\"([^\"]*)\"|([^\\s>]+))( selected)?").matcher(select.group(2));
            String value = null;
            while (option.find()) {
                if (value == null || option.group(3) != null) {
                    value = unescape(option.group(1) != null ? option.group(1) : option.group(2));
                }
            }
            form.fields.put(select.group(1), value == null ? "" : value);
        }
        return form;
    }

    private static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile("(?:^|\\s)" + name + "=(?:\"([^\"]*)\"|([^\\s\"]+))").matcher(attributes);
        return m.find() ? unescape(m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }
}
