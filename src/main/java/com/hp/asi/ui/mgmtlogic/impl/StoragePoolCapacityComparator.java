package com.hp.asi.ui.mgmtlogic.impl;

import com.hp.asi.core.api.vmmgmtdata.StoragePoolView;
import java.util.Comparator;

/**
 * Orders storage pools by available capacity (bytes as text), pools of equal capacity by
 * name. Order 0 puts the largest capacity first; any other order the smallest first.
 */
public class StoragePoolCapacityComparator implements Comparator<StoragePoolView> {

    private static final StoragePoolNameComparator BY_NAME = new StoragePoolNameComparator();

    private final int order;

    /**
     * @param order 0 for the largest available capacity first, any other value for the smallest
     */
    public StoragePoolCapacityComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(StoragePoolView pool1, StoragePoolView pool2) {
        int result = Double.compare(available(pool1), available(pool2));
        if (order == 0) {
            result = -result;
        }
        if (result != 0) {
            return result;
        }
        return BY_NAME.compare(pool1, pool2);
    }

    /** The available capacity; 0 when the pool has none. */
    private static double available(StoragePoolView pool) {
        String capacity = pool.getAvailableCapacity();
        return (capacity == null || capacity.isEmpty()) ? 0 : Double.parseDouble(capacity);
    }
}
