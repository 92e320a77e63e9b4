/*
 * Stores a 2D offset as two 32-bit float bit patterns packed into one Long, x in the high half and
 * y in the low half, so the value class carries a single primitive. Every operation unpacks both
 * halves with Float.fromBits, does the float math and repacks. When packing, the low half is
 * masked with 0xffffffff, because a sign-extended negative y would otherwise overwrite the x bits.
 */
package unnamed

import kotlin.math.sqrt

@JvmInline
value class Offset2 @PublishedApi internal constructor(val packedValue: Long) {

    override fun toString(): String {
        // Masking with 0x7fffffff clears the sign bit of each half, so both sign variants of the
        // Unspecified pattern print as Offset.Unspecified.
        return if ((packedValue and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L) {
            val x = FloatFormatter.format(Float.fromBits((packedValue shr 32).toInt()), 1)
            val y = FloatFormatter.format(Float.fromBits((packedValue and 0xffffffffL).toInt()), 1)
            "Offset($x, $y)"
        } else {
            "Offset.Unspecified"
        }
    }

    /**
     * The defaults unpack the current halves, so copy(y = 2f) keeps x and replaces only the low 32
     * bits.
     */
    fun copy(
        x: Float = Float.fromBits((packedValue shr 32).toInt()),
        y: Float = Float.fromBits((packedValue and 0xffffffffL).toInt())
    ): Offset2 =
        Offset2((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))

    /**
     * This is the Euclidean length from the origin, for example x = 3 and y = 4 gives sqrt(25) =
     * 5.
     */
    fun getDistance(): Float {
        val x = Float.fromBits((packedValue shr 32).toInt())
        val y = Float.fromBits((packedValue and 0xffffffffL).toInt())
        return sqrt(x * x + y * y)
    }

    fun getDistanceSquared(): Float {
        val x = Float.fromBits((packedValue shr 32).toInt())
        val y = Float.fromBits((packedValue and 0xffffffffL).toInt())
        return x * x + y * y
    }

    /**
     * Subtracts component by component, for example (5, 2) - (1, 3) gives (4, -1), and the mask
     * keeps the negative y's bits out of x.
     */
    operator fun minus(other: Offset2): Offset2 {
        val xDiff = Float.fromBits((packedValue shr 32).toInt()) - Float.fromBits((other.packedValue shr 32).toInt())
        val yDiff = Float.fromBits((packedValue and 0xffffffffL).toInt()) - Float.fromBits((other.packedValue and 0xffffffffL).toInt())
        return Offset2((xDiff.toRawBits().toLong() shl 32) or (yDiff.toRawBits().toLong() and 0xffffffffL))
    }

    operator fun plus(other: Offset2): Offset2 {
        val xSum = Float.fromBits((packedValue shr 32).toInt()) + Float.fromBits((other.packedValue shr 32).toInt())
        val ySum = Float.fromBits((packedValue and 0xffffffffL).toInt()) + Float.fromBits((other.packedValue and 0xffffffffL).toInt())
        return Offset2((xSum.toRawBits().toLong() shl 32) or (ySum.toRawBits().toLong() and 0xffffffffL))
    }

    /**
     * The scalar is not checked, so dividing by zero follows ordinary float division rules for
     * each component.
     */
    operator fun div(scalar: Float): Offset2 {
        val xQuot = Float.fromBits((packedValue shr 32).toInt()) / scalar
        val yQuot = Float.fromBits((packedValue and 0xffffffffL).toInt()) / scalar
        return Offset2((xQuot.toRawBits().toLong() shl 32) or (yQuot.toRawBits().toLong() and 0xffffffffL))
    }

    operator fun times(scalar: Float): Offset2 {
        val xProd = Float.fromBits((packedValue shr 32).toInt()) * scalar
        val yProd = Float.fromBits((packedValue and 0xffffffffL).toInt()) * scalar
        return Offset2((xProd.toRawBits().toLong() shl 32) or (yProd.toRawBits().toLong() and 0xffffffffL))
    }

    companion object {
        /**
         * With all bits zero, both halves decode to 0f.
         */
        val Zero = Offset2(0L)
        val PositiveInfinity = Offset2(0x7f8000007f800000L)
        val Unspecified = Offset2(0x7fc000007fc00000L)
    }
}
