/*
 * Builds a tabbed editor screen around the sora CodeEditor view, with a file drawer, a tab strip,
 * a pager of editors and bars of insertable snippets. CodeEditorScreen shares three pieces of
 * state: fileTabs in tab order, activeFilePath, and editorTabs, which maps each path to its
 * TabEditorState. The drawer and the tab strip change the first two, and the pager follows
 * activeFilePath. Each page creates its editor in an AndroidView factory, then a per-path effect
 * loads the file and routes edits into the modified and undo flags that the top bar reads. Symbol
 * keys insert text through insertSnippet, and the symbol list is edited in a sheet and stored as
 * JSON in shared preferences.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.KeyboardTab
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Redo
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material.icons.outlined.Code
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.FolderZip
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material.icons.outlined.Terminal
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import dev.chrisbanes.haze.hazeSource
import io.github.rosemoe.sora.event.SelectionChangeEvent
import io.github.rosemoe.sora.langs.textmate.TextMateColorScheme
import io.github.rosemoe.sora.langs.textmate.registry.ThemeRegistry
import io.github.rosemoe.sora.langs.textmate.registry.model.ThemeModel
import io.github.rosemoe.sora.text.Content
import io.github.rosemoe.sora.text.ContentListener
import io.github.rosemoe.sora.widget.CodeEditor
import io.github.rosemoe.sora.widget.component.EditorAutoCompletion
import io.github.rosemoe.sora.widget.schemes.EditorColorScheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.R
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale

/**
 * Default symbol row, used when nothing is saved or the saved list cannot be parsed. Each of the
 * 31 entries inserts exactly the text it shows, because its name and code are the same string.
 */
val symbolKeys = listOf(
    "(", ")", "[", "]", "{", "}", "\"", "'",
    "=", ".", ",", ";", "_", "+", "-", "*",
    "/", "\\", "%", "#", "^", "$", "?", "!",
    "&", ":", "<", ">", "~", "|", "@"
).map { ListItem(name = it, code = it) }

/**
 * Fixed keys drawn ahead of the user's symbols in SymbolBar. The first passes the literal template
 * "log" to insertSnippet. That template holds no $ tokens, so the caret ends up after the inserted
 * text. The second key has an empty label and shows an icon instead.
 */
val symbolBarActions = listOf(
    SymbolBarAction("log", "log", onClick = { editor -> insertSnippet(editor, "log") }),
    SymbolBarAction("tab", "", Icons.Default.KeyboardTab, onClick = { editor ->
        if (editor.snippetController.isInSnippet()) {
            editor.snippetController.shiftToNextTabStop()
        } else {
            editor.indentOrCommitTab()
        }
    })
)

/**
 * Top-level editor screen for the files around pluginPath. Picking a drawer entry appends a tab,
 * or reuses the tab with the same absolute path, and makes it active. The pager shows one
 * CodeEditor per tab, and the top bar's undo, redo and save act on the active tab only. Tabs are
 * identified everywhere by the absolute path stored in ConfigBundle.name. Both places that add
 * tabs first check for that path, so fileTabs never holds the same path twice.
 */
