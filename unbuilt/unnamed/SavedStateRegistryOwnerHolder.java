/*
 * Provides one composition local for the saved-state registry owner, chosen once in the static
 * initializer. It loads by reflection the Compose UI class that holds the platform's own local. It
 * reuses that local when the getter carries no kotlin.Deprecated annotation and returns a
 * LocalOwnerProvider. Otherwise, or when any step throws, it falls back to a local built by
 * staticOf from a factory that throws IllegalStateException.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class SavedStateRegistryOwnerHolder {
    public static final LocalOwnerProvider LocalSavedStateRegistryOwner;

    /**
     * Default factory of the fallback local; it never returns normally.
     */
    public static SavedStateOwner missingSavedStateRegistryOwner() {
        throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
    }

    public static final LocalOwnerProvider getLocalSavedStateRegistryOwner() {
        return LocalSavedStateRegistryOwner;
    }

    static {
        Object constructor_impl;
        try {
            Result.Companion companion = Result.Companion;
            Method declaredMethod =
                    SavedStateOwner.class
                            .getClassLoader()
                            .loadClass(
                                    "androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
                            .getMethod("getLocalSavedStateRegistryOwner");
            Annotation[] annotations = declaredMethod.getAnnotations();
            int length = annotations.length;
            LocalOwnerProvider ownerProvider = null;
            int i = 0;
            // the platform local is used only while its getter is not deprecated
            while (true) {
                if (i >= length) {
                    // Reached only after every annotation has been checked; a return value of
                    // another type leaves the provider null.
                    Object invoke = declaredMethod.invoke((Object) null);
                    if (invoke instanceof LocalOwnerProvider) {
                        ownerProvider = (LocalOwnerProvider) invoke;
                    }
                    break;
                } else if (annotations[i] instanceof kotlin.Deprecated) {
                    break;
                } else {
                    i++;
                }
            }
            constructor_impl = Result.constructor_impl(ownerProvider);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            constructor_impl = Result.constructor_impl(ResultKt.createFailure(th));
        }
        // Any failure, such as a missing class or method, collapses to null and takes the fallback
        // path.
        if (Result.isFailure_impl(constructor_impl)) {
            constructor_impl = null;
        }
        LocalOwnerProvider ownerProvider2 = (LocalOwnerProvider) constructor_impl;
        if (ownerProvider2 == null) {
            ownerProvider2 = StateFlowFactory.staticOf(SavedStateRegistryOwnerHolder::missingSavedStateRegistryOwner);
        }
        LocalSavedStateRegistryOwner = ownerProvider2;
    }
}
