/*
 * Maps DeviceConfig objects to rows of the SQLite table tb_app_task for DBFlow's ModelAdapter
 * machinery. The static Property objects name the ten columns. The bind methods copy model getters
 * into statement slots whose order must match the SQL strings returned at the end of the class,
 * and loadFields does the reverse from a cursor. Inserts leave id out so SQLite's AUTOINCREMENT
 * assigns it, and updateAutoIncrement then writes it back into the model. Update, delete and the
 * existence check all key on id. Several columns are fed by getters with different names, so the
 * put, bind and load methods must change together.
 */
package com.taltalia.ubell.publico.entity;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AppTaskAdapter extends ModelAdapter<DeviceConfig> {
  public static final Property<Integer> ID = new Property<Integer>(DeviceConfig.class, "id");

  public static final Property<Integer> TYPE = new Property<Integer>(DeviceConfig.class, "type");

  public static final Property<String> UID = new Property<String>(DeviceConfig.class, "uid");

  public static final Property<Integer> CHANNEL = new Property<Integer>(DeviceConfig.class, "channel");

  public static final Property<Integer> ARG1 = new Property<Integer>(DeviceConfig.class, "arg1");

  public static final Property<Integer> ARG2 = new Property<Integer>(DeviceConfig.class, "arg2");

  public static final Property<Integer> ARG3 = new Property<Integer>(DeviceConfig.class, "arg3");

  public static final Property<String> ARG4 = new Property<String>(DeviceConfig.class, "arg4");

  public static final Property<String> ARG5 = new Property<String>(DeviceConfig.class, "arg5");

  public static final Property<String> ARG6 = new Property<String>(DeviceConfig.class, "arg6");

  /**
   * Ordered as in the CREATE TABLE statement, with id first; getAllColumnProperties hands out this
   * same shared array rather than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, TYPE, UID, CHANNEL, ARG1,
      ARG2, ARG3, ARG4, ARG5, ARG6};

  public AppTaskAdapter(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DeviceConfig> getModelClass() {
    return DeviceConfig.class;
  }

  @Override
  public final String getTableName() {
    return "`" + "tb_app_task" + "`";
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded wraps a bare name in backticks, so "type" and "`type`" reach the same case;
    // any other name, including a column of another table, falls to the default and throws.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`id`": {
        return ID;
      }
      case "`type`": {
        return TYPE;
      }
      case "`uid`": {
        return UID;
      }
      case "`channel`": {
        return CHANNEL;
      }
      case "`arg1`": {
        return ARG1;
      }
      case "`arg2`": {
        return ARG2;
      }
      case "`arg3`": {
        return ARG3;
      }
      case "`arg4`": {
        return ARG4;
      }
      case "`arg5`": {
        return ARG5;
      }
      case "`arg6`": {
        return ARG6;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(DeviceConfig model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(DeviceConfig model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<DeviceConfig> createSingleModelSaver() {
    return new AutoIncrementModelSaver<DeviceConfig>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeviceConfig model) {
    putValues(values, model);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DeviceConfig model) {
    putValuesWithId(values, model);
  }

  /**
   * Columns are not filled by same-named getters: uid takes getName, channel takes getStatus, arg1
   * to arg3 take getMode, getLevel and getChannel, and arg4 to arg6 take getAddress, getPort and
   * getExtra. bindInsertArgs, bindUpdate and loadFields repeat this mapping.
   */
  private final void putValues(ContentValues values, DeviceConfig model) {
    values.put("`type`", model.getType());
    values.put("`uid`", model.getName());
    values.put("`channel`", model.getStatus());
    values.put("`arg1`", model.getMode());
    values.put("`arg2`", model.getLevel());
    values.put("`arg3`", model.getChannel());
    values.put("`arg4`", model.getAddress());
    values.put("`arg5`", model.getPort());
    values.put("`arg6`", model.getExtra());
  }

  private final void putValuesWithId(ContentValues values, DeviceConfig model) {
    values.put("`id`", model.getId());
    putValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DeviceConfig model) {
    bindInsert(statement, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceConfig model,
      int start) {
    bindInsertArgs(statement, model, start);
  }

  /**
   * start is the number of slots already used. With 0, the nine values fill slots 1 to 9 of
   * getInsertStatementQuery; with 1, as bindInsert passes after binding id, they fill slots 2 to
   * 10 of getCompiledStatementQuery.
   */
  private final void bindInsertArgs(DatabaseStatement statement, DeviceConfig model, int start) {
    statement.bindLong(start + 1, model.getType());
    // Text columns use bindStringOrNull, so a null getter result is stored as SQL NULL.
    statement.bindStringOrNull(start + 2, model.getName());
    statement.bindLong(start + 3, model.getStatus());
    statement.bindLong(start + 4, model.getMode());
    statement.bindLong(start + 5, model.getLevel());
    statement.bindLong(start + 6, model.getChannel());
    statement.bindStringOrNull(start + 7, model.getAddress());
    statement.bindStringOrNull(start + 8, model.getPort());
    statement.bindStringOrNull(start + 9, model.getExtra());
  }

  private final void bindInsert(DatabaseStatement statement, DeviceConfig model) {
    // Slot 1 is id; an unset id binds NULL, and SQLite then assigns a new key to the INTEGER
    // PRIMARY KEY column.
    statement.bindNumberOrNull(1, model.getId());
    bindInsertArgs(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceConfig model) {
    bindUpdate(statement, model);
  }

  private final void bindUpdate(DatabaseStatement statement, DeviceConfig model) {
    // Eleven slots: 1 to 10 follow the SET list, id included, and slot 11 is the WHERE key. Both
    // get the same id, so for id 7 the statement rewrites row 7 in place and keeps its key.
    statement.bindNumberOrNull(1, model.getId());
    statement.bindLong(2, model.getType());
    statement.bindStringOrNull(3, model.getName());
    statement.bindLong(4, model.getStatus());
    statement.bindLong(5, model.getMode());
    statement.bindLong(6, model.getLevel());
    statement.bindLong(7, model.getChannel());
    statement.bindStringOrNull(8, model.getAddress());
    statement.bindStringOrNull(9, model.getPort());
    statement.bindStringOrNull(10, model.getExtra());
    statement.bindNumberOrNull(11, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceConfig model) {
    bindDelete(statement, model);
  }

  private final void bindDelete(DatabaseStatement statement, DeviceConfig model) {
    // The only slot is the WHERE id of getDeleteStatementQuery.
    statement.bindNumberOrNull(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceConfig model) {
    loadFields(cursor, model);
  }

  private final void loadFields(FlowCursor cursor, DeviceConfig model) {
    // An explicit null default leaves id unset when the column is NULL, rather than 0; the other
    // columns fall back to the cursor's own defaults.
    model.setId(cursor.getIntOrDefault("id", null));
    model.setType(cursor.getIntOrDefault("type"));
    model.setName(cursor.getStringOrDefault("uid"));
    model.setStatus(cursor.getIntOrDefault("channel"));
    model.setMode(cursor.getIntOrDefault("arg1"));
    model.setLevel(cursor.getIntOrDefault("arg2"));
    model.setChannel(cursor.getIntOrDefault("arg3"));
    model.setAddress(cursor.getStringOrDefault("arg4"));
    model.setPort(cursor.getStringOrDefault("arg5"));
    model.setExtra(cursor.getStringOrDefault("arg6"));
  }

  @Override
  public final boolean exists(DeviceConfig model, DatabaseWrapper wrapper) {
    return checkExists(model, wrapper);
  }

  private final boolean checkExists(DeviceConfig model, DatabaseWrapper databaseWrapper) {
    // An id of zero or below returns false without touching the database; a null or positive id
    // runs a COUNT query on the id clause. For example, id 0 gives false at once, while id 12 asks
    // whether row 12 exists.
    return ((model.getId() != null && model.getId() > 0 || model.getId() == null) && SQLite.selectCountOf()
        .from(DeviceConfig.class).where(buildPrimaryClause(model)).hasData(databaseWrapper));
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceConfig model) {
    return buildPrimaryClause(model);
  }

  private final OperatorGroup buildPrimaryClause(DeviceConfig model) {
    // Built from id alone, so the existence check and getPrimaryConditionClause identify a row by
    // id only.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Column order here matches ALL_COLUMN_PROPERTIES; IF NOT EXISTS lets it run against a
    // database that already has the table.
    return "CREATE TABLE IF NOT EXISTS `tb_app_task`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` INTEGER, `uid` TEXT, `channel` INTEGER, `arg1` INTEGER, `arg2` INTEGER, `arg3` INTEGER, `arg4` TEXT, `arg5` TEXT, `arg6` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Nine placeholders and no id, matching bindInsertArgs called with start 0.
    return "INSERT INTO `tb_app_task`(`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Ten placeholders with id first, matching bindInsert.
    return "INSERT INTO `tb_app_task`(`id`,`type`,`uid`,`channel`,`arg1`,`arg2`,`arg3`,`arg4`,`arg5`,`arg6`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `tb_app_task` SET `id`=?,`type`=?,`uid`=?,`channel`=?,`arg1`=?,`arg2`=?,`arg3`=?,`arg4`=?,`arg5`=?,`arg6`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `tb_app_task` WHERE `id`=?";
  }

  @Override
  public final DeviceConfig newInstance() {
    // Blank instance that loadFromCursor then fills when rows are read.
    return new DeviceConfig();
  }
}
