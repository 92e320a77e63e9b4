package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yun.lspilot.R
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TextField
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * MCP 界面的本地插件页：头部（图标、标题、说明、插件目录路径、新建按钮），每个插件一张卡片
 * （开关、工具列表及各自开关与手动运行、重新编译、在代码编辑器中打开 main.java、编辑信息、删除）。
 * headerHeight/bottomPadding 由 MCP 界面的 Scaffold 给出，列表自己留出这段空白。
 */
@Composable
fun McpPluginTab(
    headerHeight: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    nestedScrollConnection: NestedScrollConnection? = null,
    viewModel: ModuleViewModel = viewModel(),
) {
    val navigator = LocalNavigator.current
    val state by viewModel.uiState.collectAsState()
    LazyColumn(
        modifier = Modifier.fillMaxSize().then(if (nestedScrollConnection != null) Modifier.nestedScroll(nestedScrollConnection) else Modifier),
        contentPadding = PaddingValues(top = headerHeight + 12.dp, bottom = bottomPadding + 88.dp),
    ) {
        item { McpPluginHeader { viewModel.showAddModuleDialog() } }
        if (state.plugins.isEmpty()) {
            item {
                Card(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
                    Text(stringResource(R.string.mcp_plugin_empty), Modifier.fillMaxWidth().padding(16.dp), MiuixTheme.colorScheme.onSurfaceVariantSummary, 13.sp)
                }
            }
        }
        items(state.plugins, key = { it.path }) { p ->
            McpPluginCard(
                p,
                viewModel.pluginVersion,
                onToggle = { viewModel.setPluginEnabled(p, it) },
                onToolToggle = { name, enabled -> viewModel.setPluginToolEnabled(p, name, enabled) },
                onOpenCode = { navigator.navigate(Route.CodeEditor(packageName = "", pluginPath = p.path)) },
                onEdit = { viewModel.editModule(p) },
                onDelete = { viewModel.requestDeleteModule(p) },
            )
        }
    }

    if (state.showPluginCreate) {
        McpPluginInfoDialog(null, { viewModel.dismissAddModuleDialog() }) { name, author, version, desc ->
            viewModel.addModule(name, author, version, desc) != null
        }
    }
    state.pluginEditTarget?.let { target ->
        McpPluginInfoDialog(target, { viewModel.dismissEditModule() }) { name, author, version, desc ->
            viewModel.updateModule(target, name, author, version, desc)
        }
    }
    val deleting = state.pendingDeletePlugin
    SuperDialog(
        show = deleting != null,
        title = stringResource(R.string.mcp_plugin_delete_title),
        summary = deleting?.name,
        onDismissRequest = { viewModel.dismissDeleteModule() },
    ) {
        Row {
            TextButton(stringResource(R.string.mcp_plugin_cancel), { viewModel.dismissDeleteModule() }, Modifier.weight(1f))
            TextButton(stringResource(R.string.mcp_plugin_delete), { viewModel.confirmDeleteModule() }, Modifier.weight(1f))
        }
    }
}

/** 头部：64dp 图标、标题、说明、插件目录路径（每次组合时从 PluginManager 读取），新建按钮 */
@Composable
fun McpPluginHeader(onCreate: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Icon(Icons.Filled.Extension, null, Modifier.size(64.dp), MiuixTheme.colorScheme.onSurfaceVariantSummary)
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.mcp_plugin_title), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.mcp_plugin_subtitle), color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 14.sp)
        Spacer(Modifier.height(12.dp))
        Text(PluginManager.getPluginsDir().absolutePath, color = MiuixTheme.colorScheme.onSurfaceVariantSummary, fontSize = 11.sp)
        Spacer(Modifier.height(12.dp))
        TextButton(stringResource(R.string.mcp_plugin_create), onCreate)
    }
}

/**
 * 一个插件：名称，版本 · 作者 · 描述，右侧开关；下面是编译出的工具（各自一个开关）或最近一次
 * 编译错误，以及重新编译、打开代码、编辑信息、删除按钮；工具可带 JSON 参数手动运行。工具与状态由
 * refreshLambda 读取。
 */
