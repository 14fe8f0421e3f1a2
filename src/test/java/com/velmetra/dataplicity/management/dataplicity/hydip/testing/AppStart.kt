package com.velmetra.dataplicity.management.dataplicity.hydip.testing

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.velmetra.dataplicity.management.dataplicity.hydip.R
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity.LoginHDActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start, run by name only (`mvn test -Dtest=AppStart`; the name keeps it out of the
 * normal test run): the API stand-in is started and the app's dev setting points at it, the
 * launcher screen (SplashActivity) is opened from the manifest's launcher intent and every screen
 * the app starts is opened in turn, as Android would. On the login screen the user given by
 * -Dapp.user and -Dapp.password (see stubs/api/data.json) signs in, if given. The screen reached
 * and the texts it shows are printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        ApiStub.start()
        ApiStub.useStub()
        val app = RuntimeEnvironment.getApplication()
        val path = mutableListOf<Activity>()
        // The launcher intent declared in the manifest. The loop below follows each screen the app
        // starts until none starts within 5 s.
        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (next != null) {
            path += open(next)
            val screen = path.last()
            val user = System.getProperty("app.user")
            // The sign-in is done only on the first login screen; if the login fails and the app
            // opens the login screen again, it is not refilled, so the loop still ends.
            if (screen is LoginHDActivity && user != null && path.count { it is LoginHDActivity } == 1) {
                screen.view<EditText>(R.id.loginInput).setText(user)
                screen.view<EditText>(R.id.passwordInput).setText(System.getProperty("app.password", ""))
                // The keyboard's Done action on the password field submits the form, as the Done
                // key on a device does.
                screen.view<EditText>(R.id.passwordInput).onEditorAction(EditorInfo.IME_ACTION_DONE)
            }
            // Five seconds with no new screen means the current one is where the app stays.
            next = startedWithin(5_000)
        }
        val screen = path.last()
        println("\n=== HyDip, started from its launcher screen against the API stand-in ===")
        println("Screens: " + path.joinToString(" -> ") { it.javaClass.simpleName })
        // Not every screen has a tvTitle; when it is missing, the title part of the line is left
        // out.
        val title = screen.findViewById<TextView>(R.id.tvTitle)?.text
        println("Screen reached: ${screen.javaClass.simpleName}" + (title?.let { ", titled \"$it\"" } ?: ""))
        println("Texts shown:")
        texts(screen.window.decorView).forEach { println("  $it") }
    }

    /** The next screen the app starts within [ms], passing over the system's permission prompts. */
    private fun startedWithin(ms: Long): Intent? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            // Running the looper lets the app's posted work run and start its next screen.
            pause(50)
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            // Robolectric records permission prompts as started activities with this action; they
            // are skipped, not opened.
            if (next != null && next.action != PackageManager.ACTION_REQUEST_PERMISSIONS) return next
        }
        return null
    }

    /** The texts on screen under [view], in layout order; an empty field shows its hint. */
    private fun texts(view: View): List<String> = when {
        // A hidden or fully clipped view contributes nothing, and neither does anything under it.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        // Blank text falls back to the hint in brackets; a view with neither gives nothing.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() }
            ?: view.hint?.let { "[$it]" })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
