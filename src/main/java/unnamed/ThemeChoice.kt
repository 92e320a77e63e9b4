package unnamed

/**
 * 存储的主题模式 (color_mode). Monet 变体排在普通模式后 3 位: SYSTEM 0 -> MONET_SYSTEM 3.
 */
enum class ThemeChoice(val value: Int) {
    SYSTEM(0),
    LIGHT(1),
    DARK(2),
    MONET_SYSTEM(3),
    MONET_LIGHT(4),
    MONET_DARK(5),
    DARK_AMOLED(6);

    fun isMonet() = value >= MONET_SYSTEM.value

    fun isDark() = this == DARK || this == MONET_DARK || this == DARK_AMOLED

    fun followsSystem() = this == SYSTEM || this == MONET_SYSTEM

    fun toMonetValue() = if (isMonet()) value else value + 3

    /** DARK_AMOLED has no plain twin and becomes DARK. */
    fun toNonMonetValue() = if (this == DARK_AMOLED) DARK.value else if (isMonet()) value - 3 else value

    companion object {
        /** Unknown stored values read as SYSTEM. */
        fun fromValue(value: Int): ThemeChoice = entries.firstOrNull { it.value == value } ?: SYSTEM
    }
}
