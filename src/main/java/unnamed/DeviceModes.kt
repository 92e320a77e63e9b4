/*
 * Defines two closed sets of named string values. Each set is an inline class whose private
 * constructor means only its companion constants can exist, and each constant prints as its
 * wrapped text.
 */
package unnamed

sealed interface DeviceModes {
    @JvmInline
    value class Precision private constructor(val value: String) {
        override fun toString(): String = value

        companion object {
            val FINE = Precision("Fine")
            val COARSE = Precision("Coarse")
            val BLUNT = Precision("Blunt")
            val NONE = Precision("None")
        }
    }

    @JvmInline
    value class Posture private constructor(val value: String) {
        override fun toString(): String = value

        companion object {
            val FLAT = Posture("Flat")
            val TABLETOP = Posture("Tabletop")
            val BOOK = Posture("Book")
        }
    }
}
