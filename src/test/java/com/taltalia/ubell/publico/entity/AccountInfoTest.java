/*
 * Checks that AccountInfo keeps the signed-in account as a single database row. The test starts
 * DBFlow over CacheDao with EncryptedDbHelper, takes the AccountInfo instance and updates its
 * account fields. It then reads the whole table back, expecting exactly one row that carries the
 * new account id, user name and password.
 */
package com.taltalia.ubell.publico.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.taltalia.ubell.publico.db.CacheDao;
import com.taltalia.ubell.publico.db.EncryptedDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A plain Application: the test sets up the database as App.initDatabase does, without the rest of App's start.
@Config(application = Application.class)
public class AccountInfoTest {

    @Test
    public void lastAccountIsKeptInOneRow() {
        // The database set-up of App.initDatabase.
        FlowManager.init(FlowConfig.builder(RuntimeEnvironment.getApplication())
                .addDatabaseConfig(new DatabaseConfig.Builder(CacheDao.class)
                        .openHelper(EncryptedDbHelper::new)
                        .build())
                .build());

        // FlowManager.init has to run before this, because the rows read back below come from the
        // database it configures.
        AccountInfo account = AccountInfo.getInstance();
        // The instance already has id 1 before any update, and the single row read below is
        // expected to hold the updated values.
        assertEquals(Long.valueOf(1), account.getId());
        account.updateAccount("acc-9", "ann", "secret");

        // The select has no condition, so it returns every row; a size of 1 also shows that the
        // update added no second row.
        List<AccountInfo> rows = SQLite.select().from(AccountInfo.class).queryList();
        assertEquals(1, rows.size());
        assertEquals("acc-9", rows.get(0).getAccountId());
        assertEquals("ann", rows.get(0).getUsername());
        assertEquals("secret", rows.get(0).getPassword());
    }
}
