/*
 * Holds the name, URL and status text of one array manager, and compares instances by value over
 * all three.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Data view of one management server (manager) of a storage array.
 * The status holds an {@code ArrayManagementType} constant name.
 */
public class ManagementServerView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String serverName;
    private String serverUrl;
    /**
     * Free text, so equality is case-sensitive: "ACTIVE" and "Active" count as different statuses.
     */
    private String serverStatus;

    public ManagementServerView() {
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerURL() {
        return serverUrl;
    }

    public void setServerURL(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerStatus() {
        return serverStatus;
    }

    public void setServerStatus(String serverStatus) {
        this.serverStatus = serverStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // Only an object of exactly this class can be equal.
            return false;
        }
        ManagementServerView other = (ManagementServerView) obj;
        return Objects.equals(serverName, other.serverName)
                && Objects.equals(serverUrl, other.serverUrl)
                && Objects.equals(serverStatus, other.serverStatus);
    }

    @Override
    public int hashCode() {
        // Objects.hash starts at 1 and, per field, multiplies by 31 and adds its hash, with null
        // adding 0, so an instance with all three fields null hashes to 31^3 = 29791.
        return Objects.hash(serverName, serverUrl, serverStatus);
    }
}
