/*
 * Creates a version-1 SQLite file with a podcast table and an episode table pointing at it, and
 * reads both through one generic helper. onUpgrade is empty, so tables exist only from the first
 * creation.
 */
package com.velrotor.reader.base.database.dao

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class PodcastDaoHelper(context: Context) : SQLiteOpenHelper(context, "reader.db", null, 1) {
    class Podcast(val title: String)
    class PodcastWithEpisodes(val podcast: Podcast, val episodes: List<String>)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE podcast (id INTEGER PRIMARY KEY, title TEXT)")
        db.execSQL("CREATE TABLE episode (id INTEGER PRIMARY KEY, podcast_id INTEGER REFERENCES podcast, title TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    fun podcastCount() = query("SELECT count(*) FROM podcast") { getInt(0) }.single()
    fun podcastTitles() = query("SELECT title FROM podcast") { getString(0) }
    /**
     * Runs one nested episode query per podcast, binding the id column read as text; a podcast
     * without episodes gets an empty list.
     */
    fun podcastsWithEpisodes() = query("SELECT id, title FROM podcast") {
        PodcastWithEpisodes(Podcast(getString(1)), query("SELECT title FROM episode WHERE podcast_id = ?", getString(0)) { getString(0) })
    }

    /**
     * Sizes the list by the row count, moves to each position before mapping it through the
     * receiver lambda, and closes the cursor through use even if mapping throws.
     */
    private fun <T> query(sql: String, vararg args: String, row: Cursor.() -> T) =
        readableDatabase.rawQuery(sql, args).use { cursor -> List(cursor.count) { cursor.moveToPosition(it); cursor.row() } }
}
