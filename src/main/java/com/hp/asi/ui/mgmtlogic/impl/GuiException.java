package com.hp.asi.ui.mgmtlogic.impl;

/**
 * Thrown when a setup step of the management pages fails.
 */
public class GuiException extends Exception {

    private static final long serialVersionUID = 1L;
}
