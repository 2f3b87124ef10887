/*
 * Opens the DBFlow database through SQLCipher, using as the passphrase KeyManager's AES key bytes,
 * decoded into a String with the platform default charset.
 */
package com.taltalia.ubell.publico.db;

import com.taltalia.util.KeyManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sqlcipher.SQLCipherOpenHelper;
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener;

public class EncryptedDbHelper extends SQLCipherOpenHelper {
    public EncryptedDbHelper(DatabaseDefinition databaseDefinition, DatabaseHelperListener helperListener) {
        super(databaseDefinition, helperListener);
    }

    @Override
    protected String getCipherSecret() {
        return new String(KeyManager.getAesKey());
    }
}
