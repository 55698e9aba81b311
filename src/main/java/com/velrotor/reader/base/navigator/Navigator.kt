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
        val lines = PodcastDaoHelper(this).podcastsWithEpisodes().filter { title in listOf(null, it.podcast.title) }
            .flatMap { listOf(it.podcast.title) + if (title == null) listOf() else it.episodes }
        setContentView(TextView(this).apply { text = lines.joinToString("\n") })
    }
}
