// Replacement for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; written from
// this app's callers, on Android's own SQLite, with only the members the app uses.
package com.raizlabs.android.dbflow.structure.database;

/** Callback type of an open helper's constructor; the app hands none in, so it has no members. */
public interface DatabaseHelperListener {
}
