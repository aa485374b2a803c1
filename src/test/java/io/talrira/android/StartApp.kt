package io.talrira.android

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Not a test: the README's start command runs it. Starts the app as the launcher does, with its
 * Application class, and prints what the launcher screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Taken from the manifest's launcher entry. !! fails at once when no launcher activity is
        // declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        // Given the launch intent, so the activity sees what the launcher would pass.
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        println("${app.javaClass.simpleName} started ${screen.simpleName}:")
        fun show(view: View) {
            // An empty view shows its hint, so blank inputs still appear in the listing.
            if (view is TextView) println("  [${view.text.ifEmpty { view.hint ?: "" }}]")
            // Children are visited depth-first in layout order.
            if (view is ViewGroup) (0 until view.childCount).forEach { show(view.getChildAt(it)) }
        }
        show(activity.window.decorView)
    }
}
