/*
 * Reaches search, site details, tank details and the two map fragments from the main screen,
 * checking shown rows, charts, favourites and device lists against the API. The generic open
 * helper starts the main screen on one page, waits for a named row, taps it and builds the
 * activity from the intent MainActivity started for a result. samplesOn and described search a
 * view tree, the first for the entry count of a line chart and the second for the one view with a
 * given content description. Every test signs in first, and db reaches the database the screens
 * read, so rows inserted here are what they show. Most checks poll with waitFor, because lists and
 * charts fill after the server answers.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNewDevice
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalTank
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.pause
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.waitFor
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.favMarked
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.find
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.ExtendedMapFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.NearbyDevicesMapFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.SiteTankDevicesFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.SiteTankDipsFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.DashboardFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.SitesFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main.TanksFragment
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.launchMain
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.page
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.row
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.signIn
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.tap
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.texts
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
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
import org.robolectric.shadows.ShadowLooper
import unnamed.DataStoreRepo

/** Search, site details, tank details and the maps, reached from MainActivity, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class DetailsJobsTest {
    /**
     * A getter, so each use asks DMDatabase for the database of the current Robolectric
     * application instead of keeping one from an earlier test.
     */
    private val db get() = DMDatabase.getDatabase(RuntimeEnvironment.getApplication())

    /** Taps [name] on the main page of [option] and opens the screen it asks for. */
    private inline fun <reified A : Activity, reified P : androidx.fragment.app.Fragment> open(option: Int, list: Int, name: String): A {
        // launchMain(option) shows the page picked by option, and page<P>() returns that page's
        // fragment, in which the list with id list is found.
        val main = launchMain(option)
        val rows = main.page<P>().find<ViewGroup>(list)
        waitFor { name in texts(rows) }
        tap(rows, name)
        // The tapped row starts its screen for a result, so the intent comes from
        // nextStartedActivityForResult; setup() takes the activity through create, start and
        // resume.
        return Robolectric.buildActivity(A::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
    }

    /**
     * Searches depth first and returns the entry count of data set 0 of the first LineChart found,
     * or null if there is no chart or it has no data yet; a chart whose first set holds 8 points
     * gives 8.
     */
    private fun samplesOn(v: View): Int? = when (v) {
        is LineChart -> v.data?.getDataSetByIndex(0)?.entryCount
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { samplesOn(v.getChildAt(it)) }
        else -> null
    }

    /**
     * single() throws unless exactly one view carries that content description, so every lookup
     * also checks that the description is unique inside v.
     */
    private fun described(v: View, text: String) = ArrayList<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()

    @Test
    fun searchFiltersSitesAndTanksUnderTheirHeadersAndATapOpensThem() {
        signIn()
        val main = launchMain()
        main.findViewById<View>(R.id.header_search_view)!!.performClick()
        // The search header starts SearchActivity with a plain startActivity, so
        // nextStartedActivity holds its intent.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.searchView)!!.setText("DYCE")
        val list = search.findViewById<ListView>(R.id.search_view_refreshable)!!
        // The capitalised query still matches the mixed-case names, and results are grouped under
        // the Sites header first and the Tanks header second.
        waitFor { texts(list) == listOf("Sites", "Dyce Yard", "Tanks", "Dyce Diesel 1", "Dyce Kerosene") }

        // Finds the row's view and clicks at its adapter position; the row id passed is not
        // checked.
        fun tapRow(name: String) = row(list, name).let { list.performItemClick(it, list.getPositionForView(it), 0) }
        tapRow("Dyce Yard")
        // A site row starts its screen with startActivity, while a tank row starts its screen for
        // a result, so the two are read from different queues.
        assertEquals("st-bw-01", shadowOf(search).nextStartedActivity.getStringExtra(SiteDetailsActivity.EXTRA_SITE_ID))
        tapRow("Dyce Kerosene")
        val tank = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(TankDetailsActivity::class.java.name, tank.component!!.className)
        assertEquals("tk-bw-01b", tank.getStringExtra(TankDetailsActivity.EXTRA_TANK_UID))
    }

    @Test
    fun siteDetailsReplaceTheSitesTanksAndDevicesAndShowDipsChartFavouriteAndDevices() {
        signIn()
        // Puts one tank and one device under site st-bw-01 that the server does not list, so
        // opening the site must remove them from the screen and the database.
        runBlocking {
            db.tankDao().insert(LocalTank().apply { tankId = "tk-gone"; tankName = "Removed tank"; tankCompanyId = 1201; tankNetworkId = "nw-bw-north"; tankSiteId = "st-bw-01" })
            db.newDeviceDao().insert(LocalNewDevice().apply { key = "gone"; name = "Removed gateway"; companyId = 1201; networkId = "nw-bw-north"; siteId = "st-bw-01" })
        }
        val site = open<SiteDetailsActivity, SitesFragment>(R.id.optionSites, R.id.siteRecycler, "Dyce Yard")
        val dips = site.page<SiteTankDipsFragment>()
        val charts = dips.find<ViewGroup>(R.id.chartsHolder)
        waitFor { texts(charts).containsAll(listOf("Dyce Diesel 1", "Dyce Kerosene")) }
        assertFalse("Removed tank" in texts(charts))
        // Only the two tanks the server returns are left in the DAO; the ids are sorted because
        // their order is not part of the check.
        assertEquals(listOf("tk-bw-01a", "tk-bw-01b"), runBlocking { db.tankDao().getAll(1201, "nw-bw-north", "st-bw-01").first() }.map { it.tankId }.sorted())
        assertEquals("Dyce Yard", site.abTitleView!!.text.toString())

        described(charts, "tankSwitchButton_0").performClick()
        // Advances the main looper by one second so that work posted after the switch tap runs
        // before the graph is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val graph = described(charts, "tankGraph_0")
        assertEquals(View.VISIBLE, graph.visibility)
        waitFor { samplesOn(graph) == 8 }

        // The favourite toggle stores the site id in DataStoreRepo first, and the page then shows
        // itself as marked.
        dips.find<CompoundButton>(R.id.favToggle).performClick()
        waitFor { runBlocking { DataStoreRepo.getFavedSiteIds() } == listOf("st-bw-01") }
        waitFor { favMarked(dips.requireView()) }

        // indicator2 moves the site pager to the devices page.
        site.findViewById<View>(R.id.indicator2)!!.performClick()
        val devices = site.page<SiteTankDevicesFragment>().find<ViewGroup>(R.id.devicesHolder)
        waitFor { texts(devices).containsAll(listOf("Dyce Gateway", "Hydip", "SN-22-5101")) }
        // Gives late updates time to land, so that a duplicated or leftover row would show up in
        // the exact comparison below.
        pause()
        // each device once, and the one the server no longer lists is gone
        val synced = SimpleDateFormat("dd/MMM/yyyy HH:mm:ss").format(Date(1767377100_000L))
        assertEquals(listOf("Dyce Gateway", "Hydip", "SN-22-5101", synced), texts(devices))
    }

    @Test
    fun tankDetailsShowTheTankItsChartAndItsFavouriteToggle() {
        signIn()
        val tank = open<TankDetailsActivity, TanksFragment>(R.id.optionTanks, R.id.tankRecycler, "Dyce Kerosene")
        val charts = tank.findViewById<ViewGroup>(R.id.chartsHolder)!!
        waitFor { tank.findViewById<TextView>(R.id.tankNameLabel)!!.text.toString() == "Dyce Kerosene" }
        waitFor { samplesOn(charts) == 8 }
        assertEquals(View.VISIBLE, described(charts, "tankGraph_0").visibility)

        tank.findViewById<CompoundButton>(R.id.favToggle)!!.performClick()
        waitFor { runBlocking { DataStoreRepo.getFavedTankIds() } == listOf("tk-bw-01b") }
        waitFor { favMarked(tank.findViewById<View>(R.id.favIcon)!!.parent as View) }
        // Toggling the favourite sets RESULT_OK, which the main screen receives because it started
        // this one for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(tank).resultCode)
    }

    @Test
    fun mapsOpenWithoutPlayServicesUpToTheirMapCallback() {
        signIn()
        // The dashboard holds the nearby map under the tag "mapFragment", and that fragment holds
        // exactly one ExtendedMapFragment as its child.
        val nearby = launchMain().page<DashboardFragment>().childFragmentManager.findFragmentByTag("mapFragment") as NearbyDevicesMapFragment
        val nearbyMap = nearby.childFragmentManager.fragments.single() as ExtendedMapFragment
        assertTrue(nearbyMap.isAdded)
        assertEquals(nearby.find<View>(R.id.mapFragmentHolder), nearbyMap.requireView().parent)

        val site = open<SiteDetailsActivity, SitesFragment>(R.id.optionSites, R.id.siteRecycler, "Dyce Yard")
        val devices = site.page<SiteTankDevicesFragment>()
        // The site's devices page holds its map under the tag "MapFragment", and its view must sit
        // directly in the page's holder.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the map is set up a second after the page
        val siteMap = devices.childFragmentManager.findFragmentByTag("MapFragment") as ExtendedMapFragment
        assertEquals(devices.find<View>(R.id.mapFrafmentHolder), siteMap.requireView().parent)
    }
}
