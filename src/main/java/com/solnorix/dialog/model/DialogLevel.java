package com.solnorix.dialog.model;

/**
 * How serious a dialog's message is; BaseDialog colours the content by it.
 */
public enum DialogLevel {
    ALERT, IMPORTANT, WARN
}
