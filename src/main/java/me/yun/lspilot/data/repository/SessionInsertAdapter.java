package me.yun.lspilot.data.repository;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;
import unnamed.ChatSessionEntity;

public final class SessionInsertAdapter extends EntityInsertAdapter<ChatSessionEntity> {
    @Override // androidx.room.EntityInsertAdapter
    public String createQuery() {
        // OR REPLACE replaces a conflicting row instead of failing the insert.
        return "INSERT OR REPLACE INTO `session` (`id`,`packageName`,`title`,`modelId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
    }

    public void bindSession(SQLiteStatement statement, ChatSessionEntity entity) {
        // getClass() throws NullPointerException early if either argument is null.
        statement.getClass();
        entity.getClass();
        // Bind indexes are 1-based and follow the column order in the SQL above.
        statement.bindText(1, entity.getId());
        statement.bindText(2, entity.getPackageName());
        statement.bindText(3, entity.getTitle());
        statement.bindText(4, entity.getModelId());
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getUpdatedAt());
    }

    @Override // androidx.room.EntityInsertAdapter
    public void bind(SQLiteStatement statement, ChatSessionEntity value) {
        bindSession(statement, value);
    }
}
