package com.belmenex.narrate.common.palyer;

import android.app.AlertDialog;

/**
 * Confirm action of the "not on Wi-Fi" dialog (showPlayDialog). The dialog stays open until the
 * callee dismisses it.
 */
public interface OnPlayDialog {
    void makeSure(AlertDialog dialog);
}
