/*
 * Shows one MCP server's tools in a bottom sheet. Each tool gets an enable switch, a
 * needs-approval chip and a call button, and a menu turns every tool on or off. McpToolsSheet owns
 * three pieces of state that the helpers share: the tools list, the tool whose parameter dialog is
 * open (selectedTool) and the tool/argument pair waiting to run (pendingPair). ToolDetailContent
 * reloads the list from SettingsStore2 whenever the server's connection status changes. A call
 * moves from the button to the optional parameter dialog, then to pendingPair, which opens the
 * result sheet that calls McpClientManager.callTool.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import me.yun.lspilot.R
import me.yun.lspilot.mcp.ToolRemoteClient
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.extra.SuperBottomSheet
import top.yukonga.miuix.kmp.menu.DropdownMenuItemData
import top.yukonga.miuix.kmp.menu.MenuGroup
import top.yukonga.miuix.kmp.menu.OverlayIconDropdownMenu
import top.yukonga.miuix.kmp.theme.MiuixTheme

@Composable
private fun ToolDetailContent(
    server: ServerEntry?,
    tools: SnapshotStateList<McpToolEntry>,
    approvalLabel: String,
    onChanged: () -> Unit,
    actionLabel: String,
    pendingPair: MutableState<Pair<String, String>?>,
    selectedTool: MutableState<String?>
) {
    // With no server the sheet body renders nothing, and no reload effect or dialogs are started.
    if (server == null) return

    val toolsFlow = ToolRemoteClient.toolsFlow.collectAsStateWithLifecycle()
    // Reading the state's value here makes this content recompose on every toolsFlow emission. The
    // status is null while the map has no entry for this server.
    val toolStatus = readToolMap(toolsFlow)
    val status = toolStatus[server.id]?.status

    // Reload the tool list whenever the server's status changes.
    LaunchedEffect(status) {
        // The effect runs on first composition and again on each status change. A server missing
        // from the store yields an empty list, which clears the shown tools.
        val loaded = SettingsStore2.findServer(server.id)?.tools ?: emptyList()
        tools.clear()
        tools.addAll(loaded)
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            top = 12.dp,
            bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 12.dp
        )
    ) {
        buildToolList(tools, server, onChanged, approvalLabel, actionLabel, pendingPair, selectedTool, this)
    }

    val selected = getSelectedToolName(selectedTool)
    if (selected != null) {
        // The selected tool may be gone after a reload. In that case the dialog still opens, with
        // an empty parameter list.
        val currentTool = tools.firstOrNull { it.name == selected }
        val params = currentTool?.parameters ?: emptyList()
        McpRunToolParamsDialog(
            selected,
            params,
            { clearSelectedTool(selectedTool) }
        ) { args ->
            selectToolPair(selected, selectedTool, pendingPair, args)
        }
    }

    val pair = getPendingPair(pendingPair)
    if (pair != null) {
        val (toolName, args) = pair
        // The call is not made here. The lambda captures the server id, tool name and argument
        // string of this composition and is handed to the result sheet.
        val onCall: suspend () -> String = {
            McpClientManager.callTool(server.id, toolName, args)
        }
        McpRunToolResultSheet(
            toolName,
            onCall
        ) { clearPendingPair(pendingPair) }
    }
}

private fun readToolMap(state: State<Map<String, ConnectionInfo>>): Map<String, ConnectionInfo> {
    return state.value
}

private fun buildToolList(
    tools: SnapshotStateList<McpToolEntry>,
    server: ServerEntry,
    onChanged: () -> Unit,
    approvalLabel: String,
    actionLabel: String,
    pendingPair: MutableState<Pair<String, String>?>,
    selectedTool: MutableState<String?>,
    scope: LazyListScope
) {
    // An empty list shows a single card explaining why there are no tools, instead of rows.
    if (tools.isEmpty()) {
        scope.item {
            ToolCardHeader(server)
        }
        return
    }

    // Each tool's name serves as its lazy-list item key, and the lazy list requires keys to be
    // unique.
    ToolListScaffoldKt.toolListItems(scope, tools, { toolKey(it) }, itemContent { tool: McpToolEntry ->
        ToolGroupItem(tools, server, onChanged, approvalLabel, actionLabel, pendingPair, selectedTool, tool)
    })
}

@Composable
private fun ToolCardHeader(server: ServerEntry) {
    Card(modifier = Modifier.fillMaxWidth()) {
        ToolDescriptionText(server)
    }
}

@Composable
private fun ToolDescriptionText(server: ServerEntry) {
    // Every server is remote (HTTP), so the remote wording is used whenever the URL is non-blank.
    val text = if (!server.url.isBlank()) {
        stringResource(R.string.tools_empty_remote)
    } else {
        stringResource(R.string.tools_empty)
    }
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = MiuixTheme.colorScheme.onSurfaceVariantSummary
    )
}

/**
 * Gives the item key as the tool name.
 */
private fun toolKey(tool: McpToolEntry): Any {
    return tool.name
}

