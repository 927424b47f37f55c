package com.hp.asi.core.impl.operational;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The application's settings, read from the properties file "application.properties" at the
 * root of the class path (src/main/resources). The file is read once, when the class is first
 * used; it ships inside the web app and does not change while the app runs.
 */
public final class ApplicationConfiguration {

    private static final String SETTINGS_FILE = "application.properties";

    private static final Properties SETTINGS = load();

    private ApplicationConfiguration() {
    }

    /**
     * @param key the setting's name
     * @return the setting's value, or null when the file does not have the key (or could not be
     *         read)
     */
    public static String getProperty(String key) {
        return SETTINGS.getProperty(key);
    }

    /** The settings file's entries; none when it is missing or unreadable (logged). */
    private static Properties load() {
        Properties settings = new Properties();
        try (InputStream in = ApplicationConfiguration.class.getClassLoader().getResourceAsStream(SETTINGS_FILE)) {
            if (in == null) {
                LoggingHelper.log(Severity.ERROR, "Settings file " + SETTINGS_FILE + " not found",
                        "Settings file " + SETTINGS_FILE + " is not on the class path", null);
            } else {
                settings.load(in);
            }
        } catch (IOException e) {
            LoggingHelper.logException(Severity.ERROR, "Cannot read settings file " + SETTINGS_FILE,
                    "Cannot read settings file " + SETTINGS_FILE, e);
            settings.clear();
        }
        return settings;
    }
}
