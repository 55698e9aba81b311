/*
 * Wraps two private SharedPreferences files, consent and user, with setters that each write one
 * key through an asynchronous apply. A null groups or links value removes that key, as
 * Editor.putString does with null. ConsentPreferences.getInstance opens its file through the
 * application object, so that object must already exist.
 */
package com.velrotor.reader.base.preferences

import android.content.Context
import com.velrotor.reader.Application

class ConsentPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE)

    fun setShowing(showing: Boolean) = preferences.edit().putBoolean("showing", showing).apply()
    fun setMainText(mainText: String) = put("main_text", mainText)
    fun setGroups(groups: String?) = put("groups", groups)
    fun setLinks(links: String?) = put("links", links)
    fun setLastDate(lastDate: String) = put("last_date", lastDate)
    private fun put(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    companion object { fun getInstance() = ConsentPreferences(Application.instance) }
}

class UserPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    fun setTrackingEnabled(enabled: Boolean) = preferences.edit().putBoolean("tracking_enabled", enabled).apply()
    fun setConsentGiven(given: Boolean) = preferences.edit().putBoolean("consent_given", given).apply()
}
