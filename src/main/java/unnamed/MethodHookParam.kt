/*
 * Adapts an arbitrary hook-callback object to HookParam by reflection. Its receiver and arguments
 * are read once at construction, and writes to result are tracked with a flag so callers can tell
 * whether a result was supplied.
 */
package unnamed

import me.yun.lspilot.loader.api.HookParam

class MethodHookParam(
    val original: Any
) : HookParam {
    override val thisObject: Any? = runCatching {
        // Takes whichever matching public method the reflection listing yields first; any failure
        // leaves thisObject null.
        val method = original.javaClass.methods.firstOrNull { it.name == "getReceiver" || it.name == "getThisObject" }
        method?.invoke(original)
    }.getOrNull()

    override val args: Array<Any?> = runCatching {
        val method = original.javaClass.methods.firstOrNull { it.name == "getArgs" }
        // A List is copied into a new array, an Array is used as is, and anything else or a thrown
        // call gives an empty array.
        when (val value = method?.invoke(original)) {
            is List<*> -> value.toTypedArray()
            is Array<*> -> value as Array<Any?>
            else -> emptyArray()
        }
    }.getOrDefault(emptyArray())

    /**
     * Shallow copy taken at construction, so later writes into args slots leave it unchanged.
     */
    val originalArgs: Array<Any?> = args.clone()
    override var result: Any? = null
        set(value) {
            field = value
            resultSet = true
        }

    /**
     * Setting it leaves result and isResultSet unchanged.
     */
    override var throwable: Throwable? = null

    override val hasThrowable: Boolean
        get() = throwable != null

    private var resultSet = false

    // Replaces the result without marking it as set
    fun replaceResult(value: Any?) {
        val wasSet = resultSet
        result = value
        resultSet = wasSet
    }

    val isResultSet: Boolean
        get() = resultSet

}
