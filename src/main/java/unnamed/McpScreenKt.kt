/*
 * Renders the MCP settings screen: a top bar with a back button and a three-tab selector, over a
 * horizontal pager that shows servers, built-in tool categories and plugin modules, with dialogs
 * and sheets layered on top. McpScreen collects ModuleViewModel's ui state and ToolRemoteClient's
 * connection states, owns the pager state and two selection holders, and hands them all to
 * ScreenBody. ScreenBody hosts the pager through McpTabContentHost and opens dialogs from flags in
 * the ui state, or sheets from the selection holders. User actions go back either as
 * ModuleViewModel calls (edit, toggle, delete, refresh, add) or as writes to those holders. The
 * edit dialog keeps its own copies of a server's fields and passes a new ServerEntry to onSave
 * only when Save is tapped.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.yun.lspilot.R
import me.yun.lspilot.mcp.ToolRemoteClient
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.PullToRefresh
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.basic.FloatingActionButton
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.ScrollBehavior
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TextField
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.menu.DropdownMenuItemData
import top.yukonga.miuix.kmp.menu.MenuGroup
import top.yukonga.miuix.kmp.menu.OverlayIconDropdownMenu
import top.yukonga.miuix.kmp.theme.MiuixTheme
import java.util.Locale

/**
 * Back arrow that calls onBack.back() when tapped; it has no content description.
 */
@Composable
fun McpBackButtonContent(onBack: NavigationCallback) =
    IconButton(onClick = { onBack.back() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }

/**
 * Plus icon for the floating button. Only its content description depends on expanded: McpScreen
 * passes true on the modules tab, so the description names adding a module there and adding a
 * server on the servers tab.
 */
@Composable
fun McpExpandIcon(expanded: Boolean) = Icon(
    Icons.Filled.Add,
    contentDescription = if (expanded) stringResource(R.string.mcp_add_module) else stringResource(R.string.mcp_add_server),
    modifier = Modifier.size(40.dp),
    tint = MiuixTheme.colorScheme.onPrimary
)

/**
 * Root of the screen; it holds all state that outlives a single tab and passes it down. The
 * default viewModel() call takes the ModuleViewModel scoped to the nearest owner, so every tab and
 * dialog here shares that one instance.
 */
@Composable
fun McpScreen(
    viewModel: ModuleViewModel = viewModel(),
) {
    val navigator = LocalNavigator.current
    // Both flows are kept as State objects rather than unwrapped values; the children read .value
    // themselves where they need it.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // Map from server id to its ConnectionInfo; McpServerList looks up each card's entry by
    // server.id, so a server with no entry shows as not connected.
    val serverStates = ToolRemoteClient.serverStates.collectAsStateWithLifecycle()
    // When non-null, ScreenBody shows the tools sheet for the server with this id. Tapping a
    // server card sets it, and the sheet's dismiss sets it back to null.
    val selectedServerId = remember { mutableStateOf<String?>(null) }
    // Category key picked on the tools tab; when non-null, ScreenBody shows that category's tools
    // in a sheet.
    val selectedToolGroup = remember { mutableStateOf<String?>(null) }
    val scrollBehavior = MiuixScrollBehavior()
    // A null result means blur is off; the bar then gets the opaque surface colour, and ScreenBody
    // skips hazeSource, so nothing is blurred behind it.
    val backgroundSource = rememberBlurState(LocalBlurEnabled.current)
    val topBarColor = if (backgroundSource != null)
        Color.Transparent else MiuixTheme.colorScheme.surface
    val tabs = listOf(
        stringResource(R.string.mcp_tab_servers),
        stringResource(R.string.mcp_tab_tools),
        stringResource(R.string.mcp_tab_modules)
    )
    // The lambda reads tabs.size, giving three pages. McpTabContentHost sends every page past 1 to
    // the plugin tab.
    val pagerState = rememberPagerState(pageCount = { tabs.size })
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so all servers are refreshed once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        ToolRemoteClient.refreshAll()
    }
    // Keyed on currentPage, so the effect restarts on each page change; with three tabs, lastIndex
    // is 2.
    LaunchedEffect(pagerState.currentPage) {
        // The last tab lists the modules; reload them whenever it becomes current
        if (pagerState.currentPage == tabs.lastIndex) viewModel.loadModules()
    }
    // Re-reads the plugin list on every change event (e.g. a plugin the chat created or deleted)
    // for as long as the screen is composed, whichever tab is showing. Only the list is re-read:
    // a full load() recompiles failed plugins, which itself signals a change.
    LaunchedEffect(Unit) {
        // collect never returns while the flow stays open, so this effect keeps running until the
        // screen leaves composition.
        PluginManager.changeFlow.collect { viewModel.loadModules(reload = false) }
    }

    // The content insets cover only the top status bar and cutout, so the padding given to
    // ScreenBody has a top value (the header height) and start and end values, but no system
    // bottom inset.
    Scaffold(
        topBar = {
            BlurredBar(backgroundSource, progress = { scrollBehavior.state.collapsedFraction }) {
                McpTopBarContent(topBarColor, scrollBehavior, pagerState, tabs, scope, navigator)
            }
        },
        floatingActionButton = {
            // Only the servers and modules tabs can add entries
            if (pagerState.currentPage == 0 || pagerState.currentPage == 2) {
                // Chooses both the action the button triggers and the description of its icon.
                val isModulePage = pagerState.currentPage == 2
                FloatingActionButton(
                    onClick = {
                        if (isModulePage) viewModel.showAddModuleDialog() else viewModel.showAddServerDialog()
                    },
                    modifier = Modifier.padding(end = 20.dp, bottom = 20.dp),
                    containerColor = MiuixTheme.colorScheme.primary,
                    shadowElevation = 0.dp,
                ) {
                    McpExpandIcon(isModulePage)
                }
            }
        },
        contentWindowInsets = WindowInsets.statusBars.union(WindowInsets.displayCutout).only(WindowInsetsSides.Top),
    ) { padding ->
        ScreenBody(
            backgroundSource,
            viewModel,
            uiState,
            pagerState,
            scrollBehavior,
            serverStates,
            selectedServerId,
            selectedToolGroup,
            padding
        )
    }
}

