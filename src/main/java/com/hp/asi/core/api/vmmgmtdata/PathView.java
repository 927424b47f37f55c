/*
 * Holds one path record: the disk and array it serves, the host and its port, the array port and
 * controller, the LUN, and the path's mode, speed and preference settings. Every field except the
 * array type is text, so values such as the LUN number or the port speed are compared as strings.
 * equals and hashCode cover all seventeen fields, so two views are equal only when every part of
 * the path matches.
 */
package com.hp.asi.core.api.vmmgmtdata;

import com.hp.asi.core.api.array.enums.ArrayType;
import java.io.Serializable;
import java.util.Objects;

/**
 * Data view of one path from a host port to an array port for a storage disk.
 * Enum-valued String fields hold the constant name; the port speed is a name or bits per second.
 */
public class PathView implements Serializable {

    private static final long serialVersionUID = 1L;

    private String diskId;
    private String arrayName;
    /**
     * The only enum-typed field. Objects.equals on it amounts to identity, and an enum's hash is
     * its identity hash, so a PathView's hash code can differ between runs and should not be
     * stored.
     */
    private ArrayType arrayType;
    private String hostId;
    private String hostName;
    private String hostPortWwn;
    private String arrayPortWwn;
    /**
     * Stored as text, so equals treats "7" and "007" as different LUNs even though both name the
     * same number.
     */
    private String lunNumber;
    private String arrayControllerName;
    private String arrayPortName;
    private String hostGroupName;
    private String accessMode;
    /**
     * Nothing here parses or checks this value, so code that reads it must handle both a constant
     * name such as AUTO and a bit rate written as digits, for example "4000000000".
     */
    private String arrayPortSpeed;
    private String hostMode;
    /**
     * Unlike arrayType, held as text, so a value that is not one of the constant names is stored
     * and compared unchanged; the same holds for activePath, accessMode and hostMode.
     */
    private String preferredPath;
    private String activePath;
    /**
     * Counts only as one field among seventeen, so two views with the same pathId but different
     * settings are unequal.
     */
    private String pathId;

    public PathView() {
    }

    /**
     * The accessors end in ID and WWN while the fields use Id and Wwn, so the bean properties are
     * diskID, hostID, hostPortWWN, arrayPortWWN and pathID.
     */
    public String getDiskID() {
        return diskId;
    }

    public void setDiskID(String diskId) {
        this.diskId = diskId;
    }

    public String getArrayName() {
        return arrayName;
    }

    public void setArrayName(String arrayName) {
        this.arrayName = arrayName;
    }

    public ArrayType getArrayType() {
        return arrayType;
    }

    public void setArrayType(ArrayType arrayType) {
        this.arrayType = arrayType;
    }

    public String getHostID() {
        return hostId;
    }

    public void setHostID(String hostId) {
        this.hostId = hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostPortWWN() {
        return hostPortWwn;
    }

    public void setHostPortWWN(String hostPortWwn) {
        this.hostPortWwn = hostPortWwn;
    }

    public String getArrayPortWWN() {
        return arrayPortWwn;
    }

    public void setArrayPortWWN(String arrayPortWwn) {
        this.arrayPortWwn = arrayPortWwn;
    }

    public String getLunNumber() {
        return lunNumber;
    }

    public void setLunNumber(String lunNumber) {
        this.lunNumber = lunNumber;
    }

    public String getArrayControllerName() {
        return arrayControllerName;
    }

    public void setArrayControllerName(String arrayControllerName) {
        this.arrayControllerName = arrayControllerName;
    }

    public String getArrayPortName() {
        return arrayPortName;
    }

    public void setArrayPortName(String arrayPortName) {
        this.arrayPortName = arrayPortName;
    }

    public String getHostGroupName() {
        return hostGroupName;
    }

    public void setHostGroupName(String hostGroupName) {
        this.hostGroupName = hostGroupName;
    }

    public String getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(String accessMode) {
        this.accessMode = accessMode;
    }

    public String getArrayPortSpeed() {
        return arrayPortSpeed;
    }

    public void setArrayPortSpeed(String arrayPortSpeed) {
        this.arrayPortSpeed = arrayPortSpeed;
    }

    public String getHostMode() {
        return hostMode;
    }

    public void setHostMode(String hostMode) {
        this.hostMode = hostMode;
    }

    public String getPreferredPath() {
        return preferredPath;
    }

    public void setPreferredPath(String preferredPath) {
        this.preferredPath = preferredPath;
    }

    public String getActivePath() {
        return activePath;
    }

    public void setActivePath(String activePath) {
        this.activePath = activePath;
    }

    public String getPathID() {
        return pathId;
    }

    public void setPathID(String pathId) {
        this.pathId = pathId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            // The exact class check means a subclass instance never equals a PathView.
            return false;
        }
        PathView other = (PathView) obj;
        return Objects.equals(diskId, other.diskId)
                && Objects.equals(arrayName, other.arrayName)
                && Objects.equals(arrayType, other.arrayType)
                && Objects.equals(hostId, other.hostId)
                && Objects.equals(hostName, other.hostName)
                && Objects.equals(hostPortWwn, other.hostPortWwn)
                && Objects.equals(arrayPortWwn, other.arrayPortWwn)
                && Objects.equals(lunNumber, other.lunNumber)
                && Objects.equals(arrayControllerName, other.arrayControllerName)
                && Objects.equals(arrayPortName, other.arrayPortName)
                && Objects.equals(hostGroupName, other.hostGroupName)
                && Objects.equals(accessMode, other.accessMode)
                && Objects.equals(arrayPortSpeed, other.arrayPortSpeed)
                && Objects.equals(hostMode, other.hostMode)
                && Objects.equals(preferredPath, other.preferredPath)
                && Objects.equals(activePath, other.activePath)
                && Objects.equals(pathId, other.pathId);
    }

    @Override
    public int hashCode() {
        // Hashes the same seventeen fields that equals compares. Each field's hash is weighted by
        // a power of 31 set by its position, so reordering the arguments changes every hash value.
        return Objects.hash(diskId, arrayName, arrayType, hostId, hostName, hostPortWwn,
                arrayPortWwn, lunNumber, arrayControllerName, arrayPortName, hostGroupName,
                accessMode, arrayPortSpeed, hostMode, preferredPath, activePath, pathId);
    }
}
