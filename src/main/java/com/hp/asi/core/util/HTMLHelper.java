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
