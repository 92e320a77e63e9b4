package unnamed

/** 项目页的操作 (以包名为参数), 由 ProjectsScreen 交给列表的每一项. */
class AppActions(
    val onAdd: () -> Unit,
    val onToggle: (String, Boolean) -> Unit,
    val onOpen: (String) -> Unit,
    val onDelete: (String) -> Unit,
    val onRefresh: () -> Unit,
)
