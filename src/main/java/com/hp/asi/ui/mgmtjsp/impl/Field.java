package com.hp.asi.ui.mgmtjsp.impl;

/**
 * One cell of a {@link Record}: a display text, which may be null, and for a link cell the id
 * and type label (a TYPE_* label of TableHelper) of the object it names.
 */
public class Field {

    private final String value;
    private final String id;
    private final String type;

    /** A plain text cell. */
    public Field(String value) {
        this(null, null, value);
    }

    /** A link cell naming the object with the given id and type label. */
    public Field(String id, String type, String value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    /** The display text, or null for an empty cell. */
    public String getValue() {
        return value;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** True when the cell names an object (it has both an id and a type label). */
    public boolean isLink() {
        return id != null && type != null;
    }
}
