/*
 * Holds eight checkbox colors, covering checked and unchecked states, each with enabled and
 * disabled variants for foreground and background. The functions map an enabled flag onto the
 * matching pair of fields.
 */
package unnamed

/**
 * Colors used for the checkbox in different states.
 */

data class CheckboxColors(
    val checkedForegroundColor: Color2,
    val uncheckedForegroundColor: Color2,
    val disabledCheckedForegroundColor: Color2,
    val disabledUncheckedForegroundColor: Color2,
    val checkedBackgroundColor: Color2,
    val uncheckedBackgroundColor: Color2,
    val disabledCheckedBackgroundColor: Color2,
    val disabledUncheckedBackgroundColor: Color2,
) {

    /* ─── background helpers ─── */

    fun checkedBackgroundColor(enabled: Boolean): Color2 =
        if (enabled) checkedBackgroundColor else disabledCheckedBackgroundColor
    /**
     * Passing false selects the disabled unchecked background.
     */
    fun uncheckedBackgroundColor(enabled: Boolean): Color2 =
        if (enabled) uncheckedBackgroundColor else disabledUncheckedBackgroundColor

    /* ─── foreground helpers ─── */

    fun checkedForegroundColor(enabled: Boolean): Color2 =
        if (enabled) checkedForegroundColor else disabledCheckedForegroundColor
    /**
     * Passing false selects the disabled unchecked foreground.
     */
    fun uncheckedForegroundColor(enabled: Boolean): Color2 =
        if (enabled) uncheckedForegroundColor else disabledUncheckedForegroundColor
}
