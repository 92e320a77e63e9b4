/*
 * Shows the plugin records as a searchable, pull-to-refresh list of cards. Each card has an icon,
 * a version line, a scope badge and an enable switch. ProjectsScreen collects the view model's
 * plugin and loading flows and starts the first load. It bundles navigation and view-model calls
 * into one AppActions value that passes down through ProjectsPagerMiuix and AppsList to each
 * AppItemMiuix. The pager filters records by the search text before the list sees them. Each card
 * keeps its own menu, dialog and scope state and saves scope choices through ScopeStore on IO,
 * while AppIconAsync reads icons from BitmapCache or decodes them under the cache's permit pool.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Terminal
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import me.yun.lspilot.R

import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.FloatingActionButton
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.InputField
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.PullToRefresh
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SearchBar
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TextButton
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.basic.rememberPullToRefreshState
import top.yukonga.miuix.kmp.extra.SuperDialog
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.overScrollVertical
import top.yukonga.miuix.kmp.utils.scrollEndHaptic

@Composable
fun ProjectsScreen(
    viewModel: PluginListViewModel,
    padding: Dp = 0.dp
) {
    // The plugin list and the loading flag come from separate flows. The pager shows the refresh
    // spinner when either this flag or state.isLoading is true.
    val projectsState by viewModel.state.collectAsStateWithLifecycle()
    val loadingState by viewModel.getLoadingState().collectAsStateWithLifecycle()

    val navigator = LocalNavigator.current
    val context = LocalContext.current

    // Keyed on Unit, so the load runs once when the screen enters composition and not on each
    // recomposition. Leaving composition and coming back loads again.
    LaunchedEffect(Unit) {
        viewModel.loadPlugins(context)
    }

    // Remembered on viewModel, navigator and context so the same AppActions instance survives
    // recomposition. Each card's handlers are remembered on `actions`, so a new instance here
    // would rebuild every row's lambdas. A pull refresh calls resetPlugins, not loadPlugins.
    val actions = remember(viewModel, navigator, context) {
        AppActions(
            onAdd = { navigator.navigate(Route.AppSelect) },
            onToggle = { packageName, enabled ->
                viewModel.setPluginEnabled(packageName, enabled)
            },
            onOpen = { packageName ->
                navigator.navigate(Route.AppDetail(packageName))
            },
            onDelete = { packageName ->
                viewModel.removePlugin(packageName)
            },
            onRefresh = {
                viewModel.resetPlugins(context)
            }
        )
    }

    ProjectsPagerMiuix(
        state = projectsState,
        loading = loadingState,
        actions = actions,
        padding = padding
    )
}

@Composable
fun ProjectsPagerMiuix(
    state: PluginState,
    loading: Boolean,
    actions: AppActions,
    padding: Dp
) {
    val pullToRefreshState = rememberPullToRefreshState()
    // These are passed to PullToRefresh in a fixed position order: pull, release, refreshing,
    // complete. Reordering them shows the wrong label for a refresh phase.
    val refreshTexts = listOf(
        stringResource(R.string.refresh_pull),
        stringResource(R.string.refresh_release),
        stringResource(R.string.refresh_refreshing),
        stringResource(R.string.refresh_complete),
    )
    // The top bar, the shrinking spacer under it and the list's nested scroll all share this one
    // scroll behavior. Scrolling the list therefore drives collapsedFraction, which the bar reads.
    val scrollBehavior = MiuixScrollBehavior()
    // Null when blur is turned off. The bar colour here and the hazeSource modifier on the content
    // Box both branch on this null.
    val blurState = rememberBlurState(LocalBlurEnabled.current)
    // The bar stays see-through when the blur effect draws behind it
    val barColor = if (blurState != null) {
        Color.Transparent
    } else {
        MiuixTheme.colorScheme.background
    }
    var query by remember { mutableStateOf("") }
    var searchExpanded by remember { mutableStateOf(false) }

    // Recomputed only when the plugin list or the query changes. The match is a case-insensitive
    // substring test on label or package name. For example, "cam" matches label "Camera" or
    // package "com.example.camtool". A blank or spaces-only query passes the whole list through
    // unchanged.
    val filtered = remember(state.plugins, query) {
        if (query.isBlank()) {
            state.plugins
        } else {
            state.plugins.filter {
                it.label.contains(query, true) || it.packageName.contains(query, true)
            }
        }
    }

    Scaffold(
        topBar = {
            val navigator = LocalNavigator.current
            BlurredBar(
                hazeState = blurState,
                progress = { scrollBehavior.state.collapsedFraction }
            ) {
                // Only the horizontal sides of the system-bar and cutout insets are padded here,
                // matching the scaffold's contentWindowInsets below. This keeps the bar and the
                // list aligned at the sides.
                Column(
                    modifier = Modifier
                        .background(barColor)
                        .windowInsetsPadding(
                            WindowInsets.systemBars.union(WindowInsets.displayCutout)
                                .only(WindowInsetsSides.Horizontal)
                        )
                ) {
                    TopAppBar(
                        title = stringResource(R.string.projects_title),
                        color = Color.Transparent,
                        actions = {
                            IconButton(onClick = { openTerminal(navigator) }) {
                                Icon(imageVector = Icons.Default.Terminal, contentDescription = null)
                            }
                        },
                        scrollBehavior = scrollBehavior
                    )
                    // The gap shrinks linearly as the bar collapses. It is 12dp when expanded, 6dp
                    // at collapsedFraction 0.5, and 0dp when fully collapsed.
                    Spacer(Modifier.height(12.dp * (1f - scrollBehavior.state.collapsedFraction)))
                    // Used only as a text input. The expanded content lambda is empty and onSearch
                    // does nothing, because `filtered` already reacts to every change of `query`.
                    SearchBar(
                        inputField = {
                            InputField(
                                query = query,
                                onQueryChange = { query = it },
                                onSearch = {},
                                expanded = searchExpanded,
                                onExpandedChange = { searchExpanded = it }
                            )
                        },
                        onExpandedChange = { searchExpanded = it },
                        modifier = Modifier.padding(horizontal = 2.dp).fillMaxWidth(),
                        expanded = searchExpanded
                    ) {}
                    Spacer(Modifier.height(6.dp))
                }
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = actions.onAdd,
                modifier = Modifier.padding(end = 20.dp, bottom = padding + 20.dp),
                containerColor = MiuixTheme.colorScheme.primary,
                shadowElevation = 0.dp
            ) {
                Icon(imageVector = Icons.Default.Add, contentDescription = null, tint = Color.White)
            }
        },
        contentWindowInsets = WindowInsets.systemBars.union(WindowInsets.displayCutout)
            .only(WindowInsetsSides.Horizontal)
    ) { paddingValues ->
        val topPadding = paddingValues.calculateTopPadding()
        val layoutDirection = LocalLayoutDirection.current
        // listOffset is the top-bar height plus 12dp. PullToRefresh is shifted down by it so the
        // indicator appears below the bar. The list is shifted back up by the same amount and uses
        // it as top content padding instead. With a 120dp bar: offset 132dp, refresh area at +132,
        // list at −132, first card starting 132dp down, so cards can scroll up behind the bar.
        val listOffset = topPadding + 12.dp
        // Only start and end padding are applied here. The top is handled by the offsets above,
        // and the bottom by the list's content padding. When blur is on, this Box is marked as the
        // source that the bar blurs.
        Box(
            modifier = Modifier
                .padding(
                    start = paddingValues.calculateStartPadding(layoutDirection),
                    end = paddingValues.calculateEndPadding(layoutDirection)
                )
                .then(if (blurState != null) Modifier.hazeSource(blurState) else Modifier)
        ) {
            PullToRefresh(
                isRefreshing = loading || state.isLoading,
                onRefresh = actions.onRefresh,
                modifier = Modifier.fillMaxSize().offset(y = listOffset),
                pullToRefreshState = pullToRefreshState,
                refreshTexts = refreshTexts
            ) {
                // Bottom padding is the scaffold's bottom inset, plus the caller's padding, plus
                // 88dp. This extra space lets the last card scroll above the floating button,
                // which sits at padding + 20dp from the bottom.
                AppsList(
                    modifier = Modifier.offset(y = -listOffset),
                    apps = filtered,
                    searching = query.isNotBlank(),
                    loading = loading,
                    actions = actions,
                    topPadding = listOffset,
                    bottomPadding = paddingValues.calculateBottomPadding() + padding + 88.dp,
                    nestedScrollConnection = scrollBehavior.nestedScrollConnection
                )
            }
        }
    }
}

/**
 * Called from the terminal icon in the top bar. It uses the navigator read inside the topBar
 * lambda.
 */
