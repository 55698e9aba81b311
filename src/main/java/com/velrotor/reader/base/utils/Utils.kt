/*
 * AppConfig.getInstance reads and parses the bundled config.json asset on every call and throws on
 * malformed JSON. Logging tags debug lines with the caller's simple class name.
 */
package com.velrotor.reader.base.utils

import android.util.Log
import com.velrotor.reader.Application
import org.json.JSONObject

class AppConfig(val config: JSONObject) {
    companion object { fun getInstance() = AppConfig(JSONObject(Application.instance.assets.open("config.json").reader().use { it.readText() })) }
}

object L { fun log(tag: String, message: String) = Log.d(tag, message) }

object Logging { fun log(caller: Any, message: String) = Log.d(caller.javaClass.simpleName, message) }
