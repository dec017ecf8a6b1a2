/*
 * Cycles the view through a list of drawable resources on a timer. setImages supplies the list,
 * and start posts a runnable to a Handler created in every constructor. Each run shows the current
 * frame, advances the index and reposts itself after wait milliseconds until stop removes it.
 */
package com.torsarix.homewifi.util

import android.content.Context
import android.os.Handler
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

class AnimatedImageView : AppCompatImageView {

    private lateinit var myHandler: Handler
    private var position: Int = 0
    private var images: IntArray = intArrayOf()
    private var wait = 500L
    inner class ImageAnimated : Runnable {
        override fun run() {
            setImageResource(images[position])
            invalidate()

            // Wraps to 0 after the last frame, so three images show indices 0, 1, 2, 0.
            if (images.size - 1 > position)
                position += 1
            else
                position = 0

            myHandler.postDelayed(this, wait)
        }
    }

    private var runnable = ImageAnimated()

    constructor(context: Context) : super(context) { initialize() }
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) { initialize() }
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr : Int) : super(context, attributeSet, defStyleAttr) { initialize() }

    private fun initialize() {
        myHandler = Handler()
    }

    fun setImages(imagesRes: IntArray) {
        images = imagesRes
    }

    fun start() {
        position = 0
        invalidate()
        // With zero or one image nothing is posted, so no frame is set.
        if (images.size > 1)
            myHandler.post(runnable)
    }

    fun stop() {
        myHandler.removeCallbacks(runnable)
    }
}
