// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.List;

/** A typed column; its conditions take their values as bound parameters. */
public class Property<T> implements IProperty {
    private final String name;

    /** The table class is not needed here: the query names the table. */
    public Property(Class<?> table, String name) {
        this.name = name;
    }

    /** The plain column name, as a cursor knows it. */
    @Override
    public String getCursorKey() {
        return name;
    }

    public Operator eq(T value) {
        return new Operator(QueryBuilder.quoteIfNeeded(name) + "=?").arg(value);
    }

    public Operator in(List<T> values) {
        StringBuilder sql = new StringBuilder(QueryBuilder.quoteIfNeeded(name)).append(" IN (");
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        Operator operator = new Operator(sql.append(')').toString());
        operator.args.addAll(values);
        return operator;
    }
}
