package unnamed

/** Window gravity plus x/y offsets in px for one overlay position. */
data class OverlayPlacement(val gravity: Int, val x: Int, val y: Int)
