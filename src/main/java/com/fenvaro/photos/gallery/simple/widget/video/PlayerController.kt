package com.fenvaro.photos.gallery.simple.widget.video

import android.content.Context
import android.media.MediaPlayer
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

    private var muted = false
    private var player: MediaPlayer? = null

    fun play(videoView: VideoView) {
        if (current !== videoView) current?.pause()
        current = videoView
        videoView.setOnPreparedListener { mp ->
            player = mp
            setMuted(muted)
        }
        videoView.start()
    }

    /** Turns the sound of the video playing now, and of those played later, off or on. */
    fun setMuted(muted: Boolean) {
        this.muted = muted
        val volume = if (muted) 0f else 1f
        player?.setVolume(volume, volume)
    }

    fun isPlaying(): Boolean = current?.isPlaying == true

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> current?.pause()
            Lifecycle.Event.ON_DESTROY -> {
                current = null
                player = null
            }
            else -> {}
        }
    }

    companion object {
        private val instance = PlayerController()

        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): PlayerController = instance
    }
}
