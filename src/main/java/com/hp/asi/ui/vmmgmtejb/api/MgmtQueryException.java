package com.hp.asi.ui.vmmgmtejb.api;

/**
 * Thrown when the management server cannot answer a query.
 */
public class MgmtQueryException extends Exception {

    private static final long serialVersionUID = 1L;
}
