/*
 * Room data access for station profiles keyed by memberId. insertAll overwrites profiles whose
 * memberId already exists, getById looks one up and deleteAll clears the table. There is no
 * combined replace method, so callers delete and insert in separate steps.
 */
package com.torsarix.homewifi.data.model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.torsarix.homewifi.data.BaseDao

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
abstract class StationProfileDao : BaseDao<StationProfileEntity> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(stationProfiles: List<StationProfileEntity>)

    /**
     * Matches on memberId, the primary key, so at most one row can come back.
     */
    @Query("SELECT * FROM station_profile WHERE memberId = :id")
    abstract fun getById(id: String): Single<StationProfileEntity>

    @Query("SELECT * FROM station_profile")
    abstract fun getAll(): Maybe<List<StationProfileEntity>>

    @Query("DELETE FROM station_profile")
    abstract fun deleteAll()
}
