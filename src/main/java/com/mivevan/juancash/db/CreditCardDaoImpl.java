/*
 * Keeps CreditCard records in the creditcard table through Room: account number, expiry, holder
 * name and billing address fields. insert writes one card with INSERT OR REPLACE inside its own
 * transaction, and getAll reads every row back into a new list. The constructor also compiles
 * shared statements that empty the table and delete by id. Column order in the insert query must
 * match the bind indexes, while getAll looks columns up by name.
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

import com.mivevan.juancash.bean.card.creditcard.CreditCard;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CreditCardDaoImpl implements CreditCardDao {
  private final RoomDatabase __db;

  // Writes a card with INSERT OR REPLACE, so a card that clashes on a key or unique constraint
  // overwrites the stored row.
  private final EntityInsertionAdapter<CreditCard> __insertionAdapterOfCreditCard;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CreditCardDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCreditCard = new EntityInsertionAdapter<CreditCard>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders, filled in this order by bind below.
        return "INSERT OR REPLACE INTO `creditcard`(`id`,`accountNum`,`city`,`country`,`email`,`expirationMonth`,`expirationYear`,`firstName`,`lastName`,`postalCode`,`state`,`street1`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CreditCard value) {
        // A null id is bound as SQL NULL; every text field below follows the same null rule.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAccountNum() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountNum());
        }
        if (value.getCity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCity());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCountry());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        // Expiry month and year are primitives, so they are always bound as numbers and never
        // stored as NULL.
        stmt.bindLong(6, value.getExpirationMonth());
        stmt.bindLong(7, value.getExpirationYear());
        if (value.getFirstName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastName());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPostalCode());
        }
        if (value.getState() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getState());
        }
        if (value.getStreet1() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStreet1());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM creditcard ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM creditcard WHERE id = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(CreditCard creditCard) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, endTransaction in finally rolls back because setTransactionSuccessful
    // was not reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCreditCard.insert(creditCard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CreditCard> getAll() {
    final String _sql = "SELECT*FROM creditcard ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // maybeCopy is false, so rows are read straight from the returned cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name once, before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountNum = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNum");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfExpirationMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationMonth");
      final int _cursorIndexOfExpirationYear = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationYear");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfStreet1 = CursorUtil.getColumnIndexOrThrow(_cursor, "street1");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<CreditCard> _result = new ArrayList<CreditCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CreditCard _item;
        _item = new CreditCard();
        final Long _tmpId;
        // id is read with an isNull check so a NULL id stays null; text columns use getString,
        // which already returns null for NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpAccountNum;
        _tmpAccountNum = _cursor.getString(_cursorIndexOfAccountNum);
        _item.setAccountNum(_tmpAccountNum);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final int _tmpExpirationMonth;
        // Primitive reads: a NULL expiry column would come back as 0.
        _tmpExpirationMonth = _cursor.getInt(_cursorIndexOfExpirationMonth);
        _item.setExpirationMonth(_tmpExpirationMonth);
        final int _tmpExpirationYear;
        _tmpExpirationYear = _cursor.getInt(_cursorIndexOfExpirationYear);
        _item.setExpirationYear(_tmpExpirationYear);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpPostalCode;
        _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        _item.setPostalCode(_tmpPostalCode);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpStreet1;
        _tmpStreet1 = _cursor.getString(_cursorIndexOfStreet1);
        _item.setStreet1(_tmpStreet1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
