/*
 * Implements the Room database declared by AiChatDatabase. It supplies the open delegate that
 * creates, drops and checks the session and message tables at schema version 12, the invalidation
 * tracker over those two tables, and the lazily built ChatDao. When Room opens the file it either
 * calls createAllTables for a new database or runs migrations. Then onValidateSchema compares the
 * live tables with the expected columns, foreign keys and indices. The DDL strings, these
 * expectations and the migrations in AiChatDatabase must all describe the same schema, or opening
 * fails.
 */
package me.yun.lspilot.data.repository

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import unnamed.ChatDao
import kotlin.reflect.KClass

public class AiChatDatabase_Impl : AiChatDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so only one ChatDaoImpl is built per database object,
   * even with concurrent first calls.
   */
  private val chatDaoHolder: Lazy<ChatDao> = lazy {
    ChatDaoImpl(this@AiChatDatabase_Impl)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 12 must equal the version that MIGRATION_11_12 ends at. The first hash is the value
    // stored in room_master_table by createAllTables, and Room compares it with the stored row to
    // detect a schema mismatch.
    val _openDelegate = object : RoomOpenDelegate(12, "9d8d0de90be6f0079844792d60aecfac", "788bf5768cf26a4d4acd2813a1796190") {
      public override fun createAllTables(db: SQLiteConnection) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` TEXT NOT NULL, `packageName` TEXT NOT NULL, `title` TEXT NOT NULL, `modelId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Deleting a session row removes its messages through ON DELETE CASCADE, but only while
        // foreign keys are enabled on the connection, which onOpen does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`messageId` TEXT NOT NULL, `chatId` TEXT NOT NULL, `type` TEXT NOT NULL, `sort_index` INTEGER NOT NULL, `group_index` INTEGER NOT NULL DEFAULT 0, `content` TEXT NOT NULL, `thinking_duration` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL DEFAULT 0, `is_edited` INTEGER NOT NULL DEFAULT 0, `retry_count` INTEGER NOT NULL DEFAULT 0, `current_retry_index` INTEGER NOT NULL DEFAULT 0, `retry_history_json` TEXT NOT NULL DEFAULT '[]', `tool_call_id` TEXT NOT NULL DEFAULT '', `tool_name` TEXT NOT NULL DEFAULT '', `tool_status` TEXT NOT NULL DEFAULT 'running', `arguments_summary` TEXT NOT NULL DEFAULT '', `result_summary` TEXT NOT NULL DEFAULT '', `tools_json` TEXT NOT NULL DEFAULT '[]', `is_interrupted` INTEGER NOT NULL DEFAULT 0, `usage_prompt_tokens` INTEGER NOT NULL DEFAULT 0, `usage_completion_tokens` INTEGER NOT NULL DEFAULT 0, `usage_total_tokens` INTEGER NOT NULL DEFAULT 0, `usage_cache_hit_tokens` INTEGER NOT NULL DEFAULT 0, `usage_cache_miss_tokens` INTEGER NOT NULL DEFAULT 0, `usage_reasoning_tokens` INTEGER NOT NULL DEFAULT 0, `generation_duration` INTEGER NOT NULL DEFAULT 0, `usage_round` INTEGER NOT NULL DEFAULT 0, `images_json` TEXT NOT NULL DEFAULT '', `tool_calls_json` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`messageId`), FOREIGN KEY(`chatId`) REFERENCES `session`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chatId` ON `message` (`chatId`)")
        // Unique per chat, so two messages of the same chatId can never share a sort_index; an
        // insert that repeats one breaks the constraint.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_chatId_sort_index` ON `message` (`chatId`, `sort_index`)")
        // Same definition as the index created in MIGRATION_11_12, so fresh and migrated databases
        // end up identical.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chatId_group_index` ON `message` (`chatId`, `group_index`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Room keeps a single metadata row with the fixed id 42. INSERT OR REPLACE keeps it at one
        // row when this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d8d0de90be6f0079844792d60aecfac')")
      }

      public override fun dropAllTables(db: SQLiteConnection) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `session`")
        db.execSQL("DROP TABLE IF EXISTS `message`")
      }

      public override fun onCreate(db: SQLiteConnection) {
      }

      public override fun onOpen(db: SQLiteConnection) {
        db.execSQL("PRAGMA foreign_keys = ON")
        // Starts change tracking on this connection so observers of session and message are
        // notified after writes.
        this@AiChatDatabase_Impl.internalInitInvalidationTracker(db)
      }

      public override fun onPreMigrate(db: SQLiteConnection) {
      }

      public override fun onPostMigrate(db: SQLiteConnection) {
        // Removes any FTS sync triggers after migrating. Neither table here is an FTS table.
        dropFtsSyncTriggers(db)
      }

      // Builds the expected TableInfo for each table, reads the live one with read, and returns a
      // failed result with both descriptions at the first table that differs; session is checked
      // before message.
      public override fun onValidateSchema(db: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSession: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Arguments are name, SQL type, NOT NULL, position in the primary key (1 is the first key
        // column, 0 means not part of it), default value text, and origin.
        _columnsSession.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("packageName", TableInfo.Column("packageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("modelId", TableInfo.Column("modelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSession.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSession: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSession: TableInfo = TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession)
        val _existingSession: TableInfo = read(db, "session")
        // A difference in any column, foreign key or index of session stops validation here, and
        // message is never checked.
        if (!_infoSession.equals(_existingSession)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |session(me.yun.lspilot.data.model.ChatSessionEntity).
              | Expected:
              |""".trimMargin() + _infoSession + """
              |
              | Found:
              |""".trimMargin() + _existingSession)
        }
        val _columnsMessage: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsMessage.put("messageId", TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("chatId", TableInfo.Column("chatId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("sort_index", TableInfo.Column("sort_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Defaults are compared as SQL text, so "0" here must match DEFAULT 0 in both the create
        // statement and MIGRATION_11_12. Adding the column without a default would leave null in
        // the live table and fail validation.
        _columnsMessage.put("group_index", TableInfo.Column("group_index", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("content", TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("thinking_duration", TableInfo.Column("thinking_duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("is_edited", TableInfo.Column("is_edited", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("retry_count", TableInfo.Column("retry_count", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("current_retry_index", TableInfo.Column("current_retry_index", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // Text defaults keep their SQL quotes, so '[]' must be written with quotes to match
        // DEFAULT '[]' in the DDL.
        _columnsMessage.put("retry_history_json", TableInfo.Column("retry_history_json", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("tool_call_id", TableInfo.Column("tool_call_id", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("tool_name", TableInfo.Column("tool_name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("tool_status", TableInfo.Column("tool_status", "TEXT", true, 0, "'running'", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("arguments_summary", TableInfo.Column("arguments_summary", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("result_summary", TableInfo.Column("result_summary", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("tools_json", TableInfo.Column("tools_json", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("is_interrupted", TableInfo.Column("is_interrupted", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("usage_prompt_tokens", TableInfo.Column("usage_prompt_tokens", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("usage_completion_tokens", TableInfo.Column("usage_completion_tokens", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("usage_total_tokens", TableInfo.Column("usage_total_tokens", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("usage_cache_hit_tokens", TableInfo.Column("usage_cache_hit_tokens", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("usage_cache_miss_tokens", TableInfo.Column("usage_cache_miss_tokens", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("usage_reasoning_tokens", TableInfo.Column("usage_reasoning_tokens", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("generation_duration", TableInfo.Column("generation_duration", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("usage_round", TableInfo.Column("usage_round", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("images_json", TableInfo.Column("images_json", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("tool_calls_json", TableInfo.Column("tool_calls_json", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are referenced table, ON DELETE action, ON UPDATE action, local columns and
        // referenced columns, matching the FOREIGN KEY clause of the create statement.
        _foreignKeysMessage.add(TableInfo.ForeignKey("session", "CASCADE", "NO ACTION", listOf("chatId"), listOf("id")))
        val _indicesMessage: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMessage.add(TableInfo.Index("index_message_chatId", false, listOf("chatId"), listOf("ASC")))
        // The true flag marks the index as unique, matching CREATE UNIQUE INDEX above.
        _indicesMessage.add(TableInfo.Index("index_message_chatId_sort_index", true, listOf("chatId", "sort_index"), listOf("ASC", "ASC")))
        _indicesMessage.add(TableInfo.Index("index_message_chatId_group_index", false, listOf("chatId", "group_index"), listOf("ASC", "ASC")))
        val _infoMessage: TableInfo = TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage)
        val _existingMessage: TableInfo = read(db, "message")
        if (!_infoMessage.equals(_existingMessage)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |message(me.yun.lspilot.data.model.ChatMessageEntity).
              | Expected:
              |""".trimMargin() + _infoMessage + """
              |
              | Found:
              |""".trimMargin() + _existingMessage)
        }
        // Both tables matched, so Room goes on to open the database.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because there are no FTS shadow tables or views to map onto base tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // Only session and message are observed; writes to any other table do not trigger
    // invalidation.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "session", "message")
  }

  public override fun clearAllTables() {
    // Empties both entity tables and keeps their schema.
    super.performClear(false, "session", "message")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The converters that ChatDaoImpl reports are registered under ChatDao, so Room can check that
    // they were supplied when the database was built.
    _typeConvertersMap.put(ChatDao::class, ChatDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    // No auto-migration specs exist; every version step comes from the migrations added in
    // getDatabase.
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same ChatDaoImpl, built on first access by chatDaoHolder.
   */
  public override fun chatDao(): ChatDao = chatDaoHolder.value
}
