package de.robv.android.xposed;

/**
 * Stand-in for the legacy Xposed API's {@code de.robv.android.xposed.XC_MethodReplacement}: a hook
 * whose {@link #replaceHookedMethod} runs instead of the original method.
 */
public abstract class XC_MethodReplacement extends XC_MethodHook {

    @Override
    protected final void beforeHookedMethod(MethodHookParam param) throws Throwable {
        try {
            param.setResult(replaceHookedMethod(param));
        } catch (Throwable t) {
            param.setThrowable(t);
        }
    }

    protected abstract Object replaceHookedMethod(MethodHookParam param) throws Throwable;

    /** A replacement that always returns {@code result}. */
    public static XC_MethodReplacement returnConstant(final Object result) {
        return new XC_MethodReplacement() {
            @Override
            protected Object replaceHookedMethod(MethodHookParam param) {
                return result;
            }
        };
    }
}
