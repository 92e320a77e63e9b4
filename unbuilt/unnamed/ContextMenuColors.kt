/*
 * Holds five colors as Long values: a background plus normal and disabled text and icon colors.
 * Equality, hashing and text form are each built field by field through ColorDefaults.
 */
package unnamed

class ContextMenuColors(
    val backgroundColor: Long,
    val textColor: Long,
    val iconColor: Long,
    val disabledTextColor: Long,
    val disabledIconColor: Long
) {
    /**
     * Fields compare through ColorDefaults.equalsColor rather than ==, so hashCode must give equal
     * hashes for any pair that call treats as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContextMenuColors) return false
        if (!ColorDefaults.equalsColor(backgroundColor, other.backgroundColor)) return false
        if (!ColorDefaults.equalsColor(textColor, other.textColor)) return false
        if (!ColorDefaults.equalsColor(iconColor, other.iconColor)) return false
        if (!ColorDefaults.equalsColor(disabledTextColor, other.disabledTextColor)) return false
        if (!ColorDefaults.equalsColor(disabledIconColor, other.disabledIconColor)) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the five per-field hashes with the usual 31 multiplier in declaration order; a new
        // field belongs here, in equals and in toString alike.
        var result = ColorDefaults.hashColor(backgroundColor)
        result = 31 * result + ColorDefaults.hashColor(textColor)
        result = 31 * result + ColorDefaults.hashColor(iconColor)
        result = 31 * result + ColorDefaults.hashColor(disabledTextColor)
        result = 31 * result + ColorDefaults.hashColor(disabledIconColor)
        return result
    }

    override fun toString(): String {
        return "ContextMenuColors(" +
                "backgroundColor=${ColorDefaults.colorToString(backgroundColor)}, " +
                "textColor=${ColorDefaults.colorToString(textColor)}, " +
                "iconColor=${ColorDefaults.colorToString(iconColor)}, " +
                "disabledTextColor=${ColorDefaults.colorToString(disabledTextColor)}, " +
                "disabledIconColor=${ColorDefaults.colorToString(disabledIconColor)})"
    }
}
