/*
 * Extends e58 with an Int read through resolveValue, which calls the lambda held in valueState.
 * Saver stores the index, the offset clamped to ±0.5 and the resolved Int, and restores them with
 * a constant lambda.
 */
package unnamed

internal class DeferredValueItem(index: Int, scrollOffset: Float, value: () -> Int) :
    e58(
        index,
        scrollOffset
    ) {

    companion object {
        val Saver: zp9<DeferredValueItem, *> = ListSavers.create({
            listOf(it.index, it.offset.coerceIn(-0.5f, 0.5f), it.resolveValue())
        }, {
            DeferredValueItem(it[0] as Int, it[1] as Float) {
                it[2] as Int
            }
        })
    }

    val valueState = mma.i(value, null, 2, null)

    override fun resolveValue(): Int {
        return valueState.value.invoke()
    }

}
