/*
 * Moves the bottom frame of the owner's activity to each animated translation value of the
 * slide-in started by PanelSlideListener.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.ValueAnimator;

class PanelTranslateListener implements ValueAnimator.AnimatorUpdateListener {
	final PanelSlideListener owner;

	PanelTranslateListener(PanelSlideListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		owner.activity.bottomFrame.setTranslationY((float)animation.getAnimatedValue());
	}
}
