/*
 * Shows the finished image of an editing session with its save progress, follow-up actions and a
 * native ad. The host feeds it through UriListener: onIndexSelected moves the circular progress
 * bar, and onUriSelected stores resultUri and checks the file behind it. That file is then either
 * loaded with Glide or replaced by a broken-image icon and deleted. onClick reuses resultUri to
 * hand the image back to the EditorView2 host, zoom, share and re-edit, so these actions expect
 * onUriSelected to have run. Both the zoom screen and launchEditor use request code 1, and
 * onActivityResult forwards the URIs picked there.
 */
package com.fenvaro.lib.photos.editor.view;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity;
import com.fenvaro.lib.photos.editor.widget.CircleProgressBar;
import com.fenvaro.promotion.ads.helper.AdsHelper;

import ads.AdHandle;
import callback.NativeLoadCallback;
import editor.ui.DismissListener;
import editor.ui.EditorView2;
import editor.ui.UriListener;

import java.io.File;
import java.util.ArrayList;

import res.ColorRes;
import res.DrawableRes;
import res.EditorIds;
import res.EditorStrings;
import res.LayoutRes;

import share.StickerShareHandler;
import share.StickerShareLocator;
import share.StickerShareService;

import util.ViewUtils;

/**
 * 功能：最终效果图片
 */

public class ResultFragment extends Fragment implements UriListener, View.OnClickListener {

    private TextView progressText;
    private int saveType;
    private String title;
    private Uri resultUri;
    /**
     * True while the broken-image icon is shown, which makes onClick refuse to open the zoom
     * screen. Reset to false whenever a new URI arrives.
     */
    private boolean loading = false;
    private DismissListener actionListener;
    private EditorView2 editorCallback;
    /**
     * Scene transition that shares imageView under the name "zoomImage" with ZoomImageActivity. It
     * is rebuilt on every zoom click.
     */
    private ActivityOptions transitionOptions;

    private AppCompatRadioButton firstOptionRadio, secondOptionRadio;
    private AppCompatImageView doneButton, shareButton, nextButton, imageView, placeholderView;
    private ConstraintLayout contentLayout;
    private LinearLayoutCompat lowerLayout;
    private LinearLayoutCompat adLayout;
    private FrameLayout adContainer;
    private LinearLayout bottomLayout;

    private LinearLayout containerLayout;

    private CircleProgressBar progressBar;

    /**
     * Background style read from the host in onViewCreated. Any value other than DEFAULT recolors
     * the buttons, and WHITE also switches tintColor and backgroundColor to the white-style
     * palette.
     */
    private EditorView2.BackgroundType styleType = EditorView2.BackgroundType.DEFAULT;

    private int tintColor = Color.BLACK, backgroundColor = Color.WHITE;

    private String editorType;
    private boolean isDomestic = false;
    /**
     * Becomes true in onUriSelected. Until then, clicks on the second option do nothing.
     */
    private boolean hasImage = false;

