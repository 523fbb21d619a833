package net.pellelio.android.util.store

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file, which every pref helper in PrefUtils reads and writes.
 */
class PreferenceStore(context: Context) :
    SharedPreferences by context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
