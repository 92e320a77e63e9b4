/*
 * Renders the built-in MCP tools UI with Compose and miuix widgets. The tab shows one card per
 * category, each with an enabled count and a switch, and the bottom sheet lists single tools with
 * their own switches and a run button. Cards come from ToolRegistry.toolCategories, each filtering
 * the given tool list by that category's name set, and clicks and toggles go up through callbacks.
 * In the sheet, two MutableState holders drive running a tool: selection names a tool waiting for
 * parameter input, and pending holds a (name, JSON input) pair whose result sheet performs the
 * call.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.yun.lspilot.R
import me.yun.lspilot.mcp.ToolRemoteClient
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.extra.SuperBottomSheet
import top.yukonga.miuix.kmp.menu.DropdownMenuItemData
import top.yukonga.miuix.kmp.menu.MenuGroup
import top.yukonga.miuix.kmp.menu.OverlayIconDropdownMenu
import top.yukonga.miuix.kmp.theme.MiuixTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MCP 内置标签页内容：按分类呈现内置工具的分组，
 * 每个分类带独立开关。
 */
@Composable
private fun TabBody(
    topPadding: Float,
    nestedScrollConnection: NestedScrollConnection?,
    bottomPadding: Float,
    list: List<ToolInfo>,
    map: Map<String, Boolean>,
    onCategoryClick: (String) -> Unit,
    onToggle: (String, Boolean) -> Unit
) {
    // The list is shifted up by topPadding and its content padding grows by the same amount.
    // Inside the box that McpBuiltinTabContent moves down, the list therefore starts at the box's
    // original top, and the first card still sits 12dp below the padding. The bottom keeps 88dp
    // plus bottomPadding of free space after the last card.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = -topPadding.dp)
            .padding(horizontal = 12.dp)
            .then(
                if (nestedScrollConnection != null) {
                    // The nested scroll connection is attached only when one is given; otherwise
                    // the plain Modifier leaves the chain unchanged.
                    Modifier.nestedScroll(nestedScrollConnection)
                } else {
                    Modifier
                }
            ),
        contentPadding = PaddingValues(
            top = 12.dp + topPadding.dp,
            bottom = 88.dp + bottomPadding.dp
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        buildGroups(list, map, onCategoryClick, onToggle)
    }
}

/**
 * Sheet 内容区域：工具列表 + 弹窗。
 */
@Composable
private fun ToolsSheetContent(
    list: List<ToolInfo>,
    viewModel: ModuleViewModel,
    buttonText: String,
    pending: MutableState<Pair<String, String>?>,
    selection: MutableState<String?>
) {
    val density = LocalDensity.current

    CompositionLocalProvider(LocalDensity provides density) {
        ToolsSheetBody(list, viewModel, buttonText, pending, selection)
    }
}

/**
 * A whole-card click reports the title through onCategoryClick, while the switch inside reports
 * on/off through onToggle.
 */
@Composable
fun BuiltinCategoryCard(
    title: String,
    list: List<ToolInfo>,
    enabled: Boolean = true,
    map: Map<String, Boolean>? = null,
    onCategoryClick: (String) -> Unit = {},
    onToggle: (String, Boolean) -> Unit = { _, _ -> }
) {
    // The map entry for this title wins over enabled. For example, map {"A" to false} with enabled
    // = true gives false, and a null map or a missing key falls back to enabled.
    val enabledState = map?.get(title) ?: enabled
    // Counts tools whose own flag is on. With 3 of 5 enabled, the chip reads "3/5", independent of
    // the category switch.
    val enabledCount = list.count { it.enabled }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .clip(RoundedCornerShape(16.dp))
            .clickable { onCategoryClick(title) }
    ) {
        CategoryCardContent(enabledState, enabledCount, list, onToggle, title)
    }
}

/**
 * The map defaults to empty, and groupSection never passes enabled, so with no entries every
 * category card shows as on.
 */
@Composable
fun McpBuiltinTabContent(
    list: List<ToolInfo>,
    map: Map<String, Boolean> = emptyMap(),
    onCategoryClick: (String) -> Unit,
    onToggle: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    nestedScrollConnection: NestedScrollConnection? = null
) {
    // The Dp values go in as raw numbers and TabBody turns them back into dp. The box is offset
    // down by topPadding and TabBody moves the list back up by the same amount.
    Box(modifier.fillMaxSize().offset(y = topPadding)) {
        TabBody(topPadding.value, nestedScrollConnection, bottomPadding.value, list, map, onCategoryClick, onToggle)
    }
}

/**
 * 构建分类分组列表，每个分类一张卡片。
 */
private fun LazyListScope.buildGroups(
    list: List<ToolInfo>,
    map: Map<String, Boolean>,
    onCategoryClick: (String) -> Unit,
    onToggle: (String, Boolean) -> Unit
) {
    // An empty tool list shows a single placeholder text, sized to 60% of the viewport height,
    // instead of any category cards.
    if (list.isEmpty()) {
        item { Text(stringResource(R.string.tools_empty), modifier = Modifier.fillParentMaxHeight(0.6f).padding(16.dp)) }
    } else {
        // Every registry category gets a card keyed "group_<category>", even when no tool in the
        // list matches. Such a card shows "0/0".
        ToolRegistry.toolCategories.forEach { (category, nameList) ->
            item(key = "group_$category") {
                groupSection(category, list, map, onCategoryClick, onToggle, nameList)
            }
        }
    }
}

