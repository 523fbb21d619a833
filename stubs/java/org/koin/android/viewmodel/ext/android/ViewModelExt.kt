// Stand-in for Koin 1.x's view-model delegate: supplies the view model that startKoin registered,
// kept in the owner's ViewModelStore through the lifecycle library's ViewModelProvider.
package org.koin.android.viewmodel.ext.android

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.Koin

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> = lazy { getViewModel(this, T::class.java) }

fun <T : ViewModel> getViewModel(owner: LifecycleOwner, type: Class<T>): T {
    val factory = object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V {
            val definition = Koin.definitions[modelClass]
                ?: throw IllegalStateException("No definition registered for ${modelClass.name}; is Koin started?")
            return modelClass.cast(definition())!!
        }
    }
    return ViewModelProvider(owner as ViewModelStoreOwner, factory).get(type)
}
