/*
 * Packs five menu-item flags into one Int, favorites, add-playlist, home, search and show-all in
 * bits 0 to 4, and hasBit0 to hasBit4 read them back in that order. For example, favorites plus
 * search gives 1 or 8 = 9, so only hasBit0 and hasBit3 are true.
 */
package unnamed

@JvmInline
internal value class MenuItemsAvailability(val value: Int) {

    /** Packs the five flags into bits 0 to 4. */
    constructor(
        supportsFavorites: Boolean = false,
        supportsAddPlaylist: Boolean = false,
        supportsHome: Boolean = false,
        supportsSearch: Boolean = false,
        supportsShowAll: Boolean = false,
    ) : this(
        (if (supportsFavorites) (1 shl 0) else 0) or
            (if (supportsAddPlaylist) (1 shl 1) else 0) or
            (if (supportsHome) (1 shl 2) else 0) or
            (if (supportsSearch) (1 shl 3) else 0) or
            (if (supportsShowAll) (1 shl 4) else 0)
    )

    inline fun hasBit0(): Boolean = (this.value and (1 shl 0)) == (1 shl 0)
    inline fun hasBit1(): Boolean = (this.value and (1 shl 1)) == (1 shl 1)
    inline fun hasBit2(): Boolean = (this.value and (1 shl 2)) == (1 shl 2)
    inline fun hasBit3(): Boolean = (this.value and (1 shl 3)) == (1 shl 3)
    inline fun hasBit4(): Boolean = (this.value and (1 shl 4)) == (1 shl 4)

    companion object {

        // A value of 0 makes every hasBit check return false.
        val NONE: MenuItemsAvailability = MenuItemsAvailability(0)
    }
}
