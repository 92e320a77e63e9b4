/*
 * Builds a Compose screen for picking one installed app from a searchable, sortable list.
 * AppSelectScreen forwards to AppSelectScreenMiuix, which holds the search text, the
 * search-expanded flag and three preferences from AppPrefs, and derives the visible list from
 * them. The top bar (AppSelectScaffold, then AppSelectBody, SortMenu and SearchField) receives
 * those same MutableState holders and writes to them, so menu clicks and typing flow straight back
 * into the filter. The body (AppSelectScreenBody, AppListContent, SelectableAppsListMiuix) wraps
 * the list in pull-to-refresh and shares one scroll behavior with the bar, so the bar collapses as
 * the list scrolls.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.InputField
import top.yukonga.miuix.kmp.basic.MiuixScrollBehavior
import top.yukonga.miuix.kmp.basic.PullToRefresh
import top.yukonga.miuix.kmp.basic.PullToRefreshState
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.ScrollBehavior
import top.yukonga.miuix.kmp.basic.SearchBar
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.basic.rememberPullToRefreshState
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.icons.useful.Back
import top.yukonga.miuix.kmp.icon.icons.useful.ImmersionMore
import top.yukonga.miuix.kmp.menu.DropdownMenuItemData
import top.yukonga.miuix.kmp.menu.MenuGroup
import top.yukonga.miuix.kmp.menu.OverlayIconDropdownMenu
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.utils.PressFeedbackType
import top.yukonga.miuix.kmp.utils.overScrollVertical
import top.yukonga.miuix.kmp.utils.scrollEndHaptic

/**
 * All screen state lives here and is handed down as MutableState holders, so the bar edits exactly
 * the values the filter reads. The caller owns the app list, the excluded packages and both
 * refresh flags.
 */
