package com.hp.asi.ui.mgmtjsp.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a {@link Table}: a key (the row's entity name, which may be null) and one
 * {@link Field} per column, added in column order.
 */
public class Record {

    private final String key;
    private final List<Field> fields;

    /**
     * @param key the row's key, written as the row's entId
     * @param fieldCount number of fields the row will hold (the table's column count)
     */
    public Record(String key, int fieldCount) {
        this.key = key;
        this.fields = new ArrayList<Field>(fieldCount);
    }

    /** Adds a plain text field; null means an empty cell. */
    public void addField(String value) {
        fields.add(new Field(value));
    }

    /** Adds a link field naming the object with the given id and type label. */
    public void addField(String id, String type, String value) {
        fields.add(new Field(id, type, value));
    }

    public String getKey() {
        return key;
    }

    public List<Field> getFields() {
        return fields;
    }
}
