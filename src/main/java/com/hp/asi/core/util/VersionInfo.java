package com.hp.asi.core.util;

import com.hp.asi.core.impl.operational.ApplicationConfiguration;

/**
 * The program's version, as the settings file states it (key "Application.Version").
 */
public final class VersionInfo {

    private VersionInfo() {
    }

    /**
     * @return the version, such as "1.0.0"
     */
    public static String getSimpleVersion() {
        return ApplicationConfiguration.getProperty("Application.Version");
    }
}