@Composable
fun AppSelectScreenMiuix(
    installedApps: List<PluginRecord>,
    excludedPackages: List<String>,
    onAppClick: (PluginRecord) -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    bottomPadding: Dp,
    isLoadingApps: Boolean
) {
    val navigation = LocalNavigator.current
    // Search text and the expanded flag start empty and collapsed whenever this screen enters
    // composition; nothing saves them.
    val searchText = remember { mutableStateOf("") }
    val searching = remember { mutableStateOf(false) }
    // These preferences are read once, when first remembered; later changes go through SortMenu,
    // which updates the state and AppPrefs together. SortOrder.valueOf throws
    // IllegalArgumentException if the stored name matches no constant.
    val hideSystemApps = remember { mutableStateOf(AppPrefs.hideSystemApps) }
    val sortOrder = remember { mutableStateOf(SortOrder.valueOf(AppPrefs.sortOrder)) }
    val reverseOrder = remember { mutableStateOf(AppPrefs.reverseOrder) }

    // Recomputed only when either input list changes; List.contains is linear, so the cost grows
    // with apps times excluded entries.
    val apps = remember(installedApps, excludedPackages) {
        installedApps.filterNot { excludedPackages.contains(it.packageName) }
    }

    // Every value the lambda reads is a key, so changing any one recomputes the list; dropping a
    // key would leave a stale result on screen.
    val filteredApps = remember(
        searchText.value,
        apps,
        hideSystemApps.value,
        sortOrder.value,
        reverseOrder.value,
    ) {
        // An app passes when system apps aren't hidden or it isn't one, and when the query is
        // blank or found case-insensitively in its label or package name. For example, query "cam"
        // keeps both a label "Camera" and a package "com.example.camtool".
        val filteredList = apps.filter {
            (!hideSystemApps.value || !it.isSystemApp) && (searchText.value.isBlank() || it.label.contains(searchText.value, ignoreCase = true) || it.packageName.contains(searchText.value, ignoreCase = true))
        }.let {
            // Name orders ascend on lowercased text; time orders descend, so newest comes first.
            // The when is used as an expression with no else, so any new SortOrder constant needs
            // its own branch here.
            when (sortOrder.value) {
                SortOrder.APP_NAME -> it.sortedBy { it.label.lowercase() }
                SortOrder.PACKAGE_NAME -> it.sortedBy { it.packageName.lowercase() }
                SortOrder.INSTALL_TIME -> it.sortedByDescending { it.firstInstallTime }
                SortOrder.UPDATE_TIME -> it.sortedByDescending { it.lastUpdateTime }
            }
        }.let {
            // Reversing flips whichever order was chosen, so with INSTALL_TIME it lists the oldest
            // install first.
            if (reverseOrder.value) it.reversed() else it
        }

        filteredList
    }

    // This single scroll behavior drives the list's nested scroll, the bar's collapse and the
    // shrinking spacer under the title.
    val scrollBehavior = MiuixScrollBehavior()
    // A null state means no blur: the bar then gets a solid surface color and the body skips
    // hazeSource.
    val hazeState = rememberBlurState(LocalBlurEnabled.current)
    // With blur enabled the bar stays see-through so the blurred content shows
    val barColor = if (hazeState != null) Color.Transparent
    else MiuixTheme.colorScheme.surface
    val listState = rememberLazyListState()

    // Jumps back to the top only when the sort order changes; search and reverse changes keep the
    // current scroll position.
    LaunchedEffect(sortOrder.value) {
        listState.animateScrollToItem(0, 0)
    }

    val pullToRefreshState = rememberPullToRefreshState()
    // The four texts are kept in the order pull, release, refreshing, success, and are passed
    // positionally to PullToRefresh.
    val refreshTexts = listOf(
        stringResource(StringRes.pull_to_refresh), stringResource(StringRes.release_to_refresh), stringResource(StringRes.refreshing),
        stringResource(StringRes.refresh_success)
    )

    // Content insets cover only the horizontal system bars and cutout; the top offset comes from
    // the bar's measured height through the padding passed to the body.
    Scaffold(
        topBar = {
            AppSelectScaffold(hazeState, scrollBehavior, barColor, navigation, hideSystemApps, sortOrder, reverseOrder, searching, searchText)
        },
        contentWindowInsets = WindowInsets.systemBars.add(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal),
    ) { padding ->
        AppSelectScreenBody(hazeState, isLoadingApps, isRefreshing, onRefresh, pullToRefreshState, refreshTexts, filteredApps, onAppClick, bottomPadding, scrollBehavior, listState, padding)
    }
}

/**
 * The column paints barColor and pads for horizontal insets, while TopAppBar itself is transparent
 * so that color or the blur shows through.
 */
@Composable
private fun AppSelectBody(barColor: Color, scrollBehavior: ScrollBehavior, navigation: NavigationCallback
    , hideSystemApps: MutableState<Boolean>, sortOrder: MutableState<SortOrder>, reverseOrder: MutableState<Boolean>
    , searching: MutableState<Boolean>, searchText: MutableState<String>
) {
    Column(
        Modifier
            .background(barColor)
            .windowInsetsPadding(WindowInsets.systemBars.add(WindowInsets.displayCutout).only(WindowInsetsSides.Horizontal))
    ) {
        TopAppBar(
            title = stringResource(StringRes.select_app),
            color = Color.Transparent,
            navigationIcon = { NavigationIcon(navigation) },
            actions = { SortMenu(hideSystemApps, sortOrder, reverseOrder) },
            scrollBehavior = scrollBehavior,
        )

        // Gap shrinks as the top bar collapses
        Spacer(Modifier.height(12.dp * (1f - scrollBehavior.state.collapsedFraction)))

        // Expansion mirrors the searching flag in both directions; the expanded content lambda is
        // left empty.
        SearchBar(
            inputField = { SearchField(searchText, searching) },
            onExpandedChange = { searching.value = it },
            modifier = Modifier.padding(horizontal = 2.dp).fillMaxWidth(),
            expanded = searching.value,
        ) { }

        Spacer(Modifier.height(6.dp))
    }
}


