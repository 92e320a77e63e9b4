/*
 * Builds the credits list from a fixed set of featured contributors and bundled libraries, filling
 * contributor details from the GitHub users API. loadCredits first reads profiles cached as a JSON
 * array in private shared preferences and hands a merged list to the caller. It then fetches each
 * featured login on the IO dispatcher. When the fetched map is non-empty and differs from the
 * cache, it rewrites the cache and delivers a second list on the main thread.
 */
package unnamed

import me.yun.lspilot.R
import android.content.Context
import android.content.SharedPreferences
import me.yun.lspilot.LSPilotApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

object CreditsRepository {

    /** Root of the GitHub API; tests point it at a stand-in server on 127.0.0.1. */
    var apiBaseUrl = "https://api.github.com"

    /**
     * Created on first access, so LSPilotApplication.application must already be set before any
     * cache read or write.
     */
    private val prefs: SharedPreferences by lazy { createPrefs() }

    /**
     * Each login here keys the profile map, the cache and the name and avatar fallbacks, and this
     * list's order sets the order of featured items in the merged result.
     */
    val featuredCredits = listOf(
        FeaturedCredit(
            login = "SampleDev",
            descriptionRes = R.string.credit_developer_desc,
            links = listOf(
                CreditLink(LinkType.GITHUB, "https://github.com/SampleDev"),
            ),
        ),
    )

    /**
     * These are never fetched; mergeCredits places them after the featured items, keeping this
     * order.
     */
    private val libraryCredits = listOf(
        LibraryCredit("Miuix", "Apache 2.0", R.string.lib_desc_miuix, "https://github.com/compose-miuix-ui/miuix"),
        LibraryCredit("Xed-Editor", "GPL-3.0", R.string.lib_desc_xed_editor, "https://github.com/Xed-Editor/Xed-Editor"),
        LibraryCredit("CodeAssist", "GPL-3.0", R.string.lib_desc_codeassist, "https://github.com/tyron12233/CodeAssist"),
        LibraryCredit("BeanShell-Android", "Apache 2.0", R.string.lib_desc_beanshell, "https://github.com/CopyLibs/BeanShell-Android"),
        LibraryCredit("DexKit", "Apache 2.0", R.string.lib_desc_dexkit, "https://github.com/LuckyPray/DexKit"),
        LibraryCredit("jadx", "Apache 2.0", R.string.lib_desc_jadx, "https://github.com/MuntashirAkon/jadx-android"),
        LibraryCredit("smali / dexlib2", "Apache 2.0", R.string.lib_desc_smali, "https://github.com/google/smali"),
        LibraryCredit("ARSCLib", "Apache 2.0", R.string.lib_desc_arsclib, "https://github.com/REAndroid/ARSCLib"),
        LibraryCredit("Coil", "Apache 2.0", R.string.lib_desc_coil, "https://github.com/coil-kt/coil"),
        LibraryCredit("FastKV", "Apache 2.0", R.string.lib_desc_fastkv, "https://github.com/BillyWei01/FastKV"),
        LibraryCredit("CommonMark", "BSD 2-Clause", R.string.lib_desc_commonmark, "https://github.com/commonmark/commonmark-java"),
        LibraryCredit("libxposed", "Apache 2.0", R.string.lib_desc_libxposed, "https://github.com/libxposed/api"),
        LibraryCredit("libxposed Service", "Apache 2.0", R.string.lib_desc_libxposed_service, "https://github.com/libxposed/service"),
        LibraryCredit("MaterialKolor", "MIT", R.string.lib_desc_materialkolor, "https://github.com/jordond/materialkolor"),
        LibraryCredit("Navigation3", "Apache 2.0", R.string.lib_desc_navigation3, "https://developer.android.com/jetpack/androidx/releases/navigation3"),
    )

    private fun createPrefs(): SharedPreferences {
        val ctx = LSPilotApplication.application
        return ctx.getSharedPreferences("credits_cache", Context.MODE_PRIVATE)
    }

    /**
     * Used only when neither a fetched nor a cached profile exists for the login; any unlisted
     * login gives null.
     */
    fun avatarFor(login: String): String? {
        return when (login) {
            "SampleDev" -> "https://avatars.githubusercontent.com/u/100000?v=4"
            else -> null
        }
    }

    fun nameFor(login: String): String {
        return when (login) {
            "SampleDev" -> "Sample Developer"
            else -> login
        }
    }

    private suspend fun fetchAll(): Map<String, UserProfile> = withContext(Dispatchers.IO) {
        val result = mutableMapOf<String, UserProfile>()
        for (credit in featuredCredits) {
            // This catch covers what can throw before fetchUser's own try, such as building the
            // URL or opening the connection, so one bad login never stops the others.
            try {
                val profile = fetchUser(credit.login)
                if (profile != null) {
                    result[credit.login] = profile
                }
            } catch (_: Exception) {
            }
        }
        result
    }

