package callbacks;

/**
 * The editor's tool callbacks: each tool button of the bottom panels opens its panel through one
 * of these; the back-animation flag keeps a second back press out while a panel slides away.
 */
public interface PanelListener {
    boolean isBackAnimating();
    void onShowCrop();
    void onLayoutSelectClick();
    void onPosterClick(boolean show);
    void onSplicingClick(boolean show);
    void onAwaitResult();
    void onFreeBackgroundClick();
    void onAddLayer();
    void onDismissPanel();
    void onShowText();
    void onShowRatio();
    void onShowBitmap();
    void onShowFree();
    void onMenuTapped(boolean isDarkMode);
    void onCollageLayoutClick();
    void onFreeTransformClick();
    void onBorderClick();
    void onShowFocus();
    void onShowAdjust();
    void onRatioClick();
    void onOpenEditor();
    void onBlurClick();
    void onLaunchExtension();
    void onShowSpecial();
    void onShowDefault();
    void onShowCutout();
    void onAddText();
    void setBackAnimating(boolean isEnable);
}
