/*
 * Room interface for the networks table, where rows are grouped by companyKey. Inserts replace
 * rows with the same key, and reads are Flows that re-emit on change. Deletes remove either one
 * network or all of a company's networks.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import kotlinx.coroutines.flow.Flow

@Dao
interface NetworkDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalNetwork)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalNetwork>)

    /**
     * Emits an empty list, not null, when the company has no networks.
     */
    @Query("SELECT * FROM networks WHERE `companyKey` = :companyKey")
    fun getByCompany(companyKey: Long): Flow<List<LocalNetwork>>

    @Query("DELETE FROM networks WHERE `key` = :key")
    suspend fun delete(key: Long)

    /**
     * Emits null when no network has this key.
     */
    @Query("SELECT * FROM networks WHERE key = :networkKey LIMIT 1")
    fun getByKey(networkKey: Long): Flow<LocalNetwork?>

    /**
     * insertAll alone only replaces rows with matching keys. Deleting here first is what drops
     * networks absent from a new list.
     */
    @Query("DELETE FROM networks WHERE `companyKey` = :companyKey")
    suspend fun deleteForCompany(companyKey: Long)
}
