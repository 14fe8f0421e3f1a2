/*
 * Defines the app's Room database of nine local entity tables, with one DAO getter per table, and
 * hands out one shared instance for the process. Callers go through getDatabase, which returns the
 * cached instance if set and otherwise builds it under a lock and stores it in a volatile field.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.AlertDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.CompanyDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.DeviceDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.NetworkDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.NewDeviceDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.SiteDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.SiteGroupDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.TankDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dao.TankGroupDAO
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.*

@Database(entities = [LocalSiteGroup::class,
    LocalCompany::class,
    LocalNetwork::class,
    LocalSite::class,
    LocalDevice::class,
    LocalTank::class,
    LocalTankGroup::class,
    LocalAlert::class, LocalNewDevice::class], version = 8, exportSchema = false, )


/**
 * Converters is registered for the whole database, so every entity can use the column types it
 * maps.
 */
@TypeConverters(Converters::class)
abstract class DMDatabase : RoomDatabase() {

    abstract fun siteDao(): SiteDAO
    abstract fun deviceDao(): DeviceDAO
    abstract fun tankDao(): TankDAO
    abstract fun tankGroupDao(): TankGroupDAO
    abstract fun networkDao(): NetworkDAO
    abstract fun companyDao(): CompanyDAO
    abstract fun alertDao(): AlertDAO
    abstract fun siteGroupDao(): SiteGroupDAO
    abstract fun newDeviceDao(): NewDeviceDAO

    companion object{
        /**
         * Volatile makes an instance written by one thread visible to threads taking the unlocked
         * fast path.
         */
        @Volatile
        private var INSTANCE: DMDatabase? = null

        /**
         * Context may be null only once an instance exists; a null context on the first call
         * throws NullPointerException at the non-null assertion.
         */
        fun getDatabase(context: Context?): DMDatabase{
            // Copying the field to a local means the null check and the return see the same value.
            val tempInstance = INSTANCE
            if (tempInstance != null){
                return tempInstance
            }
            synchronized(this){
                // With destructive fallback, opening a stored database whose schema version
                // differs from 8, with no migration supplied, drops and recreates the tables and
                // loses local data.
                val instance = Room.databaseBuilder(
                    context!!.applicationContext, DMDatabase::class.java,
                    "DataplicityShell"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                return instance
            }
        }
    }

}
