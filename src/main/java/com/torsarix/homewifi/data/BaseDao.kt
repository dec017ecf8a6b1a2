package com.torsarix.homewifi.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Update

/**
 * Database Dao methods common for all those who extends it.
 */
@Dao
interface BaseDao<T> {

    /**
     * Insert an object in the database. If it already exists, replace old one
     *
     * @param obj the object to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg obj: T)

    /**
     * Insert an object if not exists in the database, otherwise update it
     *
     * @param obj the object to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(vararg obj: T)

    /**
     * Update an object from the database.
     *
     * @param updateObj the object to be updated
     */
    @Update
    fun update(vararg updateObj: T)

    /**
     * Delete an object from the database
     *
     * @param deleteObj the object to be deleted
     */
    @Delete
    fun delete(vararg deleteObj: T)
}
