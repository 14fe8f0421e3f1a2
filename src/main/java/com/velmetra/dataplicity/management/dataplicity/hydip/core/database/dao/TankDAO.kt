/*
 * Room interface for the tanks table, where tanks belong to a company and network and optionally
 * to a site and a group. Overloads of getAll and deleteAll work either across a whole network or
 * within one site. Inserts replace on primary key conflict, and reads are Flows that re-emit after
 * any change to the table.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import kotlinx.coroutines.flow.Flow

@Dao
interface TankDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalTank>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalTank)

    /**
     * Emits null when no tank has this uid.
     */
    @Query("SELECT * FROM tanks WHERE `uid` = :uid LIMIT 1")
    fun getByUid(uid: String): Flow<LocalTank?>

    /**
     * Covers every site in the network. The three-argument overload narrows the result to one
     * siteId.
     */
    @Query("SELECT * FROM tanks WHERE companykey = :companyKey AND networkId = :networkId")
    fun getAll(companyKey: Long, networkId: String): Flow<List<LocalTank>>

    @Query("SELECT * FROM tanks WHERE companykey = :companyKey AND networkId = :networkId AND siteId = :siteId")
    fun getAll(companyKey: Long, networkId: String, siteId: String): Flow<List<LocalTank>>

    /**
     * Filters on groupId only, regardless of company, network or site.
     */
    @Query("SELECT * FROM tanks WHERE `groupId` = :groupId")
    fun getByGroup(groupId: String): Flow<List<LocalTank>>

    /**
     * Removes only one site's tanks. Tanks at other sites in the same network are kept.
     */
    @Query("DELETE FROM tanks WHERE `companykey` = :companyKey AND `networkId` = :networkId AND `siteId` = :siteId")
    suspend fun deleteAll(companyKey: Long, networkId: String, siteId: String)

    /**
     * Removes all tanks in the network across every site. It pairs with the two-argument getAll.
     */
    @Query("DELETE FROM tanks WHERE `companykey` = :companyKey AND `networkId` = :networkId")
    suspend fun deleteAll(companyKey: Long, networkId: String)

    @Query("DELETE FROM tanks WHERE `uid` = :tankId")
    suspend fun delete(tankId: Long)

}
