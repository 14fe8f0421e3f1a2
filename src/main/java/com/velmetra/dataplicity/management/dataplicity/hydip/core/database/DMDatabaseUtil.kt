/*
 * Reads sites and tanks from the local database and reshapes them into lists for screens:
 * flattened group-then-member lists, and favourite lists filtered by ids held in DataStoreRepo.
 * Each function opens the database through DMDatabase.getDatabase and takes only the first
 * emission of each DAO flow, so every result is a one-time snapshot, not a live stream. The
 * favourite functions set isFav on the entities they return.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.database

import android.content.Context
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup
import kotlinx.coroutines.flow.first
import unnamed.DataStoreRepo

class DMDatabaseUtil {

    companion object {

        suspend fun getGroupedSites(
            context: Context?, companyKey: Long, networkId: String
        ): ArrayList<Any> {
            val db = DMDatabase.getDatabase(context)
            val dataArray = arrayListOf<Any>()

            // One query per group follows this one. mutableMapOf keeps insertion order, so the
            // output follows the order of groups. Groups with no sites are left out: groups A (2
            // sites), B (0), C (1) give [A, a1, a2, C, c1].
            val groups = db.siteGroupDao().getAll(companyKey, networkId).first()
            val groupedSites = mutableMapOf<LocalSiteGroup, List<LocalSite>>()

            groups.forEach {
                val groupedSite = db.siteDao().getByGroup(it.uid).first()
                if (groupedSite.isNotEmpty()) {
                    groupedSites[it] = groupedSite
                }
            }

            // Flatten: each group followed by its sites
            groupedSites.keys.forEach { group ->
                dataArray.add(group)

                // getValue finds every key here because the loop walks this map's own keys.
                groupedSites.getValue(group).forEach {
                    dataArray.add(it)
                }
            }

            return dataArray
        }

        suspend fun getFavSites(
            context: Context?, companyKey: Long, networkId: String
        ): ArrayList<LocalSite> {
            val db = DMDatabase.getDatabase(context)

            val allSites = db.siteDao().getAll(companyKey, networkId).first()

            val localSites = arrayListOf<LocalSite>()

            // A site is kept only if its siteId is in this collection, so every returned site has
            // isFav set to true.
            val favSites = DataStoreRepo.getFavedSiteIds()

            allSites.forEach { site ->
                if (favSites.contains(site.siteId)) {
                    site.isFav = favSites.contains(site.siteId)
                    localSites.add(site)
                }
            }

            return localSites
        }

        suspend fun getFavSitesWithFavTanks(
            context: Context?, companyKey: Long, networkId: String
        ): ArrayList<Pair<LocalSite, List<LocalTank>>> {
            val db = DMDatabase.getDatabase(context)

            val allSites = db.siteDao().getAll(companyKey, networkId).first()

            val localSites = arrayListOf<Pair<LocalSite, List<LocalTank>>>()

            val favSites = DataStoreRepo.getFavedSiteIds()

            val favTanks = DataStoreRepo.getFavedTankIds()

            allSites.forEach { site ->

                val tanks = db.tankDao().getAll(companyKey, networkId, site.siteId).first()
                val favTanksOfSite = mutableListOf<LocalTank>()
                tanks.forEach { tank ->
                    if (favTanks.contains(tank.tankId)) {
                        // Tanks not in favTanks are neither marked nor returned, so each pair
                        // holds only faved tanks.
                        tank.isFav = true
                        favTanksOfSite.add(tank)
                    }
                }

                // Keep sites that are faved themselves or have at least one faved tank
                if (favSites.contains(site.siteId) || favTanksOfSite.isNotEmpty()) {
                    // This can be false when a site is kept only for its tanks. For example, an
                    // unfaved site with faved tank T gives (site with isFav false, [T]).
                    site.isFav = favSites.contains(site.siteId)
                    localSites.add(Pair(site, favTanksOfSite))
                }
            }

            return localSites
        }

        suspend fun getTankByUid(context: Context?, tankUid: String): LocalTank? {
            val db = DMDatabase.getDatabase(context)
            // The result is nullable as declared. The call waits for the first emission of the DAO
            // flow.
            return db.tankDao().getByUid(tankUid).first()
        }

        suspend fun getGroupedTanks(
            context: Context?, companyKey: Long, networkId: String
        ): ArrayList<Any> {
            val db = DMDatabase.getDatabase(context)
            val dataArray = arrayListOf<Any>()

            val groups = db.tankGroupDao().getAll(companyKey, networkId).first()
            val groupedTanks = mutableMapOf<LocalTankGroup, List<LocalTank>>()

            groups.forEach {
                // Output follows the same pattern as getGroupedSites: tank groups with no tanks
                // are dropped, and each kept group is followed directly by its tanks.
                val groupedTank = db.tankDao().getByGroup(it.uid).first()
                if (groupedTank.isNotEmpty()) {
                    groupedTanks[it] = groupedTank
                }
            }

            // Flatten: each group followed by its tanks
            groupedTanks.keys.forEach { group ->
                dataArray.add(group)

                groupedTanks.getValue(group).forEach {
                    dataArray.add(it)
                }
            }

            return dataArray
        }
    }

}
