package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * Stand-in for the legacy Xposed API's {@code de.robv.android.xposed.IXposedHookLoadPackage}: the
 * interface of an entry class named in the module's {@code assets/xposed_init}. The framework calls
 * it once for every package loaded into a process.
 */
public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
