/*
 * Manages locally stored "Skills", each a directory under the app's skills root holding a SKILL.md
 * plus optional bundled files and scripts. The enabled set is kept as a comma-joined string in
 * shared preferences and gates prompt building, body reads and resource reads. Skills arrive in
 * four ways: fetched from GitHub through the trees API and raw file host, extracted from a ZIP,
 * copied from bundled assets, or created from a template. Path helpers canonicalise names and
 * relative paths and return null for anything that lands outside the skills root or the Skill's
 * own directory.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.R
import me.yun.lspilot.data.repository.AiChatRepository
import org.json.JSONArray
import org.json.JSONObject

object SkillManager {
    /** 调用处写作 SkillManager.instance.xxx: 即本对象 */
    val instance get() = this

    /** GitHub API 与 raw 文件的地址；测试时指向 127.0.0.1 上的本地服务 */
    var apiBaseUrl = "https://api.github.com"
    var rawBaseUrl = "https://raw.githubusercontent.com"

    /**
     * Every preference read and write below goes through this one file, so the enabled set has a
     * single store.
     */
    fun getPrefs(): SharedPreferences =
        LSPilotApplication.application.getSharedPreferences("skills_prefs", Context.MODE_MULTI_PROCESS)

    /**
     * Re-parses the stored string on each call, so there is no cached state to invalidate.
     */
    fun isEnabled(name: String): Boolean = getEnabledSkills().contains(name)

    fun getEnabledSkills(): Set<String> {
        val raw = getPrefs().getString("enabled_skills", "") ?: ""
        // Whitespace and empty segments are dropped, e.g. " a, ,b" yields {"a","b"}; a blank
        // stored value yields an empty set.
        return if (raw.isBlank()) emptySet() else raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }

    fun setSkillEnabled(name: String, enabled: Boolean) {
        // Read-modify-write of the whole set; adding an already present name or removing an absent
        // one still rewrites the same joined string.
        val current = getEnabledSkills().toMutableSet()
        if (enabled) current.add(name) else current.remove(name)
        getPrefs().edit { putString("enabled_skills", current.joinToString(",")) }
    }

    /**
     * Creates the skills directory if needed, so callers of skillDir can rely on the parent
     * existing.
     */
    fun skillsRoot(): File = StoragePaths.ensureDir(StoragePaths.child(StoragePaths.appRoot(), "skills"))

    /**
     * Joins the name without any checks; callers that take outside input use resolveSkillDir
     * instead.
     */
    fun skillDir(name: String): File = StoragePaths.child(skillsRoot(), name)

    /** Ubuntu sandbox path that mirrors a Skill on the host. */
    fun sandboxSkillDir(name: String): String = "/home/skills/$name"

    /**
     * Resolves a Skill's directory from a (possibly untrusted) name, refusing paths
     * that escape the skills root (e.g. `..` or separators).
     */
    fun resolveSkillDir(name: String): File? {
        // Rejects empty, current-directory and parent-directory names before touching the
        // filesystem.
        if (name.isBlank() || name == "." || name == "..") return null
        if (name.contains('/') || name.contains('\\')) return null
        // Canonical forms resolve symlinks and dot segments, so the comparisons below run on real
        // paths; a failure to canonicalise yields null.
        val root = runCatching { skillsRoot().canonicalFile }.getOrNull() ?: return null
        val candidate = runCatching { root.resolve(name).canonicalFile }.getOrNull() ?: return null
        // Requires the result to be a direct child of the root, so "foo" passes while anything
        // resolving one level deeper or higher fails.
        if (candidate.parentFile != root) return null
        // The separator suffix stops a sibling such as root "/x/skills" matching "/x/skillsX".
        if (candidate.path != root.path && !candidate.path.startsWith(root.path + File.separator)) return null
        return candidate
    }

    /**
     * Resolves a file under [skillDir] from a (possibly untrusted, e.g. `scripts/x.py`
     * or `../../evil`) relative path, refusing anything outside the Skill directory.
     */
    fun resolveChildFile(skillDir: File, relativePath: String): File? {
        // A blank path would resolve to the Skill directory itself, so it is refused outright.
        if (relativePath.isBlank()) return null
        val root = runCatching { skillDir.canonicalFile }.getOrNull() ?: return null
        val candidate = runCatching { root.resolve(relativePath).canonicalFile }.getOrNull() ?: return null
        // Nested paths are allowed here, unlike resolveSkillDir: with root "/s/foo",
        // "scripts/x.py" gives "/s/foo/scripts/x.py", while "../../evil" canonicalises outside the
        // root and yields null.
        if (candidate.path != root.path && !candidate.path.startsWith(root.path + File.separator)) return null
        return candidate
    }

    /**
     * Returns null for null or blank input and when nothing is left after trimming leading and
     * trailing '-' and '.', which sends createSkill to its default name.
     */
    fun sanitizeSkillName(name: String?): String? {
        if (name == null) return null
        val trimmed = name.trim()
        if (trimmed.isBlank()) return null
        val sanitized = trimmed.replace(Regex(""), "-").trim('-', '.')
        return sanitized.ifEmpty { null }
    }

    /** Build the system-prompt block that lists enabled Skills. Empty if none. */
    fun buildSkillsPrompt(): String {
        // An OFF mode for the current chat session suppresses the whole block; without a session
        // ID the check is skipped.
        if (AiToolHandler.sessionId?.let { AiChatRepository.getSelectedMode(it) } == ChatOptions.OFF.name) return ""
        val enabled = getEnabledSkills()
        if (enabled.isEmpty()) return ""
        val sb = StringBuilder()
        sb.append("## Available Skills\n")
        sb.append("You have the following Skills enabled. When a user request matches a Skill's purpose, call `activate_skill(name=<name>)` to load its instructions into context. To read a bundled file (e.g. references/foo.md), call `activate_skill(name=..., path=...)`. If the Skill bundles a script, run it via `run_skill(skill=<name>)`.\n\n")
        // Stays false unless some enabled name has a SKILL.md on disk, so the header text alone is
        // never returned.
        var any = false
        for (name in enabled) {
            val skillDir = skillDir(name)
            val md = File(skillDir, "SKILL.md")
            // Enabled names whose directory or SKILL.md has been removed are skipped silently
            // rather than listed.
            if (!md.exists()) continue
            any = true
            val content = runCatching { md.readText(Charsets.UTF_8) }.getOrNull()
            // A read failure leaves content null, and the entry is still listed with the
            // placeholder description.
            val parsed = if (content != null) SkillMarkdownParser.instance.parse(content) else null
            val desc = parsed?.meta?.description?.takeIf { it.isNotBlank() } ?: "(no description)"
            sb.append("- **$name**: $desc\n")
            sb.append("  - location (host): skills/$name/    (Ubuntu sandbox: ${sandboxSkillDir(name)}/)\n")
            val allowed = parsed?.meta?.allowedTools?.takeIf { it.isNotEmpty() }
            if (allowed != null) sb.append("  - allowed-tools: ").append(allowed.joinToString(" ")).append('\n')
        }
        // trimEnd drops the final newline of the last entry.
        return if (any) sb.toString().trimEnd() else ""
    }

    /** Read an enabled Skill's SKILL.md body (metadata stripped). Null if missing. */
    fun readSkillBody(name: String): String? {
        // Only enabled Skills are readable, so disabling a Skill also hides its instructions from
        // the activate path.
        if (!isEnabled(name)) return null
        val skillDir = resolveSkillDir(name) ?: return null
        val md = File(skillDir, "SKILL.md")
        if (!md.exists()) return null
        val content = runCatching { md.readText(Charsets.UTF_8) }.getOrNull() ?: return null
        val parsed = SkillMarkdownParser.instance.parse(content)
        // Falls back to the raw file text when the parser returns null, so content without
        // parseable metadata is still served.
        return parsed?.body ?: content
    }

    /** Read a bundled resource file of a Skill (relative path, e.g. references/foo.md), or a notice if it is too large. */
    fun readSkillResource(name: String, relativePath: String): String? {
        if (!isEnabled(name)) return null
        val dir = resolveSkillDir(name) ?: return null
        if (!File(dir, "SKILL.md").exists()) return null
        if (relativePath.isBlank()) return null
        val f = resolveChildFile(dir, relativePath) ?: return null
        if (!f.isFile) return null
        // The cap is 500 * 1024 = 512000 bytes; a larger file returns a notice string instead of
        // null, so callers can tell "too big" apart from "missing".
        if (f.length() > 500 * 1024L) return "// Skill resource too large to read (${f.length()} bytes): $relativePath"
        return runCatching { f.readText(Charsets.UTF_8) }.getOrNull()
    }

    /** First script found under scripts/ or the Skill root, as a path RELATIVE to the Skill dir. */
    fun findFirstScript(name: String): String? {
        val dir = skillDir(name)
        if (!dir.exists()) return null
        // Only one directory level is scanned: scripts/ when it exists, otherwise the Skill root;
        // subfolders are not searched.
        val scanDir = if (File(dir, "scripts").exists()) File(dir, "scripts") else dir
        val files = scanDir.listFiles() ?: return null
        val file = files.firstOrNull { it.isFile && it.name.endsWith("") }
            ?: files.firstOrNull { it.isFile && it.name.endsWith("") }
            ?: return null
        // Backslashes are normalised so the relative path can be appended to a sandbox path, e.g.
        // "scripts/run.py".
        return file.relativeTo(dir).path.replace('\\', '/')
    }

    /** Absolute sandbox path of a Skill's script (explicit path, else first script), or null. */
    fun sandboxScriptPath(name: String, explicit: String?): String? {
        val dir = skillDir(name)
        // An explicit path must exist on the host; otherwise the first discovered script is used,
        // and null is returned when neither is available.
        val rel = if (explicit != null) {
            val f = File(dir, explicit)
            if (!f.exists()) return null
            f.relativeTo(dir).path.replace('\\', '/')
        } else findFirstScript(name) ?: return null
        // For Skill "foo" and script "scripts/run.py" this gives
        // "/home/skills/foo/scripts/run.py".
        return "${sandboxSkillDir(name)}/$rel"
    }

    // Skill import from GitHub repository URLs

    fun classifyRepoUrl(url: String): RepoUrlKind {
        val u = url.trim().replace(Regex(""), "").replace(Regex(""), "")
        if (u.isBlank()) return RepoUrlKind.INVALID
        // A raw file URL always names a single file, so it is treated as one Skill.
        if (Regex("raw\\.githubusercontent\\.com/([^/]+)/([^/]+)/([^/]+)/(.+)").containsMatchIn(u)) return RepoUrlKind.SINGLE
        val gh = Regex("github\\.com/([^/]+)/([^/]+)(?:/(?:tree|blob)/([^/]+)/(.+))?").find(u)
        // Group 4 is the path after tree/blob and a branch; "github.com/o/r" leaves it empty
        // (WHOLE_REPO), while "github.com/o/r/tree/main/skills/x" fills it (SINGLE).
        if (gh != null) return if (gh.groupValues[4].isBlank()) RepoUrlKind.WHOLE_REPO else RepoUrlKind.SINGLE
        return RepoUrlKind.INVALID
    }

    /**
     * Any exception along the way, including JSON errors, yields an empty list instead of
     * propagating.
     */
    suspend fun listRepoSkills(owner: String, repo: String, ref: String): List<SkillMeta> = withContext(Dispatchers.IO) {
        try {
            val treeUrl = "$apiBaseUrl/repos/$owner/$repo/git/trees/$ref?recursive=1"
            // A failed request becomes "{}", which has no "tree" array, so the loops below see an
            // empty tree.
            val root = fetchJsonObject(treeUrl)
            val tree = root.optJSONArray("tree") ?: JSONArray()
            val skillPaths = mutableListOf<String>()
            val skillDirs = mutableListOf<String>()
            // First pass: each path ending in SKILL.md marks a Skill, and its parent directory
            // becomes that Skill's root.
            for (i in 0 until tree.length()) {
                val p = tree.getJSONObject(i).optString("path", "")
                if (p.endsWith("SKILL.md")) {
                    skillPaths.add(p)
                    skillDirs.add(parentPath(p))
                }
            }
            val filesByDir = mutableMapOf<String, MutableList<String>>()
            for (d in skillDirs) filesByDir[d] = mutableListOf()
            // Second pass: every blob under a Skill root is recorded for that root. A root-level
            // Skill (empty dir) collects all blobs, and nested Skills also appear in their
            // ancestors' lists.
            for (i in 0 until tree.length()) {
                val node = tree.getJSONObject(i)
                if (node.optString("type", "") != "blob") continue
                val p = node.optString("path", "")
                for (d in skillDirs) {
                    // The "$d/" check stops "a/b" from claiming files of "a/bc".
                    if (d.isEmpty() || p == d || p.startsWith("$d/")) {
                        filesByDir[d]!!.add(p.substring(d.length).trimStart(*charArrayOf()))
                    }
                }
            }
            val results = mutableListOf<SkillMeta>()
            for (skillPath in skillPaths) {
                val skillDir = parentPath(skillPath)
                // One raw request per Skill; a Skill whose SKILL.md cannot be fetched is left out
                // of the result.
                val raw = httpGet("$rawBaseUrl/$owner/$repo/$ref/$skillPath") ?: continue
                val parsed = SkillMarkdownParser.instance.parse(raw)
                // Without a parsed name, the last segment of the directory is used, e.g.
                // "skills/pdf" gives "pdf".
                val name = parsed?.meta?.name ?: File(skillDir).name
                val base = (parsed?.meta ?: SkillMeta(name))
                // The repository coordinates and file list are attached here because downloadSkill
                // needs them to fetch each file.
                results.add(base.copy(owner = owner, repo = repo, ref = ref, path = skillDir, files = filesByDir[skillDir] ?: emptyList()))
            }
            results
        } catch (e: Exception) {
            emptyList()
        }
    }

    private fun parentPath(path: String): String {
        val idx = path.lastIndexOf('/')
        // "a/b/SKILL.md" gives "a/b"; "SKILL.md" (index -1) and "/x" (index 0) both give the empty
        // root path.
        return if (idx <= 0) "" else path.substring(0, idx)
    }

    private fun fetchJsonObject(url: String): JSONObject {
        val body = httpGet(url) ?: "{}"
        return JSONObject(body)
    }

    /**
     * Returns the body only for 2xx responses; other status codes and any exception both give
     * null, so callers cannot tell the cause apart.
     */
    private fun httpGet(url: String): String? {
        return try {
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15000
                readTimeout = 20000
                setRequestProperty("User-Agent", "LSPilot/1.0")
                setRequestProperty("Accept", "*/*")
            }
            val code = conn.responseCode
            // Error responses are not read, and the body is decoded with the reader's default
            // charset.
            val stream = if (code in 200..299) conn.inputStream else null
            val text = stream?.bufferedReader()?.readText()
            conn.disconnect()
            text
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the names that installed successfully, or null with a warning when the URL resolved
     * to Skills but none could be downloaded.
     */
    suspend fun installFromUrl(url: String): List<String>? = withContext(Dispatchers.IO) {
        val skills = resolveSkillUrls(url.trim())
        if (skills.isEmpty()) {
            Errors3.throwIAE(LSPilotApplication.application.getString(R.string.noSkillsFound, url))
            return@withContext null
        }
        val installed = mutableListOf<String>()
        // downloadSkill returns false for a null entry, so the !! only runs on a non-null Skill.
        for (skill in skills) if (downloadSkill(skill)) installed.add(skill!!.name)
        return@withContext installed.takeIf { it.isNotEmpty() }.also {
            if (it == null) Log.w("SkillManager", LSPilotApplication.application.getString(R.string.noSkillsInstalled))
        }
    }

    /**
     * Turns a URL into Skill metadata: a raw URL or a tree/blob URL gives a one-item list, which
     * may hold null if that fetch failed, while a bare repository URL lists every Skill in it.
     */
    private suspend fun resolveSkillUrls(url: String): List<SkillMeta?> {
        val u = url.trim().replace(Regex(""), "").replace(Regex(""), "")
        if (u.isBlank()) return emptyList()
        val rawMatch = Regex("raw\\.githubusercontent\\.com/([^/]+)/([^/]+)/([^/]+)/(.+)").find(u)
        if (rawMatch != null) {
            val (owner, repo, branch, path) = rawMatch.destructured
            return listOf(fetchSingleSkill(owner, repo, branch, path))
        }
        val m = Regex("github\\.com/([^/]+)/([^/]+)(?:/(?:tree|blob)/([^/]+)/(.+))?").find(u) ?: return emptyList()
        val (owner, repo, branch, path) = m.destructured
        // A plain repository URL carries no branch, so "main" is assumed.
        val ref = branch.ifBlank { "main" }
        return if (path.isBlank()) listRepoSkills(owner, repo, ref) else listOf(fetchSingleSkill(owner, repo, ref, path))
    }

    /**
     * Blocking network calls run on the caller's thread; listRepoSkills and installFromUrl call it
     * from the IO dispatcher.
     */
    fun fetchSingleSkill(owner: String, repo: String, ref: String, path: String): SkillMeta? {
        val trimmed = path.trim(*charArrayOf())
        val isSkillMdPath = trimmed.endsWith("SKILL.md", ignoreCase = true)
        // Accepts either the SKILL.md file itself or its directory: "x/SKILL.md" and "x/" both
        // give "x".
        val skillDir = if (isSkillMdPath) parentPath(trimmed) else trimmed.removeSuffix("/")
        val files = mutableListOf<String>()
        // Fetches the whole recursive tree only to collect the files under one directory.
        val tree = runCatching {
            fetchJsonObject("$apiBaseUrl/repos/$owner/$repo/git/trees/$ref?recursive=1").optJSONArray("tree")
        }.getOrNull()
        if (tree != null) {
            for (i in 0 until tree.length()) {
                val node = tree.getJSONObject(i)
                if (node.optString("type", "") != "blob") continue
                val p = node.optString("path", "")
                if (skillDir.isEmpty() || p == skillDir || p.startsWith("$skillDir/")) files.add(p.substring(skillDir.length).trimStart(*charArrayOf()))
            }
        } else {
            // Without a tree listing, downloadSkill installs only SKILL.md.
            files.add("SKILL.md")
        }
        val mdPath = if (skillDir.isNotEmpty()) "$skillDir/SKILL.md" else "SKILL.md"
        val body = httpGet("$rawBaseUrl/$owner/$repo/$ref/$mdPath") ?: run {
            Log.w("SkillManager", LSPilotApplication.application.getString(R.string.skillFetchFailed, "$owner/$repo/$ref/$skillDir"))
            return null
        }
        val parsed = SkillMarkdownParser.instance.parse(body)
        // Name fallback order: parsed metadata, then the directory's last segment, then the
        // repository name for a root-level Skill.
        val name = parsed?.meta?.name ?: File(skillDir).name.ifBlank { repo }
        val base = (parsed?.meta ?: SkillMeta(name))
        return base.copy(owner = owner, repo = repo, ref = ref, path = skillDir, files = files)
    }

    suspend fun downloadSkill(skill: SkillMeta?): Boolean = withContext(Dispatchers.IO) {
        try {
            val s = skill ?: return@withContext false
            val owner = s.owner ?: return@withContext false
            val repo = s.repo ?: return@withContext false
            val ref = s.ref ?: return@withContext false
            val path = s.path ?: return@withContext false
            // The local directory comes from the Skill's declared name, so a name with separators
            // or dot segments aborts the install.
            val dir = resolveSkillDir(s.name) ?: return@withContext false
            dir.mkdirs()
            // A skill at the repository root has an empty path.
            val dirUrl = "$rawBaseUrl/$owner/$repo/$ref" + if (path.isEmpty()) "" else "/$path"
            // SKILL.md is required and written first; if it cannot be fetched nothing else is
            // downloaded, but the empty directory made above remains.
            val skillMdContent = httpGet("$dirUrl/SKILL.md") ?: return@withContext false
            File(dir, "SKILL.md").writeText(skillMdContent, Charsets.UTF_8)
            for (subPath in s.files) {
                // SKILL.md was already written above, so a bare "SKILL.md" entry is skipped.
                if (subPath == "SKILL.md") continue
                // Entries that resolve outside the Skill directory are skipped; failed downloads
                // are skipped too, and the result is still true.
                val f = resolveChildFile(dir, subPath) ?: continue
                val content = httpGet("$dirUrl/$subPath") ?: continue
                f.parentFile?.mkdirs()
                f.writeText(content, Charsets.UTF_8)
            }
            true
        } catch (e: Exception) { false }
    }

    /** Install a built-in (bundled) Skill from assets. */
    fun installBuiltinSkill(context: Context, name: String, assetFile: String, description: String) {
        val dir = skillDir(name)
        val target = File(dir, "SKILL.md")
        // An existing SKILL.md is never overwritten, so a bundled Skill is not refreshed once
        // installed.
        if (target.exists()) return
        val content = runCatching {
            context.assets.open(assetFile).bufferedReader(Charsets.UTF_8).use { it.readText() }
        }.getOrNull() ?: return
        runCatching {
            dir.mkdirs()
            // Builds the front matter from the given name and description and prepends it to the
            // asset text.
            val header = """---
name: $name
description: $description
license: Proprietary
metadata:
  author: LSPilot
  version: 1.0.0
keywords:
  - plugin
  - bsh
  - dexkit
  - hook
---"""
            target.writeText("$header\n\n$content", Charsets.UTF_8)
            // The marker file is what separates built-in Skills from user Skills in the two list
            // methods.
            File(dir, ".builtin").createNewFile()
        }
    }

    fun installBuiltinDocs(context: Context) {
        // Remove the plugin-doc skill directory if present
        val oldDoc = skillDir("plugin-doc")
        // Any "plugin-doc" directory is deleted on each call before the bundled Skill is
        // installed.
        if (oldDoc.exists()) oldDoc.deleteRecursively()

        installBuiltinSkill(context, "plugin-doc-bsh", "plugin-doc-bsh.md", "LSPilot BSH 插件开发文档（BeanShell 语法、Hook/反射 API、DexKit 搜索、完整示例、常见问题）。当用户涉及 BSH 插件编写、Hook 或 BSH 脚本时加载。")
    }

    fun listBuiltinSkills(): List<SkillMeta> {
        val root = skillsRoot()
        if (!root.exists()) return emptyList()
        // Only directories that hold both SKILL.md and the .builtin marker are listed.
        return root.listFiles()?.filter {
            it.isDirectory && File(it, "SKILL.md").exists() && File(it, ".builtin").exists()
        }
            ?.mapNotNull { dir ->
                val content = runCatching { File(dir, "SKILL.md").readText(Charsets.UTF_8) }.getOrNull() ?: return@mapNotNull null
                val parsed = SkillMarkdownParser.instance.parse(content)
                val base = parsed?.meta ?: SkillMeta(dir.name)
                val scriptPath = findFirstScript(dir.name)
                // Script details are added from the filesystem, not from the metadata.
                base.copy(hasScript = scriptPath != null, scriptPath = scriptPath)
            }
            ?.sortedBy { it.name }
            ?: emptyList()
    }

    /** List user-installed Skills (not built-in). */
    fun listUserSkills(): List<SkillMeta> {
        val root = skillsRoot()
        if (!root.exists()) return emptyList()
        return root.listFiles()?.filter {
            // The reverse filter of listBuiltinSkills; this list is not sorted, so its order
            // follows listFiles.
            it.isDirectory && File(it, "SKILL.md").exists() && !File(it, ".builtin").exists()
        }
            ?.mapNotNull { dir ->
                val content = runCatching { File(dir, "SKILL.md").readText(Charsets.UTF_8) }.getOrNull() ?: return@mapNotNull null
                val parsed = SkillMarkdownParser.instance.parse(content)
                val base = parsed?.meta ?: SkillMeta(dir.name)
                val scriptPath = findFirstScript(dir.name)
                base.copy(hasScript = scriptPath != null, scriptPath = scriptPath)
            }
            ?: emptyList()
    }

    /** Create a new user Skill with a template SKILL.md. Returns the Skill name. */
    fun createSkill(name: String?): String {
        // Makes sure the skills root exists
        skillsRoot()
        // Falls back to "my-skill" when the name sanitises to nothing.
        val safeName = sanitizeSkillName(name) ?: "my-skill"
        // Ensure unique name
        var actual = safeName
        var counter = 1
        // Appends a counter until the name is free: with "my-skill" and "my-skill-1" taken, the
        // result is "my-skill-2".
        while (skillDir(actual).exists()) {
            actual = "$safeName-$counter"
            counter++
        }
        val dir = skillDir(actual)
        dir.mkdirs()
        val template = """---
name: $actual
description: 本地自定义 Skill（启用后，AI 会按需通过 activate_skill 加载本指令）
license: MIT
# allowed-tools: Bash(python3) Read  # 可选：声明脚本允许调用的工具（空格分隔）
metadata:
  author: local
  version: 1.0.0
keywords:
  - custom
---

在此编写该 Skill 的指令正文。启用后，AI 会在任务匹配本描述时
通过 activate_skill(name="$actual
如需脚本能力，可在本目录创建 scripts/run.py 或 scripts/run.sh，经 run_skill 工具在 Ubuntu 沙箱内执行（工作目录即本 Skill 目录）。
"""
        File(dir, "SKILL.md").writeText(template, Charsets.UTF_8)
        return actual
    }

    /** Delete a Skill directory (both builtin and user). */
    fun deleteSkill(name: String) {
        // Filesystem errors are swallowed, so the enabled set below is still updated.
        runCatching {
            val dir = skillDir(name)
            if (dir.exists()) dir.deleteRecursively()
        }
        // Also remove from enabled set
        val enabled = getEnabledSkills().toMutableSet()
        // Preferences are rewritten only when the name was actually enabled.
        if (enabled.remove(name)) {
            getPrefs().edit { putString("enabled_skills", enabled.joinToString(",")) }
        }
    }

    /** Read a ZIP file and extract to skills directory. Returns list of installed skill names. */
    suspend fun importZip(inputStream: InputStream, prefix: String = ""): List<String> = withContext(Dispatchers.IO) {
        val installed = mutableListOf<String>()
        // Entries are processed in stream order, and the archive stream is closed by use.
        ZipInputStream(inputStream).use { zis ->
            while (true) {
                val entry = zis.nextEntry ?: break
                if (entry.isDirectory) continue
                // The prefix lets a ZIP whose Skills sit under a wrapper folder be installed as if
                // they were at the top.
                val entryName = if (prefix.isNotEmpty()) entry.name.removePrefix(prefix).removePrefix("/") else entry.name
                // Hidden entries such as dotfiles at the top are ignored.
                if (entryName.isEmpty() || entryName.startsWith(".")) continue
                val pathParts = entryName.split(*charArrayOf())
                if (pathParts.isEmpty() || pathParts[0].startsWith(".")) { zis.closeEntry(); continue }
                val skillName = pathParts[0]
                // The first segment is the Skill name, so loose files at the archive root, with a
                // single segment, are skipped.
                if (pathParts.size < 2) { zis.closeEntry(); continue }
                val dir = resolveSkillDir(skillName)
                if (dir == null) { zis.closeEntry(); continue }
                dir.mkdirs()
                // Skip if already installed
                if (File(dir, "SKILL.md").exists() && !installed.contains(skillName)) { zis.closeEntry(); continue }
                // The remaining segments are re-joined with '/' and checked by resolveChildFile,
                // so "foo/../../x" is dropped.
                val relPath = pathParts.drop(1).joinToString("/")
                val file = resolveChildFile(dir, relPath)
                if (file == null) { zis.closeEntry(); continue }
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { out -> zis.copyTo(out) }
                // A Skill counts as installed only when the archive has SKILL.md exactly at its
                // top level (any case); other files are extracted but do not add a name.
                if (entryName.equals("$skillName/SKILL.md", ignoreCase = true) && !installed.contains(skillName)) {
                    installed.add(skillName)
                }
                zis.closeEntry()
            }
        }
        installed
    }
}
