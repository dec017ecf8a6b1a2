/*
 * Room DAO for the guest_wifi table: get reads a row as a Single, and saveGuestWifi replaces every
 * stored row with the given one.
 */
package com.torsarix.homewifi.data.model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query
import android.arch.persistence.room.Transaction
import com.torsarix.homewifi.data.BaseDao
import io.reactivex.Single

@Dao
abstract class GuestWifiDao : BaseDao<GuestWifiEntity> {

    @Query("SELECT * FROM guest_wifi")
    abstract fun get(): Single<GuestWifiEntity>

    @Query("DELETE FROM guest_wifi")
    abstract fun deleteAll()

    /**
     * The delete and the insert run in one transaction, so if the insert fails, the delete is
     * rolled back too.
     */
    @Transaction
    open fun saveGuestWifi(guestWifiEntity: GuestWifiEntity) {
        deleteAll()
        insert(guestWifiEntity)
    }
}
