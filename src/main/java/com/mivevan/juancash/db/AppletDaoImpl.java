/*
 * Maps AppletBean objects, including an optional nested AppletVersionVoBean, to rows of the
 * appletBean table through Room. The bean's own fields fill the first twelve columns and the
 * version object is flattened into six more, so one row holds both. insert writes a bean with
 * INSERT OR REPLACE inside a transaction, getByAppId rebuilds at most one bean and its version
 * from a row, and clear empties the table. The constructor also compiles a delete-by-appId
 * statement next to the clear statement. Column lists in the insert query, bind indexes and names
 * read back must stay in the same order.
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

import com.mivevan.juancash.bean.applet.AppletBean;
import com.mivevan.juancash.bean.applet.AppletVersionVoBean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppletDaoImpl implements AppletDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppletBean> __insertionAdapterOfAppletBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByAppId;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public AppletDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppletBean = new EntityInsertionAdapter<AppletBean>(__db) {
      @Override
      public String createQuery() {
        // Eighteen placeholders: indexes 1 to 12 come from the bean itself, 13 to 18 from its
        // version object.
        return "INSERT OR REPLACE INTO `appletBean`(`mId`,`name`,`appId`,`organization`,`describe`,`logoUrl`,`createTime`,`type`,`status`,`updateTime`,`appDescribe`,`minlevel`,`id`,`appletId`,`url`,`versionNum`,`version`,`versionDescribe`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppletBean value) {
        // The bean's id goes into column mId; the column named id at index 13 belongs to the
        // version object, and getByAppId reads both back the same way.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAppId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppId());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOrganization());
        }
        if (value.getDescribe() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescribe());
        }
        if (value.getLogoUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLogoUrl());
        }
        // createTime, type, status and minlevel are primitives, so they are always bound and never
        // stored as NULL.
        stmt.bindLong(7, value.getCreateTime());
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getStatus());
        if (value.getUpdateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdateTime());
        }
        if (value.getAppDescribe() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAppDescribe());
        }
        stmt.bindLong(12, value.getMinlevel());
        // Read once into a local so the null check and the six reads below all see the same
        // object.
        final AppletVersionVoBean _tmpAppletVersionVo = value.getAppletVersionVo();
        if (_tmpAppletVersionVo != null) {
          stmt.bindLong(13, _tmpAppletVersionVo.getId());
          stmt.bindLong(14, _tmpAppletVersionVo.getAppletId());
          if (_tmpAppletVersionVo.getUrl() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpAppletVersionVo.getUrl());
          }
          stmt.bindLong(16, _tmpAppletVersionVo.getVersionNum());
          if (_tmpAppletVersionVo.getVersion() == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindString(17, _tmpAppletVersionVo.getVersion());
          }
          if (_tmpAppletVersionVo.getVersionDescribe() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAppletVersionVo.getVersionDescribe());
          }
        } else {
          // With no version object all six version columns are NULL, which getByAppId turns back
          // into a null version.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
      }
    };
    this.__preparedStmtOfDeleteByAppId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM appletBean WHERE appId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM appletBean";
        return _query;
      }
    };
  }

  @Override
  public void insert(AppletBean appletBean) {
    // The transaction wraps the single insert so a failure rolls back and leaves the table as it
    // was.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppletBean.insert(appletBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AppletBean getByAppId(String appId) {
    final String _sql = "SELECT*FROM appletBean WHERE appId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null appId binds SQL NULL; since appId = NULL is never true in SQL, such a call finds no
    // row and returns null.
    if (appId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, appId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Every column index is resolved by name before reading; a missing column throws rather than
      // reading a wrong field.
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
      final int _cursorIndexOfDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "describe");
      final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrl");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfAppDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "appDescribe");
      final int _cursorIndexOfMinlevel = CursorUtil.getColumnIndexOrThrow(_cursor, "minlevel");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppletId = CursorUtil.getColumnIndexOrThrow(_cursor, "appletId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfVersionNum = CursorUtil.getColumnIndexOrThrow(_cursor, "versionNum");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfVersionDescribe = CursorUtil.getColumnIndexOrThrow(_cursor, "versionDescribe");
      final AppletBean _result;
      // Only the first matching row is read; with no match the result is null.
      if(_cursor.moveToFirst()) {
        final AppletVersionVoBean _tmpAppletVersionVo;
        // A version object is built unless all six version columns are NULL. If only some are NULL
        // it is still built: NULL strings come back null and NULL numbers as 0, so a row with url
        // set but versionNum NULL gives versionNum 0.
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfAppletId) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfVersionNum) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfVersionDescribe))) {
          _tmpAppletVersionVo = new AppletVersionVoBean();
          _tmpAppletVersionVo.setId(_cursor.getInt(_cursorIndexOfId));
          _tmpAppletVersionVo.setAppletId(_cursor.getInt(_cursorIndexOfAppletId));
          _tmpAppletVersionVo.setUrl(_cursor.getString(_cursorIndexOfUrl));
          _tmpAppletVersionVo.setVersionNum(_cursor.getInt(_cursorIndexOfVersionNum));
          _tmpAppletVersionVo.setVersion(_cursor.getString(_cursorIndexOfVersion));
          _tmpAppletVersionVo.setVersionDescribe(_cursor.getString(_cursorIndexOfVersionDescribe));
        } else {
          _tmpAppletVersionVo = null;
        }
        _result = new AppletBean();
        final int _tmpId;
        // Column mId feeds the bean's id, mirroring bind index 1 in the insert adapter.
        _tmpId = _cursor.getInt(_cursorIndexOfMId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpAppId;
        _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
        _result.setAppId(_tmpAppId);
        final String _tmpOrganization;
        _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
        _result.setOrganization(_tmpOrganization);
        final String _tmpDescribe;
        _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        _result.setDescribe(_tmpDescribe);
        final String _tmpLogoUrl;
        _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
        _result.setLogoUrl(_tmpLogoUrl);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
        final String _tmpAppDescribe;
        _tmpAppDescribe = _cursor.getString(_cursorIndexOfAppDescribe);
        _result.setAppDescribe(_tmpAppDescribe);
        final int _tmpMinlevel;
        _tmpMinlevel = _cursor.getInt(_cursorIndexOfMinlevel);
        _result.setMinlevel(_tmpMinlevel);
        // The version object, or null, is attached after the bean's own fields are set.
        _result.setAppletVersionVo(_tmpAppletVersionVo);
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

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Deletes every row in one transaction with the shared statement; releasing it in finally
    // frees it for reuse even if the delete fails.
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
}
