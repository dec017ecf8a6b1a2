/*
 * Stores DiagnosticEntity objects as rows of the `diagnostics` table in a RoomDatabase and reads
 * them back. Insert, upsert and insertAll share one INSERT OR REPLACE adapter. Delete and update
 * use adapters that match rows by diagnosticId, and deleteAll reuses one shared statement. Every
 * write runs inside its own transaction on __db. Reads return RxJava Single values whose query
 * runs only when subscribed. Status, state, qualification and device-list fields go through the
 * same Converters instance in both directions, so each to/from pair must remain inverse.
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

/**
 * The adapter fields are declared with raw types, and this annotation keeps them from producing
 * unchecked warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class DiagnosticDao_Impl extends DiagnosticDao {
  // Every adapter, shared statement, transaction and query in this class is bound to this one
  // database.
  private final RoomDatabase __db;

  // Used by insert, upsert and insertAll alike, so all three get the same REPLACE-on-conflict
  // behaviour from its query.
  private final EntityInsertionAdapter __insertionAdapterOfDiagnosticEntity;

  // Both the bind methods and the read paths use this one instance. If a from/to pair here stops
  // being inverse, a row read back will differ from the entity that was written.
  private final Converters __converters = new Converters();

  // Matches rows by diagnosticId only; every other field of a passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDiagnosticEntity;

  // Rewrites every column of the row whose diagnosticId equals the entity's current id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDiagnosticEntity;

  // Holds one compiled DELETE statement, handed out through acquire and returned through release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DiagnosticDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiagnosticEntity = new EntityInsertionAdapter<DiagnosticEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes placeholder positions 1 to 14 used in bind, so adding or
        // reordering a column means changing both. OR REPLACE removes any row that conflicts on a
        // constraint and writes the new one in its place.
        return "INSERT OR REPLACE INTO `diagnostics`(`diagnosticId`,`status`,`startDate`,`endDate`,`speedTestState`,`speedTestDownload`,`speedTestUpload`,`speedTestPing`,`wifiQualityState`,`wifiQualityQualification`,`serviceQualityState`,`serviceQualityQualification`,`serviceQualityFairDevices`,`serviceQualityPoorDevices`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticEntity value) {
        // A null id is bound as SQL NULL, because bindString cannot take a null value.
        if (value.getDiagnosticId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDiagnosticId());
        }
        final String _tmp;
        // The converter turns the status into a string. If it returns null, the column is stored
        // as NULL.
        _tmp = __converters.fromDiagnosticEntityStatus(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndDate());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDiagnosticEntityState(value.getSpeedTestState());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        // Download, upload and ping are bound without a null branch, so these three columns always
        // receive a numeric value.
        stmt.bindLong(6, value.getSpeedTestDownload());
        stmt.bindLong(7, value.getSpeedTestUpload());
        stmt.bindDouble(8, value.getSpeedTestPing());
        final String _tmp_2;
        _tmp_2 = __converters.fromDiagnosticEntityState(value.getWifiQualityState());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3;
        // Qualifications go through their own converter pair, separate from the state converter
        // used at positions 5, 9 and 11.
        _tmp_3 = __converters.fromDiagnosticEntityQualification(value.getWifiQualityQualification());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromDiagnosticEntityState(value.getServiceQualityState());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.fromDiagnosticEntityQualification(value.getServiceQualityQualification());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        final String _tmp_6;
        // Each device list is flattened into one string by fromArrayList. It is rebuilt by
        // fromString when read, and a null string is stored as NULL.
        _tmp_6 = __converters.fromArrayList(value.getServiceQualityFairDevices());
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __converters.fromArrayList(value.getServiceQualityPoorDevices());
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfDiagnosticEntity = new EntityDeletionOrUpdateAdapter<DiagnosticEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound. An entity with a null id compares `= NULL`, which is never true
        // in SQL, so it deletes nothing.
        return "DELETE FROM `diagnostics` WHERE `diagnosticId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticEntity value) {
        if (value.getDiagnosticId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDiagnosticId());
        }
      }
    };
    this.__updateAdapterOfDiagnosticEntity = new EntityDeletionOrUpdateAdapter<DiagnosticEntity>(__db) {
      @Override
      public String createQuery() {
        // SET writes all 14 columns, the id included, and placeholder 15 is the WHERE key. OR
        // ABORT makes a constraint violation fail the statement with an exception.
        return "UPDATE OR ABORT `diagnostics` SET `diagnosticId` = ?,`status` = ?,`startDate` = ?,`endDate` = ?,`speedTestState` = ?,`speedTestDownload` = ?,`speedTestUpload` = ?,`speedTestPing` = ?,`wifiQualityState` = ?,`wifiQualityQualification` = ?,`serviceQualityState` = ?,`serviceQualityQualification` = ?,`serviceQualityFairDevices` = ?,`serviceQualityPoorDevices` = ? WHERE `diagnosticId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagnosticEntity value) {
        // Positions 1 to 14 bind exactly as in the insertion adapter, so both bind methods must
        // change together.
        if (value.getDiagnosticId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDiagnosticId());
        }
        final String _tmp;
        _tmp = __converters.fromDiagnosticEntityStatus(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndDate());
        }
        final String _tmp_1;
        _tmp_1 = __converters.fromDiagnosticEntityState(value.getSpeedTestState());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindLong(6, value.getSpeedTestDownload());
        stmt.bindLong(7, value.getSpeedTestUpload());
        stmt.bindDouble(8, value.getSpeedTestPing());
        final String _tmp_2;
        _tmp_2 = __converters.fromDiagnosticEntityState(value.getWifiQualityState());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __converters.fromDiagnosticEntityQualification(value.getWifiQualityQualification());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __converters.fromDiagnosticEntityState(value.getServiceQualityState());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __converters.fromDiagnosticEntityQualification(value.getServiceQualityQualification());
        if (_tmp_5 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __converters.fromArrayList(value.getServiceQualityFairDevices());
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __converters.fromArrayList(value.getServiceQualityPoorDevices());
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_7);
        }
        // The key for the WHERE clause comes from the same getter as position 1. So an update can
        // only reach the row whose id the entity already holds; it cannot rename a row to a new
        // id.
        if (value.getDiagnosticId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDiagnosticId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM diagnostics";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DiagnosticEntity... diagnostics) {
    // The whole varargs batch is all-or-nothing. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows written before it. For example, with three
    // entities, a failure on the third leaves none of them stored.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiagnosticEntity.insert(diagnostics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final DiagnosticEntity... diagnostics) {
    // This behaves exactly like insert. Replacing an existing row comes from the adapter's OR
    // REPLACE query, not from anything in this method.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiagnosticEntity.insert(diagnostics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<DiagnosticEntity> diagnostics) {
    __db.beginTransaction();
    try {
      // This is the list overload of the same write. An empty list writes nothing, but it still
      // opens and commits a transaction.
      __insertionAdapterOfDiagnosticEntity.insert(diagnostics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DiagnosticEntity... diagnostics) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the keyed DELETE once per entity. An entity whose id matches no row
      // changes nothing and raises no error.
      __deletionAdapterOfDiagnosticEntity.handleMultiple(diagnostics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DiagnosticEntity... diagnostics) {
    __db.beginTransaction();
    try {
      // Every entity is updated in one transaction. If an OR ABORT failure throws, the earlier
      // updates in the batch roll back with it.
      __updateAdapterOfDiagnosticEntity.handleMultiple(diagnostics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins. It is released in the finally block
    // after endTransaction, so it goes back to the shared holder even when the delete throws.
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
  public Single<List<DiagnosticEntity>> getAll() {
    final String _sql = "SELECT * FROM diagnostics";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until the Single is subscribed. The query then runs on the
    // subscribing thread, and each new subscription runs it again with the same _statement.
    return Single.fromCallable(new Callable<List<DiagnosticEntity>>() {
      @Override
      public List<DiagnosticEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the row loop.
          // getColumnIndexOrThrow throws if the result lacks any of these columns.
          final int _cursorIndexOfDiagnosticId = _cursor.getColumnIndexOrThrow("diagnosticId");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
          final int _cursorIndexOfSpeedTestState = _cursor.getColumnIndexOrThrow("speedTestState");
          final int _cursorIndexOfSpeedTestDownload = _cursor.getColumnIndexOrThrow("speedTestDownload");
          final int _cursorIndexOfSpeedTestUpload = _cursor.getColumnIndexOrThrow("speedTestUpload");
          final int _cursorIndexOfSpeedTestPing = _cursor.getColumnIndexOrThrow("speedTestPing");
          final int _cursorIndexOfWifiQualityState = _cursor.getColumnIndexOrThrow("wifiQualityState");
          final int _cursorIndexOfWifiQualityQualification = _cursor.getColumnIndexOrThrow("wifiQualityQualification");
          final int _cursorIndexOfServiceQualityState = _cursor.getColumnIndexOrThrow("serviceQualityState");
          final int _cursorIndexOfServiceQualityQualification = _cursor.getColumnIndexOrThrow("serviceQualityQualification");
          final int _cursorIndexOfServiceQualityFairDevices = _cursor.getColumnIndexOrThrow("serviceQualityFairDevices");
          final int _cursorIndexOfServiceQualityPoorDevices = _cursor.getColumnIndexOrThrow("serviceQualityPoorDevices");
          // The list is presized to the cursor's row count. An empty table yields an empty list,
          // not an error.
          final List<DiagnosticEntity> _result = new ArrayList<DiagnosticEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DiagnosticEntity _item;
            final String _tmpDiagnosticId;
            // Each row is rebuilt column by column, in the same order the constructor takes its
            // arguments.
            _tmpDiagnosticId = _cursor.getString(_cursorIndexOfDiagnosticId);
            final DiagnosticEntity.Status _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            // The raw string, which is null for a NULL column, is handed to the converter to
            // rebuild the status.
            _tmpStatus = __converters.toDiagnosticEntityStatus(_tmp);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final DiagnosticEntity.State _tmpSpeedTestState;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSpeedTestState);
            _tmpSpeedTestState = __converters.toDiagnosticEntityState(_tmp_1);
            final long _tmpSpeedTestDownload;
            _tmpSpeedTestDownload = _cursor.getLong(_cursorIndexOfSpeedTestDownload);
            final long _tmpSpeedTestUpload;
            _tmpSpeedTestUpload = _cursor.getLong(_cursorIndexOfSpeedTestUpload);
            final double _tmpSpeedTestPing;
            _tmpSpeedTestPing = _cursor.getDouble(_cursorIndexOfSpeedTestPing);
            final DiagnosticEntity.State _tmpWifiQualityState;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfWifiQualityState);
            _tmpWifiQualityState = __converters.toDiagnosticEntityState(_tmp_2);
            final DiagnosticEntity.Qualification _tmpWifiQualityQualification;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfWifiQualityQualification);
            _tmpWifiQualityQualification = __converters.toDiagnosticEntityQualification(_tmp_3);
            final DiagnosticEntity.State _tmpServiceQualityState;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfServiceQualityState);
            _tmpServiceQualityState = __converters.toDiagnosticEntityState(_tmp_4);
            final DiagnosticEntity.Qualification _tmpServiceQualityQualification;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfServiceQualityQualification);
            _tmpServiceQualityQualification = __converters.toDiagnosticEntityQualification(_tmp_5);
            final ArrayList<String> _tmpServiceQualityFairDevices;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfServiceQualityFairDevices);
            // Stored device strings are turned back into lists by fromString, the counterpart of
            // fromArrayList used when writing.
            _tmpServiceQualityFairDevices = __converters.fromString(_tmp_6);
            final ArrayList<String> _tmpServiceQualityPoorDevices;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfServiceQualityPoorDevices);
            _tmpServiceQualityPoorDevices = __converters.fromString(_tmp_7);
            // The arguments are passed positionally, so their order must match the
            // DiagnosticEntity constructor exactly.
            _item = new DiagnosticEntity(_tmpDiagnosticId,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpSpeedTestState,_tmpSpeedTestDownload,_tmpSpeedTestUpload,_tmpSpeedTestPing,_tmpWifiQualityState,_tmpWifiQualityQualification,_tmpServiceQualityState,_tmpServiceQualityQualification,_tmpServiceQualityFairDevices,_tmpServiceQualityPoorDevices);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so a converter that throws part-way through the rows
          // does not leave it open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object returns to Room's pool only when this Callable is finalized, not after
        // each call. That keeps it usable if the Single is subscribed again.
        _statement.release();
      }
    });
  }

  @Override
  public Single<DiagnosticEntity> getById(final String diagnosticId) {
    final String _sql = "SELECT * FROM diagnostics WHERE diagnosticId = ?";
    // One argument slot is reserved, matching the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Since `= NULL` matches no row, the Single then fails with
    // EmptyResultSetException.
    if (diagnosticId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, diagnosticId);
    }
    return Single.fromCallable(new Callable<DiagnosticEntity>() {
      @Override
      public DiagnosticEntity call() throws Exception {
        // As in getAll, the lookup runs on subscription, and every subscription runs it again.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDiagnosticId = _cursor.getColumnIndexOrThrow("diagnosticId");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
          final int _cursorIndexOfSpeedTestState = _cursor.getColumnIndexOrThrow("speedTestState");
          final int _cursorIndexOfSpeedTestDownload = _cursor.getColumnIndexOrThrow("speedTestDownload");
          final int _cursorIndexOfSpeedTestUpload = _cursor.getColumnIndexOrThrow("speedTestUpload");
          final int _cursorIndexOfSpeedTestPing = _cursor.getColumnIndexOrThrow("speedTestPing");
          final int _cursorIndexOfWifiQualityState = _cursor.getColumnIndexOrThrow("wifiQualityState");
          final int _cursorIndexOfWifiQualityQualification = _cursor.getColumnIndexOrThrow("wifiQualityQualification");
          final int _cursorIndexOfServiceQualityState = _cursor.getColumnIndexOrThrow("serviceQualityState");
          final int _cursorIndexOfServiceQualityQualification = _cursor.getColumnIndexOrThrow("serviceQualityQualification");
          final int _cursorIndexOfServiceQualityFairDevices = _cursor.getColumnIndexOrThrow("serviceQualityFairDevices");
          final int _cursorIndexOfServiceQualityPoorDevices = _cursor.getColumnIndexOrThrow("serviceQualityPoorDevices");
          final DiagnosticEntity _result;
          // Only the first row is read, and any further rows in the cursor are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpDiagnosticId;
            _tmpDiagnosticId = _cursor.getString(_cursorIndexOfDiagnosticId);
            final DiagnosticEntity.Status _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.toDiagnosticEntityStatus(_tmp);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            final DiagnosticEntity.State _tmpSpeedTestState;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSpeedTestState);
            _tmpSpeedTestState = __converters.toDiagnosticEntityState(_tmp_1);
            final long _tmpSpeedTestDownload;
            _tmpSpeedTestDownload = _cursor.getLong(_cursorIndexOfSpeedTestDownload);
            final long _tmpSpeedTestUpload;
            _tmpSpeedTestUpload = _cursor.getLong(_cursorIndexOfSpeedTestUpload);
            final double _tmpSpeedTestPing;
            _tmpSpeedTestPing = _cursor.getDouble(_cursorIndexOfSpeedTestPing);
            final DiagnosticEntity.State _tmpWifiQualityState;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfWifiQualityState);
            _tmpWifiQualityState = __converters.toDiagnosticEntityState(_tmp_2);
            final DiagnosticEntity.Qualification _tmpWifiQualityQualification;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfWifiQualityQualification);
            _tmpWifiQualityQualification = __converters.toDiagnosticEntityQualification(_tmp_3);
            final DiagnosticEntity.State _tmpServiceQualityState;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfServiceQualityState);
            _tmpServiceQualityState = __converters.toDiagnosticEntityState(_tmp_4);
            final DiagnosticEntity.Qualification _tmpServiceQualityQualification;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfServiceQualityQualification);
            _tmpServiceQualityQualification = __converters.toDiagnosticEntityQualification(_tmp_5);
            final ArrayList<String> _tmpServiceQualityFairDevices;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfServiceQualityFairDevices);
            _tmpServiceQualityFairDevices = __converters.fromString(_tmp_6);
            final ArrayList<String> _tmpServiceQualityPoorDevices;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfServiceQualityPoorDevices);
            _tmpServiceQualityPoorDevices = __converters.fromString(_tmp_7);
            // The row is rebuilt through the same converters and argument order as in getAll.
            _result = new DiagnosticEntity(_tmpDiagnosticId,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpSpeedTestState,_tmpSpeedTestDownload,_tmpSpeedTestUpload,_tmpSpeedTestPing,_tmpWifiQualityState,_tmpWifiQualityQualification,_tmpServiceQualityState,_tmpServiceQualityQualification,_tmpServiceQualityFairDevices,_tmpServiceQualityPoorDevices);
          } else {
            _result = null;
          }
          // When no row matched, the Single fails with EmptyResultSetException carrying the SQL
          // text, because a Single cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed whether a row was found, the lookup failed, or a conversion
          // threw.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound id stays on this query until the Callable is finalized, so a repeated
        // subscription still looks up the same diagnosticId.
        _statement.release();
      }
    });
  }
}
