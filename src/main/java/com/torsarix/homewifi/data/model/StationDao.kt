/*
 * Room data access for station rows in the members table, built on BaseDao. saveStations replaces
 * the whole table at once, while saveStation and insertList add rows or overwrite them by primary
 * key. Reads come back as RxJava Singles.
 */
package com.torsarix.homewifi.data.model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Transaction

import com.torsarix.homewifi.data.BaseDao

import io.reactivex.Single

@Dao
abstract class StationDao : BaseDao<StationEntity> {

    /**
     * Deleting first removes stations that are missing from the new list. The transaction keeps
     * readers from seeing the table empty in between, and an empty list leaves the table empty.
     */
    @Transaction
    open fun saveStations(stations: List<StationEntity>) {
        deleteAll()
        insertList(stations)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertList(stations: List<StationEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveStation(station: StationEntity)

    /**
     * Room's Single ends with an error rather than a value when no row matches the id.
     */
    @Query("SELECT * FROM members WHERE id = :id")
    abstract fun getById(id: String): Single<StationEntity>

    @Query("SELECT * FROM members")
    abstract fun getAll(): Single<List<StationEntity>>

    @Query("DELETE FROM members")
    abstract fun deleteAll()

}
