/*
 * Stores and loads wifi_point rows through Room, using the id column as the match key. Insert,
 * upsert and insertAll share one INSERT OR REPLACE adapter. Delete and update each run per entity
 * against id. deleteAll runs one shared unfiltered statement. Every write runs inside a
 * beginTransaction / setTransactionSuccessful / endTransaction block, so a failure undoes the
 * whole call. Reads are deferred RxJava sources: getAll emits a list of every row, and getById
 * either emits one WifiPointEntity or fails with EmptyResultSetException. The online flag is
 * stored as an integer, and all other fields are stored as text unchanged.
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

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class WifiPointDao_Impl extends WifiPointDao {
  /**
   * The database every adapter and query in this class runs against; transactions are opened and
   * closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert, upsert and insertAll; because its SQL is INSERT OR REPLACE, none of the
   * three fails on a duplicate id.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWifiPointEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWifiPointEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfWifiPointEntity;

  /**
   * Acquired and released around each deleteAll call instead of being built anew each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WifiPointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiPointEntity = new EntityInsertionAdapter<WifiPointEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight columns in a fixed order; the bind method below must use parameter numbers 1 to 8
        // in that same order. Adding a column means changing both the SQL and the binding.
        return "INSERT OR REPLACE INTO `wifi_point`(`id`,`online`,`lastBoot`,`lastOffline`,`wanStatus`,`wanStatusTime`,`hardwareIdentifier`,`softwareIdentifier`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiPointEntity value) {
        // Every string field is checked for null and bound as SQL NULL when absent. Only online, a
        // primitive boolean, needs no check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final int _tmp;
        // Stored as 1 for true and 0 for false. The read paths treat any non-zero integer as true.
        _tmp = value.getOnline() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getLastBoot() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastBoot());
        }
        if (value.getLastOffline() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastOffline());
        }
        // wanStatus and wanStatusTime are kept as plain text with no conversion. Whatever format
        // the entity holds is what the column holds.
        if (value.getWanStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWanStatus());
        }
        if (value.getWanStatusTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWanStatusTime());
        }
        if (value.getHardwareIdentifier() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHardwareIdentifier());
        }
        if (value.getSoftwareIdentifier() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSoftwareIdentifier());
        }
      }
    };
    this.__deletionAdapterOfWifiPointEntity = new EntityDeletionOrUpdateAdapter<WifiPointEntity>(__db) {
      @Override
      public String createQuery() {
        // Only id is bound, so deletion ignores every other field of the entity passed in.
        return "DELETE FROM `wifi_point` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiPointEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfWifiPointEntity = new EntityDeletionOrUpdateAdapter<WifiPointEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine parameters: eight SET values followed by id for the WHERE clause. OR ABORT turns a
        // constraint failure into an exception, which leaves the transaction unmarked and rolls it
        // back.
        return "UPDATE OR ABORT `wifi_point` SET `id` = ?,`online` = ?,`lastBoot` = ?,`lastOffline` = ?,`wanStatus` = ?,`wanStatusTime` = ?,`hardwareIdentifier` = ?,`softwareIdentifier` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiPointEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final int _tmp;
        _tmp = value.getOnline() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getLastBoot() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastBoot());
        }
        if (value.getLastOffline() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastOffline());
        }
        if (value.getWanStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWanStatus());
        }
        if (value.getWanStatusTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWanStatusTime());
        }
        if (value.getHardwareIdentifier() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHardwareIdentifier());
        }
        if (value.getSoftwareIdentifier() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSoftwareIdentifier());
        }
        // Parameter 9 is the same id as parameter 1, so the key column is rewritten with its own
        // value. For example, an entity with id "x" updates only the row "x". If no such row
        // exists the statement affects nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: this clears the whole wifi_point table.
        final String _query = "DELETE FROM wifi_point";
        return _query;
      }
    };
  }

  @Override
  public void insert(WifiPointEntity... wifiPoints) {
    // Transaction pattern shared by every write here. endTransaction sits in finally, and without
    // the success mark it rolls back. One failing entity therefore undoes all rows of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWifiPointEntity.insert(wifiPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(WifiPointEntity... wifiPoints) {
    // Identical to insert. The upsert behaviour rests entirely on the OR REPLACE conflict clause
    // in the adapter.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWifiPointEntity.insert(wifiPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<WifiPointEntity> entities) {
    __db.beginTransaction();
    try {
      // The list overload uses the same adapter and the same single transaction for all elements.
      __insertionAdapterOfWifiPointEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WifiPointEntity... wifiPoints) {
    __db.beginTransaction();
    try {
      // Runs the DELETE once per entity. Ids with no row are skipped silently, and the affected
      // count is not returned.
      __deletionAdapterOfWifiPointEntity.handleMultiple(wifiPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(WifiPointEntity... wifiPoints) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity inside one transaction. An exception from any entity rolls
      // back the earlier ones as well.
      __updateAdapterOfWifiPointEntity.handleMultiple(wifiPoints);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction begins and released in finally after endTransaction, so the
    // shared statement is freed whether or not the delete succeeds.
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
  public Maybe<List<WifiPointEntity>> getAll() {
    final String _sql = "SELECT * FROM wifi_point";
    // Zero arguments. The query comes from Room's pool and is released only in the Callable's
    // finalize, so each subscription can run it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until subscription, and the work runs on the subscribing
    // thread. An empty table yields an empty list, so the Maybe still emits a value.
    return Maybe.fromCallable(new Callable<List<WifiPointEntity>>() {
      @Override
      public List<WifiPointEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name before iterating. getColumnIndexOrThrow fails
          // fast if the table lacks any expected column.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("online");
          final int _cursorIndexOfLastBoot = _cursor.getColumnIndexOrThrow("lastBoot");
          final int _cursorIndexOfLastOffline = _cursor.getColumnIndexOrThrow("lastOffline");
          final int _cursorIndexOfWanStatus = _cursor.getColumnIndexOrThrow("wanStatus");
          final int _cursorIndexOfWanStatusTime = _cursor.getColumnIndexOrThrow("wanStatusTime");
          final int _cursorIndexOfHardwareIdentifier = _cursor.getColumnIndexOrThrow("hardwareIdentifier");
          final int _cursorIndexOfSoftwareIdentifier = _cursor.getColumnIndexOrThrow("softwareIdentifier");
          // Initial capacity equals the cursor's row count, avoiding resizes for large tables.
          final List<WifiPointEntity> _result = new ArrayList<WifiPointEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WifiPointEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final boolean _tmpOnline;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOnline);
            // Reverses the 1/0 encoding used by the adapters; for instance, a stored 0 gives false
            // and a stored 1 gives true.
            _tmpOnline = _tmp != 0;
            final String _tmpLastBoot;
            _tmpLastBoot = _cursor.getString(_cursorIndexOfLastBoot);
            final String _tmpLastOffline;
            _tmpLastOffline = _cursor.getString(_cursorIndexOfLastOffline);
            final String _tmpWanStatus;
            _tmpWanStatus = _cursor.getString(_cursorIndexOfWanStatus);
            final String _tmpWanStatusTime;
            _tmpWanStatusTime = _cursor.getString(_cursorIndexOfWanStatusTime);
            final String _tmpHardwareIdentifier;
            _tmpHardwareIdentifier = _cursor.getString(_cursorIndexOfHardwareIdentifier);
            final String _tmpSoftwareIdentifier;
            _tmpSoftwareIdentifier = _cursor.getString(_cursorIndexOfSoftwareIdentifier);
            _item = new WifiPointEntity(_tmpId,_tmpOnline,_tmpLastBoot,_tmpLastOffline,_tmpWanStatus,_tmpWanStatusTime,_tmpHardwareIdentifier,_tmpSoftwareIdentifier);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The finally block closes the cursor on both the normal path and any exception from row
          // mapping.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once the Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Single<WifiPointEntity> getById(String id) {
    final String _sql = "SELECT * FROM wifi_point WHERE id = ?";
    // One placeholder, for the id argument bound just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. "id = NULL" is never true in SQL, so the lookup finds nothing and the
    // Single fails.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Single.fromCallable(new Callable<WifiPointEntity>() {
      @Override
      public WifiPointEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfOnline = _cursor.getColumnIndexOrThrow("online");
          final int _cursorIndexOfLastBoot = _cursor.getColumnIndexOrThrow("lastBoot");
          final int _cursorIndexOfLastOffline = _cursor.getColumnIndexOrThrow("lastOffline");
          final int _cursorIndexOfWanStatus = _cursor.getColumnIndexOrThrow("wanStatus");
          final int _cursorIndexOfWanStatusTime = _cursor.getColumnIndexOrThrow("wanStatusTime");
          final int _cursorIndexOfHardwareIdentifier = _cursor.getColumnIndexOrThrow("hardwareIdentifier");
          final int _cursorIndexOfSoftwareIdentifier = _cursor.getColumnIndexOrThrow("softwareIdentifier");
          final WifiPointEntity _result;
          // moveToFirst reads at most one row; any additional matches are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final boolean _tmpOnline;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOnline);
            _tmpOnline = _tmp != 0;
            final String _tmpLastBoot;
            _tmpLastBoot = _cursor.getString(_cursorIndexOfLastBoot);
            final String _tmpLastOffline;
            _tmpLastOffline = _cursor.getString(_cursorIndexOfLastOffline);
            final String _tmpWanStatus;
            _tmpWanStatus = _cursor.getString(_cursorIndexOfWanStatus);
            final String _tmpWanStatusTime;
            _tmpWanStatusTime = _cursor.getString(_cursorIndexOfWanStatusTime);
            final String _tmpHardwareIdentifier;
            _tmpHardwareIdentifier = _cursor.getString(_cursorIndexOfHardwareIdentifier);
            final String _tmpSoftwareIdentifier;
            _tmpSoftwareIdentifier = _cursor.getString(_cursorIndexOfSoftwareIdentifier);
            _result = new WifiPointEntity(_tmpId,_tmpOnline,_tmpLastBoot,_tmpLastOffline,_tmpWanStatus,_tmpWanStatusTime,_tmpHardwareIdentifier,_tmpSoftwareIdentifier);
          } else {
            _result = null;
          }
          // Since a Single must emit a non-null value, no match is reported as
          // EmptyResultSetException with the SQL in its message. Subscribers receive it through
          // onError.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released even when the empty-result exception is
          // thrown just above.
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