@Composable
fun CodeEditorScreen(packageName: String, pluginPath: String) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val backdrop = rememberBlurState(LocalBlurEnabled.current)
    // When rememberBlurState returns a state, the top bar is transparent and the content column
    // below is marked as its hazeSource. Otherwise the bar uses the plain surface colour.
    val topBarColor = if (backdrop != null) Color.Transparent else MaterialTheme.colorScheme.surface
    val isDark = LocalDarkTheme.current
    // Surface colour as an ARGB int. It is handed to each editor view and its colour scheme, so
    // the editor background matches the Compose surface around it.
    val editorBackground = MaterialTheme.colorScheme.surface.toArgb()
    // Open tabs in display order. ConfigBundle.name holds each file's absolute path, which is also
    // the key into editorTabs and the value compared with activeFilePath.
    val fileTabs = remember { mutableStateListOf<ConfigBundle>() }
    // Absolute path of the shown tab, or empty when no tab is open. currentTabState treats the
    // empty value as no tab.
    var activeFilePath by remember { mutableStateOf("") }
    // A state map, so the toolbar that read no tab state yet recomposes once a page adds its state.
    val editorTabs = remember { mutableStateMapOf<String, TabEditorState>() }
    // Both lists are read from storage once, on first composition. The same list objects are then
    // passed to the manage sheet and the bottom bars, so edits made in the sheet show up in the
    // bars.
    val quickActions = remember { mutableStateListOf<TemplateItem>().apply { addAll(loadQuickActions(context)) } }
    val symbols = remember { mutableStateListOf<ListItem>().apply { addAll(loadSymbols(context)) } }
    var showManageSheet by remember { mutableStateOf(false) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // Regular files of the plugin directory. The pluginPath effect below fills it, and it stays
    // empty until that IO work finishes.
    var files by remember { mutableStateOf(emptyList<File>()) }
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Returns the active tab's editor state. It returns null when no tab is active, or when the
    // active tab's page has not yet composed and created its entry.
    fun currentTabState(): TabEditorState? =
        if (activeFilePath.isNotEmpty()) editorTabs[activeFilePath] else null

    // Copies the editor's undo and redo availability into the active tab's state, and those flags
    // enable or dim the toolbar buttons. It is called right after a toolbar undo or redo. If the
    // active path has no state entry, nothing happens.
    fun updateTabMetrics(editor: CodeEditor) {
        val tabState = editorTabs[activeFilePath]
        if (tabState != null) {
            tabState.canUndo = editor.canUndo()
            tabState.canRedo = editor.canRedo()
        }
    }

    // Keyed on the lifecycle owner, so a new owner gets a fresh observer and the old one is
    // removed in onDispose.
    DisposableEffect(lifecycleOwner) {
        // Returning to the app with the drawer open must not bring the keyboard back
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && drawerState.isOpen) {
                currentTabState()?.editor?.clearFocus()
                // The as? cast yields null when the service is not an InputMethodManager, and then
                // nothing is hidden.
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Runs once at start and again on every open or close change. When the drawer is closed, focus
    // goes back to the active editor. The focus request is posted to the editor's message queue
    // rather than called directly from the effect.
    LaunchedEffect(drawerState.isOpen) {
        if (!drawerState.isOpen) {
            currentTabState()?.editor?.let { editor -> editor.post { editor.requestFocus() } }
        }
    }

    // pluginPath is treated as a path. For a directory, its regular files are listed. For a file,
    // its siblings are listed and the file itself is opened as the active tab. listFiles() returns
    // null on an unreadable directory, which gives an empty list.
    LaunchedEffect(pluginPath) {
        withContext(Dispatchers.IO) {
            val root = File(pluginPath)
            // For a file path the parent directory is listed. A bare file name has no parentFile,
            // so directory is null and the list comes out empty.
            val directory = if (root.isDirectory) root else root.parentFile
            // Names are compared in lower case, so "b.txt" sorts before "C.txt".
            files = directory?.listFiles()
                ?.filter { it.isFile }
                ?.sortedBy { it.name.lowercase(Locale.ROOT) }
                .orEmpty()
            // Only a file path opens a tab here. A directory path leaves the tab list as it is, so
            // the empty-state prompt shows until a drawer entry is picked.
            if (root.isFile) {
                if (fileTabs.none { it.name == root.absolutePath }) {
                    fileTabs.add(ConfigBundle(root.absolutePath))
                }
                activeFilePath = root.absolutePath
            }
        }
    }

    // Swipe gestures are enabled only while the drawer is not fully closed. So the drawer opens
    // only through the menu button or the empty-state tap, and once open it can be dragged shut.
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                modifier = Modifier.fillMaxWidth(0.72f),
                drawerShape = RoundedCornerShape(0.dp),
                drawerContainerColor = MaterialTheme.colorScheme.surface
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.editor_files),
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 18.sp
                        )
                        IconButton(onClick = {}) { Icon(Icons.Default.Add, contentDescription = null) }
                        IconButton(onClick = {}) { Icon(Icons.Default.Refresh, contentDescription = null) }
                    }
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
                    )
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Rows are keyed by absolute path, so when the list is reloaded each row's
                        // state stays with its own file.
                        items(files, key = { it.absolutePath }) { file ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Reuses an existing tab for the same path instead of
                                        // adding a duplicate, then selects it. The pager effect
                                        // below scrolls to that tab once activeFilePath changes.
                                        val filePath = file.absolutePath
                                        if (fileTabs.none { it.name == filePath }) {
                                            fileTabs.add(ConfigBundle(filePath))
                                        }
                                        activeFilePath = filePath
                                        scope.launch { drawerState.close() }
                                    }
                                    .padding(horizontal = 16.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The icon is tinted as selected when this file is the active tab.
                                FileTypeIcon(file.name, file.absolutePath == activeFilePath)
                                Spacer(modifier = Modifier.width(10.dp))
                                Text(
                                    text = file.name,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 14.sp,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            }
        },
        drawerState = drawerState,
        gesturesEnabled = drawerState.currentValue != DrawerValue.Closed
    ) {
        Scaffold(
            topBar = {
                AppTopBar(
                    title = "",
                    containerColor = topBarColor,
                    navigationIcon = {
                        IconButton(onClick = {
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.hideSoftInputFromWindow(view.windowToken, 0)
                            currentTabState()?.editor?.clearFocus()
                            scope.launch { drawerState.open() }
                        }) {
                            Icon(Icons.Default.Menu, contentDescription = null)
                        }
                    },
                    actions = {
                        val tabState = currentTabState()
                        IconButton(
                            onClick = {
                                tabState?.editor?.let { editor ->
                                    editor.undo()
                                    // Refreshes canUndo and canRedo at once, so the buttons show
                                    // the new history without waiting for another edit.
                                    updateTabMetrics(editor)
                                }
                            },
                            enabled = tabState != null && tabState.canUndo
                        ) {
                            // Disabled icons are drawn at 0.38 alpha. The alpha uses the same test
                            // as the button's enabled flag.
                            Icon(
                                Icons.Default.Undo,
                                contentDescription = stringResource(R.string.undo),
                                modifier = Modifier.alpha(if (tabState != null && tabState.canUndo) 1.0f else 0.38f),
                                tint = MaterialTheme.colorScheme.onSurface
                            )
                        }
                        IconButton(
                            onClick = {
                                tabState?.editor?.let { editor ->
                                    editor.redo()
                                    updateTabMetrics(editor)
                                }
                            },
                            enabled = tabState != null && tabState.canRedo
                        ) {
                            Icon(
                                Icons.Default.Redo,
                                contentDescription = stringResource(R.string.redo),
                                modifier = Modifier.alpha(if (tabState != null && tabState.canRedo) 1.0f else 0.38f),
                                tint = MaterialTheme.colorScheme.onSurface
                            )
                        }
                        IconButton(
                            onClick = {
                                val editor = tabState?.editor
                                val file = fileTabs.firstOrNull { it.name == activeFilePath }
                                if (editor != null && file != null) {
                                    // The write runs on IO with the editor text captured at that
                                    // moment. The modified flag is cleared before the write starts,
                                    // so edits made while saving mark the tab modified again.
                                    tabState.isModified = false
                                    // The write runs in this composable's remembered coroutine
                                    // scope, on the IO dispatcher. The save button is enabled only
                                    // while the active tab is modified, and the save happens only
                                    // when both an editor and a matching tab entry exist.
                                    scope.launch(Dispatchers.IO) {
                                        saveFile(file, editor, tabState)
                                    }
                                }
                            },
                            enabled = tabState != null && tabState.isModified
                        ) {
                            Icon(
                                Icons.Outlined.Save,
                                contentDescription = stringResource(R.string.save),
                                modifier = Modifier.alpha(if (tabState != null && tabState.isModified) 1.0f else 0.38f),
                                tint = MaterialTheme.colorScheme.onSurface
                            )
                        }
                        IconButton(onClick = {}) {
                            Icon(Icons.Default.MoreVert, contentDescription = null)
                        }
                    }
                )
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .then(if (backdrop != null) Modifier.hazeSource(backdrop) else Modifier)
                    .padding(top = innerPadding.calculateTopPadding())
                    .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal))
                    .imePadding()
            ) {
                // With no tabs, the whole content area becomes one tap target that hides the
                // keyboard and opens the drawer.
                if (fileTabs.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize().clickable {
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.hideSoftInputFromWindow(view.windowToken, 0)
                            scope.launch { drawerState.open() }
                        },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.no_open_file),
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                            fontSize = 16.sp
                        )
                    }
                } else {
                    // Paths whose tab state reports unsaved edits. FileTabBar marks these tabs
                    // with an asterisk and asks for confirmation before closing one of them from
                    // its close icon.
                    val modifiedPaths = editorTabs.filter { it.value.isModified }.keys
                    // The callbacks keep fileTabs, editorTabs and activeFilePath consistent. Every
                    // closed path has its TabEditorState released and removed, and afterwards
                    // activeFilePath names a remaining tab or is empty. Close others keeps only
                    // the chosen tab and makes it active; close all empties everything.
                    FileTabBar(
                        tabs = fileTabs,
                        activeFilePath = activeFilePath,
                        modifiedPaths = modifiedPaths,
                        onSelect = { tab ->
                            if (tab.name != activeFilePath) {
                                activeFilePath = tab.name
                            }
                        },
                        onClose = { tab ->
                            val currentIndex = fileTabs.indexOf(tab)
                            editorTabs[tab.name]?.release()
                            fileTabs.remove(tab)
                            editorTabs.remove(tab.name)
                            if (activeFilePath == tab.name) {
                                if (fileTabs.isEmpty()) {
                                    activeFilePath = ""
                                } else {
                                    // The tab that slid into the closed index becomes active. If
                                    // the closed tab was last, the new last tab becomes active
                                    // instead. With tabs [A, B, C] and B active, closing B selects
                                    // C. With C active, closing C gives index 2, which is not
                                    // below the new size of 2, so B is selected.
                                    val newIndex = if (currentIndex >= fileTabs.size) fileTabs.size - 1 else currentIndex
                                    activeFilePath = fileTabs[newIndex].name
                                }
                            }
                        },
                        onCloseOthers = { tab ->
                            editorTabs.keys.filter { it != tab.name }.forEach { path ->
                                editorTabs.remove(path)?.release()
                            }
                            fileTabs.removeAll { it != tab }
                            activeFilePath = tab.name
                        },
                        onCloseAll = {
                            editorTabs.values.forEach { it.release() }
                            fileTabs.clear()
                            editorTabs.clear()
                            activeFilePath = ""
                        }
                    )
                    HorizontalDivider(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f))
                    // The page count is read through a lambda, so it follows fileTabs as tabs open
                    // and close.
                    val pagerState = rememberPagerState(pageCount = { fileTabs.size })
                    // Keeps the pager on the active tab by looking up its index and jumping there
                    // without animation. A path that is not in fileTabs gives index -1 and is
                    // ignored; this includes the empty path after all tabs are closed.
                    LaunchedEffect(activeFilePath) {
                        val index = fileTabs.indexOfFirst { it.name == activeFilePath }
                        if (index >= 0 && index != pagerState.currentPage) {
                            pagerState.scrollToPage(index)
                        }
                    }
                    // Swiping is disabled, so pages change only through activeFilePath. Up to 10
                    // pages on each side of the current one stay composed, which keeps their
                    // editors alive across tab switches. A page outside that window leaves
                    // composition, and its AndroidView onRelease releases the editor. Coming back
                    // to that page builds a new editor through the factory and runs the per-path
                    // effect again. A key past the end of fileTabs falls back to the page index as
                    // a string.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth().weight(1.0f),
                        beyondViewportPageCount = fileTabs.size.coerceAtMost(10),
                        userScrollEnabled = false,
                        key = { page -> fileTabs.getOrNull(page)?.name ?: page.toString() }
                    ) { page ->
                        val file = fileTabs.getOrNull(page) ?: return@HorizontalPager
                        // The state entry is created on the page's first composition and reused
                        // after that. A page recreated after leaving the pager window therefore
                        // finds the same TabEditorState, as long as its tab was not closed.
                        val tabState = editorTabs.getOrPut(file.name) { TabEditorState() }
                        // The factory runs once per view instance. It builds the editor, publishes
                        // it through tabState.editor so the top bar and the bottom bars can reach
                        // it, and sets props.disallowSuggestions.
                        AndroidView(
                            factory = { factoryContext ->
                                val editor = createCodeEditor(factoryContext)
                                tabState.editor = editor
                                editor.props.disallowSuggestions = true
                                val refreshUndoState = Runnable {
                                    tabState.canUndo = editor.canUndo()
                                    tabState.canRedo = editor.canRedo()
                                }
                                tabState.job = tabState.scope.launch(Dispatchers.IO) {
                                    // The coroutine runs in the tab's own scope on IO, but it only
                                    // posts the undo/redo refresh to the editor, which runs that
                                    // refresh on the UI thread. The job is kept in tabState.job.
                                    editor.post(refreshUndoState)
                                }
                                editor.subscribeEvent(SelectionChangeEvent::class.java) { event, _ ->
                                    if (event.cause != 3 && event.cause != 7) {
                                        event.cause
                                    }
                                }
                                editor
                            },
                            modifier = Modifier.fillMaxSize().background(Color(editorBackground)),
                            onRelease = { editor -> editor.release() },
                            update = { }
                        )
                        // Configuration and loading run once per path. An unreadable file leaves the
                        // editor empty. The effect does nothing if the factory has not yet assigned
                        // tabState.editor. Every later edit marks the tab modified.
                        LaunchedEffect(file.name) {
                            val editor = tabState.editor ?: return@LaunchedEffect
                            tabState.load(context, file.name, File(file.name), isDark, editorBackground, file.name)
                            // A ready signal that completes with an exception, or a wait that is
                            // cancelled, ends the effect without opening the file.
                            if (runCatching { tabState.ready.await() }.isFailure) return@LaunchedEffect
                            // openFile receives this listener. Only inserts and deletes count as
                            // edits; beforeReplace does nothing.
                            openFile(tabState, editor, object : ContentListener {
                                override fun beforeReplace(content: Content) {}
                                override fun afterInsert(content: Content, startLine: Int, startColumn: Int, endLine: Int, endColumn: Int, insertedContent: CharSequence) = onEdit()
                                override fun afterDelete(content: Content, startLine: Int, startColumn: Int, endLine: Int, endColumn: Int, deletedContent: CharSequence) = onEdit()
                                // Sets the modified flag immediately. canUndo and canRedo are read
                                // later, in a task posted to the editor.
                                fun onEdit() {
                                    tabState.isModified = true
                                    editor.post {
                                        tabState.canUndo = editor.canUndo()
                                        tabState.canRedo = editor.canRedo()
                                    }
                                }
                            })
                        }
                    }
                    HorizontalDivider(color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f))
                    // Quick-action text goes through the same snippet expansion as the symbol
                    // keys, into whichever editor is active when the action is tapped. With no
                    // active editor, the tap does nothing.
                    QuickActionBar(activeFilePath, quickActions) { text ->
                        currentTabState()?.editor?.let { insertSnippet(it, text) }
                    }
                    // Gets the active editor, or null when none exists yet. With null, its action
                    // and symbol keys only give haptic feedback.
                    SymbolBar(
                        editor = currentTabState()?.editor,
                        symbols = symbols,
                        onManage = { showManageSheet = true }
                    )
                }
                // The language name comes from the active path's extension. It is "unknown" when
                // languageScopeFor returns null.
                if (showManageSheet) {
                    BottomBarManageSheet(
                        context = context,
                        tools = quickActions,
                        symbols = symbols,
                        languageName = languageScopeFor(activeFilePath) ?: "unknown",
                        onDismiss = { showManageSheet = false }
                    )
                }
            }
        }
    }
}

