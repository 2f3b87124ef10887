/*
 * Static access layer over the DBFlow local cache. Device rows are read in full or by cid and
 * cleared wholesale, while DeviceConfig rows are selected by type and deleted by id. The nested
 * AlterTableMigration subclasses add columns to the Device table for schema upgrades. Their column
 * names come from the generated DeviceTableAdapter properties, so they stay in step with the model
 * fields.
 */
package com.taltalia.ubell.publico.db;

import com.taltalia.ubell.publico.entity.AppTaskAdapter;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceConfig;
import com.taltalia.ubell.publico.entity.DeviceTableAdapter;
import com.taltalia.util.Logger;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

import java.util.List;

public class CacheDao {

    /**
     * 从数据库查找所有设备
     *
     * @return list of devices
     */
    public static List<Device> queryAll() {
        // Returns every cached Device with no ordering clause, so the row order is whatever SQLite
        // yields.
        return SQLite.select().from(Device.class).queryList();
    }

    /**
     * 从数据库里通过cid查到对应的设备
     *
     * @param cid SN
     * @return Device
     */
    public static Device queryByKey(String cid) {
        // querySingle gives null when no row matches, so callers must handle a missing device.
        Device device = SQLite
                .select()
                .from(Device.class)
                .where(DeviceTableAdapter.cid.eq(cid))
                .querySingle();
        return device;
    }

    /**
     * 从数据库中按type查询DeviceConfig
     *
     * @return list of DeviceConfig
     */
    public static List<DeviceConfig> queryByIntKey(int type) {
        // Filters DeviceConfig rows using the TYPE property from AppTaskAdapter.
        List<DeviceConfig> list = SQLite.select().from(DeviceConfig.class)
                .where(AppTaskAdapter.TYPE.eq(type))
                .queryList();
        return list;
    }

    /**
     * 通过id列表删除DeviceConfig
     *
     * @param list id列表
     */
    public static void deleteByIds(List<Integer> list) {
        // Builds one DELETE ... WHERE id IN (...) statement, removing every matching row in a
        // single call.
        SQLite.delete(DeviceConfig.class).where(AppTaskAdapter.ID.in(list)).execute();
    }

    /**
     * 删除所有的device
     */
    public static void deleteAll() {
        // Only the Device table is emptied; DeviceConfig rows survive.
        SQLite.delete(Device.class).execute();
    }

    /**
     * Cache clearing removes just the Device rows, after writing a log line.
     */
    public static void clearCacheData() {
        Logger.info("deleteCacheData");
        deleteAll();
    }

    /**
     * Each migration here follows one pattern: it calls the parent's onPreMigrate, then queues one
     * or more addColumn calls that use the adapter's cursor key as the column name.
     */
    public static class AddDeviceModelColumnMigration extends AlterTableMigration<Device> {

        public AddDeviceModelColumnMigration(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // addColumn only queues the change; the parent migration issues the ALTER TABLE ADD
            // COLUMN when it runs, and existing rows get NULL in the new column.
            addColumn(SQLiteType.INTEGER, DeviceTableAdapter.deviceModel.getCursorKey());
        }
    }

    public static class AddCurrentChannelColumnMigration extends AlterTableMigration<Device> {
        public AddCurrentChannelColumnMigration(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, DeviceTableAdapter.currentChannel.getCursorKey());
        }
    }

    /***
     *  开锁次数，对讲开关迁移方法
     */
    public static class AddTwoIntegerColumnsMigration extends AlterTableMigration<Device> {

        public AddTwoIntegerColumnsMigration(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Both columns are added in one migration step, each as an INTEGER.
            addColumn(SQLiteType.INTEGER, DeviceTableAdapter.lockNum.getCursorKey());
            addColumn(SQLiteType.INTEGER, DeviceTableAdapter.talkMode.getCursorKey());
        }
    }

    public static class AddAlarmStateColumnMigration extends AlterTableMigration<Device> {
        public AddAlarmStateColumnMigration(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, DeviceTableAdapter.alarmState.getCursorKey());
        }
    }

    /***
     *  添加device列DeviceTableAdapter.deviceSwitchState
     */
    public static class AddDeviceSwitchStateColumnMigration extends AlterTableMigration<Device> {

        public AddDeviceSwitchStateColumnMigration(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.INTEGER, DeviceTableAdapter.deviceSwitchState.getCursorKey());
        }
    }

    /**
     * 添加device列DeviceTableAdapter.channelsInfo
     */
    public static class AddChannelsInfoColumnMigration extends AlterTableMigration<Device> {

        public AddChannelsInfoColumnMigration(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // The column is TEXT rather than INTEGER, so it holds string values.
            addColumn(SQLiteType.TEXT, DeviceTableAdapter.channelsInfo.getCursorKey());
        }
    }

    public static class AddScreenInfoColumnMigration extends AlterTableMigration<Device> {

        public AddScreenInfoColumnMigration(Class<Device> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            addColumn(SQLiteType.TEXT, DeviceTableAdapter.screenInfo.getCursorKey());
        }
    }
}
