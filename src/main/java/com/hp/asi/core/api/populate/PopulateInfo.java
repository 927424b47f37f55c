package com.hp.asi.core.api.populate;

import java.io.Serializable;
import java.util.Date;

/**
 * State of the management server's populate (the loading of its inventory): whether a
 * prepopulate or repopulate runs, its elapsed and remaining time in milliseconds (zero or less
 * means unknown) and when the last populate completed (null if none has).
 */
public class PopulateInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean prepopulating;
    private boolean repopulating;
    private long elapsedTime;
    private long remainingTime;
    private Date lastPopulateCompletionTime;

    public PopulateInfo() {
    }

    public boolean isPrepopulating() {
        return prepopulating;
    }

    public void setPrepopulating(boolean prepopulating) {
        this.prepopulating = prepopulating;
    }

    public boolean isRepopulating() {
        return repopulating;
    }

    public void setRepopulating(boolean repopulating) {
        this.repopulating = repopulating;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public Date getLastPopulateCompletionTime() {
        return lastPopulateCompletionTime;
    }

    public void setLastPopulateCompletionTime(Date lastPopulateCompletionTime) {
        this.lastPopulateCompletionTime = lastPopulateCompletionTime;
    }
}
