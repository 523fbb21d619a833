package net.pellelio.android.util

import android.os.Build
import java.io.File

/**
 * Device integrity checks.
 */
class Security {
    companion object {
        val instance = Security()
    }

    /**
     * A device counts as rooted when its build is signed with test keys or an su binary or
     * Superuser app is installed.
     */
    fun isRooted(): Boolean {
        // A null TAGS counts as not signed with test keys.
        if (Build.TAGS?.contains("test-keys") == true) return true
        return listOf("/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su").any { File(it).exists() }
    }
}