/**
 * Bottom sheet with two tabs that share one add button: tab 0 manages the quick-action tools and
 * tab 1 the symbol row. The add button opens the add form of whichever tab is shown. While a row
 * is being dragged in either list, isDragging turns off the sheet's own gestures, so the reorder
 * drag does not also move the sheet.
 */
@Composable
fun BottomBarManageSheet(
    context: Context,
    tools: MutableList<TemplateItem>,
    symbols: MutableList<ListItem>,
    languageName: String,
    onDismiss: () -> Unit
) {
    var selectedTab by remember { mutableIntStateOf(0) }
    var showAddTool by remember { mutableStateOf(false) }
    var showAddSymbol by remember { mutableStateOf(false) }
    var isDragging by remember { mutableStateOf(false) }
    val title = if (selectedTab == 0) {
        stringResource(R.string.manage_bottom_bar)
    } else {
        stringResource(R.string.manage_symbols)
    }
    AppBottomSheet(
        show = true,
        title = title,
        navigationIcon = {
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null) }
        },
        actions = {
            IconButton(onClick = {
                if (selectedTab == 0) {
                    showAddTool = true
                } else {
                    showAddSymbol = true
                }
            }) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        onDismissRequest = onDismiss,
        sheetGesturesEnabled = !isDragging
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            TabSelector(
                listOf(stringResource(R.string.tab_tools), stringResource(R.string.tab_symbols)),
                selectedTab,
                { selectedTab = it },
                Modifier.fillMaxWidth().padding(horizontal = 12.dp),
                colors = TabSelectorDefaults.colors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    selectedColor = MaterialTheme.colorScheme.surface
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Each content gets a callback that closes its add form and another that reports drag
            // start and end into isDragging.
            if (selectedTab == 0) {
                ToolManageContent(
                    context,
                    tools,
                    languageName,
                    showAddTool,
                    { showAddTool = false },
                    { dragging: Boolean -> isDragging = dragging }
                )
            } else {
                SymbolManageContent(
                    context,
                    symbols,
                    showAddSymbol,
                    { showAddSymbol = false },
                    { dragging -> isDragging = dragging }
                )
            }
        }
    }
}

