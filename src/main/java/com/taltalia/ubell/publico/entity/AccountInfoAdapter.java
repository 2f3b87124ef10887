/*
 * Maps AccountInfo to the tb_app_info table for DBFlow. It names the table and columns, supplies
 * the create, insert, update and delete SQL, binds model fields into statements or ContentValues,
 * and reads rows back from cursors. The id column is the primary key, and every update, delete and
 * existence check matches on it. The column order id, username, password, accountId must stay the
 * same across the SQL strings, ALL_COLUMN_PROPERTIES and the bind methods, since parameters are
 * bound by position.
 */
package com.taltalia.ubell.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AccountInfoAdapter extends ModelAdapter<AccountInfo> {
    /**
     * Typed column references, used when building queries and the primary key clause.
     */
    public static final Property<Long> ID = new Property<>(AccountInfo.class, "id");

    public static final Property<String> USERNAME = new Property<>(AccountInfo.class, "username");

    public static final Property<String> PASSWORD = new Property<>(AccountInfo.class, "password");

    public static final Property<String> ACCOUNT_ID = new Property<>(AccountInfo.class, "accountId");

    /**
     * Listed in the same order as the table columns.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID,USERNAME,PASSWORD,ACCOUNT_ID};

    public AccountInfoAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AccountInfo> getModelClass() {
        return AccountInfo.class;
    }

    @Override
    public final String getTableName() {
        return "`tb_app_info`";
    }

    @Override
    public final Property getProperty(String columnName) {
        // Names are backquoted first, so both username and `username` resolve. An unknown column
        // throws rather than returning null.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return ID;
            }
            case "`username`": {
                return USERNAME;
            }
            case "`password`": {
                return PASSWORD;
            }
            case "`accountId`": {
                return ACCOUNT_ID;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final AccountInfo newInstance() {
        return new AccountInfo();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * start shifts every parameter index, so the same binding can fill parameters that begin later
     * in a statement.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, AccountInfo model,
                                            int start) {
        bindInsertStatement(databaseStatement, model, start);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, AccountInfo model) {
        putValues(contentValues, model);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, AccountInfo model) {
        bindUpdateStatement(databaseStatement, model);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, AccountInfo model) {
        bindDeleteStatement(databaseStatement, model);
    }

    @Override
    public final boolean exists(AccountInfo model, DatabaseWrapper databaseWrapper) {
        return existsRecord(model, databaseWrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AccountInfo model) {
        readFields(cursor, model);
    }

    @Override
    public final String getCreationQuery() {
        // id is the INTEGER primary key, and the other three columns are nullable TEXT.
        return "CREATE TABLE IF NOT EXISTS `tb_app_info`(`id` INTEGER, `username` TEXT, `password` TEXT, `accountId` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `tb_app_info`(`id`,`username`,`password`,`accountId`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // id appears in both SET and WHERE, so the update binds five parameters.
        return "UPDATE `tb_app_info` SET `id`=?,`username`=?,`password`=?,`accountId`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `tb_app_info` WHERE `id`=?";
    }

    public final void putValues(ContentValues values, AccountInfo model) {
        values.put("`id`", model.getId());
        values.put("`username`", model.getUsername());
        values.put("`password`", model.getPassword());
        values.put("`accountId`", model.getAccountId());
    }

    public final void bindInsertStatement(DatabaseStatement statement, AccountInfo model, int start) {
        // With start 0, id goes to parameter 1 and accountId to parameter 4, matching the INSERT
        // column list.
        statement.bindNumberOrNull(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getUsername());
        statement.bindStringOrNull(3 + start, model.getPassword());
        statement.bindStringOrNull(4 + start, model.getAccountId());
    }

    public final void bindUpdateStatement(DatabaseStatement statement, AccountInfo model) {
        statement.bindNumberOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getUsername());
        statement.bindStringOrNull(3, model.getPassword());
        statement.bindStringOrNull(4, model.getAccountId());
        // The same id as parameter 1 fills the WHERE clause, so the SET value for id always equals
        // the id it matches.
        statement.bindNumberOrNull(5, model.getId());
    }

    public final void bindDeleteStatement(DatabaseStatement statement, AccountInfo model) {
        statement.bindNumberOrNull(1, model.getId());
    }

    public final void readFields(FlowCursor cursor, AccountInfo model) {
        // A null id column is read as null rather than 0, which keeps the Long id nullable.
        model.setId(cursor.getLongOrDefault("id", null));
        model.setUsername(cursor.getStringOrDefault("username"));
        model.setPassword(cursor.getStringOrDefault("password"));
        model.setAccountId(cursor.getStringOrDefault("accountId"));
    }

    public final boolean existsRecord(AccountInfo model, DatabaseWrapper wrapper) {
        // Counts rows with this model's id, and hasData is true when at least one exists.
        return SQLite.selectCountOf().from(AccountInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AccountInfo model) {
        // Row identity uses only the id column.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.getId()));
        return clause;
    }
}
