/*
 * Optional track metadata; toString passes all five fields, nulls included, to TrackInfoFormat.
 */
package unnamed

internal data class TrackInfo(
    val title: String?,
    val artist: String?,
    val album: String?,
    val durationMs: Long?,
    val artworkUrl: String?,
) {
    override fun toString(): String =
        TrackInfoFormat.format(title, artist, album, durationMs, artworkUrl)
}
