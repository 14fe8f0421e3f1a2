package com.velmetra.dataplicity.management.dataplicity.hydip.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalNetwork
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import com.velmetra.dataplicity.management.dataplicity.hydip.testing.ApiStub
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.MainActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DataStoreRepo

// Shared steps of the data job tests (alerts, sites, tanks, favourites, search, details).

/**
 * A fresh stand-in and local store, then a session as the login and network screens leave it:
 * token, current company and current network of m.keller (stubs/api/data.json).
 */
fun signIn(company: Long = 1201, network: String = "nw-bw-north") = runBlocking {
    // A restart per test gives every test the stub's data as first loaded.
    ApiStub.restart()
    withContext(Dispatchers.IO) { DMDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables() }
    // The store is cleared before useStub, since clearing drops the dev setting.
    DataStoreRepo.clearDataStore()
    ApiStub.useStub()
    val d = DMServiceDispatcher.getInstance()
    DataStoreRepo.setAuthToken(d.loginForAuthToken("m.keller", "Tide-42-harbor").expectedResponse!!.authToken!!)
    DataStoreRepo.setCurrentCompany(LocalCompany.translate(d.getCompanies().expectedResponse!!).first { it.key == company })
    DataStoreRepo.setCurrentNetwork(LocalNetwork.translate(d.getNetworks(company).expectedResponse, company).first { it.networkId == network })
}

/**
 * Runs [block] with the stand-in's process held (SIGSTOP), so its replies wait and a screen's
 * loading state can be seen; the process goes on (SIGCONT) afterwards, also when [block] fails.
 */
fun <T> held(block: () -> T): T {
    // The pid exists only if this JVM started the stub; a stub that was already listening cannot
    // be held.
    val pid = checkNotNull(System.getProperty("apiStub.pid")) { "the stand-in was not started by this test JVM" }
    // This uses the system's kill command; waitFor waits for kill itself to finish, not for the
    // stub to react.
    fun signal(name: String) = ProcessBuilder("kill", "-$name", pid).start().waitFor()
    signal("STOP")
    try {
        return block()
    } finally {
        // Resumed in finally, so a failing block cannot leave the stub frozen for the tests that
        // follow.
        signal("CONT")
    }
}

/**
 * setup() takes the activity through create, start, resume and making it visible.
 */
fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** MainActivity on the page of the menu bar's [option] (R.id.optionSites and so on). */
fun launchMain(option: Int): MainActivity = launchMain().apply { findViewById<View>(option)!!.performClick() }

/**
 * Takes the first attached fragment of type F, and throws if there is none.
 */
inline fun <reified F : Fragment> FragmentActivity.page(): F = supportFragmentManager.fragments.first { it is F } as F

fun <V : View> Fragment.find(id: Int): V = requireView().findViewById<V>(id)!!

/** The texts of the visible text views under [v], in layout order. */
fun texts(v: View?): List<String> = when {
    // INVISIBLE and GONE views are skipped along with everything under them.
    v == null || v.visibility != View.VISIBLE -> emptyList()
    // Empty text views still give an entry, the empty string.
    v is TextView -> listOf(v.text.toString())
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The row of [list] that shows [text]. */
fun row(list: ViewGroup, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }

/** Whether [row]'s favourite mark is on. */
fun favMarked(row: View) = shadowOf(row.findViewById<ImageView>(R.id.favIcon)!!.drawable).createdFromResId == R.drawable.icon_favourite_on

/** Taps the text [text] under [v]: the nearest view around it that listens for clicks takes it. */
fun tap(v: View, text: String) {
    var target: View = row(v as ViewGroup, text)
    // Steps down into the child holding the text until a view with a click listener is reached, or
    // a leaf, which gets the click in either case.
    while (target is ViewGroup && !target.hasOnClickListeners()) target = (0 until target.childCount).map { target.getChildAt(it) }.first { text in texts(it) }
    target.performClick()
}

/** A finger drag over [v] from (x0, y0) to (x1, y1), then the animations it starts are run. */
fun drag(v: View, x0: Float, y0: Float, x1: Float, y1: Float) {
    val t = SystemClock.uptimeMillis()
    (0..10).forEach { i ->
        val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
        // Eleven events 20 ms apart: f reaches 1 at i = 9, so both the last move and the up (i =
        // 10) sit at the end point.
        val f = i / 9f
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x0 + (x1 - x0) * f.coerceAtMost(1f), y0 + (y1 - y0) * f.coerceAtMost(1f), 0))
    }
    // Two seconds of looper time let the animations started by the drag finish.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
}

/**
 * Pull to refresh: the drag sets the spinner going; its end, which starts the refresh, is reported
 * from drawing, which Robolectric does not do, so it is reported here.
 */
fun pull(v: SwipeRefreshLayout) {
    drag(v, v.width / 2f, 10f, v.width / 2f, 2000f)
    // mCircleView is a private field of SwipeRefreshLayout, read by reflection; the lookup fails
    // if the library renames it.
    val spinner = SwipeRefreshLayout::class.java.getDeclaredField("mCircleView").apply { isAccessible = true }.get(v)
    // onAnimationEnd is protected on View, hence the reflective call.
    View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
}