private fun openTerminal(navigator: NavigationCallback) {
    navigator.navigate(Route.Terminal)
}

@Composable
fun AppsList(
    modifier: Modifier = Modifier,
    apps: List<PluginRecord>,
    searching: Boolean,
    loading: Boolean,
    actions: AppActions,
    topPadding: Dp,
    bottomPadding: Dp,
    nestedScrollConnection: NestedScrollConnection,
    blurState: HazeState? = null
) {
    // hazeSource is added only when a blur state is passed in. The pager passes none and marks its
    // own outer Box instead.
    Box(modifier = modifier.then(if (blurState != null) Modifier.hazeSource(blurState) else Modifier)) {
        // The nested scroll connection forwards list scrolling to the pager's scroll behavior,
        // which collapses the top bar. The 12dp side padding gives the cards their inset from the
        // screen edge.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
                .scrollEndHaptic()
                .overScrollVertical()
                .nestedScroll(nestedScrollConnection),
            contentPadding = PaddingValues(top = topPadding, bottom = bottomPadding)
        ) {
            // The placeholder is shown only when there are no records and no search is active.
            // With an active search and no matches, no items are emitted at all.
            if (apps.isEmpty() && !searching) {
                // A single keyed item fills the list's visible width and height, so the icon and
                // texts sit centred in the viewport rather than at the top.
                item(key = "empty") {
                    Box(
                        modifier = Modifier.fillParentMaxWidth().fillParentMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            modifier = Modifier.padding(24.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Icon(
                                imageVector = if (searching) Icons.Default.Search else Icons.Default.Android,
                                contentDescription = null,
                                modifier = Modifier.size(64.dp),
                                tint = MiuixTheme.colorScheme.onSurfaceVariantSummary
                            )
                            Text(
                                text = stringResource(
                                    if (searching) R.string.search_no_results else R.string.projects_empty
                                ),
                                modifier = Modifier.padding(top = 16.dp),
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = stringResource(
                                    if (searching) R.string.search_no_results_hint else R.string.projects_empty_hint
                                ),
                                modifier = Modifier.padding(top = 8.dp),
                                color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                                fontSize = 14.sp
                            )
                        }
                    }
                }
            } else {
                // Rows are keyed by package name, so each row's remembered menu, scope and icon
                // state follows its package when filtering removes or reorders rows. LazyColumn
                // keys must be unique, so two records with the same package name cannot both be
                // listed.
                items(
                    apps,
                    key = { it.packageName },
                    contentType = { "app_item" }
                ) { app ->
                    AppItemMiuix(app, actions)
                }
            }
        }
    }
}

