/*
 * Packs two Dp values into one Long: x's float bits in the high 32 bits and y's in the low 32. The
 * unpack functions rebuild each value with Float.fromBits.
 */
package unnamed

import androidx.compose.ui.unit.Dp

@JvmInline
value class DpOffset(val packedValue: Long) {

    fun unpackX(): Dp {
        return Dp(Float.fromBits((packedValue shr 32).toInt()))
    }

    fun unpackY(): Dp {
        return Dp(Float.fromBits((packedValue and 0xFFFFFFFF).toInt()))
    }

    override fun toString(): String {
        // Compares raw bits, since a NaN float never equals itself.
        if (packedValue == Unspecified.packedValue) {
            return "DpOffset.Unspecified"
        }
        return "(${unpackX()}, ${unpackY()})"
    }

    companion object {
        val Zero = DpOffset(0L)

        // Both halves hold the float NaN bit pattern
        val Unspecified = DpOffset(0x7FC000007FC00000L)
    }
}
