/*
 * Declares the app's Room database with one accessor for each of its five DAOs, and hands out a
 * single shared instance built the first time getInstance runs.
 */
package com.mivevan.juancash.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import com.mivevan.juancash.JuanCashApplication;

//数据库

public abstract class JuanDataBase extends RoomDatabase {
    public static JuanDataBase getInstance(Context context) {

        return DatabaseHolder.instance;
    }

    /**
     * The holder's static block runs once, on first use, and JVM class initialization makes that
     * single build thread-safe; it builds with the application instance.
     */
    private static class DatabaseHolder {
        private static JuanDataBase instance;

        static {
            instance = AppDatabaseManager.getInstance().buildDatabase(JuanCashApplication.getInstance(), JuanDataBase.class);
        }
    }

    public abstract UserDao getUserDao();

    public abstract AccountDao getAccountDao();

    public abstract CreditCardDao getCreditCardDao();

    public abstract AppLetSimpleDao getAppLetSimpleDao();

    public abstract AppletDao getAppletDao();


}
