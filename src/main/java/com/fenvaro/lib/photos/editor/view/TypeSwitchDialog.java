/*
 * Shows a full-screen panel with four edit types and marks the one now open. Each tap on another
 * type launches a new editor through PhotoEditor.Builder and then finishes the host activity. The
 * constructor only stores the launch parameters and picks a theme. onCreate then inflates the
 * layout, sizes the window to the display, binds the views and runs updateTypeVisibility, which
 * starts the slide-in and applies the theme. Free and poster choices must first pass
 * ViewUtils.checkConfig. On any cancel path, or when that check fails, the caller's rotated view
 * is reset to rotation 0. The optional listener fires only when a new editor is about to start.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import com.fenvaro.lib.photos.editor.PhotoEditor;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes;
import res.EditorIds;
import res.LabelRes;
import res.LayoutRes;
import res.StyleRes;
import util.ViewUtils;
import editor.ui.EditorView2;

/**
 * Full-screen dialog for choosing the edit type (free, collage, poster or splicing). Choosing a
 * type other than the current one relaunches the editor through PhotoEditor with the same
 * parameters, then finishes the hosting activity.
 */
public class TypeSwitchDialog extends Dialog implements View.OnClickListener {
    /**
     * Selection markers, one per type (splicingImage is declared further down); only the one
     * matching currentType is made visible, and each also works as a tap target for its type.
     */
    private AppCompatImageView freeImage;
    private AppCompatImageView posterImage;
    private AppCompatImageView collageImage;

    /**
     * Built from the activity in the constructor and used once in onCreate to inflate rootView.
     */
    private LayoutInflater inflater;
    /**
     * The type open now; tapping this type only dismisses, and null leaves every marker as the
     * layout defines it.
     */
    private EditorView2.CropMode currentType;
    /**
     * Replaced in the constructor with "white" or "default"; it is passed to the builder as the
     * editor type, and applyTheme compares it with "default".
     */
    private String themeName = "Default";
    /**
     * Keeps black unless the background is WHITE; applyTheme uses it to tint icons and titles in
     * the non-default theme.
     */
    private int primaryColor = Color.BLACK;
    private int secondaryColor = Color.WHITE;

    /**
     * Host of the dialog: it supplies resources and the builder context, and it is finished after
     * a new editor starts.
     */
    private Activity activity;

    /**
     * The dialog's own list, filled by addAll in the constructor, so adding or removing items in
     * the caller's list later doesn't change what is relaunched.
     */
    private ArrayList<Uri> imageUris = new ArrayList<>();

    private LinearLayout freeLayout;
    private LinearLayout posterLayout;
    private LinearLayout collageLayout;
    private LinearLayout cancelLayout;
    private LinearLayout contentLayout;
    /**
     * Null until onCreate inflates it; bindViews looks up every child view here.
     */
    private View rootView;
    private AppCompatImageView freeInnerIcon;
    private AppCompatTextView freeTitle;
    private AppCompatImageView collageInnerIcon;
    private AppCompatTextView collageTitle;
    private AppCompatImageView posterInnerIcon;
    private AppCompatTextView posterTitle;
    /**
     * Written by the slide animator: cleared on each frame and set only on the frame whose value
     * is the end value.
     */
    private boolean animating;
    /**
     * The caller's view, which may be null; the cancel paths and failed checks set its rotation
     * back to 0.
     */
    private AppCompatImageView rotatedView;

    /**
     * Optional; called just before a new editor is built, never on a plain dismiss.
     */
    private OnBeforeOpenListener listener;

    private LinearLayout splicingLayout;
    private AppCompatImageView splicingImage;
    private AppCompatImageView splicingInnerIcon;
    private AppCompatTextView splicingTitle;

    /**
     * Launch parameters that every branch of onClick forwards unchanged to the builder; mode
     * "collageSplicing" also changes applyTheme, and sourcePath goes to ViewUtils.isSourceReady.
     */
    private String mode;
    private String sourcePath;
    private String category;
    private String templateName;
    private String layoutStyle;
    private int spacing;
    private String extraInfo;
    private boolean allowMulti;
    private String outputPath;
    private boolean enableSave;

