/*
 * Checks MainActivity's sites, tanks and favourites pages under Robolectric, with the h800dp
 * qualifier, by the texts and fav marks of their recycler rows. Before launch the tests put rows
 * into DMDatabase through its DAOs and faved ids into DataStoreRepo. They then expect the cached
 * rows first and the server's list after them, a swipe refresh that starts and ends, and the
 * extras of the details screen that a tapped row starts for a result. One test stops the server
 * through ApiStub and expects the cached rows to stay. The favourites test also sends a
 * TankDetailsActivity result back to MainActivity.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSite
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalSiteGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTankGroup
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.pause
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.waitFor
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.SiteDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.TankDetailsActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.favMarked
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.find
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.held
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.launchMain
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.page
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.pull
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.row
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.signIn
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.tap
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.DataStoreRepo

/** The sites, tanks and favourites pages of MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class ListJobsTest {
    /**
     * A getter, so each use calls getDatabase again with the current test's application instead of
     * holding one instance in a field.
     */
    private val db get() = DMDatabase.getDatabase(RuntimeEnvironment.getApplication())

    /**
     * Company 1201, network nw-bw-north and group sg-bw-yards are the values cacheYards gives the
     * Yards group, and the expected lists show that group's name as the heading above these sites.
     */
    private fun site(id: String, name: String) = LocalSite().apply {
        siteId = id; siteName = name; siteCompanyId = 1201; siteNetworkId = "nw-bw-north"; siteGroup = "sg-bw-yards"
    }

    /**
     * The site id defaults to empty; only the favourites test passes one, so that its tanks belong
     * to the sites it inserts.
     */
    private fun tank(id: String, name: String, site: String = "") = LocalTank().apply {
        tankId = id; tankName = name; tankCompanyId = 1201; tankNetworkId = "nw-bw-north"; tankSiteId = site; groupUid = "tg-bw-diesel"
    }

    /** The Yards site group with one site, as an earlier visit left them in the database. */
    private suspend fun cacheYards() {
        // The group's uid is the siteGroup that site() sets, which ties the cached site to this
        // group.
        db.siteGroupDao().insert(LocalSiteGroup().apply { uid = "sg-bw-yards"; name = "Yards"; companyId = 1201; networkId = "nw-bw-north" })
        db.siteDao().insert(site("st-bw-01", "Dyce Yard (cached)"))
    }

    /** The Diesel tank group with one tank, as an earlier visit left them in the database. */
    private suspend fun cacheDiesel() {
        // The group's uid is the groupUid that tank() sets on every tank row.
        db.tankGroupDao().insert(LocalTankGroup().apply { uid = "tg-bw-diesel"; name = "Diesel"; companyId = 1201; networkId = "nw-bw-north" })
        db.tankDao().insert(tank("tk-bw-01a", "Dyce Diesel (cached)"))
    }

    @Test
    fun sitesShowTheCacheThenTheServersGroupsWithFavMarksRefreshAndOpen() {
        // Seeded before launch: the cached Yards rows and the faved id st-bw-02, which is expected
        // later as the only fav mark among the site rows.
        signIn()
        runBlocking {
            cacheYards()
            DataStoreRepo.setFavedSiteIds(listOf("st-bw-02"))
        }
        val (main, sites) = held {
            val main = launchMain(R.id.optionSites)
            val sites = main.page<SitesFragment>()
            // Expected first: only the cached heading and its site, in that order, before any
            // server reply shows.
            waitFor { texts(sites.find(R.id.siteRecycler)) == listOf("Yards", "Dyce Yard (cached)") }
            main to sites
        }
        val list = sites.find<ViewGroup>(R.id.siteRecycler)
        // After the server's reply, the cached name is no longer expected, and the list holds five
        // rows with each heading before its sites.
        waitFor { texts(list) == listOf("Yards", "Dyce Yard", "Bridge of Don Depot", "Farm Stores", "Kintore Farm Store") }
        // Of the three site rows, only Bridge of Don Depot, whose id was faved before launch, is
        // expected to carry the mark.
        assertEquals(listOf(false, true, false), listOf("Dyce Yard", "Bridge of Don Depot", "Kintore Farm Store").map { favMarked(row(list, it)) })

        val refresh = sites.find<SwipeRefreshLayout>(R.id.siteRecyclerRefreshLayout)
        // isRefreshing is expected to turn true after the pull and then false again, so the
        // refresh has to both start and end.
        held {
            pull(refresh)
            waitFor { refresh.isRefreshing }
        }
        waitFor { !refresh.isRefreshing }

        tap(list, "Bridge of Don Depot")
        // nextStartedActivityForResult returns null if nothing was started for a result, so a row
        // opened with plain startActivity fails here.
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(SiteDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("st-bw-02", opened.getStringExtra(SiteDetailsActivity.EXTRA_SITE_ID))
        assertEquals("nw-bw-north", opened.getStringExtra(SiteDetailsActivity.EXTRA_NETWORK_ID))
        // getLongExtra gives the default 0 when the extra is missing or not a long, so matching
        // 1201 also shows that it was set as a long.
        assertEquals(1201L, opened.getLongExtra(SiteDetailsActivity.EXTRA_COMPANY_ID, 0))
    }

    @Test
    fun tanksShowTheCacheThenTheServersGroupsWithFavMarksRefreshAndOpen() {
        signIn()
        runBlocking {
            cacheDiesel()
            // tk-bw-01b is Dyce Kerosene's id in the favourites test, which is why Dyce Kerosene
            // is expected marked below and Dyce Diesel 1 is not.
            DataStoreRepo.setFavedTankIds(listOf("tk-bw-01b"))
        }
        val (main, tanks) = held {
            val main = launchMain(R.id.optionTanks)
            val tanks = main.page<TanksFragment>()
            waitFor { texts(tanks.find(R.id.tankRecycler)) == listOf("Diesel", "Dyce Diesel (cached)") }
            main to tanks
        }
        val list = tanks.find<ViewGroup>(R.id.tankRecycler)
        // Six rows are expected after the server's reply, with the cached tank's name gone.
        waitFor { texts(list) == listOf("Diesel", "Dyce Diesel 1", "Bridge Diesel", "Heating Oil", "Dyce Kerosene", "Kintore Oil") }
        assertEquals(listOf(false, true), listOf("Dyce Diesel 1", "Dyce Kerosene").map { favMarked(row(list, it)) })

        val refresh = tanks.find<SwipeRefreshLayout>(R.id.tankRecyclerRefreshLayout)
        held {
            pull(refresh)
            waitFor { refresh.isRefreshing }
        }
        waitFor { !refresh.isRefreshing }

        tap(list, "Kintore Oil")
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(TankDetailsActivity::class.java.name, opened.component!!.className)
        // The tank's uid is the only extra this test checks.
        assertEquals("tk-bw-03a", opened.getStringExtra(TankDetailsActivity.EXTRA_TANK_UID))
    }

    @Test
    fun withTheServerGoneSitesAndTanksKeepTheCachedGroups() {
        signIn()
        runBlocking {
            cacheYards()
            cacheDiesel()
        }
        // The server is stopped after the cache is filled and before launch, so the fetches made
        // on launch cannot reach it.
        ApiStub.stop()

        val main = launchMain()
        // A shown toast is taken as the sign that a failed fetch was reported; the pause then lets
        // further work run before both pages are expected to show only their cached rows.
        waitFor { ShadowToast.shownToastCount() > 0 }
        pause(1000)
        assertEquals(listOf("Yards", "Dyce Yard (cached)"), texts(main.page<SitesFragment>().find(R.id.siteRecycler)))
        assertEquals(listOf("Diesel", "Dyce Diesel (cached)"), texts(main.page<TanksFragment>().find(R.id.tankRecycler)))
    }

    @Test
    fun favouritesShowFavedSitesWithTheirTanksAndUnfavingElsewhereRefreshesThem() {
        signIn()
        val main = launchMain()
        val tanks = main.page<TanksFragment>().find<RecyclerView>(R.id.tankRecycler)
        waitFor { (tanks.adapter?.itemCount ?: 0) > 0 } // the network's tank list is stored
        runBlocking { // what the site screens store, and the favourites chosen there
            db.siteDao().insertAll(listOf(site("st-bw-01", "Dyce Yard"), site("st-bw-02", "Bridge of Don Depot")))
            db.tankDao().insertAll(listOf(tank("tk-bw-01a", "Dyce Diesel 1", "st-bw-01"), tank("tk-bw-01b", "Dyce Kerosene", "st-bw-01"),
                tank("tk-bw-02a", "Bridge Diesel", "st-bw-02")))
            DataStoreRepo.setFavedSiteIds(listOf("st-bw-01"))
            DataStoreRepo.setFavedTankIds(listOf("tk-bw-01b", "tk-bw-02a"))
        }
        // The favourites page is opened only after the rows and favourites above are stored.
        main.findViewById<View>(R.id.optionFavs)!!.performClick()
        val list = main.page<FavFragment>().find<ViewGroup>(R.id.siteRecycler)
        // Worked case: site st-bw-01 is faved and st-bw-02 is not, while tanks tk-bw-01b and
        // tk-bw-02a are faved. So Bridge of Don Depot is expected through its faved Bridge Diesel,
        // and the unfaved Dyce Diesel 1 is left out.
        waitFor { texts(list) == listOf("Dyce Yard", "Dyce Kerosene", "Bridge of Don Depot", "Bridge Diesel") }
        assertTrue(favMarked(row(list, "Dyce Yard")))
        assertFalse(favMarked(row(list, "Bridge of Don Depot")))

        tap(list, "Bridge Diesel")
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        // The details screen is built from the intent MainActivity started, so it gets the extras
        // the tap set.
        val tankScreen = Robolectric.buildActivity(TankDetailsActivity::class.java, opened).setup().get()
        val toggle = tankScreen.findViewById<android.widget.CompoundButton>(R.id.favToggle)!!
        // The toggle is expected to start checked, because tk-bw-02a is faved; one click unfaves
        // it and leaves only tk-bw-01b stored.
        waitFor { toggle.isChecked }
        toggle.performClick()
        waitFor { runBlocking { DataStoreRepo.getFavedTankIds() } == listOf("tk-bw-01b") }
        tankScreen.finish()
        // A separately built activity does not return its result to MainActivity, so RESULT_OK is
        // handed over here. After that, the site and its tank are expected gone: the site was
        // never faved, and its only faved tank no longer is.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, null)
        waitFor { texts(list) == listOf("Dyce Yard", "Dyce Kerosene") }
    }
}
