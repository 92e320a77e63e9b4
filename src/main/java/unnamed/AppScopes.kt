/*
 * Provides one shared scope with no dispatcher in its context, so coroutines launched on it run on
 * the default dispatcher.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** 应用级协程作用域: 随进程存活, 单个任务失败不影响其他任务. */
object AppScopes {
    val appScope = CoroutineScope(SupervisorJob())
}
