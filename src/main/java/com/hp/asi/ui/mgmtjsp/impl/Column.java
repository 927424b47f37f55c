package com.hp.asi.ui.mgmtjsp.impl;

/**
 * One column of a {@link Table}: the header text, its width in pixels, the type of its values
 * and the tooltip shown on the header ("" for none).
 */
public class Column {

    private final String title;
    private final int width;
    private final Class<?> type;
    private final String tooltip;

    /**
     * @param title header text
     * @param width column width in pixels
     * @param type type of the column's values (every caller passes String.class)
     * @param tooltip tooltip of the header, or "" for none
     */
    public Column(String title, int width, Class<?> type, String tooltip) {
        this.title = title;
        this.width = width;
        this.type = type;
        this.tooltip = tooltip;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public Class<?> getType() {
        return type;
    }

    public String getTooltip() {
        return tooltip;
    }
}