/**
 * Hosts the pager and the overlays. Start and end padding go on the Box, but the top and bottom
 * values are passed to each tab as list content padding, so content can scroll under the top bar,
 * which is where the blur is drawn.
 */
@Composable
fun ScreenBody(
    backgroundSource: HazeState?,
    viewModel: ModuleViewModel,
    uiState: State<McpUiState>,
    pagerState: PagerState,
    scrollBehavior: ScrollBehavior,
    serverStates: State<Map<String, ConnectionInfo>>,
    selectedServerId: MutableState<String?>,
    selectedToolGroup: MutableState<String?>,
    padding: PaddingValues,
) {
    val layoutDirection = LocalLayoutDirection.current
    // The top padding is used as the header height; each tab adds it to its list's top content
    // padding so its first item starts below the bar.
    val headerHeight = padding.calculateTopPadding()
    val bottomPadding = padding.calculateBottomPadding()

    // When blur is on, this Box is marked as the source that BlurredBar blurs as content scrolls
    // behind it.
    Box(
        modifier = Modifier.fillMaxSize()
            .then(if (backgroundSource != null) Modifier.hazeSource(backgroundSource) else Modifier)
            .padding(
                start = padding.calculateStartPadding(layoutDirection),
                end = padding.calculateEndPadding(layoutDirection)
            )
    ) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            McpTabContentHost(
                page,
                viewModel,
                headerHeight,
                bottomPadding,
                scrollBehavior,
                uiState,
                serverStates,
                selectedServerId,
                selectedToolGroup
            )
        }
    }

    // The overlays below are composed after the pager, so they draw above it; each shows only
    // while its condition holds.
    val state = uiState.value

    // ── Add / edit server ─────────────────────────────────────────
    val editingServer = state.editTarget
    // Both the flag and a target are required; if showEdit is set with a null target, no dialog
    // opens.
    if (state.showEdit && editingServer != null) {
        // The names of all other servers, trimmed and lowercased with Locale.ROOT, the same
        // normalisation McpEditDialog applies. Excluding the edited server lets it keep its own
        // name. For example, " Foo " and "foo" on two different servers count as duplicates.
        val otherNames = state.servers
            .filter { it.id != editingServer.id }
            .map { it.name.trim().lowercase(Locale.ROOT) }
            .toSet()
        McpEditDialog(
            server = editingServer,
            existingNames = otherNames,
            onDismiss = { viewModel.dismissServerDialog() },
            onSave = { viewModel.saveServer(it) }
        )
    }

    // ── Delete server confirmation ────────────────────────────────
    val deletingServerId = state.pendingDeleteId
    // A pending id is all it takes to show the dialog; confirm or dismiss must clear it in the
    // view model, or the dialog stays open.
    if (deletingServerId != null) {
        // The server may already be gone from the list; its name then falls back to the generic
        // unknown-server text.
        val server = state.servers.find { it.id == deletingServerId }
        val name = server?.name ?: stringResource(R.string.mcp_unknown_server)
        // Arguments in order: the name, then confirm, then dismiss.
        McpDeleteDialog(name, { viewModel.confirmDeleteServer() }, { viewModel.dismissDeleteServer() })
    }

    // The plugins' create / edit / delete dialogs are McpPluginTab's own.

    // ── Server details ────────────────────────────────────────────
    val showServerDetail = selectedServerId.value != null
    // The sheet is always composed, and visibility is passed as a flag. detailServer is null when
    // no server is selected or when the selected id is no longer in the list.
    val detailServer = state.servers.find { it.id == selectedServerId.value }
    McpToolsSheet(
        showServerDetail,
        detailServer,
        { selectedServerId.value = null }
    )

    // ── Tool group ────────────────────────────────────────────────
    val showToolGroup = selectedToolGroup.value != null
    val groupKey = selectedToolGroup.value
    // Maps the category key to its set of tool names; no selection or an unknown key gives an
    // empty set, so the sheet lists no tools.
    val groupToolNames = groupKey?.let { ToolRegistry.toolCategories[it] } ?: emptySet()
    // Filters the same remembered tool list that the tools tab shows down to this category.
    val groupTools = rememberBuiltinTools(state).filter { groupToolNames.contains(it.name) }
    // Null when no group is selected; otherwise the category's string resource, or the raw key
    // when the registry has no title for it.
    val groupTitle = if (groupKey == null) null
    else ToolRegistry.categoryTitleRes(groupKey)?.let { stringResource(it) } ?: groupKey
    McpBuiltinsToolsSheet(
        showToolGroup,
        groupTools,
        { selectedToolGroup.value = null },
        viewModel,
        groupTitle
    )
}