/**
 * Lists the symbols with drag-to-reorder, edit and delete, and shows the add form while showAdd is
 * set. Every change is written back through saveSymbols. Adds, edits and deletes are saved at
 * once, and reorders are saved only when the drag ends or is cancelled. Names act as unique keys,
 * both for the LazyColumn and for the duplicate checks on add and edit.
 */
@Composable
fun SymbolManageContent(
    context: Context,
    symbols: MutableList<ListItem>,
    showAdd: Boolean,
    onDismissAdd: () -> Unit,
    onDragStateChange: (Boolean) -> Unit = { }
) {
    // editingIndex picks the row being edited and opens the edit sheet. editingItem holds that
    // row's value as it was when the edit button was pressed.
    var editingIndex by remember { mutableStateOf<Int?>(null) }
    var editingItem by remember { mutableStateOf<ListItem?>(null) }
    var deleteIndex by remember { mutableStateOf<Int?>(null) }
    val density = LocalDensity.current
    // Vertical offset in pixels of the dragged row from its current slot. After each swap it
    // shifts by one row pitch.
    var dragOffset by remember { mutableStateOf(0f) }
    var draggingIndex by remember { mutableStateOf<Int?>(null) }
    // Row height plus the 8.dp list spacing, in pixels, so one step equals the distance between
    // the tops of neighbouring rows. It stays 0 until a row has been measured, and no swap happens
    // while it is 0.
    var itemHeight by remember { mutableStateOf(0f) }

    fun persistSymbols() {
        saveSymbols(context, symbols.toList())
    }

    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
        if (symbols.isEmpty()) {
            Text(
                text = stringResource(R.string.no_symbols),
                modifier = Modifier.padding(vertical = 20.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                fontSize = 12.sp
            )
        } else {
            // List scrolling is off during a drag, so vertical finger movement goes to the reorder
            // gesture. The list is capped at 420.dp tall.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                userScrollEnabled = draggingIndex == null
            ) {
                // Rows are keyed by symbol name, so each row keeps its state as it moves through
                // swaps. The add and edit paths reject duplicate names, which keeps these keys
                // unique.
                itemsIndexed(symbols, key = { _, item -> item.name }) { index, item ->
                    val isDragging = draggingIndex == index
                    // zIndex lifts the dragged row above its neighbours. translationY draws the
                    // row at the finger position without changing its layout slot.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged { itemHeight = it.height + with(density) { 8.dp.toPx() } }
                            .zIndex(if (isDragging) 1f else 0f)
                            .graphicsLayer { translationY = if (isDragging) dragOffset else 0f }
                            .clip(RoundedCornerShape(10.dp))
                            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f))
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Default.DragHandle,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp).pointerInput(Unit) {
                                // pointerInput(Unit) keeps the first lambda even after rows move,
                                // so the current index is looked up by the item's name at drag
                                // start rather than taken from the composed index.
                                detectDragGestures(
                                    onDragStart = {
                                        draggingIndex = symbols.indexOfFirst { it.name == item.name }
                                        dragOffset = 0f
                                        onDragStateChange(true)
                                    },
                                    onDragEnd = {
                                        draggingIndex = null
                                        dragOffset = 0f
                                        onDragStateChange(false)
                                        persistSymbols()
                                    },
                                    onDragCancel = {
                                        draggingIndex = null
                                        dragOffset = 0f
                                        onDragStateChange(false)
                                        persistSymbols()
                                    },
                                    onDrag = { change, amount ->
                                        change.consume()
                                        val from = draggingIndex ?: return@detectDragGestures
                                        dragOffset += amount.y
                                        // Swap with the neighbour once the item is dragged past half its height
                                        if (itemHeight > 0f) {
                                            // Swaps with the next row once the drag passes half a
                                            // pitch, then pulls the offset back by one pitch so
                                            // the row stays under the finger. With itemHeight
                                            // 120px, an offset of 70 is past 60, so the row moves
                                            // from index 2 to index 3 and the offset becomes -50.
                                            // At most one swap happens per drag event. The first
                                            // row cannot move up and the last row cannot move
                                            // down.
                                            if (dragOffset > itemHeight / 2 && from < symbols.size - 1) {
                                                java.util.Collections.swap(symbols, from, from + 1)
                                                draggingIndex = from + 1
                                                dragOffset -= itemHeight
                                            } else if (dragOffset < -itemHeight / 2 && from > 0) {
                                                // Mirror of the forward case. With itemHeight 120px,
                                                // an offset of -70 moves the row up one index and
                                                // the offset becomes 50.
                                                java.util.Collections.swap(symbols, from, from - 1)
                                                draggingIndex = from - 1
                                                dragOffset += itemHeight
                                            }
                                        }
                                    }
                                )
                            },
                            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = item.name,
                            modifier = Modifier.width(48.dp),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            fontFamily = FontFamily.Monospace,
                            maxLines = 1
                        )
                        Text(
                            text = item.code,
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                            fontFamily = FontFamily.Monospace,
                            maxLines = 1
                        )
                        // Edit and delete capture the row index from this composition. The sheet
                        // and the dialog below act on that index.
                        IconButton(onClick = {
                            editingItem = item
                            editingIndex = index
                        }) {
                            Icon(Icons.Default.Edit, contentDescription = null)
                        }
                        IconButton(onClick = { deleteIndex = index }) {
                            Icon(Icons.Default.Delete, contentDescription = null)
                        }
                    }
                }
            }
        }
    }

    // A confirmed add is dropped when the trimmed name is empty or already used by another symbol.
    // The form is closed in every case.
    if (showAdd) {
        SymbolEditSheet(
            isNew = true,
            initial = ListItem("", ""),
            onConfirm = { item ->
                val trimmedName = item.name.trim()
                if (trimmedName.isNotEmpty()) {
                    if (symbols.any { it.name == trimmedName }) {
                        onDismissAdd()
                        return@SymbolEditSheet
                    }
                    // The item is appended as SymbolEditSheet returned it, and that sheet has
                    // already trimmed the name.
                    symbols.add(item)
                    persistSymbols()
                }
                onDismissAdd()
            },
            onDismiss = onDismissAdd
        )
    }

    // Shown while editingIndex is set. Confirming replaces the entry at that index only if the
    // trimmed name is non-empty and no other entry uses it, so keeping the row's own name is
    // allowed. The sheet closes either way.
    editingIndex?.let { index ->
        val initial = editingItem ?: symbols[index]
        SymbolEditSheet(
            isNew = false,
            initial = initial,
            onConfirm = { item ->
                val trimmedName = item.name.trim()
                val duplicate = symbols.withIndex().any { (i, other) -> i != index && other.name == trimmedName }
                if (trimmedName.isNotEmpty() && !duplicate) {
                    symbols[index] = item
                    persistSymbols()
                }
                editingIndex = null
            },
            onDismiss = { editingIndex = null }
        )
    }

    // Asks before deleting the symbol at the stored index and names it in the message. Confirming
    // removes the symbol and saves the list; cancelling only clears the index.
    deleteIndex?.let { index ->
        ConfirmDialog(
            stringResource(R.string.delete_symbol),
            stringResource(R.string.delete_symbol_message, symbols[index].name),
            stringResource(R.string.delete),
            stringResource(R.string.cancel),
            {
                symbols.removeAt(index)
                persistSymbols()
                deleteIndex = null
            },
            { deleteIndex = null }
        )
    }
}

