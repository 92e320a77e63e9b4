/*
 * Builds and reads maps of composition-local values. createMap fills a fresh map from provided
 * values, and getValue resolves a key against the same map it was read from.
 */
package unnamed;

public abstract class CompositionLocalUtils {

    public static final Context2 createMap(ProvidedValue[] providedValues, Context2 previousScope, Context2 parent) {
        ValueMap.Builder builder = DefaultProvider.getDefault().builder();

        for (ProvidedValue value : providedValues) {
            RememberCallback key = value.getLocal();
            DefaultDispatcher k = (DefaultDispatcher) key;
            // A key already present in previousScope is left out unless its value can override.
            // The parent's entry, possibly null, goes to updateValue.
            if (value.canOverride() || !containsKey(previousScope, k)) {
                Resolver3 defaultLocal = (Resolver3) parent.get(k);

                builder.put(k, k.updateValue(value, defaultLocal));
            }
        }

        return builder.build();
    }

    public static final boolean containsKey(Context2 context2, RememberCallback key) {
        return context2.containsKey(key);
    }

    public static final Object getValue(Context2 context2, RememberCallback key) {
        Object value = context2.get(key);
        // A missing or null entry falls back to the key's own default before resolving.
        if (value == null) {
            value = key.getDefaultValue();
        }
        return ((Resolver3) value).resolve(context2);
    }

    public static Context2 createMap(ProvidedValue[] providedValues, Context2 previousScope, Context2 parent, int flags, Object o) {
        // A flags value with bit 4 set swaps parent for the default map, so flags 3 keeps parent.
        if ((flags & 4) != 0) {
            parent = DefaultProvider.getDefault();
        }

        return createMap(providedValues, previousScope, parent);
    }

}
