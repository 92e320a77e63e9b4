package unnamed

import androidx.compose.ui.graphics.Color

/**
 * One overlay cell. progress is -1 for N/A items (no bar or history); iconName names the glyph
 * when the label comes from a string resource.
 */
data class MetricItem(
    val label: String,
    val value: String,
    val progress: Float,
    val color: Color,
    val iconName: String? = null,
)
