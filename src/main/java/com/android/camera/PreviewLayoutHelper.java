/*
 * Computes where the camera preview and the bars around it sit on screen. The preview's height is
 * taken as screen width times the preview ratio, capped at the screen height. A cascade of fit
 * tests then compares the remaining height with the status, action, subtitle, bottom and
 * navigation bar heights. Each test picks a top offset for the preview and a height for the bottom
 * bar area. It also sets flags for any bar that must overlap or give way to the preview. The
 * result goes to LayoutTarget.applyLayout. The helper keeps no state; every measurement comes from
 * the target on each call.
 */
package com.android.camera;

import android.util.Log;

import com.android.camera.util.AspectRatio;
import com.android.camera.util.CameraOptionLabel;

public class PreviewLayoutHelper {
    public static final String TAG = "n";

    public static void computeLayout(LayoutTarget target, CameraOptionLabel previewSize,
            boolean hasRawNavigationBar) {
        // If either argument is null, no layout is applied.
        if (target == null || previewSize == null) return;

        int screenHeight = target.getScreenSize().height;
        int screenWidth = target.getScreenSize().width;

        // For example, a width of 1080 with a ratio of 1.3333 gives 1439 after int truncation; the
        // result never exceeds the screen height.
        int scaledTextureHeight = (int) (screenWidth * previewSize.ratio);
        scaledTextureHeight = Math.min(scaledTextureHeight, screenHeight);

        // Reassigned below to become the preview's top offset, which is passed to applyLayout in
        // the statusBarHeight slot.
        int statusBarHeight=target.getStatusBarHeight();
        final int actionBarHeight=target.getActionBarHeight();
        final int topSubtitleBarHeight=target.getTopSubBottomHeight();
        final int bottomSubtitleBarHeight = target.getBottomSubBottomHeight();
        final int rootHeight= target.getRootHeight();
        final int bottomBarHeight = target.getBottomBarHeight();
        final int bottomPreviewOverlayHeight = target.getBottomOverlayHeight();
        final int bottomBarMax = bottomPreviewOverlayHeight + bottomBarHeight;
        final int navigationBarRealHeight = target.getNavigationBarRealHeight();
        final int navigationBarRawHeight = target.getNavigationBarRawHeight();
        // The raw height is used only in the first fit test and its branch. Every fallback branch
        // switches to the real height.
        int navigationBarHeight = hasRawNavigationBar ? navigationBarRawHeight:navigationBarRealHeight;
        boolean isStatusBarInterrupt = false;
        boolean isInterrupt = false;
        boolean isTopSubBarInterrupt = false;
        boolean isBottomBarInterrupt = false;
        boolean isNavigationBarInterrupt = false;
        int layoutHeight;
        int emptyHeight = 0;
        Log.v(TAG, " statusBarHeight " + statusBarHeight);
        Log.v(TAG, " actionBarHeight " + actionBarHeight);
        Log.v(TAG, " scaledTextureHeight " + scaledTextureHeight);
        Log.v(TAG, " rootHeight " + screenHeight);
        Log.v(TAG, " topSubBottomHeight " + topSubtitleBarHeight);
        Log.v(TAG, " bottomSubBottomHeight " + bottomSubtitleBarHeight);
        Log.v(TAG, " bottomBarHeight " + bottomBarMax);
        Log.v(TAG, " navigationBarRealHeight " + navigationBarRealHeight);
        Log.v(TAG, " navigationBarRawHeight " + navigationBarRawHeight);
        // Free height outside the preview; the next value also removes the status and action bars
        // above it.
        int heightWithoutTexture = screenHeight - scaledTextureHeight;
        int permitHeightForSubtitleBar =
                heightWithoutTexture - actionBarHeight -statusBarHeight;
        // Example: screen 2340, preview 1440, status 80, action 150 gives a permitted height of
        // 670. With navigation 130, bottom bar plus overlay 300, top subtitle 60 and bottom
        // subtitle 0, the bars need 490, so they fit. The centered leftover is
        // 2340-150-80-300-60-130-0-1440 = 180.
        if (permitHeightForSubtitleBar >= navigationBarHeight
                + bottomSubtitleBarHeight+ bottomBarMax+topSubtitleBarHeight) {
            // Everything fits: center the preview in the free space
            int centerHeight = screenHeight - actionBarHeight - statusBarHeight - bottomBarMax
                    - topSubtitleBarHeight - navigationBarHeight - bottomSubtitleBarHeight - scaledTextureHeight;
            // Ratios other than 16:9 and 4:3 put half of the leftover above the preview, and those
            // two ratios put a quarter. In the example, 4:3 gives an offset of 150+80+45 = 275.
            if (previewSize.aspectRatio != AspectRatio.SixteenNine &&
                    previewSize.aspectRatio != AspectRatio.FourThree) {
                statusBarHeight = actionBarHeight + statusBarHeight + centerHeight / 2;
            } else {
                statusBarHeight = actionBarHeight + statusBarHeight + centerHeight / 4;
            }
            Log.v(TAG, " center " + statusBarHeight);
            // The overlay height is not included in this case's layout height.
            layoutHeight = bottomBarHeight;
        } else {
            // In the fallback, the root height joins each required sum. Each test below drops
            // something: first the top subtitle bar, then the status and action bars. Layout
            // heights become whatever is left over.
            int navigationAndBottomSubHeight = navigationBarRealHeight + bottomSubtitleBarHeight;
            int bottomStackHeight = navigationAndBottomSubHeight + bottomPreviewOverlayHeight;
            int requiredWithTopSub = bottomStackHeight + topSubtitleBarHeight + rootHeight;
            // The preview sits under the action bar with every bar kept; layoutHeight takes the
            // remainder after the other bars.
            if (permitHeightForSubtitleBar >= requiredWithTopSub) {
                statusBarHeight += actionBarHeight;
                Log.v(TAG, " below actionbar  above bottombar + top sub"+statusBarHeight);
                navigationBarHeight = navigationBarRealHeight;
                layoutHeight = permitHeightForSubtitleBar - navigationBarRealHeight
                        - bottomSubtitleBarHeight - bottomPreviewOverlayHeight  - topSubtitleBarHeight ;
            } else {
                int requiredWithoutTopSub = bottomStackHeight + rootHeight;
                int requiredWithBottomBar = navigationAndBottomSubHeight + bottomBarMax + topSubtitleBarHeight;
                // Same placement, but the top subtitle bar gives way, as the flag records.
                if (permitHeightForSubtitleBar >= requiredWithoutTopSub) {
                    statusBarHeight += actionBarHeight;
                    Log.v(TAG, " below actionbar above bottombar "+statusBarHeight);
                    navigationBarHeight = navigationBarRealHeight;
                    layoutHeight =permitHeightForSubtitleBar - navigationBarRealHeight - bottomSubtitleBarHeight - bottomPreviewOverlayHeight ;
                    isTopSubBarInterrupt = true;
                } else if (heightWithoutTexture >= requiredWithBottomBar) {
                    Log.v(TAG, " screen top above bottombar & sub" + emptyHeight);
                    navigationBarHeight = navigationBarRealHeight;
                    layoutHeight = bottomBarHeight;
                    isStatusBarInterrupt = true;
                    statusBarHeight = 0;
                } else if (heightWithoutTexture >= requiredWithTopSub) {
                    layoutHeight = heightWithoutTexture - navigationBarRealHeight - bottomSubtitleBarHeight
                            - bottomPreviewOverlayHeight - topSubtitleBarHeight;
                    Log.v(TAG, " screen top above bottombar & sub \uff0c change margin" + emptyHeight);
                    navigationBarHeight = navigationBarRealHeight;
                    isStatusBarInterrupt = true;
                    statusBarHeight = 0;
                } else if (heightWithoutTexture >= requiredWithoutTopSub) {
                    layoutHeight = heightWithoutTexture - navigationBarRealHeight - bottomSubtitleBarHeight
                            - bottomPreviewOverlayHeight;
                    Log.v(TAG, " screen top above bottombar " + emptyHeight);
                    navigationBarHeight = navigationBarRealHeight;
                    isStatusBarInterrupt = true;
                    isTopSubBarInterrupt = true;
                    statusBarHeight = 0;
                } else {
                    // Keeps the status bar above the preview and repeats the same three tests
                    // against the height left below it.
                    int belowStatusBarHeight = heightWithoutTexture - statusBarHeight;
                    if (belowStatusBarHeight >= requiredWithBottomBar) {
                        Log.v(TAG, " below statusBarHeight above bottombar & sub" + statusBarHeight);
                        navigationBarHeight = navigationBarRealHeight;
                        layoutHeight = bottomBarHeight;
                        isStatusBarInterrupt = true;
                    } else if (belowStatusBarHeight >= requiredWithTopSub) {
                        layoutHeight = screenHeight - statusBarHeight - scaledTextureHeight - navigationBarRealHeight
                                - bottomSubtitleBarHeight - bottomPreviewOverlayHeight - topSubtitleBarHeight;
                        Log.v(TAG,
                                " below statusBarHeight above bottombar & sub, change margin" + statusBarHeight
                        );
                        navigationBarHeight = navigationBarRealHeight;
                        isStatusBarInterrupt = true;
                    } else if (belowStatusBarHeight >= requiredWithoutTopSub) {
                        layoutHeight = screenHeight - statusBarHeight- scaledTextureHeight - navigationBarRealHeight - bottomSubtitleBarHeight - bottomPreviewOverlayHeight;
                        Log.v(TAG, " below statusBarHeight above bottombar" + statusBarHeight);
                        navigationBarHeight = navigationBarRealHeight;
                        isStatusBarInterrupt = true;
                        isTopSubBarInterrupt = true;
                    } else {
                        // The bars no longer fit beside the preview and reach into the navigation bar
                        layoutHeight = bottomBarHeight;
                        navigationBarHeight = navigationBarRealHeight;
                        isInterrupt = true;
                        isTopSubBarInterrupt = true;
                        isBottomBarInterrupt = true;
                        // Offset = free height − navigation height, so the space under the preview
                        // equals the navigation bar: screen − (free − nav) − preview = nav.
                        if (permitHeightForSubtitleBar >= navigationBarRealHeight) {
                            statusBarHeight = heightWithoutTexture - navigationBarRealHeight;
                            Log.v(TAG, " actionbar above navigationbar " + statusBarHeight);
                        } else if (permitHeightForSubtitleBar < navigationBarRealHeight && permitHeightForSubtitleBar >= 0) {
                            Log.v(TAG, " actionbar in navigationbar " + heightWithoutTexture);
                            statusBarHeight = heightWithoutTexture;
                            isNavigationBarInterrupt = true;
                        } else if (heightWithoutTexture <= navigationBarRealHeight && heightWithoutTexture >= 0) {
                            if (heightWithoutTexture == navigationBarRealHeight) {
                                statusBarHeight = 0;
                            } else {
                                statusBarHeight = heightWithoutTexture / 2;
                                isNavigationBarInterrupt = true;
                            }
                            Log.v(TAG, " no statusBarHeight in navigationbar " + statusBarHeight);
                            isStatusBarInterrupt = true;
                        } else {
                            // Uses the original status bar height, so this equals
                            // belowStatusBarHeight.
                            int realBehindActionBarHeight = screenHeight - statusBarHeight -
                                    scaledTextureHeight;
                            isStatusBarInterrupt = true;
                            if (realBehindActionBarHeight <= navigationBarRealHeight) {
                                // This repeats the outer upper bound, so only the sign of the
                                // value decides between logging and flagging the navigation bar.
                                if (realBehindActionBarHeight <= navigationBarRealHeight && realBehindActionBarHeight >= 0) {
                                    Log.v(TAG, " statusBarHeight in navigationbar " + emptyHeight);
                                } else {
                                    isNavigationBarInterrupt = true;
                                }
                                statusBarHeight = 0;
                            } else {
                                statusBarHeight = belowStatusBarHeight - navigationBarRealHeight;
                                Log.v(TAG,
                                        " statusBarHeight above navigationbar " + statusBarHeight);
                            }
                        }
                    }
                }
            }
        }

        // Height left under the preview after the offset; in the centered example, 2340−275−1440 =
        // 625.
        int bottomEmptyHeight = screenHeight- statusBarHeight - scaledTextureHeight;
        target.applyLayout(target.getScreenSize(),
                previewSize,
                screenWidth,
                scaledTextureHeight,
                isStatusBarInterrupt,
                isInterrupt,
                isTopSubBarInterrupt,
                isBottomBarInterrupt,
                isNavigationBarInterrupt,
                statusBarHeight,
                layoutHeight,
                bottomEmptyHeight,
                navigationBarHeight,
                bottomBarHeight);
    }

