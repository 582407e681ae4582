/*
 * Lists the poster templates of one group, named "posterCollage" plus the image size, and applies
 * the chosen template through the editor's text controller. A ViewModel observer copies the
 * group's PosterSticker rows into layoutItems and resets entries whose file is gone. It then
 * starts LoadPostersTask, which pairs each usable row with the TextInfo at the same index of the
 * controller's loader and swaps the result into posterItems. Selection is held both as
 * selectPosition and selectPath, and the path is re-resolved after each rebuild. A shop activity
 * can return a new path; pendingReload and selectFromPath make the next rebuild apply it. A
 * ValueAnimator moves animatedContainer by the height of the bottom panel, and panelHidden records
 * which way it last went.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import download.DownloadDao;
import download.DownloadDatabaseHolder;
import download.StickerGroupViewModel;
import editor.ui.EditorView2;
import editor.ui.TextLoaderPanel;
import text.TextInfo;
import loader.ResourceLoader;
import com.fenvaro.lib.photos.download.bean.PosterSticker;
import com.fenvaro.lib.photos.download.bean.PosterSticker;
import model.PosterItem;
import res.AnimRes;
import res.ColorRes;
import res.DrawableRes;
import res.EditorIds;
import res.LayoutRes;
import adapter.PosterAdapter;
import util.ClickUtils;

public class PosterCoverFragment extends Fragment implements View.OnClickListener, PosterAdapter.ItemListener {
    private final String tag = "PosterCoverFragment";
    private AppCompatImageView confirmButton;
    private LinearLayout bottomLayout;
    private AppCompatImageView toggleButton;
    private RecyclerView posterRecycler;
    private RelativeLayout headerLayout;
    private RelativeLayout animatedContainer;
    private TextLoaderPanel posterListener;
    private ResourceLoader<TextInfo> thumbnailSource;
    private DownloadDao posterDownloader;
    private int posterImageSize;
    private String groupName;
    private PosterAdapter posterAdapter;
    private final List<PosterItem> posterItems = new ArrayList<>();
    /**
     * Request code that matches the shop result in onActivityResult to the launch in onClick.
     */
    private final int requestCodeShop = 33;

    private int selectPosition = -1;
    private String selectPath;
    private List<PosterSticker> layoutItems = new ArrayList<>();
    /**
     * Set when a shop result arrives or a missing file is found. The next onPostExecute clears it
     * after re-applying selectPath, and onResume skips its own file check while it is set.
     */
    private boolean pendingReload = false;
    private EditorView2 editorView;
    private EditorView2.BackgroundType posterStyle = EditorView2.BackgroundType.DEFAULT;
    private int backgroundColor = Color.BLACK;
    private int iconColor = Color.WHITE;
    private boolean panelHidden = true;
    private ValueAnimator slideAnimator;
    private boolean selectFromPath = false;
    private boolean isRtl = false;
    private boolean initialLoad = false;
    private boolean immersiveStatusBar = false;

    /**
     * The toggle button is shown as selected while the panel is in the state set by showPanel.
     */
    private void updateToggleState() {
        toggleButton.setSelected(!panelHidden);
    }

    /**
     * Finds the first index whose local path equals path by a linear scan. It returns -1 for a
     * null or empty path or when nothing matches.
     */
    private int findPosterIndex(String path) {
        for (int i = 0; i < posterItems.size(); i++) {
            PosterSticker data = posterItems.get(i).getLayoutData();
            if (!TextUtils.isEmpty(path) && path.equals(data.getLocalPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Animates translationY from the panel's height back to 0 over 500 ms and marks the panel
     * hidden. Before the layout exists it does nothing.
     */
    private void hidePanel() {
        if (bottomLayout == null) return;
        int panelHeight = bottomLayout.getHeight();
        posterAdapter.setExpanded(true);
        slideAnimator = ValueAnimator.ofFloat(panelHeight * 1.0f, 0f);
        slideAnimator.setDuration(500);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                animatedContainer.setTranslationY(value);
            }
        });
        slideAnimator.start();
        panelHidden = true;
        updateToggleState();
    }

    public void togglePanel(int duration) {
        if (panelHidden) {
            showPanel(duration, false);
        } else {
            hidePanel();
        }
    }

    @Override
    public void onItemSelected(final int position) {
        this.selectPosition = position;
        if (posterListener != null && posterItems != null && position < posterItems.size()) {
            final String posterPath = posterItems.get(position).getLayoutData().getLocalPath();
            selectPath = posterPath;
            final TextInfo textInfo = posterItems.get(position).getTextInfo();
            if (posterPath != null && textInfo != null) {
                posterListener.onItemApplied(textInfo, posterPath, position);
            }
            if(selectPosition >= 1 && isRtl){
                posterRecycler.smoothScrollToPosition(selectPosition - 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // A path from the shop takes priority. Only when it is empty and "selectPath" is set is
        // that path kept and selectFromPath raised, for the next rebuild to resolve. For example,
        // an empty posterPath with selectPath "p" gives selectPosition -1, so applyPosterPath
        // returns at once and nothing scrolls until the task runs.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeShop) {
            String posterPath = data.getStringExtra("posterPath");
           String stringPath = data.getStringExtra("selectPath");
           selectPath=posterPath;
            if(TextUtils.isEmpty(posterPath) && !TextUtils.isEmpty(stringPath)){
                selectFromPath=true;
                selectPath=stringPath;
            }
            selectPosition = findPosterIndex(posterPath);
            pendingReload = true;
            applyPosterPath(posterPath);

            if (selectPosition >= 0) {
                posterRecycler.scrollToPosition(selectPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == EditorIds.poster_shop_button) {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), PosterShopActivity.class);
                intent.putExtra("selectPosition", selectPosition);
                intent.putExtra("groupName", groupName);
                intent.putExtra("selectPath", selectPath);
                intent.putExtra(ClickUtils.KEY_IMMERSIVE_STATUS_BAR,immersiveStatusBar);
                intent.putExtra("key_shop_style_type", com.fenvaro.lib.photos.editor.ThemeManager.getShopStyleType());
                startActivityForResult(intent, requestCodeShop);
                getActivity().overridePendingTransition(AnimRes.anim_shop_enter, AnimRes.anim_shop_exit);
            }
        } else if (id == EditorIds.poster_toggle_button) {
            if (posterListener != null) {
                posterListener.onReset();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorView2) {
            editorView = (EditorView2) activity;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // groupName is derived from the size; for example, posterImageSize 3 gives
            // "posterCollage3". A missing size gives "posterCollage0".
            selectPosition = bundle.getInt("layoutSelectPosition");
            selectPath = bundle.getString("key_select_path");
            posterImageSize = bundle.getInt("posterImageSize");
            initialLoad = bundle.getBoolean("layoutInitLoad");
            groupName = "posterCollage" + posterImageSize;
            immersiveStatusBar=bundle.getBoolean("isImmersiveStatusBar",false);
        }
        if (editorView != null) {
            posterStyle = editorView.getBackgroundPanel();
        }
        // 兼容 白色主题
        if (posterStyle == EditorView2.BackgroundType.WHITE) {
            // WHITE sets both colors from the white theme. Otherwise only backgroundColor changes,
            // and iconColor keeps its white default.
            backgroundColor = getResources().getColor(ColorRes.editor_white_text);
            iconColor = getResources().getColor(ColorRes.editor_white_background);
        } else {
            backgroundColor = getResources().getColor(ColorRes.editor_default_text);
        }
        // Only Arabic switches to RTL handling, which shifts the scroll in onItemSelected.
        if (Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().trim().equals("ar")) {
            isRtl=true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_poster_cover, container, false);
    }
    @Override
    public void onResume() {
        super.onResume();
        boolean fallbackNeeded = false;
        // The check runs only when a non-first selection lies inside layoutItems and no reload is
        // pending. Each store update runs on its own new thread, off the main thread. If any file
        // is missing, the selection falls back to the first item.
        if (layoutItems != null && selectPosition < layoutItems.size() && !pendingReload && selectPosition > 0) {
            // Downloaded items whose file no longer exists are handed back to the dao
            for (int i = 0; i < layoutItems.size(); i++) {
                final PosterSticker e = layoutItems.get(i);
                String path = e.getLocalPath();
                if (!TextUtils.isEmpty(path) && e.getDownloadState() == 2) {
                    if (!new File(path).exists()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (posterDownloader != null) {
                                    posterDownloader.update(e);
                                }
                            }
                        }).start();
                        fallbackNeeded = true;
                    }
                }
            }
            if(fallbackNeeded) {
                selectPosition = 0;
                if (posterAdapter != null) {
                    posterAdapter.updateSelect(0);
                }
            }
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmButton = view.findViewById(EditorIds.poster_shop_button);
        posterRecycler = view.findViewById(EditorIds.poster_recycler);
        confirmButton.setOnClickListener(this);

        animatedContainer = view.findViewById(EditorIds.poster_container);
        bottomLayout = view.findViewById(EditorIds.poster_bottom_layout);
        toggleButton = view.findViewById(EditorIds.poster_toggle_button);
        toggleButton.setOnClickListener(this);
        headerLayout = view.findViewById(EditorIds.poster_header_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        posterRecycler.setLayoutManager(linearLayoutManager);
        if (editorView != null) {
            // posterListener and thumbnailSource are set only with an EditorView2 host. Without
            // one, applyPosterPath returns early and LoadPostersTask builds an empty list.
            posterListener = ((EditorView2) editorView).getTextController();
            thumbnailSource = posterListener.getLoader();
        }
        posterAdapter = new PosterAdapter(getActivity(), posterItems);
        posterRecycler.setAdapter(posterAdapter);
        posterAdapter.setItemListener(this);
        // Each change of the observed group list rebuilds posterItems through a new
        // LoadPostersTask.
        posterDownloader = DownloadDatabaseHolder.getInstance(getActivity()).getDao();
        // ViewModel
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())
                .create(StickerGroupViewModel.class)
                .getGroupItems(groupName)
                .observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<List<PosterSticker>>() {
                    @Override
                    public void onChanged(List<PosterSticker> list) {
                        if (list == null || layoutItems == null) return;
                        layoutItems.clear();
                        layoutItems.addAll(list);
                        // Items marked as downloaded whose file is gone are reset
                        for (int r = 0; r < layoutItems.size(); ++r) {
                            final PosterSticker e = layoutItems.get(r);
                            // updateState runs first, so the state check reads refreshed values. A
                            // state-2 entry with a missing file is reset to state 1 with progress
                            // 0 and not downloaded. pendingReload is raised so the rebuild
                            // re-resolves the selection.
                            e.updateState();
                            int state = e.getDownloadState();
                            if (state == 2 && !TextUtils.isEmpty(e.getLocalPath())) {
                                if (!new File(e.getLocalPath()).exists()) {
                                    pendingReload = true;
                                    e.setState(1);
                                    e.setProgress(0);
                                    e.setDownloaded(false);
                                    layoutItems.set(r, e);
                                }
                            }
                        }
                        new LoadPostersTask().execute();
                    }
                });

        // Under a non-default style, the bottom panel uses iconColor as its background; under
        // WHITE this is the white-theme background color.
        if (posterStyle != EditorView2.BackgroundType.DEFAULT) {
            bottomLayout.setBackgroundColor(iconColor);
            confirmButton.setColorFilter(getResources().getColor(ColorRes.editor_white_icon));
            toggleButton.setImageResource(DrawableRes.ic_poster_toggle_white);
        } else{
            toggleButton.setImageResource(DrawableRes.ic_poster_toggle);
        }
    }

    public void applyPosterPath(String posterPath) {
        // This needs a resolved selectPosition. The adapter highlight is updated even when the
        // path is empty or the position is past the list; only the apply call is skipped then.
        if (posterListener == null || selectPosition == -1) return;
        posterAdapter.setSelectPosition(selectPosition);
        if (posterItems != null && selectPosition < posterItems.size()) {
            TextInfo textInfo = posterItems.get(selectPosition).getTextInfo();
            if (!TextUtils.isEmpty(posterPath) && textInfo != null) {
                posterListener.onItemApplied(textInfo, posterPath, selectPosition);
            }
        }
    }

    public void showPanel(int animeTime, final boolean isSelectPath) {
        // When the panel is already shown, or the view does not exist yet, this only enables the
        // controller for a path selection. Otherwise it animates translationY from 0 to the
        // panel's height over animeTime ms, and the controller is disabled for a path selection
        // once the animation ends.
        if (bottomLayout == null || !panelHidden) {
            if (posterListener != null && isSelectPath) {
                posterListener.setEnabled(true);
            }
            return;
        }
        int panelHeight = bottomLayout.getHeight();
        posterAdapter.setExpanded(false);
        slideAnimator = ValueAnimator.ofFloat(0f, panelHeight * 1.0f);
        slideAnimator.setDuration(animeTime);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                animatedContainer.setTranslationY(value);
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (posterListener != null && isSelectPath) {
                    posterListener.setEnabled(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideAnimator.start();
        panelHidden = false;
        updateToggleState();
    }

    /**
     * Rebuilds posterItems from layoutItems: the rows are built apart in the background and
     * swapped in on the main thread, where the adapter reads them. The TextInfo comes from
     * thumbnailSource at the same layoutItems index.
     */
    class LoadPostersTask extends AsyncTask<String, String, String> {
        private final List<PosterItem> posters = new ArrayList<>();
        private List<PosterSticker> items;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (layoutItems != null) {
                // The background step reads the snapshot in its current order, while layoutItems
                // itself is reversed in place on the main thread.
                items = new ArrayList<>(layoutItems);
                Collections.reverse(layoutItems);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (items != null) {
                for (int idx = 0; idx < items.size(); ++idx) {
                    final PosterSticker item = items.get(idx);
                    int itemType = item.getDownloadState();

                    // Kept rows have state 0 or 2, a local path and a non-null TextInfo at the
                    // same snapshot index. setIndex stores that snapshot index. Reversing
                    // afterwards shows the last row first; for example, snapshot [A, B, C] becomes
                    // posters [C, B, A] with indices 2, 1, 0.
                    if (itemType == 0 || itemType == 2) {
                        if (!TextUtils.isEmpty(item.getLocalPath())) {
                            if (thumbnailSource != null) {
                                TextInfo loaded =  thumbnailSource.getItem(idx);
                                if (loaded != null) {
                                    PosterItem posterItem = new PosterItem();
                                    posterItem.setIndex(idx);
                                    posterItem.setThumbnail(loaded.getThumbnail());
                                    posterItem.setName(item.getFileName());
                                    posterItem.setTextInfo(loaded);
                                    posterItem.setLayoutItem(item);
                                    posterItem.setDownloadState(item.getDownloadState());
                                    posterItem.setCategory(item.getType());
                                    posters.add(posterItem);
                                }
                            }
                        }
                    }
                }
                Collections.reverse(posters);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // posterItems is replaced here on the main thread, so the adapter and findPosterIndex
            // never see a half-built list.
            posterItems.clear();
            posterItems.addAll(posters);
            if (!TextUtils.isEmpty(selectPath)) {
                selectPosition = findPosterIndex(selectPath);
            }
            // A pending shop result or missing-file reset is consumed once. Its path is
            // re-resolved against the new list and applied to the controller.
            if (pendingReload || selectFromPath) {
                selectFromPath=false;
                selectPosition = findPosterIndex(selectPath);
                pendingReload = false;
                applyPosterPath(selectPath);
            }
            boolean fallback = false;
            // An unresolved selection falls back to the first item. On that fallback or the first
            // load, the item is also applied and the panel is shown in 200 ms. With an empty list,
            // onItemSelected applies nothing, because 0 is not below the size.
            if (selectPosition == -1) {
                selectPosition = 0;
                fallback = true;
            }
            posterAdapter.setData(posterItems, selectPosition);
            posterRecycler.scrollToPosition(selectPosition);
            if (fallback || initialLoad) {
                initialLoad = false;
                onItemSelected(selectPosition);
                showPanel(200, false);
            }
        }
    }
}
