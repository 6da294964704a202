/*
 * Implements the account store on Room for the accountvobean table, turning AccountVOBean objects
 * into rows and back. The constructor compiles three writers on the shared RoomDatabase: an
 * insert-or-replace adapter, a delete filtered by uid, and an unfiltered delete. Each write method
 * runs its statement inside its own transaction, so a failure rolls back. getAll reads every row
 * through a cursor that is closed on every path. Column order in the insert query, its bind
 * indexes and the column names read in getAll must stay in step.
 */
package com.mivevan.juancash.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivevan.juancash.bean.login.AccountVOBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDaoImpl implements AccountDao {
  // Database that every statement and transaction of this DAO runs on; supplied once by the
  // constructor.
  private final RoomDatabase __db;

  // Writes a bean with INSERT OR REPLACE, so a row that clashes on a key or unique constraint is
  // replaced instead of failing.
  private final EntityInsertionAdapter<AccountVOBean> __insertionAdapterOfAccountVOBean;

  // Compiled once and shared: acquire hands it out and release returns it, so later calls reuse
  // the same compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public AccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountVOBean = new EntityInsertionAdapter<AccountVOBean>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders map in order to bind indexes 1 to 11 below.
        return "INSERT OR REPLACE INTO `accountvobean`(`dbId`,`banTime`,`errorTimes`,`money`,`pubKey`,`savePayPwd`,`uid`,`level`,`salt`,`receiptCodeUrl`,`riskLevel`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountVOBean value) {
        // Boxed fields are bound as SQL NULL when null; the primitive fields money, uid, level and
        // riskLevel always get a value.
        if (value.getDbId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getDbId());
        }
        if (value.getBanTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBanTime());
        }
        if (value.getErrorTimes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getErrorTimes());
        }
        stmt.bindDouble(4, value.getMoney());
        if (value.getPubKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPubKey());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; getAll turns any non-zero
        // value back into true.
        _tmp = value.isSavePayPwd() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getUid());
        stmt.bindLong(8, value.getLevel());
        if (value.getSalt() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSalt());
        }
        if (value.getReceiptCodeUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReceiptCodeUrl());
        }
        stmt.bindLong(11, value.getRiskLevel());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given uid; zero matching rows is not an error.
        final String _query = "DELETE FROM accountvobean WHERE uid = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM accountvobean";
        return _query;
      }
    };
  }

  @Override
  public void insert(AccountVOBean accountVOBean) {
    // Guards against this blocking call being made from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back, leaving the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAccountVOBean.insert(accountVOBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(long uid) {
    __db.assertNotSuspendingTransaction();
    // Binding before the transaction starts is fine because the statement only executes inside it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, uid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is free for
      // the next call.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<AccountVOBean> getAll() {
    final String _sql = "SELECT*FROM accountvobean";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // maybeCopy is false, so rows are read straight from the returned cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of silently reading the wrong field.
      final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
      final int _cursorIndexOfBanTime = CursorUtil.getColumnIndexOrThrow(_cursor, "banTime");
      final int _cursorIndexOfErrorTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "errorTimes");
      final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
      final int _cursorIndexOfPubKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pubKey");
      final int _cursorIndexOfSavePayPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "savePayPwd");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfSalt = CursorUtil.getColumnIndexOrThrow(_cursor, "salt");
      final int _cursorIndexOfReceiptCodeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptCodeUrl");
      final int _cursorIndexOfRiskLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "riskLevel");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<AccountVOBean> _result = new ArrayList<AccountVOBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AccountVOBean _item;
        _item = new AccountVOBean();
        final Long _tmpDbId;
        // Nullable columns go through isNull so that NULL becomes null rather than 0.
        if (_cursor.isNull(_cursorIndexOfDbId)) {
          _tmpDbId = null;
        } else {
          _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
        }
        _item.setDbId(_tmpDbId);
        final String _tmpBanTime;
        // getString returns null for a NULL column, so text fields need no isNull check.
        _tmpBanTime = _cursor.getString(_cursorIndexOfBanTime);
        _item.setBanTime(_tmpBanTime);
        final Long _tmpErrorTimes;
        if (_cursor.isNull(_cursorIndexOfErrorTimes)) {
          _tmpErrorTimes = null;
        } else {
          _tmpErrorTimes = _cursor.getLong(_cursorIndexOfErrorTimes);
        }
        _item.setErrorTimes(_tmpErrorTimes);
        final double _tmpMoney;
        _tmpMoney = _cursor.getDouble(_cursorIndexOfMoney);
        _item.setMoney(_tmpMoney);
        final String _tmpPubKey;
        _tmpPubKey = _cursor.getString(_cursorIndexOfPubKey);
        _item.setPubKey(_tmpPubKey);
        final boolean _tmpSavePayPwd;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSavePayPwd);
        _tmpSavePayPwd = _tmp != 0;
        _item.setSavePayPwd(_tmpSavePayPwd);
        final long _tmpUid;
        // Primitive reads: a NULL in uid, level or riskLevel would come back as 0.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpLevel;
        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
        _item.setLevel(_tmpLevel);
        final String _tmpSalt;
        _tmpSalt = _cursor.getString(_cursorIndexOfSalt);
        _item.setSalt(_tmpSalt);
        final String _tmpReceiptCodeUrl;
        _tmpReceiptCodeUrl = _cursor.getString(_cursorIndexOfReceiptCodeUrl);
        _item.setReceiptCodeUrl(_tmpReceiptCodeUrl);
        final int _tmpRiskLevel;
        _tmpRiskLevel = _cursor.getInt(_cursorIndexOfRiskLevel);
        _item.setRiskLevel(_tmpRiskLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
