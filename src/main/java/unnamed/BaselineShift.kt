/*
 * Wraps a float multiplier in an inline value class, with zero, half, negative-half and NaN
 * presets.
 */
package unnamed

import kotlin.jvm.JvmInline

@JvmInline
value class BaselineShift(val multiplier: Float) {
    companion object {
        val ZERO = BaselineShift(0.0f)
        val HALF = BaselineShift(0.5f)
        val NEG_HALF = BaselineShift(-0.5f)
        val NaN = BaselineShift(Float.NaN)
    }
}
