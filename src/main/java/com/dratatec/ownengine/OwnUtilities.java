package com.dratatec.ownengine;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

/**
 * Engine helpers that need only a context. Null until OwnActivity starts it.
 */
@Keep
public class OwnUtilities {

    private static OwnUtilities instance;

    public static void initialize() {
        instance = new OwnUtilities();
    }

    public static OwnUtilities getInstance() {
        return instance;
    }

    /**
     * Whether the package manager knows the package, i.e. that app is installed.
     */
    public boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
