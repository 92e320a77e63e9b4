package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DataUsage
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.yun.lspilot.R
import me.yun.lspilot.data.repository.AiChatRepository
import org.json.JSONObject
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.InputField
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.extra.SuperBottomSheet
import top.yukonga.miuix.kmp.extra.SuperDropdown
import top.yukonga.miuix.kmp.theme.MiuixTheme

/** 往上翻页前记下的首个可见项 (键与偏移), 新的一页到了之后回到它 */
data class ScrollAnchor(val key: String?, val offset: Int)

/**
 * 聊天页 (Route.AiChat). [entryId] 为空时打开该应用最近的会话, 没有会话就新建一个.
 * 每个会话一个 HistoryViewModel; 历史列表里换会话或新建会话都在本页内切换.
 */
@Composable
fun renderChatRoute(packageName: String, entryId: String) {
    /**
     * Saved per package and entry, so the chosen session, including one switched to inside the
     * page, survives recreation.
     */
    var chatId by rememberSaveable(packageName, entryId) { mutableStateOf(entryId) }
    /**
     * With no id, an empty box shows while the newest session is loaded, or a new one created, on
     * IO. Setting chatId then recomposes into the normal path.
     */
    if (chatId.isEmpty()) {
        LaunchedEffect(packageName) {
            chatId = withContext(Dispatchers.IO) {
                (AiChatRepository.loadSessions(packageName).firstOrNull()
                    ?: AiChatRepository.createSession(model = "", packageName = packageName)).id
            }
        }
        Box(Modifier.fillMaxSize())
        return
    }
    /**
     * Keyed by chat id, so each session gets its own view model, and returning to a session reuses
     * it.
     */
    val viewModel = viewModel<HistoryViewModel>(key = "chat:$chatId")
    /**
     * open runs once per view model instance, not on every recomposition.
     */
    LaunchedEffect(viewModel) { viewModel.open(packageName, chatId) }
    ForegroundPackageEffect(packageName)
    ChatScreen(viewModel, onOpenSession = { chatId = it })
}

/** 本页在前台时, 该应用的分析不发通知 */
@Composable
private fun ForegroundPackageEffect(packageName: String) {
    val owner = LocalLifecycleOwner.current
    // The observer is added on each start of this effect, and the effect restarts when the
    // lifecycle owner or package changes.
    DisposableEffect(owner, packageName) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Resume marks this package as the foreground one, and pause clears it.
                Lifecycle.Event.ON_RESUME -> AnalysisNotifier.setForegroundPackage(packageName)
                Lifecycle.Event.ON_PAUSE -> AnalysisNotifier.setForegroundPackage(null)
                else -> Unit
            }
        }
        owner.lifecycle.addObserver(observer)
        LifecycleObserverRemover(owner, observer)
    }
}

