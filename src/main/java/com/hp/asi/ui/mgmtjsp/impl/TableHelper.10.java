package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayDiskPreferredPath;
import com.hp.asi.core.api.array.enums.ArrayPortSpeed;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostAccess;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostMode;
import com.hp.asi.core.api.array.enums.ArrayReplicationStatus;
import com.hp.asi.core.api.array.enums.ArrayReplicationType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.ReplicationView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.core.util.TableDataComparator;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.naming.NamingException;

public class TableHelper {

    /**
     * The bundle is loaded once, when the class is initialised. If it cannot be found, the class
     * fails to load, not an individual call.
     */
    private static final ResourceBundle resourceBundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    /**
     * This is resolved at class initialisation too, so a missing "Type.datastore" key also makes
     * class loading fail.
     */
    private static final String TYPE_DS = resourceBundle.getString("Type.datastore");

    /**
     * Builds one row of 15 display strings per host path. The column order is fixed by the add
     * calls below and must stay in step with whatever renders the rows. A null or empty profile
     * UUID, or no query bean, yields an empty list rather than an error.
     */
    public List<List<String>> OLD_getAllHostPathsStrings(String datastoreId, String host, String hostProfileUuid) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {

        List<List<String>> data = new ArrayList<List<String>>();

        if ((hostProfileUuid == null) || hostProfileUuid.isEmpty()) {
            return data;
        }

        MgmtQueryLocal queryBean = getQueryBean();
        if (queryBean == null) {
            return data;
        }

        List<PathView> hps = queryBean.getHostPaths(datastoreId, host, hostProfileUuid, false);
        if (hps != null) {
            for (PathView hp : hps) {
                List<String> rowVals = new ArrayList<String>();

                rowVals.add(hp.getDiskID());
                rowVals.add(hp.getArrayName());
                rowVals.add(hp.getHostPortWWN());
                rowVals.add(hp.getArrayPortWWN());
                rowVals.add(hp.getLunNumber());
                rowVals.add(getArrayTypeString(hp.getArrayType()));
                rowVals.add(hp.getArrayControllerName());
                rowVals.add(hp.getArrayPortName());
                rowVals.add(hp.getHostGroupName());

                // A null access mode gives "" rather than null, so this cell is not turned into
                // "&nbsp;" below. A name with no enum constant, or a constant with no bundle key,
                // falls back to the raw value. That value is shown as-is rather than failing the
                // row.
                String access = hp.getAccessMode();
                if (access != null) {
                    String accessStr = null;
                    ArrayPresentationHostAccess apha = null;
                    try {
                        apha = ArrayPresentationHostAccess.valueOf(access);
                    } catch (IllegalArgumentException e) {
                        accessStr = access;
                        String message = "ArrayPresentationHostAccess enum type has no constant with the specified name " + access;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (apha != null) {
                        try {
                            accessStr = resourceBundle.getString("ArrayPresentationHostAccess." + apha);
                        } catch (MissingResourceException e) {
                            accessStr = access;
                        }
                    }

                    rowVals.add(accessStr);
                } else {
                    rowVals.add("");
                }


                // A null or empty speed gives null, which later becomes "&nbsp;". Any value other
                // than the AUTO or NOT_CONNECTED names must parse as a long before it is
                // converted.
                String speed = hp.getArrayPortSpeed();
                if ((speed != null) && !speed.isEmpty()) {
                    if (ArrayPortSpeed.AUTO.toString().equals(speed)) {
                        rowVals.add(resourceBundle.getString("Constant.auto"));
                    } else if (ArrayPortSpeed.NOT_CONNECTED.toString().equals(speed)) {
                        rowVals.add(resourceBundle.getString("Constant.notConnected"));
                    } else {
                        speed = CapacityConverter.convertSpeed(Long.parseLong(speed));
                        rowVals.add(speed);
                    }
                } else {
                    rowVals.add(null);
                }

                // Same fallback rules as the access mode: null gives "", and an unknown name or a
                // missing bundle key shows the raw value.
                String mode = hp.getHostMode();
                if (mode != null) {
                    String modeStr = null;
                    ArrayPresentationHostMode aphm = null;
                    try {
                        aphm = ArrayPresentationHostMode.valueOf(mode);
                    } catch (IllegalArgumentException e) {
                        modeStr = mode;
                        String message = "ArrayPresentationHostMode enum type has no constant with the specified name " + mode;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (aphm != null) {
                        try {
                            modeStr = resourceBundle.getString("ArrayPresentationHostMode." + aphm);
                        } catch (MissingResourceException e) {
                            modeStr = mode;
                        }
                    }

                    rowVals.add(modeStr);
                } else {
                    rowVals.add("");
                }

                // Null gives a null cell. A name that is not an ArrayDiskPreferredPath constant
                // makes valueOf throw. The catch then shows the raw value and logs it at debug
                // level, so the row is still built.
                try {
                    if (hp.getPreferredPath() == null) {
                        rowVals.add(null);
                    } else if (ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(hp.getPreferredPath()))) {
                        rowVals.add(resourceBundle.getString("Constant.yes"));
                    } else if (ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(hp.getPreferredPath()))) {
                        rowVals.add(resourceBundle.getString("Constant.no"));
                    } else if (ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(hp.getPreferredPath()))) {
                        rowVals.add(resourceBundle.getString("Constant.noPreference"));
                    } else {
                        rowVals.add(null);
                    }
                } catch (IllegalArgumentException e) {
                    rowVals.add(hp.getPreferredPath());
                    String message = "ArrayDiskPreferredPath enum type has no constant with the specified name " + hp.getPreferredPath();
                    LoggingHelper.log(Severity.DEBUG, message, message, null);
                }

                // Same handling as the preferred path. Null gives a null cell, and a name outside
                // VPathState is shown raw and logged.
                try {
                    if (hp.getActivePath() == null) {
                        rowVals.add(null);
                    } else if (VPathState.ACTIVE.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.active"));
                    } else if (VPathState.STANDBY.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.standby"));
                    } else if (VPathState.DEAD.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.dead"));
                    } else if (VPathState.DISABLED.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.disabled"));
                    } else if (VPathState.UNKNOWN.equals(VPathState.valueOf(hp.getActivePath()))) {
                        rowVals.add(resourceBundle.getString("Constant.unknown"));
                    } else {
                        rowVals.add(null);
                    }
                } catch (IllegalArgumentException e) {
                    rowVals.add(hp.getActivePath());
                    String message = "VPathState enum type has no constant with the specified name " + hp.getActivePath();
                    LoggingHelper.log(Severity.DEBUG, message, message, null);
                }
                rowVals.add(hp.getPathID());

                // Only null cells are replaced, so they render as a non-breaking space in HTML.
                // Cells that are already "" stay empty.
                java.util.Collections.replaceAll(rowVals, null, "&nbsp;");
                data.add(rowVals);
            }
        }