    private final String tag = "PopupTypeSwitch";

    /**
     * Stores state only; no view exists until onCreate runs.
     */
    public TypeSwitchDialog(Activity activity, List<Uri> imageUris, EditorView2.CropMode currentType,
                            AppCompatImageView rotatedView, EditorView2.BackgroundType backgroundType,
                            String mode, String sourcePath, String outputPath, String category,
                            String templateName, String layoutStyle, int spacing, String extraInfo, boolean allowMulti, boolean enableSave) {
        // The dialog uses the window style from StyleRes.dialogTheme.
        super(activity, StyleRes.dialogTheme);
        this.activity = activity;
        this.mode = mode;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.extraInfo = extraInfo;
        this.category = category;
        this.templateName = templateName;
        this.layoutStyle = layoutStyle;
        this.spacing = spacing;
        this.allowMulti = allowMulti;
        this.enableSave = enableSave;
        // Clearing first keeps the list equal to the caller's list, even though the field starts
        // empty.
        this.imageUris.clear();
        this.imageUris.addAll(imageUris);
        this.currentType = currentType;
        this.rotatedView = rotatedView;
        // A WHITE background gives "white", and any other value, including null, gives "default".
        if (backgroundType == EditorView2.BackgroundType.WHITE) {
            themeName = "white";
        } else {
            themeName = "default";
        }
        // The colors come from ColorRes only for WHITE; otherwise they stay black and white.
        if (backgroundType == EditorView2.BackgroundType.WHITE) {
            primaryColor = activity.getResources().getColor(ColorRes.dark);
            secondaryColor = activity.getResources().getColor(ColorRes.light);
        }
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Shows exactly one of the four markers when currentType is one of the four modes, and leaves
     * them untouched for null or any other value. The show animation and the theme are then
     * applied whatever the type. applyTheme runs after the markers are set, so in
     * "collageSplicing" mode its visibility for the poster and free images overrides the marker.
     * Example: currentType Poster makes posterImage visible, but if the source is ready,
     * applyTheme then sets it to GONE.
     */
    private void updateTypeVisibility() {
        if (currentType != null) {
            if (currentType == EditorView2.CropMode.Free) {
                freeImage.setVisibility(View.VISIBLE);
                collageImage.setVisibility(View.INVISIBLE);
                posterImage.setVisibility(View.INVISIBLE);
                splicingImage.setVisibility(View.INVISIBLE);
            } else if (currentType == EditorView2.CropMode.Collage) {
                freeImage.setVisibility(View.INVISIBLE);
                collageImage.setVisibility(View.VISIBLE);
                posterImage.setVisibility(View.INVISIBLE);
                splicingImage.setVisibility(View.INVISIBLE);
            } else if (currentType == EditorView2.CropMode.Poster) {
                freeImage.setVisibility(View.INVISIBLE);
                collageImage.setVisibility(View.INVISIBLE);
                posterImage.setVisibility(View.VISIBLE);
                splicingImage.setVisibility(View.INVISIBLE);
            } else if (currentType == EditorView2.CropMode.Splicing) {
                freeImage.setVisibility(View.INVISIBLE);
                collageImage.setVisibility(View.INVISIBLE);
                posterImage.setVisibility(View.INVISIBLE);
                splicingImage.setVisibility(View.VISIBLE);
            }
        }
        animatePanel(true);
        applyTheme();
    }

    /**
     * Needs rootView, so it is only valid after inflation in onCreate. Both a type's outer layout
     * and its image route taps here, and onClick accepts either id for that type. A tap on
     * contentLayout is treated as cancel.
     */
    private void bindViews() {
        collageImage = rootView.findViewById(EditorIds.collageImageId);
        freeImage = rootView.findViewById(EditorIds.freeImageId);
        collageLayout = rootView.findViewById(EditorIds.collageLayoutId);
        freeLayout = rootView.findViewById(EditorIds.freeLayoutId);
        contentLayout = rootView.findViewById(EditorIds.contentLayoutId);
        cancelLayout = rootView.findViewById(EditorIds.cancelLayoutId);
        posterLayout = rootView.findViewById(EditorIds.posterLayoutId);
        splicingLayout = rootView.findViewById(EditorIds.splicingLayoutId);
        posterImage = rootView.findViewById(EditorIds.posterImageId);
        collageInnerIcon = rootView.findViewById(EditorIds.collageInnerIconId);
        collageTitle = rootView.findViewById(EditorIds.collageTitleId);
        freeInnerIcon = rootView.findViewById(EditorIds.freeInnerIconId);
        freeTitle = rootView.findViewById(EditorIds.freeTitleId);
        posterInnerIcon = rootView.findViewById(EditorIds.posterInnerIconId);
        posterTitle = rootView.findViewById(EditorIds.posterTitleId);
        splicingInnerIcon = rootView.findViewById(EditorIds.splicingInnerIconId);
        splicingTitle = rootView.findViewById(EditorIds.splicingTitleId);
        splicingImage = rootView.findViewById(EditorIds.splicingImageId);

        cancelLayout.setOnClickListener(this);
        collageImage.setOnClickListener(this);
        freeImage.setOnClickListener(this);
        posterImage.setOnClickListener(this);
        collageLayout.setOnClickListener(this);
        freeLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        posterLayout.setOnClickListener(this);
        splicingLayout.setOnClickListener(this);
    }

    /**
     * Runs three 500 ms animators that start together. The first slides contentLayout by
     * translationY. The other two write its alpha: one between 0 and 1, one between 0 and 0.9.
     * Example with a 300 px offset: showing slides from -300 to 0, and hiding slides from 0 to
     * -300.
     */
    private void animatePanel(final boolean show) {
        // A pixel offset from DimenRes; it sets how far above its place the panel starts or ends.
        int panelOffset = activity.getResources().getDimensionPixelOffset(DimenRes.panelOffset);
        final int offset = panelOffset;
        // show uses (-offset, 0) and hide uses (0, -offset); the int operands widen to float.
        ValueAnimator animator = ValueAnimator.ofFloat(show ? -offset : 0, show ? 0 : -offset);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                animating = false;
                contentLayout.setTranslationY(value);
                // For show, -offset is the first value, so the panel becomes visible at the start;
                // for hide it is the last value, so the panel becomes GONE at the end.
                if (value == -offset) {
                    if (show) {
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
                if ((show && value == 0) || (!show && value == -offset))
                    animating = true;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });

        // show fades 0 to 1, hide fades 1 to 0.
        ValueAnimator animator2 = ValueAnimator.ofFloat(show ? 0 : 1f, !show ? 0 : 1f);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                contentLayout.setAlpha(value);
            }
        });
        // Its value is 0 at the start of a show and at the end of a hide, which is when the
        // visibility check below fires, matching the slide animator.
        ValueAnimator animator3 = ValueAnimator.ofFloat(show ? 0 : 0.9f, show ? 0.9f : 0);
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                contentLayout.setAlpha(value);
                if (value == 0) {
                    if (show) {
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same duration for all three, started one after another, so slide and fade run together.
        animator.setDuration(500);
        animator2.setDuration(500);
        animator3.setDuration(500);
        animator.start();
        animator2.start();
        animator3.start();
    }

    /**
     * In any theme other than "default", gives all four panels the panel_background drawable and
     * tints their icons and titles with primaryColor. In "collageSplicing" mode it also sets the
     * poster and free images. When ViewUtils.isSourceReady is true, both are GONE. Otherwise both
     * show the placeholder and are tinted white in the default theme and black in the others.
     */
    private void applyTheme() {
        if (!"default".equals(themeName)) {
            collageLayout.setBackground(getContext().getResources().getDrawable(DrawableRes.panel_background));
            freeLayout.setBackground(getContext().getResources().getDrawable(DrawableRes.panel_background));
            posterLayout.setBackground(getContext().getResources().getDrawable(DrawableRes.panel_background));
            splicingLayout.setBackground(getContext().getResources().getDrawable(DrawableRes.panel_background));
            freeInnerIcon.setColorFilter(primaryColor);
            freeTitle.setTextColor(primaryColor);
            collageInnerIcon.setColorFilter(primaryColor);
            collageTitle.setTextColor(primaryColor);
            posterInnerIcon.setColorFilter(primaryColor);
            posterTitle.setTextColor(primaryColor);
            splicingInnerIcon.setColorFilter(primaryColor);
            splicingTitle.setTextColor(primaryColor);
        }
        // The check runs in every theme, after the theme block above.
        if("collageSplicing".equals(mode)){
            if(ViewUtils.isSourceReady(activity,sourcePath)){
                posterImage.setVisibility(View.GONE);
                freeImage.setVisibility(View.GONE);
            }else {
                posterImage.setImageResource(LabelRes.placeholder);
                freeImage.setImageResource(LabelRes.placeholder);
                posterImage.setVisibility(View.VISIBLE);
                freeImage.setVisibility(View.VISIBLE);
            }
            if("default".equals(themeName)){//回到原色
                posterImage.setColorFilter(Color.WHITE);
                freeImage.setColorFilter(Color.WHITE);
            }else {//全黑
                posterImage.setColorFilter(Color.BLACK);
                freeImage.setColorFilter(Color.BLACK);
            }
        }
    }

    /**
     * Lets the host act just before the dialog launches a new editor and finishes the activity.
     */
    public interface OnBeforeOpenListener {
        void onBeforeOpen();
    }

    /**
     * Takes effect for taps after the call; passing null stops the callback.
     */
    public void setListener(OnBeforeOpenListener listener) {
        this.listener = listener;
    }

    /**
     * Dispatches on the tapped view's id. Each type branch either only dismisses, because that
     * type is already open, or does these steps in order: notify the listener, build and start the
     * new editor, dismiss, and finish the activity. Only the free and poster branches run
     * checkConfig first, with "free" or "poster" as the type.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == EditorIds.collageImageId || v.getId() == EditorIds.collageLayoutId) {
            // Collage is chosen with setCollage(true) and not setType, unlike the other three
            // branches.
            if (activity != null && imageUris != null && currentType != EditorView2.CropMode.Collage) {
                // 拼图
                if (listener != null) listener.onBeforeOpen();
                PhotoEditor.Builder builder = new PhotoEditor.Builder(activity);
                builder.setImages(imageUris);
                builder.setCollage(true);
                builder.setEditorType(themeName);
                builder.setMode(mode);
                builder.setSavePath(outputPath);
                builder.setSourcePath(sourcePath);
                builder.setExtraInfo(extraInfo);
                builder.setSpacing(spacing);
                builder.setCategory(layoutStyle);
                builder.setTemplateName(templateName);
                builder.setCategory(category);
                builder.setOptions(PhotoEditor.defaultOptions());
                builder.setEnableSave(enableSave);
                // The new editor starts while the activity is still alive; dismissing and
                // finishing follow, so the old screen closes after the hand-off.
                builder.build().start();
                dismiss();
                activity.finish();
            } else {
                dismiss();
            }
        } else if (v.getId() == EditorIds.freeImageId || v.getId() == EditorIds.freeLayoutId) {
            // If checkConfig returns false, this resets the rotation, dismisses and returns, so
            // neither the listener nor a launch happens.
            if(!ViewUtils.checkConfig(activity,mode,sourcePath,outputPath,category,templateName,imageUris,layoutStyle,spacing,"free"
            ,extraInfo,allowMulti)){
                if(rotatedView != null){
                    rotatedView.setRotation(0f);
                }
                dismiss();
                return;
            }
            // Reached only after the check passes; a tap on the already open free type just
            // dismisses.
            if (activity != null && imageUris != null && currentType != EditorView2.CropMode.Free) {
                // 自由
                if (listener != null) listener.onBeforeOpen();
                PhotoEditor.Builder builder = new PhotoEditor.Builder(activity);
                builder.setImages(imageUris);
                builder.setEditorType(themeName);
                builder.setType("free");
                builder.setSavePath(outputPath);
                builder.setSourcePath(sourcePath);
                builder.setExtraInfo(extraInfo);
                builder.setSpacing(spacing);
                builder.setCategory(layoutStyle);
                builder.setTemplateName(templateName);
                builder.setCategory(category);
                builder.setMode(mode);
                builder.setOptions(PhotoEditor.defaultOptions());
                builder.setEnableSave(enableSave);
                builder.build().start();
                dismiss();
                activity.finish();
            } else {
                dismiss();
            }
        } else if (v.getId() == EditorIds.cancelLayoutId || v.getId() == EditorIds.contentLayoutId) {
            if(rotatedView != null){
                rotatedView.setRotation(0f);
            }
            dismiss();
        } else if (v.getId() == EditorIds.posterLayoutId || v.getId() == EditorIds.posterImageId) {
            // Same check as the free branch, with "poster" as the type.
            if(!ViewUtils.checkConfig(activity,mode,sourcePath,outputPath,category,templateName,imageUris,layoutStyle,spacing,"poster"
                    ,extraInfo,allowMulti)){
                if(rotatedView != null){
                    rotatedView.setRotation(0f);
                }
                dismiss();
                return;
            }
            if (activity != null && imageUris != null && currentType != EditorView2.CropMode.Poster) {
                if (listener != null) listener.onBeforeOpen();
                PhotoEditor.Builder builder = new PhotoEditor.Builder(activity);
                builder.setImages(imageUris);
                builder.setEditorType(themeName);
                builder.setType("poster");
                builder.setMode(mode);
                builder.setSavePath(outputPath);
                builder.setSourcePath(sourcePath);
                builder.setExtraInfo(extraInfo);
                builder.setSpacing(spacing);
                builder.setCategory(layoutStyle);
                builder.setTemplateName(templateName);
                builder.setCategory(category);
                builder.setOptions(PhotoEditor.defaultOptions());
                builder.setEnableSave(enableSave);
                builder.build().start();
                dismiss();
                activity.finish();
            } else {
                dismiss();
            }
        }else if (v.getId() == EditorIds.splicingLayoutId || v.getId() == EditorIds.splicingImageId) {
            if (activity != null && imageUris != null && currentType != EditorView2.CropMode.Splicing) {
                // 拼接
                if (listener != null) listener.onBeforeOpen();
                PhotoEditor.Builder builder = new PhotoEditor.Builder(activity);
                builder.setImages(imageUris);
                builder.setEditorType(themeName);
                builder.setType("splicing");
                builder.setMode(mode);
                builder.setSavePath(outputPath);
                builder.setSourcePath(sourcePath);
                builder.setExtraInfo(extraInfo);
                builder.setSpacing(spacing);
                builder.setCategory(layoutStyle);
                builder.setTemplateName(templateName);
                builder.setCategory(category);
                builder.setOptions(PhotoEditor.defaultOptions());
                builder.setEnableSave(enableSave);
                builder.build().start();
                dismiss();
                activity.finish();
            } else {
                dismiss();
            }
        }
    }

    /**
     * Fills the whole screen with a transparent, untitled window and then shows the type panel.
     */
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the dialog window provides the layout params through
        // setContentView.
        rootView = inflater.inflate(LayoutRes.dialog_layout, null);
        // Android requires window features to be requested before content is added, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        // The window takes the display's full pixel width and height, sits at the top and has its
        // decor padding removed, so the content covers the screen.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = metrics.heightPixels;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.TOP);
        dialogWindow.setAttributes(layoutParams);
        // An outside touch or the back key closes the dialog through Dialog's own cancel, which
        // doesn't reach onClick, so rotatedView keeps its rotation in that case.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//使dialog充满屏幕
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  //设置全屏效果
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Views must be bound before updateTypeVisibility, because it and applyTheme touch every
        // bound field.
        bindViews();
        updateTypeVisibility();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
