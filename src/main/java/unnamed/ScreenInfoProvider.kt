/*
 * Keeps the simple class name of the most recently resumed Activity, so any thread can read the
 * current screen. initialize must be called for the value to change, and until a resume arrives
 * currentState reports "unknown".
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 记录前台 Activity, 供卡顿追踪等标注"当前页面".
 */
object ScreenInfoProvider {

    data class ScreenState(val activityName: String?) {
        fun screenName(): String = activityName ?: "unknown"
    }

    /**
     * Volatile, so a reader on another thread sees the state that the main-thread lifecycle
     * callback writes. Each write replaces the whole immutable ScreenState.
     */
    @Volatile
    private var state = ScreenState(null)

    fun currentState(): ScreenState = state

    fun initialize(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                state = ScreenState(activity.javaClass.simpleName)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
