// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the databases and their tables. DBFlow's annotation processor is not run here, so the
 * definition of a database class X (its name, version, tables and migrations) is the app's class
 * named X_Database, a subclass of {@link DatabaseDefinition}. The file opens on first use.
 */
public final class FlowManager {
    private static Context context;
    private static final List<DatabaseDefinition> databases = new ArrayList<>();
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        for (DatabaseDefinition database : databases) {
            database.close();
        }
        databases.clear();
        adapters.clear();
        context = config.context;
        for (DatabaseConfig databaseConfig : config.databaseConfigs) {
            DatabaseDefinition database;
            try {
                database = (DatabaseDefinition) Class.forName(
                        databaseConfig.databaseClass.getName() + "_Database").newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No definition for database " + databaseConfig.databaseClass, e);
            }
            database.setConfig(databaseConfig);
            databases.add(database);
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                adapters.put(adapter.getModelClass(), adapter);
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
        if (adapter == null) {
            // DBFlow throws its InvalidDBConfiguration for a class with no adapter; this stub
            // throws IllegalArgumentException instead.
            throw new IllegalArgumentException(table + " is not a table of an initialised database");
        }
        return adapter;
    }
}
