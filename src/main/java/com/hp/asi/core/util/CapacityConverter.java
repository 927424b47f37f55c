package com.hp.asi.core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Turns raw capacities (bytes) and port speeds (bits per second) into display text with a unit,
 * such as "1.50 GB" or "4 Gbps".
 */
public final class CapacityConverter {

    private static final String[] CAPACITY_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    private static final String[] SPEED_UNITS = {"bps", "Kbps", "Mbps", "Gbps", "Tbps"};

    private CapacityConverter() {
    }

    /**
     * Formats a capacity in bytes with the largest unit (steps of 1024) that keeps the number at
     * 1 or more, with two decimals; for example 1610612736 gives "1.50 GB" and 0 gives "0 B".
     *
     * @param bytes the capacity in bytes
     * @return the capacity with its unit
     */
    public static String convertCapacity(double bytes) {
        int unit = 0;
        double value = bytes;
        while (Math.abs(value) >= 1024 && unit < CAPACITY_UNITS.length - 1) {
            value = value / 1024;
            unit++;
        }
        String pattern = (unit == 0) ? "0" : "0.00";
        return format(pattern, value) + " " + CAPACITY_UNITS[unit];
    }

    /**
     * Formats a port speed in bits per second with the largest unit (steps of 1000) that keeps
     * the number at 1 or more, with at most two decimals; for example 4000000000 gives "4 Gbps".
     *
     * @param bitsPerSecond the speed in bits per second
     * @return the speed with its unit
     */
    public static String convertSpeed(long bitsPerSecond) {
        int unit = 0;
        double value = bitsPerSecond;
        while (Math.abs(value) >= 1000 && unit < SPEED_UNITS.length - 1) {
            value = value / 1000;
            unit++;
        }
        return format("0.##", value) + " " + SPEED_UNITS[unit];
    }

    private static String format(String pattern, double value) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }
}