/**
 * Form for one symbol's name and inserted code. Both fields start from initial when the sheet
 * first composes. The check button does nothing while the name is blank. Otherwise it passes the
 * trimmed name and the code exactly as typed, so spaces around the code are kept.
 */
@Composable
fun SymbolEditSheet(
    isNew: Boolean,
    initial: ListItem,
    onConfirm: (ListItem) -> Unit,
    onDismiss: () -> Unit
) {
    var name by remember { mutableStateOf(initial.name) }
    var code by remember { mutableStateOf(initial.code) }
    val title = if (isNew) stringResource(R.string.add_symbol) else stringResource(R.string.edit_symbol)
    AppBottomSheet(
        show = true,
        title = title,
        navigationIcon = {
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null) }
        },
        actions = {
            IconButton(onClick = {
                if (name.isNotBlank()) {
                    onConfirm(ListItem(name.trim(), code))
                }
            }) {
                Icon(Icons.Default.Check, contentDescription = null)
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        onDismissRequest = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            AppTextField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.symbol_name),
                enabled = true,
                singleLine = true
            )
            Spacer(modifier = Modifier.height(12.dp))
            AppTextField(
                value = code,
                onValueChange = { code = it },
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.symbol_code),
                enabled = true,
                singleLine = false,
                maxLines = 6
            )
            Spacer(modifier = Modifier.height(10.dp))
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f)
            ) {
                Text(
                    text = stringResource(R.string.symbol_code_hint),
                    modifier = Modifier.padding(12.dp),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Horizontal strip of open tabs. Tapping a tab selects it, and a long press offers close-others
 * and close-all. The close icon closes the tab at once unless the tab has unsaved edits. An action
 * that needs confirmation is stored in pendingTab and pendingAction, and the dialog's confirm
 * button carries it out.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileTabBar(
    tabs: List<ConfigBundle>,
    activeFilePath: String,
    modifiedPaths: Set<String>,
    onSelect: (ConfigBundle) -> Unit,
    onClose: (ConfigBundle) -> Unit,
    onCloseOthers: (ConfigBundle) -> Unit,
    onCloseAll: () -> Unit
) {
    val listState = rememberLazyListState()
    // -1 when activeFilePath is empty or not among the tabs.
    val activeIndex = tabs.indexOfFirst { it.name == activeFilePath }
    var showConfirm by remember { mutableStateOf(false) }
    var pendingTab by remember { mutableStateOf<ConfigBundle?>(null) }
    // 0 = close the tab, 1 = close other tabs, 2 = close all tabs
    var pendingAction by remember { mutableStateOf(0) }

    // Scrolls the strip to bring the newly active tab into view. Nothing scrolls when there is no
    // active tab.
    LaunchedEffect(activeFilePath) {
        if (activeIndex >= 0) {
            listState.animateScrollToItem(activeIndex)
        }
    }

    // The dialog message depends on pendingAction. Confirming calls the matching callback with
    // pendingTab. Confirm, cancel and a tap outside the dialog all close it.
    if (showConfirm) {
        val message = when (pendingAction) {
            1 -> stringResource(R.string.confirm_close_others)
            2 -> stringResource(R.string.confirm_close_all)
            else -> stringResource(R.string.confirm_close_tab)
        }
        AppDialog(
            show = true,
            title = stringResource(R.string.unsaved_changes),
            onDismissRequest = { showConfirm = false },
            dismissOnClickOutside = true
        ) {
            Column {
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp)
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    AppButton(
                        text = stringResource(R.string.cancel),
                        onClick = { showConfirm = false },
                        modifier = Modifier.weight(1f)
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    AppButton(
                        text = stringResource(R.string.confirm),
                        onClick = {
                            when (pendingAction) {
                                1 -> pendingTab?.let(onCloseOthers)
                                2 -> onCloseAll()
                                else -> pendingTab?.let(onClose)
                            }
                            showConfirm = false
                        },
                        modifier = Modifier.weight(1f),
                        colors = AppButtonDefaults.primaryColors()
                    )
                }
            }
        }
    }

    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        items(tabs, key = { it.name }) { tab ->
            var menuExpanded by remember { mutableStateOf(false) }
            val isActive = tab.name == activeFilePath
            val isModified = tab.name in modifiedPaths
            // Only the last path segment is shown. For example, a tab for dir/Main.java reads
            // "Main.java", or "Main.java *" while it has unsaved edits.
            val fileName = File(tab.name).name
            Box {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            if (isActive) MaterialTheme.colorScheme.primary.copy(alpha = 0.12f) else Color.Transparent
                        )
                        .combinedClickable(onClick = { onSelect(tab) }, onLongClick = { menuExpanded = true })
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    FileTypeIcon(fileName, isActive)
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = if (isModified) "$fileName *" else fileName,
                        color = if (isActive) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp).clickable {
                            // Only the close icon checks for unsaved edits. Close-others and
                            // close-all in the menu below always go through the dialog, whatever
                            // the modified state.
                            if (isModified) {
                                pendingTab = tab
                                pendingAction = 0
                                showConfirm = true
                            } else {
                                onClose(tab)
                            }
                        },
                        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                    )
                }
                // The long-press menu of this tab. Each item records this tab and its action code
                // before opening the dialog.
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.close_other_tabs)) },
                        onClick = {
                            menuExpanded = false
                            pendingTab = tab
                            pendingAction = 1
                            showConfirm = true
                        }
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(R.string.close_all_tabs)) },
                        onClick = {
                            menuExpanded = false
                            pendingTab = tab
                            pendingAction = 2
                            showConfirm = true
                        }
                    )
                }
            }
        }
    }
}

