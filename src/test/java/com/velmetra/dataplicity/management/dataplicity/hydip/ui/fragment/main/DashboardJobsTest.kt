/*
 * Drives MainActivity under Robolectric to check the dashboard's alert list. It covers cached
 * alerts shown before page one arrives, the loading skeleton, pull-to-refresh, paging on scroll,
 * the empty state, swipe to acknowledge with success and failure, and dropping location updates on
 * stop. Each test signs in first, then polls with waitFor while loading runs asynchronously. It
 * reads the list through the shown helper and checks server state through DMServiceDispatcher.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.fragment.main

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.UserLocationProvider
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalAlert
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.waitFor
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.MainActivity
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.adapter.AlertsRecyclerAdapter
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.drag
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.find
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.held
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.launchMain
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.page
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.pull
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.signIn
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.texts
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
import org.robolectric.shadows.ShadowToast

/** Dashboard alerts and acknowledging them, from MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {
    /**
     * Set by open(), or directly in the location test. The list, shown and alert(key) helpers all
     * read it, so it must be set before any of them runs.
     */
    private lateinit var dashboard: DashboardFragment
    private val list get() = dashboard.find<RecyclerView>(R.id.alertsRecyclerView)
    /**
     * Keys of the adapter's items in display order. It is empty until an AlertsRecyclerAdapter is
     * attached, so waitFor can poll it from the start.
     */
    private val shown get() = (list.adapter as? AlertsRecyclerAdapter)?.items?.map { it.key } ?: emptyList()

    private fun open() {
        dashboard = launchMain().page()
    }

    /**
     * Builds an uncleared cache row. The company key decides which signed-in company will see it.
     */
    private fun alert(key: Long, company: Long) = LocalAlert().apply {
        this.key = key; title = "Cached $key"; companyKey = company; dateTime = 1767000000; cleared = false
    }

    @Test
    fun cachedAlertsShowFirstThenPageOneReplacesTheCompanysCache() {
        signIn()
        val dao = DMDatabase.getDatabase(RuntimeEnvironment.getApplication()).alertDao()
        // One cached row for company 1201 and one for 1305. Only the first should appear for the
        // default sign-in.
        runBlocking { dao.insertAll(listOf(alert(1, 1201), alert(2, 1305))) }
        // Inside held, the cached row must already be on screen while the refresh spinner still
        // runs, before the server page replaces it.
        held {
            open()
            waitFor { shown == listOf(1L) }
            assertEquals(View.VISIBLE, list.visibility)
            assertTrue(dashboard.find<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
        }
        waitFor { shown.size == 7 }
        // Page one brings keys 9007 down to 9001, in that order.
        assertEquals((9007L downTo 9001L).toList(), shown)
        // The server page replaces company 1201's cache, so key 1 is gone. Company 1305's cached
        // row, key 2, is left as it was.
        assertEquals((9007L downTo 9001L).toList(), runBlocking { dao.getAllByCompany(1201).first() }.map { it.key })
        assertEquals(listOf(2L), runBlocking { dao.getAllByCompany(1305).first() }.map { it.key })
    }

    @Test
    fun skeletonWhileLoadingThenPullToRefreshShowsServerChanges() {
        signIn()
        held {
            open()
            assertEquals(View.VISIBLE, dashboard.find<View>(R.id.alertsListShimmer).visibility)
            assertEquals(View.GONE, list.visibility)
        }
        waitFor { shown.size == 7 }
        assertEquals(View.GONE, dashboard.find<View>(R.id.alertsListShimmer).visibility)

        // Changes alert 9004 on the server directly, outside the UI. The pull must fetch that
        // change for the card to show as cleared.
        runBlocking { DMServiceDispatcher.getInstance().manageAlert(9004, false) }
        pull(dashboard.find(R.id.swipeRefreshLayout))
        waitFor { alert(9004).cleared == true }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        // Company 1305 has more alerts than one page holds.
        signIn(1305, "nw-hw-main")
        open()
        waitFor { shown.size == 15 }
        // A scroll of 20,000 pixels is far enough to pass every loaded card and reach the end.
        list.scrollBy(0, 20_000)
        waitFor { shown.size == 16 }
        // The 15 alerts of page one are followed by one more from page two.
        assertEquals(listOf(9009L, 9008L) + (9011L..9024L), shown)
    }

    @Test
    fun withoutServerAndCacheTheEmptyStateShows() {
        signIn()
        // No cached rows were inserted, so with ApiStub stopped there is nothing to show.
        ApiStub.stop()
        open()
        waitFor { dashboard.find<View>(R.id.alertsNoResultView).visibility == View.VISIBLE }
        // The content area holds only the "No alerts" text.
        assertEquals(listOf("No alerts"), texts(dashboard.find(R.id.alertsContent)))
    }

    @Test
    fun swipingAnAlertAcknowledgesItAndTheReloadShowsItCleared() {
        signIn()
        open()
        waitFor { shown.size == 7 }
        swipeFirstCard()
        waitFor { alert(9007).cleared == true }
        // Reads the alerts back from the server to confirm the acknowledgement reached it, not
        // just the card.
        val server = runBlocking { DMServiceDispatcher.getInstance().getAlerts(null, null, 1201) }.expectedResponse!!
        assertEquals(true, server.first { it.key == 9007L }.cleared)
    }

    @Test
    fun failedAcknowledgeShowsItsErrorAndRestoresTheCard() {
        signIn()
        open()
        waitFor { shown.size == 7 }
        runBlocking { DMServiceDispatcher.getInstance().manageAlert(9007, true) } // dismissed on another device
        swipeFirstCard()
        waitFor { ShadowToast.getTextOfLatestToast() == "Couldn't update alert" }
        // The card sliding back to x 0 shows that the swipe was undone.
        waitFor { list.getChildAt(0).translationX == 0f }
        assertEquals(9007L, shown.first())
        // The card stays uncleared in the list after the failed acknowledge.
        assertEquals(false, alert(9007).cleared)
    }

    @Test
    fun aStoppedDashboardNoLongerListensForLocation() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        // The dashboard only registers a location listener once fine location is granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Built through a controller so the test can later call stop on the same activity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        dashboard = main.get().page()
        // A lambda, so each call reads the listener list afresh.
        val listeners = { shadowOf(UserLocationProvider.getInstance(app).locationManager).locationUpdateListeners }
        assertTrue(dashboard in listeners())
        main.stop()
        assertFalse(dashboard in listeners())
    }

    /**
     * Reads the item currently displayed in the adapter. Unlike the builder above, it takes only a
     * key.
     */
    private fun alert(key: Long) = (list.adapter as AlertsRecyclerAdapter).items.first { it.key == key }

    private fun swipeFirstCard() {
        val card = list.getChildAt(0)
        // Drags from near the left edge to the list's right edge at the card's vertical middle, a
        // full-width horizontal swipe.
        val y = card.top + card.height / 2f
        drag(list, 5f, y, list.width - 1f, y)
    }
}