    private fun fetchUser(login: String): UserProfile? {
        val conn = URL("$apiBaseUrl/users/$login").openConnection() as HttpURLConnection
        conn.connectTimeout = 8000
        conn.readTimeout = 8000
        conn.requestMethod = "GET"
        conn.setRequestProperty("Accept", "application/vnd.github.v3+json")
        return try {
            // Any status other than 200 yields null, and the login is then absent from the fetched
            // map.
            if (conn.responseCode == 200) {
                val body = conn.inputStream.bufferedReader().readText()
                val json = JSONObject(body)
                // isNull is checked first because optString turns a JSON null into the text
                // "null"; for example {"name": null} or an empty name gives the login as name, and
                // a null bio becomes empty.
                UserProfile(
                    login = json.optString("login", login),
                    name = if (json.isNull("name")) login else json.optString("name", login).ifEmpty { login },
                    bio = if (json.isNull("bio")) "" else json.optString("bio", ""),
                    avatarUrl = json.optString("avatar_url", ""),
                    profileUrl = json.optString("html_url", "https://github.com/$login"),
                )
            } else {
                null
            }
        } catch (_: Exception) {
            null
        } finally {
            conn.disconnect()
        }
    }

    // Delivers the cached credits right away, then again on the main thread if a refresh changed them.
    fun loadCredits(
        scope: CoroutineScope,
        onResult: (List<CreditItem>) -> Unit,
    ) {
        // Read synchronously on the caller's thread, so the first callback fires before
        // loadCredits returns, built from fallbacks only if nothing is cached.
        val cached = readCachedProfiles()
        onResult(mergeCredits(cached))

        // The refresh lives in the given scope, so cancelling it drops the second callback; the
        // caller can get one result or two.
        scope.launch {
            val fetched = fetchAll()
            // Map equality decides whether to rewrite the cache and notify. A refresh where every
            // fetch fails yields an empty map, which leaves the cache untouched.
            if (fetched.isNotEmpty() && fetched != cached) {
                // Replaces the whole cache with the fetched map, so a login whose fetch failed
                // this time drops out of the cache even if it was cached before.
                writeCachedProfiles(fetched)
                val merged = mergeCredits(fetched)
                // Only the callback moves to the main thread; the cache write and merge run on the
                // scope's own dispatcher.
                withContext(Dispatchers.Main) {
                    onResult(merged)
                }
            }
        }
    }

    /**
     * Every featured login gets an item with or without a profile; with an empty map its name
     * comes from nameFor, its avatar from avatarFor and its link from the login.
     */
    private fun mergeCredits(profileMap: Map<String, UserProfile>): List<CreditItem> {
        val featured = featuredCredits.map { credit ->
            val p = profileMap[credit.login]
            CreditItem(
                name = p?.name ?: nameFor(credit.login),
                license = "",
                subtitleRes = credit.descriptionRes,
                descriptionText = p?.bio ?: "",
                avatarUrl = p?.avatarUrl ?: avatarFor(credit.login),
                url = p?.profileUrl ?: "https://github.com/${credit.login}",
                links = emptyList(),
            )
        }
        val libs = libraryCredits.map { lib ->
            CreditItem(
                name = lib.name,
                license = lib.license,
                descriptionText = "",
                descriptionRes = lib.descriptionRes,
                avatarUrl = null,
                url = lib.url,
                links = emptyList(),
            )
        }
        return featured + libs
    }

    private fun readCachedProfiles(): Map<String, UserProfile> {
        val raw = prefs.getString("credits_data", null) ?: return emptyMap()
        return try {
            val arr = JSONArray(raw)
            val map = mutableMapOf<String, UserProfile>()
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                // login and name are required, so an entry missing either throws and the catch
                // discards the whole cache, not just that entry.
                val login = obj.getString("login")
                map[login] = UserProfile(
                    login,
                    obj.getString("name"),
                    obj.optString("bio", ""),
                    obj.optString("avatarUrl", ""),
                    obj.optString("profileUrl", ""),
                )
            }
            map
        } catch (_: Exception) {
            emptyMap()
        }
    }

    private fun writeCachedProfiles(map: Map<String, UserProfile>) {
        val arr = JSONArray()
        for (p in map.values) {
            arr.put(JSONObject().apply {
                put("login", p.login)
                put("name", p.name)
                put("bio", p.bio)
                put("avatarUrl", p.avatarUrl)
                put("profileUrl", p.profileUrl)
            })
        }
        // apply updates the in-memory preferences at once, so the next readCachedProfiles sees the
        // new data before it reaches disk.
        prefs.edit().putString("credits_data", arr.toString()).apply()
    }
}
