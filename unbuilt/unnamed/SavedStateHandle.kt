/*
 * Keeps a key-value map of saved entries plus, per key, an observable source kept in step with it.
 * getLiveData and getStateFlow seed a missing key with the initial value and create its source
 * once, reusing it later; set writes the map and pushes into any source for that key.
 * savedStateProvider copies source values and provider results back into the map, then packs it
 * into a validated Bundle.
 */
package unnamed

import android.os.Bundle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SavedStateHandle(
    initialState: Map<String, Any?> = emptyMap(),
) {
    val values: MutableMap<String, Any?> = initialState.toMutableMap()
    val providers: MutableMap<String, SavedState.SavedStateProvider> = mutableMapOf()
    val flows: MutableMap<String, MetricsSource> = mutableMapOf()
    val states: MutableMap<String, MetricsSource> = mutableMapOf()

    val savedStateProvider =
        SavedState.SavedStateProvider { saveState(this) }

    /**
     * Providers are asked after sources, so a key held by both ends with the provider's value.
     */
    private fun saveState(handle: SavedStateHandle): Bundle {
        handle.states.toMap().forEach { (k, v) ->
            handle.set(k, v.value)
        }
        handle.providers.toMap().forEach { (k, v) ->
            handle.set(k, v.saveState())
        }
        val bundle = BundleFactory.create(*handle.values.map { it.toPair() }.toTypedArray())
        BundleValidator.validate(bundle)

        return bundle
    }

    fun getLiveData(key: String, initialValue: Any?): MetricsSource {
        val live = states[key]
        if (live != null) {
            return live
        }
        if (!values.containsKey(key)) {
            values[key] = initialValue
        }
        val mutableLiveData = MutableStateFlowFactory.create(values[key])
        states[key] = mutableLiveData
        return mutableLiveData
    }

    fun getStateFlow(key: String, initialValue: Any?): StateFlow<Any?> {
        val flow = flows[key]
        if (flow != null) {
            return flow.asStateFlow()
        }
        if (!values.containsKey(key)) {
            values[key] = initialValue
        }
        val mutableStateFlow = MutableStateFlowFactory.create(values[key])
        flows[key] = mutableStateFlow
        return mutableStateFlow.asStateFlow()
    }

    operator fun set(key: String, value: Any?) {
        values[key] = value
        flows[key]?.value = value
        states[key]?.value = value
    }
}
