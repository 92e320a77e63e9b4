/*
 * Persists the app-picker list options in a private SharedPreferences file, reading or writing a
 * key on every property access, and defines the sort choices with their title strings. sortOrder
 * holds an enum name and falls back to APP_NAME when none was saved.
 */
package unnamed

import android.content.Context
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.R

/** 选择应用页的列表设置, 存于 SharedPreferences "app_select". */
object AppPrefs {
    /**
     * This is a getter, not a stored value, so each access fetches the preferences through the
     * application object.
     */
    private val prefs
        get() = LSPilotApplication.application.getSharedPreferences("app_select", Context.MODE_PRIVATE)

    /**
     * Reads true when the key was never written. Writes use apply, so they are saved
     * asynchronously.
     */
    var hideSystemApps: Boolean
        get() = prefs.getBoolean("hide_system_apps", true)
        set(value) = prefs.edit().putBoolean("hide_system_apps", value).apply()

    /** The name of a [SortOrder] entry. */
    var sortOrder: String
        get() = prefs.getString("sort_order", null) ?: SortOrder.APP_NAME.name
        set(value) = prefs.edit().putString("sort_order", value).apply()

    /**
     * Reads false when the key was never written, so the list starts in normal order.
     */
    var reverseOrder: Boolean
        get() = prefs.getBoolean("reverse_order", false)
        set(value) = prefs.edit().putBoolean("reverse_order", value).apply()
}

/** 选择应用页的排序方式. */
enum class SortOrder(val titleRes: Int) {
    /**
     * The stored sortOrder string is one of these constant names, such as "APP_NAME".
     */
    APP_NAME(R.string.sort_app_name),
    PACKAGE_NAME(R.string.sort_package_name),
    INSTALL_TIME(R.string.sort_install_time),
    UPDATE_TIME(R.string.sort_update_time),
}