        // Sorting happens after every row is built, so the order comes from TableDataComparator
        // and not from the order the query returned.
        Collections.sort(data, new TableDataComparator());
        return data;
    }

    /**
     * Get the replications data for a host.
     *
     * @return Table table header and record data for the host replications
     */
    public Table getAllHostReplicationsStrings(String datastoreId, String host, String hostProfileUuid)
            throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {
        // There are nine header columns. The addField calls for each record must follow this exact
        // order, because each record is sized from hrHeader.size().
        List<Column> hrHeader = new ArrayList<Column>();
        hrHeader.add(new Column(resourceBundle.getString("Replications.diskIdentifier"), 200, String.class, resourceBundle.getString("Tooltip.Replications.SourceDiskName")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.storageArray"), 100, String.class, resourceBundle.getString("Tooltip.Replications.SourceArray")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.replicaType"), 100, String.class, resourceBundle.getString("Tooltip.Replications.ReplicaType")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.replicaName"), 150, String.class, ""));
        hrHeader.add(new Column(resourceBundle.getString("Replications.replicaArray"), 100, String.class, resourceBundle.getString("Tooltip.Replications.ReplicaArray")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.status"), 100, String.class, ""));
        hrHeader.add(new Column(resourceBundle.getString("Replications.group"), 150, String.class, resourceBundle.getString("Tooltip.Replications.ReplicationGroup")));
        hrHeader.add(new Column(resourceBundle.getString("Replications.datastoreName"), 100, String.class, ""));
        hrHeader.add(new Column(resourceBundle.getString("Replications.datastoreType"), 100, String.class, ""));

        List<Record> hrData = new ArrayList<Record>();

        // Even with no data, the table keeps its header, so the columns still appear.
        if ((hostProfileUuid == null) || hostProfileUuid.isEmpty()) {
            return new Table("replicasHeader", hrHeader, hrData);
        }

        MgmtQueryLocal queryBean = getQueryBean();
        if (queryBean == null) {
            return new Table("replicasHeader", hrHeader, hrData);
        }

        List<ReplicationView> hrs = queryBean.getHostReplications(datastoreId, host, hostProfileUuid, false);
        if (hrs != null) {
            for (ReplicationView hr : hrs) {
                // The disk ID keys the record and is also its first field.
                Record rec = new Record(hr.getDiskID(), hrHeader.size());
                rec.addField(hr.getDiskID());
                rec.addField(hr.getArrayName());

                // A null replica type gives "". An unknown type name, or a known type with no
                // bundle key, shows the raw value.
                String type = hr.getReplicaType();
                if (type != null) {
                    String typeStr = null;
                    ArrayReplicationType art = null;
                    try {
                        art = ArrayReplicationType.valueOf(type);
                    } catch (IllegalArgumentException e) {
                        typeStr = type;
                        String message = "ArrayReplicationType enum type has no constant with the specified name " + type;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (art != null) {
                        try {
                            typeStr = resourceBundle.getString("ArrayReplicationType." + art);
                        } catch (MissingResourceException e) {
                            typeStr = type;
                        }
                    }

                    rec.addField(typeStr);
                } else {
                    rec.addField("");
                }

                rec.addField(hr.getReplicaName());
                rec.addField(hr.getReplicaArray());

                // Status uses the same rules: null gives "", and an unknown name or a missing
                // bundle key keeps the raw status.
                String status = hr.getReplicaStatus();
                if (status != null) {
                    String statusStr = null;
                    ArrayReplicationStatus ars = null;
                    try {
                        ars = ArrayReplicationStatus.valueOf(status);
                    } catch (IllegalArgumentException e) {
                        statusStr = status;
                        String message = "ArrayReplicationStatus enum type has no constant with the specified name " + status;
                        LoggingHelper.log(Severity.DEBUG, message, message, null);
                    }
                    if (ars != null) {
                        try {
                            statusStr = resourceBundle.getString("ArrayReplicationStatus." + ars);
                        } catch (MissingResourceException e) {
                            statusStr = status;
                        }
                    }

                    rec.addField(statusStr);
                } else {
                    rec.addField("");
                }
                rec.addField(hr.getReplicationGroup());
                // Without a store ID, only the store name is added. With one, the field also
                // carries the ID and the datastore type label next to the name.
                if (hr.getStoreID() == null) {
                    rec.addField(hr.getStoreName());
                } else {
                    rec.addField(hr.getStoreID(), TYPE_DS, hr.getStoreName());
                }
                rec.addField(hr.getStoreType());

                hrData.add(rec);
            }
        }

        // The table is sorted once, after all records have been added.
        Table allReplicas = new Table("replicasHeader", hrHeader, hrData);
        allReplicas.sort();
        return allReplicas;

    }

}