/**
 * Chooses the tab for a page index: 0 is servers, 1 is built-in tools, and any other index falls
 * to the plugin tab. Every tab gets the same header and bottom padding and the same nested scroll
 * connection, so the top bar collapses whichever list is scrolled.
 */
@Composable
fun McpTabContentHost(
    page: Int,
    viewModel: ModuleViewModel,
    headerHeight: Dp,
    bottomPadding: Dp,
    scrollBehavior: ScrollBehavior,
    uiState: State<McpUiState>,
    serverStates: State<Map<String, ConnectionInfo>>,
    selectedServerId: MutableState<String?>,
    selectedToolGroup: MutableState<String?>,
) {
    val state = uiState.value

    when (page) {
        0 -> McpServerList(
            servers = state.servers,
            serverStates = serverStates.value,
            onEdit = { viewModel.editServer(it) },
            onToggle = { viewModel.setServerEnabled(it.id, !it.enabled) },
            onDelete = { viewModel.requestDeleteServer(it.id) },
            onOpen = { selectedServerId.value = it.id },
            isRefreshing = state.isRefreshing,
            onRefresh = { viewModel.refresh() },
            headerHeight = headerHeight,
            bottomPadding = bottomPadding,
            nestedScrollConnection = scrollBehavior.nestedScrollConnection
        )

        // map holds each category's master on/off flag; a tap on a category only records its key,
        // which opens the group sheet in ScreenBody.
        1 -> McpBuiltinTabContent(
            list = rememberBuiltinTools(state),
            map = state.categoryMasterEnabled,
            onCategoryClick = { selectedToolGroup.value = it },
            onToggle = { category, enabled -> viewModel.setCategoryEnabled(category, enabled) },
            topPadding = headerHeight,
            bottomPadding = bottomPadding,
            nestedScrollConnection = scrollBehavior.nestedScrollConnection
        )

        else -> McpPluginTab(
            headerHeight = headerHeight,
            bottomPadding = bottomPadding,
            nestedScrollConnection = scrollBehavior.nestedScrollConnection,
            viewModel = viewModel
        )
    }
}

