/*
 * Maps SpeedTestEntity objects to and from rows of the speed_test table. The constructor compiles
 * four statement holders once against the shared RoomDatabase. Each write calls its adapter
 * between beginTransaction and endTransaction, so an exception skips setTransactionSuccessful and
 * rolls back every row of that call. The three reads bind their arguments when called but query
 * only when the returned Single is subscribed, on the subscribing thread, and read columns by name
 * into new entities.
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for the speed_test table, keyed by id (written by hand in the form Room 1.1.1
 * generates, since no annotation processor runs). Every write is a transaction of its own.
 */
@SuppressWarnings("unchecked")
public class SpeedTestDao_Impl extends SpeedTestDao {
  /**
   * Shared by every adapter and read below; each write method opens and closes its transaction on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE statement used by insert, upsert and insertAll alike, so all three replace a
   * row whose unique key, such as id, already exists instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSpeedTestEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSpeedTestEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSpeedTestEntity;

  /**
   * Compiled once and reused by deleteAll through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SpeedTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpeedTestEntity = new EntityInsertionAdapter<SpeedTestEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `speed_test`(`id`,`startDate`,`endDate`,`networkId`,`download`,`upload`,`latency`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestEntity value) {
        // Nullable text fields are bound as SQL NULL rather than passing null to bindString.
        // Placeholders 1 to 7 follow the column order of the INSERT list, so adding a column means
        // changing both.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndDate());
        }
        if (value.getNetworkId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNetworkId());
        }
        // Numeric fields have no null check, so they always write a value.
        stmt.bindLong(5, value.getDownload());
        stmt.bindLong(6, value.getUpload());
        stmt.bindLong(7, value.getLatency());
      }
    };
    this.__deletionAdapterOfSpeedTestEntity = new EntityDeletionOrUpdateAdapter<SpeedTestEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `speed_test` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestEntity value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfSpeedTestEntity = new EntityDeletionOrUpdateAdapter<SpeedTestEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an error, which then rolls
        // back the surrounding transaction in update.
        return "UPDATE OR ABORT `speed_test` SET `id` = ?,`startDate` = ?,`endDate` = ?,`networkId` = ?,`download` = ?,`upload` = ?,`latency` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SpeedTestEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndDate());
        }
        if (value.getNetworkId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNetworkId());
        }
        stmt.bindLong(5, value.getDownload());
        stmt.bindLong(6, value.getUpload());
        stmt.bindLong(7, value.getLatency());
        // Placeholder 8 feeds the WHERE clause with the same id bound to placeholder 1, so the row
        // keeps its id; an entity whose id matches no row, or whose id is null, changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM speed_test";
        return _query;
      }
    };
  }

  @Override
  public void insert(SpeedTestEntity... obj) {
    // If the adapter throws for any element, endTransaction rolls back the whole call; for
    // example, with three entities where the third fails, none are stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpeedTestEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(SpeedTestEntity... obj) {
    // Runs the same INSERT OR REPLACE adapter as insert, so an existing id replaces that row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSpeedTestEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<SpeedTestEntity> speedTestEntities) {
    __db.beginTransaction();
    try {
      // An empty list runs no statement but still commits an empty transaction.
      __insertionAdapterOfSpeedTestEntity.insert(speedTestEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SpeedTestEntity... deleteObj) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSpeedTestEntity.handleMultiple(deleteObj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SpeedTestEntity... updateObj) {
    __db.beginTransaction();
    try {
      // One UPDATE per entity; an entity with no matching row is passed over without an error.
      __updateAdapterOfSpeedTestEntity.handleMultiple(updateObj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released only after endTransaction, so the statement
    // goes back to its holder whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause this removes every row; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<SpeedTestEntity>> getAll() {
    final String _sql = "SELECT * FROM speed_test";
    // Pooled query with zero arguments; it is released only in the callable's finalize, so each
    // subscription of the returned Single reruns it against the current table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<SpeedTestEntity>>() {
      @Override
      public List<SpeedTestEntity> call() throws Exception {
        // The database built in ApplicationModule does not allow main-thread queries, so
        // subscribers must move this work off the main thread or Room throws here.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Positions are looked up once by name, so the column order of SELECT * does not matter;
          // a missing column throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
          final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
          final int _cursorIndexOfDownload = _cursor.getColumnIndexOrThrow("download");
          final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("upload");
          final int _cursorIndexOfLatency = _cursor.getColumnIndexOrThrow("latency");
          // Sized from the row count; an empty table yields an empty list, not an error.
          final List<SpeedTestEntity> _result = new ArrayList<SpeedTestEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpeedTestEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final String _tmpNetworkId;
            _tmpNetworkId = _cursor.getString(_cursorIndexOfNetworkId);
            final long _tmpDownload;
            _tmpDownload = _cursor.getLong(_cursorIndexOfDownload);
            final long _tmpUpload;
            _tmpUpload = _cursor.getLong(_cursorIndexOfUpload);
            final int _tmpLatency;
            _tmpLatency = _cursor.getInt(_cursorIndexOfLatency);
            _item = new SpeedTestEntity(_tmpId,_tmpStartDate,_tmpEndDate,_tmpNetworkId,_tmpDownload,_tmpUpload,_tmpLatency);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even when a column lookup or an entity
          // constructor throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to RoomSQLiteQuery's pool only when the garbage collector finalizes
        // this callable, not when a subscription ends.
        _statement.release();
      }
    });
  }

  @Override
  public Single<SpeedTestEntity> getLastTestByDeviceId(String deviceId) {
    // endDate is bound and read as a String, so the order follows SQLite's comparison of the
    // stored values; compared as text, "9" sorts above "10".
    final String _sql = "SELECT * FROM speed_test WHERE networkId = ? ORDER BY endDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId binds NULL, and networkId = NULL matches no row, so the Single then fails
    // with EmptyResultSetException.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return Single.fromCallable(new Callable<SpeedTestEntity>() {
      @Override
      public SpeedTestEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
          final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
          final int _cursorIndexOfDownload = _cursor.getColumnIndexOrThrow("download");
          final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("upload");
          final int _cursorIndexOfLatency = _cursor.getColumnIndexOrThrow("latency");
          final SpeedTestEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final String _tmpNetworkId;
            _tmpNetworkId = _cursor.getString(_cursorIndexOfNetworkId);
            final long _tmpDownload;
            _tmpDownload = _cursor.getLong(_cursorIndexOfDownload);
            final long _tmpUpload;
            _tmpUpload = _cursor.getLong(_cursorIndexOfUpload);
            final int _tmpLatency;
            _tmpLatency = _cursor.getInt(_cursorIndexOfLatency);
            _result = new SpeedTestEntity(_tmpId,_tmpStartDate,_tmpEndDate,_tmpNetworkId,_tmpDownload,_tmpUpload,_tmpLatency);
          } else {
            _result = null;
          }
          // No match becomes an error instead of null because an RxJava 2 Single cannot emit null;
          // subscribers must handle EmptyResultSetException for a network with no tests.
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

  @Override
  public Single<List<SpeedTestEntity>> getAllTestsByDeviceId(String deviceId) {
    // At most 50 rows, ordered by endDate as in getLastTestByDeviceId; with no match, including a
    // null deviceId, the list is empty rather than an error.
    final String _sql = "SELECT * FROM speed_test WHERE networkId = ? ORDER BY endDate DESC LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    return Single.fromCallable(new Callable<List<SpeedTestEntity>>() {
      @Override
      public List<SpeedTestEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
          final int _cursorIndexOfNetworkId = _cursor.getColumnIndexOrThrow("networkId");
          final int _cursorIndexOfDownload = _cursor.getColumnIndexOrThrow("download");
          final int _cursorIndexOfUpload = _cursor.getColumnIndexOrThrow("upload");
          final int _cursorIndexOfLatency = _cursor.getColumnIndexOrThrow("latency");
          final List<SpeedTestEntity> _result = new ArrayList<SpeedTestEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpeedTestEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final String _tmpNetworkId;
            _tmpNetworkId = _cursor.getString(_cursorIndexOfNetworkId);
            final long _tmpDownload;
            _tmpDownload = _cursor.getLong(_cursorIndexOfDownload);
            final long _tmpUpload;
            _tmpUpload = _cursor.getLong(_cursorIndexOfUpload);
            final int _tmpLatency;
            _tmpLatency = _cursor.getInt(_cursorIndexOfLatency);
            _item = new SpeedTestEntity(_tmpId,_tmpStartDate,_tmpEndDate,_tmpNetworkId,_tmpDownload,_tmpUpload,_tmpLatency);
            _result.add(_item);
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
