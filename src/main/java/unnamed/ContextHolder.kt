package unnamed

import android.content.Context

/**
 * 应用级 Context 持有者 (同名的 ContextHolder.java 是图片加载库的单例片段, 不是这个类).
 */
object ContextHolder {
    lateinit var context: Context
        private set

    fun attach(context: Context) {
        this.context = context.applicationContext ?: context
    }
}
