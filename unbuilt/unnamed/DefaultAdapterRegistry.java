/*
 * Maps TypeKey entries to adapters, filling the map in the constructor with seven entries. The
 * Optional adapter is given this registry's own ValueRegistry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/**
 * An {@link AdapterRegistry} preloaded with adapters for a fixed set of value types.
 */
public class DefaultAdapterRegistry implements AdapterRegistry {

	/**
	 * Raw HashMap; putting a second adapter under an existing key replaces the first one.
	 */
	public final Map adapters = new HashMap();
	public final ValueRegistry registry = new DefaultValueRegistry();


	public DefaultAdapterRegistry() {
		adapters.put(TypeKey.STRING, new StringAdapter());
		adapters.put(TypeKey.MAP, new MapLookup());
		adapters.put(TypeKey.INTEGER, new IntegerAdapter());
		adapters.put(TypeKey.LONG, new LongAdapter());
		adapters.put(TypeKey.BOOLEAN, new BooleanAdapter());
		adapters.put(new TypeKey(UUID.class), new UuidAdapter());
		// registry is already assigned here, because field initializers run before the constructor
		// body; the Optional adapter receives that same instance.
		adapters.put(new TypeKey(Optional.class), new OptionalAdapter(getRegistry()));
	}

	@Override
	public ValueRegistry getRegistry() {
		return registry;
	}

	@Override
	public Map getAdapters() {
		return adapters;
	}
}