@Composable
fun AppItemMiuix(
    item: PluginRecord,
    actions: AppActions
) {
    // Turning the switch on while PermissionManager is enabled works in one of two ways. If access
    // is already granted, the plugin is toggled at once. Otherwise access is requested, and the
    // plugin is toggled only from the success callback; the empty failure callback leaves it off.
    // When PermissionManager is not enabled, the toggle happens first and the request follows
    // without waiting. Turning the switch off revokes access before toggling off.
    val onCheckedChange: (Boolean) -> Unit = remember(item.packageName, actions) {
        { checked ->
            if (checked) {
                if (PermissionManager.isEnabled()) {
                    if (PermissionManager.isGranted(item.packageName)) {
                        actions.onToggle(item.packageName, true)
                    } else {
                        PermissionManager.request(
                            item.packageName,
                            { actions.onToggle(item.packageName, true) },
                            { }
                        )
                    }
                } else {
                    actions.onToggle(item.packageName, true)
                    PermissionManager.request(item.packageName)
                }
            } else {
                PermissionManager.revoke(item.packageName)
                actions.onToggle(item.packageName, false)
            }
        }
    }
    // Remembered on the package name and actions, so the card's onClick lambda stays the same
    // object across recompositions of this row.
    val onClick: () -> Unit = remember(item.packageName, actions) {
        { actions.onOpen(item.packageName) }
    }
    val onDelete: () -> Unit = remember(actions, item.packageName) {
        { actions.onDelete(item.packageName) }
    }
    var showMenu by remember { mutableStateOf(false) }
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Keyed on the package name, so a row reused for another package starts over. It begins from
    // the stored scope, or MAIN if none is stored, until the effect below finishes detection.
    var scopeMode by remember(item.packageName) {
        mutableStateOf(ScopeStore.get(item.packageName) ?: ScopeMode.MAIN)
    }

    // Resolve the scope off the main thread when nothing is stored yet
    LaunchedEffect(item.packageName) {
        // The store is checked again inside the effect. Detection runs on IO only when no scope is
        // stored, and its result replaces the MAIN placeholder in the badge and menu.
        if (ScopeStore.get(item.packageName) == null) {
            scopeMode = withContext(Dispatchers.IO) { ScopeStore.detect(item) }
        }
    }

    val density = LocalDensity.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The dialog is composed only while the flag is set. Confirm deletes and then hides the
    // dialog. Dismiss or cancel only hides it, so nothing is removed.
    if (showDeleteDialog) {
        MiuixAlertDialog(
            title = stringResource(R.string.project_remove),
            message = stringResource(R.string.project_remove_message, item.label),
            confirmText = stringResource(R.string.confirm),
            cancelText = stringResource(R.string.cancel),
            onConfirm = {
                onDelete()
                showDeleteDialog = false
            },
            onDismiss = { showDeleteDialog = false }
        )
    }

    Box {
        // A tap opens the detail route and a long press opens the menu. holdDownState keeps the
        // card in its pressed look for as long as the menu is open.
        Card(
            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
            showIndication = true,
            holdDownState = showMenu,
            onClick = onClick,
            onLongPress = { showMenu = true }
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AppIconAsync(item.applicationInfo, Modifier.size(38.dp))
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        text = item.label,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = item.packageName,
                        modifier = Modifier.padding(top = 2.dp),
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Shows version name and code together, for example "1.2.0 (120)".
                    Text(
                        text = "${item.versionName} (${item.versionCode})",
                        modifier = Modifier.padding(top = 1.dp),
                        color = MiuixTheme.colorScheme.onSurfaceVariantSummary.copy(alpha = 0.7f),
                        fontSize = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(Modifier.width(8.dp))
                // The badge label follows the local scopeMode. It changes as soon as a menu choice
                // is made or detection completes, not after the store write.
                val scopeLabel = when (scopeMode) {
                    ScopeMode.MAIN -> stringResource(R.string.scope_main)
                    ScopeMode.CHILD -> stringResource(R.string.scope_child)
                    ScopeMode.ALL -> stringResource(R.string.scope_all)
                }
                // The badge uses the primary colour for enabled plugins and the summary colour
                // otherwise. Its background is the same colour at 15% alpha, so the text and fill
                // always match.
                val badgeColor = if (item.enabled) {
                    MiuixTheme.colorScheme.primary
                } else {
                    MiuixTheme.colorScheme.onSurfaceVariantSummary
                }
                Box(
                    modifier = Modifier
                        .background(badgeColor.copy(alpha = 0.15f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = scopeLabel,
                        color = badgeColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(Modifier.width(8.dp))
                Box {
                    // The switch reads item.enabled, not local state. It flips only once the view
                    // model publishes the change, so a pending permission request leaves it off.
                    Switch(checked = item.enabled, onCheckedChange = onCheckedChange)
                    // Entries are built only while the menu is open. Closed rows therefore skip
                    // the string lookups and item objects for the menu.
                    val entries = if (showMenu) {
                        buildAppItemPopupEntries(
                            item = item,
                            mode = scopeMode,
                            context = context,
                            scope = scope,
                            onScopeChange = { scopeMode = it },
                            onShowMenuChange = { showMenu = it },
                            onShowDeleteDialogChange = { showDeleteDialog = it }
                        )
                    } else {
                        emptyList()
                    }
                    // Placed inside the same Box as the switch, so the popup opens from the
                    // switch's position at the end of the row.
                    PopupMenu(
                        show = showMenu,
                        entries = entries,
                        onDismissRequest = { showMenu = false }
                    )
                }
            }
        }
    }
}

@Composable
fun buildAppItemPopupEntries(
    item: PluginRecord,
    mode: ScopeMode,
    context: Context,
    scope: CoroutineScope,
    onScopeChange: (ScopeMode) -> Unit,
    onShowMenuChange: (Boolean) -> Unit,
    onShowDeleteDialogChange: (Boolean) -> Unit
): List<PopupMenuGroup> {
    // Closes the menu, then opens the system app-details settings page for this package. The URI
    // is built as "package:" plus the name, for example "package:com.example.app".
    val openItem = PopupMenuItem(
        text = stringResource(R.string.app_info),
        onClick = {
            onShowMenuChange(false)
            context.startActivity(
                Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:" + item.packageName)
                )
            )
        }
    )
    val scopeTitle = stringResource(R.string.process_scope)
    // Each scope entry is marked selected when it equals the current mode. Choosing one updates
    // the row at once through scopeLaunch, and the menu is not closed. Because the entries are
    // rebuilt from scopeMode on recomposition, the selection mark moves to the new choice.
    val mainItem = PopupMenuItem(
        text = stringResource(R.string.scope_main),
        selected = mode == ScopeMode.MAIN,
        onClick = { scopeLaunch(scope, item.packageName, ScopeMode.MAIN) { onScopeChange(ScopeMode.MAIN) } }
    )
    val childItem = PopupMenuItem(
        text = stringResource(R.string.scope_child),
        selected = mode == ScopeMode.CHILD,
        onClick = { scopeLaunch(scope, item.packageName, ScopeMode.CHILD) { onScopeChange(ScopeMode.CHILD) } }
    )
    val allItem = PopupMenuItem(
        text = stringResource(R.string.scope_all),
        selected = mode == ScopeMode.ALL,
        onClick = { scopeLaunch(scope, item.packageName, ScopeMode.ALL) { onScopeChange(ScopeMode.ALL) } }
    )
    // The three scope choices are grouped as children of one "process scope" entry, not listed at
    // the top level.
    val scopeItem = PopupMenuItem(text = scopeTitle, children = listOf(mainItem, childItem, allItem))
    // Removal is never done from the menu directly. The menu closes and the confirmation dialog
    // opens, and only its confirm button deletes.
    val deleteItem = PopupMenuItem(
        text = stringResource(R.string.project_remove),
        onClick = {
            onShowMenuChange(false)
            onShowDeleteDialogChange(true)
        }
    )
    // All three entries go into one group, in the order app info, scope, remove.
    return listOf(PopupMenuGroup(listOf(openItem, scopeItem, deleteItem)))
}

// Updates the UI right away and persists the new scope in the background
fun scopeLaunch(scope: CoroutineScope, packageName: String, mode: ScopeMode, onUpdated: () -> Unit) {
    // The UI update runs first and synchronously, so the badge changes before the IO write starts.
    // The write runs in the row's remembered coroutine scope, which is cancelled when the row
    // leaves composition.
    onUpdated()
    scope.launch(Dispatchers.IO) {
        ScopeStore.set(packageName, mode)
    }
}

@Composable
fun MiuixAlertDialog(
    title: String,
    message: String,
    confirmText: String,
    cancelText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // show is always true, because callers control visibility by composing this dialog only when
    // it should appear. Dismissing by tapping outside goes through onDismiss, the same as the
    // cancel button.
    SuperDialog(
        show = true,
        title = title,
        onDismissRequest = onDismiss,
        renderInRootScaffold = true
    ) {
        Column {
            Text(
                text = message,
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
            )
            // Both buttons have weight 1f, so they split the width left after the 20dp spacer
            // evenly. Cancel is on the left and the primary-coloured confirm is on the right.
            Row(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                TextButton(
                    text = cancelText,
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f)
                )
                Spacer(Modifier.width(20.dp))
                TextButton(
                    text = confirmText,
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColorsPrimary()
                )
            }
        }
    }
}

@Composable
fun AppIconAsync(
    info: ApplicationInfo,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The icon is decoded at its on-screen size in pixels. At density 3.0, 38dp becomes 114px.
    // Size is part of the cache lookup along with package name and source directory, so a density
    // change misses earlier entries.
    val sizePx = with(LocalDensity.current) { 38.dp.roundToPx() }
    val packageName = info.packageName
    val sourceDir = info.sourceDir

    // Checked once per package and source directory. If the icon was already cached at first
    // composition, no load effect is ever started for this row.
    val cached = remember(packageName, sourceDir) {
        BitmapCache.INSTANCE.getCachedBitmap(packageName, sourceDir, sizePx) != null
    }
    // Starts from the cached bitmap, or null, which shows the grey placeholder until the load sets
    // it.
    var bitmap by remember(packageName, sourceDir) {
        mutableStateOf(BitmapCache.INSTANCE.getCachedBitmap(packageName, sourceDir, sizePx))
    }

    // `cached` is remembered, so this branch stays stable for a given key. The effect is not added
    // or removed by later recompositions.
    if (!cached) {
        LaunchedEffect(packageName, sourceDir) {
            // At most four loads run at once (the cache's permit pool)
            BitmapCache.INSTANCE.pool.withPermit {
                // This checks again inside the permit, because another row may have loaded and
                // cached this icon while this one was waiting.
                val existing = BitmapCache.INSTANCE.getCachedBitmap(packageName, sourceDir, sizePx)
                if (existing != null) {
                    bitmap = existing
                } else {
                    // Decoding and scaling run on IO, and the result is cached before the permit
                    // is released, so a row waiting for it finds it on its re-check.
                    bitmap = withContext(Dispatchers.IO) {
                        AppIconLoadTask(info, context, sizePx, packageName, sourceDir)()
                    }
                }
            }
        }
    }

    // Copied into a local val because the delegated `bitmap` property cannot be smart-cast to
    // non-null.
    val current = bitmap
    Box(modifier = modifier.clip(RoundedCornerShape(12.dp))) {
        if (current != null) {
            // The conversion to ImageBitmap is remembered per bitmap, so recomposition does not
            // wrap it again.
            val imageBitmap = remember(current) { current.asImageBitmap() }
            Image(
                bitmap = imageBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // This placeholder shows while a load is pending, and also stays if the load returns
            // null.
            Box(
                modifier = Modifier.fillMaxSize().background(Color.Gray.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Android,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Gray
                )
            }
        }
    }
}
