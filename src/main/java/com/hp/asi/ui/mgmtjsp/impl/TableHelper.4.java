package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayDiskPreferredPath;
import com.hp.asi.core.api.array.enums.ArrayPortSpeed;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostAccess;
import com.hp.asi.core.api.array.enums.ArrayPresentationHostMode;
import com.hp.asi.core.api.array.enums.ArrayReplicationStatus;
import com.hp.asi.core.api.array.enums.ArrayReplicationType;
import com.hp.asi.core.api.array.enums.ArrayType;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.host.enums.HostMultipathStatus;
import com.hp.asi.core.api.vm.enums.VPathState;
import com.hp.asi.core.api.vmmgmtdata.HostView;
import com.hp.asi.core.api.vmmgmtdata.PathView;
import com.hp.asi.core.api.vmmgmtdata.ReplicationView;
import com.hp.asi.core.api.vmmgmtdata.StorageDiskView;
import com.hp.asi.core.util.CapacityConverter;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtQueryLocal;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import javax.naming.NamingException;

/**
 * A helper class for table view
 */
public class TableHelper {

	/** resource bundle */
	private static final ResourceBundle resourceBundle = ResourceBundle
			.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

	/** Type value for volume */
	private static final String TYPE_VOLUME = resourceBundle
			.getString("Type.volume");

	/** Type value for datastore */
	private static final String TYPE_DS = resourceBundle
			.getString("Type.datastore");

	/** Type value for host */
	private static final String TYPE_HOST = resourceBundle.getString("Type.host");

