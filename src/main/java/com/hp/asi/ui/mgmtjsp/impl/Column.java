package com.hp.asi.ui.mgmtjsp.impl;

/**
 * One column of a {@link Table}: the header text, its width in pixels and the tooltip shown on
 * the header ("" for none).
 */
public class Column {

    private final String title;
    private final int width;
    private final String tooltip;

    /**
     * @param title header text
     * @param width column width in pixels
     * @param type type of the column's values (every caller passes String.class; the text
     *        rendering does not use it, so it is not kept)
     * @param tooltip tooltip of the header, or "" for none
     */
    public Column(String title, int width, Class<?> type, String tooltip) {
        this.title = title;
        this.width = width;
        this.tooltip = tooltip;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public String getTooltip() {
        return tooltip;
    }
}
