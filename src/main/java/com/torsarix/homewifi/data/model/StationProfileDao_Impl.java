/*
 * Stores and loads station_profile rows through Room. Each write wraps one of four prepared
 * statements in a database transaction: the insert-or-replace adapter, the delete-by-memberId
 * adapter, the update-by-memberId adapter, or the shared delete-all statement. The enum fields
 * state and type pass through Converters as strings in both directions, and parentalControl is
 * stored as 1 or 0. Reads return RxJava Maybe or Single values built from a Callable, so the SQL
 * runs only when a subscriber arrives. Each cursor row is mapped by column name into a new
 * StationProfileEntity.
 */
package com.torsarix.homewifi.data.model;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.torsarix.homewifi.data.Converters;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class StationProfileDao_Impl extends StationProfileDao {
  /**
   * Shared by every adapter, statement and query below; all transactions begin and end on this
   * instance.
   */
  private final RoomDatabase __db;

  /**
   * One converter instance serves both binding and reading, so a State or DeviceType must
   * round-trip through the same string form.
   */
  private final Converters __converters = new Converters();

  /**
   * Holds the INSERT text and its binding; insert, upsert and insertAll all reuse it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStationProfileEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStationProfileEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStationProfileEntity;

  /**
   * Reused for every deleteAll call; it is acquired before each call and released after it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StationProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStationProfileEntity = new EntityInsertionAdapter<StationProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row whose memberId already exists replace the stored row instead of
        // failing. That is why insert and upsert can share this adapter.
        return "INSERT OR REPLACE INTO `station_profile`(`memberId`,`state`,`name`,`type`,`firstSeen`,`parentalControl`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationProfileEntity value) {
        // Parameter indexes are 1-based and follow the column order of the INSERT above. Each
        // nullable value is checked so that it is written as SQL NULL.
        if (value.getMemberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMemberId());
        }
        final String _tmp;
        // A null result from the converter is bound as NULL, like any other missing text value.
        _tmp = __converters.fromStationState(value.getState());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDeviceType(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getFirstSeen() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstSeen());
        }
        final int _tmp_2;
        // The boolean is stored as an integer: true gives 1 and false gives 0. Reads below turn
        // any non-zero value back into true.
        _tmp_2 = value.getParentalControl() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
      }
    };
    this.__deletionAdapterOfStationProfileEntity = new EntityDeletionOrUpdateAdapter<StationProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // Only memberId is bound, so rows are matched by that column alone and the other fields of
        // the passed entity play no part.
        return "DELETE FROM `station_profile` WHERE `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationProfileEntity value) {
        if (value.getMemberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMemberId());
        }
      }
    };
    this.__updateAdapterOfStationProfileEntity = new EntityDeletionOrUpdateAdapter<StationProfileEntity>(__db) {
      @Override
      public String createQuery() {
        // Seven parameters: the six SET values, then memberId again for the WHERE clause. OR ABORT
        // makes a constraint failure throw, which skips the success mark in update().
        return "UPDATE OR ABORT `station_profile` SET `memberId` = ?,`state` = ?,`name` = ?,`type` = ?,`firstSeen` = ?,`parentalControl` = ? WHERE `memberId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationProfileEntity value) {
        if (value.getMemberId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMemberId());
        }
        final String _tmp;
        _tmp = __converters.fromStationState(value.getState());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDeviceType(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getFirstSeen() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstSeen());
        }
        final int _tmp_2;
        _tmp_2 = value.getParentalControl() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        // Parameter 7 repeats the memberId from parameter 1, so an update never moves a row to a
        // new key. An entity with memberId "a" rewrites only row "a", and one whose memberId has
        // no row changes nothing.
        if (value.getMemberId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMemberId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM station_profile";
        return _query;
      }
    };
  }

  @Override
  public void insert(StationProfileEntity... stationProfiles) {
    // If any bind or execution throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back every row of this call. The batch is all or nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStationProfileEntity.insert(stationProfiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(StationProfileEntity... stationProfiles) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStationProfileEntity.insert(stationProfiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<StationProfileEntity> entities) {
    __db.beginTransaction();
    try {
      // The list form runs the same adapter over each element in a single transaction.
      __insertionAdapterOfStationProfileEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StationProfileEntity... stationProfiles) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity. Entities with no matching row simply
      // affect nothing, and the returned count is not used.
      __deletionAdapterOfStationProfileEntity.handleMultiple(stationProfiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StationProfileEntity... stationProfiles) {
    __db.beginTransaction();
    try {
      // Same per-entity loop as delete, using the UPDATE statement with the key bound twice.
      __updateAdapterOfStationProfileEntity.handleMultiple(stationProfiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Maybe<List<StationProfileEntity>> getAll() {
    final String _sql = "SELECT * FROM station_profile";
    // No arguments. The pooled statement is kept until the Callable's finalize, so the same query
    // can run again on every subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable defers the query until subscription. Because a list is always returned,
    // an empty table emits an empty list rather than completing with no value.
    return Maybe.fromCallable(new Callable<List<StationProfileEntity>>() {
      @Override
      public List<StationProfileEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indexes are looked up by name once, before the loop. A missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFirstSeen = _cursor.getColumnIndexOrThrow("firstSeen");
          final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parentalControl");
          // Sized to the cursor's row count, so the list does not grow while it is filled.
          final List<StationProfileEntity> _result = new ArrayList<StationProfileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationProfileEntity _item;
            final String _tmpMemberId;
            _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
            final StationProfileEntity.State _tmpState;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _tmpState = __converters.toStationState(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final StationProfileEntity.DeviceType _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.toDeviceType(_tmp_1);
            final String _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getString(_cursorIndexOfFirstSeen);
            final boolean _tmpParentalControl;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl);
            // Any non-zero stored value becomes true, matching the 1/0 written by the adapters.
            _tmpParentalControl = _tmp_2 != 0;
            _item = new StationProfileEntity(_tmpMemberId,_tmpState,_tmpName,_tmpType,_tmpFirstSeen,_tmpParentalControl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even when a converter or constructor throws
          // partway through.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once the Callable is collected, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public Single<StationProfileEntity> getById(String memberId) {
    final String _sql = "SELECT * FROM station_profile WHERE memberId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null memberId binds NULL. Because "memberId = NULL" matches no row in SQL, such a lookup
    // always ends in EmptyResultSetException.
    if (memberId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memberId);
    }
    return Single.fromCallable(new Callable<StationProfileEntity>() {
      @Override
      public StationProfileEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfMemberId = _cursor.getColumnIndexOrThrow("memberId");
          final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfFirstSeen = _cursor.getColumnIndexOrThrow("firstSeen");
          final int _cursorIndexOfParentalControl = _cursor.getColumnIndexOrThrow("parentalControl");
          final StationProfileEntity _result;
          // Only the first row is read; any further matching rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpMemberId;
            _tmpMemberId = _cursor.getString(_cursorIndexOfMemberId);
            final StationProfileEntity.State _tmpState;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfState);
            _tmpState = __converters.toStationState(_tmp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final StationProfileEntity.DeviceType _tmpType;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.toDeviceType(_tmp_1);
            final String _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getString(_cursorIndexOfFirstSeen);
            final boolean _tmpParentalControl;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfParentalControl);
            _tmpParentalControl = _tmp_2 != 0;
            _result = new StationProfileEntity(_tmpMemberId,_tmpState,_tmpName,_tmpType,_tmpFirstSeen,_tmpParentalControl);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // carrying the SQL text. It is delivered to the subscriber as onError.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
