/*
 * Moves a ProgressBar's progress linearly from one value to another as the animation runs.
 */
package net.pellelio.android.util

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

/**
 * animation for [ProgressBar]
 */
class ProgressBarAnimation(
    private val progressBar: ProgressBar,
    private val from: Float,
    private val to: Float
) : Animation() {

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        super.applyTransformation(interpolatedTime, t)
        // For example, from 0 to 80 at interpolatedTime 0.25 gives 20; toInt then truncates any
        // fraction.
        val progressValue = from + (to - from) * interpolatedTime
        progressBar.progress = progressValue.toInt()
    }
}
