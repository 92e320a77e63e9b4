/*
 * Prepares TextMate syntax resources for the editor and maps extensions or language aliases to
 * grammar scopes. initialize registers an asset-backed file provider and loads the bundled themes,
 * grammars and keyword lists on the IO dispatcher, then completes loadLock. getLanguageGrammar
 * suspends on that lock, so it returns only once an initialize call has finished. languageScopes,
 * filled from languages.json, is the table that resolveLanguageName reads.
 */
package unnamed

import android.content.Context
import io.github.rosemoe.sora.langs.textmate.TextMateLanguage
import io.github.rosemoe.sora.langs.textmate.registry.FileProviderRegistry
import io.github.rosemoe.sora.langs.textmate.registry.GrammarRegistry
import io.github.rosemoe.sora.langs.textmate.registry.ThemeRegistry
import io.github.rosemoe.sora.langs.textmate.registry.model.ThemeModel
import io.github.rosemoe.sora.langs.textmate.registry.provider.AssetsFileResolver
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.eclipse.tm4e.core.registry.IThemeSource
import org.json.JSONObject

object LanguageResolver {

    /**
     * Completed at the end of initialize even when grammar or keyword loading failed, because
     * those failures are caught; until then getLanguageGrammar callers stay suspended.
     */
    private val loadLock = CompletableDeferred<Unit>()
    /**
     * Keyword lists keyed by each top-level name in keywords.json, cleared and refilled whenever
     * that file parses.
     */
    val keywords = mutableMapOf<String, List<String>>()
    /**
     * Lowercased language name from languages.json mapped to its scopeName.
     */
    private val languageScopes = mutableMapOf<String, String>()

    /**
     * Maps a lowercased extension or alias to a language name; input missing here is used as the
     * name itself.
     */
    private val extensionAliases = mapOf(
        "json" to "json",
        "xml" to "xml",
        "html" to "html",
        "js" to "javascript",
        "jsx" to "jsx",
        "ts" to "typescript",
        "tsx" to "tsx",
        "node" to "javascript",
        "kt" to "kotlin",
        "kts" to "kotlin",
        "py" to "python",
        "py3" to "python",
        "lua" to "lua",
        "java" to "java",
        "sh" to "shellscript",
        "bash" to "shellscript",
        "shell" to "shellscript",
        "h" to "c",
        "c++" to "cpp",
        "hpp" to "cpp",
        "hxx" to "cpp",
        "rs" to "rust",
        "rust" to "rust",
        "go" to "go",
        "golang" to "go",
        "yml" to "yaml",
        "toml" to "toml",
        "tex" to "latex",
        "dart" to "dart",
        "swift" to "swift",
        "rb" to "ruby",
        "kt" to "kotlin",
        "kotlin" to "kotlin",
        "cs" to "c#",
        "csharp" to "c#",
        "gradle" to "java",
        "dockerfile" to "dockerfile",
        "md" to "markdown",
        "diff" to "diff",
        "patch" to "diff",
        "log" to "log",
        "ini" to "ini",
        "properties" to "properties",
        "prop" to "properties",
        "conf" to "properties",
        "cfg" to "properties",
        "gitignore" to "ignore",
        "sql" to "sql",
        "zig" to "zig",
        "php3" to "php",
        "php4" to "php",
        "php5" to "php",
        "php7" to "php",
        "python" to "python",
        "typescript" to "typescript",
        "javascript" to "javascript"
    )

    /**
     * Calling this before initialize has run suspends until initialize completes the lock; the
     * name is passed unchanged to TextMateLanguage.create.
     */
    suspend fun getLanguageGrammar(languageName: String): TextMateLanguage {
        loadLock.await()
        return TextMateLanguage.create(languageName, true)
    }

    suspend fun initialize(context: Context) {
        // A completed lock means resources are already registered, so later calls return at once.
        if (loadLock.isCompleted) return
        // make sure resource are loaded
        withContext(Dispatchers.IO) {
            // Register the asset stream provider
            FileProviderRegistry.getInstance().addFileProvider(AssetsFileResolver(context.assets))

            // Load the bundled themes
            val themeNames = arrayOf(
                "darcula",
                "abyss",
                "quietlight",
                "solarized_drak"
            )

            val registry = ThemeRegistry.getInstance()
            themeNames.forEach { themeName ->
                val path = "textmate/$themeName.json"
                // Each theme has its own try, so a missing or malformed file drops only that
                // theme.
                try {
                    val model = ThemeModel(
                        IThemeSource.fromInputStream(FileProviderRegistry.getInstance().tryGetInputStream(path), path, null),
                        themeName
                    )
                    // Every bundled theme except quietlight is flagged dark.
                    if (themeName != "quietlight") {
                        model.isDark = true
                    }
                    registry.loadTheme(model)
                } catch (e: Exception) {
                    // a theme that fails to load is skipped
                }
            }

            // Load the language grammars and their scopes
            try {
                GrammarRegistry.getInstance().loadGrammars("textmate/languages.json")

                // The file is read again because the scope table needs each entry's name and
                // scopeName.
                val languagesJson = context.assets.open("textmate/languages.json")
                    .bufferedReader().use { it.readText() }
                    .let { JSONObject(it) }
                    .getJSONArray("languages")

                languageScopes.clear()
                for (i in 0 until languagesJson.length()) {
                    val obj = languagesJson.getJSONObject(i)
                    val name = obj.optString("name")
                    val scope = obj.optString("scopeName")
                    // Entries lacking either field are skipped; names are lowercased to match the
                    // lowercased lookup key.
                    if (name.isNotBlank() && scope.isNotBlank()) {
                        languageScopes[name.lowercase()] = scope
                    }
                }
            } catch (e: Exception) {
                // languages stay unregistered on failure
            }

            // Load keywords
            try {
                val json = context.assets.open("textmate/keywords.json")
                    .bufferedReader().use { it.readText() }
                    .let { JSONObject(it) }

                // names() returns null for an empty object, which leaves keywords empty after the
                // clear.
                val keys = json.names()
                keywords.clear()
                if (keys != null) {
                    for (i in 0 until keys.length()) {
                        val key = keys.getString(i)
                        val arr = json.getJSONArray(key)
                        val list = mutableListOf<String>()
                        for (j in 0 until arr.length()) {
                            list.add(arr.getString(j))
                        }
                        keywords[key] = list
                    }
                }
            } catch (e: Exception) {
                // keywords stay empty on failure
            }
            // Runs after all three loading steps whatever their outcome, releasing waiting
            // getLanguageGrammar callers.
            loadLock.complete(Unit)
        }
    }

    fun resolveLanguageName(filePath: String?): String? {
        if (filePath.isNullOrBlank()) return null
        val ext = filePath.trim().lowercase()
        // The whole trimmed, lowercased input is the key, tried through the alias first and then
        // as is. For "KT " the key kt becomes kotlin and its scope is returned; for cs the alias
        // c# is tried, then languageScopes["cs"]. Null, blank or unmatched input gives null.
        return languageScopes[extensionAliases[ext] ?: ext] ?: languageScopes[ext]
    }
}
