/*
 * Builds saveable-state registries hooked into a saved-state registry and decides which values
 * they may hold. createRegistry turns the Bundle restored under a prefixed key into a map, builds
 * a registry filtered by SaveableFilter, and adds a provider that writes values back through
 * toBundle and mapToBundle. Disposing the result removes the provider only if this call added it.
 */
package unnamed

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.view.View
import java.io.Serializable

object SaveableStateUtils {

    /**
     * Matched with isInstance, so subtypes also pass; an Integer counts as Serializable.
     */
    val allowedTypes = arrayOf(
        Serializable::class.java,
        Parcelable::class.java,
        String::class.java,
        SparseArray::class.java,
        Binder::class.java,
        Size::class.java,
        SizeF::class.java
    )

    // Saves the registry's current values into a Bundle for the state provider
    fun WiredObject.toBundle(): Bundle {
        return values().mapToBundle()
    }

    fun View.registryForView(owner: SavedStateOwner): DisposableRegistry {
        // The parent must be a View; its string tag, or else its id, names the registry, so id 42
        // gives the key "42".
        val parentView = parent as View
        val key = parentView.getTag(R.id.saveable_state_tag) as? String
            ?: parentView.id.toString()
        return createRegistry(key, owner)
    }

    fun createRegistry(key: String, owner: SavedStateOwner): DisposableRegistry {
        val registryKey = "SaveableStateRegistry:$key"
        val savedStateRegistry = owner.savedStateRegistry
        val restoredBundle = savedStateRegistry.restoredState(registryKey)
        val restoredMap =
            restoredBundle?.let(SaveableStateUtils::bundleToMap)

        val registry =
            SaveableRegistryFactory.create(restoredMap, SaveableFilter)

        var registered = false

        // Only the first registry for a key adds a provider; later ones skip this step and never
        // remove that provider.
        if (savedStateRegistry.findProvider(registryKey) == null) {
            registered =
                try {
                    savedStateRegistry.addProvider(registryKey) {
                        registry.toBundle()
                    }
                    true
                } catch (e: IllegalArgumentException) {
                    // Registration failed, so there is nothing to remove later
                    false
                }
        }

        return DisposableRegistry(registry) {
            if (registered) {
                savedStateRegistry.removeProvider(registryKey)
            }
        }
    }

    fun isSaveable(value: Any?): Boolean = isSaveableValue(value)

    fun isSaveableValue(value: Any?): Boolean {
        if (value is DelegatingSource) {
            val policy = value.spec

            // Only the three shared policy instances, compared by identity, are accepted; any
            // other policy rejects the value.
            if (
                policy !== CollectionsHelper.neverEqual() &&
                policy !== CollectionsHelper.structuralEqual() &&
                policy !== CollectionsHelper.referentialEqual()
            ) {
                return false
            }

            // A null wrapped value counts as saveable, though a bare null matches no type in the
            // loop below.
            val wrappedValue = value.value
                ?: return true

            return isSaveableValue(wrappedValue)
        }

        // Serializable lambdas are rejected here even though they would match Serializable in
        // allowedTypes.
        if (value is Function<*> && value is Serializable) {
            return false
        }

        for (type in allowedTypes) {
            if (type.isInstance(value)) {
                return true
            }
        }

        return false
    }

    fun Map<String, List<Parcelable>>.mapToBundle(): Bundle {
        val bundle = Bundle()

        for ((key, value) in this) {
            // An ArrayList is reused as is; any other list is copied because the Bundle call takes
            // an ArrayList.
            val list =
                value as? ArrayList<Parcelable>
                    ?: ArrayList(value)

            bundle.putParcelableArrayList(key, list)
        }

        return bundle
    }

    fun bundleToMap(bundle: Bundle): Map<String, List<Parcelable>> {
        // Keeps the Bundle's key order; each key must hold a Parcelable list, as mapToBundle
        // writes.
        val result = LinkedHashMap<String, List<Parcelable>>()

        for (key in bundle.keySet()) {
            val list =
                bundle.getParcelableArrayList<Parcelable>(key)!!

            result[key] = list
        }

        return result
    }
}
