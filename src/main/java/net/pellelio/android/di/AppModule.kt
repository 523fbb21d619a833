/*
 * Koin module that declares StartViewModel so Koin's viewModel builder can construct it.
 */
package net.pellelio.android.di

import net.pellelio.android.ui.StartViewModel

import org.koin.android.viewmodel.experimental.builder.viewModel
import org.koin.dsl.module.module

val appModule = module {
    viewModel<StartViewModel>()
}
