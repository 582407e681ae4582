package com.fenvaro.photos.gallery.simple.widget.video

import android.content.Context
import android.widget.VideoView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Keeps one video playing in the gallery: a video that starts pauses the one before, and a
 * registered screen pauses it when it stops.
 */
class PlayerController private constructor() : LifecycleEventObserver {

    private var current: VideoView? = null

    fun register(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(this)
    }

    fun play(videoView: VideoView) {
        if (current !== videoView) current?.pause()
        current = videoView
        videoView.start()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> current?.pause()
            Lifecycle.Event.ON_DESTROY -> current = null
            else -> {}
        }
    }

    companion object {
        private val instance = PlayerController()

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): PlayerController = instance
    }
}
