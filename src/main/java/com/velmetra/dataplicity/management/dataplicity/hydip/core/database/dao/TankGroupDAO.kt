/*
 * Room interface for the tankGroups table, scoped by company key and network id. Inserts replace
 * on key conflict, and reads are Flows that re-emit on change. Groups are removed either all at
 * once for a company and network or singly by uid.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup
import kotlinx.coroutines.flow.Flow

@Dao
interface TankGroupDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalTankGroup>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalTankGroup)

    /**
     * Emits null when no tank group has this uid.
     */
    @Query("SELECT * FROM tankGroups WHERE `uid` = :uid LIMIT 1")
    fun getByUid(uid: String): Flow<LocalTankGroup?>

    /**
     * Emits the groups whose companyKey and networkId both match, or an empty list.
     */
    @Query("SELECT * FROM tankGroups WHERE `companyKey` = :companyKey AND `networkId` = :networkId")
    fun getAll(companyKey: Long, networkId: String): Flow<List<LocalTankGroup>>

    /**
     * Deletes the same set getAll returns for these arguments, so a reload can replace it
     * wholesale.
     */
    @Query("DELETE FROM tankGroups WHERE `companyKey` = :companyKey AND `networkId` = :networkId")
    suspend fun deleteAll(companyKey: Long, networkId: String)

    /**
     * Takes the same String uid as getByUid, so a group fetched by uid can be deleted with that
     * value.
     */
    @Query("DELETE FROM tankGroups WHERE `uid` = :groupId")
    suspend fun delete(groupId: String)

}
