package de.robv.android.xposed;

import java.lang.reflect.Method;

/**
 * Stand-in for the legacy Xposed API's {@code de.robv.android.xposed.XposedHelpers}, only
 * {@link #findAndHookMethod}.
 */
public final class XposedHelpers {
    private XposedHelpers() {
    }

    /**
     * Finds the method declared by the class with exactly these parameter types and hooks it. The
     * last argument is the callback; the others are parameter types, as classes or class names.
     */
    public static XC_MethodHook.Unhook findAndHookMethod(String className, ClassLoader classLoader,
            String methodName, Object... parameterTypesAndCallback) {
        if (parameterTypesAndCallback.length == 0
                || !(parameterTypesAndCallback[parameterTypesAndCallback.length - 1] instanceof XC_MethodHook)) {
            throw new IllegalArgumentException("no callback defined");
        }
        try {
            Class<?>[] types = new Class<?>[parameterTypesAndCallback.length - 1];
            for (int i = 0; i < types.length; i++) {
                Object t = parameterTypesAndCallback[i];
                types[i] = t instanceof Class ? (Class<?>) t : Class.forName((String) t, false, classLoader);
            }
            Method method = Class.forName(className, false, classLoader).getDeclaredMethod(methodName, types);
            return XposedBridge.hookMethod(method,
                    (XC_MethodHook) parameterTypesAndCallback[parameterTypesAndCallback.length - 1]);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