/**
 * Bottom key row: the fixed actions first, then the user's symbols in list order, then an edit key
 * that opens the manage sheet. Each action or symbol key gives haptic feedback and then acts on
 * the editor passed in, or does nothing more when the editor is null. Symbol keys insert their
 * code through insertSnippet, so $ tokens in the code are expanded.
 */
@Composable
fun SymbolBar(
    editor: CodeEditor?,
    symbols: List<ListItem>,
    onManage: () -> Unit
) {
    val background = MaterialTheme.colorScheme.surface
    val haptic = LocalHapticFeedback.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .navigationBarsPadding()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(symbolBarActions, key = { it.id }) { action ->
                ExtraKeyButton(
                    content = {
                        val icon = action.icon
                        if (icon != null) {
                            XedIconContent(icon, 16.dp)
                        } else {
                            XedTextIcon(action.label)
                        }
                    },
                    enabled = true,
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        editor?.let { action.onClick(it) }
                    }
                )
            }
            // Each symbol key shows the symbol's name and inserts its code, which can differ from
            // the name.
            items(symbols, key = { it.name }) { symbol ->
                ExtraKeyButton(
                    content = { XedTextIcon(symbol.name) },
                    enabled = true,
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                        editor?.let { insertSnippet(it, symbol.code) }
                    }
                )
            }
            // The manage key does not need an editor.
            item {
                ExtraKeyButton(
                    content = { Icon(Icons.Default.Edit, contentDescription = null, modifier = Modifier.size(16.dp)) },
                    enabled = true,
                    onClick = onManage
                )
            }
        }
    }
}

/**
 * 28.dp square tap target with 6.dp rounded corners. Clicks are ignored when enabled is false.
 */
@Composable
fun ExtraKeyButton(content: @Composable () -> Unit, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(RoundedCornerShape(6.dp))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/**
 * Monospace key label whose size shrinks with its length, so it fits the small key.
 */
@Composable
fun XedTextIcon(text: String) {
    val length = text.length
    // One or two characters get 14.sp, three to five get 12.sp, and anything else gets 10.sp,
    // including an empty label or six or more characters. For example, "log" is drawn at 12.sp.
    val fontSize = if (length in 1..2) 14.sp else if (length in 3..5) 12.sp else 10.sp
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = fontSize,
        fontFamily = FontFamily.Monospace,
        maxLines = 1
    )
}

@Composable
fun XedIconContent(icon: ImageVector, size: Dp) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(size), tint = MaterialTheme.colorScheme.onSurface)
}

/**
 * Chooses the icon from the lower-cased extension. "java" and "bsh" use JavaIcon.imageVector, and
 * every other name falls back to fileTypeIconFor. A selected entry is tinted with the primary
 * colour.
 */
