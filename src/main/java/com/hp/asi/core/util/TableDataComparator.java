package com.hp.asi.core.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Orders the rows of a string table (one List&lt;String&gt; per row). Rows are compared cell by
 * cell: first the columns given to the constructor, in that order, then every column from the
 * left. A cell built as "...:rc:name" is compared by its name; "&amp;nbsp;" counts as empty.
 * Empty cells come first, then numbers (also with a unit such as "1.50 GB" or "4 Gbps"),
 * compared by value, then text, compared ignoring case.
 */
public class TableDataComparator implements Comparator<List<String>> {

    private static final String COMPOSITE_SEPARATOR = ":rc:";

    private static final String EMPTY_CELL = "&nbsp;";

    private static final Pattern NUMBER = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*([A-Za-z]*)");

    private static final Map<String, Double> UNIT_FACTORS = new HashMap<String, Double>();

    static {
        addUnits(CapacityConverter.CAPACITY_UNITS, CapacityConverter.CAPACITY_STEP);
        addUnits(CapacityConverter.SPEED_UNITS, CapacityConverter.SPEED_STEP);
        UNIT_FACTORS.put("", 1.0);
    }

    private final int[] sortColumns;

    /**
     * Compares the rows column by column from the left.
     */
    public TableDataComparator() {
        this(new int[0]);
    }

    /**
     * Compares the given columns first, in the given order, then every column from the left.
     *
     * @param sortColumns indexes of the columns to compare first; may be empty
     */
    public TableDataComparator(int[] sortColumns) {
        this.sortColumns = sortColumns.clone();
    }

    @Override
    public int compare(List<String> row1, List<String> row2) {
        for (int column : sortColumns) {
            int result = compareCells(cell(row1, column), cell(row2, column));
            if (result != 0) {
                return result;
            }
        }
        int columns = Math.max(row1.size(), row2.size());
        for (int column = 0; column < columns; column++) {
            int result = compareCells(cell(row1, column), cell(row2, column));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    /** The units that CapacityConverter prints, each worth step times the one before. */
    private static void addUnits(String[] units, int step) {
        for (int i = 0; i < units.length; i++) {
            UNIT_FACTORS.put(units[i], Math.pow(step, i));
        }
    }

    private static String cell(List<String> row, int column) {
        if (column < 0 || column >= row.size() || row.get(column) == null) {
            return "";
        }
        String value = row.get(column);
        int separator = value.lastIndexOf(COMPOSITE_SEPARATOR);
        if (separator >= 0) {
            value = value.substring(separator + COMPOSITE_SEPARATOR.length());
        }
        value = value.trim();
        return EMPTY_CELL.equals(value) ? "" : value;
    }

    private static int compareCells(String value1, String value2) {
        double number1 = toNumber(value1);
        double number2 = toNumber(value2);
        int rank = Integer.compare(rank(value1, number1), rank(value2, number2));
        if (rank != 0) {
            return rank;
        }
        if (!Double.isNaN(number1)) {
            int result = Double.compare(number1, number2);
            if (result != 0) {
                return result;
            }
        }
        int result = String.CASE_INSENSITIVE_ORDER.compare(value1, value2);
        return (result != 0) ? result : value1.compareTo(value2);
    }

    /** 0 for an empty cell, 1 for a number (with or without a unit), 2 for text. */
    private static int rank(String value, double number) {
        if (value.isEmpty()) {
            return 0;
        }
        return Double.isNaN(number) ? 2 : 1;
    }

    /** The value of a number with an optional known unit, or NaN for any other text. */
    private static double toNumber(String value) {
        Matcher matcher = NUMBER.matcher(value);
        if (!matcher.matches()) {
            return Double.NaN;
        }
        Double factor = UNIT_FACTORS.get(matcher.group(2));
        if (factor == null) {
            return Double.NaN;
        }
        return Double.parseDouble(matcher.group(1)) * factor;
    }
}
