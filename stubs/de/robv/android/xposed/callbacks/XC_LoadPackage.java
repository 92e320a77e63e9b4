package de.robv.android.xposed.callbacks;

import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the legacy Xposed API's {@code de.robv.android.xposed.callbacks.XC_LoadPackage}:
 * only its {@link LoadPackageParam}, which the framework fills for the package being loaded.
 */
public abstract class XC_LoadPackage {

    /** What the framework knows of the package being loaded; the framework fills these fields. */
    public static final class LoadPackageParam {
        public String packageName;
        public String processName;
        public ClassLoader classLoader;
        public ApplicationInfo appInfo;
        public boolean isFirstApplication;
    }
}