@Composable
private fun groupSection(
    category: String,
    list: List<ToolInfo>,
    map: Map<String, Boolean>,
    onCategoryClick: (String) -> Unit,
    onToggle: (String, Boolean) -> Unit,
    nameList: Set<String>
) {
    // Filtering keeps the list's order. A tool named in no category's set appears in no card, and
    // one named in two sets appears in both.
    val groupList = list.filter { it.name in nameList }
    BuiltinCategoryCard(category, groupList, map = map, onCategoryClick = onCategoryClick, onToggle = onToggle)
}

@Composable
fun McpBuiltinsToolsSheet(
    visible: Boolean,
    list: List<ToolInfo>,
    onDismiss: () -> Unit,
    viewModel: ModuleViewModel,
    title: String? = null
) {
    // Remembered on list and viewModel, so the same lambda is reused across recompositions. This
    // also keeps the menu remembered in ToolsSheetMenu from being rebuilt.
    val setAllEnabled: (Boolean) -> Unit = remember(list, viewModel) {
        { on -> viewModel.setAllEnabled(list, on) }
    }
    val enableAllText = stringResource(R.string.tools_enable_all)
    val disableAllText = stringResource(R.string.tools_disable_all)
    val moreText = stringResource(R.string.tools_more)
    val runText = stringResource(R.string.tools_call)
    val pending = remember { mutableStateOf<Pair<String, String>?>(null) }
    val selection = remember { mutableStateOf<String?>(null) }
    // The sheet falls back to the no_selection string when no title is given.
    val sheetTitle = title ?: stringResource(R.string.no_selection)

    SuperBottomSheet(
        show = visible,
        title = sheetTitle,
        rightAction = { ToolsSheetMenu(enableAllText, disableAllText, setAllEnabled, moreText) },
        backgroundColor = MaterialTheme.colorScheme.surface,
        onDismissRequest = onDismiss
    ) {
        ToolsSheetContent(list, viewModel, runText, pending, selection)
    }
}

/**
 * Calls updateItemEnabled once per tool in list order; an empty list changes nothing.
 */
private fun ModuleViewModel.setAllEnabled(list: List<ToolInfo>, on: Boolean) {
    list.forEach { updateItemEnabled(it.name, on) }
}

/**
 * These two extension properties only read and write value, giving the shared states readable
 * names at the use sites.
 */
private var MutableState<Pair<String, String>?>.pending: Pair<String, String>?
    get() = this.value
    set(value) {
        this.value = value
    }

private var MutableState<String?>.selection: String?
    get() = this.value
    set(value) {
        this.value = value
    }

@Composable
private fun MoreIcon(description: String) {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = description,
        tint = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
private fun ToolsSheetBody(
    list: List<ToolInfo>,
    viewModel: ModuleViewModel,
    runText: String,
    pending: MutableState<Pair<String, String>?>,
    selection: MutableState<String?>
) {
    // The bottom padding adds the navigation bar inset to 12dp, so the last row clears the system
    // bar.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            top = 12.dp,
            bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 12.dp
        )
    ) {
        buildToolList(list, viewModel, runText, pending, selection)
    }

    // While a tool is selected, its McpToolParameter definitions feed the dialog. If the name is
    // no longer in the list, the dialog gets an empty parameter list. Submitting clears selection
    // before setting pending, so the dialog closes and the result sheet opens for the same name.
    selection.selection?.let { name ->
        val parameters = list.find { it.name == name }?.paramDefs?.filterIsInstance<McpToolParameter>() ?: emptyList()
        McpRunToolParamsDialog(
            title = name,
            params = parameters,
            onDismiss = { selection.selection = null },
            onSubmit = { input ->
                selection.selection = null
                pending.pending = name to input
            }
        )
    }

    // The result sheet shows while pending is set, and dismissing it clears pending. onRun is
    // remembered per (name, input), so a new suspend lambda is built only when another tool or
    // input is run.
    pending.pending?.let { (name, input) ->
        McpRunToolResultSheet(
            title = name,
            // 用协程在 IO 线程执行内置工具调用。
            onRun = remember(name, input) {
                suspend { withContext(Dispatchers.IO) { ToolRemoteClient.callToolWithRetry(name, input) } }
            },
            onDismiss = { pending.pending = null }
        )
    }
}

private fun LazyListScope.buildToolList(
    list: List<ToolInfo>,
    viewModel: ModuleViewModel,
    runText: String,
    pending: MutableState<Pair<String, String>?>,
    selection: MutableState<String?>
) {
    if (list.isEmpty()) {
        item { Text(stringResource(R.string.tools_empty), modifier = Modifier.fillParentMaxHeight(0.6f).padding(16.dp)) }
    } else {
        // Rows are keyed by tool name through the given selector, and each row is drawn by
        // ToolItem.
        ToolListScaffoldKt.toolListItems(this, list, { it.name }, itemContent { tool: ToolInfo ->
            ToolItem(viewModel, runText, pending, selection, tool)
        })
    }
}

