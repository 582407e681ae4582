/*
 * Follows the bottom-frame slide-in that PanelSlideListener starts, reaching the editor activity
 * through that owner. While the animation runs the activity is marked busy. At the end, in
 * splicing mode, the view may scroll down to a pending banner. The undo buttons are then hidden,
 * the gesture layout is locked and refreshed, and the preview is shown for the owner's fragment.
 */
package com.fenvaro.lib.photos.editor;

import android.animation.Animator;
import android.graphics.RectF;
import android.view.View;

import editstate.EditorState;

class PanelAnimatorListener implements Animator.AnimatorListener {
	final PanelSlideListener owner;

	PanelAnimatorListener(PanelSlideListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.activity.busy = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.activity.busy = false;
		// The scroll happens only once per sync: isSyncing and bannerAd are both cleared after
		// use.
		if (owner.activity.editMode == EditorState.EditMode.Splicing && owner.activity.bannerAd != null) {
			if (owner.activity.isSyncing) {
				owner.activity.isSyncing = false;
				RectF bounds = owner.activity.bannerAd.getBounds();
				if (bounds != null) {
					// The target is one banner height below its bottom edge; bounds from 100 to
					// 300 give 300 + 200 = 500, which is scrolled to only if it is past the editor
					// height.
					float maxY = bounds.bottom + bounds.height();
					if (maxY > owner.activity.editorView.getEditorHeight()) {
						owner.activity.scrollView.setScrollY((int) maxY);
					}
				}
				owner.activity.bannerAd = null;
			}
		}
		owner.activity.undoButton1.setVisibility(View.GONE);
		owner.activity.undoButton2.setVisibility(View.GONE);
		if (owner.activity.overlayView != null){
			owner.activity.gestureLayout.setCanOperate(false);
			owner.activity.gestureLayout.refresh();
		}
		owner.activity.setPreviewVisibility(owner.fragment,true);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Android calls onAnimationEnd after a cancel as well, so busy is still cleared and the
		// rest of the end steps still run.
		owner.activity.undoButton1.setVisibility(View.GONE);
		owner.activity.undoButton2.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