/**
 * Confirmation dialog that is always shown while composed; the caller controls visibility by
 * composing it only while a delete is pending.
 */
@Composable
fun McpDeleteDialog(
    name: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Read outside the dialog so the caller's density can be provided again inside it.
    val density = LocalDensity.current
    SuperDialog(
        show = true,
        title = stringResource(R.string.mcp_delete_server_title),
        onDismissRequest = onDismiss,
    ) {
        // Keep the caller's density inside the dialog
        CompositionLocalProvider(LocalDensity provides density) {
            Column {
                Text(
                    stringResource(R.string.mcp_delete_server_message, name),
                    modifier = Modifier.padding(bottom = 12.dp),
                    color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                    fontSize = 13.sp
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    TextButton(
                        text = stringResource(R.string.cancel),
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f)
                    )
                    TextButton(
                        text = stringResource(R.string.delete),
                        onClick = onConfirm,
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.textButtonColorsPrimary()
                    )
                }
            }
        }
    }
}

/**
 * Add or edit dialog for one server. Field state is remembered with server as key, so a new target
 * resets every field to that server's values; edits live only here until Save.
 */
@Composable
fun McpEditDialog(
    server: ServerEntry,
    existingNames: Set<String> = emptySet(),
    onDismiss: () -> Unit,
    onSave: (ServerEntry) -> Unit,
) {
    val density = LocalDensity.current
    val name = remember(server) { mutableStateOf(server.name) }
    val transport = remember(server) { mutableStateOf(server.transport) }
    val url = remember(server) { mutableStateOf(server.url) }
    // Each header is copied into a snapshot list, so adding, removing or changing rows leaves
    // server.headers as it was.
    val headers = remember(server) {
        server.headers.map { it.copy() }.toCollection(mutableStateListOf<McpHeader>())
    }
    // A server with neither name nor URL is being added rather than edited
    val isEditing = !(server.name.isBlank() && server.url.isBlank())
    val trimmedName = name.value.trim()
    // A blank name is never a duplicate; it is only blocked by canSave's non-blank check.
    val isDuplicate = trimmedName.isNotBlank() && existingNames.contains(trimmedName.lowercase(Locale.ROOT))
    val nameError = if (isDuplicate) stringResource(R.string.mcp_server_name_duplicate) else null
    // isNotBlank on the raw text is the same as asking for non-empty text after trimming, which is
    // what Save stores.
    val canSave = name.value.isNotBlank() && url.value.isNotBlank() && !isDuplicate
    val title = stringResource(if (isEditing) R.string.mcp_edit_server_title else R.string.mcp_add_server_title)

    SuperDialog(
        show = true,
        title = title,
        onDismissRequest = onDismiss,
    ) {
        CompositionLocalProvider(LocalDensity provides density) {
            McpEditDialogBody(name, nameError, transport, url, headers, onDismiss, onSave, server, canSave)
        }
    }
}

/**
 * Stateless body of the edit dialog: it writes every change into the holders McpEditDialog owns
 * and builds the saved entry from them.
 */
