// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** A condition: SQL with ? placeholders and the values bound to them, in order. */
public class Operator {
    public final StringBuilder sql = new StringBuilder();
    public final List<Object> args = new ArrayList<>();

    public Operator(String sql) {
        if (sql != null) {
            this.sql.append(sql);
        }
    }

    public Operator arg(Object value) {
        args.add(value);
        return this;
    }
}
