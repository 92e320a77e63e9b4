package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 主线程的 Handler: Binder 线程上的回调经它回到主线程 (见 TerminalThemeManager.syncFromService).
 */
object MainHandler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun get(): Handler = handler
}