@Composable
fun McpEditDialogBody(
    name: MutableState<String>,
    nameError: String?,
    transport: MutableState<McpTransport>,
    url: MutableState<String>,
    headers: SnapshotStateList<McpHeader>,
    onDismiss: () -> Unit,
    onSave: (ServerEntry) -> Unit,
    server: ServerEntry,
    canSave: Boolean,
) {
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        DialogLabel(stringResource(R.string.mcp_server_name))
        TextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.mcp_server_name_hint),
            useLabelAsPlaceholder = true,
            singleLine = true
        )
        if (nameError != null) {
            Spacer(Modifier.height(4.dp))
            Text(nameError, color = MiuixTheme.colorScheme.error, fontSize = 12.sp)
        }

        // ── Transport type ────────────────────────────────────────────────
        Spacer(Modifier.height(12.dp))
        DialogLabel(stringResource(R.string.mcp_transport))
        val transportTabs = listOf("Streamable HTTP", "SSE")
        // Only SSE maps to the second tab; any other transport shows as the first. Picking the
        // first tab stores STREAMABLE_HTTP, so a different stored value stays unchanged until a
        // tab is tapped.
        val selectedTransport = when (transport.value) {
            McpTransport.SSE -> 1
            else -> 0
        }
        TabSelector(
            tabs = transportTabs,
            selectedIndex = selectedTransport,
            onSelect = { index ->
                transport.value = if (index == 0) McpTransport.STREAMABLE_HTTP else McpTransport.SSE
            },
            modifier = Modifier.fillMaxWidth(),
            colors = TabSelectorDefaults.colors(
                containerColor = MiuixTheme.colorScheme.surfaceContainer,
                selectedColor = MiuixTheme.colorScheme.surface
            )
        )

        // ── URL ───────────────────────────────────────────────────────────
        Spacer(Modifier.height(12.dp))
        DialogLabel(stringResource(R.string.mcp_server_url))
        TextField(
            value = url.value,
            onValueChange = { url.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = "https://example.com/mcp",
            useLabelAsPlaceholder = true,
            singleLine = true
        )

        // ── Custom headers ────────────────────────────────────────────────
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            DialogLabel(stringResource(R.string.mcp_headers))
            Spacer(Modifier.weight(1f))
            // Adds an empty row; rows still blank in the key at Save time are dropped.
            TextButton(
                text = stringResource(R.string.add),
                onClick = { headers.add(McpHeader()) }
            )
        }

        // Rows are identified by index only. Each edit replaces the element at its index with a
        // changed copy, which updates the snapshot list and recomposes that row.
        headers.forEachIndexed { index, header ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextField(
                    value = header.key,
                    onValueChange = { headers[index] = header.copy(key = it) },
                    modifier = Modifier.weight(1f),
                    label = "Key",
                    useLabelAsPlaceholder = true,
                    singleLine = true
                )
                Spacer(Modifier.width(8.dp))
                TextField(
                    value = header.value,
                    onValueChange = { headers[index] = header.copy(value = it) },
                    modifier = Modifier.weight(1f),
                    label = "Value",
                    useLabelAsPlaceholder = true,
                    singleLine = true
                )
                Spacer(Modifier.width(4.dp))
                // Removing by index shifts the later rows up, so the next rows take over the
                // removed one's position.
                IconButton(onClick = { headers.removeAt(index) }) {
                    Icon(Icons.Filled.Delete, contentDescription = null)
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        // The bottom padding keeps the buttons above the navigation bar.
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            TextButton(
                text = stringResource(R.string.cancel),
                onClick = onDismiss,
                modifier = Modifier.weight(1f)
            )
            // Saves a copy of server with trimmed name and URL, the chosen transport and only the
            // headers whose key is not blank; fields not listed here, such as the id, keep the
            // values of server.
            TextButton(
                text = stringResource(R.string.save),
                onClick = {
                    onSave(
                        server.copy(
                            name = name.value.trim(),
                            transport = transport.value,
                            url = url.value.trim(),
                            headers = headers.filter { it.key.isNotBlank() }
                        )
                    )
                },
                modifier = Modifier.weight(1f),
                enabled = canSave,
                colors = ButtonDefaults.textButtonColorsPrimary()
            )
        }
    }
}

