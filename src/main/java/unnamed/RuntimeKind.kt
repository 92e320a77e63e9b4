/*
 * A closed set of two singleton runtime kinds whose toString gives short labels.
 */
package unnamed

sealed class RuntimeKind {
    data object JvmRuntime : RuntimeKind() {
        override fun toString(): String = "Jvm"
    }

    data object NativeRuntime : RuntimeKind() {
        override fun toString(): String = "Native"
    }
}
