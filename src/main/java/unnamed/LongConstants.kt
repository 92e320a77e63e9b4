/*
 * Wraps four small Long values, ZERO through THREE, as named inline constants.
 */
package unnamed

@JvmInline
internal value class LongConstants(val value: Long) {

    companion object {

        val ZERO = LongConstants(0L)

        val TWO = LongConstants(0x2)

        val ONE = LongConstants(0x1)

        val THREE = LongConstants(0x3)

    }
}
