/*
 * Stores and reads main Wi-Fi network settings in the main_wifi table through Room. The
 * constructor builds an insert adapter, a delete adapter, an update adapter and a reusable
 * delete-all statement; each write method runs inside beginTransaction, setTransactionSuccessful
 * and endTransaction, so a batch commits only if nothing throws. The bands list is flattened to a
 * string by the shared Converters instance when written and rebuilt when read. get and getAll
 * return lazy Singles that run the same SELECT on subscription: get maps only the first row and
 * fails on an empty table, while getAll maps every row into a list.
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

@SuppressWarnings("unchecked")
public class MainWifiDao_Impl extends MainWifiDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * The insert and update binders and both readers use this one Converters instance, so bands
     * text is always produced by fromArrayList and parsed by fromString.
     */
    private final Converters converters = new Converters();
    private final SharedSQLiteStatement deleteAllStatement;
    public MainWifiDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Five placeholders filled in the order of the column list; INSERT OR REPLACE replaces a
        // row whose id already exists instead of failing on the key.
        this.insertionAdapter = new EntityInsertionAdapter<MainWifiEntity>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `main_wifi`(`id`,`ssid`,`password`,`type`,`bands`) VALUES (?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, MainWifiEntity entity) {
                statement.bindLong(1, entity.getId());
                // Nullable text columns are bound as SQL NULL when missing, so they read back as
                // null.
                if (entity.getSsid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSsid());
                }
                if (entity.getPassword() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPassword());
                }
                if (entity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getType());
                }
                // A null result from the converter is stored as NULL in the bands column.
                String from = MainWifiDao_Impl.this.converters.fromArrayList(entity.getBands());
                if (from == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, from);
                }
            }
        };
        // Deletes match on id alone; the other fields of the passed entity play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MainWifiEntity>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `main_wifi` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, MainWifiEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // Six placeholders: five SET values and then the WHERE id, both bound from the same entity
        // id. UPDATE OR ABORT turns a constraint failure into an exception, so the transaction is
        // not marked successful and rolls back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MainWifiEntity>(roomDatabase) {
            public String createQuery() {
                return "UPDATE OR ABORT `main_wifi` SET `id` = ?,`ssid` = ?,`password` = ?,`type` = ?,`bands` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, MainWifiEntity entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getSsid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSsid());
                }
                if (entity.getPassword() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPassword());
                }
                if (entity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getType());
                }
                String from = MainWifiDao_Impl.this.converters.fromArrayList(entity.getBands());
                if (from == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, from);
                }
                statement.bindLong(6, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM main_wifi";
            }
        };
    }

    /**
     * One transaction covers the whole varargs batch; a failure on any entity rolls back the ones
     * already inserted.
     */
    public void insert(MainWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same INSERT OR REPLACE adapter as insert, so an entity with an existing id overwrites that
     * row.
     */
    public void upsert(MainWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Takes a List instead of varargs but inserts each element with the same replace-on-conflict
     * statement inside one transaction.
     */
    public void insertList(List<MainWifiEntity> list) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void delete(MainWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            // handleMultiple runs the id-only DELETE once per entity within this transaction.
            this.deletionAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void update(MainWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            // Each entity is updated by its id within one transaction; an id with no row changes
            // nothing.
            this.updateAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Wraps the inherited saveMainWifis in one transaction, so every write it makes commits or
     * rolls back together.
     */
    public void saveMainWifis(List<MainWifiEntity> list) {
        this.database.beginTransaction();
        try {
            super.saveMainWifis(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The compiled statement is acquired before the transaction and released in finally after
     * endTransaction, so it returns for reuse even if the delete throws.
     */
    public void deleteAll() {
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    /**
     * Builds the query now but runs it only on subscription, once per subscriber.
     */
    public Single<MainWifiEntity> get() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM main_wifi", 0);
        return Single.fromCallable(new Callable<MainWifiEntity>() {
            public MainWifiEntity call() throws Exception {
                Cursor cursor = MainWifiDao_Impl.this.database.query(statement);
                try {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("ssid");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("password");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("type");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("bands");
                    // Only the first row is mapped; with three stored networks, get returns just
                    // the one moveToFirst lands on.
                    MainWifiEntity entity = cursor.moveToFirst() ? new MainWifiEntity() : null;
                    if (entity != null) {
                        entity.setId(cursor.getLong(columnIndexOrThrow));
                        entity.setSsid(cursor.getString(columnIndexOrThrow2));
                        entity.setPassword(cursor.getString(columnIndexOrThrow3));
                        entity.setType(cursor.getString(columnIndexOrThrow4));
                        entity.setBands(MainWifiDao_Impl.this.converters.fromString(cursor.getString(columnIndexOrThrow5)));
                    }
                    if (entity != null) {
                        return entity;
                    }
                    // A Single cannot emit null, so an empty table becomes an error carrying the
                    // SQL text.
                    throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                } finally {
                    cursor.close();
                }
            }

            // The query is released when the callable is garbage-collected, not after call, so
            // repeated subscriptions can reuse it.
            protected void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Same SELECT as get but maps every row; an empty table yields an empty list rather than an
     * error.
     */
    public Single<List<MainWifiEntity>> getAll() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM main_wifi", 0);
        return Single.fromCallable(new Callable<List<MainWifiEntity>>() {
            public List<MainWifiEntity> call() throws Exception {
                Cursor cursor = MainWifiDao_Impl.this.database.query(statement);
                try {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("ssid");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("password");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("type");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("bands");
                    // Presizing to getCount avoids growing the list while rows are added.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once;
                    // with three rows it returns true three times and then false.
                    while (cursor.moveToNext()) {
                        MainWifiEntity mainWifiEntity = new MainWifiEntity();
                        mainWifiEntity.setId(cursor.getLong(columnIndexOrThrow));
                        mainWifiEntity.setSsid(cursor.getString(columnIndexOrThrow2));
                        mainWifiEntity.setPassword(cursor.getString(columnIndexOrThrow3));
                        mainWifiEntity.setType(cursor.getString(columnIndexOrThrow4));
                        mainWifiEntity.setBands(MainWifiDao_Impl.this.converters.fromString(cursor.getString(columnIndexOrThrow5)));
                        arrayList.add(mainWifiEntity);
                    }
                    if (arrayList != null) {
                        return arrayList;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                } finally {
                    // The cursor is closed in finally whether mapping finishes or a column lookup
                    // throws.
                    cursor.close();
                }
            }

            // Releasing here ties the query's lifetime to the callable, so the returned Single
            // stays reusable until it is collected.
            protected void finalize() {
                statement.release();
            }
        });
    }
}