@Composable
private fun NavigationIcon(navigation: NavigationCallback) {
    IconButton(onClick = { navigation.back() }) {
        Icon(MiuixIcons.Useful.Back, contentDescription = null)
    }
}

@Composable
private fun SortMenu(hideSystemApps: MutableState<Boolean>, sortOrder: MutableState<SortOrder>, reverseOrder: MutableState<Boolean>) {

    // One item per SortOrder constant, checked when it equals the current order. Clicking sets the
    // state, which re-runs the filter and the scroll-to-top effect, and stores the constant's name
    // for valueOf to read next time.
    val sortItems = SortOrder.entries.map {
        DropdownMenuItemData(
            text = stringResource(it.titleRes),
            selected = sortOrder.value == it,
            onClick = {
                sortOrder.value = it
                AppPrefs.sortOrder = it.name
            })
    }
    // The value is flipped first and then saved, so the state and AppPrefs always hold the same
    // value after a click.
    val reverseItems = listOf(
        DropdownMenuItemData(
            text = stringResource(StringRes.reverse_order),
            selected = reverseOrder.value,
            onClick = {
                reverseOrder.value = !reverseOrder.value
                AppPrefs.reverseOrder = reverseOrder.value
            })
    )

    // Sort choices and the reverse toggle share this menu as two groups; hiding system apps is
    // offered in a second menu with the same icon.
    OverlayIconDropdownMenu(
        listOf(
            MenuGroup(sortItems),
            MenuGroup(reverseItems),
        )
    ) {
        Icon(MiuixIcons.Useful.ImmersionMore, contentDescription = null)
    }

    // closeOnSelect is false so the menu stays open after toggling, showing the new check state.
    OverlayIconDropdownMenu(
        MenuGroup(
            listOf(
                DropdownMenuItemData(
                    text = stringResource(StringRes.hide_system_apps),
                    selected = hideSystemApps.value,
                    onClick = {
                        hideSystemApps.value = !hideSystemApps.value
                        AppPrefs.hideSystemApps = hideSystemApps.value
                    })
            )
        ),
        closeOnSelect = false,
    ) {
        Icon(MiuixIcons.Useful.ImmersionMore, contentDescription = null)
    }
}

@Composable
private fun SearchField(searchText: MutableState<String>, searching: MutableState<Boolean>) {
    // Query and expansion are both hoisted; onSearch does nothing because the list already
    // refilters on every keystroke through searchText.
    InputField(
        query = searchText.value,
        onQueryChange = { searchText.value = it },
        onSearch = { },
        expanded = searching.value,
        onExpandedChange = { searching.value = it }
    )
}

/**
 * The list is shifted up by topPadding while PullToRefresh is shifted down by the same amount, so
 * it starts under the bar and its top content padding keeps the first item visible below it.
 * Bottom padding sums the scaffold's bottom, the caller's value and 16dp, e.g. 24 + 56 + 16 =
 * 96dp. A null HazeState is passed because the enclosing box is already the haze source.
 */
@Composable
private fun AppListContent(topPadding: Dp, apps: List<PluginRecord>, onAppClick: (PluginRecord) -> Unit, padding: PaddingValues, bottomPadding: Dp, scrollBehavior: ScrollBehavior, listState: LazyListState) {
    SelectableAppsListMiuix(
        Modifier.offset(y = -topPadding),
        apps,
        onAppClick,
        topPadding,
        padding.calculateBottomPadding() + bottomPadding + 16.dp,
        scrollBehavior.nestedScrollConnection,
        null,
        listState
    )
}

@Composable
private fun SelectableAppItemMiuix(item: PluginRecord, onClick: () -> Unit) {
    // The 12dp bottom padding on each card is what spaces the items apart.
    Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        insideMargin = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        pressFeedbackType = PressFeedbackType.Sink,
        showIndication = true,
        onClick = onClick,
    ) {
        SelectableAppItemContent(item)
    }
}

