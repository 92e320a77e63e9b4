/*
 * Stores and reads chat sessions and their messages in a Room database using hand-written SQL.
 * Writes go through the two insert adapters or through execute, each on a writable connection
 * inside a transaction. Reads go through query, which binds the parameters and passes the open
 * statement to a reader such as readMessages on a read-only connection. Messages are ordered by
 * sort_index within a chat and grouped by group_index. The paging queries work in whole groups:
 * findRecentMessages loads the newest groups, findMessagesPaged loads the groups just below a
 * given one, and hasMoreMessages says whether any lie below it.
 */
package me.yun.lspilot.data.repository

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import unnamed.ChatDao
import unnamed.ChatMessageEntity
import unnamed.ChatSessionEntity

/**
 * ChatDao in the form Room generates: each call takes a connection from [__db]; reads run
 * read-only, writes in a transaction. Every value is bound as a parameter.
 */
public class ChatDaoImpl(private val __db: RoomDatabase) : ChatDao {
  /**
   * Both adapters are created once per DAO and reused for every insert; the connection that
   * performBlocking opened is handed to them on each call.
   */
  private val __insertAdapterOfChatSessionEntity = SessionInsertAdapter()
  private val __insertAdapterOfChatMessageEntity = MessageInsertAdapter()

  /**
   * The flags ask performBlocking for a writable connection inside a transaction, so the insert is
   * committed or rolled back as one unit.
   */
  public override fun insertSession(session: ChatSessionEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatSessionEntity.insert(_connection, session)
  }

  public override fun insertMessage(message: ChatMessageEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatMessageEntity.insert(_connection, message)
  }

  /**
   * The whole list goes to the adapter inside one transaction, so an exception part way through
   * rolls back the rows already written.
   */
  public override fun insertMessages(messages: List<ChatMessageEntity>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatMessageEntity.insert(_connection, messages)
  }

  /**
   * Returns the sessions of one package, most recently updated first; a package with no sessions
   * gives an empty list.
   */
  public override fun findSessions(packageName: String): List<ChatSessionEntity> =
    query("SELECT * FROM `session` WHERE `packageName` = ? ORDER BY `updatedAt` DESC", { bindText(1, packageName) }) { _stmt ->
      val _cId = getColumnIndexOrThrow(_stmt, "id")
      val _cPackageName = getColumnIndexOrThrow(_stmt, "packageName")
      val _cTitle = getColumnIndexOrThrow(_stmt, "title")
      val _cModelId = getColumnIndexOrThrow(_stmt, "modelId")
      val _cCreatedAt = getColumnIndexOrThrow(_stmt, "createdAt")
      val _cUpdatedAt = getColumnIndexOrThrow(_stmt, "updatedAt")
      buildList {
        // Each step that returns true is one row, and false ends the loop.
        while (_stmt.step()) {
          add(ChatSessionEntity(_stmt.getText(_cId), _stmt.getText(_cPackageName), _stmt.getText(_cTitle),
            _stmt.getText(_cModelId), _stmt.getLong(_cCreatedAt), _stmt.getLong(_cUpdatedAt)))
        }
      }
    }

  /**
   * Rewrites the title, model and timestamp of one session; an id that matches no row changes
   * nothing and does not throw.
   */
  public override fun updateSession(id: String, title: String, modelId: String, updatedAt: Long): Unit =
    execute("UPDATE `session` SET `title` = ?, `modelId` = ?, `updatedAt` = ? WHERE `id` = ?") {
      bindText(1, title)
      bindText(2, modelId)
      bindLong(3, updatedAt)
      bindText(4, id)
    }

  /**
   * This statement only touches the session table.
   */
  public override fun deleteSession(id: String): Unit =
    execute("DELETE FROM `session` WHERE `id` = ?") { bindText(1, id) }

  /**
   * Returns all messages of a chat in display order, using the shared message reader.
   */
  public override fun findMessages(chatId: String): List<ChatMessageEntity> =
    query("SELECT * FROM `message` WHERE `chatId` = ? ORDER BY `sort_index` ASC", { bindText(1, chatId) }, ::readMessages)

