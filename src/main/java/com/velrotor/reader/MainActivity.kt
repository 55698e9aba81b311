/*
 * Inflates the main layout and gives the audio drawer item, when one exists, a Navigator and a
 * PodcastDaoHelper bound to this activity; the safe call skips this wiring when no view has that
 * id.
 */
package com.velrotor.reader

import android.os.Bundle
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.layout.NavDrawerItemAudioUniverse
import de.agrarzeitung.areader.R

class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<NavDrawerItemAudioUniverse>(R.id.nav_audio)?.let {
            it.navigator = Navigator(this)
            it.podcastDao = PodcastDaoHelper(this)
        }
    }
}