@Composable
private fun ToolGroupItem(
    tools: SnapshotStateList<McpToolEntry>,
    server: ServerEntry,
    onChanged: () -> Unit,
    approvalLabel: String,
    actionLabel: String,
    pendingPair: MutableState<Pair<String, String>?>,
    selectedTool: MutableState<String?>,
    tool: McpToolEntry
) {
    // Passes null instead of an empty list when the tool takes no parameters. For example, a
    // parameter "path" with no type is shown as "path: any".
    val paramsSummary: List<String>? = if (tool.parameters.isEmpty()) {
        null
    } else {
        tool.parameters.map { p -> p.name + ": " + (p.type ?: "any") }
    }
    // A missing description is shown as an empty string.
    val description = tool.description ?: ""
    // The needs-approval chip is always shown: primary while the flag is on, muted while off;
    // tapping it flips the flag.
    val badgeContent: @Composable () -> Unit = {
        GroupTitleText(approvalLabel, tool.needsApproval) { onToolApprovalChanged(tools, server, tool, !tool.needsApproval) }
    }
    val trailing: @Composable () -> Unit = { ToolActionButton(actionLabel, tool, pendingPair, selectedTool) }
    @Suppress("UNCHECKED_CAST")
    ToolListScaffoldKt.ToolListRow(
        tool.name,
        description,
        tool.enabled,
        { added ->
            onToolEnabledChanged(tools, server, tool, onChanged, added)
        },
        Modifier,
        badgeContent as (Composer, Int) -> Unit,
        paramsSummary,
        trailing as (Composer, Int) -> Unit,
        currentComposer,
        0,
        0
    )
}

@Composable
private fun GroupTitleText(text: String, on: Boolean, onClick: () -> Unit) {
    // The chip is primary while the flag is on and muted while it is off. The color's packed bits
    // go in as a Long, and the whole chip is clickable.
    ToolListScaffoldKt.ToolChip(text, (if (on) MiuixTheme.colorScheme.primary else MiuixTheme.colorScheme.onSurfaceVariantSummary).value.toLong(), Modifier.clickable(onClick = onClick), currentComposer, 0, 0)
}

/** Patched in place like the enabled switch, then stored in the server entry. */
private fun onToolApprovalChanged(tools: SnapshotStateList<McpToolEntry>, server: ServerEntry, tool: McpToolEntry, needsApproval: Boolean) {
    // If no tool in the list has this name, the list stays as it is but the store is still
    // updated. Unlike the enabled switch, this neither refreshes the index nor calls onChanged.
    val idx = tools.indexOfFirst { it.name == tool.name }
    if (idx >= 0) tools[idx] = tools[idx].copy(needsApproval = needsApproval)
    SettingsStore2.updateTool(server.id, tool.name) { it.copy(needsApproval = needsApproval) }
}

private fun onToolEnabledChanged(
    tools: SnapshotStateList<McpToolEntry>,
    server: ServerEntry,
    tool: McpToolEntry,
    onChanged: () -> Unit,
    enabled: Boolean
) {
    // Replaces the item with a copy so the snapshot list notifies the row. The store is then
    // updated, the tool index is refreshed, and the caller is told through onChanged, in that
    // order.
    val idx = tools.indexOfFirst { it.name == tool.name }
    if (idx >= 0) {
        tools[idx] = tools[idx].copy(enabled = enabled)
    }
    SettingsStore2.updateTool(server.id, tool.name) { it.copy(enabled = enabled) }
    ToolRemoteClient.refreshMcpIndex()
    onChanged()
}

@Composable
private fun ToolActionButton(
    label: String,
    tool: McpToolEntry,
    pendingPair: MutableState<Pair<String, String>?>,
    selectedTool: MutableState<String?>
) {
    // This resolves to another ToolActionButton overload that takes text and onClick, not to this
    // function.
    ToolActionButton(
        text = label,
        onClick = { onToolClick(tool, pendingPair, selectedTool) },
        minWidth = 44.dp,
        minHeight = 28.dp,
        insideMargin = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
        textStyle = TextStyle(fontSize = 13.sp)
    )
}

private fun onToolClick(
    tool: McpToolEntry,
    pendingPair: MutableState<Pair<String, String>?>,
    selectedTool: MutableState<String?>
) {
    // A tool without parameters runs at once with an empty JSON object string as its arguments.
    // Any other tool first opens the parameter dialog.
    if (tool.parameters.isEmpty()) {
        setPendingPair(pendingPair, tool.name to "{}")
    } else {
        setSelectedToolName(selectedTool, tool.name)
    }
}

private fun clearSelectedTool(selectedTool: MutableState<String?>) {
    setSelectedToolName(selectedTool, null)
}

private fun selectToolPair(
    toolName: String,
    selectedTool: MutableState<String?>,
    pendingPair: MutableState<Pair<String, String>?>,
    args: String
) {
    // The selection is cleared before the pair is set, so the parameter dialog closes in the same
    // frame the result sheet opens.
    setSelectedToolName(selectedTool, null)
    setPendingPair(pendingPair, toolName to args)
}

