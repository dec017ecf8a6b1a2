/*
 * Reads and writes main Wi-Fi rows in the main_wifi table through Room, returning queries as
 * RxJava Single values. saveMainWifis replaces the whole table in one transaction.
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
abstract class MainWifiDao : BaseDao<MainWifiEntity> {

    /**
     * Delegates to the insert inherited from BaseDao.
     */
    open fun saveMainWifi(mainWifiEntity: MainWifiEntity) {
        insert(mainWifiEntity)
    }

    @Query("SELECT * FROM main_wifi")
    abstract fun getAll(): Single<List<MainWifiEntity>>

    /**
     * Runs the same query as getAll but maps it to one entity, so Room gives the first row and the
     * Single fails on an empty table.
     */
    @Query("SELECT * FROM main_wifi")
    abstract fun get(): Single<MainWifiEntity>

    @Query("DELETE FROM main_wifi")
    abstract fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertList(mainWifis: List<MainWifiEntity>)

    @Transaction
    open fun saveMainWifis(mainWifis: List<MainWifiEntity>) {
        // Deleting first drops rows missing from the new list, and the transaction rolls the
        // delete back if the insert fails.
        deleteAll()
        insertList(mainWifis)
    }
}
