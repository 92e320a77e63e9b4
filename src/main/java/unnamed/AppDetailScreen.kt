/*
 * Shows one target app's detail page and its hook plugins, wiring rows, sheets and dialogs to
 * PluginListViewModel. On entry the screen scans the app's plugins and then collects reload
 * events, and the rows are rebuilt from viewModel.state after each change. The header card shows
 * the bridge connection state read from BridgeServer and relaunches reconnection on tap. Deletion
 * is two-step: a row only records its path in pendingDelete, and the confirm dialog deletes the
 * plugin and clears that path. PluginItemMiuixRender draws one plugin card together with its own
 * edit sheet.
 */
package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.io.File
import kotlinx.coroutines.launch
import me.yun.lspilot.R
import me.yun.lspilot.bridge.binder.BridgeServer
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 应用详情：目标应用、与宿主的连接（点击重连）、日志入口，以及它的 Hook 插件列表
 * （StorageRoots.getPluginDir(包名) 下每个含 info.prop + main.java 的目录）：开关、删除、看日志、
 * 编辑信息、在代码编辑器中打开；右上角新建插件。
 */
@Composable
fun AppDetailScreen(app: PluginRecord, viewModel: PluginListViewModel) {
    val navigator = LocalNavigator.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val packageName = app.packageName
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Drives the reconnect progress dialog; it is handed to reconnectCoroutine along with the
    // three status holders below.
    val reconnecting = remember { mutableStateOf(false) }
    // These are seeded once from BridgeServer on first composition, and remember keeps them across
    // recompositions. Later changes can only come through reconnectCoroutine, the one call here
    // that receives these holders.
    val hostConnected = remember { mutableStateOf(BridgeServer.isHostConnected(packageName)) }
    val perfActive = remember { mutableStateOf(BridgeServer.isPerfOverlayEnabledFor(packageName)) }
    val uiInspectActive = remember { mutableStateOf(BridgeServer.isUiInspectEnabledFor(packageName)) }
    var creating by remember { mutableStateOf(false) }
    // The path of the plugin awaiting delete confirmation; null hides the dialog.
    var pendingDelete by remember { mutableStateOf<String?>(null) }

    // Keyed on packageName, so if the screen is reused for another app the old collector is
    // cancelled and a fresh scan runs. The scan comes first so the list fills before any event
    // arrives.
    LaunchedEffect(packageName) {
        viewModel.scanPlugins(context, packageName)
        // Each plugin write (create, edit, delete) emits a reload event, which rescans this app.
        PluginListViewModel.reloadEvents.collect(ConfigCollector(viewModel, context, app))
    }

    // It takes a path only to match the row callback's shape and ignores it, always opening this
    // app's log.
    val openLog = { _: String -> navigator.navigate(Route.LogViewer(packageName)) }
    // Read once here: the LazyColumn builds its items later, so it must count the same list the rows hold.
    val plugins = state.items
    // Built on every recomposition from the snapshot above. The delete callback only stores the
    // path, leaving the real delete to the confirm dialog.
    val rows = LazyPluginItemComposable(plugins, packageName, navigator, viewModel, { pendingDelete = it }, openLog)

    Scaffold(
        topBar = {
            TopAppBar(
                title = app.label,
                navigationIcon = {
                    IconButton(onClick = { navigator.back() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.app_detail_back))
                    }
                },
                actions = {
                    IconButton(onClick = { creating = true }) {
                        Icon(Icons.Filled.Add, stringResource(R.string.app_detail_new_plugin))
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = padding) {
            // The header item holds the app card, the section title and, when the list is empty, a
            // hint, so they scroll with the plugin rows.
            item {
                Card(modifier = Modifier.padding(12.dp)) {
                    BasicComponent(title = app.packageName, summary = app.versionName)
                    // The summary fills app_detail_host_summary with two on/off words: the first
                    // from perfActive, the second from uiInspectActive. Tapping launches
                    // reconnectCoroutine in this screen's scope, so leaving the screen cancels it.
                    BasicComponent(
                        title = stringResource(if (hostConnected.value) R.string.app_detail_host_connected else R.string.app_detail_host_disconnected),
                        summary = stringResource(
                            R.string.app_detail_host_summary,
                            stringResource(if (perfActive.value) R.string.app_detail_on else R.string.app_detail_off),
                            stringResource(if (uiInspectActive.value) R.string.app_detail_on else R.string.app_detail_off),
                        ),
                        onClick = { scope.launch { reconnectCoroutine(packageName, reconnecting, hostConnected, perfActive, uiInspectActive) } },
                    )
                    BasicComponent(title = stringResource(R.string.app_detail_log), onClick = { openLog(packageName) })
                    // 该应用最近的聊天 (没有就新建一个)
                    BasicComponent(title = stringResource(R.string.app_detail_ai_chat), onClick = { navigator.navigate(Route.AiChat(packageName, "")) })
                }
                SmallTitle(stringResource(R.string.app_detail_plugins))
                if (plugins.isEmpty()) {
                    Text(stringResource(R.string.app_detail_no_plugins), Modifier.padding(horizontal = 28.dp), MiuixTheme.colorScheme.onSurfaceVariantSummary, 14.sp)
                }
            }
            // The count and the rows come from the same plugins list, so every index passed to
            // composeItem is within bounds.
            items(plugins.size) { rows.composeItem(this, it) }
        }
    }

    // Opened by the top-bar add button with a null plugin path, unlike each row's edit sheet,
    // which passes that plugin's path.
    PluginEditBottomSheet(isVisible = creating, packageName = packageName, pluginPath = null, onDismiss = { creating = false })
    // No dismiss callback is given, so the dialog hides only when reconnecting is set back to
    // false.
    SuperDialog(show = reconnecting.value, title = stringResource(R.string.app_detail_reconnecting)) {}
    SuperDialog(
        show = pendingDelete != null,
        title = stringResource(R.string.app_detail_delete_title),
        summary = pendingDelete?.let { File(it).name },
        onDismissRequest = { pendingDelete = null },
    ) {
        Row {
            TextButton(stringResource(R.string.app_detail_cancel), { pendingDelete = null }, Modifier.weight(1f))
            TextButton(stringResource(R.string.app_detail_delete), {
                // The path is read before it is cleared; clearing it first would make let skip the
                // delete.
                pendingDelete?.let { viewModel.deleteDirectory(context, packageName, it) }
                pendingDelete = null
            }, Modifier.weight(1f))
        }
    }
}

/**
 * 一个插件行：名称，版本 · 作者 · 描述，右侧开关；点击在代码编辑器中打开它的目录，下方按钮编辑
 * 信息（PluginEditBottomSheet）、看日志、删除。
 */
@Composable
fun PluginItemMiuixRender(
    item: PluginItem,
    packageName: String,
    navController: NavigationCallback,
    onToggleChange: (Boolean) -> Unit,
    onDelete: () -> Unit,
    onNavigate: () -> Unit,
) {
    val info = item.info
    // Each row keeps its own editing flag, so opening one plugin's sheet leaves the others closed.
    var editing by remember { mutableStateOf(false) }
    Card(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
        // The title falls back to the directory name when info.name is null. The summary joins the
        // non-blank values of version, author and desc with " · ". For example, version 1.0 and
        // author A with a blank desc give "1.0 · A", and it is empty when all three are missing.
        BasicComponent(
            title = info.name ?: File(info.path).name,
            summary = listOfNotNull(info.version, info.author, info.desc).filter { it.isNotBlank() }.joinToString(" · "),
            rightActions = { Switch(checked = item.enabled, onCheckedChange = onToggleChange) },
            onClick = { navController.navigate(Route.CodeEditor(packageName = packageName, pluginPath = info.path)) },
        )
        Row(modifier = Modifier.padding(start = 8.dp, bottom = 8.dp)) {
            IconButton(onClick = { editing = true }) { Icon(Icons.Filled.Edit, stringResource(R.string.app_detail_edit_plugin)) }
            IconButton(onClick = onNavigate) { Icon(Icons.Filled.Description, stringResource(R.string.app_detail_log)) }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, stringResource(R.string.app_detail_delete)) }
        }
    }
    // Composed after the card, outside it, and given this plugin's path; the editing flag alone
    // controls its visibility.
    PluginEditBottomSheet(isVisible = editing, packageName = packageName, pluginPath = info.path, onDismiss = { editing = false })
}
