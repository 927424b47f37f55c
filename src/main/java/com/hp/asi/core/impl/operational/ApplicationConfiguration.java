package com.hp.asi.core.impl.operational;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application's settings, read from the properties file "application.properties" at the
 * root of the class path (src/main/resources). The file is read on every call.
 */
public final class ApplicationConfiguration {

    private static final String SETTINGS_FILE = "application.properties";

    private ApplicationConfiguration() {
    }

    /**
     * @param key the setting's name
     * @return the setting's value, or null when the file does not have the key
     */
    public static String getProperty(String key) {
        Properties settings = new Properties();
        try (InputStream in = ApplicationConfiguration.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
            if (in == null) {
                LoggingHelper.log(Severity.ERROR, "Settings file " + SETTINGS_FILE + " not found",
                        "Settings file " + SETTINGS_FILE + " is not on the class path", key);
                return null;
            }
            settings.load(in);
        } catch (IOException e) {
            LoggingHelper.logException(Severity.ERROR, "Cannot read settings file " + SETTINGS_FILE,
                    "Cannot read settings file " + SETTINGS_FILE + " for key " + key, e);
            return null;
        }
        return settings.getProperty(key);
    }
}
