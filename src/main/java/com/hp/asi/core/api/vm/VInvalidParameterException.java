package com.hp.asi.core.api.vm;

/**
 * Thrown when the virtualization manager rejects a parameter.
 */
public class VInvalidParameterException extends Exception {

    private static final long serialVersionUID = 1L;
}
