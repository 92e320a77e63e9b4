package io.github.libxposed.api;

/**
 * Stand-in for libxposed API's {@code io.github.libxposed.api.XposedModuleInterface} (API 101):
 * the callbacks the framework calls on a module. The parameters are the framework's; the module
 * reads none of their members, so they have none here.
 */
public interface XposedModuleInterface {

    /** The module was loaded into a process. */
    interface ModuleLoadedParam {
    }

    /** A package was loaded into the process. */
    interface PackageLoadedParam {
    }

    default void onModuleLoaded(ModuleLoadedParam param) {
    }

    default void onPackageLoaded(PackageLoadedParam param) {
    }
}