@Composable
private fun ToolItem(
    viewModel: ModuleViewModel,
    runText: String,
    pending: MutableState<Pair<String, String>?>,
    selection: MutableState<String?>,
    tool: ToolInfo
) {
    // The trailing slot holds the run button, which starts the flow through pending or selection.
    val trailing: @Composable () -> Unit = { ToolLabelButton(runText, tool, pending, selection) }
    // Parameters are shown as their toString values. When a tool has none, null is passed instead
    // of an empty list. Flipping the row switch updates only this tool through the view model.
    @Suppress("UNCHECKED_CAST")
    ToolListScaffoldKt.ToolListRow(
        tool.name,
        tool.description,
        tool.enabled,
        { viewModel.updateItemEnabled(tool.name, it) },
        Modifier,
        null,
        tool.parameters.map { it.toString() }.takeIf { it.isNotEmpty() },
        trailing as (Composer, Int) -> Unit,
        currentComposer,
        0,
        0
    )
}

@Composable
private fun ToolLabelButton(
    runText: String,
    tool: ToolInfo,
    pending: MutableState<Pair<String, String>?>,
    selection: MutableState<String?>
) {
    // The button has a minimum size of 44 × 28dp and uses 13sp text.
    ToolActionButton(
        text = runText,
        onClick = {
            // 无参数的工具直接以空 JSON 调用，否则先打开参数对话框
            if (tool.parameters.isEmpty()) {
                pending.pending = tool.name to "{}"
            } else {
                selection.selection = tool.name
            }
        },
        minWidth = 44.dp,
        minHeight = 28.dp,
        insideMargin = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
        textStyle = TextStyle(fontSize = 13.sp)
    )
}

@Composable
private fun ToolsSheetMenu(
    enableAllText: String,
    disableAllText: String,
    setAllEnabled: (Boolean) -> Unit,
    moreText: String
) {
    // The menu is remembered on both texts and setAllEnabled. It is rebuilt only when a string,
    // the tool list or the view model changes. It holds one group with two entries, calling
    // setAllEnabled(true) and setAllEnabled(false).
    OverlayIconDropdownMenu(remember(enableAllText, disableAllText, setAllEnabled) {
        listOf(
            MenuGroup(
                listOf(
                    DropdownMenuItemData(text = enableAllText, onClick = {
                        setAllEnabled(true)
                    }),
                    DropdownMenuItemData(text = disableAllText, onClick = {
                        setAllEnabled(false)
                    })
                )
            )
        )
    }) {
        MoreIcon(moreText)
    }
}

@Composable
private fun CategoryCardContent(
    enabledState: Boolean,
    enabledCount: Int,
    list: List<ToolInfo>,
    onToggle: (String, Boolean) -> Unit,
    category: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon tile uses primary at 10% alpha when the category is on and onSurfaceVariant at
        // 10% when it is off, while the icon itself uses the full colour.
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (enabledState) {
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.1f)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Build,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = if (enabledState) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            // Uses the registry's string resource when categoryTitleRes returns one, otherwise the
            // raw category name, cut to one ellipsized line.
            val titleRes = ToolRegistry.categoryTitleRes(category)
            Text(
                text = titleRes?.let { stringResource(it) } ?: category,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The chip reads enabled/total, such as "2/4". Its colour follows the category switch, not
        // the count, and is passed as the Color's packed value converted to Long.
        ToolListScaffoldKt.ToolChip("$enabledCount/${list.size}", (if (enabledState) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant).value.toLong(), Modifier, currentComposer, 0, 0)
        Spacer(modifier = Modifier.width(8.dp))
        // The switch only shows enabledState and reports the new value with the category. It moves
        // only when the caller updates the map it reads.
        Switch(
            checked = enabledState,
            onCheckedChange = { onToggle(category, it) })
    }
}

/** 紧凑的文字按钮 (手动运行工具用) */
@Composable
fun ToolActionButton(
    text: String,
    onClick: () -> Unit,
    minWidth: Dp,
    minHeight: Dp,
    insideMargin: PaddingValues,
    textStyle: TextStyle,
) {
    // defaultMinSize lets the button grow past its minima. Clip comes before background and
    // clickable, so both follow the 14dp rounded shape. Padding comes after clickable, so the
    // inner margin is part of the touch area.
    Box(
        Modifier.defaultMinSize(minWidth, minHeight).clip(RoundedCornerShape(14.dp))
            .background(MiuixTheme.colorScheme.secondaryContainer).clickable(onClick = onClick).padding(insideMargin),
        contentAlignment = Alignment.Center,
    ) {
        // Only fontSize is taken from textStyle; the colour is always onSurface.
        top.yukonga.miuix.kmp.basic.Text(text, color = MiuixTheme.colorScheme.onSurface, fontSize = textStyle.fontSize)
    }
}
