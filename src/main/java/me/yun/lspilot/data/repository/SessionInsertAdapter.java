package me.yun.lspilot.data.repository;

import unnamed.Session3;
import unnamed.SqliteStatement;
import unnamed.ValueWriter;

public final class SessionInsertAdapter extends ValueWriter {
    @Override // unnamed.ValueWriter
    public String getTypeName() {
        // OR REPLACE replaces a conflicting row instead of failing the insert.
        return "INSERT OR REPLACE INTO `session` (`id`,`packageName`,`title`,`modelId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
    }

    public void bindSession(SqliteStatement statement, Session3 entity) {
        // getClass() throws NullPointerException early if either argument is null.
        statement.getClass();
        entity.getClass();
        // Bind indexes are 1-based and follow the column order in the SQL above.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getPackageName());
        statement.bindString(3, entity.getTitle());
        statement.bindString(4, entity.getModelId());
        statement.bindLong(5, entity.getCreatedAt());
        statement.bindLong(6, entity.getUpdatedAt());
    }

    @Override // unnamed.ValueWriter
    public void encodeValue(SqliteStatement statement, Object value) {
        bindSession(statement, (Session3) value);
    }
}
