/*
 * Groups the two parts returned by login or registration, an AccountVOBean and a UserVOBean, each
 * held and returned as given; either one stays null until its setter is called.
 */
package com.mivevan.juancash.bean;

import com.mivevan.juancash.bean.login.AccountVOBean;
import com.mivevan.juancash.bean.login.UserVOBean;

/**
 * 描述: 登录注册返回数据
 */
public class LoginOrRegisterData  {

    private AccountVOBean accountVO;
    private UserVOBean userVO;

    public AccountVOBean getAccountVO() {
        return accountVO;
    }

    public UserVOBean getUserVO() {
        return userVO;
    }

    public void setAccountVO(AccountVOBean accountVO) {
        this.accountVO = accountVO;
    }

    public void setUserVO(UserVOBean userVO) {
        this.userVO = userVO;
    }

}
