/*
 * Maps Kotlin classes to handler functions and dispatches each request to the handler registered
 * for its exact runtime class.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class ViewModelRegistry {

    public final Map entries = new LinkedHashMap();

    public static NavEntry dispatch(ViewModelRegistry registry, EntryKey request) {
        request.getClass();
        Function1 function1 = (Function1) registry.entries.get(Reflection.getOrCreateKotlinClass(request.getClass()));
        // With no handler, failure is reported through StateCheck.failWith using the simple name,
        // or the KClass itself when the simple name is null.
        if (function1 == null) {
            Object obj = Reflection.getOrCreateKotlinClass(request.getClass()).getSimpleName();
            StateCheck.failWith("No entry { } registered for ", obj == null ? Reflection.getOrCreateKotlinClass(request.getClass()) : obj);
            return null;
        }
        return (NavEntry) function1.invoke(request);
    }

    public final Function1 asDispatcher() {
        return request -> dispatch(this, (EntryKey) request);
    }

    public final void register(KClass type, Function1 handler) {
        type.getClass();
        handler.getClass();
        // Registering a type again replaces its earlier handler.
        entries.put(type, handler);
    }
}
