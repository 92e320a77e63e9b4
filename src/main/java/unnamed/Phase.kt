/*
 * Wraps an Int in an inline class; four named constants hold 0 to 3.
 */
package unnamed

inline class Phase(private val value: Int) {

    companion object {
        val First: Phase = Phase(0)
        val Second: Phase = Phase(1)
        val Third: Phase = Phase(2)
        val Fourth: Phase = Phase(3)
    }

}