  /**
   * Keeps the newest limit groups. With groups 1 to 10 and limit 3, the subquery gives 10, so rows
   * with group_index above 7 (groups 8, 9 and 10) come back. IFNULL turns the MAX of an empty chat
   * into 0.
   */
  public override fun findRecentMessages(chatId: String, limit: Int): List<ChatMessageEntity> =
    query("SELECT * FROM `message` WHERE `chatId` = ? AND `group_index` > (SELECT IFNULL(MAX(`group_index`), 0) FROM `message` WHERE `chatId` = ?) - ? ORDER BY `sort_index` ASC", {
      // chatId is bound twice because the MAX subquery has its own placeholder.
      bindText(1, chatId)
      bindText(2, chatId)
      bindLong(3, limit.toLong())
    }, ::readMessages)

  /**
   * Loads the limit groups just below groupIndex. For example, groupIndex 8 with limit 3 selects 5
   * <= group_index < 8, so groups 5, 6 and 7.
   */
  public override fun findMessagesPaged(chatId: String, groupIndex: Int, limit: Int): List<ChatMessageEntity> =
    query("SELECT * FROM `message` WHERE `chatId` = ? AND `group_index` < ? AND `group_index` >= ? - ? ORDER BY `sort_index` ASC", {
      bindText(1, chatId)
      bindLong(2, groupIndex.toLong())
      bindLong(3, groupIndex.toLong())
      bindLong(4, limit.toLong())
    }, ::readMessages)

  /**
   * True when any message of the chat has a group below groupIndex, meaning an older page still
   * exists.
   */
  public override fun hasMoreMessages(chatId: String, groupIndex: Int): Boolean =
    query("SELECT EXISTS(SELECT 1 FROM `message` WHERE `chatId` = ? AND `group_index` < ?)", {
      bindText(1, chatId)
      bindLong(2, groupIndex.toLong())
    }) { _stmt -> _stmt.step() && _stmt.getBoolean(0) }

  /**
   * Returns null when the chat has no messages, because MAX then yields a NULL row.
   */
  public override fun getMaxSortIndex(chatId: String): Int? =
    query("SELECT MAX(`sort_index`) FROM `message` WHERE `chatId` = ?", { bindText(1, chatId) }, ::readNullableInt)

  public override fun getMaxGroupIndex(chatId: String): Int? =
    query("SELECT MAX(`group_index`) FROM `message` WHERE `chatId` = ?", { bindText(1, chatId) }, ::readNullableInt)

  /**
   * Returns the highest group among the messages that come before sortIndex, or null when no
   * message precedes it.
   */
  public override fun getMaxGroupIndexFrom(chatId: String, sortIndex: Int): Int? =
    query("SELECT MAX(`group_index`) FROM `message` WHERE `chatId` = ? AND `sort_index` < ?", {
      bindText(1, chatId)
      bindLong(2, sortIndex.toLong())
    }, ::readNullableInt)

  /**
   * Cuts the chat at sortIndex: the message at that index and every later one are deleted.
   */
  public override fun deleteMessagesFrom(chatId: String, sortIndex: Int): Unit =
    execute("DELETE FROM `message` WHERE `chatId` = ? AND `sort_index` >= ?") {
      bindText(1, chatId)
      bindLong(2, sortIndex.toLong())
    }

  /**
   * True only when the chat's message with the highest sort_index is an assistant message with
   * is_interrupted 0. In an empty chat the MAX is NULL, the equality never holds, and the result
   * is false.
   */
  public override fun hasAnalysisResult(chatId: String): Boolean =
    query("SELECT EXISTS(SELECT 1 FROM `message` WHERE `chatId` = ? AND `type` = 'assistant' AND `is_interrupted` = 0 AND `sort_index` = (SELECT MAX(`sort_index`) FROM `message` WHERE `chatId` = ?))", {
      bindText(1, chatId)
      bindText(2, chatId)
    }) { _stmt -> _stmt.step() && _stmt.getBoolean(0) }

  // Messages are deleted first, so nothing relies on the cascade here.
  public override fun deleteAll(): Unit = performBlocking(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM `message`").use { it.step() }
    _connection.prepare("DELETE FROM `session`").use { it.step() }
  }

