/*
 * Slides the fragment container by the animated value and, once it is fully out of view, starts a
 * second animation that brings the bottom frame back up. The new animator gets a
 * PanelTranslateListener for motion and a PanelAnimatorListener for its start and end. Both read
 * the activity and fragment held here.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;

import androidx.fragment.app.Fragment;

class PanelSlideListener implements ValueAnimator.AnimatorUpdateListener {
	final PhotoEditorActivity activity;
	final Fragment fragment;

	PanelSlideListener(PhotoEditorActivity activity, Fragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float)animation.getAnimatedValue();
		activity.fragmentContainer.setTranslationY(value);
		// Once the container has slid out completely, slide the bottom frame in
		if ((value) == (float)activity.fragmentContainer.getHeight()) {
			activity.bottomFrame.setAlpha(1);
			// The frame is placed one height below before starting, so the animation from height
			// to 0 begins off screen and does not jump.
			activity.bottomFrame.setTranslationY(activity.bottomFrame.getHeight());
			float height = (float)activity.bottomFrame.getHeight();
			ValueAnimator anim = ValueAnimator.ofFloat(height,0);
			// Duration is one millisecond per pixel, so a 240-pixel frame slides in over 240 ms.
			anim.setDuration((int) (height));
			anim.addUpdateListener(new PanelTranslateListener(this));
			anim.addListener(new PanelAnimatorListener(this));
			anim.start();
		}
	}
}
