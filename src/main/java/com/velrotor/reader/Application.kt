/*
 * Publishes itself statically on construction so code without a Context reaches resources.
 */
package com.velrotor.reader

class Application : android.app.Application() {
    init { instance = this }
    companion object {
        lateinit var instance: Application
        fun getVolatileResources() = instance.resources
    }
}