@Composable
private fun ChatScreen(viewModel: HistoryViewModel, onOpenSession: (String) -> Unit) {
    val navigator = LocalNavigator.current
    val state by viewModel.state.collectAsStateWithLifecycle()
    val otherRunning by viewModel.otherRunning.collectAsStateWithLifecycle()
    // items and plan are recomputed only when a new messages list arrives in state.
    val items = remember(state.messages) { chatItemsOf(state.messages) }
    // Lets the long-running jobs below read the latest items without being restarted.
    val itemsState = rememberUpdatedState(items)
    val plan = remember(state.messages) { planOf(state.messages) }
    val listState = rememberLazyListState()
    val density = LocalDensity.current

    var text by rememberSaveable { mutableStateOf("") }
    // Attachments use plain remember, so unlike text they are lost on recreation.
    var attachments by remember { mutableStateOf(listOf<Attachment>()) }
    var showHistory by remember { mutableStateOf(false) }
    var showProvider by remember { mutableStateOf(false) }
    var showContext by remember { mutableStateOf(false) }
    // Tool message ids set by the work process cards; the first id mapped to true opens the output
    // sheet further down.
    val expandedToolIds = remember { mutableStateMapOf<String, Boolean>() }
    val plugins = viewModel<PluginListViewModel>()

    // 回答进行中的触感 (开始/结束各一下, 流式输出时轻点); 打开期间上下文用量每 500ms 更新一次
    val view = LocalView.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val streaming = rememberUpdatedState(state.isStreaming)
    val streamedText = rememberUpdatedState((state.messages.lastOrNull() as? ChatMessage.AssistantMessage)?.content ?: "")
    // Keyed on view and lifecycle owner only. Streaming and text are read through updated states,
    // so new chunks do not restart the effect.
    LaunchedEffect(view, lifecycleOwner) { hapticFeedback(streaming, streamedText, lifecycleOwner, view) }
    val messages = rememberUpdatedState(state.messages)
    val contextUsage = remember { mutableStateOf(ContextUsage()) }
    LaunchedEffect(viewModel) {
        // Keyed on the view model, and reads messages through the updated state, so it always
        // measures the latest list.
        repeatingUpdate({ withContext(Dispatchers.Default) { contextUsageOf(messages.value) } }, { contextUsageOf(messages.value) }, contextUsage)
    }

    // 跟随底部: 用户往上翻时放下, 回到底部时拾起
    val following = remember { mutableStateOf(true) }
    val anchor = remember { mutableStateOf<ScrollAnchor?>(null) }
    val autoScrollAfter = remember { mutableStateOf(0L) }
    // Paging upward is blocked while an answer streams.
    val canLoadMore = remember { derivedStateOf { state.hasMore && !state.isStreaming } }
    val loadingMore = remember { derivedStateOf { state.isLoadingMore } }

    // This collector watches scroll position and switches following on and off.
    LaunchedEffect(listState) {
        var last = 0L
        snapshotFlow {
            Triple(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset, listState.canScrollForward)
        }.collect { (index, offset, canScrollForward) ->
            val position = (index.toLong() shl 32) or offset.toLong()
            // A smaller position means the user scrolled up, so following stops; reaching the end
            // of the list resumes it.
            if (position < last) following.value = false else if (!canScrollForward) following.value = true
            last = position
        }
    }
    LaunchedEffect(viewModel, listState) {
        // Both jobs are keyed on the view model and list state, so switching sessions restarts
        // them.
        ChatFooterJob(listState, itemsState, viewModel, following, canLoadMore, loadingMore, anchor).run()
    }
    LaunchedEffect(viewModel, listState) {
        ChatAutoScrollJob(listState, density, following, autoScrollAfter, itemsState).run()
    }
    // 更早的一页到了: 回到翻页前的首个可见项
    LaunchedEffect(state.isLoadingMore, items) {
        // Does nothing until an anchor exists and loading has finished. It then jumps to the item
        // with the saved key and offset, and drops the anchor even when that key is gone.
        val a = anchor.value ?: return@LaunchedEffect
        if (state.isLoadingMore) return@LaunchedEffect
        val index = items.indexOfFirst { it.key == a.key }
        if (index >= 0) listState.scrollToItem(index, a.offset)
        anchor.value = null
    }

    // The title is empty until the session has loaded.
    val title = state.session?.title ?: ""
    Scaffold(
        topBar = {
            TopAppBar(
                title = title,
                navigationIcon = {
                    IconButton(onClick = { navigator.back() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.chat_back))
                    }
                },
                actions = {
                    IconButton(onClick = { showProvider = true }) {
                        Icon(Icons.Filled.SmartToy, stringResource(R.string.chat_provider))
                    }
                    IconButton(onClick = { showContext = true }) {
                        Icon(Icons.Filled.DataUsage, stringResource(R.string.chat_context))
                    }
                    IconButton(onClick = { showHistory = true }) {
                        Icon(Icons.Filled.History, stringResource(R.string.chat_history))
                    }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).imePadding()) {
            Box(Modifier.weight(1f).fillMaxWidth()) {
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // ChatItem.key is the lazy list key, so keys must be unique within items.
                    items(items, key = { it.key }) { item ->
                        MessageBubbleMiuix(
                            item = item,
                            isLastMessage = item === items.last(),
                            isFirstMessage = true,
                            isInGroup = true,
                            // ↶ 撤回这条及其后的消息, 文字回到输入框; ↻ 重新生成这条回答; ask_user 卡片的答案交回给模型
                            onUserAction = {
                                (item as? ChatItem.User)?.m?.let { m ->
                                    text = m.content
                                    // Withdrawing puts the message's text and attachments back
                                    // into the input before the view model removes it.
                                    attachments = m.attachments
                                    viewModel.withdraw(m)
                                }
                            },
                            onWorkProcessDetail = {
                                (item as? ChatItem.Assistant)?.let {
                                    // Regenerating turns following back on so the new answer stays
                                    // in view.
                                    following.value = true
                                    viewModel.regenerate(it.m)
                                }
                            },
                            onLinkClick = viewModel::answer,
                            linkSepPairs = expandedToolIds,
                            isAltMode = !state.isStreaming,
                        )
                    }
                    // 底部哨兵 (滚动以它为准); 回答还没有内容时显示等待气泡
                    item(key = "chat_bottom_sentinel") {
                        // The waiting bubble shows only while streaming and before an assistant
                        // item has become last.
                        if (state.isStreaming && items.lastOrNull() !is ChatItem.Assistant) LoadingBubbleMiuix()
                        else Spacer(Modifier.height(1.dp))
                    }
                }
                // Drawn over the top of the list while an older page loads.
                if (state.isLoadingMore) LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            // The plan bar hides when there is no plan or every item is completed.
            plan?.takeIf { p -> p.items.any { it.status != "completed" } }?.let { p ->
                FloatingPlanBar(p.items, modifier = Modifier.padding(horizontal = 12.dp))
            }
            otherRunning?.let { pkg ->
                OtherRunningHintBar(stringResource(R.string.chat_other_running, pkg), onClick = null, modifier = Modifier.padding(horizontal = 12.dp))
            }
            // The latest error from state, shown above the input bar.
            state.error?.let { Text(it, Modifier.padding(horizontal = 16.dp), MiuixTheme.colorScheme.error, 13.sp) }
            // Sending is enabled once a session exists; onSend hands over text and attachments,
            // then clears both.
            CustomInputBarMiuix(
                text = text,
                isRunning = state.isStreaming,
                sendEnabled = state.session != null,
                onTextChange = { text = it },
                onSend = {
                    following.value = true
                    viewModel.send(text, attachments)
                    text = ""
                    attachments = emptyList()
                },
                onStop = viewModel::stop,
                onExtensionClick = { navigator.navigate(Route.FeatureExtensions) },
                mode = state.mode,
                onModeChange = viewModel::setMode,
                attachments = attachments,
                onAttachmentsPicked = { attachments = attachments + it },
                onRemoveAttachment = { attachments = attachments - it },
            )
        }
    }

    SuperBottomSheet(show = showHistory, title = stringResource(R.string.chat_history), onDismissRequest = {
        showHistory = false
        viewModel.setSearchQuery(null)
    }) {
        val query = state.searchQuery
        // Sessions are filtered here by title, ignoring case; an empty or null query shows them
        // all.
        val sessions = if (query.isNullOrEmpty()) state.sessions else state.sessions.filter { it.title.contains(query, ignoreCase = true) }
        Column {
            InputField(
                query = query ?: "",
                onQueryChange = { viewModel.setSearchQuery(it) },
                onSearch = { viewModel.setSearchQuery(it) },
                expanded = false,
                onExpandedChange = {},
                label = stringResource(R.string.chat_history_search),
            )
            // newSession returns the created session, and its id is opened through onOpenSession.
            BasicComponent(
                title = stringResource(R.string.chat_new_session),
                rightActions = { Icon(Icons.Filled.Add, null) },
                onClick = {
                    showHistory = false
                    onOpenSession(viewModel.newSession().id)
                },
            )
            val rows = LazyItemComposable(
                sessions,
                onClick = { id ->
                    showHistory = false
                    viewModel.setSearchQuery(null)
                    if (id != state.sessionId) onOpenSession(id)
                },
                // 删掉的是当前会话时, 改开该应用最近的会话 (没有就新建)
                onDelete = { id ->
                    plugins.removeModuleOption(state.packageName, id)
                    if (id == state.sessionId) {
                        showHistory = false
                        onOpenSession("")
                    }
                },
                onRename = { plugins.updateChat(state.packageName, it) },
            )
            // The fixed height gives the lazy list bounded constraints inside the sheet's Column.
            LazyColumn(Modifier.fillMaxWidth().height(360.dp)) {
                items(sessions.size, key = { sessions[it].id }) { rows.composeItem(this, it) }
            }
        }
    }

    SuperBottomSheet(show = showProvider, title = stringResource(R.string.chat_provider), onDismissRequest = { showProvider = false }) {
        Column {
            val providers = state.providers
            val selected = state.selectedProvider
            // When nothing matches, the index of -1 is clamped to 0, so the first entry shows
            // selected. Changes are disabled while streaming or when the list is empty.
            SuperDropdown(
                title = stringResource(R.string.chat_provider),
                items = providers.map { it.name },
                selectedIndex = providers.indexOfFirst { it.id == selected?.id }.coerceAtLeast(0),
                onSelectedIndexChange = { viewModel.selectProvider(providers[it]) },
                enabled = !state.isStreaming && providers.isNotEmpty(),
            )
            // Models come from the selected provider; with no provider the dropdown is empty and
            // disabled.
            val models = selected?.models ?: emptyList()
            SuperDropdown(
                title = stringResource(R.string.chat_model),
                items = models,
                selectedIndex = models.indexOf(state.selectedModel).coerceAtLeast(0),
                onSelectedIndexChange = { viewModel.selectModel(models[it]) },
                summary = state.selectedModel,
                enabled = !state.isStreaming && models.isNotEmpty(),
            )
            Spacer(Modifier.height(16.dp))
        }
    }

    // 工作过程卡片里工具的"输出"标签 (在 expandedToolIds 里记下该工具): 打开它的完整输出
    val outputOf = expandedToolIds.entries.firstOrNull { it.value }?.key
        ?.let { id -> state.messages.firstOrNull { it.id == id } as? ChatMessage.ToolMessage }
    // Open while some marked id maps to a ToolMessage. Dismissing clears every mark. The title is
    // the tool's string resource when it has one, otherwise its display name.
    SuperBottomSheet(
        show = outputOf != null,
        title = outputOf?.let { t -> toolIconRes(t.toolName)?.let { stringResource(it) } ?: toolDisplayName(t.toolName) },
        onDismissRequest = { expandedToolIds.clear() },
    ) {
        // The tool output is wrapped as a code block and scrolls within a 480dp maximum height.
        MarkdownText("```\n${outputOf?.result.orEmpty()}\n```", Modifier.heightIn(max = 480.dp).verticalScroll(rememberScrollState()), 13)
    }

    SuperBottomSheet(show = showContext, title = stringResource(R.string.chat_context), onDismissRequest = { showContext = false }) {
        val model = state.selectedModel ?: ""
        // The context window comes from the provider's per-model value, else
        // ContextWindows.lookup, else 0.
        val window = state.selectedProvider?.modelContextTokens?.get(model) ?: ContextWindows.lookup(model) ?: 0L
        ContextWindowSheetContent(contextUsage.value, window)
    }
}

