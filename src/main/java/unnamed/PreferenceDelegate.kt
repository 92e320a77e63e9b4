/*
 * A SharedPreferences-backed property delegate. getValue picks the typed getter by checking the
 * default's runtime type, and setValue picks the putter by checking the new value's type. The file
 * is looked up again on every access.
 */
package unnamed

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import me.yun.lspilot.LSPilotApplication

/**
 * AppPreferences 的属性委托: 值存在 SharedPreferences "terminal_settings" 的 [key] 下, 没存过时读出
 * [default]. 类型跟着 default 走 (Boolean / Int / String).
 */
class PreferenceDelegate<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs
        get() = LSPilotApplication.application.getSharedPreferences("terminal_settings", Context.MODE_PRIVATE)

    /**
     * Only Boolean and Int are matched. Any other default goes through the String cast, so the
     * default must be one of those three types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is Int -> prefs.getInt(key, default)
        else -> prefs.getString(key, default as String)
    } as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value as String)
        }
        // apply() writes to disk in the background, but the in-memory value changes at once, so
        // the next getValue already sees it.
        editor.apply()
    }
}
