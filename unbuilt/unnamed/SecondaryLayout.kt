package unnamed

/** 放置列表与并集矩形。 */
data class SecondaryLayout(
    val placeables: List<*>,
    val unionRect: WindowRect,
)
