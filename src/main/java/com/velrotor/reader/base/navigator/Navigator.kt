/*
 * Starts the audio screen, which lists every podcast title, or, when a title extra is present,
 * that podcast's title followed by its episodes. Both Navigator intents target AudioActivity and
 * differ only in that extra.
 */
package com.velrotor.reader.base.navigator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.velrotor.reader.base.database.dao.PodcastDaoHelper

class Navigator(private val activity: Activity) {
    fun openPodcast(title: String) = activity.startActivity(audioIntent().putExtra("title", title))
    fun openUniverse() = activity.startActivity(audioIntent())
    private fun audioIntent() = Intent(activity, AudioActivity::class.java)
}

class AudioActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title")
        val dao = PodcastDaoHelper(this)
        // Matching is by exact title: duplicate titles each add a block, and no match leaves the
        // screen empty.
        val lines = if (title == null) dao.podcastTitles()
            else dao.podcastsWithEpisodes().filter { it.podcast.title == title }.flatMap { listOf(title) + it.episodes }
        setContentView(TextView(this).apply { text = lines.joinToString("\n") })
    }
}
