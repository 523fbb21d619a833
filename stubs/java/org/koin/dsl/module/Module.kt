// Stand-in for Koin 1.x (dependency injection), which is not served for the support library:
// a module records how to create each class registered in it.
package org.koin.dsl.module

class Module {
    val definitions = HashMap<Class<*>, () -> Any>()
}

fun module(definition: Module.() -> Unit): Module = Module().apply(definition)
