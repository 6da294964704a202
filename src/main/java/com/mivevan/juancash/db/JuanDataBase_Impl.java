/*
 * Backs the app's local SQLite store through Room. It declares seven tables, creates them on a new
 * database, checks each one column by column after a migration, and hands out one lazily built DAO
 * per data area. When Room opens the file, RoomOpenHelper calls createAllTables for a fresh
 * database, or runs migrations followed by validateMigration for an upgraded one. onOpen then
 * turns on foreign keys and starts the invalidation tracker before any user callbacks run. The
 * tracker's table list, the CREATE, DROP and DELETE statements and the validation blocks all name
 * the same seven tables, so a table added in one place has to be added in all of them.
 */
package com.mivevan.juancash.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each DAO field is written at most once, under this instance's monitor, and is read without
 * locking after that.
 */
public final class JuanDataBase_Impl extends JuanDataBase {
  /**
   * Volatile so that a thread seeing a non-null reference also sees a fully constructed DAO, which
   * the unlocked first check in each getter relies on.
   */
  private volatile UserDao _userDao;

  private volatile AccountDao _accountDao;

  private volatile CreditCardDao _creditCardDao;

  private volatile AppletDao _appletDao;

  private volatile AppLetSimpleDao _appLetSimpleDao;

  /**
   * There are no FTS shadow tables and no database views, so both maps stay empty, which is why
   * they are built with an initial capacity of zero.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for the tables named here, and each name must match the SQL
    // table name exactly; a table left out would change without waking anything watching it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accountvobean","uservobean","bankcard","creditcard","appletBean","appletVo","appletsimple");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 21 is the schema version this code expects. The first hash string passed after this delegate
    // matches the value that createAllTables writes into room_master_table, and RoomOpenHelper
    // compares the two when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(21) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs when the schema is built on a new file. dbId is an INTEGER PRIMARY KEY, so it
        // aliases the rowid: inserting a null dbId gets the next id, and AUTOINCREMENT stops ids
        // of deleted rows from being handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accountvobean` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `banTime` TEXT, `errorTimes` INTEGER, `money` REAL NOT NULL, `pubKey` TEXT, `savePayPwd` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `level` INTEGER NOT NULL, `salt` TEXT, `receiptCodeUrl` TEXT, `riskLevel` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `uservobean` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT, `birthDay` INTEGER, `country` TEXT, `email` TEXT, `firstName` TEXT, `id` INTEGER NOT NULL, `lastName` TEXT, `middleName` TEXT, `mobile` TEXT, `name` TEXT, `quickPwd` TEXT, `regTime` INTEGER, `sex` INTEGER NOT NULL, `token` TEXT, `fullName` TEXT, `suffix` TEXT, `photoUrl` TEXT, `photoState` INTEGER NOT NULL, `validPhotoUrl` TEXT, `permanentAddress` TEXT, `regSource` TEXT, `agent` INTEGER NOT NULL, `agentNeedMoney` REAL NOT NULL, `invideCode` TEXT, `inideCodeUrl` TEXT, `preRegisterInviteCode` TEXT, `userType` INTEGER NOT NULL, `hasShop` INTEGER NOT NULL, `certificationStatus` INTEGER NOT NULL, `accountCertifiedShopId` INTEGER)");
        // The unique pair rejects a second row whose id and mobile are both equal to an existing
        // row's. SQLite treats NULLs as distinct, so two rows with id 5 and a null mobile are both
        // accepted.
        _db.execSQL("CREATE UNIQUE INDEX `index_uservobean_id_mobile` ON `uservobean` (`id`, `mobile`)");
        // uid is the only key column, so each uid can have at most one bankcard row; the separate
        // id column is not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bankcard` (`uid` INTEGER NOT NULL, `cardNumber` TEXT, `remark1` TEXT, `remark2` TEXT, `createTime` TEXT, `id` INTEGER NOT NULL, `city` TEXT, `province` TEXT, `username` TEXT, `country` TEXT, `zipCode` TEXT, `bankAccountName` TEXT, `bankAccountNo` TEXT, `bankCode` TEXT, `bankName` TEXT, PRIMARY KEY(`uid`))");
        // id is a nullable INTEGER PRIMARY KEY and therefore the rowid alias, so inserting a null
        // id lets SQLite assign one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `creditcard` (`id` INTEGER, `accountNum` TEXT, `city` TEXT, `country` TEXT, `email` TEXT, `expirationMonth` INTEGER NOT NULL, `expirationYear` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `postalCode` TEXT, `state` TEXT, `street1` TEXT, PRIMARY KEY(`id`))");
        // The last six columns reuse appletVo's column names, but here every one of them is
        // nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appletBean` (`mId` INTEGER NOT NULL, `name` TEXT, `appId` TEXT, `organization` TEXT, `describe` TEXT, `logoUrl` TEXT, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `updateTime` TEXT, `appDescribe` TEXT, `minlevel` INTEGER NOT NULL, `id` INTEGER, `appletId` INTEGER, `url` TEXT, `versionNum` INTEGER, `version` TEXT, `versionDescribe` TEXT, PRIMARY KEY(`mId`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_appletBean_mId_appId` ON `appletBean` (`mId`, `appId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appletVo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appletId` INTEGER NOT NULL, `url` TEXT, `versionNum` INTEGER NOT NULL, `version` TEXT, `versionDescribe` TEXT, FOREIGN KEY(`id`) REFERENCES `appletVo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Keyed by an integer appId, so there is one row per appId; appletBean, by contrast,
        // stores appId as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appletsimple` (`appId` INTEGER NOT NULL, `code` TEXT, `authTime` INTEGER, `kycAuthTime` INTEGER, PRIMARY KEY(`appId`))");
        // room_master_table holds the identity hash that is checked on open. INSERT OR REPLACE on
        // the fixed id keeps it to a single row, even if this code runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f39f7be1272a41728512bf233940f1d5\")");
      }

      // room_master_table is not dropped here; a following createAllTables rewrites its row
      // instead.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `accountvobean`");
        _db.execSQL("DROP TABLE IF EXISTS `uservobean`");
        _db.execSQL("DROP TABLE IF EXISTS `bankcard`");
        _db.execSQL("DROP TABLE IF EXISTS `creditcard`");
        _db.execSQL("DROP TABLE IF EXISTS `appletBean`");
        _db.execSQL("DROP TABLE IF EXISTS `appletVo`");
        _db.execSQL("DROP TABLE IF EXISTS `appletsimple`");
      }

      // Runs only after a new schema has been built. It forwards to each registered
      // RoomDatabase.Callback in list order, and a null list means no callbacks were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored for the base class before anything else, so that code reached
        // from the tracker and the callbacks can use it.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection, so it is switched on
        // at every open; without it, deleting from appletVo would cascade nothing.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Tracking is started before the callbacks run, so writes made inside an onOpen callback
        // already reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Nothing needs preparing before migrations run.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // After migrations, this removes FTS content-sync triggers left in the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // For each table, builds the layout this code expects, reads the real one from the file and
      // compares the two. The first mismatch throws an IllegalStateException that prints both
      // layouts, so a faulty migration fails at open rather than on a later query, and tables
      // after that one are not checked. TableInfo.Column takes the name, type, notNull flag and
      // primary-key position, where 1 marks the first key column and 0 means the column is not
      // part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAccountvobean = new HashMap<String, TableInfo.Column>(11);
        // Nullable with position 1, to match "dbId INTEGER PRIMARY KEY AUTOINCREMENT", which
        // carries no NOT NULL; flagging it notNull would fail against a file built by
        // createAllTables.
        _columnsAccountvobean.put("dbId", new TableInfo.Column("dbId", "INTEGER", false, 1));
        _columnsAccountvobean.put("banTime", new TableInfo.Column("banTime", "TEXT", false, 0));
        _columnsAccountvobean.put("errorTimes", new TableInfo.Column("errorTimes", "INTEGER", false, 0));
        _columnsAccountvobean.put("money", new TableInfo.Column("money", "REAL", true, 0));
        _columnsAccountvobean.put("pubKey", new TableInfo.Column("pubKey", "TEXT", false, 0));
        _columnsAccountvobean.put("savePayPwd", new TableInfo.Column("savePayPwd", "INTEGER", true, 0));
        _columnsAccountvobean.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
        _columnsAccountvobean.put("level", new TableInfo.Column("level", "INTEGER", true, 0));
        _columnsAccountvobean.put("salt", new TableInfo.Column("salt", "TEXT", false, 0));
        _columnsAccountvobean.put("receiptCodeUrl", new TableInfo.Column("receiptCodeUrl", "TEXT", false, 0));
        _columnsAccountvobean.put("riskLevel", new TableInfo.Column("riskLevel", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountvobean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountvobean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccountvobean = new TableInfo("accountvobean", _columnsAccountvobean, _foreignKeysAccountvobean, _indicesAccountvobean);
        // Reads the live table's metadata. A table missing from the file reads back without the
        // expected columns and fails the comparison, so a dropped table is caught here as well.
        final TableInfo _existingAccountvobean = TableInfo.read(_db, "accountvobean");
        if (! _infoAccountvobean.equals(_existingAccountvobean)) {
          throw new IllegalStateException("Migration didn't properly handle accountvobean(com.mivevan.juancash.bean.login.AccountVOBean).\n"
                  + " Expected:\n" + _infoAccountvobean + "\n"
                  + " Found:\n" + _existingAccountvobean);
        }
        // The capacity of 30 equals the number of columns put into the map below, just as 11 did
        // for accountvobean.
        final HashMap<String, TableInfo.Column> _columnsUservobean = new HashMap<String, TableInfo.Column>(30);
        _columnsUservobean.put("dbId", new TableInfo.Column("dbId", "INTEGER", false, 1));
        _columnsUservobean.put("birthDay", new TableInfo.Column("birthDay", "INTEGER", false, 0));
        _columnsUservobean.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsUservobean.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUservobean.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsUservobean.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsUservobean.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsUservobean.put("middleName", new TableInfo.Column("middleName", "TEXT", false, 0));
        _columnsUservobean.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0));
        _columnsUservobean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUservobean.put("quickPwd", new TableInfo.Column("quickPwd", "TEXT", false, 0));
        _columnsUservobean.put("regTime", new TableInfo.Column("regTime", "INTEGER", false, 0));
        _columnsUservobean.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0));
        _columnsUservobean.put("token", new TableInfo.Column("token", "TEXT", false, 0));
        _columnsUservobean.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0));
        _columnsUservobean.put("suffix", new TableInfo.Column("suffix", "TEXT", false, 0));
        _columnsUservobean.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0));
        _columnsUservobean.put("photoState", new TableInfo.Column("photoState", "INTEGER", true, 0));
        _columnsUservobean.put("validPhotoUrl", new TableInfo.Column("validPhotoUrl", "TEXT", false, 0));
        _columnsUservobean.put("permanentAddress", new TableInfo.Column("permanentAddress", "TEXT", false, 0));
        _columnsUservobean.put("regSource", new TableInfo.Column("regSource", "TEXT", false, 0));
        _columnsUservobean.put("agent", new TableInfo.Column("agent", "INTEGER", true, 0));
        _columnsUservobean.put("agentNeedMoney", new TableInfo.Column("agentNeedMoney", "REAL", true, 0));
        _columnsUservobean.put("invideCode", new TableInfo.Column("invideCode", "TEXT", false, 0));
        _columnsUservobean.put("inideCodeUrl", new TableInfo.Column("inideCodeUrl", "TEXT", false, 0));
        _columnsUservobean.put("preRegisterInviteCode", new TableInfo.Column("preRegisterInviteCode", "TEXT", false, 0));
        _columnsUservobean.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0));
        _columnsUservobean.put("hasShop", new TableInfo.Column("hasShop", "INTEGER", true, 0));
        _columnsUservobean.put("certificationStatus", new TableInfo.Column("certificationStatus", "INTEGER", true, 0));
        _columnsUservobean.put("accountCertifiedShopId", new TableInfo.Column("accountCertifiedShopId", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUservobean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUservobean = new HashSet<TableInfo.Index>(1);
        // The index is compared by name, uniqueness and ordered column list, so renaming it or
        // reordering it to (mobile, id) in the SQL would fail this check.
        _indicesUservobean.add(new TableInfo.Index("index_uservobean_id_mobile", true, Arrays.asList("id","mobile")));
        final TableInfo _infoUservobean = new TableInfo("uservobean", _columnsUservobean, _foreignKeysUservobean, _indicesUservobean);
        final TableInfo _existingUservobean = TableInfo.read(_db, "uservobean");
        if (! _infoUservobean.equals(_existingUservobean)) {
          throw new IllegalStateException("Migration didn't properly handle uservobean(com.mivevan.juancash.bean.login.UserVOBean).\n"
                  + " Expected:\n" + _infoUservobean + "\n"
                  + " Found:\n" + _existingUservobean);
        }
        final HashMap<String, TableInfo.Column> _columnsBankcard = new HashMap<String, TableInfo.Column>(15);
        // notNull true and position 1, matching uid INTEGER NOT NULL with PRIMARY KEY(`uid`).
        _columnsBankcard.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBankcard.put("cardNumber", new TableInfo.Column("cardNumber", "TEXT", false, 0));
        _columnsBankcard.put("remark1", new TableInfo.Column("remark1", "TEXT", false, 0));
        _columnsBankcard.put("remark2", new TableInfo.Column("remark2", "TEXT", false, 0));
        _columnsBankcard.put("createTime", new TableInfo.Column("createTime", "TEXT", false, 0));
        // id is an ordinary NOT NULL column here, with position 0 because it is not in the key.
        _columnsBankcard.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsBankcard.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsBankcard.put("province", new TableInfo.Column("province", "TEXT", false, 0));
        _columnsBankcard.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        _columnsBankcard.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsBankcard.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0));
        _columnsBankcard.put("bankAccountName", new TableInfo.Column("bankAccountName", "TEXT", false, 0));
        _columnsBankcard.put("bankAccountNo", new TableInfo.Column("bankAccountNo", "TEXT", false, 0));
        _columnsBankcard.put("bankCode", new TableInfo.Column("bankCode", "TEXT", false, 0));
        _columnsBankcard.put("bankName", new TableInfo.Column("bankName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBankcard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBankcard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBankcard = new TableInfo("bankcard", _columnsBankcard, _foreignKeysBankcard, _indicesBankcard);
        final TableInfo _existingBankcard = TableInfo.read(_db, "bankcard");
        if (! _infoBankcard.equals(_existingBankcard)) {
          throw new IllegalStateException("Migration didn't properly handle bankcard(com.mivevan.juancash.bean.card.BankCard).\n"
                  + " Expected:\n" + _infoBankcard + "\n"
                  + " Found:\n" + _existingBankcard);
        }
        final HashMap<String, TableInfo.Column> _columnsCreditcard = new HashMap<String, TableInfo.Column>(12);
        // Nullable key column, matching `id` INTEGER with PRIMARY KEY(`id`) and no NOT NULL.
        _columnsCreditcard.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsCreditcard.put("accountNum", new TableInfo.Column("accountNum", "TEXT", false, 0));
        _columnsCreditcard.put("city", new TableInfo.Column("city", "TEXT", false, 0));
        _columnsCreditcard.put("country", new TableInfo.Column("country", "TEXT", false, 0));
        _columnsCreditcard.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsCreditcard.put("expirationMonth", new TableInfo.Column("expirationMonth", "INTEGER", true, 0));
        _columnsCreditcard.put("expirationYear", new TableInfo.Column("expirationYear", "INTEGER", true, 0));
        _columnsCreditcard.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
        _columnsCreditcard.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
        _columnsCreditcard.put("postalCode", new TableInfo.Column("postalCode", "TEXT", false, 0));
        _columnsCreditcard.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsCreditcard.put("street1", new TableInfo.Column("street1", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCreditcard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCreditcard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCreditcard = new TableInfo("creditcard", _columnsCreditcard, _foreignKeysCreditcard, _indicesCreditcard);
        final TableInfo _existingCreditcard = TableInfo.read(_db, "creditcard");
        if (! _infoCreditcard.equals(_existingCreditcard)) {
          throw new IllegalStateException("Migration didn't properly handle creditcard(com.mivevan.juancash.bean.card.creditcard.CreditCard).\n"
                  + " Expected:\n" + _infoCreditcard + "\n"
                  + " Found:\n" + _existingCreditcard);
        }
        final HashMap<String, TableInfo.Column> _columnsAppletBean = new HashMap<String, TableInfo.Column>(18);
        // mId is NOT NULL and the only key column, in line with `mId` INTEGER NOT NULL with
        // PRIMARY KEY(`mId`).
        _columnsAppletBean.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1));
        _columnsAppletBean.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAppletBean.put("appId", new TableInfo.Column("appId", "TEXT", false, 0));
        _columnsAppletBean.put("organization", new TableInfo.Column("organization", "TEXT", false, 0));
        _columnsAppletBean.put("describe", new TableInfo.Column("describe", "TEXT", false, 0));
        _columnsAppletBean.put("logoUrl", new TableInfo.Column("logoUrl", "TEXT", false, 0));
        _columnsAppletBean.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsAppletBean.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsAppletBean.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsAppletBean.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0));
        _columnsAppletBean.put("appDescribe", new TableInfo.Column("appDescribe", "TEXT", false, 0));
        _columnsAppletBean.put("minlevel", new TableInfo.Column("minlevel", "INTEGER", true, 0));
        // From here down the columns are nullable, even appletId and versionNum, which appletVo
        // declares NOT NULL; each table is checked against its own CREATE statement.
        _columnsAppletBean.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        _columnsAppletBean.put("appletId", new TableInfo.Column("appletId", "INTEGER", false, 0));
        _columnsAppletBean.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAppletBean.put("versionNum", new TableInfo.Column("versionNum", "INTEGER", false, 0));
        _columnsAppletBean.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsAppletBean.put("versionDescribe", new TableInfo.Column("versionDescribe", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppletBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppletBean = new HashSet<TableInfo.Index>(1);
        _indicesAppletBean.add(new TableInfo.Index("index_appletBean_mId_appId", true, Arrays.asList("mId","appId")));
        final TableInfo _infoAppletBean = new TableInfo("appletBean", _columnsAppletBean, _foreignKeysAppletBean, _indicesAppletBean);
        final TableInfo _existingAppletBean = TableInfo.read(_db, "appletBean");
        if (! _infoAppletBean.equals(_existingAppletBean)) {
          throw new IllegalStateException("Migration didn't properly handle appletBean(com.mivevan.juancash.bean.applet.AppletBean).\n"
                  + " Expected:\n" + _infoAppletBean + "\n"
                  + " Found:\n" + _existingAppletBean);
        }
        final HashMap<String, TableInfo.Column> _columnsAppletVo = new HashMap<String, TableInfo.Column>(6);
        // notNull true and key position 1, because appletVo declares id as INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL.
        _columnsAppletVo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppletVo.put("appletId", new TableInfo.Column("appletId", "INTEGER", true, 0));
        _columnsAppletVo.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAppletVo.put("versionNum", new TableInfo.Column("versionNum", "INTEGER", true, 0));
        _columnsAppletVo.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsAppletVo.put("versionDescribe", new TableInfo.Column("versionDescribe", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppletVo = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are referenced table, on-delete action, on-update action, local columns
        // and referenced columns, so "CASCADE" pairs with ON DELETE and "NO ACTION" with ON UPDATE
        // in the CREATE statement.
        _foreignKeysAppletVo.add(new TableInfo.ForeignKey("appletVo", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAppletVo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppletVo = new TableInfo("appletVo", _columnsAppletVo, _foreignKeysAppletVo, _indicesAppletVo);
        final TableInfo _existingAppletVo = TableInfo.read(_db, "appletVo");
        if (! _infoAppletVo.equals(_existingAppletVo)) {
          throw new IllegalStateException("Migration didn't properly handle appletVo(com.mivevan.juancash.bean.applet.AppletVersionVoBean).\n"
                  + " Expected:\n" + _infoAppletVo + "\n"
                  + " Found:\n" + _existingAppletVo);
        }
        final HashMap<String, TableInfo.Column> _columnsAppletsimple = new HashMap<String, TableInfo.Column>(4);
        // appId is an INTEGER key here, unlike appletBean's TEXT appId, and it must stay INTEGER
        // to pass this check.
        _columnsAppletsimple.put("appId", new TableInfo.Column("appId", "INTEGER", true, 1));
        _columnsAppletsimple.put("code", new TableInfo.Column("code", "TEXT", false, 0));
        _columnsAppletsimple.put("authTime", new TableInfo.Column("authTime", "INTEGER", false, 0));
        _columnsAppletsimple.put("kycAuthTime", new TableInfo.Column("kycAuthTime", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppletsimple = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppletsimple = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppletsimple = new TableInfo("appletsimple", _columnsAppletsimple, _foreignKeysAppletsimple, _indicesAppletsimple);
        final TableInfo _existingAppletsimple = TableInfo.read(_db, "appletsimple");
        if (! _infoAppletsimple.equals(_existingAppletsimple)) {
          throw new IllegalStateException("Migration didn't properly handle appletsimple(com.mivevan.juancash.bean.applet.AppLetSimple).\n"
                  + " Expected:\n" + _infoAppletsimple + "\n"
                  + " Found:\n" + _existingAppletsimple);
        }
      }
    }, "f39f7be1272a41728512bf233940f1d5", "ba101f0319b94360e3c8e9f32144084f");
    // The configured file name and the RoomOpenHelper callback are handed to whichever
    // SupportSQLiteOpenHelper factory the DatabaseConfiguration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties every entity table but keeps the schema and room_master_table.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction; if any of them throws, endTransaction in finally
      // rolls the rest back, because setTransactionSuccessful is never reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `accountvobean`");
      _db.execSQL("DELETE FROM `uservobean`");
      _db.execSQL("DELETE FROM `bankcard`");
      _db.execSQL("DELETE FROM `creditcard`");
      _db.execSQL("DELETE FROM `appletBean`");
      _db.execSQL("DELETE FROM `appletVo`");
      _db.execSQL("DELETE FROM `appletsimple`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Forces a full WAL checkpoint so the deletions are written from the log into the main file
      // before VACUUM. The cursor is closed at once, since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a transaction is still
      // open on this connection, for example one the caller began before this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AccountDao getAccountDao() {
    // Fast path: once the DAO exists, the volatile read returns it with no locking.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      // Locks on this database instance, which the other four getters also use, so first calls for
      // different DAOs briefly wait on each other.
      synchronized(this) {
        // Checked again under the lock, so that when two threads both saw null, only one
        // AccountDaoImpl is built and both threads return it.
        if(_accountDao == null) {
          _accountDao = new AccountDaoImpl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public CreditCardDao getCreditCardDao() {
    if (_creditCardDao != null) {
      return _creditCardDao;
    } else {
      synchronized(this) {
        if(_creditCardDao == null) {
          _creditCardDao = new CreditCardDaoImpl(this);
        }
        return _creditCardDao;
      }
    }
  }

  @Override
  public AppLetSimpleDao getAppLetSimpleDao() {
    if (_appLetSimpleDao != null) {
      return _appLetSimpleDao;
    } else {
      synchronized(this) {
        if(_appLetSimpleDao == null) {
          _appLetSimpleDao = new AppLetSimpleDaoImpl(this);
        }
        return _appLetSimpleDao;
      }
    }
  }

  @Override
  public AppletDao getAppletDao() {
    if (_appletDao != null) {
      return _appletDao;
    } else {
      synchronized(this) {
        if(_appletDao == null) {
          _appletDao = new AppletDaoImpl(this);
        }
        return _appletDao;
      }
    }
  }

  /**
   * Follows the same double-checked pattern as getAccountDao, so every caller on this database
   * instance gets the same UserDaoImpl.
   */
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }
}
