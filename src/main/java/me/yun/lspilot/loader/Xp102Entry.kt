/*
 * Entry point for the libxposed API. On module load it records the API version, module APK path
 * and native library directory in LoaderInfo. On each package load it sets an XposedHookProvider
 * if none exists and runs HookBootstrap.
 */
package me.yun.lspilot.loader

import io.github.libxposed.api.XposedModule
import io.github.libxposed.api.XposedModuleInterface
import me.yun.lspilot.loader.api.HookRouter
import unnamed.HookBootstrap
import unnamed.LoaderInfo
import unnamed.XposedHookProvider

class Xp102Entry : XposedModule() {

    override fun onModuleLoaded(param: XposedModuleInterface.ModuleLoadedParam) {
        super.onModuleLoaded(param)
        LoaderInfo.apiVersion = apiVersion
        LoaderInfo.moduleApkPath = moduleApplicationInfo.sourceDir ?: ""
        LoaderInfo.moduleDataPath = moduleApplicationInfo.nativeLibraryDir ?: ""
    }

    override fun onPackageLoaded(param: XposedModuleInterface.PackageLoadedParam) {
        super.onPackageLoaded(param)
        // Only the first provider is kept; later package loads in the same process reuse it.
        if (HookRouter.provider == null) HookRouter.provider = XposedHookProvider(this)
        HookBootstrap.install()
    }
}
