/*
 * Robolectric tests that launch MainActivity from the package's launch intent, tap drawer rows by
 * id, and check the screens, preferences and database that follow. start first checks that the
 * launch intent targets MainActivity, then builds it through setup. tap clicks a row, drains the
 * main looper so posted work runs, and returns the first child's text only while that child is
 * shown.
 */
package com.velrotor.reader

import android.app.AlertDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.navigator.AudioActivity
import de.agrarzeitung.areader.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = Application.instance

    private fun start(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun tap(activity: MainActivity, item: Int) = activity.findViewById<ViewGroup>(item)!!.run {
        performClick()
        idleMainLooper()
        (getChildAt(0) as TextView).takeIf { it.isShown }?.text
    }

    @Test
    fun startAndConsent() {
        // Runs the flow once per choice: accept all must store tracking as true, necessary only as
        // false, and consent as given either way.
        for (allowed in listOf(true, false)) {
            val activity = start()
            assertEquals("Privacy", tap(activity, R.id.nav_consent))
            // The second tap must open the dialog, which requires portrait lock and a stored
            // showing flag of true.
            tap(activity, R.id.nav_consent)
            val consent = app.getSharedPreferences("consent", Context.MODE_PRIVATE)
            assertEquals(listOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true), listOf(activity.requestedOrientation, consent.all["showing"]))
            ((activity.supportFragmentManager.fragments.single() as DialogFragment).dialog as AlertDialog).getButton(if (allowed) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
            // Advances the looper clock by 100 ms so delayed work after the click runs before the
            // files are read.
            idleMainLooper(100, MILLISECONDS)
            assertEquals(mapOf("consent_given" to true, "tracking_enabled" to allowed), app.getSharedPreferences("user", Context.MODE_PRIVATE).all)
            // Expects the whole consent file rewritten: showing cleared, the text and JSON lists
            // stored, and today's date in day/month/year form.
            assertEquals(mapOf("showing" to false, "main_text" to "May we track use?ConsentOnly neededSelectedAccept allNeededRuns the appTrackingMeasures useTargetingSuits ads",
                "groups" to "[\"necessary\",\"tracking\",\"targeting\"]", "links" to "[\"https:\\/\\/example.com\"]",
                "last_date" to SimpleDateFormat("dd/MM/yyyy").format(Date())), consent.all)
            // Afterwards orientation must return to sensor and the activity must be finishing.
            assertEquals(listOf(ActivityInfo.SCREEN_ORIENTATION_SENSOR, true), listOf(activity.requestedOrientation, activity.isFinishing))
        }
    }

    @Test
    fun audioOpensOnePodcastOrTheUniverse() {
        // Makes starting an activity throw unless the manifest declares it.
        shadowOf(app).checkActivities(true)
        val db = PodcastDaoHelper(app).writableDatabase
        // The episode names podcast 1 before that row exists; SQLite leaves foreign keys
        // unenforced unless enabled, so the insert succeeds.
        db.execSQL("INSERT INTO episode VALUES (?, ?, ?)", arrayOf<Any>(1, 1, "Episode"))
        // The database persists across passes, and each pass adds one podcast: with none the
        // screen is empty, with one it shows that podcast and its episode, and with two it lists
        // both titles.
        for ((count, shown) in listOf(0 to "", 1 to "Podcast 1\nEpisode", 2 to "Podcast 1\nPodcast 2")) {
            if (count > 0) db.execSQL("INSERT INTO podcast VALUES (?, ?)", arrayOf<Any>(count, "Podcast $count"))
            val activity = start()
            assertEquals("Podcasts", tap(activity, R.id.nav_audio))
            // Robolectric only records the started intent, so the audio screen is built from it
            // here.
            val screen = buildActivity(AudioActivity::class.java, shadowOf(activity).nextStartedActivity!!).setup().get()
            assertEquals(shown, (shadowOf(screen).contentView as TextView).text.toString())
        }
    }
}