@Composable
fun FileTypeIcon(fileName: String, selected: Boolean) {
    val extension = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
    val tint = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    val customIcon = if (extension != "java" && extension != "bsh") null else JavaIcon.imageVector
    if (customIcon != null) {
        Icon(customIcon, contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
    } else {
        Icon(fileTypeIconFor(fileName), contentDescription = null, modifier = Modifier.size(16.dp), tint = tint)
    }
}

/**
 * Maps the text after the last dot, lower-cased, to an icon group. A name without a dot has an
 * empty extension and gets the generic file icon. For example, "archive.tar.gz" yields "gz" and
 * the zip icon, and "Main.KT" yields "kt" and the code icon.
 */
fun fileTypeIconFor(fileName: String): ImageVector {
    return when (fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
        "gradle", "gradle.kts" -> Icons.Outlined.Settings
        "properties", "cfg", "ini", "pro", "yml", "conf", "toml", "yaml" -> Icons.Outlined.Settings
        "sqlite", "db", "sql" -> Icons.Outlined.Storage
        "c", "h", "cc", "go", "kt", "py", "rs", "ts", "cpp", "css", "cxx", "hpp", "htm", "kts", "xml",
        "dart", "html", "json", "less", "scss", "swift" -> Icons.Outlined.Code
        "7z", "gz", "aar", "apk", "bz2", "jar", "rar", "tar", "zip" -> Icons.Outlined.FolderZip
        "md", "log", "txt", "markdown" -> Icons.Outlined.Description
        "sh", "bat", "cmd", "ps1", "zsh", "bash" -> Icons.Outlined.Terminal
        "bmp", "gif", "ico", "jpg", "png", "svg", "jpeg", "webp" -> Icons.Outlined.Image
        else -> Icons.Default.InsertDriveFile
    }
}

/**
 * Turns a file extension into a scope name, then returns whatever
 * LanguageResolver.resolveLanguageName makes of it. An unknown or missing extension passes null to
 * the resolver. For "index.MJS", the extension "mjs" maps to "javascript".
 */
fun languageScopeFor(fileName: String): String? {
    val scopeName = when (fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
        "gradle", "java" -> "java"
        "properties", "prop" -> "properties"
        "c", "h" -> "c"
        "cc", "cpp", "cxx", "hpp", "hxx" -> "cpp"
        "cs" -> "c#"
        "go" -> "go"
        "js", "cjs", "mjs" -> "javascript"
        "kt", "kts" -> "kotlin"
        "md", "markdown" -> "markdown"
        "py" -> "python"
        "rb" -> "ruby"
        "rs" -> "rust"
        "sh", "bash" -> "shellscript"
        "ts" -> "typescript"
        "css" -> "css"
        "htm", "html" -> "html"
        "jsx" -> "jsx"
        "lua" -> "lua"
        "php" -> "php"
        "sql" -> "sql"
        "tsx" -> "tsx"
        "xml" -> "xml"
        "yml", "yaml" -> "yaml"
        "json" -> "json"
        "scss" -> "scss"
        "toml" -> "toml"
        "swift" -> "swift"
        else -> null
    }
    return LanguageResolver.resolveLanguageName(scopeName)
}

/**
 * New editor view whose layout params match its parent on both axes. AndroidView places it inside
 * the page.
 */
fun createCodeEditor(context: Context): CodeEditor {
    return CodeEditor(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

/**
 * Builds a TextMate colour scheme for the light or dark theme, then overrides the background, line
 * numbers, normal text, scroll bar and completion window colours. setTheme changes the theme on
 * the shared ThemeRegistry instance before create reads it, so the choice applies to that registry
 * as a whole, not only to this scheme.
 */
fun createColorScheme(isDark: Boolean, backgroundColor: Int): TextMateColorScheme {
    ThemeRegistry.getInstance().setTheme(if (isDark) "darcula" else "quietlight")
    val scheme = TextMateColorScheme.create(ThemeRegistry.getInstance())
    // The editor and line-number backgrounds take the Compose surface colour, so the editor
    // matches the surrounding UI.
    scheme.setColor(EditorColorScheme.WHOLE_BACKGROUND, backgroundColor)
    scheme.setColor(EditorColorScheme.LINE_NUMBER_BACKGROUND, backgroundColor)
    scheme.setColor(EditorColorScheme.LINE_NUMBER, if (isDark) -2130706433 else -2144128205)
    scheme.setColor(EditorColorScheme.TEXT_NORMAL, if (isDark) -2236963 else -13421773)
    if (isDark) {
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB, -2130706433)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB_PRESSED, -7829368)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_TRACK, 16777215)
        scheme.setColor(82, 1090519039)
        scheme.setColor(83, -1325400065)
    } else {
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB, -2565928)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB_PRESSED, -14210774)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_TRACK, 0)
        scheme.setColor(82, 808661811)
        scheme.setColor(83, -1338821837)
    }
    // The dark branch returns early, so the completion colours after it are applied only in light
    // mode.
    if (isDark) {
        scheme.setColor(EditorColorScheme.COMPLETION_WND_BACKGROUND, -13948117)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_CORNER, -11184811)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_PRIMARY, -2236963)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_SECONDARY, -6710887)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_ITEM_CURRENT, -12961222)
        scheme.setColor(67, -10496)
        return scheme
    }
    scheme.setColor(EditorColorScheme.COMPLETION_WND_BACKGROUND, -657931)
    scheme.setColor(EditorColorScheme.COMPLETION_WND_CORNER, -3355444)
    scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_PRIMARY, -13421773)
    scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_SECONDARY, -7829368)
    scheme.setColor(EditorColorScheme.COMPLETION_WND_ITEM_CURRENT, -2039584)
    scheme.setColor(67, -15374912)
    return scheme
}

/**
 * Applies font, colours and editing behaviour to a newly created editor. It installs the scheme,
 * sets the view background, repeats the same colour overrides as createColorScheme, and adds a
 * ThemeRegistry listener that reapplies the background whenever the registry reports a theme. It
 * then turns on sticky scroll, delimiter matching, pinned line numbers, symbol pair completion and
 * cyclic search jumps. It also enables auto-completion with CompletionAdapter and installs rounded
 * scroll bar drawables.
 */
fun configureEditor(
    editor: CodeEditor,
    context: Context,
    scheme: TextMateColorScheme,
    backgroundColor: Int,
    isDark: Boolean
) {
    // Uses the app-wide typeface when LSPilotApplication has one, and otherwise reads
    // JetBrainsMono-Regular.ttf from assets. If either step throws, the exception is ignored and
    // the editor keeps its current typeface.
    try {
        val typeface = LSPilotApplication.typeface
            ?: Typeface.createFromAsset(context.assets, "JetBrainsMono-Regular.ttf")
        editor.setTypefaceText(typeface)
        editor.setTypefaceLineNumber(typeface)
    } catch (e: Exception) {
    }

    // The colour overrides below go onto the scheme after it is installed, and the editor is
    // invalidated afterwards to redraw with them.
    editor.setColorScheme(scheme)
    editor.setBackgroundColor(backgroundColor)
    scheme.setColor(EditorColorScheme.WHOLE_BACKGROUND, backgroundColor)
    scheme.setColor(EditorColorScheme.LINE_NUMBER_BACKGROUND, backgroundColor)
    scheme.setColor(EditorColorScheme.LINE_NUMBER, if (isDark) -2130706433 else -2144128205)
    scheme.setColor(EditorColorScheme.TEXT_NORMAL, if (isDark) -2236963 else -13421773)

    if (isDark) {
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB, -2130706433)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB_PRESSED, -7829368)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_TRACK, 16777215)
        scheme.setColor(82, 1090519039)
        scheme.setColor(83, -1325400065)
    } else {
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB, -2565928)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_THUMB_PRESSED, -14210774)
        scheme.setColor(EditorColorScheme.SCROLL_BAR_TRACK, 0)
        scheme.setColor(82, 808661811)
        scheme.setColor(83, -1338821837)
    }

    if (isDark) {
        scheme.setColor(EditorColorScheme.COMPLETION_WND_BACKGROUND, -13948117)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_CORNER, -11184811)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_PRIMARY, -2236963)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_SECONDARY, -6710887)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_ITEM_CURRENT, -12961222)
        scheme.setColor(67, -10496)
    } else {
        scheme.setColor(EditorColorScheme.COMPLETION_WND_BACKGROUND, -657931)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_CORNER, -3355444)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_PRIMARY, -13421773)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_TEXT_SECONDARY, -7829368)
        scheme.setColor(EditorColorScheme.COMPLETION_WND_ITEM_CURRENT, -2039584)
        scheme.setColor(67, -15374912)
    }

    // Redraws once now that the scheme, the background and the overrides are all in place.
    editor.invalidate()
    // Keep the editor background in sync when the theme changes
    ThemeRegistry.getInstance().addListener { _: ThemeModel ->
        editor.setBackgroundColor(backgroundColor)
        scheme.setColor(EditorColorScheme.WHOLE_BACKGROUND, backgroundColor)
        scheme.setColor(EditorColorScheme.LINE_NUMBER_BACKGROUND, backgroundColor)
        editor.invalidate()
    }
    editor.props.stickyScroll = true
    editor.props.highlightMatchingDelimiters = true
    editor.setLineNumberEnabled(true)
    editor.setPinLineNumber(true)
    editor.setLineNumberMarginLeft(9.0f)
    editor.setVerticalExtraSpaceFactor(0.5f)
    editor.setNonPrintablePaintingFlags(95)
    editor.props.symbolPairAutoCompletion = true
    editor.searcher.setCyclicJumping(true)
    // Completion uses the editor's EditorAutoCompletion component with CompletionAdapter supplying
    // its items.
    val completion = editor.getComponent(EditorAutoCompletion::class.java)
    completion.setEnabled(true)
    completion.setAdapter(CompletionAdapter())

    // One thumb drawable serves both scroll bars. It is a rectangle with a 4px radius on every
    // corner; cornerRadii takes eight values, an x and a y radius for each corner.
    val thumb = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadii = floatArrayOf(4f, 4f, 4f, 4f, 4f, 4f, 4f, 4f)
        setColor(if (isDark) 1627389951 else 1613968179)
    }
    // The track drawable is fully transparent, so only the thumb is visible.
    val track = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(android.graphics.Color.TRANSPARENT)
    }
    editor.setHorizontalScrollbarThumbDrawable(thumb)
    editor.setHorizontalScrollbarTrackDrawable(track)
    editor.setVerticalScrollbarThumbDrawable(thumb)
    editor.setVerticalScrollbarTrackDrawable(track)

    // Any Throwable from setScaleTextSizes is caught and ignored, and the editor keeps its own
    // limits.
    try {
        editor.setScaleTextSizes(6.0f, 256.0f)
    } catch (e: Throwable) {
    }
}