    /**
     * Returns true when either storage permission is granted. When both are missing, it opens this
     * app's system settings page and returns false, so the caller skips the deletion.
     */
    private boolean ensureStoragePermission() {
        boolean hasWritePermission, hasReadPermission;
        hasWritePermission = ContextCompat.checkSelfPermission(getActivity(), STORAGE_PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED;
        hasReadPermission = ContextCompat.checkSelfPermission(getActivity(), STORAGE_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED;
        if (!(hasWritePermission || hasReadPermission)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            return false;
        }
        return true;
    }

    // 文件是废文件时删除
    private void discardFile(int imageWidth, File file) {
        loading = true;
        // The icon goes up before any check, so a null file or a refused permission still leaves
        // the broken image in place.
        Glide.with(getActivity()).load(DrawableRes.ic_image_broken).override(imageWidth, imageWidth).centerCrop().into(imageView);
        if (file != null) {
            if (ensureStoragePermission()) {
                try {
                    // Removes the file on disk, then the matching content-resolver entry for
                    // resultUri. A SecurityException from either shows its message, and the
                    // invalid-image toast follows in both cases.
                    file.delete();
                    if (requireContext() != null && requireContext().getContentResolver() != null) {
                        getActivity().getContentResolver().delete(resultUri, null, null);
                    }

                } catch (SecurityException e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                Toast.makeText(getActivity(), getResources().getString(EditorStrings.invalid_image), Toast.LENGTH_SHORT).show();
                // Rescans the deleted path so the media store picks up the removal; the completion
                // callback is empty.
                MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            }
        }
    }

    private void showAd() {
        if (getActivity() == null) {
            return;
        }
        // Height reserved for the ad: 340 dp converted through ViewUtils.dpToPx.
        int adHeight = ViewUtils.dpToPx(getActivity(), 340.0F);
        AdsHelper.getInstance(requireActivity().getApplication()).showNativeAt(requireActivity(), adContainer, "", 1, false, new NativeLoadCallback() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onLoaded(AdHandle adHandle) {
                // The ad can arrive after the fragment is detached, so nothing is touched without
                // an activity.
                if (getActivity() == null) {
                    return;
                }
                adLayout.setVisibility(View.VISIBLE);
                // Space left for the lower layout once the ad and content are placed. With a 2000
                // px container, a 1020 px ad and 600 px of content it is 380 px, so a 500 px lower
                // layout is cut to 380 px while a 300 px one is left as is.
                int adLayoutHeight = containerLayout.getHeight() - adHeight - contentLayout.getHeight();
                if (adLayoutHeight < lowerLayout.getHeight()) {
                    setViewHeight(lowerLayout, adLayoutHeight);
                }
            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public boolean isAutoShow() {
                return NativeLoadCallback.DefaultImpls.isAutoShow(this);
            }
        });
    }


    public ResultFragment() {
    }

    /**
     * onCreate reads these arguments back under the same keys, and saveType falls back to 0 when
     * missing.
     */
    public static ResultFragment newInstance(int saveType, boolean isDomestic, String editorType) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putInt("save_type", saveType);
        args.putBoolean("key_is_domestic", isDomestic);
        args.putString("key_editor_type", editorType);
        fragment.setArguments(args);
        return fragment;
    }

    private void launchEditor() {
        StickerShareService scService = StickerShareLocator.getService();
        if (scService == null) return;
        StickerShareHandler scHandler = scService.getHandler();
        if (scHandler == null) return;
        if (getActivity() == null) return;
        // A missing service, handler or activity ends the call before this point without feedback
        // to the user.
        scHandler.editImage(this, resultUri, 1, editorType);
    }

    private void setViewHeight(View view, int height) {
        // The cast requires the view to sit in a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    private void loadImage(int imageWidth) {
        // Draws resultUri square at imageWidth pixels, center-cropped, with a fifth-size thumbnail
        // first. The placeholder shows while loading and the broken-image icon if loading fails.
        Glide.with(getActivity()).load(resultUri).error(DrawableRes.ic_image_broken).placeholder(DrawableRes.ic_image_default).override(imageWidth, imageWidth).centerCrop().thumbnail(0.2F).into(imageView);
    }


    @Override
    public void onUriSelected(Uri uri) {
        // progressText is bound only in onViewCreated, so a URI that arrives before the view
        // exists is ignored entirely and resultUri stays unset.
        if (progressText != null && getActivity() != null) {

            hasImage = true;
            bottomLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            resultUri = uri;
            if (getActivity() != null) {
                loading = false;
                int imageWidth = ViewUtils.dpToPx(getActivity(), 300.0F);
                File realImagePath = null;
                String realPath = ViewUtils.getRealPath(getActivity(), uri);
                if (!TextUtils.isEmpty(realPath)) {
                    realImagePath = new File(realPath);
                }
                // Above Android 10 validity is decided by ViewUtils.isValidFile; up to Android 10
                // a file counts when it exists and is longer than zero bytes. An empty real path
                // leaves realImagePath null and goes straight to discardFile.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    if (realImagePath == null || !realImagePath.exists() || !ViewUtils.isValidFile(realPath)) {
                        discardFile(imageWidth, realImagePath);
                    } else {
                        loadImage(imageWidth);
                    }
                } else {
                    if (realImagePath == null || !realImagePath.exists() || realImagePath.length() <= 0) {
                        discardFile(imageWidth, realImagePath);
                    } else {
                        loadImage(imageWidth);
                    }
                }
            }

            imageView.setVisibility(View.VISIBLE);
            // Prepared here as well, although onClick builds a fresh one before starting the zoom
            // screen.
            transitionOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView, "zoomImage");
        }

    }

    public Uri getResultUri() {
        return resultUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used both for the zoom screen and by launchEditor. A missing or empty
        // "key-select-uris" list ends the call.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1) {
            StickerShareService service = StickerShareLocator.getService();
            if (service == null) return;
            StickerShareHandler handler = service.getHandler();
            if (handler == null) return;
            FragmentActivity activity = getActivity();
            if (activity == null) return;
            ArrayList<Uri> selectedUris = data.getParcelableArrayListExtra("key-select-uris");
            if (selectedUris == null || selectedUris.isEmpty()) return;
            handler.editImages(activity, selectedUris, 1, editorType);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Next and done both hand resultUri back to the host, which is still null if no URI has
        // arrived yet.
        if (id == EditorIds.next_button || id == EditorIds.done_button) {
            if (editorCallback != null) {
                editorCallback.setImageUri(resultUri);
            }
        } else if (id == EditorIds.result_image) {
            if (!loading) {
                transitionOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), imageView, "zoomImage");
                Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                intent.putExtra("savePath", resultUri.toString());
                intent.putExtra("key_style_type", styleType.toString());
                // resultUri travels as a string and styleType as its enum name; the result comes
                // back through onActivityResult with code 1.
                startActivityForResult(intent, 1, transitionOptions.toBundle());
            }
        } else if (id == EditorIds.share_button) {
            Context context = getContext();
            if (context != null) {
                if (resultUri != null) {
                    Intent intentShare = new Intent();
                    intentShare.setAction(Intent.ACTION_SEND);
                    intentShare.putExtra(Intent.EXTRA_STREAM, resultUri);
                    String type = context.getContentResolver().getType(resultUri);
                    // Without a MIME type from the content resolver, no share chooser opens.
                    if (type != null) {
                        intentShare.setType(type);
                        startActivity(Intent.createChooser(intentShare, context.getString(EditorStrings.share)));
                    }
                }
            }

        } else if (id == EditorIds.first_option) {
            if (actionListener != null) {
                actionListener.onDismiss();
            }
        } else if (id == EditorIds.second_option) {
            if (hasImage) {
                launchEditor();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context mContext = getActivity();
        if (mContext instanceof EditorView2) {
            editorCallback = (EditorView2) mContext;
        }
        if (editorCallback != null) {
            // The history controller receives first-option clicks as onDismiss.
            actionListener = editorCallback.getHistoryController();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            saveType = bundle.getInt("save_type", 0);
            isDomestic = bundle.getBoolean("key_is_domestic");
            editorType = bundle.getString("key_editor_type");
        }
        // Uses the activity directly, so onCreate expects the fragment to be attached.
        title = mContext.getString(EditorStrings.result_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_result, container, false);
        // Makes the root clickable, so taps on empty areas are consumed here rather than reaching
        // views beneath.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            // Releases the native ad before the container is emptied and dropped, since the view
            // tree is going away.
            AdsHelper.getInstance(getActivity().getApplication()).releaseNative(adContainer);
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressText = view.findViewById(EditorIds.progress_text);
        progressBar = view.findViewById(EditorIds.progress_bar);
        imageView = view.findViewById(EditorIds.result_image);
        // Starts at 0% out of 100, the scale that onIndexSelected writes into.
        progressText.setText("0%");
        progressBar.setMax(100);
        nextButton = view.findViewById(EditorIds.next_button);
        nextButton.setOnClickListener(this);
        adContainer = view.findViewById(EditorIds.ad_container);
        imageView.setOnClickListener(this);
        containerLayout = view.findViewById(EditorIds.container_layout);

        firstOptionRadio = view.findViewById(EditorIds.first_option);
        firstOptionRadio.setOnClickListener(this);
        shareButton = view.findViewById(EditorIds.share_button);
        shareButton.setOnClickListener(this);
        bottomLayout = view.findViewById(EditorIds.bottom_layout);
        doneButton = view.findViewById(EditorIds.done_button);
        doneButton.setOnClickListener(this);
        adLayout = view.findViewById(EditorIds.ad_layout);
        contentLayout = view.findViewById(EditorIds.content_layout);
        lowerLayout = view.findViewById(EditorIds.lower_layout);
        placeholderView = view.findViewById(EditorIds.placeholder_view);
        secondOptionRadio = view.findViewById(EditorIds.second_option);

        secondOptionRadio.setOnClickListener(this);
        if (editorCallback != null) {
            styleType = editorCallback.getBackgroundPanel();
        }
        if (styleType == EditorView2.BackgroundType.WHITE) {
            tintColor = getResources().getColor(ColorRes.white_style_tint);
            backgroundColor = getResources().getColor(ColorRes.white_style_background);
        }

        // Any editor type other than "single", including null, gets the alternative label.
        if (!"single".equals(editorType)) {
            secondOptionRadio.setText(EditorStrings.second_option_text);
        }

        if (styleType != EditorView2.BackgroundType.DEFAULT) {
            nextButton.setColorFilter(tintColor);
            shareButton.setColorFilter(tintColor);
            doneButton.setColorFilter(tintColor);
            containerLayout.setBackgroundColor(backgroundColor);
            progressBar.setPaintColor(getResources().getColor(ColorRes.progress_paint));
            progressBar.setDefaultColor(tintColor);

            firstOptionRadio.setBackgroundResource(DrawableRes.bg_first_option);
            firstOptionRadio.setTextColor(backgroundColor);

            // Bounds are set by hand because setCompoundDrawables draws with whatever bounds the
            // drawable already has, unlike the intrinsic-bounds variant.
            Drawable resetDrawable = requireContext().getResources().getDrawable(DrawableRes.ic_reset);
            resetDrawable.setBounds(0, 0, resetDrawable.getMinimumWidth(), resetDrawable.getMinimumHeight());
            firstOptionRadio.setCompoundDrawables(resetDrawable, null, null, null);
        }
        // Called last, because onLoaded reads the heights of layouts bound above.
        showAd();

    }

    @Override
    public void onIndexSelected(int index) {
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(index + "%");
            progressBar.setProgress(index);

        }
    }

    /**
     * Order matters: ensureStoragePermission reads index 0 as the read permission and index 1 as
     * the write permission.
     */
    private static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
}
