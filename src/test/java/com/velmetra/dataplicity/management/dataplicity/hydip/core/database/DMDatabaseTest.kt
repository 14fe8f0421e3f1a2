package com.velmetra.dataplicity.management.dataplicity.hydip.core.database

import org.robolectric.RuntimeEnvironment
import com.velmetra.dataplicity.management.dataplicity.hydip.DMApp
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DataStoreRepo

@RunWith(RobolectricTestRunner::class)
class DMDatabaseTest {
    private lateinit var db: DMDatabase

    @Before
    fun setUp() = runBlocking {
        db = DMDatabase.getDatabase(RuntimeEnvironment.getApplication())
        db.clearAllTables()
        DataStoreRepo.clearDataStore()
    }

    private fun site(id: String, group: String, network: String) = LocalSite().apply {
        siteId = id; siteName = "Site $id"; siteCompanyId = 7; siteNetworkId = network; siteGroup = group
    }

    private fun tank(id: String, site: String, group: String, network: String) = LocalTank().apply {
        tankId = id; tankName = "Tank $id"; tankCompanyId = 7; tankNetworkId = network; tankSiteId = site; groupUid = group
    }

    @Test
    fun groupedSitesAndTanksComeBackUnderTheirGroupsForOneNetwork() = runBlocking {
        db.siteGroupDao().insertAll(listOf(
            LocalSiteGroup().apply { uid = "g1"; name = "North"; companyId = 7; networkId = "n1" },
            LocalSiteGroup().apply { uid = "g2"; name = "Empty"; companyId = 7; networkId = "n1" },
            LocalSiteGroup().apply { uid = "g3"; name = "Other"; companyId = 7; networkId = "n2" }))
        db.siteDao().insertAll(listOf(site("s1", "g1", "n1"), site("s2", "g1", "n1"), site("s3", "g3", "n2")))
        db.tankGroupDao().insert(LocalTankGroup().apply { uid = "tg1"; name = "Diesel"; companyId = 7; networkId = "n1" })
        db.tankDao().insertAll(listOf(tank("t1", "s1", "tg1", "n1"), tank("t2", "s2", "tg1", "n1")))

        val sites = DMDatabaseUtil.getGroupedSites(DMApp.instance, 7, "n1")
        assertEquals(listOf("North", "Site s1", "Site s2"), sites.map {
            if (it is LocalSiteGroup) it.name else (it as LocalSite).siteName })
        val tanks = DMDatabaseUtil.getGroupedTanks(DMApp.instance, 7, "n1")
        assertEquals(listOf("Diesel", "Tank t1", "Tank t2"), tanks.map {
            if (it is LocalTankGroup) it.name else (it as LocalTank).tankName })
        assertEquals("s2", db.tankDao().getByUid("t2").first()?.tankSiteId)

        db.siteGroupDao().deleteAll(7, "n1")
        assertEquals(listOf("g3"), db.siteGroupDao().getAll(7, "n2").first().map { it.uid })
        assertTrue(db.siteGroupDao().getAll(7, "n1").first().isEmpty())
    }

    @Test
    fun favouritesKeepFavedSitesAndSitesWithFavedTanks() = runBlocking {
        db.siteDao().insertAll(listOf(site("s1", "g1", "n1"), site("s2", "g1", "n1"), site("s3", "g1", "n1")))
        db.tankDao().insertAll(listOf(tank("t1", "s1", "tg1", "n1"), tank("t2", "s2", "tg1", "n1")))
        DataStoreRepo.setFavedSiteIds(arrayListOf("s1"))
        DataStoreRepo.setFavedTankIds(arrayListOf("t2"))

        val favs = DMDatabaseUtil.getFavSitesWithFavTanks(DMApp.instance, 7, "n1")
        assertEquals(listOf("s1" to true, "s2" to false), favs.map { it.first.siteId to it.first.isFav })
        assertEquals(listOf(emptyList(), listOf("t2")), favs.map { pair -> pair.second.map { it.tankId } })
        assertEquals(listOf("s1"), DMDatabaseUtil.getFavSites(DMApp.instance, 7, "n1").map { it.siteId })
    }

    @Test
    fun alertsCompaniesAndNetworksAreKeptPerCompanyUntilTablesAreCleared() = runBlocking {
        db.alertDao().insertAll(listOf(
            LocalAlert().apply { key = 1; companyKey = 7; title = "Low"; dateTime = 100 },
            LocalAlert().apply { key = 2; companyKey = 8; title = "High"; dateTime = 200 }))
        db.companyDao().insertAll(listOf(LocalCompany(key = 7, name = "Acme"), LocalCompany(key = 8, name = "Beta")))
        db.networkDao().insertAll(listOf(
            LocalNetwork().apply { networkId = "n1"; networkName = "Main"; networkCompanyId = 7 },
            LocalNetwork().apply { networkId = "n2"; networkName = "Second"; networkCompanyId = 8 }))

        assertEquals(listOf("Low"), db.alertDao().getAllByCompany(7).first().map { it.title })
        db.alertDao().deleteAllForCompany(7)
        assertEquals(listOf(2L), db.alertDao().getAllSortedByTime().first().map { it.key })
        assertEquals(2, db.companyDao().getCount().first())
        assertEquals("Beta", db.companyDao().getByKey(8).first()?.name)
        assertEquals(listOf("Main"), db.networkDao().getByCompany(7).first().map { it.networkName })

        db.clearAllTables()
        assertEquals(0, db.companyDao().getCount().first())
        assertTrue(db.alertDao().getAllSortedByTime().first().isEmpty())
        assertTrue(db.networkDao().getByCompany(8).first().isEmpty())
    }
}
