/*
 * Tests CacheDao, the DBFlow database for devices and tasks, under a bare Application. First, a
 * version-1 file is written by hand with plain SQLite and then read through CacheDao: the existing
 * rows must survive the upgrade, and the newer columns and tables must work. The other tests check
 * three things: a device is saved as one row per cid; clearCacheData empties the devices but keeps
 * the tasks; and tasks are queried by type and deleted by id.
 */
package com.taltalia.ubell.publico.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.taltalia.ubell.publico.entity.Device;
import com.taltalia.ubell.publico.entity.DeviceConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A plain Application: the test sets up the database as App.initDatabase does, without the rest of App's start.
@Config(application = Application.class)
public class CacheDaoTest {

    /**
     * The test application, whose database path holds the hand-written file.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The database set-up of App.initDatabase.
        FlowManager.init(FlowConfig.builder(app)
                .addDatabaseConfig(new DatabaseConfig.Builder(CacheDao.class)
                        .openHelper(EncryptedDbHelper::new)
                        .build())
                .build());
    }

    @Test
    public void oldDatabaseIsMigratedAndKeepsItsDevices() {
        File file = app.getDatabasePath("CacheDao.db");
        // The databases directory may not exist yet in a fresh Robolectric run, so it is created
        // first.
        file.getParentFile().mkdirs();
        // Opened without DBFlow, so the schema is exactly what the statements below write.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the version-1 columns. Later ones, such as screenInfo, lockNum and alarmState, are
        // missing until the migration adds them.
        old.execSQL("CREATE TABLE `tb_device`(`deviceName` TEXT, `username` TEXT, `password` TEXT,"
                + " `passwordExpired` TEXT, `cid` TEXT, `authCode` TEXT, `defaultOutAuthcode` TEXT,"
                + " `dataEncodeKey` TEXT, `transparentBasedata` TEXT, `devicePropertyStatus` INTEGER,"
                + " PRIMARY KEY(`cid`))");
        // Columns left out of the insert stay NULL.
        old.execSQL("INSERT INTO `tb_device`(`deviceName`, `cid`, `devicePropertyStatus`) VALUES (?, ?, ?)",
                new Object[]{"Front door", "CID1", 5});
        // The upgrade on first open is decided by SQLite's user_version, so this is what makes the
        // upgrade run.
        old.setVersion(1);
        // Closed so that CacheDao opens the file on its own connection.
        old.close();

        // The first query opens the database through FlowManager, which runs the upgrade from
        // version 1.
        List<Device> devices = CacheDao.queryAll();
        assertEquals(1, devices.size());
        Device device = devices.get(0);
        assertEquals("Front door", device.getDeviceName());
        // The INTEGER 5 comes back as a Long.
        assertEquals(Long.valueOf(5), device.getDevicePropertyStatus());

        // The migrated columns now take values, and the tables added since version 1 exist.
        device.setScreenInfo("{\"w\":1920}");
        device.setLockNum(3);
        device.setAlarmState(7L);
        // This update writes to the migrated columns, so it works only after the upgrade has added
        // them.
        device.update();
        Device read = CacheDao.queryByKey("CID1");
        assertEquals("{\"w\":1920}", read.getScreenInfo());
        assertEquals(3, read.getLockNum());
        assertEquals(7L, read.getAlarmState());
        // An empty list, not an SQL error, from the task table.
        assertTrue(CacheDao.queryByIntKey(1).isEmpty());
    }

    @Test
    public void devicesAreSavedOnceByCidAndClearedWithoutTasks() {
        Device device = new Device();
        device.setCid("CID2");
        device.setDeviceName("Garage");
        // cid is the primary key, so the second save below writes over the same row instead of
        // adding one.
        device.save();
        device.setDeviceName("Garden");
        device.save();
        // A type-1 task, saved to show that the device clear below leaves tasks alone.
        task(1, "CID2").save();

        assertEquals(1, CacheDao.queryAll().size());
        Device read = CacheDao.queryByKey("CID2");
        assertEquals("Garden", read.getDeviceName());
        // Never set, so it reads back as null, not 0.
        assertNull(read.getDevicePropertyStatus());
        // An unknown cid gives null, not an exception.
        assertNull(CacheDao.queryByKey("CID3"));

        CacheDao.clearCacheData();
        // Devices are gone, while the one type-1 task is still there.
        assertTrue(CacheDao.queryAll().isEmpty());
        assertEquals(1, CacheDao.queryByIntKey(1).size());
    }

    @Test
    public void tasksAreReadByTypeAndDeletedById() {
        DeviceConfig first = task(0, "CID1");
        first.setStatus(2);
        first.setAddress("alarm-1");
        first.save();
        DeviceConfig second = task(0, "CID2");
        second.save();
        // Two tasks of type 0 for CID1 and CID2, plus one of type 1 that must never show up in the
        // type-0 queries.
        task(1, "CID1").save();
        // The id is filled in by the save.
        assertNotNull(first.getId());

        List<DeviceConfig> pending = CacheDao.queryByIntKey(0);
        // Both type-0 tasks come back in the order they were saved, and the type-1 task is left
        // out.
        assertEquals(Arrays.asList("CID1", "CID2"), names(pending));
        assertEquals(first.getId(), pending.get(0).getId());
        assertEquals(2, pending.get(0).getStatus());
        assertEquals("alarm-1", pending.get(0).getAddress());

        // An empty id list deletes nothing, so both type-0 tasks remain.
        CacheDao.deleteByIds(Collections.<Integer>emptyList());
        assertEquals(2, CacheDao.queryByIntKey(0).size());
        // Deleting first's id leaves CID2 of type 0 and the type-1 task.
        CacheDao.deleteByIds(Collections.singletonList(first.getId()));
        assertEquals(Collections.singletonList("CID2"), names(CacheDao.queryByIntKey(0)));
        assertEquals(1, CacheDao.queryByIntKey(1).size());
    }

    /**
     * Builds an unsaved task whose name holds the cid.
     */
    private static DeviceConfig task(int type, String cid) {
        DeviceConfig config = new DeviceConfig();
        config.setType(type);
        config.setName(cid);
        return config;
    }

    private static List<String> names(List<DeviceConfig> configs) {
        List<String> names = new ArrayList<>();
        for (DeviceConfig config : configs) {
            names.add(config.getName());
        }
        return names;
    }
}
