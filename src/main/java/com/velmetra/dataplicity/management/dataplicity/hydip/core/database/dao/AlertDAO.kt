/*
 * Room data-access interface for the device_alerts table. Suspend functions write or delete rows.
 * Query functions return Flows that Room re-runs and re-emits whenever the table changes. Inserts
 * replace any row with the same primary key, so saving an alert again updates it in place.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert
import kotlinx.coroutines.flow.Flow

@Dao
interface AlertDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalAlert>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalAlert)

    /**
     * Filters on the device key column rather than the alert's own primary key. When a device has
     * several alerts, only one is emitted. Emits null when the device has none.
     */
    @Query("SELECT * FROM device_alerts WHERE devicekey = :alertKey LIMIT 1")
    fun getOneBySerial(alertKey: Long): Flow<LocalAlert?>

    @Query("DELETE FROM device_alerts WHERE devicekey = :alertKey")
    suspend fun deleteByKey(alertKey: Long)

    /**
     * Newest first, because dateTime holds larger values for later alerts.
     */
    @Query("SELECT * FROM device_alerts ORDER BY datetime DESC")
    fun getAllSortedByTime(): Flow<List<LocalAlert>>

    @Query("SELECT * FROM device_alerts WHERE companykey = :companyKey")
    fun getAllByCompany(companyKey: Long): Flow<List<LocalAlert>>

    /**
     * Removes every alert stored under that company key. Rows whose companyKey is null are never
     * matched.
     */
    @Query("DELETE FROM device_alerts WHERE companykey = :companyKey")
    suspend fun deleteAllForCompany(companyKey: Long)
}
