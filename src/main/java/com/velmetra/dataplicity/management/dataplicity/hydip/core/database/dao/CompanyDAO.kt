/*
 * Room interface for the companies table. Inserts replace rows on key conflict, and reads are
 * Flows that re-emit whenever the table changes.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import kotlinx.coroutines.flow.Flow

@Dao
interface CompanyDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalCompany>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalCompany)

    /**
     * key is quoted because KEY is an SQL keyword. Emits null while no company has this key.
     */
    @Query("SELECT * FROM companies WHERE `key` = :key LIMIT 1")
    fun getByKey(key: Long): Flow<LocalCompany?>

    @Query("SELECT * FROM companies")
    fun getAll(): Flow<List<LocalCompany>>

    /**
     * Emits 0 for an empty table, and a fresh count after every change to it.
     */
    @Query("SELECT COUNT(*) FROM companies")
    fun getCount(): Flow<Int>
}
