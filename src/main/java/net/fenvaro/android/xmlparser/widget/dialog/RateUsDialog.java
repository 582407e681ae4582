/*
 * Shows a rating dialog with five stars and at most one promotion: the shared ad view from
 * AdsHelper or the first gift from PromotionUtils. onViewCreated records the orientation, wires
 * the stars through setupStars, then chooses the promotion. Nothing is shown if remove-ads was
 * bought, only the gift when ads are hidden, and otherwise whichever source is available, picked
 * at random when both are. In onClick, stars one to three select a rating for the rate button and
 * four or five open a review at once; both paths can store the APP_RATE preference that
 * ExitAdDialog reads.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;

import promotion.GiftItem;
import promotion.IconLoader;
import promotion.PromotionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import utils.AppUtils;
import utils.SystemUtils;

import net.fenvaro.android.xmlparser.gift.GiftConfig;

import res.Colors;
import res.Ids;
import res.Layouts;
import res.StarValues;
import res.Strings;
import res.Styles;

public class RateUsDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = RateUsDialog.class.getCanonicalName();

    private int orientation;
    /**
     * Default shared preferences, where APP_RATE is set to true after a submitted low rating or a
     * four- or five-star tap.
     */
    private SharedPreferences prefs;
    /**
     * Stars in order from one to five. A star's position in this list is the rating index that
     * onClick stores as the rate button's tag.
     */
    private List<View> starViews;
    /**
     * Gift row layout. Its visibility is decided by bindAd or by the branches in onViewCreated.
     */
    private ConstraintLayout adContainer;
    private MarqueeButton ratelUsButton;
    /**
     * Gift list read once in onViewCreated and reused by bindAd.
     */
    private ArrayList<GiftItem> adItems;
    /**
     * First gift, set by bindAd. It stays null when no gift was bound, and onClick checks for
     * that.
     */
    private GiftItem currentAd;
    /**
     * Maps star index 0 to 4 to the StarValues entries; filled in setupStars.
     */
    private SparseIntArray starFrames;
    private Group starGroup;
    /**
     * Star animation, hidden when it ends or when a star from one to three is tapped while it
     * runs.
     */
    private LottieAnimationView animationView;
    /**
     * Container that holds the shared ad view after attachAdView, cleared in onDestroyView.
     */
    private FrameLayout adHost;

    public RateUsDialog() {}

    public static RateUsDialog newInstance() {
        return new RateUsDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back runs dismiss and then also finishes the host activity.
                super.onBackPressed();
                dismiss();
                requireActivity().finish();
            }
        };
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compared with the orientation recorded in onViewCreated. Any change calls dismiss.
        if (newConfig.orientation != orientation) {
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation from saved state, dismiss runs and the promotion dialog style is not applied.
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        setStyle(DialogFragment.STYLE_NORMAL, Styles.promotionDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same navigation bar handling as the exit dialog: 51 of 255 alpha (about 20%), replaced
        // by the opaque color on API 23 and above.
        int sdk = Build.VERSION.SDK_INT;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            Window window = getDialog().getWindow();
            if (window != null) {
                int color = androidx.core.content.ContextCompat.getColor(getDialog().getContext(), Colors.navigationBar);
                window.setNavigationBarColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, 51));
                if (sdk >= Build.VERSION_CODES.M) {
                    window.setNavigationBarColor(color);
                }
            }
        }
        return inflater.inflate(Layouts.rateDialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        FrameLayout closeLayout = view.findViewById(Ids.rateClose);
        FrameLayout adLayout = view.findViewById(Ids.adContainer);
        starGroup = view.findViewById(Ids.starGroup);
        // This local Group named starFrames is separate from the SparseIntArray field of the same
        // name. setupStars makes it visible when the animation ends.
        Group starFrames = view.findViewById(Ids.ratingGroup);
        AppCompatImageView star0 = view.findViewById(Ids.star1);
        AppCompatImageView star1 = view.findViewById(Ids.star2);
        AppCompatImageView star2 = view.findViewById(Ids.star3);
        AppCompatImageView star3 = view.findViewById(Ids.star4);
        AppCompatImageView star4 = view.findViewById(Ids.star5);
        animationView = view.findViewById(Ids.starAnimation);
        adContainer = view.findViewById(Ids.giftLayout);
        AppCompatTextView adTitle = view.findViewById(Ids.giftTitle);
        AppCompatTextView adDescription = view.findViewById(Ids.giftDescription);
        AppCompatImageView adIcon = view.findViewById(Ids.giftIcon);
        ratelUsButton = view.findViewById(Ids.rateButton);
        MarqueeButton exitButton = view.findViewById(Ids.rateExit);
        MarqueeButton downButton = view.findViewById(Ids.giftDownload);
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());

        boolean isBuyRemoveAds = PromotionUtils.isBuyRemoveAds(requireContext());
        adItems = PromotionUtils.getGiftList();
        // Stars are wired before any ad decision, so rating works in every promotion branch.
        setupStars(starFrames, Arrays.asList(star0, star1, star2, star3, star4));

        // Buying remove-ads hides both the gift row and the ad view.
        if (isBuyRemoveAds) {
            adContainer.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        } else if (PromotionUtils.isAdsHidden(requireContext())) {
            if (adItems == null || adItems.isEmpty()) {
                adContainer.setVisibility(View.GONE);
            } else {
                bindAd(adTitle, adDescription, adIcon, downButton);
            }
            adLayout.setVisibility(View.GONE);
        } else {
            boolean hasPositiveAd;
            FrameLayout ad = AdsHelper.getInstance(requireActivity().getApplication()).getContainer();
            // The shared ad view counts as available only when it has children.
            boolean hasAdmobAd = ad != null && ad.getChildCount() > 0;
            if (adItems == null || adItems.isEmpty()) {
                hasPositiveAd = false;
            } else {
                // The loop stops at the first gift whose package is not installed, so one missing
                // package is enough to make hasPositiveAd true. For example, with A installed and
                // B missing it ends with adInstalled false. If every package is installed, it
                // stays true and no gift is offered.
                boolean adInstalled = true;
                for (GiftItem item : adItems) {
                    adInstalled = AppUtils.isInstalled(requireActivity(), item.getPackageName());
                    if (!adInstalled) {
                        break;
                    }
                }
                hasPositiveAd = !adInstalled;
            }
            // With one source or none available, the one that exists is shown; with none, both
            // areas are hidden.
            if (!hasPositiveAd || !hasAdmobAd) {
                if (hasAdmobAd) {
                    attachAdView(ad, adLayout);
                    adContainer.setVisibility(View.GONE);
                } else if (hasPositiveAd) {
                    bindAd(adTitle, adDescription, adIcon, downButton);
                    adLayout.setVisibility(View.GONE);
                } else {
                    adContainer.setVisibility(View.GONE);
                    adLayout.setVisibility(View.GONE);
                }
            } else {
                // Both kinds are available: pick one at random
                boolean showNativeAd = new Random(System.currentTimeMillis()).nextInt(2) == 0;
                // nextInt(2) returns 0 or 1, so each source is chosen about half the time. The
                // seed is the current time in milliseconds.
                if (showNativeAd) {
                    attachAdView(ad, adLayout);
                    adContainer.setVisibility(View.GONE);
                } else {
                    bindAd(adTitle, adDescription, adIcon, downButton);
                    adLayout.setVisibility(View.GONE);
                }
            }
        }

        // The content view matches none of onClick's ids, so a tap on it is handled without
        // effect.
        view.findViewById(Ids.rateContent).setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        ratelUsButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    /**
     * Detaches the shared ad view so another container can take it later, and this destroyed
     * layout is no longer referenced.
     */
    @Override
    public void onDestroyView() {
        if (adHost != null) {
            adHost.removeAllViews();
            adHost = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stars one to three only select a rating. They enable the rate button, stop a running
        // animation, select every star up to the tapped one and store its index as the tag. For
        // example, tapping star 2 selects stars 1 and 2 and stores 1.
        if (id == Ids.star1 || id == Ids.star2 || id == Ids.star3) {
            ratelUsButton.setEnabled(true);
            if (animationView.isAnimating()) {
                animationView.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            }
            int index = starViews.indexOf(v);
            for (int i = 0; i < starViews.size(); i++) {
                if (i <= index) {
                    starViews.get(i).setSelected(true);
                } else {
                    starViews.get(i).setSelected(false);
                }
            }
            ratelUsButton.setTag(index);
            return;
        }
        if (id == Ids.rateClose) {
            dismiss();
            return;
        }
        if (id == Ids.rateButton) {
            if (ratelUsButton.getTag() != null) {
                // With five stars the threshold is 5 - 2 = 3, so tags 0 to 2 show the feedback
                // toast and set APP_RATE. With no tag, the button only dismisses.
                if ((int) ratelUsButton.getTag() < starViews.size() - 2) {
                    Toast.makeText(requireContext(), Strings.rateFeedback, Toast.LENGTH_SHORT).show();
                    prefs.edit().putBoolean("APP_RATE", true).apply();
                }
            }
            dismiss();
            return;
        }
        // Exit dismisses the dialog and also finishes the host activity.
        if (id == Ids.rateExit) {
            dismiss();
            requireActivity().finish();
            return;
        }
        if (id == Ids.giftLayout || id == Ids.giftDownload) {
            // currentAd is null when bindAd did not run or found no gifts, and the click then does
            // nothing.
            if (currentAd != null) {
                PromotionUtils.setGiftClicked(true);
                PromotionUtils.openMarket(requireActivity(), currentAd.getPackageName(),
                        "&referrer=utm_source%3Dexamplebrand_exit_bottom_ad_" + PromotionUtils.getReferrerTag() + "%26utm_medium%3Dclick_download");
            }
            return;
        }
        // Four or five stars: rate the app right away
        if (id == Ids.star4 || id == Ids.star5) {
            PromotionUtils.setGiftClicked(true);
            // Uses in-app review when SystemUtils reports it is available, otherwise opens this
            // app's own market page. The thanks toast and APP_RATE follow in both cases.
            if (SystemUtils.hasInAppReview()) {
                AppUtils.openReview(requireActivity());
            } else {
                AppUtils.openMarketPage(requireActivity(), requireContext().getPackageName());
            }
            Toast.makeText(requireContext(), Strings.rateThanks, Toast.LENGTH_SHORT).show();
            prefs.edit().putBoolean("APP_RATE", true).apply();
            dismiss();
        }
    }

    /**
     * Moves the shared ad view into adLayout. Its current parent is cleared first, together with
     * all of that parent's children, because a view can have only one parent. adLayout is recorded
     * in adHost for onDestroyView, the background's parent is made transparent (color 0), and the
     * headline and body are recolored.
     */
    private void attachAdView(FrameLayout ad, FrameLayout adLayout) {
        ViewGroup parentView = (ViewGroup) ad.getParent();
        if (parentView != null) {
            parentView.removeAllViews();
        }
        adLayout.removeAllViews();
        adLayout.addView(ad);
        adHost = adLayout;

        View bgView = ad.findViewById(Ids.adBackground);
        ViewParent viewParent = bgView.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).setBackgroundColor(0);
        }
        TextView adHead = ad.findViewById(Ids.adHeadline);
        TextView adDes = ad.findViewById(Ids.adBody);

        int headerColor = androidx.core.content.ContextCompat.getColor(requireContext(), Colors.adHeadline);
        int desColor = androidx.core.content.ContextCompat.getColor(requireContext(), Colors.adBody);

        adHead.setTextColor(headerColor);
        adDes.setTextColor(desColor);
    }

    /**
     * Makes the star group visible and mirrors the animation horizontally in right-to-left
     * layouts. It copies the stars into starViews and registers this dialog as each star's click
     * listener. Inside the animator listener, starFrames is the Group parameter, which shadows the
     * field, so the rating group appears when the animation ends.
     */
    private void setupStars(Group starFrames, List<View> stars) {
        starGroup.setVisibility(View.VISIBLE);
        if (SystemUtils.isRtl(requireContext())) {
            animationView.setScaleX(-1.0F);
        }
        starViews = new ArrayList<>(stars);
        this.starFrames = new SparseIntArray();
        this.starFrames.put(0, StarValues.oneStar);
        this.starFrames.put(1, StarValues.twoStars);
        this.starFrames.put(2, StarValues.threeStars);
        this.starFrames.put(3, StarValues.fourStars);
        this.starFrames.put(4, StarValues.fiveStars);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationView.setVisibility(View.INVISIBLE);
                starFrames.setVisibility(View.VISIBLE);
            }
        });
        for (View star : starViews) {
            star.setOnClickListener(RateUsDialog.this);
        }
    }

    /**
     * Binds the first gift into the gift row. With a null or empty list nothing changes and
     * currentAd stays null. The row is hidden only when every gift's package is installed, since
     * the loop stops at the first missing one. The bound item is index 0 whichever package was
     * missing.
     */
    private void bindAd(AppCompatTextView title, AppCompatTextView description, AppCompatImageView icon, MarqueeButton downButton) {
        if (adItems != null && !adItems.isEmpty()) {
            boolean isAllInstalled = false;
            for (GiftItem item : adItems) {
                isAllInstalled = AppUtils.isInstalled(requireActivity(), item.getPackageName());
                if (!isAllInstalled) {
                    break;
                }
            }
            adContainer.setVisibility(isAllInstalled ? View.GONE : View.VISIBLE);
            currentAd = adItems.get(0);
            GiftConfig.setTitle(title, GiftConfig.getTitleMap(requireContext()), currentAd.getTitle(), currentAd.getTitle());
            GiftConfig.setDescription(description, GiftConfig.getDescriptionMap(requireContext()), currentAd.getDescription(), currentAd.getShortDescription());
            IconLoader adHelper = new IconLoader();
            String adPath = PromotionUtils.cachePath;
            // A non-null bitmap returned by loadIcon is set at once, and the callback sets any
            // bitmap it delivers later.
            Bitmap iconBitmap = adHelper.loadIcon(adPath, currentAd, (path, bitmap) -> setAdImage(icon, path, bitmap));
            if (iconBitmap != null) {
                icon.setImageBitmap(iconBitmap);
            }
            adContainer.setOnClickListener(this);
            downButton.setOnClickListener(this);
        }
    }

    /**
     * A null bitmap leaves the current icon in place.
     */
    private static void setAdImage(AppCompatImageView iconImage, String path, Bitmap bitmap) {
        if (bitmap != null) {
            iconImage.setImageBitmap(bitmap);
        }
    }
}
