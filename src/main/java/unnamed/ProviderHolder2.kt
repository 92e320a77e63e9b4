/*
 * Sealed base type that stores a no-argument function returning any nullable value.
 */
package unnamed

sealed class ProviderHolder2(val provider: () -> Any?)