/**
 * 消息 -> 列表项, 按时间顺序: 用户消息; 思考与随后的工具调用合成一张"工作过程"卡片; 有文本 (或正在
 * 生成) 的回答; todo_write 的计划卡片; ask_user 单独一张可作答的卡片. 只带工具调用的空回答不单独显示.
 */
private fun chatItemsOf(messages: List<ChatMessage>): List<ChatItem> {
    val items = mutableListOf<ChatItem>()
    var thinking: ChatMessage.ThinkingMessage? = null
    val tools = mutableListOf<ChatMessage.ToolMessage>()
    // flush closes the open work card: a pending thinking message and the ordinary tool calls
    // after it become one WorkProcess item, and nothing is emitted when both are empty.
    fun flush() {
        if (thinking != null || tools.isNotEmpty()) items.add(ChatItem.WorkProcess(thinking, tools.toList()))
        thinking = null
        tools.clear()
    }
    for ((index, m) in messages.withIndex()) when (m) {
        is ChatMessage.UserMessage -> { flush(); items.add(ChatItem.User(m)) }
        is ChatMessage.ThinkingMessage -> { flush(); thinking = m }
        is ChatMessage.ToolMessage -> if (m.toolName == "todo_write") {
            flush()
            // 这份计划连同其后 (到下一次 todo_write 为止) 的更新
            val next = messages.subList(index + 1, messages.size)
                .indexOfFirst { it is ChatMessage.ToolMessage && it.toolName == "todo_write" }
            planOf(messages.subList(0, if (next < 0) messages.size else index + 1 + next))?.let { items.add(it) }
        } else if (!isNotAskUser(m.toolName)) {
            // A tool for which isNotAskUser returns false gets a card of its own.
            flush()
            items.add(ChatItem.Tool(m))
        } else tools.add(m)
        is ChatMessage.AssistantMessage -> if (m.content.isNotEmpty() || (m.isStreaming && m.toolCalls.isEmpty())) {
            // An answer with text, or one still streaming without tool calls, gets an item. An
            // answer with tool calls and no text is skipped, so the tools that follow join the
            // same open card.
            flush()
            items.add(ChatItem.Assistant(m))
        }
        is ChatMessage.ToolSummaryMessage -> Unit
    }
    // Emits a card still open after the last message.
    flush()
    return items
}

