package com.hp.asi.core.api.config;

/**
 * Thrown when a configuration names an unknown entity.
 */
public class CfgInvalidIdentifierException extends CfgException {

    private static final long serialVersionUID = 1L;

    public CfgInvalidIdentifierException(String message) {
        super(message);
    }
}
