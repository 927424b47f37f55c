package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.util.HTMLHelper;

import java.util.List;

/**
 * Renders a {@link Table} as the inner markup of an HTML table (colgroup, thead, tbody), in the
 * same form as TableHelper's hand-built lists (getAllVMs, getAllDatastores, getAllHosts). A JSP
 * places the result between its own table tags.
 */
public class HTMLTableRenderer {

    private HTMLTableRenderer() {
    }

    /**
     * Renders the table. Every text is HTML-escaped; a null field is written as nullText, which is
     * inserted as given (e.g. "&amp;nbsp;").
     *
     * @param table the table to render
     * @param nullText markup written for a null field
     * @return colgroup, thead and tbody markup
     */
    public static String renderTable(Table table, String nullText) {
        StringBuilder html = new StringBuilder();

        List<Column> columns = table.getColumns();
        html.append("<colgroup>");
        for (int i = 0; i < columns.size(); i++) {
            html.append("<col class=\"col\" />");
        }
        html.append("</colgroup>");

        html.append("<thead><tr id=\"").append(HTMLHelper.escapeHtml(table.getHeaderId())).append("\">");
        for (Column column : columns) {
            html.append("<th width=").append(column.getWidth()).append("px><div");
            String tooltip = column.getTooltip();
            if (tooltip != null && !tooltip.isEmpty()) {
                html.append(" title=\"").append(HTMLHelper.escapeHtml(tooltip)).append("\"");
            }
            html.append(" class=\"ellipsis\">").append(HTMLHelper.escapeHtml(column.getTitle())).append("</div></th>");
        }
        html.append("</tr></thead>");

        html.append("<tbody>");
        for (Record record : table.getRecords()) {
            html.append("<tr entId=\"").append(HTMLHelper.escapeHtml(record.getKey())).append("\">");
            List<Field> fields = record.getFields();
            for (int j = 0; j < fields.size(); j++) {
                Field field = fields.get(j);
                if (j == fields.size() - 1) {
                    html.append("<td class=\"last-child\">");
                } else {
                    html.append("<td>");
                }
                html.append("<div class=\"ellipsis\"");
                if (field.isLink()) {
                    html.append(" id=\"type:").append(HTMLHelper.escapeHtml(field.getType()))
                            .append(",id:").append(HTMLHelper.escapeHtml(field.getId())).append("\"")
                            .append(" onContextMenu=\"showContextMenu();return false;\"");
                }
                html.append(">");
                if (field.getValue() == null) {
                    html.append(nullText);
                } else {
                    html.append(HTMLHelper.escapeHtml(field.getValue()));
                }
                html.append("</div></td>");
            }
            html.append("</tr>");
        }
        html.append("</tbody>");

        return html.toString();
    }

    /**
     * Renders the wide "view all" tables (VM to volumes). The markup is the same as
     * {@link #renderTable(Table, String)}; the page shows it in full width.
     *
     * @param table the table to render
     * @param nullText markup written for a null field
     * @return colgroup, thead and tbody markup
     */
    public static String renderViewAllTable(Table table, String nullText) {
        return renderTable(table, nullText);
    }
}
