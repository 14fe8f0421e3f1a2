/*
 * Checks the company and network choice screens under Robolectric against the API served by
 * ApiStub, and what a tap on a row stores in DataStoreRepo. Each test starts from freshApp(),
 * signs in with signedIn, opens a screen with open and polls with settle until the list is filled.
 * It then taps a row through tapRow, which turns a shown name into a ListView position. The checks
 * read the next started screen, the stored company or network, whether the screen is finishing
 * and, for companies, the broadcast sent with ActivityReceiver's action. The last test uses an
 * account with only one company and one network, so no tap is needed.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity

import android.app.Activity
import android.widget.ListView
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.DisplayMessage
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.receivers.ActivityReceiver
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.freshApp
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.nextScreen
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.open
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.pullDown
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.settle
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.signedIn
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.view
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DataStoreRepo

/** Choosing the company and the network, against the API stand-in (stubs/api/data.json). */
@RunWith(RobolectricTestRunner::class)
class ChoiceTest {
    /**
     * Runs before each test so that no test sees the sign-in, database cache or stored choice left
     * by an earlier one.
     */
    @Before
    fun setUp() = freshApp()

    /**
     * The pull-to-refresh view wraps the real ListView, so adapters, header counts and clicks all
     * go through refreshableView.
     */
    private fun Activity.list(): ListView = view<PullToRefreshListView>(R.id.mainListView).refreshableView

    /** The names the list shows, below its pull-to-refresh header. */
    private fun Activity.names(): List<String?> = list().adapter.let { a ->
        (0 until a.count).mapNotNull { (a.getItem(it) as? DisplayMessage)?.name }
    }

    /** Taps the row showing [name]; the header takes the list's first position. */
    private fun Activity.tapRow(name: String) {
        // names() leaves out the header, so its index is shifted by headerViewsCount: with one
        // header, the name at index 1 is clicked at position 2.
        val position = names().indexOf(name) + list().headerViewsCount
        list().performItemClick(null, position, position.toLong())
    }

    @Test
    fun companiesFromCacheThenServerOnPullAndTapStoresChoice() = runBlocking<Unit> {
        signedIn("m.keller", "Tide-42-harbor", 1201)
        // Renames cached company 1305 so a list read from the database can be told apart from one
        // the server returned.
        val dao = DMDatabase.getDatabase(RuntimeEnvironment.getApplication()).companyDao()
        dao.insertAll(dao.getAll().first().onEach { if (it.key == 1305L) it.name = "Harlow (cached)" })
        // With the server stopped, both names can only come from the database cache.
        ApiStub.stop()

        val screen = open(CompanySelectionActivity::class.java)
        settle { screen.names().size == 2 }
        assertEquals(setOf("Brightwell Fuels", "Harlow (cached)"), screen.names().toSet())

        // The server is started again and the session is set up anew before the pull, so the
        // reload can reach it.
        ApiStub.start()
        signedIn("m.keller", "Tide-42-harbor", 1201)
        // The pull starts a server reload, and the server's name for company 1305 replaces the
        // renamed cached one.
        pullDown(screen.view(R.id.mainListView))
        settle { "Harlow Water Co" in screen.names() }

        screen.tapRow("Harlow Water Co")
        assertEquals(NetworksActivity::class.java.name, nextScreen().component!!.className)
        assertEquals(1305L, DataStoreRepo.getCurrentCompany()?.key)
        assertTrue(screen.isFinishing)
        // The last broadcast with that action is taken, and its two extras are compared as one
        // pair, so a failure shows both values.
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last { it.action == ActivityReceiver.ACTION_ACTIVITY }
        assertEquals(15 to 1305L, sent.getIntExtra("eventType", 0) to sent.getLongExtra("companyKey", 0))
    }

    @Test
    fun networksFromServerAndTapStoresChoice() {
        signedIn("m.keller", "Tide-42-harbor", 1201)

        val screen = open(NetworksActivity::class.java)
        settle { screen.names().size == 2 }
        assertEquals(setOf("North Yard", "Coastal Depots"), screen.names().toSet())

        screen.tapRow("Coastal Depots")
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("nw-bw-coast", DataStoreRepo.getCurrentNetwork()?.networkId)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun singleCompanyAndSingleNetworkAreTakenWithoutAsking() {
        signedIn("j.osei", "Gravel#Lantern9", 1410)
        // With no stored company, the company screen must pick one itself; this account has only
        // company 1410, which is stored, and the network screen starts without a list being
        // tapped.
        runBlocking { DataStoreRepo.setCurrentCompany(null) }

        open(CompanySelectionActivity::class.java)
        val networks = nextScreen()
        assertEquals(NetworksActivity::class.java.name, networks.component!!.className)
        assertEquals(1410L, DataStoreRepo.getCurrentCompany()?.key)

        // Opens the intent the company screen started, so the network screen runs with whatever
        // that screen put in it.
        open(networks)
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("nw-oa-farm", DataStoreRepo.getCurrentNetwork()?.networkId)
    }
}
