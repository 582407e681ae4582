/*
 * Shows one sticker group's page (title, sticker count and a three-column grid of its stickers)
 * and runs that group's download; opened with no group name, it shows a grid of all groups and
 * reopens itself on the one tapped. onViewCreated finds the views and then observes several
 * sources: the group's database record for colour and title, the view model's group and item
 * lists, and the download work's info list. Together these observers set downloadState and choose
 * which of the download button, progress view and completed view is visible. A download click
 * moves the state from 0 or 3 to 1 and starts the work, and the work observer then moves it to 2,
 * 3 or 4. Arguments from newInstance are read in onCreate, and setStyle must be called before the
 * view is made for its colours to show.
 */
package sticker.group;

import work.DownloadWorkInfo;
import work.DownloadWorkManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenvaro.lib.photos.download.remote.DownLoadGroupWork;
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity;
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView;

import download.DownloadDatabaseHolder;
import download.StickerGroupViewModel;

import java.io.File;
import java.util.List;

import res.StickerIds;
import res.StickerLayouts;
import res.StickerStrings;

import com.fenvaro.lib.photos.download.bean.StickerGroup;
import com.fenvaro.lib.photos.download.bean.Sticker;
import com.fenvaro.lib.photos.download.bean.DownloadBean;

import adapter.StickerGroupAdapter;

import constants.StickerConstants;
import listener.StickerActionListener;

import resolver.StickerNameResolver;

import share.StickerShareHandler;
import share.StickerShareLocator;
import share.StickerShareService;

import util.ClickUtils;

/**
 * One onClick serves the back icon, the download button, the completed view and the root view. A
 * click whose view id matches none of these does nothing.
 */
public class StickerGroupFragment extends Fragment implements View.OnClickListener {

    /**
     * Keys in the arguments bundle. KEY_GROUP_NAME is also the extra key of the result Intent sent
     * back in onClick.
     */
    private static final String KEY_BACKGROUND_TYPE = "key-background-type";
    private static final String KEY_GROUP_NAME = "key-group-name";

    private RequestManager requestManager;
    private ConstraintLayout contentLayout;
    private AppCompatTextView downloadButton;
    private DownLoadProgressView progressView;
    private AppCompatTextView completedView;
    /**
     * Chooses the layout in onCreateView: 0 gives groupDefault, whose card is tinted with the
     * group colour, and 1 gives groupAlternate. Any other value gives no view at all.
     */
    private int backgroundType = 0;
    private String groupName;
    private StickerGroupAdapter adapter;
    private DownloadWorkManager downloadWorkManager;
    // 0 idle, 1 requested, 2 downloading, 3 failed, 4 downloaded
    private int downloadState;
    /**
     * The highest whole percent shown so far. A running report updates the bar only when it is
     * larger than this value. A failure resets it to 0.
     */
    private int downloadProgress = 0;
    private StickerActionListener actionListener;
    private boolean shareEnabled = false;
    private boolean downloadEnabled = false;
    // The editor's style: its name and the panel's background and text colours (0: the layout's own).
    private String styleName;
    private int styleBackground;
    private int styleForeground;

