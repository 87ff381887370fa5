/*
 * Application subclass that gives the first configured locale's language and gets itself from any
 * context.
 */
package com.briterio.base

import android.app.Application
import android.content.Context

/**
 * The app's Application
 */
class CoreApp : Application() {

    /**
     * Language code of the app's current configuration
     */
    val currentLocale: String
        get() = resources.configuration.locales[0].language

    companion object {
        /**
         * Throws ClassCastException when the application context is not a CoreApp.
         */
        fun from(context: Context): CoreApp = context.applicationContext as CoreApp
    }
}
