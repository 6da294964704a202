/*
 * Declares the operations on stored user records: insert, delete by id, delete all, and read all.
 */
package com.mivevan.juancash.db;

import com.mivevan.juancash.bean.login.UserVOBean;

import java.util.List;

public interface UserDao {

    public void insert(UserVOBean userVO);

    public void deleteById(long dbId);


    public void deleteAll();


    public List<UserVOBean> getAll();


}
