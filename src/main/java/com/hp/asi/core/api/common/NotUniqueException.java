package com.hp.asi.core.api.common;

/**
 * Thrown when a name that must be unique is already in use.
 */
public class NotUniqueException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotUniqueException(String message) {
        super(message);
    }
}
