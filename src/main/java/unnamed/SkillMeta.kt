package unnamed

/** SKILL.md front matter 里的 Skill 信息；从 GitHub 拉取时另记来源（owner/repo/ref/path）和文件列表。 */
data class SkillMeta(
    val name: String,
    val description: String = "",
    val author: String? = null,
    val version: String? = null,
    val license: String? = null,
    val compatibility: String? = null,
    val allowedTools: List<String> = emptyList(),
    val keywords: List<String> = emptyList(),
    val owner: String? = null,
    val repo: String? = null,
    val ref: String? = null,
    val path: String? = null,
    val files: List<String> = emptyList(),
    val hasScript: Boolean = false,
    val scriptPath: String? = null,
)

/** 解析后的 SKILL.md：front matter 与正文。 */
data class ParsedSkillMd(val meta: SkillMeta, val body: String)

/** 拉取 Skill 的 GitHub 地址种类：单个 Skill、整个仓库、无效。 */
enum class RepoUrlKind { SINGLE, WHOLE_REPO, INVALID }
