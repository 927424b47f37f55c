package com.hp.asi.core.api.common;

/**
 * Thrown when a request carries no valid session.
 */
public class NotAuthenticatedException extends Exception {

    private static final long serialVersionUID = 1L;

    public NotAuthenticatedException() {
        super();
    }

    public NotAuthenticatedException(String message) {
        super(message);
    }
}