@Composable
fun McpPluginCard(
    p: ModuleInfo,
    version: Int,
    onToggle: (Boolean) -> Unit,
    onToolToggle: (String, Boolean) -> Unit,
    onOpenCode: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // reloadRequests 大于 reloadsDone 时 refreshLambda 重新启用（即重新编译）插件
    val reloadRequests = remember(p.path) { mutableStateOf(0) }
    val reloadsDone = remember(p.path) { mutableStateOf(0) }
    val loaded = remember(p.path) { mutableStateOf(false) }
    val tools = remember(p.path) { mutableStateOf(emptyList<PluginTool>()) }
    val status = remember(p.path) { mutableStateOf<String?>(null) }
    val toolChecked = remember(p.path) { mutableStateMapOf<String, Boolean>() }
    LaunchedEffect(p.path, version, reloadRequests.value) {
        refreshLambda(p, reloadRequests, reloadsDone, loaded, tools, status, toolChecked)(this)
    }
    // 手动运行一个工具：参数 JSON 与结果文本（经 lookupLambda 交给 PluginManager.invokeTool）
    val runTool = remember(p.path) { mutableStateOf<PluginTool?>(null) }
    val runArgs = remember(p.path) { mutableStateOf(TextFieldValue("{}")) }
    val runResult = remember(p.path) { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    val enabled = PluginManager.isEnabled(p)
    Card(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)) {
        BasicComponent(
            title = p.name,
            summary = listOfNotNull(p.version, p.author, p.description).filter { it.isNotBlank() }.joinToString(" · "),
            rightActions = { Switch(checked = enabled, onCheckedChange = onToggle) },
        )
        for (tool in tools.value) {
            BasicComponent(
                title = tool.toolName,
                summary = tool.description,
                rightActions = {
                    IconButton(onClick = { runTool.value = tool; runResult.value = null }) { Icon(Icons.Filled.PlayArrow, stringResource(R.string.mcp_plugin_run)) }
                    Switch(checked = toolChecked[tool.qualifiedName] ?: true, onCheckedChange = { onToolToggle(tool.qualifiedName, it) }, enabled = enabled)
                },
            )
        }
        if (enabled && tools.value.isEmpty()) {
            Text(status.value ?: stringResource(R.string.mcp_plugin_no_tools), Modifier.padding(horizontal = 16.dp), MiuixTheme.colorScheme.onSurfaceVariantSummary, 12.sp)
        }
        Row(modifier = Modifier.padding(start = 8.dp, bottom = 8.dp)) {
            IconButton(onClick = { reloadRequests.value++ }) { Icon(Icons.Filled.Refresh, stringResource(R.string.mcp_plugin_reload)) }
            IconButton(onClick = onOpenCode) { Icon(Icons.Filled.Code, stringResource(R.string.mcp_plugin_open_code)) }
            IconButton(onClick = onEdit) { Icon(Icons.Filled.Edit, stringResource(R.string.mcp_plugin_edit)) }
            IconButton(onClick = onDelete) { Icon(Icons.Filled.Delete, stringResource(R.string.mcp_plugin_delete)) }
        }
    }
    val running = runTool.value
    SuperDialog(show = running != null, title = running?.qualifiedName, onDismissRequest = { runTool.value = null }) {
        TextField(runArgs.value, { runArgs.value = it }, Modifier.fillMaxWidth().padding(bottom = 12.dp), label = stringResource(R.string.mcp_plugin_run_args))
        runResult.value?.let { Text(it, Modifier.padding(bottom = 12.dp), fontSize = 13.sp) }
        Row {
            TextButton(stringResource(R.string.mcp_plugin_cancel), { runTool.value = null }, Modifier.weight(1f))
            TextButton(stringResource(R.string.mcp_plugin_run), {
                if (running != null) scope.launch { runResult.value = withContext(Dispatchers.IO, lookupLambda(running, runArgs.value.text)).toString() }
            }, Modifier.weight(1f))
        }
    }
}

/** 新建（target 为 null）或编辑插件信息：名称、作者、版本、描述；onSave 返回 false 时对话框保持打开 */
@Composable
fun McpPluginInfoDialog(target: ModuleInfo?, onDismiss: () -> Unit, onSave: (String, String, String, String) -> Boolean) {
    var name by remember(target) { mutableStateOf(TextFieldValue(target?.name ?: "")) }
    var author by remember(target) { mutableStateOf(TextFieldValue(target?.author ?: "")) }
    var version by remember(target) { mutableStateOf(TextFieldValue(target?.version ?: "1.0")) }
    var desc by remember(target) { mutableStateOf(TextFieldValue(target?.description ?: "")) }
    SuperDialog(
        show = true,
        title = stringResource(if (target == null) R.string.mcp_plugin_create else R.string.mcp_plugin_edit),
        onDismissRequest = onDismiss,
    ) {
        TextField(name, { name = it }, Modifier.fillMaxWidth().padding(bottom = 8.dp), label = stringResource(R.string.mcp_plugin_name), useLabelAsPlaceholder = true, singleLine = true)
        TextField(author, { author = it }, Modifier.fillMaxWidth().padding(bottom = 8.dp), label = stringResource(R.string.mcp_plugin_author), useLabelAsPlaceholder = true, singleLine = true)
        TextField(version, { version = it }, Modifier.fillMaxWidth().padding(bottom = 8.dp), label = stringResource(R.string.mcp_plugin_version), useLabelAsPlaceholder = true, singleLine = true)
        TextField(desc, { desc = it }, Modifier.fillMaxWidth().padding(bottom = 12.dp), label = stringResource(R.string.mcp_plugin_desc), useLabelAsPlaceholder = true)
        Row {
            TextButton(stringResource(R.string.mcp_plugin_cancel), onDismiss, Modifier.weight(1f))
            TextButton(
                stringResource(R.string.mcp_plugin_save),
                { onSave(name.text.trim(), author.text.trim(), version.text.trim(), desc.text.trim()) },
                Modifier.weight(1f),
                enabled = name.text.isNotBlank(),
            )
        }
    }
}