/**
 * hazeSource is added only when a state is given. Items are keyed by packageName, and LazyColumn
 * requires unique keys, so apps must not contain two entries with the same package name.
 */
@Composable
fun SelectableAppsListMiuix(modifier: Modifier = Modifier, apps: List<PluginRecord>, onAppClick: (PluginRecord) -> Unit, topPadding: Dp = 0.dp, bottomPadding: Dp, nestedScrollConnection: NestedScrollConnection, hazeState: HazeState?, listState: LazyListState) {
    Box(modifier.then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp)
                .scrollEndHaptic()
                .overScrollVertical()
                .nestedScroll(nestedScrollConnection),
            state = listState,
            contentPadding = PaddingValues(top = topPadding, bottom = bottomPadding)
        ) {
            items(
                apps,
                key = { it.packageName },
                contentType = { "app_item" }) { item ->
                SelectableAppItemMiuix(item, { onAppClick(item) })
            }
        }
    }
}

@Composable
private fun SelectableAppItemContent(item: PluginRecord) {
    // The text column takes the width left after the 38dp icon and the 12dp gap, so long labels
    // and package names are cut to one line with an ellipsis.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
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
        }
    }
}

@Composable
private fun AppSelectScaffold(hazeState: HazeState?, scrollBehavior: ScrollBehavior, barColor: Color, navigation: NavigationCallback, hideSystemApps: MutableState<Boolean>, sortOrder: MutableState<SortOrder>, reverseOrder: MutableState<Boolean>, searching: MutableState<Boolean>, searchText: MutableState<String>) {
    // Progress is passed as a lambda, so collapsedFraction is read whenever the bar calls it
    // rather than captured once here.
    BlurredBar(
        hazeState = hazeState,
        progress = { scrollBehavior.state.collapsedFraction }
    ) {
        AppSelectBody(barColor, scrollBehavior, navigation, hideSystemApps, sortOrder, reverseOrder, searching, searchText)
    }
}

@Composable
private fun AppSelectScreenBody(hazeState: HazeState?, isLoadingApps: Boolean, isRefreshing: Boolean, onRefresh: () -> Unit, pullToRefreshState: PullToRefreshState, refreshTexts: List<String>, apps: List<PluginRecord>, onAppClick: (PluginRecord) -> Unit, bottomPadding: Dp, scrollBehavior: ScrollBehavior, listState: LazyListState, padding: PaddingValues) {
    // Scaffold top padding plus a 12dp gap, e.g. a 120dp bar gives 132dp; it offsets the refresh
    // area and pads the list top.
    val topPadding = padding.calculateTopPadding() + 12.dp
    val layoutDirection = LocalLayoutDirection.current
    Box(
        Modifier
            .padding(start = padding.calculateStartPadding(layoutDirection), end = padding.calculateEndPadding(layoutDirection))
            .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
    ) {
        PullToRefresh(
            isRefreshing = isLoadingApps || isRefreshing,
            onRefresh = onRefresh,
            modifier = Modifier.fillMaxSize().offset(y = topPadding),
            pullToRefreshState = pullToRefreshState,
            refreshTexts = refreshTexts
        ) {
            AppListContent(topPadding, apps, onAppClick, padding, bottomPadding, scrollBehavior, listState)
        }
    }
}

/**
 * Public entry with defaults of not refreshing, a no-op refresh, zero extra bottom padding and not
 * loading; all arguments are forwarded unchanged.
 */
@Composable
fun AppSelectScreen(
    installedApps: List<PluginRecord>,
    excludedPackages: List<String>,
    onAppClick: (PluginRecord) -> Unit,
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = { },
    bottomPadding: Dp = 0.dp,
    isLoadingApps: Boolean = false
) {
    AppSelectScreenMiuix(
        installedApps,
        excludedPackages,
        onAppClick,
        isRefreshing,
        onRefresh,
        bottomPadding,
        isLoadingApps
    )
}
