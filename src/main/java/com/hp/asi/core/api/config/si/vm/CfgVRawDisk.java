package com.hp.asi.core.api.config.si.vm;

import java.io.Serializable;

/**
 * A raw disk (raw device mapping candidate) visible to a host.
 */
public class CfgVRawDisk implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public CfgVRawDisk() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
