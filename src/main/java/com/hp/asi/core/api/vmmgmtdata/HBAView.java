/*
 * Holds the four identifying strings of one host bus adapter, and equals and hashCode compare
 * instances by value over all four.
 */
package com.hp.asi.core.api.vmmgmtdata;

import java.io.Serializable;
import java.util.Objects;

/**
 * Data view of one host bus adapter of a host.
 */
public class HBAView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceName;
    private String hostName;
    private String deviceType;
    /**
     * Accessed as getDeviceWWN and setDeviceWWN, so bean-style readers see the property deviceWWN
     * and not the field name.
     */
    private String deviceWwn;

    public HBAView() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceWWN() {
        return deviceWwn;
    }

    public void setDeviceWWN(String deviceWwn) {
        this.deviceWwn = deviceWwn;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only an object of exactly this class can be equal, so a subclass instance never matches.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        HBAView other = (HBAView) obj;
        return Objects.equals(deviceName, other.deviceName)
                && Objects.equals(hostName, other.hostName)
                && Objects.equals(deviceType, other.deviceType)
                && Objects.equals(deviceWwn, other.deviceWwn);
    }

    @Override
    public int hashCode() {
        // Objects.hash starts at 1 and, for each field, multiplies by 31 and adds its hash, with
        // null adding 0, so a new view with all four fields null hashes to 31^4 = 923521.
        return Objects.hash(deviceName, hostName, deviceType, deviceWwn);
    }
}
