// Replacement for DBFlow's SQLCipher helper (com.raizlabs.android.dbflow.sqlcipher), written from
// this app's callers. SQLCipher is not served by any registry here, so this opens a PLAIN,
// UNENCRYPTED SQLite file through Android's own android.database.sqlite; getCipherSecret() is not
// used as a key and the data is not encrypted at rest.
package com.raizlabs.android.dbflow.sqlcipher;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Opens the definition's file, creates its tables and runs its migrations on upgrade. */
public abstract class SQLCipherOpenHelper extends SQLiteOpenHelper {
    private final DatabaseDefinition databaseDefinition;

    public SQLCipherOpenHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener helperListener) {
        super(FlowManager.getContext(), databaseDefinition.getDatabaseFileName(), null,
                databaseDefinition.getDatabaseVersion());
        this.databaseDefinition = databaseDefinition;
    }

    protected abstract String getCipherSecret();

    @Override
    public void onCreate(SQLiteDatabase db) {
        databaseDefinition.onCreate(new DatabaseWrapper(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        databaseDefinition.onUpgrade(new DatabaseWrapper(db), oldVersion, newVersion);
    }
}
