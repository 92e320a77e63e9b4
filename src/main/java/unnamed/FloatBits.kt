package unnamed

/**
 * Holder for a long that packs two float bit patterns.
 */
abstract class FloatBits {
    /**
     * NAN_BITS puts the same raw NaN bits in both halves; masking the low half keeps sign
     * extension from overwriting the high half.
     */
    companion object {
        /**
         * NaN float bits packed into both the upper and the lower 32 bits.
         */
        @JvmField
        val NAN_BITS: Long = toLong(
            (java.lang.Float.floatToRawIntBits(java.lang.Float.NaN).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(java.lang.Float.NaN).toLong() and 0xFFFFFFFFL))

        /**
         * Identity wrapper — returns the given [v] value unchanged.
         */
        @JvmStatic
        fun toLong(v: Long) = v
    }
}
