/*
 * Declares saving applet records and fetching one by its numeric appId.
 */
package com.mivevan.juancash.db;

import com.mivevan.juancash.bean.applet.AppLetSimple;

public interface AppLetSimpleDao {

    void insert(AppLetSimple... appLetSimple);

    AppLetSimple getByAppId(long appId);

}
