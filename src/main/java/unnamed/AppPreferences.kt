/*
 * Holds app settings as mutable properties on a single shared object, each delegated to a
 * PreferenceDelegate built from a key string and a default value whose type (Boolean, String or
 * Int) fixes the property's type. Reads and writes of these properties go through that delegate.
 */
package unnamed

object AppPreferences {
    var verbose_error by PreferenceDelegate("verbose_error", true)
    var project_as_pwd by PreferenceDelegate("project_as_pwd", true)
    var terminate_sessions_on_exit by PreferenceDelegate("terminate_sessions_on_exit", false)
    var sandbox by PreferenceDelegate("sandbox", true)
    var seccomp_mode by PreferenceDelegate("seccomp_mode", "unspecified")
    var terminal_mode by PreferenceDelegate("terminal_mode", "proot")
    var terminal_mode_chosen by PreferenceDelegate("terminal_mode_chosen", false)
    var terminal_font_size by PreferenceDelegate("terminal_font_size", 13)
    var terminal_scrollback_buffer by PreferenceDelegate("terminal_scrollback_buffer", 5000)
    var terminal_cursor_style by PreferenceDelegate("terminal_cursor_style", "block")

    // Default extra keys layout, stored as JSON
    var terminal_extra_keys by PreferenceDelegate(
        "terminal_extra_keys",
        "[\n  [\n    \"ESC\",\n    {\n      \"key\": \"/\",\n      \"popup\": \"\\\\\"\n    },\n    {\n      \"key\": \"-\",\n      \"popup\": \"|\"\n    },\n    \"HOME\",\n    \"UP\",\n    \"END\",\n    \"PGUP\"\n  ],\n  [\n    \"TAB\",\n    \"CTRL\",\n    \"ALT\",\n    \"LEFT\",\n    \"DOWN\",\n    \"RIGHT\",\n    \"PGDN\"\n  ]\n]"
    )

    /**
     * Unlike the properties above, this is a fixed value with no preference key, so it cannot be
     * changed at runtime.
     */
    val sessionLimit = 8
}
