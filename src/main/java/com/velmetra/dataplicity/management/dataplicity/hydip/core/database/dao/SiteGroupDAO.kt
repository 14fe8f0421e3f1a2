/*
 * Room interface for the siteGroups table, scoped by company key and network id. Inserts replace
 * rows that share a primary key. Reads are Flows that re-emit after each table change, and deletes
 * clear either a whole company and network or a single uid.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup
import kotlinx.coroutines.flow.Flow

@Dao
interface SiteGroupDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalSiteGroup>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalSiteGroup)

    /**
     * Emits null when no group has this uid, and at most one row otherwise.
     */
    @Query("SELECT * FROM siteGroups WHERE `uid` = :uid LIMIT 1")
    fun getByUid(uid: String): Flow<LocalSiteGroup?>

    /**
     * Both filters must match. An empty list is emitted when the network has no groups.
     */
    @Query("SELECT * FROM siteGroups WHERE `companyKey` = :companyKey AND `networkId` = :networkId")
    fun getAll(companyKey: Long, networkId: String): Flow<List<LocalSiteGroup>>

    /**
     * Mirrors getAll, so calling it before insertAll drops groups the new list no longer contains.
     */
    @Query("DELETE FROM siteGroups WHERE `companyKey` = :companyKey AND `networkId` = :networkId")
    suspend fun deleteAll(companyKey: Long, networkId: String)

    @Query("DELETE FROM siteGroups WHERE `uid` = :groupUid")
    suspend fun delete(groupUid: Long)
}
