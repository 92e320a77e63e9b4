/*
 * Holds one companion instance built by LazyFactory from NullSupplier.
 */
package unnamed

abstract class LazyHolder {
    companion object {
        val instance = LazyFactory.create(NullSupplier)
    }
}
