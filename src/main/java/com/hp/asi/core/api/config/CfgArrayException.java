package com.hp.asi.core.api.config;

/**
 * Thrown when a storage system or its manager cannot be reached or configured.
 */
public class CfgArrayException extends CfgException {

    private static final long serialVersionUID = 1L;

    public CfgArrayException(String message) {
        super(message);
    }
}
