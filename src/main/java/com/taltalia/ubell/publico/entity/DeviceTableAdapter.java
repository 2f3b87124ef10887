/*
 * Maps Device objects to and from the SQLite table `tb_device` for the DBFlow ORM, with cid as the
 * only primary key column. The static Property constants name the 18 columns. The same column
 * order appears in allColumnProperties, the CREATE and INSERT strings, bindToContentValues,
 * bindToStatementAt and loadFromCursor, and placeholder positions depend on it. The Object-typed
 * overrides cast to Device and delegate to the typed methods, so a non-Device argument throws
 * ClassCastException. Insert, update and delete each pair a SQL string returned here with a binder
 * that fills its placeholders by position.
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

public final class DeviceTableAdapter extends ModelAdapter {

    /**
     * Each Property ties a column name to Device.class. Being static, one set is shared by every
     * adapter instance.
     */
    public static final Property<String> deviceName = new Property<>(Device.class, "deviceName");

    public static final Property<String> username = new Property<>(Device.class, "username");

    public static final Property<String> password = new Property<>(Device.class, "password");

    public static final Property<String> passwordExpired = new Property<>(Device.class, "passwordExpired");

    public static final Property<String> cid = new Property<>(Device.class, "cid");

    public static final Property<String> authCode = new Property<>(Device.class, "authCode");

    public static final Property<String> defaultOutAuthcode = new Property<>(Device.class, "defaultOutAuthcode");

    public static final Property<String> dataEncodeKey = new Property<>(Device.class, "dataEncodeKey");

    public static final Property<String> transparentBasedata = new Property<>(Device.class, "transparentBasedata");

    /**
     * Integer columns are stored as SQLite INTEGER and bound with bindLong, so the int values
     * widen without loss.
     */
    public static final Property<Integer> lockNum = new Property<>(Device.class, "lockNum");

    public static final Property<Integer> talkMode = new Property<>(Device.class, "talkMode");

    public static final Property<Integer> currentChannel = new Property<>(Device.class, "currentChannel");

    public static final Property<Integer> deviceModel = new Property<>(Device.class, "deviceModel");

    /**
     * alarmState and deviceSwitchState are Long properties, and they are read back with
     * getLongOrDefault.
     */
    public static final Property<Long> alarmState = new Property<>(Device.class, "alarmState");

    public static final Property<String> channelsInfo = new Property<>(Device.class, "channelsInfo");

    public static final Property<Long> deviceSwitchState = new Property<>(Device.class, "deviceSwitchState");

    public static final Property<String> screenInfo = new Property<>(Device.class, "screenInfo");

    /**
     * This is the only numeric column bound with bindNumberOrNull and read with an explicit null
     * default, so it can round-trip a missing value as SQL NULL.
     */
    public static final Property<Long> devicePropertyStatus = new Property<>(Device.class, "devicePropertyStatus");

    /**
     * The order here matches the positional order used by the insert binder and the table
     * definition, so a new column must be added at the same position everywhere.
     */
    public static final IProperty[] allColumnProperties = {
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.deviceName,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.username,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.password,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.passwordExpired,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.cid,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.authCode,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.defaultOutAuthcode,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.dataEncodeKey,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.transparentBasedata,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.lockNum,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.talkMode,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.currentChannel,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.deviceModel,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.alarmState,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.channelsInfo,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.deviceSwitchState,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.screenInfo,
            com.taltalia.ubell.publico.entity.DeviceTableAdapter.devicePropertyStatus};

    /**
     * The database definition is handed straight to ModelAdapter, which ties this adapter to that
     * database.
     */
    public DeviceTableAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<Device> getModelClass() {
        return Device.class;
    }

    @Override
    public final Property getProperty(String str) {
        // Quoting first lets a bare name and a backticked name reach the same case. For example,
        // "cid" becomes "`cid`" and returns the cid property.
        str = QueryBuilder.quoteIfNeeded(str);
        switch (str) {
            case "`deviceName`": {
                return deviceName;
            }
            case "`username`": {
                return username;
            }
            case "`password`": {
                return password;
            }
            case "`passwordExpired`": {
                return passwordExpired;
            }
            case "`cid`": {
                return cid;
            }
            case "`authCode`": {
                return authCode;
            }
            case "`defaultOutAuthcode`": {
                return defaultOutAuthcode;
            }
            case "`dataEncodeKey`": {
                return dataEncodeKey;
            }
            case "`transparentBasedata`": {
                return transparentBasedata;
            }
            case "`lockNum`": {
                return lockNum;
            }
            case "`talkMode`": {
                return talkMode;
            }
            case "`currentChannel`": {
                return currentChannel;
            }
            case "`deviceModel`": {
                return deviceModel;
            }
            case "`alarmState`": {
                return alarmState;
            }
            case "`channelsInfo`": {
                return channelsInfo;
            }
            case "`deviceSwitchState`": {
                return deviceSwitchState;
            }
            case "`screenInfo`": {
                return screenInfo;
            }
            case "`devicePropertyStatus`": {
                return devicePropertyStatus;
            }
            // Any name that is not one of the 18 columns of this table ends up here, including
            // columns of other tables.
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return allColumnProperties;
    }

    @Override
    public Object newInstance() {
        // Returns a fresh Device with no fields set. loadFromCursor fills such an object from a
        // row.
        return createModel();
    }

    public final Device createModel() {
        return new Device();
    }

    /**
     * Keys are backticked to match the table definition. All 18 columns are written, cid included.
     */
    public final void bindToContentValues(ContentValues contentValues, Device device) {
        contentValues.put("`deviceName`", device.getDeviceName());
        contentValues.put("`username`", device.getUsername());
        contentValues.put("`password`", device.getPassword());
        contentValues.put("`passwordExpired`", device.getPasswordExpired());
        contentValues.put("`cid`", device.getCid());
        contentValues.put("`authCode`", device.getAuthCode());
        contentValues.put("`defaultOutAuthcode`", device.getDefaultOutAuthcode());
        contentValues.put("`dataEncodeKey`", device.getDataEncodeKey());
        contentValues.put("`transparentBasedata`", device.getTransparentBasedata());
        contentValues.put("`lockNum`", device.getLockNum());
        contentValues.put("`talkMode`", device.getTalkMode());
        contentValues.put("`currentChannel`", device.getCurrentChannel());
        contentValues.put("`deviceModel`", device.getDeviceModel());
        contentValues.put("`alarmState`", device.getAlarmState());
        contentValues.put("`channelsInfo`", device.getChannelsInfo());
        contentValues.put("`deviceSwitchState`", device.getDeviceSwitchState());
        contentValues.put("`screenInfo`", device.getScreenInfo());
        contentValues.put("`devicePropertyStatus`", device.getDevicePropertyStatus());
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object object) {
        bindToContentValues(contentValues, (Device) object);
    }

    /**
     * Placeholder indexes are 1-based and n is the offset before the first column. With n = 0,
     * deviceName binds at 1 and devicePropertyStatus at 18, matching the 18 placeholders of the
     * INSERT string. With n = 18, deviceName binds at 19.
     */
    public final void bindToStatementAt(DatabaseStatement databaseStatement, Device device, int n) {
        databaseStatement.bindStringOrNull(n + 1, device.getDeviceName());
        databaseStatement.bindStringOrNull(n + 2, device.getUsername());
        databaseStatement.bindStringOrNull(n + 3, device.getPassword());
        databaseStatement.bindStringOrNull(n + 4, device.getPasswordExpired());
        databaseStatement.bindStringOrNull(n + 5, device.getCid());
        databaseStatement.bindStringOrNull(n + 6, device.getAuthCode());
        databaseStatement.bindStringOrNull(n + 7, device.getDefaultOutAuthcode());
        databaseStatement.bindStringOrNull(n + 8, device.getDataEncodeKey());
        databaseStatement.bindStringOrNull(n + 9, device.getTransparentBasedata());
        databaseStatement.bindLong(n + 10, device.getLockNum());
        databaseStatement.bindLong(n + 11, device.getTalkMode());
        databaseStatement.bindLong(n + 12, device.getCurrentChannel());
        databaseStatement.bindLong(n + 13, device.getDeviceModel());
        databaseStatement.bindLong(n + 14, device.getAlarmState());
        databaseStatement.bindStringOrNull(n + 15, device.getChannelsInfo());
        databaseStatement.bindLong(n + 16, device.getDeviceSwitchState());
        databaseStatement.bindStringOrNull(n + 17, device.getScreenInfo());
        // A null devicePropertyStatus binds SQL NULL here instead of a number.
        databaseStatement.bindNumberOrNull(n + 18, device.getDevicePropertyStatus());
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement databaseStatement, Object object, int n) {
        this.bindToStatementAt(databaseStatement, (Device) object, n);
    }

    /**
     * Fills the UPDATE string. Positions 1 to 18 supply the SET values in column order, and
     * position 19 supplies the WHERE key.
     */
    public final void bindToStatement(DatabaseStatement databaseStatement, Device device) {
        databaseStatement.bindStringOrNull(1, device.getDeviceName());
        databaseStatement.bindStringOrNull(2, device.getUsername());
        databaseStatement.bindStringOrNull(3, device.getPassword());
        databaseStatement.bindStringOrNull(4, device.getPasswordExpired());
        databaseStatement.bindStringOrNull(5, device.getCid());
        databaseStatement.bindStringOrNull(6, device.getAuthCode());
        databaseStatement.bindStringOrNull(7, device.getDefaultOutAuthcode());
        databaseStatement.bindStringOrNull(8, device.getDataEncodeKey());
        databaseStatement.bindStringOrNull(9, device.getTransparentBasedata());
        databaseStatement.bindLong(10, device.getLockNum());
        databaseStatement.bindLong(11, device.getTalkMode());
        databaseStatement.bindLong(12, device.getCurrentChannel());
        databaseStatement.bindLong(13, device.getDeviceModel());
        databaseStatement.bindLong(14, device.getAlarmState());
        databaseStatement.bindStringOrNull(15, device.getChannelsInfo());
        databaseStatement.bindLong(16, device.getDeviceSwitchState());
        databaseStatement.bindStringOrNull(17, device.getScreenInfo());
        databaseStatement.bindNumberOrNull(18, device.getDevicePropertyStatus());
        // cid is bound twice, at 5 for SET and at 19 for WHERE, both from the object's current
        // cid. If the cid on an object is changed, the update therefore targets a row with the new
        // cid rather than renaming the old row.
        databaseStatement.bindStringOrNull(19, device.getCid());
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement databaseStatement, Object object) {
        this.bindToStatement(databaseStatement, (Device) object);
    }

    /**
     * Binds only the key for DELETE ... WHERE `cid`=?. A null cid binds NULL, and `cid`=NULL
     * matches no row in SQL, so nothing is deleted.
     */
    public final void bindIdToDeleteStatement(DatabaseStatement databaseStatement, Device device) {
        databaseStatement.bindStringOrNull(1, device.getCid());
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement databaseStatement, Object object) {
        this.bindIdToDeleteStatement(databaseStatement, (Device) object);
    }

    /**
     * Columns are read by name, not by position, so the order of columns in the cursor does not
     * matter. The OrDefault readers substitute a default when a column is absent or NULL.
     */
    public final void loadFromCursor(FlowCursor flowCursor, Device device) {
        device.setDeviceName(flowCursor.getStringOrDefault("deviceName"));
        device.setUsername(flowCursor.getStringOrDefault("username"));
        device.setPassword(flowCursor.getStringOrDefault("password"));
        device.setPasswordExpired(flowCursor.getStringOrDefault("passwordExpired"));
        device.setCid(flowCursor.getStringOrDefault("cid"));
        device.setAuthCode(flowCursor.getStringOrDefault("authCode"));
        device.setDefaultOutAuthcode(flowCursor.getStringOrDefault("defaultOutAuthcode"));
        device.setDataEncodeKey(flowCursor.getStringOrDefault("dataEncodeKey"));
        device.setTransparentBasedata(flowCursor.getStringOrDefault("transparentBasedata"));
        device.setLockNum(flowCursor.getIntOrDefault("lockNum"));
        device.setTalkMode(flowCursor.getIntOrDefault("talkMode"));
        device.setCurrentChannel(flowCursor.getIntOrDefault("currentChannel"));
        device.setDeviceModel(flowCursor.getIntOrDefault("deviceModel"));
        device.setAlarmState(flowCursor.getLongOrDefault("alarmState"));
        device.setChannelsInfo(flowCursor.getStringOrDefault("channelsInfo"));
        device.setDeviceSwitchState(flowCursor.getLongOrDefault("deviceSwitchState"));
        device.setScreenInfo(flowCursor.getStringOrDefault("screenInfo"));
        // The explicit null default keeps this field null for a missing or NULL value, instead of
        // taking a numeric default like alarmState.
        device.setDevicePropertyStatus(flowCursor.getLongOrDefault("devicePropertyStatus", null));
    }

    @Override
    public void loadFromCursor(FlowCursor flowCursor, Object object) {
        this.loadFromCursor(flowCursor, (Device) object);
    }

    /**
     * Runs a SELECT COUNT over `tb_device` with the cid condition, reporting whether a row with
     * this device's cid is present.
     */
    public final boolean existsInDatabase(Device device, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf().from(Device.class).where(this.buildPrimaryCondition(device)).hasData(databaseWrapper);
    }

    /**
     * Builds a single equality on cid, the table's only key column. Both the existence check and
     * getPrimaryConditionClause use it.
     */
    public final OperatorGroup buildPrimaryCondition(Device device) {
        OperatorGroup operatorGroup = OperatorGroup.clause();
        operatorGroup.and(cid.eq(device.getCid()));
        return operatorGroup;
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(Object object) {
        return this.buildPrimaryCondition((Device) object);
    }

    @Override
    public final String getTableName() {
        // Backticked, and identical to the name used in every SQL string below.
        return "`tb_device`";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes running this again harmless. PRIMARY KEY(`cid`) makes a second row
        // with the same cid violate the constraint.
        return "CREATE TABLE IF NOT EXISTS `tb_device`(`deviceName` TEXT, `username` TEXT, `password` TEXT, `passwordExpired` TEXT, `cid` TEXT, `authCode` TEXT, `defaultOutAuthcode` TEXT, `dataEncodeKey` TEXT, `transparentBasedata` TEXT, `lockNum` INTEGER, `talkMode` INTEGER, `currentChannel` INTEGER, `deviceModel` INTEGER, `alarmState` INTEGER, `channelsInfo` TEXT, `deviceSwitchState` INTEGER, `screenInfo` TEXT, `devicePropertyStatus` INTEGER, PRIMARY KEY(`cid`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Has 18 placeholders, filled in column order by bindToStatementAt. There is no conflict
        // clause, so inserting a cid that already exists fails under SQLite's default conflict
        // handling.
        return "INSERT INTO `tb_device`(`deviceName`,`username`,`password`,`passwordExpired`,`cid`,`authCode`,`defaultOutAuthcode`,`dataEncodeKey`,`transparentBasedata`,`lockNum`,`talkMode`,`currentChannel`,`deviceModel`,`alarmState`,`channelsInfo`,`deviceSwitchState`,`screenInfo`,`devicePropertyStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Has 19 placeholders: 18 for SET plus the WHERE cid filled at position 19 by
        // bindToStatement.
        return "UPDATE `tb_device` SET `deviceName`=?,`username`=?,`password`=?,`passwordExpired`=?,`cid`=?,`authCode`=?,`defaultOutAuthcode`=?,`dataEncodeKey`=?,`transparentBasedata`=?,`lockNum`=?,`talkMode`=?,`currentChannel`=?,`deviceModel`=?,`alarmState`=?,`channelsInfo`=?,`deviceSwitchState`=?,`screenInfo`=?,`devicePropertyStatus`=? WHERE `cid`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // Its single placeholder is filled by bindIdToDeleteStatement.
        return "DELETE FROM `tb_device` WHERE `cid`=?";
    }

    @Override
    public boolean exists(Object object, DatabaseWrapper databaseWrapper) {
        // The cast means a non-Device argument throws ClassCastException before any query runs.
        return this.existsInDatabase((Device) object, databaseWrapper);
    }
}
