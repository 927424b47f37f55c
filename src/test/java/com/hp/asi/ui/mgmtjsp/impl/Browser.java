package com.hp.asi.ui.mgmtjsp.impl;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * Drives the running web app as a browser does: one cookie jar, and redirects followed by hand,
 * because the servlet writes raw spaces and other characters into its Location headers.
 */
public class Browser {

    /** Where the integration run started the web app (set by the failsafe configuration). */
    public static final String BASE = System.getProperty("it.base", "http://localhost:18080/mgmt");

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
                for (byte b : String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    sb.append('%').append(String.format("%02X", b & 0xff));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
