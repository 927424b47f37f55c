package com.hp.asi.ui.mgmtlogic.impl;

import java.io.Serializable;

/**
 * One storage system or array manager that the management server manages: its name and its
 * type (one of the entity type labels).
 */
public class Entity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String type;

    public Entity(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
