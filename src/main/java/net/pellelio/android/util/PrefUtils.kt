/*
 * Kotlin extension helpers on Context read and write single preference values through
 * PreferenceStore, alongside a toast shortcut and a Logcat helper. The PrefUtils object forwards
 * calls written as PrefUtils.x(context, ...) to the same extensions. Each call creates a new
 * PreferenceStore for the given context, so calls share no store object.
 */
package net.pellelio.android.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import net.pellelio.android.util.store.PreferenceStore

fun Context.getFloatPref(key: String, defaultValue: Float): Float {
    return PreferenceStore(this).getFloat(key, defaultValue)
}

fun Context.getIntPref(key: String, defaultValue: Int): Int {
    return PreferenceStore(this).getInt(key, defaultValue)
}

fun Context.getLongPref(key: String, defaultValue: Long): Long {
    return PreferenceStore(this).getLong(key, defaultValue)
}

fun Context.getStringPref(key: String, defaultValue: String): String? {
    return PreferenceStore(this).getString(key, defaultValue)
}


fun Context.showToast(text: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(this, text, duration).show()
}


/**
 * With an exception, logs at error level with the exception message appended and prints its stack
 * trace; without one, logs the message at info level under tag.
 */
fun logMessage(message: String?, exception: Exception? = null, tag: String = "appLog") {
    if (exception != null) {
        Log.e(tag, message + " Error Message : " + exception.message)
        exception.printStackTrace()
    }
    else {
        Log.i(tag, message)
    }
}


/**
 * Chooses the put method by the runtime type of value, so only String, Boolean, Int, Float and
 * Long are written. For example, putPref("count", 3) stores an Int, while a Double returns false
 * without editing. The change is committed with apply(), so true means the write was queued, not
 * that it has reached disk.
 */
fun Context.putPref(key: String, value: Any): Boolean {
    val prefStore = PreferenceStore(this)
    val editor: SharedPreferences.Editor = when (value) {
        is String -> {
            prefStore.edit().putString(key, value)
        }
        is Boolean -> {
            prefStore.edit().putBoolean(key, value)
        }
        is Int -> {
            prefStore.edit().putInt(key, value)
        }
        is Float -> {
            prefStore.edit().putFloat(key, value)
        }
        is Long -> {
            prefStore.edit().putLong(key, value)
        }
        else -> {
            return false
        }
    }
    editor.apply()
    return true
}

fun Context.getBooleanPref(key: String, defaultValue: Boolean): Boolean {
    return PreferenceStore(this).getBoolean(key, defaultValue)
}

/**
 * The same helpers in the form PrefUtils.x(context, ...).
 */
object PrefUtils {
    fun getStringPref(context: Context, key: String, defaultValue: String) = context.getStringPref(key, defaultValue)
    fun getLongPref(context: Context, key: String, defaultValue: Long) = context.getLongPref(key, defaultValue)
    fun getBooleanPref(context: Context, key: String, defaultValue: Boolean) = context.getBooleanPref(key, defaultValue)
    /**
     * Unlike the extension, this drops the Boolean result, so a caller cannot tell that a value of
     * an unsupported type was ignored.
     */
    fun putPref(context: Context, key: String, value: Any) {
        context.putPref(key, value)
    }
}
