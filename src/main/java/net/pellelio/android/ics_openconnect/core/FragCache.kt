package net.pellelio.android.ics_openconnect.core

/**
 * Fragment texts cached between screens; emptied when the app starts.
 */
object FragCache {
    private val cache = HashMap<String, String>()

    fun init() {
        cache.clear()
    }
}
