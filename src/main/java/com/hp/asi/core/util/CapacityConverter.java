package com.hp.asi.core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Turns raw capacities (bytes) and port speeds (bits per second) into display text with a unit,
 * such as "1.50 GB" or "4 Gbps".
 */
public final class CapacityConverter {

    /** Capacity units, each 1024 times the one before; TableDataComparator reads them back. */
    static final String[] CAPACITY_UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    static final int CAPACITY_STEP = 1024;

    /** Speed units, each 1000 times the one before; TableDataComparator reads them back. */
    static final String[] SPEED_UNITS = {"bps", "Kbps", "Mbps", "Gbps", "Tbps"};

    static final int SPEED_STEP = 1000;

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
        return withUnit(bytes, CAPACITY_STEP, CAPACITY_UNITS, "0.00");
    }

    /**
     * Formats a port speed in bits per second with the largest unit (steps of 1000) that keeps
     * the number at 1 or more, with at most two decimals; for example 4000000000 gives "4 Gbps".
     *
     * @param bitsPerSecond the speed in bits per second
     * @return the speed with its unit
     */
    public static String convertSpeed(long bitsPerSecond) {
        return withUnit(bitsPerSecond, SPEED_STEP, SPEED_UNITS, "0.##");
    }

    /**
     * Divides the value by step while it stays at step or more (up to the last unit) and prints
     * it with the pattern and its unit; a value left in the first unit is printed whole.
     */
    private static String withUnit(double value, int step, String[] units, String pattern) {
        int unit = 0;
        while (Math.abs(value) >= step && unit < units.length - 1) {
            value = value / step;
            unit++;
        }
        return format((unit == 0) ? "0" : pattern, value) + " " + units[unit];
    }

    private static String format(String pattern, double value) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }
}
