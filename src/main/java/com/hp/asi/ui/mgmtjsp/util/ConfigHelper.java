package com.hp.asi.ui.mgmtjsp.util;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.mgmtjsp.impl.SetupHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;

/**
 * Reads and stores the remote site's array manager details of the site-recovery mode
 * (-DAppName=hpvmwaresrm). They are kept in an XML properties file
 * (java.util.Properties#storeToXML) whose path the settings key "SRM.RemoteSiteDetails.File"
 * names. The entries, the form fields and the map keys are "hostName", "loginName" and
 * "password".
 */
public final class ConfigHelper {

    private static final String FILE_SETTING = "SRM.RemoteSiteDetails.File";

    private static final ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    private ConfigHelper() {
    }

    /**
     * Puts the stored remote site details into the given map; nothing is added while none
     * are stored.
     *
     * @param details the map to fill
     * @throws CfgException when the settings name no file or the file cannot be read
     */
    public static void parseXML(Map<String, String> details) throws CfgException {
        File file = getFile();
        if (!file.exists()) {
            return;
        }
        Properties stored = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            stored.loadFromXML(in);
        } catch (IOException e) {
            String message = "Cannot read the remote site details from " + file.getPath();
            LoggingHelper.logException(Severity.ERROR, message, message, e);
            throw new CfgException(message + ": " + e.getMessage());
        }
        for (String name : stored.stringPropertyNames()) {
            details.put(name, stored.getProperty(name));
        }
    }

    /**
     * Takes the remote array manager details from the request's form fields, puts them into
     * the setup helper's remote site details and stores those in the file.
     *
     * @param request the request with the form fields "hostName", "loginName", "password"
     * @param setupHelper the setup helper of the session
     * @throws UnknownHostException when the host name is blank or does not resolve
     * @throws CfgException when the settings name no file or the file cannot be written
     */
    public static void storeRemoteArrayManagerDetails(HttpServletRequest request, SetupHelper setupHelper)
            throws UnknownHostException, CfgException {
        String hostName = request.getParameter("hostName");
        if (hostName == null || hostName.trim().isEmpty()) {
            throw new UnknownHostException(resourceBundle.getString("Exception.InvalidHostNameText"));
        }
        InetAddress.getByName(hostName.trim());

        Map<String, String> details = setupHelper.getRemoteSiteDetails();
        if (details == null) {
            details = new HashMap<String, String>();
            setupHelper.setRemoteSiteDetails(details);
        }
        details.put("hostName", hostName.trim());
        details.put("loginName", valueOf(request.getParameter("loginName")));
        details.put("password", valueOf(request.getParameter("password")));

        File file = getFile();
        Properties stored = new Properties();
        stored.putAll(details);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            stored.storeToXML(out, "Remote site array manager details");
        } catch (IOException e) {
            String message = "Cannot store the remote site details in " + file.getPath();
            LoggingHelper.logException(Severity.ERROR, message, message, e);
            throw new CfgException(message + ": " + e.getMessage());
        }
    }

    private static String valueOf(String parameter) {
        return (parameter == null) ? "" : parameter;
    }

    private static File getFile() throws CfgException {
        String path = ApplicationConfiguration.getProperty(FILE_SETTING);
        if (path == null || path.trim().isEmpty()) {
            throw new CfgException("The settings file has no value for " + FILE_SETTING);
        }
        return new File(path.trim());
    }
}
