package io.github.libxposed.api;

import android.content.pm.ApplicationInfo;

import java.lang.reflect.Executable;

/**
 * Stand-in for libxposed API's {@code io.github.libxposed.api.XposedModule} (API 101): the base of
 * a module's entry class. The framework makes the entry with its no-argument constructor, attaches
 * itself, then calls the callbacks; every {@link XposedInterface} call goes to the framework.
 */
public abstract class XposedModule implements XposedInterface, XposedModuleInterface {
    private XposedInterface base;

    public XposedModule() {
    }

    /** The framework's part: gives the module its framework, before any callback. */
    public final void attachFramework(XposedInterface base) {
        this.base = base;
    }

    @Override
    public final int getApiVersion() {
        return base.getApiVersion();
    }

    @Override
    public final ApplicationInfo getModuleApplicationInfo() {
        return base.getModuleApplicationInfo();
    }

    @Override
    public final void log(int priority, String tag, String msg) {
        base.log(priority, tag, msg);
    }

    @Override
    public final HookBuilder hook(Executable origin) {
        return base.hook(origin);
    }
}
