/*
 * Room data access for the wifi_point table. insertAll overwrites rows with matching ids, getById
 * returns a Single, getAll returns a Maybe and deleteAll empties the table. Clearing and refilling
 * the table takes two separate calls, with no transaction around them here.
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
abstract class WifiPointDao : BaseDao<WifiPointEntity> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(wifiPoints: List<WifiPointEntity>)

    @Query("SELECT * FROM wifi_point WHERE id = :id")
    abstract fun getById(id: String): Single<WifiPointEntity>

    @Query("SELECT * FROM wifi_point")
    abstract fun getAll(): Maybe<List<WifiPointEntity>>

    @Query("DELETE FROM wifi_point")
    abstract fun deleteAll()
}
