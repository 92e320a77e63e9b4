package me.yun.lspilot.data.repository;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import unnamed.ChatMessageEntity;

public final class MessageInsertAdapter extends EntityInsertAdapter<ChatMessageEntity> {
    @Override // androidx.room.EntityInsertAdapter
    public String createQuery() {
        // There are 29 columns and 29 placeholders. Adding or reordering a column means changing
        // this list, the placeholders and the bind indexes together.
        return "INSERT OR REPLACE INTO `message` (`messageId`,`chatId`,`type`,`sort_index`,`group_index`,`content`,`thinking_duration`,`timestamp`,`is_edited`,`retry_count`,`current_retry_index`,`retry_history_json`,`tool_call_id`,`tool_name`,`tool_status`,`arguments_summary`,`result_summary`,`tools_json`,`is_interrupted`,`usage_prompt_tokens`,`usage_completion_tokens`,`usage_total_tokens`,`usage_cache_hit_tokens`,`usage_cache_miss_tokens`,`usage_reasoning_tokens`,`generation_duration`,`usage_round`,`images_json`,`tool_calls_json`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public void bindMessage(SQLiteStatement statement, ChatMessageEntity entity) {
        // getClass() throws NullPointerException before any value is bound if either argument is
        // null.
        statement.getClass();
        entity.getClass();
        // Each index must match the position of its column in the INSERT above; a shifted index
        // stores values silently under the wrong column.
        statement.bindText(1, entity.getMessageId());
        statement.bindText(2, entity.getChatId());
        statement.bindText(3, entity.getType());
        statement.bindLong(4, entity.getSortIndex());
        statement.bindLong(5, entity.getGroupIndex());
        statement.bindText(6, entity.getContent());
        statement.bindLong(7, entity.getThinkingDuration());
        statement.bindLong(8, entity.getTimestamp());
        // Booleans are stored as 1 or 0 because SQLite has no boolean type.
        statement.bindLong(9, entity.isEdited() ? 1L : 0L);
        statement.bindLong(10, entity.getRetryCount());
        statement.bindLong(11, entity.getCurrentRetryIndex());
        statement.bindText(12, entity.getRetryHistoryJson());
        statement.bindText(13, entity.getToolCallId());
        statement.bindText(14, entity.getToolName());
        statement.bindText(15, entity.getToolStatus());
        statement.bindText(16, entity.getArgumentsSummary());
        statement.bindText(17, entity.getResultSummary());
        statement.bindText(18, entity.getToolsJson());
        // The interrupted flag follows the same 1 or 0 encoding as is_edited.
        statement.bindLong(19, entity.isInterrupted() ? 1L : 0L);
        // Token counts and durations are bound as longs, one per usage column, in the order listed
        // above.
        statement.bindLong(20, entity.getUsagePromptTokens());
        statement.bindLong(21, entity.getUsageCompletionTokens());
        statement.bindLong(22, entity.getUsageTotalTokens());
        statement.bindLong(23, entity.getUsageCacheHitTokens());
        statement.bindLong(24, entity.getUsageCacheMissTokens());
        statement.bindLong(25, entity.getUsageReasoningTokens());
        statement.bindLong(26, entity.getGenerationDuration());
        statement.bindLong(27, entity.getUsageRound());
        statement.bindText(28, entity.getImagesJson());
        statement.bindText(29, entity.getToolCallsJson());
    }

    @Override // androidx.room.EntityInsertAdapter
    public void bind(SQLiteStatement statement, ChatMessageEntity value) {
        bindMessage(statement, value);
    }
}
