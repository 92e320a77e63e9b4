/*
 * Persists AI chat sessions and their messages in a database, and keeps per-session flags
 * (streaming state, selected model, selected mode) in three separate SharedPreferences files. Each
 * store is opened lazily from the application context on first use. Messages are turned into flat
 * entities by toEntity and rebuilt by toMessage, with list fields stored as JSON strings. Every
 * stored message carries a sortIndex (its position in the session) and a groupIndex (which user
 * turn it belongs to), and paging and replacement both depend on these. Read methods catch
 * failures and return empty results, while most write methods let exceptions through.
 */
package me.yun.lspilot.data.repository

import android.content.Context
import android.content.SharedPreferences
import me.yun.lspilot.LSPilotApplication
import org.json.JSONArray
import org.json.JSONObject
import unnamed.Attachment
import unnamed.ChatMessage
import unnamed.ChatMessageEntity
import unnamed.ChatSession
import unnamed.ChatSessionEntity
import unnamed.IdGenerator
import unnamed.MessagePage
import unnamed.StringRes
import unnamed.ToolCall

object AiChatRepository {
    /**
     * Opened on first access, so nothing touches the database until a repository method needs it.
     */
    private val database: AiChatDatabase by lazy {
        openDatabase()
    }

    private val streamingPrefs: SharedPreferences by lazy {
        openStreamingPrefs()
    }

    private val selectedModelPrefs: SharedPreferences by lazy {
        openSelectedModelPrefs()
    }

    private val selectedModePrefs: SharedPreferences by lazy {
        openSelectedModePrefs()
    }

    private fun openDatabase(): AiChatDatabase =
        AiChatDatabase.getDatabase(LSPilotApplication.application)

    private fun openStreamingPrefs(): SharedPreferences =
        LSPilotApplication.application.getSharedPreferences("ai_chat_streaming", Context.MODE_PRIVATE)

    private fun openSelectedModelPrefs(): SharedPreferences =
        LSPilotApplication.application.getSharedPreferences("ai_chat_selected_model", Context.MODE_PRIVATE)

    private fun openSelectedModePrefs(): SharedPreferences =
        LSPilotApplication.application.getSharedPreferences("ai_chat_selected_mode", Context.MODE_PRIVATE)

    /**
     * The title comes from a string resource, and createdAt and updatedAt come from ChatSession's
     * own defaults because only four arguments are passed.
     */
    fun createSession(model: String, packageName: String = ""): ChatSession {
        val session = ChatSession(
            IdGenerator.generateId(),
            LSPilotApplication.application.getString(StringRes.ai_chat_new_session),
            model,
            packageName
        )
        // ChatSessionEntity takes packageName second and title third, unlike ChatSession, so the
        // positional arguments must stay in this order.
        database.chatDao().insertSession(
            ChatSessionEntity(
                session.id,
                session.packageName,
                session.title,
                session.model,
                session.createdAt,
                session.updatedAt
            )
        )
        // Returns the in-memory object; its values match the row that was just inserted.
        return session
    }

    fun loadSessions(packageName: String): List<ChatSession> {
        // Any failure in the query or the mapping gives an empty list instead of an exception.
        return try {
            database.chatDao().findSessions(packageName).map { entity ->
                ChatSession(
                    entity.id,
                    entity.title,
                    entity.modelId,
                    entity.packageName,
                    entity.createdAt,
                    entity.updatedAt
                )
            }
        } catch (e: Exception) {
            // An empty list cannot be told apart from a package that has no sessions.
            emptyList()
        }
    }

    /**
     * Only title, model and updatedAt are written. packageName and createdAt keep their stored values.
     */
    fun updateSession(session: ChatSession) {
        database.chatDao().updateSession(
            session.id,
            session.title,
            session.model,
            session.updatedAt
        )
    }

    fun deleteSession(packageName: String, sessionId: String) {
        database.chatDao().deleteSession(sessionId)
    }

