// Stand-in for Koin 1.x start-up: what the given modules register becomes what Koin supplies.
package org.koin.android.ext.android

import android.content.Context
import org.koin.dsl.module.Module

object Koin {
    val definitions = HashMap<Class<*>, () -> Any>()
}

fun startKoin(context: Context, modules: List<Module>) {
    modules.forEach { Koin.definitions.putAll(it.definitions) }
}
