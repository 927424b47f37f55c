package com.hp.asi.core.util;

import com.hp.asi.core.api.common.Severity;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes the application's log entries through java.util.logging (logger "com.hp.asi").
 * The callers log from inside catch blocks, so nothing here throws.
 */
public final class LoggingHelper {

    private static final Logger LOGGER = Logger.getLogger("com.hp.asi");

    private LoggingHelper() {
    }

    /**
     * Logs a message.
     *
     * @param severity how serious the entry is
     * @param summary short text of the entry
     * @param detail longer text of the entry
     * @param residualAttributes further text, or null
     */
    public static void log(Severity severity, String summary, String detail, String residualAttributes) {
        write(severity, summary, detail, residualAttributes, null);
    }

    /**
     * Logs an exception with its stack trace.
     *
     * @param severity how serious the entry is
     * @param summary short text of the entry
     * @param detail longer text of the entry
     * @param thrown the exception caught
     */
    public static void logException(Severity severity, String summary, String detail, Throwable thrown) {
        write(severity, summary, detail, null, thrown);
    }

    /**
     * Logs an exception with its stack trace as an error.
     *
     * @param summary text of the entry
     * @param thrown the exception caught
     */
    public static void logException(String summary, Throwable thrown) {
        write(Severity.ERROR, summary, null, null, thrown);
    }

    /**
     * Logs a throwable with its stack trace.
     *
     * @param severity how serious the entry is
     * @param summary short text of the entry
     * @param detail longer text of the entry
     * @param thrown the throwable caught
     */
    public static void logThrowable(Severity severity, String summary, String detail, Throwable thrown) {
        write(severity, summary, detail, null, thrown);
    }

    private static void write(Severity severity, String summary, String detail, String residualAttributes,
            Throwable thrown) {
        Level level = toLevel(severity);
        if (!LOGGER.isLoggable(level)) {
            return;
        }
        StringBuilder text = new StringBuilder(String.valueOf(summary));
        if (detail != null && !detail.equals(summary)) {
            text.append(" - ").append(detail);
        }
        if (residualAttributes != null) {
            text.append(" [").append(residualAttributes).append("]");
        }
        // No source class or method: the entry names the logger instead of this helper.
        LOGGER.logp(level, null, null, text.toString(), thrown);
    }

    private static Level toLevel(Severity severity) {
        if (severity == null) {
            return Level.INFO;
        }
        switch (severity) {
            case ERROR:
                return Level.SEVERE;
            case DEBUG:
                return Level.FINE;
            default:
                return Level.INFO;
        }
    }
}
