package com.hp.asi.core.api.config;

/**
 * Thrown when a configuration change fails.
 */
public class CfgException extends Exception {

    private static final long serialVersionUID = 1L;

    public CfgException(String message) {
        super(message);
    }
}
