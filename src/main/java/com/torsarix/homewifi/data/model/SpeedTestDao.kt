/*
 * Stores speed test results in the speed_test table through Room and reads them back as RxJava
 * Singles. Reads return either all rows or the rows for one network id, newest first by endDate.
 */
package com.torsarix.homewifi.data.model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import com.torsarix.homewifi.data.BaseDao

import io.reactivex.Single

@Dao
abstract class SpeedTestDao : BaseDao<SpeedTestEntity> {

    open fun saveSpeedTest(speedTestEntity: SpeedTestEntity) {
        insert(speedTestEntity)
    }


    @Query("SELECT * FROM speed_test")
    abstract fun getAll(): Single<List<SpeedTestEntity>>

    /**
     * The deviceId argument is matched against networkId. When no test exists for it, the Single
     * fails instead of emitting null.
     */
    @Query("SELECT * FROM speed_test WHERE networkId = :deviceId ORDER BY endDate DESC LIMIT 1")
    abstract fun getLastTestByDeviceId(deviceId: String): Single<SpeedTestEntity>

    /**
     * Returns at most the 50 most recent tests. Older rows stay stored but are not returned.
     */
    @Query("SELECT * FROM speed_test WHERE networkId = :deviceId ORDER BY endDate DESC LIMIT 50")
    abstract fun getAllTestsByDeviceId(deviceId: String): Single<List<SpeedTestEntity>>

    @Query("DELETE FROM speed_test")
    abstract fun deleteAll()

    /**
     * With REPLACE, an incoming entity whose primary key already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(speedTestEntities: List<SpeedTestEntity>)

}
