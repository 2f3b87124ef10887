// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A SELECT or DELETE on one table, with an optional WHERE condition. */
public class From<T> {
    private final String head;
    private final ModelAdapter<T> adapter;
    private Operator condition;

    From(String head, Class<T> table) {
        this.head = head;
        this.adapter = FlowManager.getModelAdapter(table);
    }

    public From<T> where(Operator condition) {
        this.condition = condition;
        return this;
    }

    private String sql() {
        String sql = head + " FROM " + adapter.getTableName();
        return condition == null || condition.sql.length() == 0 ? sql : sql + " WHERE " + condition.sql;
    }

    private List<Object> args() {
        return condition == null ? Collections.emptyList() : condition.args;
    }

    private DatabaseWrapper database() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        FlowCursor cursor = database().query(sql(), args());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first matching row, or null when none matches. */
    public T querySingle() {
        FlowCursor cursor = database().query(sql() + " LIMIT 1", args());
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        } finally {
            cursor.close();
        }
    }

    /** For a count query: whether it counts at least one row. */
    public boolean hasData(DatabaseWrapper wrapper) {
        return wrapper.queryLong(sql(), args()) > 0;
    }

    public void execute() {
        database().executeUpdateDelete(sql(), args());
    }
}