/** 最近一次 todo_write 的计划, 再按其后未失败的 todo_update (1 起的 index 与 status) 更新; 没有计划时为 null */
private fun planOf(messages: List<ChatMessage>): ChatItem.Plan? {
    val tools = messages.filterIsInstance<ChatMessage.ToolMessage>()
    val write = tools.lastOrNull { it.toolName == "todo_write" } ?: return null
    val plan = runCatching {
        // Arguments that do not parse, or that lack items, produce no plan.
        val array = JSONObject(write.arguments).getJSONArray("items")
        MutableList(array.length()) { TodoItem(array.getJSONObject(it).optString("content")) }
    }.getOrNull() ?: return null
    for (update in tools.subList(tools.indexOf(write) + 1, tools.size)) {
        if (update.toolName != "todo_update" || update.status == "failed") continue
        runCatching {
            val args = JSONObject(update.arguments)
            // index is 1-based, so index 2 updates plan[1]. Out-of-range or malformed updates are
            // ignored.
            val i = args.getInt("index") - 1
            if (i in plan.indices) plan[i] = plan[i].copy(status = args.getString("status"))
        }
    }
    return ChatItem.Plan(plan, write.id)
}

/** 上下文用量: 各类消息按约 4 字符一个 token 估算; 实际占用取最近一次回答报告的 prompt + completion */
private fun contextUsageOf(messages: List<ChatMessage>): ContextUsage {
    // Rounds up: 1 to 4 characters count as 1 token, 5 as 2, and an empty string as 0.
    fun tokens(s: String) = (s.length + 3) / 4
    var user = 0
    var tool = 0
    var assistant = 0
    for (m in messages) when (m) {
        is ChatMessage.UserMessage -> user += tokens(m.content)
        is ChatMessage.ToolMessage -> tool += tokens(m.arguments) + tokens(m.result)
        is ChatMessage.AssistantMessage -> assistant += tokens(m.content) + m.toolCalls.sumOf { tokens(it.arguments) }
        is ChatMessage.ThinkingMessage -> assistant += tokens(m.content)
        is ChatMessage.ToolSummaryMessage -> Unit
    }
    val answers = messages.filterIsInstance<ChatMessage.AssistantMessage>()
    // The latest answer that reported usage. Its prompt plus completion becomes maxTokens, or 0
    // when no answer reported any.
    val last = answers.lastOrNull { it.usageTotalTokens > 0 }
    return ContextUsage(
        userTokens = user,
        toolTokens = tool,
        assistantTokens = assistant,
        usedTokens = user + tool + assistant,
        maxTokens = last?.let { it.usagePromptTokens + it.usageCompletionTokens } ?: 0,
        inputTokens = answers.sumOf { it.usagePromptTokens },
        outputTokens = answers.sumOf { it.usageCompletionTokens },
        otherTokens = answers.sumOf { it.usageCacheHitTokens + it.usageReasoningTokens },
    )
}

/**
 * 自动滚动一帧的距离 (像素): 每秒约走完剩余距离的 12 倍, 至少每秒 600dp, 不超过剩余距离.
 */
fun limitRate(amount: Float, dt: Float, density: Float): Float =
    minOf(amount, maxOf(amount * 12f * dt, 600f * density * dt))
