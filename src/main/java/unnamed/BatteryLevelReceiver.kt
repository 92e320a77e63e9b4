/*
 * Turns each battery-changed broadcast into a percentage and a Celsius temperature and pushes both
 * into SystemMetrics, storing -1 when a value is missing or invalid.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

class BatteryLevelReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Multiplying before dividing keeps integer precision: level 45 on scale 50 gives 90.
        val pct = if (level >= 0 && scale > 0) (level * 100 / scale) else -1
        SystemMetrics.setBatteryPct(pct)
        val temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
        // The extra is in tenths of a degree, so 312 becomes 31.2.
        SystemMetrics.setBatteryTempC(if (temp > 0) temp / 10f else -1f)
    }
}
