package de.robv.android.xposed;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the legacy Xposed API's {@code de.robv.android.xposed.XposedBridge}, only the
 * members the module calls.
 *
 * <p>The real framework patches a hooked method so every call runs its callbacks. A JVM can't be
 * patched that way: here hooks are recorded, and they run when the framework's part calls the
 * method through {@link #handleHookedMethod} (the example playing the framework does). A direct
 * call of a hooked method runs the original only.
 */
public final class XposedBridge {
    /** The API version this stand-in answers with, the legacy API's last one. */
    public static final int API_VERSION = 82;

    private static final Map<Member, List<XC_MethodHook>> hooks = new HashMap<>();

    private XposedBridge() {
    }

    public static int getXposedVersion() {
        return API_VERSION;
    }

    /** Writes a line to the framework's log (here: android.util.Log under the tag "Xposed"). */
    public static void log(String text) {
        Log.i("Xposed", text);
    }

    public static XC_MethodHook.Unhook hookMethod(Member hookMethod, XC_MethodHook callback) {
        if (!(hookMethod instanceof Method) && !(hookMethod instanceof Constructor)) {
            throw new IllegalArgumentException("Only methods and constructors can be hooked: " + hookMethod);
        }
        synchronized (hooks) {
            hooks.computeIfAbsent(hookMethod, k -> new ArrayList<>()).add(callback);
        }
        return callback.new Unhook(hookMethod);
    }

    public static void unhookMethod(Member hookMethod, XC_MethodHook callback) {
        synchronized (hooks) {
            List<XC_MethodHook> list = hooks.get(hookMethod);
            if (list != null) list.remove(callback);
        }
    }

    /**
     * Calls the method without its hooks. A constructor makes a new instance (a JVM can't run a
     * constructor on an existing object), which is returned.
     */
    public static Object invokeOriginalMethod(Member method, Object thisObject, Object[] args)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        if (method instanceof Constructor) {
            Constructor<?> c = (Constructor<?>) method;
            c.setAccessible(true);
            return c.newInstance(args);
        }
        Method m = (Method) method;
        m.setAccessible(true);
        return m.invoke(thisObject, args);
    }

    /**
     * The framework's part: one call of a hooked method. The before callbacks run in the order they
     * were hooked until one sets a result or throwable; then the original (unless skipped); then
     * the after callbacks of those that ran, in reverse order. A callback that throws is logged and
     * its change undone. For a constructor, thisObject is null before and the new instance after;
     * the new instance is returned.
     */
    public static Object handleHookedMethod(Member method, Object thisObject, Object[] args) throws Throwable {
        XC_MethodHook[] callbacks;
        synchronized (hooks) {
            List<XC_MethodHook> list = hooks.get(method);
            callbacks = list == null ? new XC_MethodHook[0] : list.toArray(new XC_MethodHook[0]);
        }
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.method = method;
        param.thisObject = thisObject;
        param.args = args == null ? new Object[0] : args;

        int ran = 0;
        while (ran < callbacks.length) {
            try {
                callbacks[ran].beforeHookedMethod(param);
            } catch (Throwable t) {
                log("before callback of " + method + " threw: " + Log.getStackTraceString(t));
                param.setResult(null);
                param.returnEarly = false;
            }
            ran++;
            if (param.returnEarly) break;
        }
        if (!param.returnEarly) {
            try {
                Object result = invokeOriginalMethod(method, param.thisObject, param.args);
                if (method instanceof Constructor) {
                    param.thisObject = result;
                    result = null;
                }
                param.setResult(result);
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            }
        }
        for (int i = ran - 1; i >= 0; i--) {
            Object lastResult = param.getResult();
            Throwable lastThrowable = param.getThrowable();
            try {
                callbacks[i].afterHookedMethod(param);
            } catch (Throwable t) {
                log("after callback of " + method + " threw: " + Log.getStackTraceString(t));
                if (lastThrowable == null) param.setResult(lastResult);
                else param.setThrowable(lastThrowable);
            }
        }
        if (param.hasThrowable()) throw param.getThrowable();
        return method instanceof Constructor ? param.thisObject : param.getResult();
    }
}