	/**
	 * Returns all the storage disk of the VM
	 * @param spn service provider name
	 * @param datacenter
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException 
	 * @throws RemoteException 
	 * @throws NamingException
	 * @throws NotAuthenticatedException 
	 */
	public Table getAllVMStorageDisksStrings(String spn, String datacenter, String vmID) throws RemoteException, MgmtQueryException, NamingException,
	 NotAuthenticatedException {
		String headerKey = "storageDisksHeader";
		// Columns are added in display order, and every row below must add exactly one field per
		// column in this same order.
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("StorageDisks.identifier"), 200,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskName")));
		columns.add(new Column(resourceBundle.getString("StorageDisks.array"), 100,
				String.class,resourceBundle.getString("Tooltip.StorageDisks.ArrayName")));
		columns.add(new Column(resourceBundle.getString("StorageDisks.arrayType"), 150, String.class, ""));
		columns.add(new Column(resourceBundle.getString("StorageDisks.datastoreOrRdm"), 100,
				String.class, ""));
		columns.add(new Column(resourceBundle.getString("StorageDisks.type"), 100,
				String.class, ""));
		columns.add(new Column(resourceBundle.getString("StorageDisks.totalSize"), 200,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskTotalCapacity")));
		columns.add(new Column(resourceBundle.getString("StorageDisks.allocatedSize"), 200,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskAllocatedCapacity")));
		columns.add(new Column(resourceBundle
				.getString("StorageDisks.thin"), 150,
				String.class, resourceBundle.getString("Tooltip.StorageDisks.ArrayDiskProvisioned")));


		List<Record> rows = new ArrayList<Record>();
		// A null or empty VM ID still yields a table with all headers and no rows.
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		// A null query bean likewise yields the header-only table instead of an exception.
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<StorageDiskView> list = mgmtQueryLocal.getVMStorageDisks(spn, datacenter,
				vmID, false);
		StorageDiskView storageDisk;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				storageDisk = (StorageDiskView) iterator.next();
				// The record is sized to the column count, so each branch below adds exactly one
				// field even when a value is absent.
				Record record = new Record(storageDisk.getStorageDiskName(), columns.size());
				// With no storage disk ID the cell holds the plain name; otherwise it carries the
				// VM disk name, the volume type and the storage disk name.
				if (storageDisk.getStorageDiskID() == null) {
					record.addField(storageDisk.getStorageDiskName());
				} else {
					record.addField(storageDisk.getVMDiskName(), TYPE_VOLUME,
							storageDisk.getStorageDiskName());
				}
				record.addField(storageDisk.getStorageArrayName());
				// Exactly one field is added on every path through this block: the display string
				// for a known type, the raw string for an unknown one, or an empty string for a
				// null type.
				if (storageDisk.getStorageArrayType()!=null){
					ArrayType type=null;
					try{
							// An unknown name throws IllegalArgumentException, which is logged at
							// debug level rather than failing the whole table.
							type = ArrayType.valueOf(storageDisk.getStorageArrayType());
					} catch (IllegalArgumentException e) {
							record.addField(storageDisk.getStorageArrayType());
							String auditMsg = "ArrayType enum type has no constant with the specified name "+storageDisk.getStorageArrayType();
							LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					// the raw value was already added for an unknown type
					if (type != null) {
						record.addField(getArrayTypeString(type));
					}
				}
				else {
					record.addField("");
				}
	
				// A null datastore ID falls back to the plain datastore name in the same column.
				if (storageDisk.getDatastoreID() == null) {
					record.addField(storageDisk.getDatastoreName());
				} else {
					record.addField(storageDisk.getDatastoreID(), TYPE_DS,
							storageDisk.getDatastoreName());
				}
				record
						.addField(storageDisk.getVMStoreType());				
				String reqCapacity = storageDisk.getStorageRequestedCapacity();
				// Capacity strings must be numeric, because parseDouble throws
				// NumberFormatException otherwise; null or empty becomes a null field so the
				// column count stays the same.
				if (reqCapacity!=null && !reqCapacity.isEmpty()){
					record.addField(CapacityConverter.convertCapacity(Double.parseDouble(reqCapacity)));
				}
				else {
					record.addField(null);
				}
				String allocCapacity = storageDisk.getStorageAllocatedCapacity();
				if (allocCapacity!=null && !allocCapacity.isEmpty()){
					record.addField(CapacityConverter.convertCapacity(Double.parseDouble(allocCapacity)));
				}
				else {
					record.addField(null);
				}	
				// Thin provisioning is a boolean, so this column always receives one of the two
				// localized constants.
				if(storageDisk.isThinProvisioned()) {
					record
							.addField(resourceBundle.getString("Constant.thin"));
				}
				else
					record.addField(resourceBundle.getString("Constant.normal"));
				rows.add(record);
			}
		}
		// Rows are sorted only once, after every record has been added.
		Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		return table;
	}

	/**
	 * Returns all the hosts of the VM
	 * @param spn	service provider name
	 * @param datacenter
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException
	 * @throws RemoteException
	 * @throws NamingException
	 * @throws NotAuthenticatedException
	 */
	public Table getAllVMHostsStrings(String spn, String datacenter, String vmID) throws RemoteException, MgmtQueryException, NamingException, NotAuthenticatedException {
		String headerKey = "hostsHeader";
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("Hosts.name"), 80, String.class, ""));
		columns.add(new Column(resourceBundle.getString("Hosts.multiPath"), 100,
				String.class, resourceBundle.getString("Tooltip.Hosts.MultiplePaths")));
		columns.add(new Column(resourceBundle.getString("Hosts.owner"), 100,
				String.class, ""));
		List<Record> rows = new ArrayList<Record>();
		// Same empty-input rule as the storage disk table: headers only, no rows.
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<HostView> list = mgmtQueryLocal.getVMHosts(spn,datacenter, vmID, false);
		HostView host;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				host = (HostView) iterator.next();
				// Three columns, so every host adds exactly three fields: name, multipath status
				// and owner.
				Record record = new Record(host.getName(), columns.size());
				if (host.getHostId() == null) {
					record.addField(host.getName());
				} else {
					record.addField(host.getHostId(), TYPE_HOST,
							host.getName());
				}
				try{
					// A status that parses to a constant other than YES or NO still adds a null
					// field, keeping the column aligned.
					if(HostMultipathStatus.YES.equals(HostMultipathStatus.valueOf(host.getMultiPathStatus())))
						record.addField(resourceBundle.getString("Constant.yes"));
					else if(HostMultipathStatus.NO.equals(HostMultipathStatus.valueOf(host.getMultiPathStatus())))
						record.addField(resourceBundle.getString("Constant.no"));
					else
						record.addField(null);
				} catch (IllegalArgumentException e) {
					// An unrecognized status is shown raw rather than dropped, so the row keeps
					// its field count.
					record.addField(host.getMultiPathStatus());	
					String auditMsg = "HostMultipathStatus enum type has no constant with the specified name "+host.getMultiPathStatus();
					LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
				}
				
				// The owner flag is a boolean, so it always maps to the localized yes or no.
				if(host.isCurrentOwner())
					record.addField( resourceBundle.getString("Constant.yes"));
				else
					record.addField( resourceBundle.getString("Constant.no"));
				rows.add(record);
			}
		}
		Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		return table;
	}

	/**
	 * Returns the paths of the VM
	 * @param spn	service provider name	
	 * @param datacenter
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException
	 * @throws RemoteException
	 * @throws NamingException
	 * @throws NotAuthenticatedException
	 */
	public Table getAllVMPathsStrings(String spn, String datacenter, String vmID) throws RemoteException, MgmtQueryException,	NamingException, 
	NotAuthenticatedException {
		String headerKey = "pathsHeader";
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("Paths.diskIdentifier"), 200, String.class,
				resourceBundle.getString("Tooltip.Paths.ArrayDiskName")));
		columns.add(new Column(resourceBundle.getString("Paths.storageArray"), 100,
				String.class, resourceBundle.getString("Tooltip.Paths.ArrayName")));
		columns.add(new Column(resourceBundle.getString("Paths.host"), 100,
				String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.hostWWN"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayWWN"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayType"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayController"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayController")));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayPort"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ArrayPort")));
		columns.add(new Column(resourceBundle
				.getString("Paths.hostGroup"), 100, String.class, resourceBundle.getString("Tooltip.Paths.Hostgroup")));
		columns.add(new Column(resourceBundle
				.getString("Paths.access"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostAccess")));
		columns.add(new Column(resourceBundle
				.getString("Paths.arrayPortSpeed"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Paths.hostMode"), 100, String.class, resourceBundle.getString("Tooltip.Paths.HostMode")));
		columns.add(new Column(resourceBundle
				.getString("Paths.preferredPath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.PreferredPath")));
		columns.add(new Column(resourceBundle
				.getString("Paths.isActivePath"), 100, String.class, resourceBundle.getString("Tooltip.Paths.ActivePath")));

		List<Record> rows = new ArrayList<Record>();
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<PathView> list = mgmtQueryLocal.getVMPaths(spn,datacenter, vmID, false);
		PathView pathView;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				pathView = (PathView) iterator.next();
				// The disk ID is both the record key and the first field.
				Record record = new Record(pathView.getDiskID(), columns.size());
				// The fourteen fields below must follow the column order exactly, from disk
				// identifier through active path.
				record.addField(pathView.getDiskID());
				record.addField(pathView.getArrayName());
				if (pathView.getHostID() == null) {
					record.addField(pathView.getHostName());
				} else {
					record.addField(pathView.getHostID(), TYPE_HOST,
							pathView.getHostName());
				}
				record.addField(pathView.getHostPortWWN());
				record.addField(pathView.getArrayPortWWN());
				record.addField(getArrayTypeString(pathView.getArrayType()));
				record.addField(pathView.getArrayControllerName());
				record.addField(pathView.getArrayPortName());
				record.addField(pathView.getHostGroupName());
				// A null access mode adds a null field; it is not converted to an empty string.
				String access = pathView.getAccessMode();
				if (access == null) {
					record.addField(access);
				} else {
					ArrayPresentationHostAccess hostAccess = null;
					// An unknown access name leaves hostAccess null, so the raw string is shown
					// below.
					try {
						hostAccess = ArrayPresentationHostAccess.valueOf(access
								);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayPresentationHostAccess enum type has no constant with the specified name "+access;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					// The raw value is the fallback both for an unknown constant and for a
					// constant with no bundle key "ArrayPresentationHostAccess.<name>".
					String val = access;
					if (hostAccess != null) {
						try {
							val = resourceBundle
									.getString("ArrayPresentationHostAccess."+hostAccess);
						} catch (MissingResourceException e) {
							val = access;
						}

					}
					record.addField(val);
				}
				String portSpeed = pathView.getArrayPortSpeed();
				if (portSpeed == null || portSpeed.isEmpty()){
					record.addField(null);
				}
				else {
					// AUTO and NOT_CONNECTED are matched on their toString form before numeric
					// parsing, because they would not parse as a long.
					if(ArrayPortSpeed.AUTO.toString().equals(portSpeed))
						record.addField(resourceBundle.getString("Constant.auto"));
					else if(ArrayPortSpeed.NOT_CONNECTED.toString().equals(portSpeed))
						record.addField(resourceBundle.getString("Constant.notConnected"));
					else {
						// Any other speed must be a whole number; a non-numeric string throws
						// NumberFormatException from parseLong.
						String capacity = CapacityConverter.convertSpeed(Long.parseLong(portSpeed));
						record.addField(capacity);
					}
				}

				String hostMode = pathView.getHostMode();
				if (hostMode == null) {
					record.addField(hostMode);
				} else {
					// Same lookup pattern as access mode: an unknown constant or a missing
					// "ArrayPresentationHostMode.<name>" key shows the raw host mode.
					ArrayPresentationHostMode mode = null;
					try {
						mode = ArrayPresentationHostMode
								.valueOf(hostMode);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayPresentationHostMode enum type has no constant with the specified name "+hostMode;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					String val = hostMode;
					if (mode != null) {
						try {
							val = resourceBundle
									.getString("ArrayPresentationHostMode."+mode);
						} catch (MissingResourceException e) {
							val = hostMode;
						}

					}
					record.addField(val);
				}
				try{
					// Null is checked first because Enum.valueOf throws NullPointerException on a
					// null name, which the IllegalArgumentException handler would not catch.
					if (pathView.getPreferredPath() == null ) {
						record.addField(null);
					} else if(ArrayDiskPreferredPath.YES.equals(ArrayDiskPreferredPath.valueOf(pathView.getPreferredPath())))
						record.addField(resourceBundle.getString("Constant.yes"));
					else if(ArrayDiskPreferredPath.NO.equals(ArrayDiskPreferredPath.valueOf(pathView.getPreferredPath())))
						record.addField(resourceBundle.getString("Constant.no"));
					else if(ArrayDiskPreferredPath.NO_PREFERENCE.equals(ArrayDiskPreferredPath.valueOf(pathView.getPreferredPath())))
						record.addField(resourceBundle.getString("Constant.noPreference"));
					else
						record.addField(null);
				} catch (IllegalArgumentException e) {
					// An unrecognized preferred-path name is shown raw and logged at debug level.
					record.addField(pathView.getPreferredPath());
					String auditMsg = "ArrayDiskPreferredPath enum type has no constant with the specified name "+pathView.getPreferredPath();
					LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
				}


				try{
					// Null is tested before valueOf for the same reason as the preferred path;
					// each of the five known states maps to its own localized constant.
					if (pathView.getActivePath() == null) {
						record.addField(null);
					} else if(VPathState.ACTIVE.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.active"));
					else if(VPathState.STANDBY.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.standby"));
					else if(VPathState.DEAD.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.dead"));
					else if(VPathState.DISABLED.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.disabled"));
					else if(VPathState.UNKNOWN.equals(VPathState.valueOf(pathView.getActivePath())))
						record.addField(resourceBundle.getString("Constant.unknown"));
					else
						record.addField(null);
				} catch (IllegalArgumentException e) {
					// An unrecognized path state is shown raw so the last column is still filled.
					record.addField(pathView.getActivePath());
					String auditMsg = "VPathState enum type has no constant with the specified name "+pathView.getActivePath();
					LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
				}
				rows.add(record);
			}
		}
		Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		return table;
	}

	/**
	 * Returns the replication of the VM
	 * @param spn service provider name
	 * @param datacenter
	 * @param vmID VM id
	 * @return {@link Table}
	 * @throws MgmtQueryException
	 * @throws RemoteException
	 * @throws NamingException
	 * @throws NotAuthenticatedException
	 */
	public Table getAllVMReplicasStrings(String spn, String datacenter, String vmID) throws RemoteException, MgmtQueryException,	NamingException, 
	NotAuthenticatedException {
		String headerKey = "replicasHeader";
		List<Column> columns = new ArrayList<Column>();
		columns.add(new Column(resourceBundle
				.getString("Replications.diskIdentifier"), 150, String.class, resourceBundle.getString("Tooltip.Replications.SourceDiskName")));
		columns.add(new Column(resourceBundle.getString("Replications.storageArray"), 100,
				String.class, resourceBundle.getString("Tooltip.Replications.SourceArray")));
		columns.add(new Column(resourceBundle.getString("Replications.replicaType"), 100,
				String.class, resourceBundle.getString("Tooltip.Replications.ReplicaType")));
		columns.add(new Column(resourceBundle
				.getString("Replications.replicaName"), 150, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Replications.replicaArray"), 100, String.class, resourceBundle.getString("Tooltip.Replications.ReplicaArray")));
		columns.add(new Column(resourceBundle
				.getString("Replications.status"), 100, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Replications.group"), 150, String.class, resourceBundle.getString("Tooltip.Replications.ReplicationGroup")));
		columns.add(new Column(resourceBundle
				.getString("Replications.datastoreName"), 100, String.class, ""));
		columns.add(new Column(resourceBundle
				.getString("Replications.datastoreType"), 100, String.class, ""));
		List<Record> rows = new ArrayList<Record>();
		if (vmID == null || vmID.isEmpty()) {
			return new Table(headerKey, columns, rows);
		}
		MgmtQueryLocal mgmtQueryLocal = getQueryBean();
		if (mgmtQueryLocal == null) {
			return new Table(headerKey, columns, rows);
		}
		List<ReplicationView> list = mgmtQueryLocal
				.getVMReplications(spn, datacenter,vmID, false);
		ReplicationView replication;
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				replication = (ReplicationView) iterator.next();
				// The source disk ID serves as the record key and as the first of nine fields.
				Record record = new Record(replication.getDiskID(), columns
						.size());
				record.addField(replication.getDiskID());
				record.addField(replication.getArrayName());
				String repType = replication.getReplicaType();
				// A null replica type becomes an empty string rather than a null field.
				if (repType == null) {
					record.addField("");
				} else {
					ArrayReplicationType type = null;
					try {
						type = ArrayReplicationType.valueOf(repType);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayReplicationType enum type has no constant with the specified name "+repType;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					// The raw type is kept when the name is not a constant or when
					// "ArrayReplicationType.<name>" has no bundle entry.
					String val = repType;
					if (type != null) {
						try {
							val = resourceBundle.getString("ArrayReplicationType."+type);
						} catch (MissingResourceException e) {
							val = repType;
						}

					}
					record.addField(val);

				}
				record.addField(replication.getReplicaName());
				record.addField(replication.getReplicaArray());
				String repStatus = replication.getReplicaStatus();
				// A null replica status also becomes an empty string; unknown names and missing
				// "ArrayReplicationStatus.<name>" keys fall back to the raw status.
				if (repStatus == null) {
					record.addField("");
				} else {
					ArrayReplicationStatus type = null;
					try {
						type = ArrayReplicationStatus.valueOf(repStatus);
					} catch (IllegalArgumentException e) {
						String auditMsg = "ArrayReplicationStatus enum type has no constant with the specified name "+repStatus;
						LoggingHelper.log(Severity.DEBUG, auditMsg, auditMsg, null);
					}
					String val = repStatus;
					if (type != null) {
						try {
							val = resourceBundle.getString("ArrayReplicationStatus."+type);
						} catch (MissingResourceException e) {
							val = repStatus;
						}

					}
					record.addField(val);
				}
				record.addField(replication.getReplicationGroup());
				// A null store ID falls back to the plain store name, otherwise the cell carries
				// the store ID, the datastore type and the store name.
				if (replication.getStoreID() == null) {
					record.addField(replication.getStoreName());
				} else {
					record.addField(replication.getStoreID(), TYPE_DS,
							replication.getStoreName());
				}
				record.addField(replication.getStoreType());
				rows.add(record);
			}
		}
		 Table table=new Table(headerKey, columns, rows);		 
		 table.sort();
		 return table;
	}



}
