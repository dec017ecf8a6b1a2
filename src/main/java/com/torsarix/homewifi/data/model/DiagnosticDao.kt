package com.torsarix.homewifi.data.model

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.torsarix.homewifi.data.BaseDao
import io.reactivex.Single

/**
 * Defines operations to manage [DiagnosticEntity]s from the local database.
 */
@Dao
abstract class DiagnosticDao : BaseDao<DiagnosticEntity> {
    /**
     * Inserts a new [DiagnosticEntity].
     * @param diagnosticEntity the entity to add.
     */
    fun saveDiagnostic(diagnosticEntity: DiagnosticEntity) {
        // This goes through BaseDao's insert, so conflicts are handled as declared there, not with
        // the REPLACE strategy that insertAll uses. Saving a diagnostic whose ID already exists
        // may therefore behave differently from saving it in a list.
        insert(diagnosticEntity)
    }

    /**
     * Inserts a list of [DiagnosticEntity]s, replacing existing ones on conflict.
     * @param diagnosticEntities the list of entities to add.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(diagnosticEntities: List<DiagnosticEntity>)

    /**
     * Deletes all [DiagnosticEntity]s from database.
     */
    @Query("DELETE FROM diagnostics")
    abstract fun deleteAll()

    /**
     * Retrieves all [DiagnosticEntity]s from database.
     * @return list of all [DiagnosticEntity]s stored in database.
     */
    @Query("SELECT * FROM diagnostics")
    abstract fun getAll(): Single<List<DiagnosticEntity>>

    /**
     * Retrieves a [DiagnosticEntity] from database.
     * @param diagnosticId the ID of the DiagnosticEntity.
     * @return the [DiagnosticEntity] which matches the specified ID.
     */
    @Query("SELECT * FROM diagnostics WHERE diagnosticId = :diagnosticId")
    abstract fun getById(diagnosticId: String): Single<DiagnosticEntity>
}
