/*
 * Declares the Room database that holds seven entity tables at schema version 1 and supplies one
 * DAO per table through abstract properties whose implementations Room generates. The Converters
 * class is registered so list and enum columns can be stored as text.
 */
package com.torsarix.homewifi.data

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import com.torsarix.homewifi.data.model.DiagnosticDao
import com.torsarix.homewifi.data.model.DiagnosticEntity
import com.torsarix.homewifi.data.model.GuestWifiDao
import com.torsarix.homewifi.data.model.GuestWifiEntity
import com.torsarix.homewifi.data.model.MainWifiDao
import com.torsarix.homewifi.data.model.MainWifiEntity
import com.torsarix.homewifi.data.model.SpeedTestDao
import com.torsarix.homewifi.data.model.SpeedTestEntity
import com.torsarix.homewifi.data.model.StationDao
import com.torsarix.homewifi.data.model.StationEntity
import com.torsarix.homewifi.data.model.StationProfileDao
import com.torsarix.homewifi.data.model.StationProfileEntity
import com.torsarix.homewifi.data.model.WifiPointDao
import com.torsarix.homewifi.data.model.WifiPointEntity

/**
 * Any change to this entity list or to an entity's columns alters the schema, so Room expects the
 * version number to rise with a matching migration.
 */
@Database(entities = [
    GuestWifiEntity::class,
    MainWifiEntity::class,
    StationEntity::class,
    SpeedTestEntity::class,
    StationProfileEntity::class,
    DiagnosticEntity::class,
    WifiPointEntity::class
], version = 1)
@TypeConverters(Converters::class)
abstract class AppDatabase: RoomDatabase() {
    abstract val guestWifi: GuestWifiDao
    abstract val mainWifi: MainWifiDao
    abstract val station: StationDao
    abstract val stationProfileDao: StationProfileDao
    abstract val speedTestDao: SpeedTestDao
    abstract val diagnosticDao: DiagnosticDao
    abstract val wifiPointDao: WifiPointDao
}
