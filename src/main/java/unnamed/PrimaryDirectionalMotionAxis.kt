/*
 * Wraps an Int for one of three motion axes; toString prints the raw value, not the companion
 * name, so Axis1 shows as value=1.
 */
package unnamed

@JvmInline
value class PrimaryDirectionalMotionAxis internal constructor(
    private val value: Int
) {
    companion object {
        val Axis0 = PrimaryDirectionalMotionAxis(0)
        val Axis1 = PrimaryDirectionalMotionAxis(1)
        val Axis2 = PrimaryDirectionalMotionAxis(2)
    }

    override fun toString(): String {
        return "IndirectPointerEventPrimaryDirectionalMotionAxis(value=$value)"
    }
}