/**
 * Dismissing the result sheet clears the pair, which hides the sheet on the next recomposition.
 */
private fun clearPendingPair(pendingPair: MutableState<Pair<String, String>?>) {
    setPendingPair(pendingPair, null)
}

/**
 * These getters and setters only read or write the shared MutableState values. Each write triggers
 * recomposition of whatever reads it.
 */
private fun getPendingPair(pendingPair: MutableState<Pair<String, String>?>): Pair<String, String>? {
    return pendingPair.value
}

private fun setPendingPair(
    pendingPair: MutableState<Pair<String, String>?>,
    pair: Pair<String, String>?
) {
    pendingPair.value = pair
}

private fun getSelectedToolName(selectedTool: MutableState<String?>): String? {
    return selectedTool.value
}

private fun setSelectedToolName(selectedTool: MutableState<String?>, name: String?) {
    selectedTool.value = name
}

private fun setAllToolsEnabled(
    server: ServerEntry?,
    tools: SnapshotStateList<McpToolEntry>,
    onRefresh: () -> Unit,
    enabled: Boolean
) {
    // With no server nothing changes, and onRefresh is not called.
    val id = server?.id ?: return
    var i = 0
    val size = tools.size
    // Each item is replaced in place, so the size stays fixed during the loop.
    while (i < size) {
        val tool = tools[i]
        tools[i] = tool.copy(enabled = enabled)
        i++
    }
    // Each tool is stored one at a time, and the index is refreshed once afterwards.
    tools.forEach { t -> SettingsStore2.updateTool(id, t.name) { it.copy(enabled = enabled) } }
    ToolRemoteClient.refreshMcpIndex()
    onRefresh()
}

@Composable
fun McpToolsSheet(
    visible: Boolean,
    server: ServerEntry?,
    onDismiss: () -> Unit,
    onRefresh: () -> Unit = {}
) {
    // The density is captured outside the sheet and provided again inside it, so the content uses
    // the caller's density.
    val density = LocalDensity.current
    // Labels are resolved here in composable scope, because the menu items and callbacks that use
    // them are plain lambdas.
    val enableLabel = stringResource(R.string.tools_enable_all)
    val disableLabel = stringResource(R.string.tools_disable_all)
    val moreLabel = stringResource(R.string.tools_more)
    val approvalLabel = stringResource(R.string.tools_needs_approval)
    var subtitle = stringResource(R.string.tools_blank_name_title)
    val fallbackSubtitle = stringResource(R.string.tools_default_title)
    val actionLabel = stringResource(R.string.tools_call)

    // Both call-flow states survive recomposition and start empty.
    val pendingPair = remember { mutableStateOf<Pair<String, String>?>(null) }
    val selectedTool = remember { mutableStateOf<String?>(null) }

    // The list is keyed on the server id. Switching servers rebuilds it from the store, while the
    // same id keeps the locally patched items.
    val tools = remember(server?.id) {
        val list = mutableStateListOf<McpToolEntry>()
        val id = server?.id
        if (id != null) {
            list.addAll(SettingsStore2.findServer(id)?.tools ?: emptyList())
        }
        list
    }

    // A null server gives the default title, and a blank name gives the blank-name title. For
    // example, a name of "  " shows tools_blank_name_title, while "Files" shows "Files".
    subtitle = server?.name?.let { if (!it.isBlank()) it else subtitle } ?: fallbackSubtitle

    SuperBottomSheet(
        show = visible,
        title = subtitle,
        rightAction = {
            ToolsSheetMenu(enableLabel, disableLabel, { enabled ->
                setAllToolsEnabled(server, tools, onRefresh, enabled)
            }, moreLabel)
        },
        backgroundColor = MiuixTheme.colorScheme.surface,
        onDismissRequest = onDismiss
    ) {
        // Supplies the density captured above to everything inside the sheet.
        CompositionLocalProvider(LocalDensity provides density) {
            ToolDetailContent(
                server = server,
                tools = tools,
                approvalLabel = approvalLabel,
                onChanged = onRefresh,
                actionLabel = actionLabel,
                pendingPair = pendingPair,
                selectedTool = selectedTool
            )
        }
    }
}

@Composable
private fun ToolsSheetMenu(
    enableLabel: String,
    disableLabel: String,
    onAllToggled: (Boolean) -> Unit,
    moreLabel: String
) {
    // The menu groups are built once and kept across recompositions. They hold one group with two
    // items that call onAllToggled with true and with false.
    val items = remember {
        listOf(MenuGroup(listOf(
            DropdownMenuItemData(enableLabel, onClick = { onAllToggled(true) }),
            DropdownMenuItemData(disableLabel, onClick = { onAllToggled(false) })
        )))
    }
    OverlayIconDropdownMenu(
        groups = items,
        content = {
            ToolsSheetSubtitle(moreLabel)
        }
    )
}

@Composable
private fun ToolsSheetSubtitle(text: String) {
    // The overflow icon is the menu's anchor, and its content description is the "more" label.
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = text,
        tint = MiuixTheme.colorScheme.onSurface
    )
}
