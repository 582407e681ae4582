package com.android.camera;

import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * The camera thumbnail grows into place when a new photo lands in it.
 */
final class ThumbnailAnimation {

    private ThumbnailAnimation() {
    }

    static ViewPropertyTransition.Animator create() {
        return view -> {
            view.setScaleX(0.6f);
            view.setScaleY(0.6f);
            view.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        };
    }
}
