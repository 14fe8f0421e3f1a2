/*
 * Room interface for the devices table. Writes replace rows by primary key, and every read is a
 * Flow that re-emits on table changes. Single lookups go either by numeric key or by serial
 * string. The location queries return only devices that have both coordinates set, either across
 * all companies or within one.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalDevice
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<LocalDevice>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LocalDevice)

    /**
     * Emits null when no device has this key.
     */
    @Query("SELECT * FROM devices WHERE `key` = :deviceKey LIMIT 1")
    fun getByKey(deviceKey: Long): Flow<LocalDevice?>

    /**
     * Overloads getByKey by parameter type. A String argument searches the serial column instead
     * of the primary key, so which overload runs depends on the argument's type alone.
     */
    @Query("SELECT * FROM devices WHERE `serial` = :deviceUid LIMIT 1")
    fun getByKey(deviceUid: String): Flow<LocalDevice?>

    /**
     * Returns every device unfiltered and in no set order, re-emitted after each change.
     */
    @Query("SELECT * FROM devices")
    fun getAll(): Flow<List<LocalDevice>>

    // Devices with GPS location
    @Query("SELECT * FROM devices WHERE gpsLongitude IS NOT NULL AND gpsLatitude IS NOT NULL")
    fun getWithGPSLocation(): Flow<List<LocalDevice>>

    // All devices within company that has GPS location
    @Query("SELECT * FROM devices WHERE companykey = :companyKey AND gpsLongitude IS NOT NULL AND gpsLatitude IS NOT NULL")
    fun getWithGPSLocation(companyKey: Long): Flow<List<LocalDevice>>
}
