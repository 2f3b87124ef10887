/*
 * Registers the CacheDao database with DBFlow at version 8, with table adapters for devices, app
 * tasks and account info, and seven Device migrations numbered 2 to 8. When an older stored
 * database is opened, DBFlow applies these migrations in order of their numbers.
 */
package com.taltalia.ubell.publico.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.taltalia.ubell.publico.entity.AccountInfoAdapter;
import com.taltalia.ubell.publico.entity.AppTaskAdapter;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceTableAdapter;

/**
 * Definition of the CacheDao database, the part DBFlow's annotation processor generates: its
 * tables and its migrations, one version per migration in the order CacheDao declares them.
 * FlowManager finds it by the database class name plus "_Database".
 */
public final class CacheDao_Database extends DatabaseDefinition {

    public CacheDao_Database() {
        // Version 8 equals the highest migration number below; a new Device column needs both a
        // higher number here and a matching addMigration line.
        super("CacheDao", 8);
        addModelAdapter(new DeviceTableAdapter(this));
        addModelAdapter(new AppTaskAdapter(this));
        addModelAdapter(new AccountInfoAdapter(this));
        // DBFlow runs the migrations numbered above the stored version, up to and including this
        // one; a database at version 5 gets 6, 7 and 8.
        addMigration(2, new CacheDao.AddDeviceModelColumnMigration(Device.class));
        addMigration(3, new CacheDao.AddCurrentChannelColumnMigration(Device.class));
        addMigration(4, new CacheDao.AddTwoIntegerColumnsMigration(Device.class));
        addMigration(5, new CacheDao.AddAlarmStateColumnMigration(Device.class));
        addMigration(6, new CacheDao.AddDeviceSwitchStateColumnMigration(Device.class));
        addMigration(7, new CacheDao.AddChannelsInfoColumnMigration(Device.class));
        addMigration(8, new CacheDao.AddScreenInfoColumnMigration(Device.class));
    }
}
