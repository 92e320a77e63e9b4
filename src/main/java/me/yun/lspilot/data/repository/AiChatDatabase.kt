/*
 * Room database of chat sessions and messages, opened as one shared instance per process through
 * getDatabase. Upgrades from version 10 or 11 run the two hand-written migrations in order to
 * reach the current schema. Any other version gap has no path, so the database is wiped and
 * rebuilt. The column, default and index definitions in these migrations must match what the
 * generated implementation validates on open.
 */
package me.yun.lspilot.data.repository

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import unnamed.ChatDao

/**
 * Room 数据库 — 存储聊天会话与消息。
 */
abstract class AiChatDatabase : RoomDatabase() {
    abstract fun chatDao(): ChatDao

    companion object {
        /** v10 → v11：为 message 表添加 usage 缓存命中、未命中与推理 token 列 */
        val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // DEFAULT 0 is required because the columns are NOT NULL and existing rows need a
                // value; the default also matches the expected schema.
                db.execSQL("ALTER TABLE `message` ADD COLUMN `usage_cache_hit_tokens` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `message` ADD COLUMN `usage_cache_miss_tokens` INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE `message` ADD COLUMN `usage_reasoning_tokens` INTEGER NOT NULL DEFAULT 0")
            }
        }

        /** v11 → v12：为 message 表添加 group_index 字段，迁移已有消息的 group_index */
        val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE `message` ADD COLUMN `group_index` INTEGER NOT NULL DEFAULT 0")
                // 为已有消息计算 group_index：对每条消息，统计同 chatId 下 sort_index <= 自己 且 type = USER 的消息数
                db.execSQL(
                    "UPDATE `message` SET `group_index` = (SELECT COUNT(*) FROM `message` AS m2 WHERE m2.`chatId` = `message`.`chatId` AND m2.`sort_index` <= `message`.`sort_index` AND m2.`type` = 'user')"
                )
                // 添加索引
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chatId_group_index` ON `message` (`chatId`, `group_index`)")
            }
        }

        @Volatile
        private var instance: AiChatDatabase? = null

        fun getDatabase(context: Context): AiChatDatabase {
            // Double-checked locking: the volatile read avoids the lock once the instance is set,
            // and the second check inside synchronized stops two threads from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    AiChatDatabase::class.java,
                    "chat.db",
                ).apply {
                    addMigrations(MIGRATION_10_11, MIGRATION_11_12)
                    // A start version with no registered migration path, such as 9, drops the
                    // tables and recreates them instead of throwing, so all chat history is lost.
                    fallbackToDestructiveMigration(true)
                    // Without this, Room throws if a query runs on the main thread.
                    allowMainThreadQueries()
                }.build().also { instance = it }
            }
        }
    }
}
