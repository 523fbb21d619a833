// Stand-in for Koin 1.x's experimental view-model builder: registers a view model created by its
// no-argument constructor.
package org.koin.android.viewmodel.experimental.builder

import android.arch.lifecycle.ViewModel
import org.koin.dsl.module.Module

inline fun <reified T : ViewModel> Module.viewModel() {
    definitions[T::class.java] = { T::class.java.newInstance() }
}
