/*
 * Implements UserDao by hand against the uservobean table, in the same shape Room uses for its
 * generated DAOs. The constructor prepares one insertion adapter and two shared delete statements
 * on the given RoomDatabase. Each write method acquires its statement, runs it inside a database
 * transaction, and releases it afterwards. getAll runs a fresh query and maps every row into a new
 * UserVOBean. The insert column list, the bind positions and the column names read back in getAll
 * must stay in step with each other and with the uservobean table.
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

import com.mivevan.juancash.bean.login.UserVOBean;

import java.util.ArrayList;
import java.util.List;

public final class UserDaoImpl implements UserDao {
    /**
     * Used by every method for transactions and queries. It is the same database the adapter and
     * the shared statements were created on.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement in compiled form and binds each UserVOBean into it.
     */
    private final EntityInsertionAdapter<UserVOBean> insertionAdapter;

    /**
     * Cached compiled statement that is reused across calls. Each use must acquire it and then
     * release it, or it stays marked as in use.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserVOBean>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a primary or unique key is deleted and
                // replaced instead of causing a failure, so saving the same user again overwrites
                // the old row. The order of the columns here fixes the index that bind uses for
                // each value.
                return "INSERT OR REPLACE INTO `uservobean`(`dbId`,`birthDay`,`country`,`email`,`firstName`,`id`,`lastName`,`middleName`,`mobile`,`name`,`quickPwd`,`regTime`,`sex`,`token`,`fullName`,`suffix`,`photoUrl`,`photoState`,`validPhotoUrl`,`permanentAddress`,`regSource`,`agent`,`agentNeedMoney`,`invideCode`,`inideCodeUrl`,`preRegisterInviteCode`,`userType`,`hasShop`,`certificationStatus`,`accountCertifiedShopId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserVOBean value) {
                // Indexes are 1-based and follow the column list. A null wrapper value is bound as
                // SQL NULL, because unboxing it for bindLong would throw.
                if (value.getDbId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getDbId());
                }
                if (value.getBirthDay() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getBirthDay());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCountry());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmail());
                }
                if (value.getFirstName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFirstName());
                }
                // id, sex, photoState, userType and certificationStatus are bound straight from
                // their getters, with no NULL branch.
                stmt.bindLong(6, value.getId());
                if (value.getLastName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLastName());
                }
                if (value.getMiddleName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMiddleName());
                }
                if (value.getMobile() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMobile());
                }
                if (value.getName() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getName());
                }
                if (value.getQuickPwd() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getQuickPwd());
                }
                if (value.getRegTime() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getRegTime());
                }
                stmt.bindLong(13, value.getSex());
                if (value.getToken() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getToken());
                }
                if (value.getFullName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getFullName());
                }
                if (value.getSuffix() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSuffix());
                }
                if (value.getPhotoUrl() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPhotoUrl());
                }
                stmt.bindLong(18, value.getPhotoState());
                if (value.getValidPhotoUrl() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getValidPhotoUrl());
                }
                if (value.getPermanentAddress() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getPermanentAddress());
                }
                if (value.getRegSource() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getRegSource());
                }
                // SQLite has no boolean type, so true is stored as 1 and false as 0. getAll turns
                // any non-zero value back into true.
                stmt.bindLong(22, (long) (value.isAgent() ? 1 : 0));
                // Bound as a REAL, which matches the REAL NOT NULL DEFAULT 0.0 column added by
                // migration 11→12.
                stmt.bindDouble(23, value.getAgentNeedMoney());
                if (value.getInvideCode() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getInvideCode());
                }
                if (value.getInideCodeUrl() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getInideCodeUrl());
                }
                if (value.getPreRegisterInviteCode() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getPreRegisterInviteCode());
                }
                stmt.bindLong(27, value.getUserType());
                // Same 1/0 encoding as agent. For example, hasShop true is written as 1 and read
                // back as true.
                stmt.bindLong(28, (long) (value.isHasShop() ? 1 : 0));
                stmt.bindLong(29, value.getCertificationStatus());
                // A null shop id is stored as NULL rather than 0, so getAll can tell "no shop id"
                // apart from the value 0.
                if (value.getAccountCertifiedShopId() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, value.getAccountCertifiedShopId());
                }
            }
        };
        // SharedSQLiteStatement compiles its query on the first acquire and then reuses the
        // compiled form while no other caller holds it.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The single placeholder is compared against the id column, and every row whose id
                // equals the bound value is removed.
                return "DELETE FROM uservobean WHERE id = ? ";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row of uservobean is removed.
                return "DELETE FROM uservobean";
            }
        };
    }

    @Override
    public void insert(UserVOBean userVO) {
        // This is Room's guard against running this blocking call inside a suspending,
        // coroutine-based transaction.
        database.assertNotSuspendingTransaction();
        // The transaction makes the insert atomic. Inside an outer transaction it nests, and the
        // changes commit only when the outermost transaction ends successfully.
        database.beginTransaction();
        try {
            insertionAdapter.insert(userVO);
            // Without this mark, endTransaction rolls the insert back. An exception from insert
            // skips this line, so a failed insert leaves the table unchanged.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(long dbId) {
        database.assertNotSuspendingTransaction();
        // acquire returns the cached statement when it is free, or compiles a new one when another
        // call is holding it.
        SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        // The argument fills the only placeholder. For example, deleteById(42) runs DELETE FROM
        // uservobean WHERE id = 42.
        _stmt.bindLong(1, dbId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The release sits in finally, after endTransaction, so the statement goes back to the
            // cache whether the delete succeeded or threw.
            deleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which is discarded here. An
            // empty table simply removes zero rows.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<UserVOBean> getAll() {
        // A new query object is built on each call, with zero bind arguments, and taken from
        // Room's pool of query objects.
        final String _sql = "SELECT*FROM uservobean";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // The false argument means the cursor is used as returned rather than copied into memory
        // first.
        final Cursor _cursor = DBUtil.query(database, _statement, false);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if a column is missing, so a table lacking a column such as
            // accountCertifiedShopId fails here rather than partway through reading rows.
            final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dbId");
            final int _cursorIndexOfBirthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDay");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
            final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfQuickPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "quickPwd");
            final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
            final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "suffix");
            final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
            final int _cursorIndexOfPhotoState = CursorUtil.getColumnIndexOrThrow(_cursor, "photoState");
            final int _cursorIndexOfValidPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "validPhotoUrl");
            final int _cursorIndexOfPermanentAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "permanentAddress");
            final int _cursorIndexOfRegSource = CursorUtil.getColumnIndexOrThrow(_cursor, "regSource");
            final int _cursorIndexOfAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "agent");
            final int _cursorIndexOfAgentNeedMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "agentNeedMoney");
            final int _cursorIndexOfInvideCode = CursorUtil.getColumnIndexOrThrow(_cursor, "invideCode");
            final int _cursorIndexOfInideCodeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "inideCodeUrl");
            final int _cursorIndexOfPreRegisterInviteCode = CursorUtil.getColumnIndexOrThrow(_cursor, "preRegisterInviteCode");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfHasShop = CursorUtil.getColumnIndexOrThrow(_cursor, "hasShop");
            final int _cursorIndexOfCertificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "certificationStatus");
            final int _cursorIndexOfAccountCertifiedShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountCertifiedShopId");
            // The list is presized from the row count. An empty table yields an empty list, never
            // null.
            final List<UserVOBean> _result = new ArrayList<UserVOBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserVOBean _item;
                _item = new UserVOBean();
                final Long _tmpDbId;
                // Nullable numeric columns are checked with isNull first, because getLong on a
                // NULL column would give 0 and the bean would then hold 0 instead of null.
                if (_cursor.isNull(_cursorIndexOfDbId)) {
                    _tmpDbId = null;
                } else {
                    _tmpDbId = _cursor.getLong(_cursorIndexOfDbId);
                }
                _item.setDbId(_tmpDbId);
                final Long _tmpBirthDay;
                if (_cursor.isNull(_cursorIndexOfBirthDay)) {
                    _tmpBirthDay = null;
                } else {
                    _tmpBirthDay = _cursor.getLong(_cursorIndexOfBirthDay);
                }
                _item.setBirthDay(_tmpBirthDay);
                // getString already returns null for a NULL column, so text fields need no isNull
                // check.
                _item.setCountry(_cursor.getString(_cursorIndexOfCountry));
                _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
                _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
                // id and the other numeric fields without an isNull branch are read directly, so a
                // NULL stored in one of them would come back as 0.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
                _item.setMiddleName(_cursor.getString(_cursorIndexOfMiddleName));
                _item.setMobile(_cursor.getString(_cursorIndexOfMobile));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setQuickPwd(_cursor.getString(_cursorIndexOfQuickPwd));
                final Long _tmpRegTime;
                if (_cursor.isNull(_cursorIndexOfRegTime)) {
                    _tmpRegTime = null;
                } else {
                    _tmpRegTime = _cursor.getLong(_cursorIndexOfRegTime);
                }
                _item.setRegTime(_tmpRegTime);
                _item.setSex(_cursor.getInt(_cursorIndexOfSex));
                _item.setToken(_cursor.getString(_cursorIndexOfToken));
                _item.setFullName(_cursor.getString(_cursorIndexOfFullName));
                _item.setSuffix(_cursor.getString(_cursorIndexOfSuffix));
                _item.setPhotoUrl(_cursor.getString(_cursorIndexOfPhotoUrl));
                _item.setPhotoState(_cursor.getInt(_cursorIndexOfPhotoState));
                _item.setValidPhotoUrl(_cursor.getString(_cursorIndexOfValidPhotoUrl));
                _item.setPermanentAddress(_cursor.getString(_cursorIndexOfPermanentAddress));
                _item.setRegSource(_cursor.getString(_cursorIndexOfRegSource));
                final boolean _tmpAgent;
                // Any non-zero integer counts as true, which reverses the 1/0 written by bind.
                _tmpAgent = _cursor.getInt(_cursorIndexOfAgent) != 0;
                _item.setAgent(_tmpAgent);
                _item.setAgentNeedMoney(_cursor.getDouble(_cursorIndexOfAgentNeedMoney));
                _item.setInvideCode(_cursor.getString(_cursorIndexOfInvideCode));
                _item.setInideCodeUrl(_cursor.getString(_cursorIndexOfInideCodeUrl));
                _item.setPreRegisterInviteCode(_cursor.getString(_cursorIndexOfPreRegisterInviteCode));
                _item.setUserType(_cursor.getInt(_cursorIndexOfUserType));
                final boolean _tmpHasShop;
                _tmpHasShop = _cursor.getInt(_cursorIndexOfHasShop) != 0;
                _item.setHasShop(_tmpHasShop);
                _item.setCertificationStatus(_cursor.getInt(_cursorIndexOfCertificationStatus));
                final Long _tmpAccountCertifiedShopId;
                if (_cursor.isNull(_cursorIndexOfAccountCertifiedShopId)) {
                    _tmpAccountCertifiedShopId = null;
                } else {
                    _tmpAccountCertifiedShopId = _cursor.getLong(_cursorIndexOfAccountCertifiedShopId);
                }
                _item.setAccountCertifiedShopId(_tmpAccountCertifiedShopId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both run even when mapping a row throws. The cursor is closed before the query
            // object goes back to Room's pool, because the pool may hand that object to another
            // caller.
            _cursor.close();
            _statement.release();
        }
    }
}
