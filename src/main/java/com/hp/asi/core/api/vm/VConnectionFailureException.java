package com.hp.asi.core.api.vm;

/**
 * Thrown when the virtualization manager cannot be reached.
 */
public class VConnectionFailureException extends Exception {

    private static final long serialVersionUID = 1L;
}