// Expands $S (selection start), $E (selection end), $T (selected text) and $$ (literal $)
fun applySnippetTemplate(template: String, selected: String): Pair<String, Pair<Int, Int>> {
    // Builds the expanded text and records the selection as offsets into that text.
    val sb = StringBuilder()
    var selStart = -1
    var i = 0
    var selEnd = -1
    while (i < template.length) {
        val ch = template[i]
        // A $ that is the last character, or that is followed by anything other than $, E, S or T,
        // falls through and is copied literally. For example, "$x" stays "$x".
        if (ch == '$' && i + 1 < template.length) {
            // If a marker appears more than once, the last one wins, because each marker only
            // records the output length at that point.
            when (template[i + 1]) {
                '$' -> {
                    sb.append('$')
                    i += 2
                    continue
                }
                'E' -> {
                    selEnd = sb.length
                    i += 2
                    continue
                }
                'S' -> {
                    selStart = sb.length
                    i += 2
                    continue
                }
                'T' -> {
                    // The selection is inserted as it is; $ characters inside it are not expanded
                    // again.
                    sb.append(selected)
                    i += 2
                    continue
                }
            }
        }
        sb.append(ch)
        i++
    }
    // A missing marker defaults to the end of the text. For "($S$T$E)" with "ab" selected, the
    // text is "(ab)" and the selection (1, 3) covers "ab". For "f($S)" with nothing selected, the
    // text is "f()" and the selection is (2, 3), because $E is absent and the end becomes 3.
    val finalSelStart = if (selStart < 0) sb.length else selStart
    val finalEnd = if (selEnd < 0) sb.length else selEnd
    return Pair(sb.toString(), Pair(finalSelStart, finalEnd))
}

/**
 * Replaces the current selection, or inserts at the caret when nothing is selected, with the
 * expanded template. Then it places the caret or selection where the template's markers put it.
 */
fun insertSnippet(editor: CodeEditor, template: String) {
    // An exception anywhere in the read, edit or positioning steps is caught here and ignored.
    try {
        val cursor = editor.cursor
        val left = cursor.left
        val right = cursor.right
        // left and right are character indexes into the whole text. The selected text is read
        // before anything changes, so $T can reuse it.
        val selected = if (left != right) editor.text.subSequence(left, right).toString() else ""
        val (text, selection) = applySnippetTemplate(template, selected)
        val leftLine = cursor.leftLine
        val leftColumn = cursor.leftColumn
        val rightLine = cursor.rightLine
        val rightColumn = cursor.rightColumn
        // The edit is addressed by line and column, while the selection afterwards is worked out
        // from character indexes.
        if (left != right) {
            editor.text.replace(leftLine, leftColumn, rightLine, rightColumn, text)
        } else {
            editor.text.insert(leftLine, leftColumn, text)
        }
        // Offsets from applySnippetTemplate count from the start of the inserted text, which
        // begins at left after the edit. For example, replacing a selection at indexes 10 to 12
        // with "(ab)" gives a selection from 11 to 13.
        val selStart = selection.first + left
        val selEnd = left + selection.second
        // Positioning is posted to the editor's message queue. It converts the indexes back to
        // line and column through the cursor's indexer. Equal indexes place a caret; unequal ones
        // select a region.
        editor.post {
            val indexer = editor.cursor.indexer
            if (selStart == selEnd) {
                val position = indexer.getCharPosition(selStart)
                editor.setSelection(position.line, position.column)
            } else {
                val start = indexer.getCharPosition(selStart)
                val end = indexer.getCharPosition(selEnd)
                editor.setSelectionRegion(start.line, start.column, end.line, end.column)
            }
        }
    } catch (e: Exception) {
    }
}

/**
 * Reads the symbol list written by saveSymbols, stored in the "lspilot_symbols" preferences under
 * the key "symbols".
 */
fun loadSymbols(context: Context): List<ListItem> {
    val saved = context.getSharedPreferences("lspilot_symbols", Context.MODE_PRIVATE).getString("symbols", null)
    // A missing or empty saved value yields the built-in symbolKeys.
    if (saved.isNullOrEmpty()) {
        return symbolKeys
    }
    // A parse error anywhere in the array discards the whole saved list and returns symbolKeys.
    return runCatching {
        val array = JSONArray(saved)
        (0 until array.length()).map { index ->
            val jsonObject = array.optJSONObject(index)
            // Object entries must have a name. A missing code falls back to the name.
            if (jsonObject != null && jsonObject.has("name")) {
                ListItem(jsonObject.getString("name"), jsonObject.optString("code", jsonObject.getString("name")))
            } else {
                // Any other entry is read as a plain string and used as both name and code. For
                // example, the string "=>" becomes a symbol whose name and code are both "=>".
                val value = array.getString(index)
                ListItem(value, value)
            }
        }
    }.getOrElse { symbolKeys }
}

/**
 * Writes the list, in the given order, as a JSON array of objects with name and code, replacing
 * the stored value.
 */
fun saveSymbols(context: Context, symbols: List<ListItem>) {
    val array = JSONArray()
    for (symbol in symbols) {
        val item = JSONObject()
        item.put("name", symbol.name)
        item.put("code", symbol.code)
        array.put(item)
    }
    // apply() writes asynchronously, and every entry is saved in object form, so the plain-string
    // branch in loadSymbols is only hit by lists not written here.
    context.getSharedPreferences("lspilot_symbols", Context.MODE_PRIVATE).edit().putString("symbols", array.toString()).apply()
}
