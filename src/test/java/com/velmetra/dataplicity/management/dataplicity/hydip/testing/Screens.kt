package com.velmetra.dataplicity.management.dataplicity.hydip.testing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.DMDatabase
import com.velmetra.dataplicity.management.dataplicity.hydip.core.database.dto.LocalCompany
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DataStoreRepo

/** Like [waitFor], with the main looper's clock going on meanwhile, so delayed posts run too. */
fun settle(condition: () -> Boolean) = waitFor { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); condition() }

/** The next screen the app starts, once it starts one; the system's permission prompts are passed over. */
fun nextScreen(): Intent {
    var next: Intent? = null
    settle {
        // Each read takes the intent off the queue, so skipped permission prompts are gone for
        // good.
        next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        next != null && next!!.action != PackageManager.ACTION_REQUEST_PERMISSIONS
    }
    // settle fails on timeout, so next is never null here.
    return next!!
}

/** Lets the screens and their background work run on for [ms], as a user pauses before the next tap. */
fun pause(ms: Long = 500) {
    val end = System.currentTimeMillis() + ms
    // The deadline is wall-clock time, while each round also advances the looper clock by 50 ms.
    settle { System.currentTimeMillis() >= end }
}

/** Opens the screen that [intent] names, as Android would. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Opens the screen [screen] with no extras. */
fun open(screen: Class<out Activity>): Activity = open(Intent(RuntimeEnvironment.getApplication(), screen))

/** A clean app (no stored data, empty tables) pointed at the API stand-in, which is started if needed. */
fun freshApp() = runBlocking {
    // start, not restart, so server-side state from earlier tests in this JVM is kept.
    ApiStub.start()
    // Room does not allow clearing tables on the main thread, so this runs on the IO dispatcher.
    withContext(Dispatchers.IO) { DMDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables() }
    DataStoreRepo.clearDataStore()
    // This must come after clearDataStore, which drops the dev setting.
    ApiStub.useStub()
}

/** A stored session as the login screen leaves it: token, account, cached companies and the current one. */
fun signedIn(user: String, password: String, companyKey: Long) = runBlocking {
    val account = DMServiceDispatcher.getInstance().loginForAuthToken(user, password).expectedResponse!!
    DataStoreRepo.setAuthToken(account.authToken!!)
    // The companies are also cached in the database, where the company screen reads them before
    // asking the server.
    val companies = LocalCompany.translate(DMServiceDispatcher.getInstance().getCompanies().expectedResponse!!)
    DMDatabase.getDatabase(RuntimeEnvironment.getApplication()).companyDao().insertAll(companies)
    // first throws if the user has no company with companyKey.
    DataStoreRepo.setCurrentCompany(companies.first { it.key == companyKey })
}

/** Drags [view] down from its top and lets go, as a user pulls a list to refresh it. */
fun pullDown(view: View) {
    // All events share one down and event time, taken once.
    val time = SystemClock.uptimeMillis()
    fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 20f, y, 0))
    send(MotionEvent.ACTION_DOWN, 5f)
    // The finger moves straight down at x = 20 in growing steps to 800 px, and lets go there.
    listOf(40f, 80f, 400f, 800f).forEach { send(MotionEvent.ACTION_MOVE, it) }
    send(MotionEvent.ACTION_UP, 800f)
}

/** The view [id] of this screen. */
fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

/** Taps the view [id] of this screen. */
fun Activity.tap(id: Int) = view<View>(id).performClick()