    fun loadMessages(sessionId: String): List<ChatMessage> {
        return try {
            database.chatDao().findMessages(sessionId).map { it.toMessage() }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The page's sortIndex and groupIndex are taken from the first returned entity, and that
     * groupIndex is the one passed to hasMoreMessages.
     */
    fun loadRecentMessages(sessionId: String, limit: Int): MessagePage {
        return try {
            val dao = database.chatDao()
            val entities = dao.findRecentMessages(sessionId, limit)
            val messages = entities.map { it.toMessage() }
            val groupIndex = entities.firstOrNull()?.groupIndex ?: 0
            val sortIndex = entities.firstOrNull()?.sortIndex ?: 0
            // The DAO is not asked about an empty page, so an empty session always reports hasMore
            // as false.
            val hasMore = if (messages.isEmpty()) false else dao.hasMoreMessages(sessionId, groupIndex)
            MessagePage(messages, sortIndex, groupIndex, hasMore)
        } catch (e: Exception) {
            MessagePage(emptyList(), 0, 0, false)
        }
    }

    fun loadMessagesPaged(sessionId: String, offset: Int, limit: Int): MessagePage {
        return try {
            val dao = database.chatDao()
            val entities = dao.findMessagesPaged(sessionId, offset, limit)
            val messages = entities.map { it.toMessage() }
            // When nothing comes back, groupIndex falls back to the requested offset so the caller
            // keeps its paging position.
            val groupIndex = entities.firstOrNull()?.groupIndex ?: offset
            val sortIndex = entities.firstOrNull()?.sortIndex ?: 0
            val hasMore = if (messages.isEmpty()) false else dao.hasMoreMessages(sessionId, groupIndex)
            MessagePage(messages, sortIndex, groupIndex, hasMore)
        } catch (e: Exception) {
            // A failed query still reports the offset, with no messages and hasMore false.
            MessagePage(emptyList(), 0, offset, false)
        }
    }

    fun appendMessage(sessionId: String, message: ChatMessage) {
        val dao = database.chatDao()
        // A session with no rows starts at sortIndex 0 because the default is -1.
        val nextSortIndex = (dao.getMaxSortIndex(sessionId) ?: -1) + 1
        val currentMaxGroup = dao.getMaxGroupIndex(sessionId) ?: 0
        // Each user message opens a new group
        val groupIndex = if (message is ChatMessage.UserMessage) currentMaxGroup + 1 else currentMaxGroup
        val entity = message.toEntity(sessionId, nextSortIndex, groupIndex)
        dao.insertMessage(entity)
    }

    fun replaceMessages(sessionId: String, messages: List<ChatMessage>, startSortIndex: Int) {
        val dao = database.chatDao()
        // Rows are deleted before the group query, so the group seed is read only from the rows
        // that remain.
        dao.deleteMessagesFrom(sessionId, startSortIndex)
        // Defaults to 0 when the query finds no group.
        var groupIndex = dao.getMaxGroupIndexFrom(sessionId, startSortIndex) ?: 0
        val entities = ArrayList<ChatMessageEntity>()
        // Sort indexes run on without gaps from startSortIndex, and each user message raises the
        // group before its own entity is built. Example: start 6, a seed of 2 and [user, thinking,
        // assistant] give sorts 6, 7, 8, all in group 3.
        messages.forEachIndexed { index, message ->
            if (message is ChatMessage.UserMessage) groupIndex++
            entities.add(message.toEntity(sessionId, startSortIndex + index, groupIndex))
        }
        // All new rows are handed to the DAO in one batch call.
        dao.insertMessages(entities)
    }

    /**
     * True when the session's last message is an assistant reply that was not interrupted, i.e.
     * its latest analysis ended with an answer.
     */
    fun hasAnalysisResult(sessionId: String): Boolean =
        database.chatDao().hasAnalysisResult(sessionId)

    fun deleteAll() {
        try {
            // Any Throwable, not only Exception, is caught and dropped, so the caller cannot tell
            // whether the delete happened.
            database.chatDao().deleteAll()
        } catch (_: Throwable) {
        }
    }

    /**
     * A session counts as streaming only while its key exists with the value true.
     */
    fun isStreaming(sessionId: String): Boolean =
        streamingPrefs.getBoolean("streaming_$sessionId", false)

    fun setStreaming(sessionId: String, streaming: Boolean) {
        val editor = streamingPrefs.edit()
        // Turning streaming off removes the key instead of storing false, so only sessions that
        // are streaming leave entries behind.
        if (streaming) editor.putBoolean("streaming_$sessionId", true) else editor.remove("streaming_$sessionId")
        // apply() writes to disk in the background; reads through the same SharedPreferences
        // object see the new value at once.
        editor.apply()
    }

    /**
     * The session id is the key itself, and null means no model was ever chosen for that session.
     */
    fun getSelectedModel(sessionId: String): String? =
        selectedModelPrefs.getString(sessionId, null)

    fun setSelectedModel(sessionId: String, model: String) {
        selectedModelPrefs.edit().putString(sessionId, model).apply()
    }

    /**
     * Same layout as the model store, but in its own preferences file, so the two can never
     * collide on a session id.
     */
    fun getSelectedMode(sessionId: String): String? =
        selectedModePrefs.getString(sessionId, null)

    fun setSelectedMode(sessionId: String, mode: String) {
        selectedModePrefs.edit().putString(sessionId, mode).apply()
    }

    /**
     * The when has no else branch, so it must cover every ChatMessage subtype. A new subtype needs
     * a branch here and a matching type string in toMessage.
     */
    private fun ChatMessage.toEntity(
        sessionId: String,
        sortIndex: Int,
        groupIndex: Int
    ): ChatMessageEntity {
        // Fields shared by every type go into base, and each branch copies it with its own extra
        // columns. A blank message id is swapped for a newly generated one.
        val base = ChatMessageEntity(
            messageId = id.ifBlank { IdGenerator.generateId() },
            chatId = sessionId,
            type = type,
            sortIndex = sortIndex,
            groupIndex = groupIndex,
            timestamp = timestamp
        )
        return when (val msg = this) {
            is ChatMessage.UserMessage -> base.copy(
                content = msg.content,
                isEdited = msg.isEdited,
                imagesJson = serializeAttachments(msg.attachments)
            )
            is ChatMessage.ThinkingMessage -> base.copy(
                content = msg.content,
                thinkingDuration = msg.durationMs
            )
            is ChatMessage.AssistantMessage -> base.copy(
                content = msg.content,
                retryCount = msg.retryCount,
                currentRetryIndex = msg.currentRetryIndex,
                retryHistoryJson = serializeImageUris(msg.retryHistory),
                isInterrupted = msg.isInterrupted,
                usagePromptTokens = msg.usagePromptTokens,
                usageCompletionTokens = msg.usageCompletionTokens,
                usageTotalTokens = msg.usageTotalTokens,
                usageCacheHitTokens = msg.usageCacheHitTokens,
                usageCacheMissTokens = msg.usageCacheMissTokens,
                usageReasoningTokens = msg.usageReasoningTokens,
                generationDuration = msg.generationDuration,
                usageRound = msg.usageRound,
                toolCallsJson = serializeToolCalls(msg.toolCalls)
            )
            is ChatMessage.ToolMessage -> base.copy(
                toolCallId = msg.toolCallId,
                toolName = msg.toolName,
                toolStatus = msg.status,
                argumentsSummary = msg.arguments,
                resultSummary = msg.result
            )
            is ChatMessage.ToolSummaryMessage -> base.copy(
                content = msg.tools.joinToString("、"),
                toolsJson = serializeImageUris(msg.tools)
            )
        }
    }

    /**
     * The type column picks the subtype. Both string lists are parsed for every row, even when the
     * type does not use them.
     */
    private fun ChatMessageEntity.toMessage(): ChatMessage {
        val retryHistory = parseStringList(retryHistoryJson)
        val tools = parseStringList(toolsJson)
        return when (type) {
            "user" -> ChatMessage.UserMessage(
                id = messageId,
                content = content,
                timestamp = timestamp,
                attachments = parseAttachments(imagesJson),
                isEdited = isEdited
            )
            "assistant" -> ChatMessage.AssistantMessage(
                id = messageId,
                content = content,
                timestamp = timestamp,
                retryCount = retryCount,
                retryHistory = retryHistory,
                currentRetryIndex = currentRetryIndex,
                isInterrupted = isInterrupted,
                usagePromptTokens = usagePromptTokens,
                usageCompletionTokens = usageCompletionTokens,
                usageTotalTokens = usageTotalTokens,
                usageCacheHitTokens = usageCacheHitTokens,
                usageCacheMissTokens = usageCacheMissTokens,
                usageReasoningTokens = usageReasoningTokens,
                generationDuration = generationDuration,
                usageRound = usageRound,
                toolCalls = parseToolCalls(toolCallsJson)
            )
            "thinking" -> ChatMessage.ThinkingMessage(
                id = messageId,
                content = content,
                durationMs = thinkingDuration,
                timestamp = timestamp
            )
            "tool" -> ChatMessage.ToolMessage(
                id = messageId,
                toolCallId = toolCallId,
                toolName = toolName,
                status = toolStatus,
                arguments = argumentsSummary,
                result = resultSummary,
                timestamp = timestamp
            )
            "tool_summary" -> ChatMessage.ToolSummaryMessage(
                id = messageId,
                tools = tools,
                timestamp = timestamp
            )
            else -> ChatMessage.AssistantMessage(id = messageId, content = content, timestamp = timestamp)
        }
    }

    /**
     * Any parse failure, such as text that is not a JSON array, gives an empty list. Blank items
     * are left out, so ["a", "", "b"] reads back as [a, b].
     */
    private fun parseStringList(json: String?): List<String> = try {
        val arr = JSONArray(json)
        buildList {
            for (i in 0 until arr.length()) {
                arr.optString(i).takeIf { it.isNotBlank() }?.let { add(it) }
            }
        }
    } catch (_: Throwable) {
        emptyList()
    }

    private fun parseToolCalls(json: String?): List<ToolCall> = try {
        val arr = JSONArray(json)
        buildList {
            for (i in 0 until arr.length()) {
                // Items that are not JSON objects are skipped, and missing keys become empty
                // strings.
                arr.optJSONObject(i)?.let { obj ->
                    add(
                        ToolCall(
                            id = obj.optString("id", ""),
                            name = obj.optString("name", ""),
                            arguments = obj.optString("arguments", "")
                        )
                    )
                }
            }
        }
    } catch (_: Throwable) {
        emptyList()
    }

    /**
     * Uses the same id, name and arguments keys that parseToolCalls reads, so a list survives a
     * round trip.
     */
    private fun serializeToolCalls(list: List<ToolCall>): String = JSONArray().apply {
        list.forEach { call ->
            put(JSONObject().apply {
                put("id", call.id)
                put("name", call.name)
                put("arguments", call.arguments)
            })
        }
    }.toString()

    private fun parseAttachments(json: String?): List<Attachment> = try {
        val arr = JSONArray(json)
        buildList {
            for (i in 0 until arr.length()) {
                // Missing fields fall back to org.json defaults: an empty string, size 0 and
                // isImage false.
                arr.optJSONObject(i)?.let { obj ->
                    add(
                        Attachment(
                            uri = obj.optString("uri"),
                            name = obj.optString("name"),
                            mime = obj.optString("mime"),
                            size = obj.optLong("size"),
                            isImage = obj.optBoolean("isImage")
                        )
                    )
                }
            }
        }
    } catch (e: Throwable) {
        emptyList()
    }

    /**
     * The keys must match parseAttachments; renaming one on either side makes stored attachments
     * read back with empty values.
     */
    private fun serializeAttachments(list: List<Attachment>): String = JSONArray().apply {
        list.forEach { a ->
            put(JSONObject().apply {
                put("uri", a.uri)
                put("name", a.name)
                put("mime", a.mime)
                put("size", a.size)
                put("isImage", a.isImage)
            })
        }
    }.toString()

    /**
     * Writes a flat JSON array of strings that parseStringList can read back, apart from blank
     * entries, which it drops.
     */
    private fun serializeImageUris(list: List<String>): String = JSONArray().apply {
        list.forEach { put(it) }
    }.toString()
}
