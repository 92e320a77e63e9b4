/*
 * Tests the FLAG_DEBUGGABLE bit of the ApplicationInfo.flags of LSPilotApplication.application.
 */
package unnamed

import android.content.pm.ApplicationInfo
import me.yun.lspilot.LSPilotApplication

object DebugFlags {
    /** 应用是否为可调试构建 (manifest 的 android:debuggable). */
    fun isDebugBuild(): Boolean =
        (LSPilotApplication.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
