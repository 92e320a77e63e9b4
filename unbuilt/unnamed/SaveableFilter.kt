/*
 * Adapts SaveableStateUtils.isSaveable into the function object given to SaveableRegistryFactory.
 */
package unnamed

object SaveableFilter : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean {
        return SaveableStateUtils.isSaveable(value)
    }
}
