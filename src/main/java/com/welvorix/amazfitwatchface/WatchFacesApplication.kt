/*
 * Initialises PrefHelper before starting Koin with DiModule, so preferences are ready before any
 * module or activity, MainActivity included, can read them.
 */
package com.welvorix.amazfitwatchface

import android.app.Application
import app.di.DiModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import storage.prefs.PrefHelper

class WatchFacesApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        PrefHelper.init(this)
        startKoin {
            androidContext(this@WatchFacesApplication)
            modules(DiModule.module)
        }
    }
}
