/*
 * Room interface for the sites table. Sites are fetched by uid, listed per company and network or
 * per group, and cleared per company and network. Inserts replace on key conflict, and reads are
 * Flows that re-emit whenever the table changes.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import kotlinx.coroutines.flow.Flow

@Dao
interface SiteDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalSite>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalSite)

    /**
     * At most one site is emitted, or null when none has this uid.
     */
    @Query("SELECT * FROM sites WHERE `uid` = :uid LIMIT 1")
    fun getByUid(uid: String): Flow<LocalSite?>

    @Query("SELECT * FROM sites WHERE `companyKey` = :companyKey AND `networkId` = :networkId")
    fun getAll(companyKey: Long, networkId: String): Flow<List<LocalSite>>

    /**
     * Filters on groupId alone, so matching sites from any company or network are returned.
     */
    @Query("SELECT * FROM sites WHERE `groupId` = :groupId")
    fun getByGroup(groupId: String): Flow<List<LocalSite>>

    /**
     * Deletes exactly the set that getAll lists for the same arguments, ready for a fresh
     * insertAll.
     */
    @Query("DELETE FROM sites WHERE `companyKey` = :companyKey AND `networkId` = :networkId")
    suspend fun deleteAll(companyKey: Long, networkId: String)

    @Query("DELETE FROM sites WHERE `uid` = :key")
    suspend fun delete(key: Long)
}