/**
 * Top area: an app bar that collapses through scrollBehavior, then the tab selector, both over
 * backgroundColor, which is transparent when blur is on.
 */
@Composable
fun McpTopBarContent(
    backgroundColor: Color,
    scrollBehavior: ScrollBehavior,
    pagerState: PagerState,
    tabs: List<String>,
    scope: CoroutineScope,
    navigator: NavigationCallback,
) {
    Column(
        modifier = Modifier
            .background(backgroundColor)
    ) {
        // The bar pads itself for the status bar and cutout.
        TopAppBar(
            title = stringResource(R.string.mcp_title),
            color = Color.Transparent,
            navigationIcon = { McpBackButtonContent(navigator) },
            actions = {},
            scrollBehavior = scrollBehavior
        )
        // The selected tab follows the pager's current page, so swiping the pager also moves the
        // selector. A tap starts an animated scroll in the screen's coroutine scope, because
        // animateScrollToPage suspends.
        TabSelector(
            tabs = tabs,
            selectedIndex = pagerState.currentPage,
            onSelect = { index -> scope.launch { pagerState.animateScrollToPage(index) } },
            modifier = Modifier.padding(horizontal = 12.dp),
            colors = TabSelectorDefaults.colors(
                containerColor = MiuixTheme.colorScheme.surfaceContainer,
                selectedColor = MiuixTheme.colorScheme.surface
            )
        )
        Spacer(Modifier.height(8.dp))
    }
}

/** 内置工具 (ToolInfo 带各自开关); state.builtinTools 是开着的工具名, 它一变就重读 */
@Composable
fun rememberBuiltinTools(state: McpUiState): List<ToolInfo> = remember(state.builtinTools) { ToolRegistry.getToolInfos() }

/**
 * 服务器页: 每个服务器一张卡片 (unbuilt/unnamed/McpLocalTabKt.java 的 McpServerCard 的 Kotlin 形式),
 * 下拉重连; 没有服务器时显示一句说明.
 */
@Composable
fun McpServerList(
    servers: List<ServerEntry>,
    serverStates: Map<String, ConnectionInfo>,
    onEdit: (ServerEntry) -> Unit,
    onToggle: (ServerEntry) -> Unit,
    onDelete: (ServerEntry) -> Unit,
    onOpen: (ServerEntry) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    headerHeight: Dp,
    bottomPadding: Dp,
    nestedScrollConnection: NestedScrollConnection,
) {
    // Pulling down calls onRefresh; the spinner shows while isRefreshing is true in the ui state.
    PullToRefresh(isRefreshing, onRefresh, Modifier.fillMaxSize()) {
        // The top content padding puts the first card below the header. The extra 88 dp at the
        // bottom lets the last card scroll clear of the floating add button on this tab.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp).nestedScroll(nestedScrollConnection),
            contentPadding = PaddingValues(top = headerHeight + 12.dp, bottom = bottomPadding + 88.dp),
        ) {
            // With no servers only the message item is emitted, because items() adds nothing for
            // an empty list.
            if (servers.isEmpty()) item {
                Text(stringResource(R.string.mcp_no_servers), Modifier.fillMaxWidth().padding(16.dp), MiuixTheme.colorScheme.onSurfaceVariantSummary, 14.sp)
            }
            // Cards are keyed by server id, so each card keeps its identity when the list changes;
            // two servers sharing an id would break the LazyColumn's unique-key rule.
            items(servers, key = { it.id }) { server ->
                McpServerCard(server, serverStates[server.id], { onToggle(server) }, { onEdit(server) }, { onDelete(server) }, { onOpen(server) })
            }
        }
    }
}

