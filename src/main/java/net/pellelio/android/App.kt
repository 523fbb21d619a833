/*
 * Application subclass that, once per process start, stores the application context in a companion
 * field and then sets up the native libraries, profile storage, fragment cache, crash reporting
 * and the Koin module.
 */
package net.pellelio.android

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

import net.pellelio.android.di.appModule
import net.pellelio.android.ics_openconnect.core.FragCache
import net.pellelio.android.ics_openconnect.core.ProfileManager

import org.koin.android.ext.android.startKoin

class App : Application() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }
    override fun onCreate() {
        super.onCreate()
        // All steps share one try block, so an exception at any step skips every step after it.
        try {
            context = applicationContext
            System.loadLibrary("openconnect")
            System.loadLibrary("stoken")
            ProfileManager.init(applicationContext)
            FragCache.init()
            Fabric.with(this, Crashlytics())
            startKoin(this, listOf(appModule))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
