/*
 * Entry point for the legacy Xposed API. In the module's own process it records the Xposed version
 * and paths in LoaderInfo, hooks isModuleActive to return true, and then stops. In every other
 * process it sets a LegacyHookProvider if none exists and runs HookBootstrap.
 */
package me.yun.lspilot.loader

import de.robv.android.xposed.IXposedHookLoadPackage
import de.robv.android.xposed.XC_MethodReplacement
import de.robv.android.xposed.XposedBridge
import de.robv.android.xposed.XposedHelpers
import de.robv.android.xposed.callbacks.XC_LoadPackage
import me.yun.lspilot.loader.api.HookRouter
import unnamed.HookBootstrap
import unnamed.LegacyHookProvider
import unnamed.LoaderInfo

class Xp82Entry : IXposedHookLoadPackage {
    override fun handleLoadPackage(lpparam: XC_LoadPackage.LoadPackageParam) {
        if (lpparam.processName == "me.yun.lspilot") {
            LoaderInfo.apiVersion = XposedBridge.getXposedVersion()
            LoaderInfo.moduleApkPath = lpparam.appInfo.sourceDir ?: ""
            LoaderInfo.moduleDataPath = lpparam.appInfo.nativeLibraryDir ?: ""
            // Inside the module's own app, report the module as active
            XposedHelpers.findAndHookMethod(
                "me.yun.lspilot.loader.ModuleStatusKt",
                lpparam.classLoader,
                "isModuleActive",
                XC_MethodReplacement.returnConstant(true)
            )
            // Returning here keeps HookBootstrap from installing hooks inside the module's own
            // app.
            return
        }
        if (HookRouter.provider == null) HookRouter.provider = LegacyHookProvider()
        HookBootstrap.install()
    }
}
