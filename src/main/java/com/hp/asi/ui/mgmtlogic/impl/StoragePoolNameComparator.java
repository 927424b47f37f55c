package com.hp.asi.ui.mgmtlogic.impl;

import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import java.util.Comparator;

/**
 * Orders storage pools by pool name, ignoring case, then by the name of their array.
 */
public class StoragePoolNameComparator implements Comparator<StoragePoolView> {

    @Override
    public int compare(StoragePoolView pool1, StoragePoolView pool2) {
        int result = compareNames(pool1.getPoolName(), pool2.getPoolName());
        if (result != 0) {
            return result;
        }
        return compareNames(arrayName(pool1), arrayName(pool2));
    }

    private static String arrayName(StoragePoolView pool) {
        return (pool.getArray() == null) ? null : pool.getArray().getArrayName();
    }

    /** Null first, then ignoring case, then exactly. */
    private static int compareNames(String name1, String name2) {
        if (name1 == null || name2 == null) {
            return (name1 == null) ? ((name2 == null) ? 0 : -1) : 1;
        }
        int result = String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
        return (result != 0) ? result : name1.compareTo(name2);
    }
}
