package com.hp.asi.core.api.invocation;

/**
 * Thrown when a job is started while another one is still running.
 */
public class AnotherJobInProgressException extends Exception {

    private static final long serialVersionUID = 1L;
}
