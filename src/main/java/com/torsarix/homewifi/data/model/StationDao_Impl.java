/*
 * Stores station rows in the `members` table of a Room database and reads them back as RxJava
 * Singles. The constructor binds four statement helpers to one RoomDatabase: an insert-or-replace
 * adapter, a delete-by-id adapter, an update-by-id adapter and a shared statement that empties the
 * table. Each write method wraps its helper call in a begin, mark-successful, end transaction, so
 * a whole batch commits or rolls back together. Each read acquires its query when called but runs
 * it only when the returned Single is subscribed. It then maps each row into a StationEntity, with
 * networkType decoded through the shared Converters instance.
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StationDao_Impl extends StationDao {
  /**
   * Database that every adapter, shared statement and query in this class is bound to; all
   * transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that collides on a unique constraint is deleted and replaced
   * rather than raising an error; insert, upsert, insertList and saveStation all go through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStationEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStationEntity;

  /**
   * Matches rows by `id` and overwrites all 19 columns; binds 20 parameters, the last one for the
   * WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStationEntity;

  /**
   * Compiled once and reused through acquire/release; deleteAll is its only user.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared by write binding and read mapping, so the text that fromStationType writes for
   * networkType must be what toStationType accepts when the row is read back.
   */
  private final Converters __converters = new Converters();

  public StationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStationEntity = new EntityInsertionAdapter<StationEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes placeholder indexes 1 to 19 used by bind below. Adding or
        // moving a column means changing this list, both bind methods and the cursor mapping in
        // both reads together.
        return "INSERT OR REPLACE INTO `members`(`id`,`alias`,`isConnected`,`deviceId`,`extenderId`,`isPaused`,`signal`,`networkType`,`vapId`,`lastSeen`,`ipv4`,`connectedTime`,`ssid`,`frequency`,`bytesDownloaded`,`bytesUpload`,`timestamp`,`speedDownload`,`speedUpload`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationEntity value) {
        // Nullable strings are bound with bindNull rather than passed to bindString, so a null
        // property is stored as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlias());
        }
        final int _tmp;
        // Booleans are stored as integers 1 or 0. Reads turn any nonzero value back into true, so
        // stored 1 gives true and stored 0 gives false.
        _tmp = value.isConnected() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        if (value.getExtenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtenderId());
        }
        final int _tmp_1;
        _tmp_1 = value.isPaused() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // Primitive int and long properties cannot be null, so they are bound directly without a
        // null branch.
        stmt.bindLong(7, value.getSignal());
        // The enum is stored as the converter's string form; if the converter returns null, the
        // column gets NULL.
        final String _tmp_2 = __converters.fromStationType(value.getNetworkType());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getVapId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVapId());
        }
        if (value.getLastSeen() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastSeen());
        }
        if (value.getIpv4() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIpv4());
        }
        if (value.getConnectedTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getConnectedTime());
        }
        if (value.getSsid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSsid());
        }
        // Frequency is an int widened to long for bindLong; the byte counters, timestamp and
        // speeds are already long.
        stmt.bindLong(14, value.getFrequency());
        stmt.bindLong(15, value.getBytesDownloaded());
        stmt.bindLong(16, value.getBytesUpload());
        stmt.bindLong(17, value.getTimestamp());
        stmt.bindLong(18, value.getSpeedDownload());
        stmt.bindLong(19, value.getSpeedUpload());
      }
    };
    this.__deletionAdapterOfStationEntity = new EntityDeletionOrUpdateAdapter<StationEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. An entity whose id is null binds NULL, and in SQL `id = NULL` is
        // never true, so such an entity deletes nothing.
        return "DELETE FROM `members` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfStationEntity = new EntityDeletionOrUpdateAdapter<StationEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation aborts the statement with an exception. Because
        // update runs inside a transaction that is then never marked successful, the whole batch
        // rolls back.
        return "UPDATE OR ABORT `members` SET `id` = ?,`alias` = ?,`isConnected` = ?,`deviceId` = ?,`extenderId` = ?,`isPaused` = ?,`signal` = ?,`networkType` = ?,`vapId` = ?,`lastSeen` = ?,`ipv4` = ?,`connectedTime` = ?,`ssid` = ?,`frequency` = ?,`bytesDownloaded` = ?,`bytesUpload` = ?,`timestamp` = ?,`speedDownload` = ?,`speedUpload` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StationEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAlias());
        }
        final int _tmp;
        _tmp = value.isConnected() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getDeviceId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceId());
        }
        if (value.getExtenderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtenderId());
        }
        final int _tmp_1;
        _tmp_1 = value.isPaused() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getSignal());
        final String _tmp_2 = __converters.fromStationType(value.getNetworkType());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getVapId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVapId());
        }
        if (value.getLastSeen() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLastSeen());
        }
        if (value.getIpv4() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIpv4());
        }
        if (value.getConnectedTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getConnectedTime());
        }
        if (value.getSsid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSsid());
        }
        stmt.bindLong(14, value.getFrequency());
        stmt.bindLong(15, value.getBytesDownloaded());
        stmt.bindLong(16, value.getBytesUpload());
        stmt.bindLong(17, value.getTimestamp());
        stmt.bindLong(18, value.getSpeedDownload());
        stmt.bindLong(19, value.getSpeedUpload());
        // Parameter 20 feeds the WHERE clause from the same getId as parameter 1, so a row is
        // found by its current id and its id value stays the same.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in members is removed in one statement.
        final String _query = "DELETE FROM members";
        return _query;
      }
    };
  }

  @Override
  public void insert(StationEntity... devices) {
    // If the adapter throws partway, setTransactionSuccessful is skipped and endTransaction rolls
    // back. For example, if the second of three entities fails, none of the three is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStationEntity.insert(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(StationEntity... stations) {
    // Uses the same insert-or-replace adapter as insert, so it behaves exactly like insert; the
    // replace policy is what makes it update existing rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStationEntity.insert(stations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertList(List<StationEntity> stations) {
    __db.beginTransaction();
    try {
      // The list form of the same replace-on-conflict insert, committed as one transaction.
      __insertionAdapterOfStationEntity.insert(stations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveStation(StationEntity station) {
    __db.beginTransaction();
    try {
      // Single-entity form of the same insert, still wrapped in its own transaction.
      __insertionAdapterOfStationEntity.insert(station);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(StationEntity... devices) {
    __db.beginTransaction();
    try {
      // Runs the delete once per entity. Entities with no matching row are skipped silently, and
      // the affected-row count that handleMultiple returns is discarded.
      __deletionAdapterOfStationEntity.handleMultiple(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(StationEntity... devices) {
    __db.beginTransaction();
    try {
      // Runs the update once per entity. An entity whose id matches no row changes nothing and
      // raises no error.
      __updateAdapterOfStationEntity.handleMultiple(devices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveStations(List<StationEntity> stations) {
    __db.beginTransaction();
    try {
      // Runs the body inherited from StationDao inside this transaction. Any write methods of this
      // class that it calls open nested transactions, which take effect only if this outer one is
      // marked successful.
      super.saveStations(stations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and is held until the finally block.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement for reuse even when
      // executeUpdateDelete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<List<StationEntity>> getAll() {
    // Takes no arguments, so the query is acquired with zero bind slots.
    final String _sql = "SELECT * FROM members";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription; it runs on whatever scheduler the
    // subscriber uses, and a thrown exception reaches the subscriber as onError.
    return Single.fromCallable(new Callable<List<StationEntity>>() {
      @Override
      public List<StationEntity> call() throws Exception {
        // The cursor is closed in the finally block whether mapping succeeds or throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if the table lacks a column, which surfaces a schema mismatch as an error on
          // the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
          final int _cursorIndexOfIsConnected = _cursor.getColumnIndexOrThrow("isConnected");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfExtenderId = _cursor.getColumnIndexOrThrow("extenderId");
          final int _cursorIndexOfIsPaused = _cursor.getColumnIndexOrThrow("isPaused");
          final int _cursorIndexOfSignal = _cursor.getColumnIndexOrThrow("signal");
          final int _cursorIndexOfNetworkType = _cursor.getColumnIndexOrThrow("networkType");
          final int _cursorIndexOfVapId = _cursor.getColumnIndexOrThrow("vapId");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
          final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
          final int _cursorIndexOfConnectedTime = _cursor.getColumnIndexOrThrow("connectedTime");
          final int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("ssid");
          final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
          final int _cursorIndexOfBytesDownloaded = _cursor.getColumnIndexOrThrow("bytesDownloaded");
          final int _cursorIndexOfBytesUpload = _cursor.getColumnIndexOrThrow("bytesUpload");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfSpeedDownload = _cursor.getColumnIndexOrThrow("speedDownload");
          final int _cursorIndexOfSpeedUpload = _cursor.getColumnIndexOrThrow("speedUpload");
          // The list is presized to the row count. An empty table yields an empty list, so
          // subscribers get onSuccess with no items rather than an error.
          final List<StationEntity> _result = new ArrayList<StationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StationEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            final boolean _tmpIsConnected;
            final int _tmp;
            // Stored booleans come back through getInt, and any nonzero value maps to true.
            _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
            _tmpIsConnected = _tmp != 0;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpExtenderId;
            _tmpExtenderId = _cursor.getString(_cursorIndexOfExtenderId);
            final boolean _tmpIsPaused;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPaused);
            _tmpIsPaused = _tmp_1 != 0;
            final int _tmpSignal;
            _tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
            final StationEntity.Type _tmpNetworkType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNetworkType);
            // A NULL networkType column gives a null string, which is passed to the converter as
            // is.
            _tmpNetworkType = __converters.toStationType(_tmp_2);
            final String _tmpVapId;
            _tmpVapId = _cursor.getString(_cursorIndexOfVapId);
            final String _tmpLastSeen;
            _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
            final String _tmpIpv4;
            _tmpIpv4 = _cursor.getString(_cursorIndexOfIpv4);
            final String _tmpConnectedTime;
            _tmpConnectedTime = _cursor.getString(_cursorIndexOfConnectedTime);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final int _tmpFrequency;
            // Frequency is read with getInt to match the int property written through bindLong.
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            final long _tmpBytesDownloaded;
            _tmpBytesDownloaded = _cursor.getLong(_cursorIndexOfBytesDownloaded);
            final long _tmpBytesUpload;
            _tmpBytesUpload = _cursor.getLong(_cursorIndexOfBytesUpload);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final long _tmpSpeedDownload;
            _tmpSpeedDownload = _cursor.getLong(_cursorIndexOfSpeedDownload);
            final long _tmpSpeedUpload;
            _tmpSpeedUpload = _cursor.getLong(_cursorIndexOfSpeedUpload);
            // The constructor arguments follow the same 19-column order as the insert, so
            // reordering StationEntity's constructor parameters means changing this call too.
            _item = new StationEntity(_tmpId,_tmpAlias,_tmpIsConnected,_tmpDeviceId,_tmpExtenderId,_tmpIsPaused,_tmpSignal,_tmpNetworkType,_tmpVapId,_tmpLastSeen,_tmpIpv4,_tmpConnectedTime,_tmpSsid,_tmpFrequency,_tmpBytesDownloaded,_tmpBytesUpload,_tmpTimestamp,_tmpSpeedDownload,_tmpSpeedUpload);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the acquired query to Room's pool once the callable object is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Single<StationEntity> getById(String id) {
    final String _sql = "SELECT * FROM members WHERE id = ?";
    // One bind slot, filled immediately, so the id is fixed when getById is called, not when the
    // Single is subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL; `id = NULL` matches no row, so the Single then fails with
    // EmptyResultSetException.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Single.fromCallable(new Callable<StationEntity>() {
      @Override
      public StationEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAlias = _cursor.getColumnIndexOrThrow("alias");
          final int _cursorIndexOfIsConnected = _cursor.getColumnIndexOrThrow("isConnected");
          final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
          final int _cursorIndexOfExtenderId = _cursor.getColumnIndexOrThrow("extenderId");
          final int _cursorIndexOfIsPaused = _cursor.getColumnIndexOrThrow("isPaused");
          final int _cursorIndexOfSignal = _cursor.getColumnIndexOrThrow("signal");
          final int _cursorIndexOfNetworkType = _cursor.getColumnIndexOrThrow("networkType");
          final int _cursorIndexOfVapId = _cursor.getColumnIndexOrThrow("vapId");
          final int _cursorIndexOfLastSeen = _cursor.getColumnIndexOrThrow("lastSeen");
          final int _cursorIndexOfIpv4 = _cursor.getColumnIndexOrThrow("ipv4");
          final int _cursorIndexOfConnectedTime = _cursor.getColumnIndexOrThrow("connectedTime");
          final int _cursorIndexOfSsid = _cursor.getColumnIndexOrThrow("ssid");
          final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
          final int _cursorIndexOfBytesDownloaded = _cursor.getColumnIndexOrThrow("bytesDownloaded");
          final int _cursorIndexOfBytesUpload = _cursor.getColumnIndexOrThrow("bytesUpload");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfSpeedDownload = _cursor.getColumnIndexOrThrow("speedDownload");
          final int _cursorIndexOfSpeedUpload = _cursor.getColumnIndexOrThrow("speedUpload");
          final StationEntity _result;
          // Only the first row is read; any further rows with the same id are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            final boolean _tmpIsConnected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
            _tmpIsConnected = _tmp != 0;
            final String _tmpDeviceId;
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            final String _tmpExtenderId;
            _tmpExtenderId = _cursor.getString(_cursorIndexOfExtenderId);
            final boolean _tmpIsPaused;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPaused);
            _tmpIsPaused = _tmp_1 != 0;
            final int _tmpSignal;
            _tmpSignal = _cursor.getInt(_cursorIndexOfSignal);
            final StationEntity.Type _tmpNetworkType;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfNetworkType);
            _tmpNetworkType = __converters.toStationType(_tmp_2);
            final String _tmpVapId;
            _tmpVapId = _cursor.getString(_cursorIndexOfVapId);
            final String _tmpLastSeen;
            _tmpLastSeen = _cursor.getString(_cursorIndexOfLastSeen);
            final String _tmpIpv4;
            _tmpIpv4 = _cursor.getString(_cursorIndexOfIpv4);
            final String _tmpConnectedTime;
            _tmpConnectedTime = _cursor.getString(_cursorIndexOfConnectedTime);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            final long _tmpBytesDownloaded;
            _tmpBytesDownloaded = _cursor.getLong(_cursorIndexOfBytesDownloaded);
            final long _tmpBytesUpload;
            _tmpBytesUpload = _cursor.getLong(_cursorIndexOfBytesUpload);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final long _tmpSpeedDownload;
            _tmpSpeedDownload = _cursor.getLong(_cursorIndexOfSpeedDownload);
            final long _tmpSpeedUpload;
            _tmpSpeedUpload = _cursor.getLong(_cursorIndexOfSpeedUpload);
            _result = new StationEntity(_tmpId,_tmpAlias,_tmpIsConnected,_tmpDeviceId,_tmpExtenderId,_tmpIsPaused,_tmpSignal,_tmpNetworkType,_tmpVapId,_tmpLastSeen,_tmpIpv4,_tmpConnectedTime,_tmpSsid,_tmpFrequency,_tmpBytesDownloaded,_tmpBytesUpload,_tmpTimestamp,_tmpSpeedDownload,_tmpSpeedUpload);
          } else {
            // No matching row leaves the result null, which the following check turns into an
            // error.
            _result = null;
          }
          if(_result == null) {
            // The message includes the SQL text. For example, getById for an id with no row makes
            // the subscriber receive onError with this exception instead of onSuccess.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases this query to Room's pool when the callable is finalized, as in getAll.
        _statement.release();
      }
    });
  }
}