    /**
     * Supplies every bar and screen measurement the helper reads, all in one shared unit, and
     * receives the computed layout in a single applyLayout call.
     */
    public interface LayoutTarget {
        /**
         * Read only when computeLayout is told the raw navigation height applies; otherwise the
         * real height is used throughout.
         */
        int getNavigationBarRawHeight();

        /**
         * emptyHeight receives the height left below the preview. navigationBarHeight is the raw
         * height only in the centered case, and the real height in every other case.
         */
        void applyLayout(CameraOptionLabel screenSize, CameraOptionLabel previewSize, int screenWidth,
                int scaledTextureHeight, boolean isStatusBarInterrupt, boolean isInterrupt,
                boolean isTopSubBarInterrupt, boolean isBottomBarInterrupt, boolean isNavigationBarInterrupt,
                int statusBarHeight, int layoutHeight, int emptyHeight, int navigationBarHeight, int bottomBarHeight);

        int getStatusBarHeight();

        /**
         * Used only as part of the heights required in the fallback fit tests, never on its own.
         */
        int getRootHeight();

        int getBottomSubBottomHeight();

        int getTopSubBottomHeight();

        int getActionBarHeight();

        CameraOptionLabel getScreenSize();

        int getNavigationBarRealHeight();

        /**
         * Added to the bottom bar height for the first fit test, and to the bottom stack in the
         * fallback tests.
         */
        int getBottomOverlayHeight();

        int getBottomBarHeight();
    }
}
