// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.sql;

/** SQLite column types that migrations add. */
public enum SQLiteType {
    /**
     * DBFlow's SQLiteType also has REAL and BLOB; only these two exist here.
     */
    INTEGER,
    TEXT
}
