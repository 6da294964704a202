/*
 * Declares the account store: save or replace, delete by uid, empty, and list all.
 */
package com.mivevan.juancash.db;

import com.mivevan.juancash.bean.login.AccountVOBean;

import java.util.List;

public interface AccountDao {

    void insert(AccountVOBean accountVOBean);

    void deleteById(long uid);

    void clear();

    List<AccountVOBean> getAll();
}
