/*
 * Drives one chat session: loading and paging its messages, choosing provider, model and mode, and
 * running answers. Sending builds the new list and calls start, which marks the session streaming
 * and hands the answer to a ChatRun on the application scope. start then calls preloadNext, so the
 * screen follows the list that the run publishes through SharedStateRegistry. ChatRun loops over
 * request rounds with tool calls in between, and however it ends it closes open messages, lowers
 * the registry flag and saves. Screen state is one MutableStateFlow changed only with update and
 * copy.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.R
import me.yun.lspilot.data.repository.AiChatRepository

/**
 * 聊天界面的 ViewModel, 每个会话一个 (按会话 id 取).
 *
 * 消息按"轮"分页: 一轮从一条用户消息开始 (库里的 group_index). 打开会话时取最近 [pageSize] 轮,
 * 往上翻时再取更早的 [pageSize] 轮. 保存时从已加载的最早一条 ([messageLimit]) 起整段替换.
 *
 * 一次回答 (可能含多轮工具调用) 在应用级作用域里跑, 离开界面也不停; 进行中的消息列表和"正在回答"
 * 标志放在 SharedStateRegistry (键为会话 id), 界面经 [preloadNext] 跟上它们.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class HistoryViewModel : ViewModel() {

    /**
     * Every change goes through update, so IO coroutines writing at the same time don't overwrite
     * each other's fields.
     */
    val state = MutableStateFlow(HistoryUiState())
    val currentState: HistoryUiState get() = state.value

    /** 每页的轮数 */
    val pageSize = 10

    /** 已加载消息中最早一条的轮号: 更早的一页取它之前的轮 */
    var pageOffset = 0
        private set

    /** 已加载消息中最早一条的排序号: 保存时从这里起替换 */
    var messageLimit = 0
        private set

    /** 写库时持有, 同一会话的两次保存不交错 */
    val loadLock = Mutex()

    /** 正在取更早的一页 */
    private var loading = false

    /**
     * Kept as a flow so SearchQueryCollector receives each new query; setSearchQuery writes to it.
     */
    private val searchQuery = MutableStateFlow<String?>(null)
    /**
     * The single subscription to an answer's live list.
     */
    private var liveJob: Job? = null

    /** 另一个应用正在进行的回答 (其包名); 没有时为 null */
    val otherRunning: StateFlow<String?> = MappedFlowSource(state)
        .distinctUntilChanged()
        .transformLatest { session -> CombineStateJob()(this, session) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Both collectors live as long as viewModelScope and stop when the view model is cleared.
     */
    init {
        viewModelScope.launch { searchQuery.collect(SearchQueryCollector(this@HistoryViewModel)) }
        // 会话的增删改 (含项目页) 都发出重载事件
        viewModelScope.launch { PluginListViewModel.reloadEvents.collect(RefreshCollector(this@HistoryViewModel)) }
    }

    /**
     * Public setter for the private-set messageLimit; preloadNext uses it to restore the value
     * recorded when an answer began.
     */
    fun setTotal(value: Int) {
        messageLimit = value
    }

    fun setCursor(value: Int) {
        pageOffset = value
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    /** 换上新的消息列表并写库 (不动"正在回答"标志) */
    fun setMessages(list: List<ChatMessage>) {
        // With no open session there is nothing to save, so the call is ignored.
        val id = currentState.sessionId ?: return
        state.update { it.copy(messages = list) }
        // The write runs on IO after the state update, so the screen shows the new list before the
        // save finishes.
        viewModelScope.launch(Dispatchers.IO) { SaveHistoryJob(this@HistoryViewModel, id, list)() }
    }

    /** 打开 (每次进入页面时重新载入) [packageName] 的会话 [sessionId] */
    fun open(packageName: String, sessionId: String) {
        // The package is set before the IO work because refresh reads it from currentState to load
        // that app's sessions.
        state.update { it.copy(packageName = packageName) }
        viewModelScope.launch(Dispatchers.IO) {
            // refresh runs first, so providers and the session list are already in state when the
            // history loads.
            refresh()
            LoadHistoryJob(packageName, sessionId, this@HistoryViewModel)()
        }
    }

    /** 重读供应商配置与该应用的会话列表 */
    fun refresh() {
        // The store and repository reads run on the caller's thread; open calls this from
        // Dispatchers.IO.
        val providers = SettingsStore().getModels().map { ProviderConfig.from(it) }
        val sessions = AiChatRepository.loadSessions(currentState.packageName)
        // The open session is swapped for the reloaded copy with the same id, or kept when the
        // reload no longer lists it.
        state.update { s ->
            s.copy(
                providers = providers,
                // 改过的配置换成新值; 被删掉的配置保留到换供应商为止
                selectedProvider = s.selectedProvider?.let { p -> providers.find { it.id == p.id } ?: p },
                sessions = sessions,
                session = s.session?.let { cur -> sessions.find { it.id == cur.id } ?: cur },
            )
        }
    }

    /** 在该应用下新建一个会话 */
    fun newSession(): ChatSession {
        // An empty provider id is stored when no provider is selected. The reload event also
        // reaches this view model's own RefreshCollector.
        val session = AiChatRepository.createSession(currentState.selectedProvider?.id ?: "", currentState.packageName)
        PluginListViewModel.reloadEvents.tryEmit(Unit)
        return session
    }

    fun setSearchQuery(query: String?) {
        searchQuery.value = query
    }

    /** 取更早的一页; 正在取、没有更早的或正在回答时不取 */
    fun loadMore() {
        val s = currentState
        val id = s.sessionId ?: return
        // The plain loading field is set before launching, so a second call made before the job
        // starts returns here. isLoadingMore is the copy the screen shows.
        if (loading || !s.hasMore || s.isStreaming) return
        setLoading(true)
        state.update { it.copy(isLoadingMore = true) }
        viewModelScope.launch(Dispatchers.IO) { LoadMoreJob(id, this@HistoryViewModel)() }
    }

    /**
     * 跟上会话 [sessionId] 正在进行的回答: 把进行中的消息列表显示出来, 回答结束时 (标志落下)
     * 由 ListSelectCollector 写库后停止.
     */
    fun preloadNext(sessionId: String) {
        // 回答从它开始时已加载的最早一条起保存
        runStarts[sessionId]?.let(::setTotal)
        // Cancelling first keeps only one collector writing the registry's list into this screen.
        liveJob?.cancel()
        val mapper = ListWithFlagMapper()
        val shared = SharedStateRegistry.getSharedFlow(sessionId)
        // transformWhile emits every pair and stops after the first one whose flag is false. The
        // closed list is therefore delivered once and collection then ends.
        liveJob = viewModelScope.launch {
            // The registry holds untyped lists, so the shared flow is cast to chat messages.
            @Suppress("UNCHECKED_CAST")
            combine(shared.map { it as List<ChatMessage> }, SharedStateRegistry.getLazyFlow(sessionId)) { list, flag ->
                // 标志落下时取最新的列表: 回答在落下标志之前发布了收尾后的列表
                mapper.pairListWithFlag(if (flag) list else shared.value as List<ChatMessage>, flag)
            }
                .transformWhile { emit(it); it.second }
                .collect(ListSelectCollector(this@HistoryViewModel, sessionId))
        }
    }

    /** 换供应商 (RefreshJob 准备工具后连上它) */
    fun selectProvider(config: ProviderConfig) {
        // Ignored when no session is open.
        val session = currentState.session ?: return
        viewModelScope.launch(Dispatchers.IO) { RefreshJob(session, this@HistoryViewModel, config)() }
    }

    /** 选定供应商: 记到会话上 (会话的 model 列存所选配置的 id), 模型不在其列表里时用其默认模型 */
    fun connectProvider(config: ProviderConfig) {
        val session = currentState.session ?: return
        // The current model is kept only if the new config lists it; otherwise the config's
        // defaultModel is used. If that is null too, nothing is stored for the model.
        val model = currentState.selectedModel?.takeIf { it in config.models } ?: config.defaultModel
        val updated = session.copy(model = config.id)
        AiChatRepository.updateSession(updated)
        model?.let { AiChatRepository.setSelectedModel(session.id, it) }
        state.update { it.copy(session = updated, selectedProvider = config, selectedModel = model, error = null) }
    }

    fun selectModel(model: String) {
        val id = currentState.sessionId ?: return
        AiChatRepository.setSelectedModel(id, model)
        state.update { it.copy(selectedModel = model) }
    }

    fun setMode(mode: ChatOptions) {
        val id = currentState.sessionId ?: return
        AiChatRepository.setSelectedMode(id, mode.name)
        state.update { it.copy(mode = mode) }
    }

    /** 发出一条用户消息并开始回答 */
    fun send(text: String, attachments: List<Attachment> = emptyList()) {
        val s = currentState
        val session = s.session ?: return
        // Ignored while an answer is running, or when there is neither text nor an attachment;
        // blank text still sends when attachments are present.
        if (s.isStreaming || (text.isBlank() && attachments.isEmpty())) return
        val list = s.messages + ChatMessage.UserMessage(IdGenerator.generateId(), text, attachments = attachments)
        // 新会话以第一句话为标题; 每次发送都把会话排到历史最前
        val title = if (s.messages.isEmpty() && text.isNotBlank()) text.trim().take(40) else session.title
        start(session.copy(title = title, updatedAt = System.currentTimeMillis()), list)
    }

    /** 撤回 [message]: 它与其后的消息都删去 (界面把它的文字放回输入框) */
    fun withdraw(message: ChatMessage.UserMessage) {
        val s = currentState
        // An index of −1 means the message is not among the loaded ones, and the call does
        // nothing; index 0 clears every loaded message.
        val index = s.messages.indexOfFirst { it.id == message.id }
        if (s.isStreaming || index < 0) return
        setMessages(s.messages.subList(0, index))
    }

    /** 重新生成 [reply]: 删去它所答的用户消息之后的一切, 再回答一次 */
    fun regenerate(reply: ChatMessage.AssistantMessage) {
        val s = currentState
        val session = s.session ?: return
        // Finds the last user message before the reply. With [U1, A1, U2, A2], regenerating A2
        // gives the prefix [U1, A1, U2], so user is 2. A reply not found gives an empty prefix and
        // user −1, so the call does nothing.
        val user = s.messages.subList(0, s.messages.indexOfFirst { it.id == reply.id }.coerceAtLeast(0))
            .indexOfLast { it is ChatMessage.UserMessage }
        if (s.isStreaming || user < 0) return
        start(session.copy(updatedAt = System.currentTimeMillis()), s.messages.subList(0, user + 1))
    }

    /** ask_user 卡片的答案: 交给正在等它的回答 (ChatRun.awaitAnswer), 作为该工具调用的结果 */
    fun answer(toolId: String, text: String) {
        // No listener means nothing is waiting on that tool id, and the text is dropped.
        SharedStateRegistry.getListener(toolId)?.complete(text)
    }

    /** 以 [list] (末条为用户消息) 开始一次回答 */
    private fun start(updated: ChatSession, list: List<ChatMessage>) {
        val s = currentState
        // Without a selected provider only an error is shown; nothing is saved or marked
        // streaming.
        val config = s.selectedProvider ?: run {
            state.update { it.copy(error = LSPilotApplication.application.getString(R.string.chat_no_provider)) }
            return
        }
        val id = updated.id
        val title = updated.title
        // The repository row is updated and marked streaming before the screen state switches to
        // streaming.
        AiChatRepository.updateSession(updated)
        AiChatRepository.setStreaming(id, true)
        state.update { it.copy(session = updated, messages = list, isStreaming = true, error = null) }

        val run = ChatRun(
            viewModel = this,
            sessionId = id,
            config = config.copy(model = s.selectedModel ?: config.model),
            options = s.mode,
            provider = AiChatProvider.forConfig(config),
        )
        // Recorded so that a preloadNext made later for this session, from a reopened screen,
        // restores the same save start.
        runStarts[id] = messageLimit
        // The list is published and the flag raised before preloadNext subscribes, so the first
        // pair it sees carries the new list with the flag up. A pair with the flag down would end
        // its collection at once.
        SharedStateRegistry.setSharedList(id, list)
        SharedStateRegistry.enableFlag(id, s.packageName)
        AnalysisNotifier.startTracking(s.packageName, id, title)
        preloadNext(id)
        // The lazy start lets the disposer be registered before the run can begin, so a stop made
        // once the run is underway finds it in place.
        val job = AppScopes.appScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            run.start(list)
        }
        // 先取消任务再中止请求: 请求返回时任务已取消, 回答按中断收尾
        SharedStateRegistry.registerDisposer(id) {
            job.cancel()
            run.provider.cancel()
        }
        job.start()
        // Emitted so session lists reload and show the new title, order and streaming state.
        PluginListViewModel.reloadEvents.tryEmit(Unit)
    }

    /** 停止当前会话正在进行的回答 */
    fun stop() {
        // Does nothing when no session is open; otherwise the registered disposer cancels the job
        // and the provider request.
        currentState.sessionId?.let { SharedStateRegistry.runDisposer(it) }
    }

    companion object {
        /** 进行中的回答开始时 [messageLimit] 的值, 以会话 id 为键 */
        private val runStarts = ConcurrentHashMap<String, Int>()

        /** 一次回答最多的轮数 (每轮一次请求), 防止模型无休止地调用工具 */
        const val MAX_ROUNDS = 50

        /**
         * 出错的工具结果: 首行为 "// Error…" / "// Unknown…", 或说失败、找不到、超时的注释行;
         * "// No plugins." "// Found 1 class(es)…" 之类的注释行是正常结果.
         */
        private val errorResult = Regex("""^// (Error|Unknown|.*\b(failed|not found|not loaded|disabled|timed out|an error)\b)""", RegexOption.IGNORE_CASE)
    }

    /**
     * 一次回答: 请求供应商, 把流式事件边收边写进消息 (思考, 回答文本, 工具调用); 有工具调用时交给
     * AiToolHandler 执行, 结果作为 ToolMessage 接在后面再请求下一轮, 直到回答不再调用工具.
     * 结束 (含停止与出错) 时关掉流式状态并写库 (SaveStateJob).
     */
    private class ChatRun(
        val viewModel: HistoryViewModel,
        val sessionId: String,
        val config: ProviderConfig,
        val options: ChatOptions,
        val provider: AiChatProvider,
    ) {
        /** 最近发布的消息列表 */
        @Volatile
        private var shown: List<ChatMessage> = emptyList()

        /** 这次回答之前已有的消息条数 */
        private var baseSize = 0

        /**
         * shown tracks the registry, so the error path and finish work from the last list the
         * screen received.
         */
        private fun publish(list: List<ChatMessage>) {
            shown = list
            SharedStateRegistry.setSharedList(sessionId, list)
        }

        suspend fun start(base: List<ChatMessage>) {
            // list holds only finished rounds and tool results. The partial messages of the
            // current round exist only in what is published.
            var list = base
            // 还没收到任何事件就停止时, 收尾与保存的是这份列表
            shown = base
            // Marks where this answer's messages begin, so finish marks as interrupted only a
            // reply produced by this run.
            baseSize = base.size
            // 这次回答中的 agent 子任务也用这个供应商
            AgentRunner.parent = AgentRunner.Parent(config, provider, options)
            // Starts true so that cancellation, an exception or using up all MAX_ROUNDS leaves the
            // last reply marked interrupted. Only a round that ends without tool calls and without
            // an error clears it.
            var interrupted = true
            try {
                // The base list, which includes the new user message, is saved before the first
                // request, so it is stored even if the run fails.
                SaveHistoryJob(viewModel, sessionId, base)()
                for (round in 1..MAX_ROUNDS) {
                    val turn = StreamTurn(round)
                    // The system prompt joins the active preset and the skills prompt with a blank
                    // line, drops blank parts, and is rebuilt every round. Each event republishes
                    // the finished list plus this round's partial messages.
                    provider.chat(
                        config, list, listOf(PromptPresetStore.getActivePrompt(LSPilotApplication.application), SkillManager.buildSkillsPrompt()).filter { it.isNotBlank() }.joinToString("\n\n"),
                        { event -> turn.onEvent(event); publish(list + turn.messages(streaming = true)) },
                        sessionId, options,
                    )
                    // 停止时供应商静静返回: 这里抛出取消, 回答按中断收尾
                    currentCoroutineContext().ensureActive()
                    // The round's final messages reuse the turn's ids, so they take the place of
                    // the streaming copies.
                    list = list + turn.messages(streaming = false)
                    publish(list)
                    // An error or a reply without tool calls ends the answer; only the error case
                    // counts as interrupted.
                    if (turn.error != null || turn.toolCalls.isEmpty()) {
                        interrupted = turn.error != null
                        break
                    }
                    for (call in turn.toolCalls) {
                        // Each call first appears as a tool message without a result, before the
                        // tool runs.
                        val running = ChatMessage.ToolMessage(
                            id = IdGenerator.generateId(), toolCallId = call.id, toolName = call.name,
                            arguments = call.arguments, usageRound = round,
                        )
                        list = list + running
                        publish(list)
                        // ask_user calls wait for the user instead of running a tool. Calls are
                        // handled one at a time in the order the model sent them.
                        val result = if (isNotAskUser(call.name)) AiToolHandler.executeTool(call.name, call.arguments) else awaitAnswer(running.id)
                        // Only the result's start is checked: "// Error: x" gives failed, while
                        // "// Found 1 class(es)" gives success.
                        val done = running.copy(status = if (errorResult.containsMatchIn(result)) "failed" else "success", result = result)
                        // The message is replaced by id, so the finished call keeps its place in
                        // the list.
                        list = list.map { if (it.id == running.id) done else it }
                        publish(list)
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than turned into an error reply; the finally
                // block still runs finish.
                throw e
            } catch (e: Exception) {
                // Other exceptions add an interrupted error reply after the last published list.
                // finish then runs with interrupted still true.
                publish(shown + ChatMessage.AssistantMessage(IdGenerator.generateId(), errorText(e.message), isInterrupted = true))
            } finally {
                // NonCancellable lets finish suspend and save even after stop has cancelled the
                // run.
                withContext(NonCancellable) { finish(interrupted) }
            }
        }

        /** ask_user: 等用户在卡片上作答 (HistoryViewModel.answer 以工具消息 id 交来) */
        private suspend fun awaitAnswer(toolId: String): String {
            val signal = CompletableDeferred<String>()
            SharedStateRegistry.putListener(toolId, sessionId, signal)
            // The listener is removed even when stop cancels the wait, so an answer that arrives
            // later finds nothing.
            return try { signal.await() } finally { SharedStateRegistry.removeListener(toolId) }
        }

        /** 关掉仍在流式的消息; 没正常结束时这次回答的最后一条标为中断 */
        private suspend fun finish(interrupted: Boolean) {
            // Any tool still running is marked failed, and thinking and assistant messages stop
            // streaming.
            val closed = shown.map { m ->
                when (m) {
                    is ChatMessage.ThinkingMessage -> m.copy(isStreaming = false)
                    is ChatMessage.AssistantMessage -> m.copy(isStreaming = false)
                    is ChatMessage.ToolMessage -> if (m.status == "running") m.copy(status = "failed") else m
                    else -> m
                }
            }.toMutableList()
            val last = closed.indexOfLast { it is ChatMessage.AssistantMessage }
            // The baseSize check limits the mark to this run: with 5 earlier messages, a reply at
            // index 4 is left alone.
            if (interrupted && last >= baseSize) {
                closed[last] = (closed[last] as ChatMessage.AssistantMessage).copy(isInterrupted = true)
            }
            // The closed list is published before the flag is lowered, so the live collector's
            // final read of the shared list gets this version; saving comes last.
            publish(closed)
            SharedStateRegistry.removeDisposer(sessionId)
            runStarts.remove(sessionId)
            SharedStateRegistry.disableFlag(sessionId)
            SaveStateJob(viewModel, sessionId, closed)()
        }
    }

    /** 一轮请求收到的内容 */
    class StreamTurn(private val round: Int) {
        /**
         * The ids are fixed for the turn, so every publish during the round carries the same
         * thinking and answer ids.
         */
        private val thinkingId = IdGenerator.generateId()
        private val assistantId = IdGenerator.generateId()
        private val started = System.currentTimeMillis()
        private val text = StringBuilder()
        private val reasoning = StringBuilder()
        /**
         * Zero means not yet started or ended. Reasoning time runs from the first reasoning part
         * to the first text part, tool part, Done event or final messages call.
         */
        private var reasoningStart = 0L
        private var reasoningEnd = 0L
        private var usage: Usage? = null
        val toolCalls = mutableListOf<ToolCall>()
        var error: String? = null
            private set

        /**
         * onEvent and messages both touch the builders and lists, so both are synchronized on the
         * turn.
         */
        @Synchronized
        fun onEvent(event: StreamEvent) {
            when (event) {
                is StreamEvent.Chunk -> {
                    // The last chunk that reports usage wins.
                    event.block.usage?.let { usage = it }
                    for (part in event.block.parts) when (part) {
                        is ContentBlock.ReasoningPart -> {
                            if (reasoningStart == 0L) reasoningStart = System.currentTimeMillis()
                            reasoning.append(part.text)
                        }
                        is ContentBlock.TextPart -> {
                            endReasoning()
                            text.append(part.text)
                        }
                        is ContentBlock.ToolPart -> {
                            endReasoning()
                            toolCalls.add(ToolCall(part.toolCallId, part.toolName, part.input))
                        }
                        else -> Unit
                    }
                }
                is StreamEvent.Error -> error = event.message
                // Done only closes reasoning time; an error just records its message for messages
                // to show.
                StreamEvent.Done -> endReasoning()
            }
        }

        private fun endReasoning() {
            if (reasoningStart != 0L && reasoningEnd == 0L) reasoningEnd = System.currentTimeMillis()
        }

        /** 这一轮的消息: 有思考时一条思考, 再一条回答 (带本轮的工具调用) */
        @Synchronized
        fun messages(streaming: Boolean): List<ChatMessage> {
            // The final call closes reasoning time so the duration stops growing.
            if (!streaming) endReasoning()
            val thinking = if (reasoning.isEmpty()) null else ChatMessage.ThinkingMessage(
                id = thinkingId,
                content = reasoning.toString(),
                isStreaming = streaming && reasoningEnd == 0L,
                durationMs = (if (reasoningEnd != 0L) reasoningEnd else System.currentTimeMillis()) - reasoningStart,
                usageRound = round,
            )
            val u = usage
            // An error follows any text already received, separated by a blank line.
            val content = error?.let { e -> if (text.isEmpty()) errorText(e) else "$text\n\n${errorText(e)}" } ?: text.toString()
            val answer = ChatMessage.AssistantMessage(
                id = assistantId,
                content = content,
                isStreaming = streaming,
                toolCalls = toolCalls.toList(),
                isInterrupted = error != null,
                usagePromptTokens = u?.promptTokens ?: 0,
                usageCompletionTokens = u?.completionTokens ?: 0,
                usageTotalTokens = u?.totalTokens ?: 0,
                usageCacheHitTokens = u?.cachedTokens ?: 0,
                usageCacheMissTokens = u?.let { it.promptTokens - it.cachedTokens } ?: 0,
                usageReasoningTokens = u?.reasoningTokens ?: 0,
                generationDuration = System.currentTimeMillis() - started,
                usageRound = round,
            )
            // The thinking message is left out when no reasoning arrived.
            return listOfNotNull(thinking, answer)
        }
    }
}

/**
 * Wraps the message in the errorTitle string, and uses the unknownError text when the message is
 * null.
 */
private fun errorText(message: String?): String {
    val app = LSPilotApplication.application
    return app.getString(R.string.errorTitle, message ?: app.getString(R.string.unknownError))
}
