package unnamed

/** Skills 页列表里的一项。 */
data class ModuleItem(val skill: SkillMeta, val enabled: Boolean, val isBuiltin: Boolean = false)

/** Skills 页（ModuleViewModel2）的界面状态。 */
data class ModuleUiState(
    val userModules: List<ModuleItem> = emptyList(),
    val builtinModules: List<ModuleItem> = emptyList(),
    val isRefreshing: Boolean = false,
    val isRestarting: Boolean = false,
    val isBusy: Boolean = false,
    /** 新建 Skill 对话框 */
    val isEditing: Boolean = false,
    val title: String = "",
    val queryError: String? = null,
    /** 待确认删除的 Skill 名 */
    val removeTarget: String? = null,
    /** 拉取/导入对话框：selectedTab 0 为 GitHub 地址，1 为 ZIP */
    val showAddDialog: Boolean = false,
    val selectedTab: Int = 0,
    val installUrl: String = "",
    val importUri: String = "",
    val importError: String? = null,
    val importResult: String? = null,
)