  /**
   * This is the shared read path: a read-only connection with no transaction. The statement is
   * bound, passed open to read, and closed by use once read returns, so read must finish with it
   * before returning.
   */
  private fun <R> query(sql: String, bind: SQLiteStatement.() -> Unit, read: (SQLiteStatement) -> R): R =
    performBlocking(__db, true, false) { _connection ->
      _connection.prepare(sql).use { _stmt ->
        _stmt.bind()
        read(_stmt)
      }
    }

  /**
   * This is the shared write path for UPDATE and DELETE: one step runs the statement inside a
   * transaction, and the Boolean that step returns is not used.
   */
  private fun execute(sql: String, bind: SQLiteStatement.() -> Unit): Unit = performBlocking(__db, false, true) { _connection ->
    _connection.prepare(sql).use { _stmt ->
      _stmt.bind()
      _stmt.step()
    }
  }

  // MAX over no rows gives one row holding NULL.
  private fun readNullableInt(_stmt: SQLiteStatement): Int? =
    if (_stmt.step() && !_stmt.isNull(0)) _stmt.getInt(0) else null

  /**
   * Maps every remaining row to a ChatMessageEntity. _c[i] is the result position of COLUMNS[i],
   * so the arguments below must follow the order of COLUMNS exactly.
   */
  private fun readMessages(_stmt: SQLiteStatement): List<ChatMessageEntity> {
    // Because of getColumnIndexOrThrow, a table lacking any of these 29 columns fails here, before
    // the first row.
    val _c = IntArray(COLUMNS.size) { getColumnIndexOrThrow(_stmt, COLUMNS[it]) }
    return buildList {
      while (_stmt.step()) {
        add(ChatMessageEntity(
          messageId = _stmt.getText(_c[0]),
          chatId = _stmt.getText(_c[1]),
          type = _stmt.getText(_c[2]),
          sortIndex = _stmt.getInt(_c[3]),
          groupIndex = _stmt.getInt(_c[4]),
          content = _stmt.getText(_c[5]),
          thinkingDuration = _stmt.getLong(_c[6]),
          timestamp = _stmt.getLong(_c[7]),
          isEdited = _stmt.getBoolean(_c[8]),
          retryCount = _stmt.getInt(_c[9]),
          currentRetryIndex = _stmt.getInt(_c[10]),
          retryHistoryJson = _stmt.getText(_c[11]),
          toolCallId = _stmt.getText(_c[12]),
          toolName = _stmt.getText(_c[13]),
          toolStatus = _stmt.getText(_c[14]),
          argumentsSummary = _stmt.getText(_c[15]),
          resultSummary = _stmt.getText(_c[16]),
          toolsJson = _stmt.getText(_c[17]),
          isInterrupted = _stmt.getBoolean(_c[18]),
          usagePromptTokens = _stmt.getInt(_c[19]),
          usageCompletionTokens = _stmt.getInt(_c[20]),
          usageTotalTokens = _stmt.getInt(_c[21]),
          usageCacheHitTokens = _stmt.getInt(_c[22]),
          usageCacheMissTokens = _stmt.getInt(_c[23]),
          usageReasoningTokens = _stmt.getInt(_c[24]),
          generationDuration = _stmt.getLong(_c[25]),
          usageRound = _stmt.getInt(_c[26]),
          imagesJson = _stmt.getText(_c[27]),
          toolCallsJson = _stmt.getText(_c[28]),
        ))
      }
    }
  }

  /**
   * To add a message column, append its name to COLUMNS and read the next index of _c in
   * readMessages.
   */
  public companion object {
    /** The message columns in the order readMessages reads them. */
    private val COLUMNS = arrayOf("messageId", "chatId", "type", "sort_index", "group_index", "content",
      "thinking_duration", "timestamp", "is_edited", "retry_count", "current_retry_index", "retry_history_json",
      "tool_call_id", "tool_name", "tool_status", "arguments_summary", "result_summary", "tools_json",
      "is_interrupted", "usage_prompt_tokens", "usage_completion_tokens", "usage_total_tokens",
      "usage_cache_hit_tokens", "usage_cache_miss_tokens", "usage_reasoning_tokens", "generation_duration",
      "usage_round", "images_json", "tool_calls_json")

    /** No type converters: every column is TEXT or INTEGER. */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
