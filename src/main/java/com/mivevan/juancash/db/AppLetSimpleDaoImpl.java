/*
 * Stores and looks up AppLetSimple records in the appletsimple table through Room. An insert
 * adapter writes any number of records in one transaction with INSERT OR REPLACE, and getByAppId
 * reads back at most one record for an appId. An update adapter is also built on the same
 * database; its statement sets all four columns and selects the row by appId. All four columns map
 * to boxed fields, so nulls survive the round trip.
 */
package com.mivevan.juancash.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mivevan.juancash.bean.applet.AppLetSimple;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppLetSimpleDaoImpl implements AppLetSimpleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppLetSimple> __insertionAdapterOfAppLetSimple;

  private final EntityDeletionOrUpdateAdapter<AppLetSimple> __updateAdapterOfAppLetSimple;

  public AppLetSimpleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppLetSimple = new EntityInsertionAdapter<AppLetSimple>(__db) {
      @Override
      public String createQuery() {
        // Four placeholders, bound in order by bind below; a clash on a key or unique constraint
        // replaces the old row.
        return "INSERT OR REPLACE INTO `appletsimple`(`appId`,`code`,`authTime`,`kycAuthTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppLetSimple value) {
        // Every field is boxed, so each is checked and bound as SQL NULL when absent.
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAppId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getAuthTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAuthTime());
        }
        if (value.getKycAuthTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getKycAuthTime());
        }
      }
    };
    this.__updateAdapterOfAppLetSimple = new EntityDeletionOrUpdateAdapter<AppLetSimple>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint clash abort the statement; the fifth placeholder
        // takes the appId of the row to update.
        return "UPDATE OR ABORT `appletsimple` SET `appId` = ?,`code` = ?,`authTime` = ?,`kycAuthTime` = ? WHERE `appId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppLetSimple value) {
        if (value.getAppId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAppId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getAuthTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAuthTime());
        }
        if (value.getKycAuthTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getKycAuthTime());
        }
        // key of the row to update
        if (value.getAppId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAppId());
        }
      }
    };
  }

  @Override
  public void insert(AppLetSimple... appLetSimple) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole varargs array is written inside one transaction: if any record fails, none are
      // kept, and an empty array writes nothing.
      __insertionAdapterOfAppLetSimple.insert(appLetSimple);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppLetSimple getByAppId(long appId) {
    final String _sql = "SELECT*FROM appletsimple WHERE appId = ?";
    // Pooled query with one argument slot; appId is bound to slot 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, appId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfAuthTime = CursorUtil.getColumnIndexOrThrow(_cursor, "authTime");
      final int _cursorIndexOfKycAuthTime = CursorUtil.getColumnIndexOrThrow(_cursor, "kycAuthTime");
      final AppLetSimple _result;
      // Only the first matching row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new AppLetSimple();
        final Long _tmpAppId;
        // isNull checks keep NULL columns as null instead of turning them into 0.
        if (_cursor.isNull(_cursorIndexOfAppId)) {
          _tmpAppId = null;
        } else {
          _tmpAppId = _cursor.getLong(_cursorIndexOfAppId);
        }
        _result.setAppId(_tmpAppId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _result.setCode(_tmpCode);
        final Long _tmpAuthTime;
        if (_cursor.isNull(_cursorIndexOfAuthTime)) {
          _tmpAuthTime = null;
        } else {
          _tmpAuthTime = _cursor.getLong(_cursorIndexOfAuthTime);
        }
        _result.setAuthTime(_tmpAuthTime);
        final Long _tmpKycAuthTime;
        if (_cursor.isNull(_cursorIndexOfKycAuthTime)) {
          _tmpKycAuthTime = null;
        } else {
          _tmpKycAuthTime = _cursor.getLong(_cursorIndexOfKycAuthTime);
        }
        _result.setKycAuthTime(_tmpKycAuthTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
