/*
 * Wraps an Int flag for font synthesis; toString names only the four companion values and prints
 * "Invalid" for any other Int.
 */
package unnamed

@JvmInline
value class FontSynthesis internal constructor(private val value: Int) {

    override fun toString(): String =
        if (value == None.value) "None"
        else if (value == Weight.value) "Weight"
        else if (value == Style.value) "Style"
        else if (value == All.value) "All"
        else "Invalid"

    companion object {
        val None = FontSynthesis(0)
        val Weight = FontSynthesis(1)
        val Style = FontSynthesis(2)
        val All = FontSynthesis(65535)
    }
}
