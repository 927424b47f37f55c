package com.hp.asi.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Text helpers for building pages and links.
 */
public final class HTMLHelper {

    private HTMLHelper() {
    }

    /**
     * Escapes &amp; &lt; &gt; " and ' for HTML text and quoted attributes.
     *
     * @param text the text, or null
     * @return the escaped text; "" for null
     */
    public static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Encodes a text as a URL query value (UTF-8, form encoding: a space becomes "+").
     *
     * @param text the value, or null
     * @return the encoded value; "" for null
     */
    public static String toURLReadyString(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime supports UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
