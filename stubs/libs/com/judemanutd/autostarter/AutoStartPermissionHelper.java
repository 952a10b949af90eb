/*
 * Stand-in for com.judemanutd.autostarter's AutoStartPermissionHelper (no registry here serves that
 * library). The real one opens a device maker's auto-start settings screen; this one knows no maker's
 * screen, so it opens nothing and answers false.
 */
package com.judemanutd.autostarter;

import android.content.Context;

public class AutoStartPermissionHelper {
    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean getAutoStartPermission(Context context) {
        return false;
    }
}
