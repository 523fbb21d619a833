package net.pellelio.android.ics_openconnect.core

/**
 * Fragment texts cached between screens; the app starts it with nothing cached, and no screen
 * caches any yet.
 */
object FragCache {
    /**
     * Does nothing, so calling it any number of times is harmless.
     */
    fun init() {}
}
