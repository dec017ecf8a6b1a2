/*
 * Defines the concrete Room database for the app. It builds the SQLite open helper, whose callback
 * creates, drops and checks seven entity tables. It also sets up an invalidation tracker over
 * those same tables, clears them on request, and hands out one lazily built DAO per entity group.
 * Opening runs through RoomOpenHelper, which calls createAllTables on a new file,
 * validateMigration after a migration, and onOpen last, where the connection is stored and the
 * tracker prepared. The table list is repeated in create, drop, validation, tracker and clear, so
 * a table added or renamed in one place must be changed in all of them.
 */
package com.torsarix.homewifi.data;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.torsarix.homewifi.data.model.DiagnosticDao;
import com.torsarix.homewifi.data.model.DiagnosticDao_Impl;
import com.torsarix.homewifi.data.model.GuestWifiDao;
import com.torsarix.homewifi.data.model.GuestWifiDao_Impl;
import com.torsarix.homewifi.data.model.MainWifiDao;
import com.torsarix.homewifi.data.model.MainWifiDao_Impl;
import com.torsarix.homewifi.data.model.SpeedTestDao;
import com.torsarix.homewifi.data.model.SpeedTestDao_Impl;
import com.torsarix.homewifi.data.model.StationDao;
import com.torsarix.homewifi.data.model.StationDao_Impl;
import com.torsarix.homewifi.data.model.StationProfileDao;
import com.torsarix.homewifi.data.model.StationProfileDao_Impl;
import com.torsarix.homewifi.data.model.WifiPointDao;
import com.torsarix.homewifi.data.model.WifiPointDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements the abstract DAO getters of AppDatabase and the two factory methods the base class
 * calls while setting up, one for the open helper and one for the invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is assigned at most once, under the lock in its getter;
  // volatile makes the finished object visible to threads that read it on the getter's lock-free
  // path.
  private volatile GuestWifiDao _guestWifiDao;

  private volatile MainWifiDao _mainWifiDao;

  private volatile StationDao _stationDao;

  private volatile SpeedTestDao _speedTestDao;

  private volatile StationProfileDao _stationProfileDao;

  private volatile DiagnosticDao _diagnosticDao;

  private volatile WifiPointDao _wifiPointDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version. Of the two hash strings passed after the
    // delegate, RoomOpenHelper checks the first against the value stored in room_master_table, so
    // it must equal the string written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `guest_wifi` (`id` INTEGER NOT NULL, `guestWifiId` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `ssid` TEXT NOT NULL, `type` TEXT NOT NULL, `password` TEXT, `bands` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `main_wifi` (`id` INTEGER NOT NULL, `ssid` TEXT NOT NULL, `password` TEXT NOT NULL, `type` TEXT NOT NULL, `bands` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `members` (`id` TEXT NOT NULL, `alias` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `deviceId` TEXT NOT NULL, `extenderId` TEXT NOT NULL, `isPaused` INTEGER NOT NULL, `signal` INTEGER NOT NULL, `networkType` TEXT NOT NULL, `vapId` TEXT NOT NULL, `lastSeen` TEXT NOT NULL, `ipv4` TEXT NOT NULL, `connectedTime` TEXT, `ssid` TEXT, `frequency` INTEGER NOT NULL, `bytesDownloaded` INTEGER NOT NULL, `bytesUpload` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `speedDownload` INTEGER NOT NULL, `speedUpload` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `speed_test` (`id` TEXT NOT NULL, `startDate` TEXT, `endDate` TEXT, `networkId` TEXT, `download` INTEGER NOT NULL, `upload` INTEGER NOT NULL, `latency` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `station_profile` (`memberId` TEXT NOT NULL, `state` TEXT, `name` TEXT NOT NULL, `type` TEXT, `firstSeen` TEXT NOT NULL, `parentalControl` INTEGER NOT NULL, PRIMARY KEY(`memberId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diagnostics` (`diagnosticId` TEXT NOT NULL, `status` TEXT NOT NULL, `startDate` TEXT NOT NULL, `endDate` TEXT NOT NULL, `speedTestState` TEXT NOT NULL, `speedTestDownload` INTEGER NOT NULL, `speedTestUpload` INTEGER NOT NULL, `speedTestPing` REAL NOT NULL, `wifiQualityState` TEXT NOT NULL, `wifiQualityQualification` TEXT NOT NULL, `serviceQualityState` TEXT NOT NULL, `serviceQualityQualification` TEXT NOT NULL, `serviceQualityFairDevices` TEXT NOT NULL, `serviceQualityPoorDevices` TEXT NOT NULL, PRIMARY KEY(`diagnosticId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_point` (`id` TEXT NOT NULL, `online` INTEGER NOT NULL, `lastBoot` TEXT, `lastOffline` TEXT, `wanStatus` TEXT, `wanStatusTime` TEXT, `hardwareIdentifier` TEXT, `softwareIdentifier` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash outside the entity tables, so dropAllTables
        // does not touch it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id overwrites the same row on each run, so the table
        // never holds more than one hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2dac7ca8d8855f52b5ea0068774bc34b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `guest_wifi`");
        _db.execSQL("DROP TABLE IF EXISTS `main_wifi`");
        _db.execSQL("DROP TABLE IF EXISTS `members`");
        _db.execSQL("DROP TABLE IF EXISTS `speed_test`");
        _db.execSQL("DROP TABLE IF EXISTS `station_profile`");
        _db.execSQL("DROP TABLE IF EXISTS `diagnostics`");
        _db.execSQL("DROP TABLE IF EXISTS `wifi_point`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, whether NOT NULL, and position in the primary
        // key (1 for the single key column, 0 otherwise); the map's initial capacity is the column
        // count, 8 here. For example, password was created without NOT NULL, so its flag is false;
        // a migration that added it as TEXT NOT NULL would make the equals check below fail.
        final HashMap<String, TableInfo.Column> _columnsGuestWifi = new HashMap<String, TableInfo.Column>(8);
        _columnsGuestWifi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGuestWifi.put("guestWifiId", new TableInfo.Column("guestWifiId", "TEXT", true, 0));
        _columnsGuestWifi.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0));
        _columnsGuestWifi.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0));
        _columnsGuestWifi.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0));
        _columnsGuestWifi.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsGuestWifi.put("password", new TableInfo.Column("password", "TEXT", false, 0));
        _columnsGuestWifi.put("bands", new TableInfo.Column("bands", "TEXT", false, 0));
        // No table declares foreign keys or indices, so both sets stay empty, matching the plain
        // CREATE TABLE statements.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGuestWifi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGuestWifi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGuestWifi = new TableInfo("guest_wifi", _columnsGuestWifi, _foreignKeysGuestWifi, _indicesGuestWifi);
        final TableInfo _existingGuestWifi = TableInfo.read(_db, "guest_wifi");
        // A renamed column, a changed type or a flipped NOT NULL flag each make equals false and
        // stop the open here.
        if (! _infoGuestWifi.equals(_existingGuestWifi)) {
          throw new IllegalStateException("Migration didn't properly handle guest_wifi(com.torsarix.homewifi.data.model.GuestWifiEntity).\n"
                  + " Expected:\n" + _infoGuestWifi + "\n"
                  + " Found:\n" + _existingGuestWifi);
        }
        // Unlike guest_wifi, password here was created NOT NULL, so its flag is true; five columns
        // in all.
        final HashMap<String, TableInfo.Column> _columnsMainWifi = new HashMap<String, TableInfo.Column>(5);
        _columnsMainWifi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMainWifi.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0));
        _columnsMainWifi.put("password", new TableInfo.Column("password", "TEXT", true, 0));
        _columnsMainWifi.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsMainWifi.put("bands", new TableInfo.Column("bands", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMainWifi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMainWifi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMainWifi = new TableInfo("main_wifi", _columnsMainWifi, _foreignKeysMainWifi, _indicesMainWifi);
        final TableInfo _existingMainWifi = TableInfo.read(_db, "main_wifi");
        if (! _infoMainWifi.equals(_existingMainWifi)) {
          throw new IllegalStateException("Migration didn't properly handle main_wifi(com.torsarix.homewifi.data.model.MainWifiEntity).\n"
                  + " Expected:\n" + _infoMainWifi + "\n"
                  + " Found:\n" + _existingMainWifi);
        }
        // 19 columns with a TEXT primary key; the table name members differs from the entity named
        // in the message, so both names need searching when this table changes.
        final HashMap<String, TableInfo.Column> _columnsMembers = new HashMap<String, TableInfo.Column>(19);
        _columnsMembers.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMembers.put("alias", new TableInfo.Column("alias", "TEXT", true, 0));
        _columnsMembers.put("isConnected", new TableInfo.Column("isConnected", "INTEGER", true, 0));
        _columnsMembers.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0));
        _columnsMembers.put("extenderId", new TableInfo.Column("extenderId", "TEXT", true, 0));
        _columnsMembers.put("isPaused", new TableInfo.Column("isPaused", "INTEGER", true, 0));
        _columnsMembers.put("signal", new TableInfo.Column("signal", "INTEGER", true, 0));
        _columnsMembers.put("networkType", new TableInfo.Column("networkType", "TEXT", true, 0));
        _columnsMembers.put("vapId", new TableInfo.Column("vapId", "TEXT", true, 0));
        _columnsMembers.put("lastSeen", new TableInfo.Column("lastSeen", "TEXT", true, 0));
        _columnsMembers.put("ipv4", new TableInfo.Column("ipv4", "TEXT", true, 0));
        _columnsMembers.put("connectedTime", new TableInfo.Column("connectedTime", "TEXT", false, 0));
        _columnsMembers.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0));
        _columnsMembers.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0));
        _columnsMembers.put("bytesDownloaded", new TableInfo.Column("bytesDownloaded", "INTEGER", true, 0));
        _columnsMembers.put("bytesUpload", new TableInfo.Column("bytesUpload", "INTEGER", true, 0));
        _columnsMembers.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsMembers.put("speedDownload", new TableInfo.Column("speedDownload", "INTEGER", true, 0));
        _columnsMembers.put("speedUpload", new TableInfo.Column("speedUpload", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMembers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMembers = new TableInfo("members", _columnsMembers, _foreignKeysMembers, _indicesMembers);
        final TableInfo _existingMembers = TableInfo.read(_db, "members");
        if (! _infoMembers.equals(_existingMembers)) {
          throw new IllegalStateException("Migration didn't properly handle members(com.torsarix.homewifi.data.model.StationEntity).\n"
                  + " Expected:\n" + _infoMembers + "\n"
                  + " Found:\n" + _existingMembers);
        }
        // Only startDate, endDate and networkId may be null; the three measurements are NOT NULL
        // integers.
        final HashMap<String, TableInfo.Column> _columnsSpeedTest = new HashMap<String, TableInfo.Column>(7);
        _columnsSpeedTest.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSpeedTest.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
        _columnsSpeedTest.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0));
        _columnsSpeedTest.put("networkId", new TableInfo.Column("networkId", "TEXT", false, 0));
        _columnsSpeedTest.put("download", new TableInfo.Column("download", "INTEGER", true, 0));
        _columnsSpeedTest.put("upload", new TableInfo.Column("upload", "INTEGER", true, 0));
        _columnsSpeedTest.put("latency", new TableInfo.Column("latency", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpeedTest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpeedTest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpeedTest = new TableInfo("speed_test", _columnsSpeedTest, _foreignKeysSpeedTest, _indicesSpeedTest);
        final TableInfo _existingSpeedTest = TableInfo.read(_db, "speed_test");
        if (! _infoSpeedTest.equals(_existingSpeedTest)) {
          throw new IllegalStateException("Migration didn't properly handle speed_test(com.torsarix.homewifi.data.model.SpeedTestEntity).\n"
                  + " Expected:\n" + _infoSpeedTest + "\n"
                  + " Found:\n" + _existingSpeedTest);
        }
        // Keyed by memberId rather than id, so its position-1 column differs from the other
        // tables.
        final HashMap<String, TableInfo.Column> _columnsStationProfile = new HashMap<String, TableInfo.Column>(6);
        _columnsStationProfile.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 1));
        _columnsStationProfile.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsStationProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsStationProfile.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsStationProfile.put("firstSeen", new TableInfo.Column("firstSeen", "TEXT", true, 0));
        _columnsStationProfile.put("parentalControl", new TableInfo.Column("parentalControl", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStationProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStationProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStationProfile = new TableInfo("station_profile", _columnsStationProfile, _foreignKeysStationProfile, _indicesStationProfile);
        final TableInfo _existingStationProfile = TableInfo.read(_db, "station_profile");
        if (! _infoStationProfile.equals(_existingStationProfile)) {
          throw new IllegalStateException("Migration didn't properly handle station_profile(com.torsarix.homewifi.data.model.StationProfileEntity).\n"
                  + " Expected:\n" + _infoStationProfile + "\n"
                  + " Found:\n" + _existingStationProfile);
        }
        // The only table with a REAL column, speedTestPing, and all 14 of its columns are NOT
        // NULL.
        final HashMap<String, TableInfo.Column> _columnsDiagnostics = new HashMap<String, TableInfo.Column>(14);
        _columnsDiagnostics.put("diagnosticId", new TableInfo.Column("diagnosticId", "TEXT", true, 1));
        _columnsDiagnostics.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsDiagnostics.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0));
        _columnsDiagnostics.put("endDate", new TableInfo.Column("endDate", "TEXT", true, 0));
        _columnsDiagnostics.put("speedTestState", new TableInfo.Column("speedTestState", "TEXT", true, 0));
        _columnsDiagnostics.put("speedTestDownload", new TableInfo.Column("speedTestDownload", "INTEGER", true, 0));
        _columnsDiagnostics.put("speedTestUpload", new TableInfo.Column("speedTestUpload", "INTEGER", true, 0));
        _columnsDiagnostics.put("speedTestPing", new TableInfo.Column("speedTestPing", "REAL", true, 0));
        _columnsDiagnostics.put("wifiQualityState", new TableInfo.Column("wifiQualityState", "TEXT", true, 0));
        _columnsDiagnostics.put("wifiQualityQualification", new TableInfo.Column("wifiQualityQualification", "TEXT", true, 0));
        _columnsDiagnostics.put("serviceQualityState", new TableInfo.Column("serviceQualityState", "TEXT", true, 0));
        _columnsDiagnostics.put("serviceQualityQualification", new TableInfo.Column("serviceQualityQualification", "TEXT", true, 0));
        _columnsDiagnostics.put("serviceQualityFairDevices", new TableInfo.Column("serviceQualityFairDevices", "TEXT", true, 0));
        _columnsDiagnostics.put("serviceQualityPoorDevices", new TableInfo.Column("serviceQualityPoorDevices", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiagnostics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiagnostics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiagnostics = new TableInfo("diagnostics", _columnsDiagnostics, _foreignKeysDiagnostics, _indicesDiagnostics);
        final TableInfo _existingDiagnostics = TableInfo.read(_db, "diagnostics");
        if (! _infoDiagnostics.equals(_existingDiagnostics)) {
          throw new IllegalStateException("Migration didn't properly handle diagnostics(com.torsarix.homewifi.data.model.DiagnosticEntity).\n"
                  + " Expected:\n" + _infoDiagnostics + "\n"
                  + " Found:\n" + _existingDiagnostics);
        }
        // Apart from the id key, online is the only NOT NULL column; the six text fields may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsWifiPoint = new HashMap<String, TableInfo.Column>(8);
        _columnsWifiPoint.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsWifiPoint.put("online", new TableInfo.Column("online", "INTEGER", true, 0));
        _columnsWifiPoint.put("lastBoot", new TableInfo.Column("lastBoot", "TEXT", false, 0));
        _columnsWifiPoint.put("lastOffline", new TableInfo.Column("lastOffline", "TEXT", false, 0));
        _columnsWifiPoint.put("wanStatus", new TableInfo.Column("wanStatus", "TEXT", false, 0));
        _columnsWifiPoint.put("wanStatusTime", new TableInfo.Column("wanStatusTime", "TEXT", false, 0));
        _columnsWifiPoint.put("hardwareIdentifier", new TableInfo.Column("hardwareIdentifier", "TEXT", false, 0));
        _columnsWifiPoint.put("softwareIdentifier", new TableInfo.Column("softwareIdentifier", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifiPoint = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWifiPoint = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWifiPoint = new TableInfo("wifi_point", _columnsWifiPoint, _foreignKeysWifiPoint, _indicesWifiPoint);
        final TableInfo _existingWifiPoint = TableInfo.read(_db, "wifi_point");
        if (! _infoWifiPoint.equals(_existingWifiPoint)) {
          throw new IllegalStateException("Migration didn't properly handle wifi_point(com.torsarix.homewifi.data.model.WifiPointEntity).\n"
                  + " Expected:\n" + _infoWifiPoint + "\n"
                  + " Found:\n" + _existingWifiPoint);
        }
      }
    }, "2dac7ca8d8855f52b5ea0068774bc34b", "ae41918477bea53dfd750553111e46c2");
    // The file name comes from the configuration; under SupportSQLiteOpenHelper a null name gives
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration builds the helper, so the SQLite implementation is
    // chosen where the database is built, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "guest_wifi","main_wifi","members","speed_test","station_profile","diagnostics","wifi_point");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Asking for the writable database opens it if needed, which can run creation or migration
    // before any rows are deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // With no foreign keys between these tables, the order of the deletes does not matter.
      _db.execSQL("DELETE FROM `guest_wifi`");
      _db.execSQL("DELETE FROM `main_wifi`");
      _db.execSQL("DELETE FROM `members`");
      _db.execSQL("DELETE FROM `speed_test`");
      _db.execSQL("DELETE FROM `station_profile`");
      _db.execSQL("DELETE FROM `diagnostics`");
      _db.execSQL("DELETE FROM `wifi_point`");
      // Marking success must stay the last step inside try; anything thrown before it leaves the
      // transaction to roll back in finally.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flush the write-ahead log and reclaim space once no transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller already holds an outer transaction, endTransaction leaves it open; VACUUM,
      // which SQLite refuses inside a transaction, is then skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public GuestWifiDao getGuestWifi() {
    if (_guestWifiDao != null) {
      return _guestWifiDao;
    } else {
      synchronized(this) {
        if(_guestWifiDao == null) {
          _guestWifiDao = new GuestWifiDao_Impl(this);
        }
        return _guestWifiDao;
      }
    }
  }

  @Override
  public MainWifiDao getMainWifi() {
    if (_mainWifiDao != null) {
      return _mainWifiDao;
    } else {
      synchronized(this) {
        if(_mainWifiDao == null) {
          _mainWifiDao = new MainWifiDao_Impl(this);
        }
        return _mainWifiDao;
      }
    }
  }

  @Override
  public StationDao getStation() {
    if (_stationDao != null) {
      return _stationDao;
    } else {
      synchronized(this) {
        if(_stationDao == null) {
          _stationDao = new StationDao_Impl(this);
        }
        return _stationDao;
      }
    }
  }

  @Override
  public SpeedTestDao getSpeedTestDao() {
    if (_speedTestDao != null) {
      return _speedTestDao;
    } else {
      synchronized(this) {
        if(_speedTestDao == null) {
          _speedTestDao = new SpeedTestDao_Impl(this);
        }
        return _speedTestDao;
      }
    }
  }

  @Override
  public StationProfileDao getStationProfileDao() {
    if (_stationProfileDao != null) {
      return _stationProfileDao;
    } else {
      synchronized(this) {
        if(_stationProfileDao == null) {
          _stationProfileDao = new StationProfileDao_Impl(this);
        }
        return _stationProfileDao;
      }
    }
  }

  @Override
  public DiagnosticDao getDiagnosticDao() {
    if (_diagnosticDao != null) {
      return _diagnosticDao;
    } else {
      synchronized(this) {
        if(_diagnosticDao == null) {
          _diagnosticDao = new DiagnosticDao_Impl(this);
        }
        return _diagnosticDao;
      }
    }
  }

  @Override
  public WifiPointDao getWifiPointDao() {
    if (_wifiPointDao != null) {
      return _wifiPointDao;
    } else {
      synchronized(this) {
        if(_wifiPointDao == null) {
          _wifiPointDao = new WifiPointDao_Impl(this);
        }
        return _wifiPointDao;
      }
    }
  }
}
