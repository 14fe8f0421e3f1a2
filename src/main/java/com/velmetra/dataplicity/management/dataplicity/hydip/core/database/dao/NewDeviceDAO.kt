/*
 * Room interface for the devices_new table, whose rows are scoped by company key, network id and
 * site id together. Reads are Flows that re-emit on change, and inserts replace by primary key.
 * Deletes work either on a single key or on a whole company, network and site scope.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice
import kotlinx.coroutines.flow.Flow

@Dao
interface NewDeviceDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalNewDevice>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalNewDevice)

    /**
     * Emits null when no row has this key.
     */
    @Query("SELECT * FROM devices_new WHERE `key` = :key LIMIT 1")
    fun getByKey(key: Long): Flow<LocalNewDevice?>

    /**
     * All three filters must match exactly. The same network with a different siteId is a separate
     * set.
     */
    @Query("SELECT * FROM devices_new WHERE `companyKey` = :companyKey AND `networkId` = :networkId AND `siteId` = :siteId")
    fun getAll(companyKey: Long, networkId: String, siteId: String): Flow<List<LocalNewDevice>>

    @Query("DELETE FROM devices_new WHERE `key` = :key")
    suspend fun delete(key: Long)

    /**
     * Removes exactly the set that getAll returns for the same three arguments. Running it before
     * insertAll resets one site's list.
     */
    @Query("DELETE FROM devices_new WHERE `companyKey` = :companyKey AND `networkId` = :networkId AND `siteId` = :siteId")
    suspend fun delete(companyKey: Long, networkId: String, siteId: String)
}
