// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One database: its file name, version, tables and migrations. The app's subclass registers
 * these in its constructor; the file is opened through the helper that the app's
 * {@link DatabaseConfig} makes.
 */
public abstract class DatabaseDefinition {
    private final String databaseName;
    private final int databaseVersion;
    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
    private final TreeMap<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();
    private DatabaseConfig config;
    private SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    protected DatabaseDefinition(String databaseName, int databaseVersion) {
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
    }

    protected void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.add(modelAdapter);
    }

    /** The migration runs when a file older than {@code version} is upgraded. */
    protected void addMigration(int version, AlterTableMigration<?> migration) {
        List<AlterTableMigration<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public String getDatabaseFileName() {
        return databaseName + ".db";
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    List<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters;
    }

    void setConfig(DatabaseConfig config) {
        this.config = config;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            if (config == null || config.openHelperCreator == null) {
                throw new IllegalStateException("No open helper configured for " + databaseName);
            }
            helper = config.openHelperCreator.createHelper(this, null);
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        wrapper = null;
    }

    public void onCreate(DatabaseWrapper database) {
        for (ModelAdapter<?> adapter : modelAdapters) {
            database.execSQL(adapter.getCreationQuery());
        }
    }

    /** Creates tables that are new, then runs the migrations of versions after oldVersion. */
    public void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion) {
        onCreate(database);
        for (Map.Entry<Integer, List<AlterTableMigration<?>>> entry
                : migrations.subMap(oldVersion, false, newVersion, true).entrySet()) {
            for (AlterTableMigration<?> migration : entry.getValue()) {
                migration.onPreMigrate();
                // Unlike DBFlow, no onPostMigrate call follows migrate, since this migration class
                // has no such method.
                migration.migrate(database);
            }
        }
    }
}
