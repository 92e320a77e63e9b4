package io.github.libxposed.api;

import android.content.pm.ApplicationInfo;

import java.lang.reflect.Executable;
import java.util.List;

/**
 * Stand-in for libxposed API's {@code io.github.libxposed.api.XposedInterface} (API 101), only the
 * members the module calls. The framework implements it and hands it to the module through
 * {@link XposedModule#attachFramework}; here the example playing the framework does.
 */
public interface XposedInterface {

    int getApiVersion();

    ApplicationInfo getModuleApplicationInfo();

    /** Writes a line to the framework's log; priority is an android.util.Log level. */
    void log(int priority, String tag, String msg);

    /** Starts a hook on a method or constructor. */
    HookBuilder hook(Executable origin);

    interface HookBuilder {
        /** Installs the interceptor. */
        HookHandle intercept(Hooker hooker);
    }

    /** Runs instead of the hooked executable; {@link Chain#proceed} runs the next hooker or the original. */
    interface Hooker {
        Object intercept(Chain chain) throws Throwable;
    }

    /** One call of a hooked executable. */
    interface Chain {
        Object getThisObject();

        List<Object> getArgs();

        Object proceed(Object[] args) throws Throwable;
    }

    interface HookHandle {
        void unhook();
    }
}
