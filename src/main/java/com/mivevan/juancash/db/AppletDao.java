/*
 * Declares saving an applet, fetching one by text appId, and emptying the store.
 */
package com.mivevan.juancash.db;

import com.mivevan.juancash.bean.applet.AppletBean;

public interface AppletDao {

    void insert(AppletBean appletBean);

    AppletBean getByAppId(String appId);

    void clear();


}
