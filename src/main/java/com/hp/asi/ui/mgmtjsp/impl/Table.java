package com.hp.asi.ui.mgmtjsp.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.hp.asi.core.util.TableDataComparator;

/**
 * A table built by TableHelper: the id of its header row, its columns and its rows
 * ({@link Record}s, one {@link Field} per column). {@link HTMLTableRenderer} turns it into HTML.
 */
public class Table {

    private final String headerId;
    private final List<Column> columns;
    private final List<Record> records;

    /**
     * @param headerId id of the header row, e.g. "storageDisksHeader"
     * @param columns the columns, in display order
     * @param records the rows
     */
    public Table(String headerId, List<Column> columns, List<Record> records) {
        this.headerId = headerId;
        this.columns = columns;
        this.records = records;
    }

    public String getHeaderId() {
        return headerId;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public List<Record> getRecords() {
        return records;
    }

    /**
     * Orders the records in place by their display texts, the same way the string tables are
     * ordered: with {@link TableDataComparator}, cell by cell from the left (empty cells first,
     * numbers with units by value, then text ignoring case). Equal rows keep their order.
     */
    public void sort() {
        final Comparator<List<String>> comparator = new TableDataComparator();
        Collections.sort(records, new Comparator<Record>() {
            @Override
            public int compare(Record record1, Record record2) {
                return comparator.compare(texts(record1), texts(record2));
            }
        });
    }

    private static List<String> texts(Record record) {
        List<String> texts = new ArrayList<String>(record.getFields().size());
        for (Field field : record.getFields()) {
            texts.add(field.getValue());
        }
        return texts;
    }
}
