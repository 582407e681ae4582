/*
 * Full-screen zoom viewer for an image path passed in the launching intent, entered and left
 * through a shared-element transition. onCreate sets up the window transitions, then initViews
 * postpones the enter transition while Glide loads the path into a plain preview ImageView. The
 * load callback resumes the transition and hands the same bitmap to a SubsamplingScaleImageView
 * for zooming. When the enter transition ends the preview is hidden and the zoom view shown; on
 * the way out the swap is reversed so the preview is what animates back.
 */
package com.fenvaro.lib.photos.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import transitions.SharedElementTransition;
import util.ViewUtils;

import res.EditorIds;
import res.LayoutRes;

public class ZoomImageActivity extends AppCompatActivity implements View.OnClickListener {
    private final String logTag = "ZoomImageActivity";
    private ImageView previewImage;
    private SubsamplingScaleImageView imageView;
    private RelativeLayout overlayLayout;
    private String savePath;
    private AppCompatImageView backButton;

    private Transition enterTransition;
    /**
     * Attached to the window's enter transition in onCreate and detached before leaving, because
     * the window's return transition defaults to its enter transition and onTransitionEnd would
     * otherwise hide the preview again during the exit.
     */
    private final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) {
        }

        @Override
        public void onTransitionEnd(Transition transition) {
            // The swap waits for the animation to end, so the transition animates the preview and
            // the zoom view takes over only afterwards.
            previewImage.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTransitionCancel(Transition transition) {

        }

        @Override
        public void onTransitionPause(Transition transition) {

        }

        @Override
        public void onTransitionResume(Transition transition) {

        }
    };

    private void loadSavePath() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when there is no intent or no savePath extra; loadImage reads this field,
            // so this must run before it.
            savePath = intent.getStringExtra("savePath");
        }
    }

    private void loadImage() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAfterTransition();
            }
        });
        imageView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onCenterChanged(PointF newCenter, int origin) {

            }

            @Override
            public void onScaleChanged(float newScale, int origin) {
                previewImage.setVisibility(View.GONE);
            }
        });
        Glide.with(previewImage).asBitmap().load(savePath).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // The enter transition was postponed in initViews, so it has to be started on
                // failure as well or the activity would keep waiting for it.
                supportStartPostponedEnterTransition();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                // Both views get the bitmap from this one load; returning false lets Glide still
                // set it into previewImage.
                ZoomImageActivity.this.imageView.setImage(ImageSource.bitmap(resource));
                return false;
            }
        }).into(previewImage);
    }

    private void initViews() {
        previewImage = findViewById(EditorIds.zoomPreview);
        imageView = findViewById(EditorIds.zoomImage);
        imageView.setOnClickListener(this);
        backButton = findViewById(EditorIds.zoomBack);
        overlayLayout = findViewById(EditorIds.zoomLayout);
        // Held until the Glide callback in loadImage calls supportStartPostponedEnterTransition.
        postponeEnterTransition();

        imageView.setMinimumTileDpi(160);
        imageView.setMinimumDpi(80);

        int insetTop = ViewUtils.getStatusBarHeight(this);
        // applyTopMargin casts to RelativeLayout.LayoutParams, so the button's parent must be a
        // RelativeLayout or this throws ClassCastException.
        applyTopMargin(backButton, insetTop);
    }

    private void applyTopMargin(View view, int top) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = top;
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void finishAfterTransition() {
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        // show previewImage and hide imageView for the return transition
        previewImage.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        super.finishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        if (enterTransition != null) {
            enterTransition.removeListener(transitionListener);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == EditorIds.zoomBack) {
            // On API 21 and above ActivityCompat.finishAfterTransition goes through the overridden
            // finishAfterTransition, which repeats this swap and detaches the listener.
            imageView.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            ActivityCompat.finishAfterTransition(this);
        } else if (view.getId() == EditorIds.zoomImage) {
            imageView.setVisibility(View.INVISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before setContentView; after it, views are bound,
        // the path read and the image loaded in that order, since each step uses what the one
        // before set.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        ViewUtils.configureSystemBars(this, false, false);
        ViewUtils.applyWindowStyle(this);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setSharedElementEnterTransition(new SharedElementTransition());
            window.setSharedElementExitTransition(new SharedElementTransition());
            window.setAllowReturnTransitionOverlap(true);
            window.setAllowEnterTransitionOverlap(true);
            enterTransition = window.getEnterTransition();
            if (enterTransition != null) {
                enterTransition.addListener(transitionListener);
            }
        }
        setContentView(LayoutRes.activityZoomImage);
        initViews();
        loadSavePath();
        loadImage();
    }
}
