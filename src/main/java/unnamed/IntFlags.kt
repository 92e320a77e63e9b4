/*
 * Packs four boolean flags into the low four bits of an Int, using an inline value class. The
 * named companion values cover single bits and some pairs, and plus merges any two flag sets, so
 * new combinations can be built.
 */
package unnamed

@JvmInline
value class IntFlags(val flags: Int) {

    /**
     * Each true argument sets its own bit: (true, false, false, true) gives 0b1001, the same value
     * as FirstAndFourth.
     */
    constructor(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean) : this(
        (if (first) 0b0001 else 0) or (if (second) 0b0010 else 0) or (if (third) 0b0100 else 0) or (if (fourth) 0b1000 else 0)
    )

    companion object {
        val None = IntFlags(0b0000)
        val First = IntFlags(0b0001)
        val Second = IntFlags(0b0010)
        val Third = IntFlags(0b0100)
        val Fourth = IntFlags(0b1000)
        val FirstAndFourth = First + Fourth
        val SecondAndFourth = Second + Fourth
        val ThirdAndFourth = Third + Fourth
        val SecondAndFirst = Second + First
        val SecondAndThird = Second + Third
        val ThirdPlusFourth = Third + Fourth
    }

    /**
     * Combines by bitwise OR, so order does not matter and a repeated bit stays set: First + First
     * is 0b0001, and Second + First equals First + Second, 0b0011.
     */
    operator fun plus(other: IntFlags): IntFlags {
        return IntFlags(this.flags or other.flags)
    }

}
