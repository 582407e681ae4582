/*
 * Shows an exit confirmation dialog whose promotion area is filled from one of three sources: the
 * shared ad view from AdsHelper, a banner gift, or the first item of the gift list from
 * PromotionUtils. onCreate applies the style, onCreateView colors the navigation bar and inflates
 * the layout, and onViewCreated records the orientation. It then picks the visible containers from
 * the ads-hidden flag, the exit style, the APP_RATE preference and the list contents, and binds
 * the chosen content. onClick dismisses, dismisses and finishes the activity, or opens a gift's
 * market page, and onDestroyView detaches the borrowed ad view.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import promotion.GiftItem;
import promotion.IconLoader;
import promotion.ImageLoader;
import promotion.PromotionUtils;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.application.AbstractApplication;
import net.fenvaro.android.xmlparser.gift.GiftConfig;

import res.Colors;
import res.Ids;
import res.Layouts;
import res.Styles;

public class ExitAdDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ExitAdDialog.class.getCanonicalName();

    private int orientation;
    /**
     * Banner gift bound only in the path with no ad view. It stays null otherwise, and onClick
     * checks for that before opening the market.
     */
    private GiftItem bannerAd;
    /**
     * First item of the gift list, set by bindBottomAd only when that list is non-empty.
     */
    private GiftItem bottomAd;
    /**
     * Container that currently holds the shared ad view, kept so onDestroyView can detach it. It
     * is null when no ad view was attached.
     */
    private FrameLayout adHost;

    public ExitAdDialog() {
    }

    /**
     * Takes no arguments, because all content is read from shared state when the view is created.
     */
    public static ExitAdDialog newInstance() {
        return new ExitAdDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            // Back on this dialog runs dismiss and then also finishes the host activity, not just the
            // dialog.
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                dismiss();
                requireActivity().finish();

            }
        };
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation is recorded in onViewCreated. Any change from that value calls dismiss.
        if (newConfig.orientation != orientation) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is recreated from saved state, dismiss runs and setStyle is skipped. Only a
        // fresh instance gets the promotion dialog style.
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        setStyle(DialogFragment.STYLE_NORMAL, Styles.promotionDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int sdk = Build.VERSION.SDK_INT;
        if (getDialog() != null) {
            // A touch outside cancels the dialog. That only closes it, unlike back, which also
            // finishes the activity.
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                int color = androidx.core.content.ContextCompat.getColor(getDialog().getContext(), Colors.navigationBar);
                // Alpha 51 out of 255 gives about 20% opacity. On API 23 and above the next call
                // replaces it with the opaque color, so only older devices keep the translucent
                // bar.
                window.setNavigationBarColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, 51));
                if (sdk >= Build.VERSION_CODES.M) {
                    window.setNavigationBarColor(color);
                }
            }
        }
        return inflater.inflate(Layouts.exitDialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        FrameLayout closeLayout = view.findViewById(Ids.exitClose);
        FrameLayout bottomAdContainer = view.findViewById(Ids.bottomAdContainer);
        FrameLayout adContainer = view.findViewById(Ids.adContainer);
        ConstraintLayout bannerAdContainer = view.findViewById(Ids.bannerLayout);
        AppCompatImageView bannerIcon = view.findViewById(Ids.bannerIcon);
        AppCompatImageView bannerImage = view.findViewById(Ids.bannerImage);
        MarqueeTextView bannerTitle = view.findViewById(Ids.bannerTitle);
        MarqueeTextView bannerDescription = view.findViewById(Ids.bannerDescription);
        MarqueeButton downButton = view.findViewById(Ids.bannerDownload);
        MarqueeTextView cancelBottomAd = view.findViewById(Ids.exitCancel);
        MarqueeTextView exitBottomAd = view.findViewById(Ids.exitConfirm);
        ConstraintLayout bottomAdLayout = view.findViewById(Ids.giftLayout);
        AppCompatTextView bottomTitle = view.findViewById(Ids.giftTitle);
        AppCompatTextView bottomDescription = view.findViewById(Ids.giftDescription);
        AppCompatImageView bottomIcon = view.findViewById(Ids.giftIcon);
        AppCompatImageView bottomImage = view.findViewById(Ids.giftImage);

        // With ads hidden only the two bottom areas are hidden. adContainer and the banner layout
        // are not touched in this branch.
        if (PromotionUtils.isAdsHidden(requireContext())) {
            bottomAdLayout.setVisibility(View.GONE);
            bottomAdContainer.setVisibility(View.GONE);
        } else {
            // Exit style 0 counts as the default style, which shows the gift row or banner. Any
            // other value hides those sections.
            boolean isDefaultStyle = ((AbstractApplication) requireActivity().getApplication()).getExitStyle() == 0;
            FrameLayout ad = AdsHelper.getInstance(requireActivity().getApplication()).getContainer();
            // The shared ad view is used only if it exists and already has children.
            if (ad != null && ad.getChildCount() != 0) {
                // Once APP_RATE is true, the default style shows the gift row under the ad and
                // other styles hide the bottom area. Before rating, only the bottom container is
                // shown, without the gift row or the banner.
                if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("APP_RATE", false)) {
                    if (isDefaultStyle) {
                        bannerAdContainer.setVisibility(View.GONE);
                        bottomAdLayout.setVisibility(View.VISIBLE);
                        bottomAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        bottomAdLayout.setVisibility(View.GONE);
                        bottomAdContainer.setVisibility(View.GONE);
                    }
                } else {
                    bottomAdLayout.setVisibility(View.GONE);
                    bannerAdContainer.setVisibility(View.GONE);
                    bottomAdContainer.setVisibility(View.VISIBLE);
                }
                adContainer.setVisibility(View.VISIBLE);
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise. So the shared ad view is first removed from its current parent, for
                // example a previous dialog's container. Clearing that parent removes all of its
                // children, not just the ad.
                ViewGroup parentView = (ViewGroup) ad.getParent();
                if (parentView != null) {
                    parentView.removeAllViews();
                }
                adContainer.removeAllViews();
                adContainer.addView(ad);
                // Recorded so that onDestroyView can detach the ad view again.
                adHost = adContainer;
                // Color 0 is fully transparent, so the ad's background parent shows the dialog
                // behind it. The headline and body then get this dialog's text colors.
                View adBgView = ad.findViewById(Ids.adBackground);
                ViewParent viewParent = adBgView.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).setBackgroundColor(0);
                }
                TextView adHeadlineView = ad.findViewById(Ids.adHeadline);
                TextView adBodyView = ad.findViewById(Ids.adBody);

                int adHeadlineColor = androidx.core.content.ContextCompat.getColor(requireContext(), Colors.adHeadline);
                int adBodyColor = androidx.core.content.ContextCompat.getColor(requireContext(), Colors.adBody);

                adHeadlineView.setTextColor(adHeadlineColor);
                adBodyView.setTextColor(adBodyColor);

                // bindBottomAd hides the gift row again if the gift list is empty, which overrides
                // the visibility set above.
                bindBottomAd(bottomTitle, bottomDescription, bottomIcon, bottomImage, bottomAdLayout, bottomAdContainer);
            } else {
                adContainer.setVisibility(View.GONE);
                // With no usable ad view, the banner gift list is used instead.
                ArrayList<GiftItem> ads = PromotionUtils.getBannerGiftList();
                if (ads != null && !ads.isEmpty()) {
                    bottomAdLayout.setVisibility(View.GONE);
                    if (isDefaultStyle) {
                        bannerAdContainer.setVisibility(View.VISIBLE);
                        bottomAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        bottomAdContainer.setVisibility(View.GONE);
                    }
                    // bannerIndex selects the banner, and an index past the end falls back to the
                    // first item. For example, with 2 banners and bannerIndex 2 the banner at
                    // index 0 is shown.
                    if (ads.size() <= PromotionUtils.bannerIndex) {
                        bannerAd = ads.get(0);
                    } else {
                        bannerAd = ads.get(PromotionUtils.bannerIndex);
                    }
                    GiftConfig.setTitle(bannerTitle, GiftConfig.getTitleMap(requireActivity()), bannerAd.getTitle(), bannerAd.getTitle());
                    GiftConfig.setDescription(bannerDescription, GiftConfig.getDescriptionMap(requireActivity()), bannerAd.getDescription(), bannerAd.getShortDescription());

                    // Banner and icon use separate cache files: the package name for the banner,
                    // and the package name plus .icon_bannerPath for the icon. Each bitmap reaches
                    // its view through a callback, and a null bitmap is ignored.
                    ImageLoader.load(bannerAd.getBannerUrl(), PromotionUtils.cachePath + bannerAd.getPackageName(), bitmap -> setBannerImage(bannerImage, bitmap));
                    ImageLoader.load(bannerAd.getIconBannerUrl(), PromotionUtils.cachePath + bannerAd.getPackageName() + ".icon_bannerPath", bitmap -> setIconImage(bannerIcon, bitmap));
                    // Only the download button opens the banner's market page. The banner layout
                    // itself gets no click listener.
                    downButton.setOnClickListener(ExitAdDialog.this);
                } else {
                    // With neither an ad view nor banners, the default style shows the gift row
                    // and other styles hide the bottom area.
                    if (isDefaultStyle) {
                        bottomAdLayout.setVisibility(View.VISIBLE);
                        bannerAdContainer.setVisibility(View.GONE);
                        bottomAdContainer.setVisibility(View.VISIBLE);
                    } else {
                        bottomAdLayout.setVisibility(View.GONE);
                        bottomAdContainer.setVisibility(View.GONE);
                    }
                    bindBottomAd(bottomTitle, bottomDescription, bottomIcon, bottomImage, bottomAdLayout, bottomAdContainer);
                }
            }
        }

        // These listeners are set in every branch, including when ads are hidden.
        cancelBottomAd.setOnClickListener(this);
        View takeButton = view.findViewById(Ids.exitTake);
        takeButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        exitBottomAd.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        // Detaching the shared ad view lets a later dialog re-add it, and the field no longer
        // holds this destroyed layout.
        if (adHost != null) {
            adHost.removeAllViews();
            adHost = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and close only call dismiss. Confirm also finishes the host activity.
        if (id == Ids.exitCancel || id == Ids.exitClose) {
            dismiss();
        } else if (id == Ids.exitConfirm) {
            dismiss();
            requireActivity().finish();
        } else if (id == Ids.giftLayout || id == Ids.giftImage) {
            // bottomAd is null when bindBottomAd found no gifts, and the click then does nothing.
            if (bottomAd != null) {
                // Marks a gift as clicked, then opens the store listing with a referrer string for
                // the exit bottom ad.
                PromotionUtils.setGiftClicked(true);
                PromotionUtils.openMarket(requireActivity(), bottomAd.getPackageName(),
                        "&referrer=utm_source%3Dexamplebrand_exit_bottom_ad_" + PromotionUtils.getReferrerTag() + "%26utm_medium%3Dclick_download");
            }
        } else if (id == Ids.bannerDownload) {
            // The banner uses the same referrer string as the bottom gift row.
            if (bannerAd != null) {
                PromotionUtils.setGiftClicked(true);
                PromotionUtils.openMarket(requireActivity(), bannerAd.getPackageName(),
                        "&referrer=utm_source%3Dexamplebrand_exit_bottom_ad_" + PromotionUtils.getReferrerTag() + "%26utm_medium%3Dclick_download");
            }
        }
    }

    /**
     * Binds the first gift into the gift row. With a null or empty list it only hides the row and
     * leaves bottomAd unchanged. A non-null bitmap returned by loadIcon is set at once, and the
     * callback sets any bitmap it delivers later.
     */
    private void bindBottomAd(AppCompatTextView title, AppCompatTextView description, AppCompatImageView icon, AppCompatImageView image, ConstraintLayout container, FrameLayout adContainer) {
        ArrayList<GiftItem> ads = PromotionUtils.getGiftList();
        if (ads == null || ads.isEmpty()) {
            container.setVisibility(View.GONE);
        } else {
            bottomAd = ads.get(0);
            GiftConfig.setTitle(title, GiftConfig.getTitleMap(requireContext()), bottomAd.getTitle(), bottomAd.getTitle());
            GiftConfig.setDescription(description, GiftConfig.getDescriptionMap(requireContext()), bottomAd.getDescription(), bottomAd.getShortDescription());
            IconLoader adHelper = new IconLoader();
            String adPath = PromotionUtils.cachePath;
            Bitmap iconBitmap = adHelper.loadIcon(adPath, bottomAd, (path, bitmap) -> setAdImage(icon, path, bitmap));
            if (iconBitmap != null) {
                icon.setImageBitmap(iconBitmap);
            }
            // Both the row and its image lead to onClick, which opens bottomAd's market page.
            container.setOnClickListener(this);
            image.setOnClickListener(this);
        }
    }

    /**
     * A null bitmap, such as one from a failed load, leaves the current image in place; the two
     * setters below follow the same rule.
     */
    private static void setIconImage(AppCompatImageView iconImage, Bitmap bitmap) {
        if (bitmap != null) {
            iconImage.setImageBitmap(bitmap);
        }
    }

    private static void setAdImage(AppCompatImageView adImage, String path, Bitmap bitmap) {
        if (bitmap != null) {
            adImage.setImageBitmap(bitmap);
        }
    }

    private static void setBannerImage(AppCompatImageView bannerImage, Bitmap bitmap) {
        if (bitmap != null) {
            bannerImage.setImageBitmap(bitmap);
        }
    }
}
