/*
 * Process-wide holder for the current StartViewModel, null when none is set.
 */
package net.pellelio.android.data

import net.pellelio.android.ui.StartViewModel

var startViewModel: StartViewModel? = null
