package com.android.camera;

import com.bumptech.glide.request.transition.ViewPropertyTransition;

/**
 * The thumbnail's entrance when a new picture arrives: it grows from half size and fades in.
 */
final class ThumbnailAnimation {
    private ThumbnailAnimation() {
    }

    static ViewPropertyTransition.Animator create() {
        return view -> {
            view.setScaleX(0.5f);
            view.setScaleY(0.5f);
            view.setAlpha(0f);
            view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
        };
    }
}
