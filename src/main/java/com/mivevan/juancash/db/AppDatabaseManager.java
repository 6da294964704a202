/*
 * Builds the app's Room database and holds the hand-written schema migrations for versions 5
 * through 17. One shared instance is reached through getInstance. Callers pass the concrete
 * RoomDatabase subclass to buildDatabase, which names the database file after that class and
 * registers all nine migrations below. When an older file is opened, Room picks the migrations by
 * their start and end versions and runs them in a chain.
 */
package com.mivevan.juancash.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class AppDatabaseManager {
    /**
     * Private, so the only instance is the one created inside SingletonHolder.
     */
    private AppDatabaseManager() {
    }

    public static AppDatabaseManager getInstance() {
        // The JVM loads and initializes SingletonHolder on the first call here, so the instance is
        // created once, and only when first needed.
        return SingletonHolder.instance;
    }

    /**
     * Each Migration covers one version step, and Room chains them. For example, a file at version
     * 7 opened for version 13 runs 7→8, 8→9, 9→10, 10→11, 11→12 and 12→13, in that order.
     */
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step from failing when a bankcard table already exists in
            // the file.
            database.execSQL("CREATE TABLE IF NOT EXISTS `bankcard` (`uid` INTEGER NOT NULL, `cardNumber` TEXT, `remark1` TEXT, `remark2` TEXT, `createTime` TEXT, `id` INTEGER NOT NULL, `bankCode` TEXT, `bankName` TEXT, PRIMARY KEY(`uid`))");
        }
    };
    static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite's ALTER TABLE adds one column per statement, hence four calls. Rows that
            // already exist get NULL in each new column.
            database.execSQL("ALTER TABLE `bankcard` ADD COLUMN  `city`  TEXT");
            database.execSQL("ALTER TABLE `bankcard` ADD COLUMN  `province`  TEXT");
            database.execSQL("ALTER TABLE `bankcard` ADD COLUMN  `country`  TEXT");
            database.execSQL("ALTER TABLE `bankcard` ADD COLUMN  `zipCode`  TEXT");
        }
    };

    static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Like every ADD COLUMN without a default here, existing bankcard rows read NULL for
            // username after this step.
            database.execSQL("ALTER TABLE `bankcard` ADD COLUMN  `username`  TEXT");
        }
    };

    static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // expirationMonth and expirationYear are NOT NULL, so every creditcard row written
            // later must supply both.
            database.execSQL("CREATE TABLE IF NOT EXISTS `creditcard` (`id` INTEGER NOT NULL, `accountNum` TEXT, `city` TEXT, `country` TEXT, `email` TEXT, `expirationMonth` INTEGER NOT NULL, `expirationYear` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `postalCode` TEXT, `state` TEXT, `street1` TEXT, PRIMARY KEY(`id`))");
        }
    };
    static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `bankcard` ADD COLUMN  `bankAccountNo`  TEXT");
            database.execSQL("ALTER TABLE `bankcard` ADD COLUMN  `bankAccountName`  TEXT");
        }
    };
    static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `uservobean` ADD COLUMN  `regSource`  TEXT");

        }
    };
    static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite rejects adding a NOT NULL column without a default, so both of these carry
            // DEFAULT values. Existing users then read agent as 0 and agentNeedMoney as 0.0.
            database.execSQL("ALTER TABLE `uservobean` ADD COLUMN  `agent` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `uservobean` ADD COLUMN  `agentNeedMoney`  REAL NOT NULL DEFAULT 0.0");
            database.execSQL("ALTER TABLE `uservobean` ADD COLUMN  `invideCode`  TEXT");
        }
    };
    static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `uservobean` ADD COLUMN  `inideCodeUrl`  TEXT");
            database.execSQL("ALTER TABLE `uservobean` ADD COLUMN  `preRegisterInviteCode`  TEXT");

        }
    };

    /**
     * This is a single step spanning 13 to 17, so Room can use it for the whole range instead of
     * needing 13→14, 14→15 and 15→16.
     */
    static final Migration MIGRATION_13_17 = new Migration(13, 17) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `${TABLE_NAME}` (`appId` INTEGER NOT NULL, `code` TEXT, `authTime` INTEGER, PRIMARY KEY(`appId`))");
        }
    };

    /**
     * Builds the Room database named after the given class, with all schema migrations registered.
     */
    public <T extends RoomDatabase> T buildDatabase(Context context, Class<T> databaseClass) {
        T database;
        // The file name is the class's simple name, so different database classes end up in
        // separate files.
        database = Room.databaseBuilder(context, databaseClass, databaseClass.getSimpleName())
                .addMigrations(MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9, MIGRATION_9_10)
                .addMigrations(MIGRATION_10_11)
                .addMigrations(MIGRATION_11_12)
                .addMigrations(MIGRATION_12_13)
                .addMigrations(MIGRATION_13_17)
                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                .fallbackToDestructiveMigration().allowMainThreadQueries()
                .build();


        return database;
    }


    private static class SingletonHolder {
        private static AppDatabaseManager instance = new AppDatabaseManager();
    }
}