    /**
     * On API 23 and up, the result is true only when there is an active network whose capabilities
     * are unknown or include cellular, Wi-Fi or VPN transport, so an Ethernet-only network gives
     * false. Below API 23, the result follows the active NetworkInfo's isAvailable. With no
     * context or no ConnectivityManager it returns true, so callers go ahead.
     */
    private boolean isNetworkAvailable() {
        Context context = getContext();
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network activeNetwork = connMgr.getActiveNetwork();
                    NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(activeNetwork);
                    if (activeNetwork != null) {
                        return capabilities == null || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                    return false;
                } else {
                    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                    return networkInfo != null && networkInfo.isAvailable();
                }
            }
        }
        return true;
    }

    /**
     * Values go into the arguments bundle rather than fields, so that onCreate can read them again
     * when the system recreates the fragment.
     */
    public static StickerGroupFragment newInstance(int backgroundType, String groupName, boolean shareEnabled, boolean downloadEnabled) {
        StickerGroupFragment fragment = new StickerGroupFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_BACKGROUND_TYPE, backgroundType);
        args.putString(KEY_GROUP_NAME, groupName);
        args.putBoolean(ClickUtils.KEY_SHARE_ENABLED, shareEnabled);
        args.putBoolean(ClickUtils.KEY_DOWNLOAD_ENABLED, downloadEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Observes the work info list for this group name, tied to the view's lifecycle. Each call
     * registers one more observer. If downloadWorkManager is still null, nothing is observed.
     */
    private void observeDownloadState() {
        if (downloadWorkManager != null) {
            downloadWorkManager.getWorkInfos(this.groupName).observe(getViewLifecycleOwner(), new Observer<List<DownloadWorkInfo>>() {
                @Override
                public void onChanged(List<DownloadWorkInfo> downloadWorkInfos) {
                    if (downloadWorkInfos == null || downloadWorkInfos.size() <= 0)
                        return;

                    // Only the first work info in the list is looked at.
                    DownloadWorkInfo downloadWorkInfo = downloadWorkInfos.get(0);
                    if (downloadWorkInfo == null)
                        return;

                    Data data = downloadWorkInfo.getData();
                    // The work's own group name is compared with this page's group in the RUNNING
                    // and FAILED branches, so work for other groups is ignored there. The
                    // SUCCEEDED branch does not check it.
                    String groupName = data.getString("key-download-group-name");
                    switch (downloadWorkInfo.getState()) {
                        case RUNNING:
                            if (groupName != null && groupName.equals(StickerGroupFragment.this.groupName)) {
                                // Progress is applied only when the work reports state 2. Local
                                // states 3 and 4 are final here, so a late running report cannot
                                // show the progress bar again after a failure or a completion.
                                int state = data.getInt("key-download-state", 0);
                                if (state == 2) {
                                    if (StickerGroupFragment.this.downloadState == 3
                                            || StickerGroupFragment.this.downloadState == 4)
                                        return;
                                    // While offline, running reports are dropped and the view
                                    // keeps its last progress.
                                    if (!isNetworkAvailable())
                                        return;
                                    StickerGroupFragment.this.downloadState = 2;
                                    // The float percent is truncated, so a report of 42.7 shows as
                                    // 42.
                                    int progress = (int) data.getFloat("key-download-progress", 0);
                                    StickerGroupFragment.this.progressView.setVisibility(View.VISIBLE);
                                    StickerGroupFragment.this.downloadButton.setVisibility(View.GONE);
                                    // The comparison reads downloadProgress before the post, and
                                    // the field is updated inside it. For example, with 40 shown,
                                    // a report of 42 sets the bar to 42, and a later report of 41
                                    // is skipped.
                                    if (progress > StickerGroupFragment.this.downloadProgress) {
                                        StickerGroupFragment.this.progressView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                StickerGroupFragment.this.progressView.setProgress(progress);
                                                StickerGroupFragment.this.progressView.setText(progress + "%");
                                                StickerGroupFragment.this.downloadProgress = progress;
                                            }
                                        });
                                    }
                                }
                            }
                            break;
                        case FAILED:
                            // A failure counts only for work carrying this group's name and only
                            // while state is 1 (requested) or 2 (downloading).
                            if (TextUtils.isEmpty(groupName) || !groupName.equals(StickerGroupFragment.this.groupName))
                                return;
                            // A failure report in state 0 (idle) or 4 (downloaded) is ignored, so
                            // old failed work cannot reset a page that is finished or has not
                            // started.
                            if (StickerGroupFragment.this.downloadState != 2
                                    && StickerGroupFragment.this.downloadState != 1)
                                return;
                            // Back to state 3 with the bar cleared and the download button shown
                            // again. onClick accepts state 3, so the user can retry.
                            StickerGroupFragment.this.downloadProgress = 0;
                            StickerGroupFragment.this.downloadState = 3;
                            if (StickerGroupFragment.this.progressView != null) {
                                StickerGroupFragment.this.progressView.setVisibility(View.GONE);
                                StickerGroupFragment.this.progressView.setProgress(0);
                            }
                            if (StickerGroupFragment.this.downloadButton != null)
                                StickerGroupFragment.this.downloadButton.setVisibility(View.VISIBLE);
                            break;
                        case SUCCEEDED:
                            // Marks the group downloaded and swaps the progress view for the
                            // completed view. The download button's visibility is left as it is.
                            StickerGroupFragment.this.downloadState = 4;
                            StickerGroupFragment.this.progressView.setVisibility(View.GONE);
                            StickerGroupFragment.this.progressView.setProgress(0);
                            StickerGroupFragment.this.progressView.setText(StickerStrings.downloadComplete);
                            StickerGroupFragment.this.completedView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Takes the editor's style; the screen's content and its texts take its colours once shown.
     */
    public void setStyle(String styleName, int backgroundColor, int foregroundColor) {
        // Only stores the values. applyStyle uses them in onViewCreated, so a call made after the
        // view exists takes effect only when the view is made again.
        this.styleName = styleName;
        this.styleBackground = backgroundColor;
        this.styleForeground = foregroundColor;
    }

    /**
     * A colour of 0 keeps the layout's own colour. Null text views are skipped.
     */
    private void applyStyle(AppCompatTextView... texts) {
        if (styleBackground != 0 && contentLayout != null) {
            contentLayout.setBackgroundColor(styleBackground);
        }
        if (styleForeground != 0) {
            for (AppCompatTextView text : texts) {
                if (text != null) {
                    text.setTextColor(styleForeground);
                }
            }
        }
    }

    /** The host told of the back button and of a sticker tapped, where it is no StickerActionListener itself. */
    public void setActionListener(StickerActionListener actionListener) {
        // A listener set here is replaced in onViewCreated if the host context itself implements
        // StickerActionListener.
        this.actionListener = actionListener;
    }

    /**
     * Opened with no group (the editor's sticker panel), the grid lists the sticker groups and the
     * download row stays hidden; a tap on a group shows that group's page in this panel.
     */
    private void showGroups(RecyclerView recyclerView, AppCompatTextView titleTv) {
        titleTv.setText(StickerStrings.groups);
        downloadButton.setVisibility(View.GONE);
        // The factory's create builds a new view model here, and its group list fills the adapter
        // each time it changes.
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())
                .create(StickerGroupViewModel.class).getGroups()
                .observe(getViewLifecycleOwner(), groups -> recyclerView.post(() -> {
                    // Posted so that the RecyclerView has been measured. Each item is one third of
                    // the width to match the three-column grid, so 1080 px gives 360 px items.
                    adapter.setItemWidth(recyclerView.getWidth() / 3);
                    adapter.setItems(groups);
                }));
    }

    /** A group opens its page; a downloaded sticker goes to the host as its file. */
    private void onItemClick(DownloadBean item) {
        if (item instanceof StickerGroup) {
            // The name goes into both the field and the arguments, so that a recreated fragment
            // reads the chosen group in onCreate rather than the list of groups.
            groupName = item.groupName;
            getArguments().putString(KEY_GROUP_NAME, groupName);
            // Two transactions: the view is made again only when the detach has run on its own.
            getParentFragmentManager().beginTransaction().detach(this).commitNowAllowingStateLoss();
            // Detaching destroys this fragment's view and attaching creates it again.
            // onViewCreated then runs with groupName set and takes the single-group path.
            getParentFragmentManager().beginTransaction().attach(this).commitNowAllowingStateLoss();
        } else if (item.isDownloaded() && !TextUtils.isEmpty(item.getLocalPath()) && actionListener != null) {
            actionListener.onStickerPicked(Uri.fromFile(new File(item.getLocalPath())));
        }
    }

    private void launchShare() {
        // Each step of the lookup (service, handler, activity) may be null, and then no share is
        // started.
        StickerShareService service = StickerShareLocator.getService();
        if (service != null) {
            StickerShareHandler handler = service.getHandler();
            if (handler != null) {
                FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    handler.startShare(activity, this, 1, 1);
                }
            }
        }
    }

    private void attachActionListener(Context context) {
        if (context instanceof StickerActionListener) {
            actionListener = (StickerActionListener) context;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries an Intent is passed on to the share handler, together
        // with this page's group name.
        if (resultCode == Activity.RESULT_OK && data != null) {
            StickerShareService service = StickerShareLocator.getService();
            if (service != null) {
                StickerShareHandler handler = service.getHandler();
                if (handler != null) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        handler.handleResult(activity, data, this.groupName);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreate and onViewCreated, so observeDownloadState finds the manager
        // already set.
        downloadWorkManager = DownloadWorkManager.getInstance(context);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is only reported to the listener. The fragment itself neither pops nor finishes
        // anything.
        if (id == StickerIds.back) {
            StickerActionListener listener = this.actionListener;
            if (listener != null) {
                listener.onBack();
            }
        } else if (id == StickerIds.download) {
            //观察状态
            if (!ClickUtils.isFastClick(500)) {
                Context context = getContext();
                if (context != null) {
                    if (isNetworkAvailable()) {
                        // Only idle (0) or failed (3) starts a download. Requested (1),
                        // downloading (2) and downloaded (4) ignore the click, so running work is
                        // never started twice.
                        if (downloadState == 3 || downloadState == 0) {
                            downloadState = 1;
                            downloadButton.setVisibility(View.GONE);
                            progressView.setVisibility(View.VISIBLE);
                            // The progress view is shown at 0% at once in state 1, before the work
                            // reports anything.
                            progressView.setText("0%");
                            DownLoadGroupWork.startDownload(context, groupName, "sticker");
                            // Registers an observer for the newly started work in addition to the
                            // one added in onViewCreated.
                            observeDownloadState();
                        }
                    } else {
                        Toast.makeText(context, StickerStrings.noNetwork, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (id == StickerIds.completed) {
            if (!ClickUtils.isFastClick(500)) {
                Activity activity = getActivity();
                if (activity != null) {
                    // Inside StickerShowActivity, the completed view starts a share. Any other
                    // host receives RESULT_OK with the group name under KEY_GROUP_NAME and is
                    // finished.
                    if (activity instanceof StickerShowActivity) {
                        launchShare();
                    } else {
                        Intent data = new Intent();
                        data.putExtra(KEY_GROUP_NAME, groupName);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, the defaults stay: layout 0, no group name (the group list), and
            // share and download off.
            backgroundType = bundle.getInt(KEY_BACKGROUND_TYPE, 0);
            groupName = bundle.getString(KEY_GROUP_NAME);
            shareEnabled = bundle.getBoolean(ClickUtils.KEY_SHARE_ENABLED);
            downloadEnabled = bundle.getBoolean(ClickUtils.KEY_DOWNLOAD_ENABLED);
        }
        // The Glide request manager follows this fragment's lifecycle and is handed to the
        // adapter.
        requestManager = Glide.with(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (backgroundType == 0) {
            view = inflater.inflate(StickerLayouts.groupDefault, container, false);
        } else if (backgroundType == 1) {
            view = inflater.inflate(StickerLayouts.groupAlternate, container, false);
        }
        if (view != null)
            view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both layouts must contain every one of these ids, because the download button, back icon
        // and completed view are used without null checks.
        RecyclerView recyclerView = view.findViewById(StickerIds.list);
        AppCompatTextView titleTv = view.findViewById(StickerIds.title);
        contentLayout = view.findViewById(StickerIds.content);
        AppCompatTextView countTv = view.findViewById(StickerIds.count);
        AppCompatImageView backIv = view.findViewById(StickerIds.back);
        downloadButton = view.findViewById(StickerIds.download);
        downloadButton.setOnClickListener(this);
        progressView = view.findViewById(StickerIds.progress);
        backIv.setOnClickListener(this);
        completedView = view.findViewById(StickerIds.completed);
        completedView.setOnClickListener(this);
        // Called after contentLayout is found, so the background colour has a view to go on.
        applyStyle(titleTv, countTv);

        Context context = getContext();

        if (context != null) {
            attachActionListener(context);
            // The resolved display name takes priority. The group's stored name is used only when
            // the resolver returns null.
            StickerNameResolver nameResolver = StickerNameResolver.getInstance(context, StickerConstants.NAME_TYPE);
            CardView cardView = view.findViewById(StickerIds.card);
            DownloadDatabaseHolder
                    .getInstance(context)
                    .getDao().findGroupByName(groupName)
                    .observe(this.getViewLifecycleOwner(), new Observer<StickerGroup>() {
                        @Override
                        public void onChanged(StickerGroup stickerGroup) {
                            if (stickerGroup != null) {
                                String color = stickerGroup.getColor();
                                if (color != null) {
                                    if (backgroundType == 0) {
                                        // Only the default layout tints its card. The stored
                                        // colour must be a form that Color.parseColor accepts,
                                        // such as "#FF8800", or it throws
                                        // IllegalArgumentException.
                                        PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
                                        cardView.getBackground().setColorFilter(filter);
                                    }
                                }
                                String resolveName = nameResolver.resolve(groupName);
                                if (resolveName != null) {
                                    titleTv.setText(resolveName);
                                } else {
                                    titleTv.setText(stickerGroup.getName());
                                }
                            }
                        }
                    });
            // The adapter is created only when there is a context, and the later item observer
            // checks for it before use.
            adapter = new StickerGroupAdapter(getActivity(), requestManager, true);
            recyclerView.setAdapter(adapter);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(manager);
            adapter.setListener(this::onItemClick);
            // With no group, the list of groups is shown and the method returns early, so neither
            // the per-group observers nor observeDownloadState are registered.
            if (groupName == null) {
                showGroups(recyclerView, titleTv);
                return;
            }
        } else {
            titleTv.setText(groupName);
        }
        Activity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            StickerGroupViewModel viewModel = ViewModelProvider.AndroidViewModelFactory
                    .getInstance(fragmentActivity.getApplication())
                    .create(StickerGroupViewModel.class);
            // Sets the button state from the stored record. A downloaded record gives state 4.
            // Otherwise the state becomes idle unless a download is running, so a failed state 3
            // returns to 0 with the button shown, while state 2 keeps its progress view.
            viewModel.getGroup(groupName).observe(this.getViewLifecycleOwner(), new Observer<StickerGroup>() {
                @Override
                public void onChanged(StickerGroup stickerGroup) {
                    if (stickerGroup != null && stickerGroup.isDownloaded()) {
                        downloadState = 4;
                        downloadButton.setVisibility(View.GONE);
                        completedView.setVisibility(View.VISIBLE);
                    } else if (downloadState != 2) {
                        downloadState = 0;
                        downloadButton.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.GONE);
                    }
                }
            });

            // An empty or null list leaves the count and the grid as they were.
            viewModel.getItems(groupName).observe(getViewLifecycleOwner(), new Observer<List<Sticker>>() {
                @Override
                public void onChanged(List<Sticker> items) {
                    if (items != null && items.size() > 0) {
                        // The count string is formatted with the list size, so 24 stickers fill
                        // its placeholder with 24.
                        countTv.setText(getString(StickerStrings.stickerCount, items.size()));
                        if (adapter != null) {
                            // As in showGroups, the post waits for a measured width before
                            // splitting it into three columns.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    int width = recyclerView.getWidth();
                                    adapter.setItemWidth(width / 3);
                                    adapter.setItems(items);
                                }
                            });
                        }
                    }
                }
            });
        }
        // Registered whenever a single group is shown, so download work started before this view
        // existed still drives the progress and completed views.
        observeDownloadState();
    }
}
