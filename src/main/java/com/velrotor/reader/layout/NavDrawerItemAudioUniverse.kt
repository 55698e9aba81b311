/*
 * Nav drawer entry that opens either a single podcast or the podcast universe, depending on how
 * many podcasts the DAO reports. Both navigator and podcastDao are assigned from outside, and if
 * navigator is null nothing opens.
 */
package com.velrotor.reader.layout

import android.content.Context
import android.util.AttributeSet
import com.velrotor.reader.base.database.dao.PodcastDaoHelper
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.utils.Logging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NavDrawerItemAudioUniverse(
    context: Context,
    attrs: AttributeSet
) : NavDrawerItemLayout(
    context,
    attrs
) {

    var navigator: Navigator? = null

    var podcastDao: PodcastDaoHelper? = null

    override fun startActivity() {

        GlobalScope.launch(Dispatchers.Main) {
            Logging.log(this, "Trying to get all podcasts to start universe")
            val podcasts = podcastDao?.podcastCount()
            Logging.log(this, "Found podcasts, opening universe")

            // A null DAO gives a null count, which is not 1, so the universe branch runs. An empty
            // podcast list falls back to an empty title.
            if (podcasts == 1) {
                navigator?.openPodcast(podcastDao?.podcastsWithEpisodes()?.firstOrNull()?.podcast?.title ?: "")
            } else {
                navigator?.openUniverse()
            }
        }
    }
}
