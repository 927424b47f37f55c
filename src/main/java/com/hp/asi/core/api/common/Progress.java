package com.hp.asi.core.api.common;

/**
 * State of a server job, such as a provisioning validation job.
 */
public enum Progress {
    SCHEDULED,
    WAITING,
    IN_PROGRESS,
    MONITORING,
    COMPLETED,
    FAILED
}
