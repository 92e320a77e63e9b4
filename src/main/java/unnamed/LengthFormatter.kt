package unnamed

import android.util.DisplayMetrics
import kotlin.math.roundToInt

object LengthFormatter {
    /** 像素长度按单位显示：DP 时除以 density 取整（2.75 下 33px 为 "12dp"），PX 时取整加 "px"。 */
    fun formatLength(px: Float, metrics: DisplayMetrics, unit: UnitMode): String = when (unit) {
        UnitMode.DP -> "${(px / metrics.density).roundToInt()}dp"
        UnitMode.PX -> "${px.roundToInt()}px"
    }
}
