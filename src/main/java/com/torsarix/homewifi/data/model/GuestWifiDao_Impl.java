/*
 * Stores and reads guest Wi-Fi settings in the guest_wifi table through Room. The constructor
 * builds one insert adapter, a delete adapter, an update adapter and a reusable delete-all
 * statement, and each write method wraps its call in beginTransaction, setTransactionSuccessful
 * and endTransaction, so a batch commits only if no exception escapes. The bands list is turned
 * into one string by the shared Converters instance on write and rebuilt from that string on read.
 * get returns a lazy Single that queries on subscription, maps the first row and fails with
 * EmptyResultSetException when the table is empty.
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

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class GuestWifiDao_Impl extends GuestWifiDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * One Converters instance is shared by the insert and update binders and by the get reader, so
     * stored bands text is always written by fromArrayList and parsed back by fromString.
     */
    private final Converters converters = new Converters();
    private final SharedSQLiteStatement deleteAllStatement;
    public GuestWifiDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // bind fills the placeholders in the same order as the column list in createQuery;
        // reordering either side would put values into the wrong columns. INSERT OR REPLACE means
        // a row whose id already exists is replaced instead of raising a constraint error.
        this.insertionAdapter = new EntityInsertionAdapter<GuestWifiEntity>(roomDatabase) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `guest_wifi`(`id`,`guestWifiId`,`enabled`,`timeout`,`ssid`,`type`,`password`,`bands`) VALUES (?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement statement, GuestWifiEntity entity) {
                statement.bindLong(1, entity.getId());
                // Each nullable text column takes this branch, so a missing value is stored as SQL
                // NULL and comes back as null from getString in get.
                if (entity.getGuestWifiId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getGuestWifiId());
                }
                // SQLite has no boolean type, so enabled is stored as 1 or 0; get turns it back
                // with != 0, so any nonzero value reads as true.
                statement.bindLong(3, entity.getEnabled() ? 1 : 0);
                statement.bindLong(4, entity.getTimeout());
                if (entity.getSsid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSsid());
                }
                if (entity.getType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getType());
                }
                if (entity.getPassword() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPassword());
                }
                // The converter flattens the bands list to one string; when it returns null the
                // column is stored as NULL.
                String from = GuestWifiDao_Impl.this.converters.fromArrayList(entity.getBands());
                if (from == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, from);
                }
            }
        };
        // Only id is bound, so a delete matches rows by primary key alone and ignores every other
        // field of the entity passed in.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<GuestWifiEntity>(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM `guest_wifi` WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, GuestWifiEntity entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // Nine placeholders: the first eight set every column and the ninth is the WHERE id.
        // UPDATE OR ABORT makes a constraint failure throw, which leaves the surrounding
        // transaction unmarked so it rolls back.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<GuestWifiEntity>(roomDatabase) {
            public String createQuery() {
                return "UPDATE OR ABORT `guest_wifi` SET `id` = ?,`guestWifiId` = ?,`enabled` = ?,`timeout` = ?,`ssid` = ?,`type` = ?,`password` = ?,`bands` = ? WHERE `id` = ?";
            }

            public void bind(SupportSQLiteStatement statement, GuestWifiEntity entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getGuestWifiId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getGuestWifiId());
                }
                statement.bindLong(3, entity.getEnabled() ? 1 : 0);
                statement.bindLong(4, entity.getTimeout());
                if (entity.getSsid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getSsid());
                }
                if (entity.getType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getType());
                }
                if (entity.getPassword() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPassword());
                }
                String from = GuestWifiDao_Impl.this.converters.fromArrayList(entity.getBands());
                if (from == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, from);
                }
                // The WHERE id comes from the same entity as the SET id, so an entity whose id has
                // no row updates nothing.
                statement.bindLong(9, entity.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            public String createQuery() {
                return "DELETE FROM guest_wifi";
            }
        };
    }

    /**
     * All entities are written in one transaction; if any insert throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back the whole batch.
     */
    public void insert(GuestWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the same INSERT OR REPLACE adapter as insert, so an entity with an existing id
     * overwrites that row.
     */
    public void upsert(GuestWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void delete(GuestWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            // handleMultiple runs the id-only DELETE once per entity inside this transaction, so
            // either all rows go or none do.
            this.deletionAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public void update(GuestWifiEntity... entities) {
        this.database.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the inherited saveGuestWifi inside one transaction, so whatever it writes commits or
     * rolls back as one unit.
     */
    public void saveGuestWifi(GuestWifiEntity entity) {
        this.database.beginTransaction();
        try {
            super.saveGuestWifi(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The shared compiled statement is acquired before the transaction and released in finally
     * after endTransaction, so it goes back for reuse even when the delete throws.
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
     * Only the query object is built here; nothing reaches the database until the Single is
     * subscribed, and each subscription reruns call.
     */
    public Single<GuestWifiEntity> get() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM guest_wifi", 0);
        return Single.fromCallable(new Callable<GuestWifiEntity>() {
            public GuestWifiEntity call() throws Exception {
                Cursor cursor = GuestWifiDao_Impl.this.database.query(statement);
                try {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("guestWifiId");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("enabled");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("timeout");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("ssid");
                    int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("type");
                    int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("password");
                    int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("bands");
                    // moveToFirst positions on the first row only; if the table holds several
                    // rows, the rest are ignored.
                    GuestWifiEntity entity = cursor.moveToFirst() ? new GuestWifiEntity() : null;
                    if (entity != null) {
                        entity.setId(cursor.getLong(columnIndexOrThrow));
                        entity.setGuestWifiId(cursor.getString(columnIndexOrThrow2));
                        entity.setEnabled(cursor.getInt(columnIndexOrThrow3) != 0);
                        entity.setTimeout(cursor.getInt(columnIndexOrThrow4));
                        entity.setSsid(cursor.getString(columnIndexOrThrow5));
                        entity.setType(cursor.getString(columnIndexOrThrow6));
                        entity.setPassword(cursor.getString(columnIndexOrThrow7));
                        entity.setBands(GuestWifiDao_Impl.this.converters.fromString(cursor.getString(columnIndexOrThrow8)));
                    }
                    if (entity != null) {
                        return entity;
                    }
                    // A Single cannot emit null, so an empty table is reported as an error
                    // carrying the SQL text instead.
                    throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                } finally {
                    // Closing in finally frees the cursor both after a mapped row and after the
                    // empty-table exception.
                    cursor.close();
                }
            }

            // The query is released only when this callable is garbage-collected, not after call,
            // which keeps it usable for repeated subscriptions.
            protected void finalize() {
                statement.release();
            }
        });
    }
}