/** 一个服务器: 图标、名称、传输方式、工具数、连接状态行; 右侧启用工具数/工具数、开关、菜单 (编辑、删除). 点卡片打开工具面板 */
@Composable
fun McpServerCard(server: ServerEntry, connection: ConnectionInfo?, onToggle: () -> Unit, onEdit: () -> Unit, onDelete: () -> Unit, onOpen: () -> Unit) {
    // The whole card opens the tools sheet on tap, while the switch and the menu act on their own.
    val colors = MiuixTheme.colorScheme
    Card(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp), onClick = onOpen) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Icon colours follow the enabled flag only, never the connection status.
            val tint = if (server.enabled) colors.primary else colors.onSurfaceVariantSummary
            Box(Modifier.size(38.dp).clip(RoundedCornerShape(10.dp)).background(tint.copy(alpha = 0.1f)), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.Dns, null, Modifier.size(24.dp), tint)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                // A blank name shows the generic unknown-server text.
                Text(server.name.ifBlank { stringResource(R.string.mcp_unknown_server) }, color = colors.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Spacer(Modifier.height(2.dp))
                Text(if (server.transport == McpTransport.SSE) "SSE" else "Streamable HTTP", color = colors.onSurfaceVariantSummary, fontSize = 12.sp, maxLines = 1)
                // The tool count line appears only when tools are stored on the server, not from
                // the live connection.
                if (server.tools.isNotEmpty()) {
                    Spacer(Modifier.height(2.dp))
                    Text(stringResource(R.string.mcp_tool_count, server.tools.size), color = colors.onSurfaceVariantSummary.copy(alpha = 0.7f), fontSize = 11.sp, maxLines = 1)
                }
                Spacer(Modifier.height(4.dp))
                McpStatusLine(connection, server.enabled)
            }
            Spacer(Modifier.width(8.dp))
            // The stored tools are counted first; with none stored, the live connection's count is shown.
            val total = if (server.tools.isNotEmpty()) server.tools.size else connection?.toolCount ?: 0
            if (total > 0) {
                // The chip takes the primary colour only when the server is enabled and its
                // connection reports CONNECTED.
                val connected = server.enabled && connection?.status == ConnectionStatus.CONNECTED
                ToolListScaffoldKt.ToolChip("${server.tools.count { it.enabled }}/$total", (if (connected) colors.primary else colors.onSurfaceVariantSummary).value.toLong(), Modifier, currentComposer, 0, 0)
                Spacer(Modifier.width(8.dp))
            }
            // The switch only reports a tap; the new state is decided by onToggle's handler.
            Switch(server.enabled, { onToggle() })
            // Overflow menu with one group: edit, then delete. Delete only asks the caller, which
            // here opens the confirmation dialog.
            OverlayIconDropdownMenu(listOf(MenuGroup(listOf(
                DropdownMenuItemData(stringResource(R.string.mcp_menu_edit), onClick = onEdit),
                DropdownMenuItemData(stringResource(R.string.delete), onClick = onDelete),
            )))) { Icon(Icons.Filled.MoreVert, stringResource(R.string.tools_more), tint = colors.onSurface) }
        }
    }
}

/** 状态行: 圆点与文字. 关着的服务器总是「已停用」; 出错时显示错误消息 (空白时用通用文字) */
@Composable
fun McpStatusLine(connection: ConnectionInfo?, isEnabled: Boolean = true) {
    val muted = MiuixTheme.colorScheme.onSurfaceVariantSummary.copy(alpha = 0.6f)
    val (color, label) = when {
        !isEnabled -> muted to stringResource(R.string.mcp_status_disabled)
        connection?.status == ConnectionStatus.CONNECTING -> MiuixTheme.colorScheme.primary to stringResource(R.string.mcp_status_connecting)
        connection?.status == ConnectionStatus.CONNECTED -> Color(0xFF3DA56B) to stringResource(R.string.mcp_status_connected)
        // The server's own error text is shown when present; null or blank text falls back to the
        // generic error label.
        connection?.status == ConnectionStatus.ERROR ->
            MiuixTheme.colorScheme.error to (connection.errorMessage?.takeIf { it.isNotBlank() } ?: stringResource(R.string.mcp_status_error))
        else -> muted to stringResource(R.string.mcp_status_not_connected)
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Small round dot drawn in the same colour as the label.
        Box(Modifier.size(6.dp).clip(CircleShape).background(color))
        Spacer(Modifier.width(6.dp))
        Text(label, color = color, fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}
