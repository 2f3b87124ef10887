// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Puts a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !(name.startsWith("`") && name.endsWith("`") && name.length() > 1)) {
            return "`" + name + "`";
        }
        return name;
    }
}
