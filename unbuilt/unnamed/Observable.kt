/*
 * Abstract observable value whose factory builds a ScopedValue from an initial value and a label,
 * using the default converter and policy unless others are given.
 */
package unnamed

abstract class Observable {
    abstract fun observe(label: String, action: (Any?) -> Unit): Observable

    abstract fun getValue(): Any?

    fun describe(value: Any, label: String): String {
        // For example, value 3 with label count gives "count value: 3".
        return "$label value: $value"
    }

    companion object Factory {
        fun create(initial: Any, label: String, converter: Converter = Defaults.converter(), policy: Policy = DefaultPolicies): Observable {
            return ScopedValue(initial, label, converter, policy)
        }
    }
}
