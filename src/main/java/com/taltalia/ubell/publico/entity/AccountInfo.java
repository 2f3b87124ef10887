/*
 * Holds the single stored login account as a DBFlow model and keeps one process-wide instance of
 * it. On first use getInstance reads the first row of its table. If the table is empty, it saves a
 * row with id 1 and null fields, so callers always get an object. updateAccount sets the
 * credentials in memory and writes them back with an update.
 */
package com.taltalia.ubell.publico.entity;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 用户信息，只存最后一个登录的用户信息
 */
public class AccountInfo extends BaseModel {
    private Long id; // 主键ID

    private String username;
    private String password; // 密码
    private String accountId;

    /**
     * Cached after the first lookup, so later getInstance calls skip the database query.
     */
    private static AccountInfo instance;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public static AccountInfo getInstance() {
        if (instance == null) {
            instance = SQLite.select()
                    .from(AccountInfo.class)
                    .querySingle();
        }

        // The id is fixed at 1 so that updateAccount's id-keyed UPDATE finds this row.
        if (instance == null) {
            // 数据库表为空时插入一个空对象
            instance = new AccountInfo();
            instance.setId(1L);
            instance.save(); // 保存空对象
        }

        return instance;
    }

    public void updateAccount(String accountId, String username, String password) {
        setAccountId(accountId);
        setUsername(username);
        setPassword(password);

        update();
    }
}
